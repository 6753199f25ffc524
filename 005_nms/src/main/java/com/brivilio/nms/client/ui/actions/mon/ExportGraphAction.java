/*
 * Exports the monitoring report selected in one of four monitoring tabs to a file whose type comes
 * from the save-dialog filter the user picks. actionPerformed gets a path from getFilepathFromUser
 * and routes on the path's ending: CSV and XML are written from the panel's table data, a
 * "(snapshot).jpg" path from the chart as it is shown, and PDF, PNG, HTML or plain JPG by
 * generateAndExport. generateAndExport rebuilds the report on a worker thread, waits on the
 * report's processing-status monitor, then prints through PrinterFactory and posts the result back
 * with SwingUtilities.invokeLater. The reportPanel field is set by actionPerformed and read by
 * exportAsCsv and exportAsXml, so those two need it set first. selectionChanged enables the action
 * only for a ReportPanel selection whose graph is not busy, and the private methods after the
 * filter classes each build and print a report on their own thread.
 */
package com.brivilio.nms.client.ui.actions.mon;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.GraphExportDataI;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.MonFactory;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.factory.open.cli.MonCliDisplayProperties;
import com.brivilio.nms.client.ui.mon.graph.ExportableChart;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.data.GraphData;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.OvertimeGraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.IssueType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.StructureType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;
import com.brivilio.nms.npp.jsf.graph.NppGraphRequest;
import com.brivilio.nms.reporting.common.doc.CompoundPdfPrinter;
import com.brivilio.nms.reporting.common.doc.PdfPrinter;
import com.brivilio.nms.reporting.common.doc.PrinterFactory;
import com.brivilio.nms.reporting.common.doc.ReportDocException;
import com.brivilio.nms.reporting.common.doc.ReportPrinter;
import com.brivilio.nms.reporting.common.export.TableExportData;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Export graph action
 */
public class ExportGraphAction extends AppAbstractAction {
	/**
	 * Shared by every instance; the constructor builds the button label from EXPORT_NAME plus
	 * "..." and uses this icon.
	 */
	static ImageIcon EXPORT_ICON = Images.getImageIcon("mon/export16.png");
	static String EXPORT_NAME = MonLabels.EXPORT_LBL;
	
	/**
	 * These suffixes are both appended in getFilepathFromUser and matched with endsWith in
	 * actionPerformed and getPrinterIdByFilePath, so a change here must hold for both sides.
	 */
	static String JPG_EXTENSION = ".jpg";
	static String PDF_EXTENSION = ".pdf";
	static String CSV_EXTENSION = ".csv";
	static String XML_EXTENSION = ".xml";
	static String PNG_EXTENSION = ".png";
	static String HTML_EXTENSION = ".html";

	/**
	 * Holds the panel from the last export that passed the tab and selection checks in
	 * actionPerformed; exportAsCsv and exportAsXml read its report type from it.
	 */
	private ReportPanel reportPanel = null;
	/**
	 * Assigned only by test3's thread, which uses a field so its nested Runnable can reach the
	 * panel; the other methods declare a local m_panel that hides this field.
	 */
	GraphExportDataI m_panel = null;

	public ExportGraphAction() {
		// Disabled at first, so the action stays unusable until selectionChanged sees a non-busy
		// ReportPanel on a supported tab.
		super(EXPORT_NAME + "...", EXPORT_ICON, true);
		//set the default
		setEnabled(false);
	}

