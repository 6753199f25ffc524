/*
 * Hosts one monitoring report in a Swing panel: the constructor and reconstructReport pick a
 * short- or long-term graph object from the definition's app id, then place that object's display
 * panel in the centre. The reportObj field is shared state: reconstruction, reloading and
 * cleanAndClose replace or clear it, and most accessors cast it to GraphObj. A group change runs
 * on a new thread that blocks on this panel's monitor until the chart event flag is set, then
 * queues reconstructReport on the Swing event thread. The panel also prints itself and relays data
 * status changes through a ReportProcessingStatus lock.
 */
package com.brivilio.nms.client.ui.mon.factory;

import com.brivilio.nms.client.common.swing.print.PrintJPanel;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.LTGraphObj;
import com.brivilio.nms.client.ui.mon.graph.STGraphObj;
import com.brivilio.nms.client.ui.mon.graph.data.GraphData;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.client.ui.mon.graph.view.GraphChartPanel;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.mon.viewpane.MonPane;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewElemIf;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class incorporates a report display. The report display is either a
 * chart or a table. The report data can also be exported.
 *
 */
public class ReportPanel extends JPanel implements Printable {

	ReportObjIf reportObj = null;
	MonViewElemIf currentViewWrapper = null;
	/**
	 * Log label built in the constructor from the index number and the creation time in
	 * milliseconds, e.g. index 3 gives "3 (" followed by the millisecond clock and ")".
	 */
	private String graphIndex = "";
	private boolean allowChart = false;
	/**
	 * Shared lock object; setReportDataStatus notifies all threads waiting on it after each status
	 * change.
	 */
	protected ReportProcessingStatus reportProcessingStatus = new ReportProcessingStatus();