	/**
	 * Runs on the Swing event thread, checks the current tab and selection, asks for a path, and
	 * either exports synchronously or hands off to generateAndExport; a null path from the dialog
	 * (cancel or display-mode mismatch) ends the call quietly.
	 */
	public void actionPerformed(ActionEvent e) {
	    LogUtils.info(this.getClass(), "Entered user request for Export graph action");
		
		// The tab and selection are read from MonContext, not from the event, so the action works
		// on whatever report is current when it fires.
		ModuleType monTabType = MonContext.getInstance().getCurrentTab();
		
		// The same four tab types that selectionChanged accepts; on any other tab, or for a
		// selection that is not a ReportPanel, nothing is exported and only the entry and exit
		// logs appear.
		if (monTabType == ModuleType.SHORT_TERM || monTabType == ModuleType.LONG_TERM
								|| monTabType == ModuleType.MOBILE_MON || monTabType == ModuleType.FAVORITE_VIEW) {
			Object selection = MonContext.getInstance().getCurrentSelection();
			if (selection instanceof ReportPanel) {
				reportPanel = (ReportPanel)selection;
				
				GraphExportDataI exportObj = reportPanel.getReportExportObj();
				
				try {
				    ExportableChart klgChart = null;
				    TableExportData[] tableData = null;
					// The display mode is passed to the dialog so it can refuse formats that do
					// not match the current view.
					int iUiDisplayMode = exportObj.getDisplayMode();
					String sFilePath = getFilepathFromUser(iUiDisplayMode);
					
					//user canceled
					if (sFilePath == null) return;
					
					String reportName = reportPanel.getName();

					// Order matters: "x(snapshot).jpg" also ends with ".jpg", so the snapshot test
					// must come before the final else; e.g. "out(snapshot).jpg" goes to
					// exportAsJpeg, while "out.jpg" falls through to regeneration with the JPG
					// printer id.
					if (sFilePath.endsWith(CSV_EXTENSION)) {
				        tableData = exportObj.getTableData();
				            
		            exportAsCsv(tableData, sFilePath);	            
					}
					else if (sFilePath.endsWith(XML_EXTENSION)) {
				        tableData = exportObj.getTableData();
				            
						exportAsXml(tableData, sFilePath);	            
					}
					else if (sFilePath.endsWith("(snapshot)" + JPG_EXTENSION)) {
					    // The snapshot path prints the chart object the panel already holds; no
					    // report is rebuilt.
					    klgChart = exportObj.getExportableChart();
					    exportAsJpeg(klgChart, sFilePath);
					}
					else {
					    //prepare for export images from a new data
					    GraphDef newDef = (GraphDef)((GraphObj)exportObj).getGraphDef().clone();
					    GraphData graphData = ((GraphObj)reportPanel.getReportObj()).getClonedData();
					    
					    // Throws MonClientException for an ending it does not know; the catch
					    // below turns that into the generic export-failed warning.
					    int myPrinterType = getPrinterIdByFilePath(sFilePath);
					    //generate the report from filePath; and then export
					    generateAndExport(newDef, graphData, sFilePath, reportName, myPrinterType,
					    						((GraphObj)reportPanel.getReportObj()).getResultDataStartTime(),
					    						((GraphObj)reportPanel.getReportObj()).getResultDataEndTime());
					    
					    // Returning here skips the status message and the exit log, because the
					    // worker thread posts its own success or failure message once printing
					    // finishes.
					    return;
					}
        
					// Reached only by the CSV, XML and snapshot branches, which finish before this
					// line runs.
					Controller.getInstance().writeStatusMessage(Msgi18n.getString("Monitoring.Action.Prefix.CHART_EXPORTED_TO") + sFilePath); //$NON-NLS-1$
				} 
				catch (Throwable t) {
				    LogUtils.error(this.getClass(), "Failed to export graph", t);
					AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.MON_006_FAILED_TO_GENERATE_EXPORT_FILE);
				}		
			}
		}
		
	    LogUtils.info(this.getClass(), "exit user request for Export graph action");
	}

	/**
	 * @param sFilePath
	 * @return the printer type matching the file extension
	 * @throws MonClientException
	 */
	private int getPrinterIdByFilePath(String sFilePath) throws MonClientException {
		//get the printer by the user selection
		if (sFilePath.endsWith(PDF_EXTENSION)) {
			// Tests run in order PDF, JPG, PNG, HTML; e.g. "r.png" misses the first two and
			// returns 5, and the numbers are the ids PrinterFactory.getReportPrinter takes.
			return 4;
		}
		if (sFilePath.endsWith(JPG_EXTENSION)) {
			return 3;
		}
		if (sFilePath.endsWith(PNG_EXTENSION)) {
			return 5;
		}
		if (sFilePath.endsWith(HTML_EXTENSION)) {
			return 2;
		}
		// Only paths with none of the four endings get here; CSV, XML and snapshot paths are
		// routed away by actionPerformed before this is called.
		throw new MonClientException("couldn't find a printer for this filePath: " + sFilePath);
	}

	/**
	 * Regenerates the graph in a separate thread and exports it.
	 * 
	 * @param graphDef
	 * @param graphData
	 * @param sFilePath
	 * @param reportName
	 * @param printerType
	 * @param resultStartTime
	 * @param resultEndTime
	 */
	private void generateAndExport(final GraphDef graphDef, final GraphData graphData, final String sFilePath,
											final String reportName, final int printerType,
											final long resultStartTime, final long resultEndTime) {
		LogUtils.info(this.getClass(), "going to generate new graph for export..");
		
		
		// A separate thread keeps the event thread free while the report is regenerated; every
		// dialog or status update from it goes through SwingUtilities.invokeLater so Swing is
		// touched only on the event thread.
		Thread newThread = new Thread(new Runnable() {
			public void run() {
				try {
					//generate the new exportObj
					graphDef.invalidateTimes();
					
					//force afresh data generation
					graphData.getDataHints().setNewDataStore(true);
					
					// Builds a new report from the cloned definition and data, limited to the
					// start and end times of the results the displayed graph already holds.
					GraphExportDataI m_panel = MonFactory.createReportPanelFromDefAndData(graphDef, graphData, resultStartTime, resultEndTime);
					
					
					//wait for the report generation
					synchronized (m_panel.getReportProcessingStatus()) {
						while (m_panel.getReportProcessingStatus().getDataStatus().equals("in process")) {
							LogUtils.info(this.getClass(), "report data status is: 'in process'; waiting on it....");
							m_panel.getReportProcessingStatus().wait();
						}
					}
					// Read after leaving the synchronized block; the value decides one of three
					// outcomes below.
					String reportStatus = m_panel.getReportProcessingStatus().getDataStatus();
					LogUtils.info(this.getClass(), "finished waiting on report status. status now is: " + reportStatus);
					
					// "done" goes on to print, "report has stopped" returns with no message, and
					// any other status is treated as an empty graph and shows MON_041 on the event
					// thread.
					if (reportStatus.equals("done")) {
						//continue with the generation
						LogUtils.info(this.getClass(), "good, status chaned to 'done'");
					}
					else if (reportStatus.equals("report has stopped")) {
						LogUtils.info(this.getClass(), "returning, because status is: " + reportStatus);
						m_panel = null;
						return;
					}
					else {
						LogUtils.info(this.getClass(), "returning, because status is: " + reportStatus);
						m_panel = null;
						//asynchronous message
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.MON_041_FAILED_EXPORT_GRAPH_EMPTY);
							}
						});
						return;
					}
					
					//do the printing for now
					ReportPrinter reportPrinter = PrinterFactory.getReportPrinter(printerType, m_panel.getExportableChart(), null, sFilePath, false);
					reportPrinter.generateReport(true);
					
					// The regenerated report is closed only after generateReport returns, because
					// the printer reads from its chart until then.
					MonFactory.closeReport(m_panel);
					m_panel = null;
					
					//asynchronous message
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							Controller.getInstance().writeStatusMessage(Msgi18n.getString("Monitoring.Action.Prefix.CHART_EXPORTED_TO") + sFilePath);
						}
					});
				}
				catch(Throwable t) {
					// Any failure while building, waiting or printing ends the thread with the
					// generic export-failed warning, posted to the event thread.
					LogUtils.error(this.getClass(), "in generateAndExport; Failed to export graph", t);
					//asynchronous message
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.MON_006_FAILED_TO_GENERATE_EXPORT_FILE);
						}
					});
					return;
				}
			}
		});
		newThread.start();
		
	}

	/**
	 * @param klgChart
	 * @param tableData
	 * @param sFilePath
	 * @param reportName
	 * @throws ReportDocException
	 */
	private void exportAsPdf(ExportableChart klgChart, TableExportData[] tableData,
			String sFilePath, String reportName) throws ReportDocException {
		// Uses the same id that getPrinterIdByFilePath gives for ".pdf"; the cast below requires
		// PrinterFactory to return a PdfPrinter for it, so the report name can be set before
		// printing.
		ReportPrinter reportPrinter = PrinterFactory.getReportPrinter(4, klgChart, tableData, sFilePath);
		((PdfPrinter)reportPrinter).setReportName(reportName);
		reportPrinter.generateReport(true);
	}

	/**
	 * @param klgChart
	 * @param sFilePath
	 * @throws ReportDocException
	 */
	private void exportAsPng(ExportableChart klgChart,
			String sFilePath) throws ReportDocException {
		// Same id that getPrinterIdByFilePath gives for ".png"; chart only, no table data.
		ReportPrinter reportPrinter = PrinterFactory.getReportPrinter(5, klgChart, null, sFilePath);
		reportPrinter.generateReport(false);
	}
	
	/**
	 * @param klgChart
	 * @param sFilePath
	 * @throws ReportDocException
	 */
	private void exportAsHtml(ExportableChart klgChart,
			String sFilePath) throws ReportDocException {
		// Same id that getPrinterIdByFilePath gives for ".html"; chart only, no table data.
		ReportPrinter reportPrinter = PrinterFactory.getReportPrinter(2, klgChart, null, sFilePath);
		reportPrinter.generateReport(false);
	}
	

	/**
	 * Generate CSV data file
	 * 
	 * @param tableData
	 * @param sFilePath
	 * @throws ReportDocException
	 */
	private void exportAsCsv(TableExportData[] tableData, String sFilePath) throws ReportDocException {
	    // Reads the report type through the reportPanel field, so this must run after
	    // actionPerformed has stored a panel; the flag is true only when that type equals the
	    // Statistics template name, and it is passed to the printer.
	    boolean bIsStatisticsGraph = GraphTemplateName.Statistics.getName().equals(reportPanel.getReportExportObj().getReportType());
	    // CSV printing takes table data and no chart.
	    ReportPrinter reportPrinter = PrinterFactory.getReportPrinter(1, null, tableData, sFilePath, bIsStatisticsGraph);
	    reportPrinter.generateReport(false);
	}	
	
	/**
	 * Generate XML data file
	 * 
	 * @param tableData
	 * @param sFilePath
	 * @throws ReportDocException
	 */
	private void exportAsXml(TableExportData[] tableData, String sFilePath) throws ReportDocException {
	    // Same Statistics check as exportAsCsv, also read through the reportPanel field.
	    boolean bIsStatisticsGraph = GraphTemplateName.Statistics.getName().equals(reportPanel.getReportExportObj().getReportType());
	    // XML printing uses its own printer id and, like CSV, takes table data and no chart.
	    ReportPrinter reportPrinter = PrinterFactory.getReportPrinter(6, null, tableData, sFilePath, bIsStatisticsGraph);
	    reportPrinter.generateReport(false);
	}	

	/**
	 * @param klgChart
	 * @param sFilePath
	 * @throws ReportDocException
	 */
	private void exportAsJpeg(ExportableChart klgChart,
			String sFilePath) throws ReportDocException {
		// Same id that getPrinterIdByFilePath gives for ".jpg", but here the chart is printed as
		// it is shown, with no rebuild.
		ReportPrinter reportPrinter = PrinterFactory.getReportPrinter(3, klgChart, null, sFilePath);
		reportPrinter.generateReport(false);
	}

	/**
	 * Get filepath form the user
	 * @param iUiDisplayMode 1 for chart view, 2 for table view
	 * @return the selected path with the matching extension, or null
	 */
	private String getFilepathFromUser(int iUiDisplayMode) {
		Frame frame = null;
		JFileChooser fileDialog = null;
		File selFile = null;
		String sPath = null;
		FileFilter fileFilter = null;

		frame = Controller.getInstance().getFrame();
		// A fresh chooser is built on each call, so the filter last picked is not kept between
		// exports.
		fileDialog = new JFileChooser();
		AppUtils.centerDialog(fileDialog);
		fileDialog.setVisible(true);
		fileDialog.setDialogTitle(MonLabels.EXPORT_LBL);
		// With the accept-all filter removed, getFileFilter can only return one of the filters
		// added below, which the instanceof chain relies on.
		fileDialog.setAcceptAllFileFilterUsed(false);
		
		//CSV
		fileDialog.addChoosableFileFilter(new CsvFilter());
		//XML
		fileDialog.addChoosableFileFilter(new XmlFilter());
		//PNG
		fileDialog.addChoosableFileFilter(new PngFilter());
		//PDF filter
		FileFilter pdfFilter = new PdfFilter();
		// Four filters are added and PDF is the preselected one.
		fileDialog.addChoosableFileFilter(pdfFilter);
		fileDialog.setFileFilter(pdfFilter);
		
		// Blocks until the user approves or cancels; a cancel, or an approve with no file, makes
		// this method return null.
		int returnVal = fileDialog.showSaveDialog(frame);
		selFile = fileDialog.getSelectedFile();

		if (returnVal == JFileChooser.APPROVE_OPTION && selFile != null) {
			sPath = selFile.getPath();
			// The chosen filter, not the typed name, decides which extension is appended below.
			fileFilter = fileDialog.getFileFilter();
			
			//Jpeg filter
			if (fileFilter instanceof JpegFilter) {
			    // Chart-only formats (JPG, snapshot JPG, PDF, PNG, HTML) need display mode 1; e.g.
			    // mode 2 with the PDF filter shows MON_046 and returns null, which actionPerformed
			    // treats like a cancel.
			    if (iUiDisplayMode != 1) {
			        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.MON_007_EXPORT_JPG_CHANGE_TO_CHART_VIEW); //$NON-NLS-1$
			        return null;
			    }
				sPath += (JPG_EXTENSION);
				return sPath;
			}
			
			//Snapshot Jpeg filter
			if (fileFilter instanceof snapshotJpegFilter) {
			    if (iUiDisplayMode != 1) {
			        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.MON_007_EXPORT_JPG_CHANGE_TO_CHART_VIEW); //$NON-NLS-1$
			        return null;
			    }
				sPath += ("(snapshot)" + JPG_EXTENSION);
				return sPath;
			}
			
			//PDF filter
			if (fileFilter instanceof PdfFilter) {
                if (iUiDisplayMode != 1) {
                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.MON_046_EXPORT_PDF_CHANGE_TO_CHART_VIEW); //$NON-NLS-1$
                    return null;
                }
				sPath += (PDF_EXTENSION);
				return sPath;
			}
			
			//PNG filter
			if (fileFilter instanceof PngFilter) {
                if (iUiDisplayMode != 1) {
                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.MON_009_EXPORT_PNG_CHANGE_TO_CHART_VIEW); //$NON-NLS-1$
                    return null;
                }
				sPath += (PNG_EXTENSION);
				return sPath;
			}			
			
			//Html filter
			if (fileFilter instanceof HtmlFilter) {
			    if (iUiDisplayMode != 1) {
			        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.MON_008_EXPORT_HTML_CHANGE_TO_CHART_VIEW); //$NON-NLS-1$
			        return null;
			    }
				sPath += (HTML_EXTENSION);
				return sPath;
			}

			//CSV filter
			if (fileFilter instanceof CsvFilter) {
			    // CSV needs display mode 2, the table view, so a CSV export from the chart view is
			    // refused with MON_044.
			    if (iUiDisplayMode != 2) {
			        AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.MON_044_EXPORT_CSV_CHANGE_TO_CHART_VIEW); //$NON-NLS-1$
			        return null;
			    }
				sPath += (CSV_EXTENSION);
				return sPath;
			}			
			else if (fileFilter instanceof XmlFilter) {
				// XML is appended with no display-mode check, so it is accepted in either view.
				sPath += (XML_EXTENSION);
				return sPath;
			}
		}
		
		// Reached on cancel, with no file selected, or when the filter is none of the checked
		// classes.
		return null;
	}
	
	
	/**
	 * A null selection or a tab outside the four supported types disables the action; a
	 * ReportPanel enables it unless its graph is busy; any other non-null selection on a supported
	 * tab leaves the enabled state as it was.
	 */
	public void selectionChanged(ModuleMgrI moduleMgr) {
		Object selection  = moduleMgr.getSelection();
		ModuleType tabType = moduleMgr.getAppType();
		
		if (selection == null) {
			setEnabled(false);
			return;
		}
		
		if (tabType == ModuleType.SHORT_TERM || tabType == ModuleType.LONG_TERM
								|| tabType == ModuleType.MOBILE_MON || tabType == ModuleType.FAVORITE_VIEW) {
		}
		else {
			setEnabled(false);
			return;
		}
		
		if (selection instanceof ReportPanel) {
			ReportPanel reportPanel = (ReportPanel)selection; 
			
			// Assumes every ReportPanel's report object is a GraphObj; actionPerformed makes the
			// same cast for regeneration.
			GraphObj graphObj = (GraphObj)reportPanel.getReportObj();
			if (graphObj.isGraphBusy())
				setEnabled(false);
			else
				setEnabled(true);
		}
	}
	
	public String getTooltip() {
		return Msgi18n.getString("Monitoring.Action.Tooltip.EXPORT_GRAPH"); //$NON-NLS-1$
	}
	
	/**
	 * Busy notices are ignored; the enabled state comes only from selectionChanged.
	 */
	public void applicationBusy(boolean bBusy) {
	}
	
	/**
	 * Each filter accepts every file, so the chooser lists all files whatever filter is chosen;
	 * the filters differ only in description and in the class that getFilepathFromUser tests with
	 * instanceof.
	 */
	class JpegFilter extends FileFilter
	{
		public boolean accept(File file)
		{
			return true;
		}

		public String getDescription()
		{
			return "*" + JPG_EXTENSION;
		}
	}
	
	/**
	 * Its description carries the "(snapshot)" marker that getFilepathFromUser appends and
	 * actionPerformed matches to print the shown chart without regeneration.
	 */
	class snapshotJpegFilter extends FileFilter
	{
		public boolean accept(File file)
		{
			return true;
		}

		public String getDescription()
		{
			return "* (snapshot)" + JPG_EXTENSION;
		}
	}
	
	class PdfFilter extends FileFilter
	{
		public boolean accept(File file)
		{
			return true;
		}

		public String getDescription()
		{
			return "*" + PDF_EXTENSION;
		}
	}

	class PngFilter extends FileFilter
	{
		public boolean accept(File file)
		{
			return true;
		}

		public String getDescription()
		{
			return "*" + PNG_EXTENSION;
		}
	}

	class HtmlFilter extends FileFilter
	{
		public boolean accept(File file)
		{
			return true;
		}

		public String getDescription()
		{
			return "*" + HTML_EXTENSION;
		}
	}
	
	class XmlFilter extends FileFilter
	{
		public boolean accept(File file)
		{
			return true;
		}

		public String getDescription()
		{
			return "*" + XML_EXTENSION;
		}
	}

	class CsvFilter extends FileFilter
	{
		public boolean accept(File file)
		{
			return true;
		}

		public String getDescription()
		{
			return "*" + CSV_EXTENSION;
		}
	}
	
	/**
	 * Builds a new definition from the data provider request of the current selection, regenerates
	 * the report on its own thread, waits on its status, and prints it to a fixed path; errors
	 * only go to the stack trace.
	 */
	private void test2() {
		//invoked from a seperate thread
		Thread newThread = new Thread(new Runnable() {
			public void run() {
				try {
					Object selection = MonContext.getInstance().getCurrentSelection();
					if (!(selection instanceof ReportPanel)) return;
					ReportPanel reportPanel = (ReportPanel)selection;
					
					MonitorRequestDTO request = ((GraphObj)reportPanel.getReportExportObj()).
																		getMyDataProvider().getMyGraphRequest();
					LogUtils.info(this.getClass(), "request delivered to create graphDef is: " + request.toString());
					
					GraphDef myDef = null;
					boolean isCliDisplayTest = false;
					MonCliDisplayProperties displayProperties = null;
					// Over-time requests get an OvertimeGraphDef and all others a PeriodGraphDef;
					// with isCliDisplayTest fixed to false, only the constructors without display
					// properties run.
					if (request.getStructureType() == StructureType.OVER_TIME) {
						if (isCliDisplayTest)
							myDef = new OvertimeGraphDef((OverTimeMonitorRequestDTO)request, displayProperties);
						else
							myDef = new OvertimeGraphDef((OverTimeMonitorRequestDTO)request);
					}
					else {
						if (isCliDisplayTest)
							myDef = new PeriodGraphDef((PeriodMonitorRequestDTO)request, displayProperties);
						else
							myDef = new PeriodGraphDef((PeriodMonitorRequestDTO)request);
					}
					
					boolean graphView = true;
					GraphExportDataI m_panel;
					// With graphView fixed to true, the chart panel and the chart printer are the
					// branches that run.
					if (graphView) 
						m_panel = MonFactory.getReportPanelForReportGeneration(myDef);
					else
						m_panel = MonFactory.getReportPanelForNoChartReport(myDef);
					
					//wait for the report generation
					synchronized (m_panel.getReportProcessingStatus()) {
						while (m_panel.getReportProcessingStatus().getDataStatus().equals("in process")) {
							LogUtils.info(this.getClass(), "report data status is: 'in process'; waiting on it....");
							m_panel.getReportProcessingStatus().wait();
						}
					}
					String reportStatus = m_panel.getReportProcessingStatus().getDataStatus() ;
					LogUtils.info(this.getClass(), "finished waiting on report status. status now is: " + reportStatus);
					// The status is only logged; printing below goes ahead whether or not it is
					// "done".
					if (reportStatus.equals("done")) {
						//continue with the generation
						LogUtils.info(this.getClass(), "good, status changed to 'done'");
					}
					else {
						LogUtils.info(this.getClass(), "returning, because status is: " + reportStatus);
					}
					
					//generate the panel and fill the data
					ReportPrinter reportPrinter;
					if (graphView) 
						reportPrinter = PrinterFactory.getReportPrinter(3, m_panel.getExportableChart(), null, "c:\\myReport.jpg", false);
					else {
						TableExportData[] tableData = m_panel.getTableData();
						reportPrinter = PrinterFactory.getReportPrinter(1, null, tableData, "c:\\myReport.csv", false);
					}
					reportPrinter.generateReport(true);
					
				}
				catch(Throwable t) {
					t.printStackTrace();
				}
			}
		});
		newThread.start();
	}
	
	/**
	 * Clones the current selection's definition, regenerates a chart report from it, waits for
	 * processing, and writes its table data with the CSV printer id to a fixed path.
	 */
	private void testForOrgGraphDef() {
		//invoked from a seperate thread
		Thread newThread = new Thread(new Runnable() {
			public void run() {
				try {
					Object selection = MonContext.getInstance().getCurrentSelection();
					if (!(selection instanceof ReportPanel)) return;
					ReportPanel reportPanel = (ReportPanel)selection;
					GraphExportDataI exportObj = reportPanel.getReportExportObj();
					GraphDef myDef = (GraphDef)((GraphObj)exportObj).getGraphDef().clone();
					
					GraphExportDataI m_panel = MonFactory.getReportPanelForReportGeneration(myDef);
					
					
					//wait for the report generation
					synchronized (m_panel.getReportProcessingStatus()) {
						while (m_panel.getReportProcessingStatus().getDataStatus().equals("in process")) {
							LogUtils.info(this.getClass(), "report data status is: 'in process'; waiting on it....");
							m_panel.getReportProcessingStatus().wait();
						}
					}
					String reportStatus = m_panel.getReportProcessingStatus().getDataStatus() ;
					LogUtils.info(this.getClass(), "finished waiting on report status. status now is: " + reportStatus);
					if (reportStatus.equals("done")) {
						//continue with the generation
						LogUtils.info(this.getClass(), "good, status changed to 'done'");
					}
					else {
						LogUtils.info(this.getClass(), "returning, because status is: " + reportStatus);
					}
					
					//generate the panel and fill the data
					TableExportData[] tableData = m_panel.getTableData();
					ReportPrinter reportPrinter = PrinterFactory.getReportPrinter(1, null, tableData, "c:\\myReport.csv", false);
					reportPrinter.generateReport(true);
				}
				catch(Throwable t) {
					t.printStackTrace();
				}
			}
		});
		newThread.start();
	}

	/**
	 * Builds an enterprise Statistics over-time request from scratch, creates a definition and
	 * report from it, waits, and prints the chart with the PDF printer id.
	 */
	private void testFVRequest() {
		//invoked from a seperate thread
		Thread newThread = new Thread(new Runnable() {
			public void run() {
				try {
					OverTimeMonitorRequestDTO request = new OverTimeMonitorRequestDTO(SubjectType.ENTERPRISE);
					request.setIssueType(IssueType.Statistics);
					
					SpecificSelectionDTO specificSelection = new SpecificSelectionDTO();
					request.setSelection(specificSelection);
					
					String enterpriseLabel = MonUtil.getLabelForTypeName(SubjectType.ENTERPRISE.getName());
					// The definer carries the enterprise label from MonUtil and is the single
					// subject of the specific selection.
					LinkDefiner definer = new LinkDefiner(0, 0, 0, 0, enterpriseLabel);
					
					specificSelection.addSubjectIdentifier(definer);
					
					request.setResolution(AggregationResType.LEVEL_0);
					// Relative unit MIN with value 5 asks for the last 5 minutes at resolution
					// LEVEL_0.
					request.setRelativeTimeUnit(RelativeTimeUnit.MIN);
					request.setRelativeTimeVal(5);
					
					LogUtils.info(this.getClass(), "request delivered to create graphDef is: " + request.toString());
					
					GraphDef myDef = null;
					// If the request's structure type is not OVER_TIME, myDef stays null and is
					// passed on to the factory as null.
					if (request.getStructureType() == StructureType.OVER_TIME) 
						myDef = new OvertimeGraphDef(request);
					
					GraphExportDataI m_panel = MonFactory.getReportPanelForReportGeneration(myDef);
					
					//wait for the report generation
					synchronized (m_panel.getReportProcessingStatus()) {
						while (m_panel.getReportProcessingStatus().getDataStatus().equals("in process")) {
							LogUtils.info(this.getClass(), "report data status is: 'in process'; waiting on it....");
							m_panel.getReportProcessingStatus().wait();
						}
					}
					String reportStatus = m_panel.getReportProcessingStatus().getDataStatus() ;
					LogUtils.info(this.getClass(), "finished waiting on report status. status now is: " + reportStatus);
					if (reportStatus.equals("done")) {
						//continue with the generation
						LogUtils.info(this.getClass(), "good, status changed to 'done'");
					}
					else {
						LogUtils.info(this.getClass(), "returning, because status is: " + reportStatus);
					}
					
					//generate the panel and fill the data
					ReportPrinter reportPrinter = PrinterFactory.getReportPrinter(4, m_panel.getExportableChart(), null, "c:\\myReport.pdf", false);
					reportPrinter.generateReport(true);
				}
				catch(Throwable t) {
					t.printStackTrace();
				}
			}
		});
		newThread.start();
	}
	

	/**
	 * Fills an NppGraphRequest from the selected tree item's definer, then builds a VC over-time
	 * request for all of the definition's subject identifiers and prints the regenerated chart
	 * with the PDF printer id.
	 */
	private void testNppRequest() {
		//invoked from a seperate thread
		Thread newThread = new Thread(new Runnable() {
			public void run() {
				try {
					Object selection = MonContext.getInstance().getCurrentSelection();
					if (!(selection instanceof ReportPanel)) return;
					ReportPanel reportPanel = (ReportPanel)selection;
					
					GraphExportDataI exportObj = reportPanel.getReportExportObj();
					
					GraphDef graphDef = ((GraphObj)exportObj).getGraphDef();
					
					
					NppGraphRequest nppGraphRequest = new NppGraphRequest();
					
					
					/**
					 * GraphTemplateName
					 */
					GraphTemplateName graphTemplateName = GraphTemplateName.Virtual_Channels_Distribution;
					  nppGraphRequest.setGraphTemplateName(graphTemplateName);
			      
					// The device, line, pipe and VC ids set below all come from this single target
					// definer.
					LinkDefiner definer = (LinkDefiner)graphDef.getGraphTreeSelectedItem().getSingleTargetDefiner();
	
					// Casting to OvertimeGraphDef requires the selected report to have an
					// over-time definition.
					Vector definerVec = ((OvertimeGraphDef)graphDef).getSubjectIdentifierList();

					/**
					 * DeviceId
					 */
					nppGraphRequest.setDeviceId(definer.getNetEnforcerId());
						
					/**
					 * Line Id From Selected Tree Item
					 */
					nppGraphRequest.setLineId(definer.getLineId());
					
					/**
					 * PipeId from Selected Tree Item
					 */
					nppGraphRequest.setPipeId(definer.getPipeId());
					
					/**
					 * VC Id form Selected Tree Item
					 */
					nppGraphRequest.setVcId(definer.getVcId());
					
					GraphTemplateName templateName = nppGraphRequest.getGraphTemplateName();

					// Only the Virtual_Channels_Distribution template goes on to build a request;
					// any other returns without output.
					if (!templateName.equals(GraphTemplateName.Virtual_Channels_Distribution)) {
						return;
					}

					OverTimeMonitorRequestDTO request = new OverTimeMonitorRequestDTO(SubjectType.VC);
					
					request.setIssueType(IssueType.VCs);
					
					// Copies the untyped Vector into an array, casting each element, because the
					// selection takes a LinkDefiner array.
					LinkDefiner[] definers = new LinkDefiner[definerVec.size()];
					for (int i = 0; i < definerVec.size(); i++) {
						definers[i] = (LinkDefiner)definerVec.elementAt(i);
					}
					
					SpecificSelectionDTO specificSelection = new SpecificSelectionDTO();
					request.setSelection(specificSelection);
										
					specificSelection.setSubjectIdentifierArray(definers);
					
					// Same 5-minute relative window at LEVEL_0 resolution as testFVRequest.
					request.setRelativeTimeUnit(RelativeTimeUnit.MIN);
					request.setRelativeTimeVal(5);
					request.setResolution(AggregationResType.LEVEL_0);
					
					GraphDef myDef = null;
					if (request.getStructureType() == StructureType.OVER_TIME) 
						myDef = new OvertimeGraphDef(request);
					
					GraphExportDataI m_panel = MonFactory.getReportPanelForReportGeneration(myDef);
					
					//wait for the report generation
					synchronized (m_panel.getReportProcessingStatus()) {
						while (m_panel.getReportProcessingStatus().getDataStatus().equals("in process")) {
							LogUtils.info(this.getClass(), "report data status is: 'in process'; waiting on it....");
							m_panel.getReportProcessingStatus().wait();
						}
					}
					String reportStatus = m_panel.getReportProcessingStatus().getDataStatus() ;
					LogUtils.info(this.getClass(), "finished waiting on report status. status now is: " + reportStatus);
					if (reportStatus.equals("done")) {
						//continue with the generation
						LogUtils.info(this.getClass(), "good, status changed to 'done'");
					}
					else {
						LogUtils.info(this.getClass(), "returning, because status is: " + reportStatus);
					}
					
					//generate the panel and fill the data
					ReportPrinter reportPrinter = PrinterFactory.getReportPrinter(4, m_panel.getExportableChart(), null, "c:\\myReport.pdf", false);
					reportPrinter.generateReport(true);
				}
				catch(Throwable t) {
					t.printStackTrace();
				}
			}
		});
		newThread.start();
	}

	/**
	 * Rebuilds the current selection's report from its data provider request, waits, and prints it
	 * with the PDF printer id only when the status is "done", closing the report afterwards.
	 */
	private void test3() {
		//invoked from a seperate thread
		Thread newThread = new Thread(new Runnable() {
			public void run() {
				try {
					Object selection = MonContext.getInstance().getCurrentSelection();
					if (!(selection instanceof ReportPanel)) return;
					ReportPanel reportPanel = (ReportPanel)selection;
					
					MonitorRequestDTO request = ((GraphObj)reportPanel.getReportExportObj()).getMyDataProvider().getMyGraphRequest();
					LogUtils.info(this.getClass(), "request delivered to create graphDef is: " + request.toString());
					
					GraphDef myDef = null;
					// Compares the structure type's numeric value with the OVER_TIME constant
					// instead of comparing the enum itself.
					if (request.getStructureType().getValue() == StructureType.StructureTypeConstants.OVER_TIME_VALUE) 
						myDef = new OvertimeGraphDef((OverTimeMonitorRequestDTO)request);
					else
						myDef = new PeriodGraphDef((PeriodMonitorRequestDTO)request);
					// Stored in the field, not a local, so the anonymous Runnable below can refer
					// to it.
					m_panel = MonFactory.getReportPanelForReportGeneration(myDef);
					
					new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(10000);
								LogUtils.info(this.getClass(), "in stopper. going to stop report.");
								MonFactory.stopReport(m_panel);
							}
							catch (Throwable tt) {
								tt.printStackTrace();
							}
						}
						
					});
					
					//wait for the report generation
					synchronized (m_panel.getReportProcessingStatus()) {
						while (m_panel.getReportProcessingStatus().getDataStatus().equals("in process")) {
							LogUtils.info(this.getClass(), "report data status is: 'in process'; waiting on it....");
							m_panel.getReportProcessingStatus().wait();
						}
					}
					String reportStatus = m_panel.getReportProcessingStatus().getDataStatus() ;
					LogUtils.info(this.getClass(), "finished waiting on report status. status now is: " + reportStatus);
					if (reportStatus.equals("done")) {
						//continue with the generation
						LogUtils.info(this.getClass(), "good, status chaned to 'done'");
					}
					else if (reportStatus.equals("report has stopped")) {
						LogUtils.info(this.getClass(), "returning, because status is: " + reportStatus);
						m_panel = null;
						return;
					}
					else {
						LogUtils.info(this.getClass(), "returning, because status is: " + reportStatus);
						m_panel = null;
						return;
					}
					
					//generate the panel and fill the data
					ReportPrinter reportPrinter = PrinterFactory.getReportPrinter(4, m_panel.getExportableChart(), null, "c:\\myReport.pdf", false);
					reportPrinter.generateReport(true);
					
					// Closed only after the printer has finished with the chart.
					MonFactory.closeReport(m_panel);
				}
				catch(Throwable t) {
					LogUtils.error(this.getClass(), "in test3", t);
				}
			}
		});
		newThread.start();
	}
	
	
	/**
	 * Joins two existing PDF files into one compound PDF with the given title through
	 * CompoundPdfPrinter.concatPDFs.
	 */
	private void test4() {
		//invoked from a seperate thread
		Thread newThread = new Thread(new Runnable() {
			public void run() {
				try {
					ArrayList<String> latestReportsPaths = new ArrayList<String>();
					
					latestReportsPaths.add("C:\\myReport.pdf");
					latestReportsPaths.add("C:\\myReport-1.pdf");
					
					String targetPath = "C:\\myCompound.pdf";
					
					CompoundPdfPrinter.concatPDFs(latestReportsPaths, targetPath, "My Compound Report");
				}
				catch(Throwable t) {
					t.printStackTrace();
				}
				
			}
		});
		newThread.start();
	}

	
	/**
	 * Regenerates the given panel's report as a no-chart report, waits for it, then asks for a
	 * path and writes the table data as CSV or XML.
	 */
	private void test(ReportPanel report) {
		final ReportPanel reportPanel = report;
		//invoked from a seperate thread
		Thread newThread = new Thread(new Runnable() {
			public void run() {
				try {
					GraphExportDataI exportObj = reportPanel.getReportExportObj();
					
					//create another graph equivalent to this one
					GraphDef graphDef = (GraphDef)((GraphObj)exportObj).getGraphDef().clone();
					
					GraphExportDataI m_panel = MonFactory.getReportPanelForNoChartReport(graphDef);
					
					
					
					//wait for the report generation
					synchronized (m_panel.getReportProcessingStatus()) {
						while (m_panel.getReportProcessingStatus().getDataStatus().equals("in process")) {
							LogUtils.info(this.getClass(), "report data status is: 'in process'; waiting on it....");
							m_panel.getReportProcessingStatus().wait();
						}
					}
					String reportStatus = m_panel.getReportProcessingStatus().getDataStatus() ;
					LogUtils.info(this.getClass(), "finished waiting on report status. status now is: " + reportStatus);
					if (reportStatus.equals("done")) {
						//continue with the generation
						LogUtils.info(this.getClass(), "good, status chaned to 'done'");
					}
					else {
						LogUtils.info(this.getClass(), "returning, because status is: " + reportStatus);
					}
				
					// Table data comes from the regenerated panel, not from the one passed in.
					TableExportData[] tableData = m_panel.getTableData();
					
					int iUiDisplayMode = exportObj.getDisplayMode();
					// Uses the display mode of the original panel, so CSV is offered only if that
					// panel was in table view.
					String sFilePath = getFilepathFromUser(iUiDisplayMode);
					if (sFilePath == null) return;
					
					// The two checks are independent, but a path ends with only one extension, so
					// at most one export runs.
					if (sFilePath.endsWith(CSV_EXTENSION)) {
						exportAsCsv(tableData, sFilePath);	            
					}
					
		            if (sFilePath.endsWith(XML_EXTENSION)) {
		            	exportAsXml(tableData, sFilePath);	            
		            }
					
		            
		            Controller.getInstance().writeStatusMessage(Msgi18n.getString("Monitoring.Action.Tooltip.Prefix.CHART_EXPORTED_TO") + sFilePath); //$NON-NLS-1$
				}
				catch(Exception ex) {
					LogUtils.error(this.getClass(), ex.getMessage(), ex);
				}
			}
		});
		newThread.start();
		// Logged right after start, so it appears before the worker thread has finished.
		LogUtils.info(this.getClass(), "exiting test....................");
	}


}