	/**
	 * constructor of report panel. If no chart is available, the report is
	 * shown as a table.
	 */
	protected ReportPanel(GraphDef graphDef, Integer hostingAppType, int graphIndexNumber, boolean isChartAvailable)
			throws MonClientException {
		super();
		setLayout(new BorderLayout(0, 0));
		allowChart = isChartAvailable;
		// The mode is forced before createReportObj runs, so the report object is built already in
		// table mode.
		if (!allowChart) {
			// table display mode
			graphDef.getDisplayDef().setChartTableDisplayMode(2);
		}
		graphIndex += graphIndexNumber + " (" + System.currentTimeMillis() + ")";
		this.createReportObj(graphDef, hostingAppType);

		LogUtils.info(this.getClass(), "***** GRAPH NO. " + graphIndexNumber + " CREATED; ******* "
				+ this.getReportObj().getReportName());

		// createReportObj has assigned reportObj by this point, so its display panel can be added.
		add(reportObj.getDisplayPanel(), BorderLayout.CENTER);

		this.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(final MouseEvent e) {
			}
		});
	}

	public void reportTargetRemoved() {
	}

	/**
	 * a function to set the current data in the current display panel as the
	 * main panel in the report
	 */
	public void reloadDisplayPanel() {
		// Drops the old child so that only the report's current display panel is shown.
		removeAll();
		JPanel panel = reportObj.getDisplayPanel();
		add(panel, BorderLayout.CENTER);
		repaint();
		// Only chart panels get the time-axis bar adjustment; a table panel is added as it is.
		if (panel instanceof GraphChartPanel) {
			((GraphChartPanel) panel).adjustIfTimeAxisBarGraph(-1, true);
		}
		// The wrapper stays null until setCurrentViewWrapper is called, so reloading also works
		// before the panel is placed in a view.
		if (currentViewWrapper != null) {
			currentViewWrapper.displayPanelChanged();
		}
	}

	public ReportObjIf getReportObj() {
		return reportObj;
	}

	public GraphExportDataI getReportExportObj() {
		return reportObj;
	}

	private void createReportObj(GraphDef graphDef, Integer hostingAppType) throws MonClientException {
		ModuleType moduleType = graphDef.getAppType();
		// The helper methods assign reportObj directly; e.g. an app id of 28 builds an LTGraphObj,
		// 15 an STGraphObj, and any id outside 15, 16 and 28 throws.
		int appType = MonUtil.getPropertiesAppId(moduleType);

		// 15: short term, 16 and 28: long term graphs
		switch (appType) {
		case 16:
		case 28:
			createLtGraph(graphDef, hostingAppType, this);
			break;
		case 15:
			createStGraph(graphDef, hostingAppType, this);
			break;
		default:
			throw new MonClientException("AppType not legitimate. " + appType);
		}

	}

	

	/**
	 * this function enables to reconstruct the graph in order to alter the type
	 * of graph (table/chart, line/bar/point, LeftAxis/RightAxis) tha the report
	 * can display the data
	 * 
	 */
	public void reconstructReport(GraphDef newGraphDef, GraphDef orgGraphDef, int orgGraphChartType)
			throws MonClientException {

		removeAll();

		// The old report object is closed before a new one is built in its place.
		reportObj.close();

		try {
			while (this.reportObj != null) {
				LogUtils.info(this.getClass(),
						"in reconstructReport: waiting for reportObj to be null...(waiting on reportPanel)");
				wait();
			}
		} catch (Exception e) {
			LogUtils.info(this.getClass(), "problem because " + e.getMessage());
		}

		// This is needed to ensure the DisplayMode/ChartTypes parameters will be
		// adjusted according to the previous graphDef properties
		GraphDefUtil.adjustRelevantDisplayFeatures(newGraphDef, orgGraphDef, orgGraphChartType);

		LogUtils.info(this.getClass(), "in reconstructReport: going to create report");

		// The rebuilt report keeps the hosting app type of the report it replaces.
		this.createReportObj(newGraphDef, getReportObj().getHostingAppType());

		add(reportObj.getDisplayPanel(), BorderLayout.CENTER);

		// currentViewWrapper is dereferenced without a check here, so reconstruction requires the
		// panel to have been set into a view element first.
		currentViewWrapper.reportReconstructed(newGraphDef);
		((GraphObj) getReportObj()).getGraphView().getChartPanel().getChart().requestFocus();
		currentViewWrapper.displayPanelChanged();

		String sourceMsg = "coming from reconstructReport, after recreating reportObj;";
		MonFactory.setReportGraphicsStatus(sourceMsg, this);
		// Makes this panel the current selection, so the application's module context follows the
		// rebuilt report.
		MonContext.getInstance().setSelection(MonUtil.getModuleTypeByInt(getReportObj().getHostingAppType()), this);

	}

	public void reconstructReportOnGroupChange(final CmsObjI newGroup) {
		// Runs on a separate thread because doIt may block in waitUntilGraphContainsData; the
		// caller returns at once.
		Thread newThread = new Thread(new Runnable() {
			public void run() {
				doIt(newGroup);
			}
		});
		newThread.start();

	}

	public void waitUntilGraphContainsData() throws MonClientException {
		GraphObj graphObj = (GraphObj) getReportObj();

		// When data is already present the method returns at once, without taking the lock.
		if (graphObj.getGraphDataSource().getGraphData().isEmpty()) {
			LogUtils.info(this.getClass(), "in waitUntilGraphContainsData: graph " + getGraphIndex() + ": graph data is empty");
			synchronized (this) {
				// Loops because a wakeup alone does not prove the flag is set; every notify on
				// this panel causes a recheck.
				while (!this.getChartEventFired()) {
					try {
						LogUtils.info(this.getClass(), "in waitUntilGraphContainsData(); graph " + getGraphIndex()
								+ ": waiting for the chart event to be fired.............(waiting on reportPanel); ");
						wait();
						LogUtils.info(this.getClass(), "in waitUntilGraphContainsData();  graph " + getGraphIndex()
								+ ": CONTINUE AFTER waiting on reportPanel; ");
					} catch (InterruptedException ex) {
						// An interrupt is only logged, and the loop goes back to waiting.
						LogUtils.error(this.getClass(), " graph " + getGraphIndex() + ": InterruptException" ,ex);
					}
				}

				// The event can fire with no data; that case is raised as an exception, which doIt
				// catches and logs.
				if (graphObj.getGraphDataSource().getGraphData().isEmpty()) {
					LogUtils.info(this.getClass(), "in waitUntilGraphContainsData();  graph " + getGraphIndex()
							+ ": data is still empty after all; ");
					throw new MonClientException("do not handle as error; graph data is empty");
				}

				LogUtils.info(this.getClass(), "in waitUntilGraphContainsData:  graph " + getGraphIndex()
						+ ": surely there is data now in graph; ");
			}
		}

		return;
	}

	private void doIt(CmsObjI newGroup) {
		try {
			waitUntilGraphContainsData();
			// The original definition and chart type are read before the new definition is
			// requested, so the rebuild can carry over display settings.
			final GraphDef orgGraphDef = ((GraphObj) reportObj).getGraphDef();
			final int orgGraphChartType = ((GraphObj) reportObj).getGraphView().getCurrentView().getSubViewDefs()
					.getCurrentChartType();
			final GraphDef newGraphDef = OpenGraphFlowMgr.getInstance().getNewGraphDefForGroupTargetChange(this,
					newGroup);
			// A null definition means no rebuild takes place.
			if (newGraphDef != null) {
					// Swing components are changed only on the event dispatch thread, so the
					// rebuild is queued there.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							try {
								reconstructReport(newGraphDef, orgGraphDef, orgGraphChartType);
							} catch (Throwable t) {
								LogUtils.info(this.getClass(), "could not reconstructReportOnGroupChange, because "
										+ t.getMessage());
							}
						}
					});
			}
		} catch (Throwable e) {
			LogUtils.info(this.getClass(), "could not reconstructReportOnGroupChange, because " + e.getMessage());
		}
	}

	private void createStGraph(GraphDef graphDef, Integer hostingAppType, ReportPanel reportPanel)
			throws MonClientException {
		reportObj = new STGraphObj ( graphDef, hostingAppType, reportPanel );
	}

	private void createLtGraph(GraphDef graphDef, Integer hostingAppType, ReportPanel reportPanel)
			throws MonClientException {
		reportObj = new LTGraphObj ( graphDef, hostingAppType, reportPanel );
	}

	protected void cleanAndClose() {
		removeAll();
		reportObj.close();
		// The selection is cleared only when this very panel is the current one, so closing
		// another report leaves the context unchanged.
		if (MonContext.getInstance().getCurrentSelection() instanceof ReportPanel
				&& this == MonContext.getInstance().getCurrentSelection()) {
			MonContext.getInstance().nullifyCurrentSelection();
		}
		// After this, getReportName returns an empty string.
		reportObj = null;
	}

	/**
	 * returns the view element that holds the report panel
	 */
	public MonViewElemIf getCurrentViewWrapper() {
		return currentViewWrapper;
	}

	/**
	 * this function sets the view element that holds the report panel
	 */
	public void setCurrentViewWrapper(MonViewElemIf currentViewFunction) {
		currentViewWrapper = currentViewFunction;
	}

	/**
	 * to check if the event of the chart was already fired
	 */
	public boolean getChartEventFired() throws MonClientException {
		try {
			// Any failure, including a reportObj that is null or not a GraphObj, is rethrown as
			// MonClientException.
			return ((GraphObj) getReportObj()).isChartEventWasFired();
		} catch (Throwable t) {
			throw new MonClientException("do not handle as error;    in getChartEventFired, because " + t.getMessage());
		}
	}

	/**
	 * to check if the chart data is empty
	 */
	public boolean getChartDataEmpty() {
		return ((GraphObj) getReportObj()).isChartDataEmpty();
	}

	/**
	 * prints the report panel
	 */
	public void printReport() {
		MonPane.printPrintable(this);
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// Returns PrintJPanel's page status to the print system.
		return PrintJPanel.print(this, g, pageFormat, pageIndex);
	}

	/**
	 * return the current report name
	 * 
	 * @return - report name
	 */
	public String getReportName() {
		if (reportObj == null) {
			return "";
		}
		return getReportObj().getReportName();
	}

	public String getGraphIndex() {
		return graphIndex;
	}

	public boolean isAllowChart() {
		return allowChart;
	}

	public ReportProcessingStatus getReportProcessingStatus() {
		return reportProcessingStatus;
	}

	public void setReportDataStatus(String status) {
		LogUtils.info(this.getClass(), "going to change reportStatus.");
		// Holding the lock on the status object lets notifyAll wake threads waiting on it; they
		// see the new status when they reacquire the lock.
		synchronized (reportProcessingStatus) {
			reportProcessingStatus.setDataStatus(status);
			LogUtils.info(this.getClass(), "reportDataStatus has been set to " + status);
			LogUtils.info(this.getClass(), "going to NOTIFY all waiter on reportProcessingStatus");
			reportProcessingStatus.notifyAll();
		}
	}

	public void setReportDataAndFire(GraphData graphData, long resultStartTime, long resultEndTime) throws Throwable {

		// Reads the field once, so the whole call uses the same report object even if reportObj is
		// replaced meanwhile.
		final ReportObjIf myReportObj = reportObj;
		final GraphData myGraphData = graphData;

		try	{
			((GraphObj)myReportObj).setReportDataAndFire (myGraphData, resultStartTime, resultEndTime);
		} 
		catch(Throwable t){
			// Failures are printed and swallowed; nothing reaches the caller despite the throws
			// clause.
			t.printStackTrace ();
		}

	}
}
