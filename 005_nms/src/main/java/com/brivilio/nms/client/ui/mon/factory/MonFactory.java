package com.brivilio.nms.client.ui.mon.factory;

import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.AppFactory;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.data.GraphData;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.viewpane.MoInternalFrameObj;
import com.brivilio.nms.client.ui.mon.viewpane.MonViewMgr;
import com.brivilio.nms.client.ui.mon.viewpane.MonWorkObj;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;

/**
 * Builds monitor work objects and report panels, and runs background threads that set a report's
 * data status once its data has arrived.
 */
public class MonFactory extends AppFactory {
    MonViewMgr monViewMgr = null;

    private ModuleType tabType = null;
    private DataController dataController = null;

    // counter for graph index (serial number of the graph generated in this
    // factory)
    private static int graphCounter = 0;
    private static Integer syncUtil = new Integer(0);

    private static Vector<String> fixProtoctolsList = null;
 
	static {
		try {
			String[] protocols = ConfigManager.getArray("fixProtocolsArray","monitorClient");
			fixProtoctolsList = new Vector<String>();
			for (int i=0; i<protocols.length; i++){
				String temp = protocols[i].trim();
				// keep the value that follows "id = "
				int index = temp.indexOf("id = ");
				if (index != -1){
					fixProtoctolsList.addElement(temp.substring(index+5));
				}
			}
		} catch (Throwable e) {
			LogUtils.error(MonFactory.class, "problem in getting the fix-protocols list from config file.", e);
			fixProtoctolsList = null;
		}
	}
     
    public MonFactory(ModuleType appType) {
        this.tabType = appType;
        OpenGraphFlowMgr.getInstance(); // create mgr
        monViewMgr = new MonViewMgr(this);
    }

    /**
     * Reuses the given work object or creates one on the monitor desktop; returns null only when
     * report creation fails and the view has no other report.
     */
    public AbstractWorkObj getWorkObj(AppProperties appProps, AbstractWorkObj workObj) {
        MonWorkObj monWorkObj = null;
        if (workObj == null) {
            monWorkObj = new MonWorkObj(appProps, monViewMgr.getMonDesktop());
        } else {
            monWorkObj = (MonWorkObj) workObj;
        }

        try {
            // A value under this key that is not a GraphDef ends up in the catch below as a
            // ClassCastException and is shown as a warning.
            GraphDef graphDef = (GraphDef) appProps.get("PROP_SUB_APP_ID");
        	Integer hostingAppType = new Integer(appProps.getAppType());
            ReportPanel reportPanel = MonFactory.createReportPanel(graphDef, hostingAppType);
            monViewMgr.addReportToMonView(reportPanel);
            String sourceMsg = "coming from MonFactory after creating and adding reportPanel;";
            setReportGraphicsStatus(sourceMsg, reportPanel);
        } catch (Throwable e) {
            LogUtils.error(this.getClass(), e.getMessage(), e);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.MON_014_FAILED_TO_CREATE_REPORT_PREFIX + AppMsgs.MON_014_FAILED_TO_CREATE_REPORT_SUFFIX,
                    e.getMessage());
            // Keeps an existing view open after a failed report; only an empty view cancels the
            // work object.
            if (monViewMgr.isViewEmpty())
                return null;
        }

        return monWorkObj;
    }

    public static ReportPanel createReportPanel(GraphDef graphDef, Integer hostingAppType) throws MonClientException {
        // Each panel gets a new serial index from the shared counter.
        int graphIndex = MonFactory.generateGraphIndex();
        boolean isChartAvailable = true;
        return new ReportPanel(graphDef, hostingAppType, graphIndex,isChartAvailable);
    }

    /**
     * <p> This function creates a graph according to a given
     * graphDef. Then, it returns the graphObj part of the reportPanel that 
     * has been created.
     * </p>
     * 
     * <p> An internal Thread is created within the scope of this
     * function. The Thread will: (1) wait for the real data to
     * be set; (2) then it will set the graph's reportDataStatus
     * flag according to whether the graph contains data or not;
     * and (3) it will notify the waiters on the reportPanel.
     * </p>
     * 
     * @param graphDef
     * @return
     * @throws MonClientException
     */
    public static GraphExportDataI getReportPanelForReportGeneration(   GraphDef graphDef) throws MonClientException
    {
  
    	LogUtils.info(MonFactory.class, "in getReportPanelForReportGeneration");    
        int graphIndex = MonFactory.generateGraphIndex();
        boolean isChartAvailable = true;
        // Report generation always passes 15 as the hosting app type instead of an app's own type.
        ReportPanel reportPanel = new ReportPanel(graphDef, new Integer(15), graphIndex, isChartAvailable);
        String sourceMsg = "coming from getReportPanelForReportGeneration, after creating reportPanel;";
        // The graphics status is set to COMPLETE before the status thread starts, which releases
        // any thread waiting on that status object.
        setReportGraphicsStatus(sourceMsg, reportPanel);
 
        LogUtils.info(MonFactory.class, "in getReportPanelForReportGeneration; going to create a thread that will be blocked until data comes back from the graph request. Then, the data-status flag will be set");
     
        // Returns at once; the report data status is set later by the background thread, which
        // closes a report without data (and so clears its reportObj), so the object is taken first.
        GraphExportDataI report = reportPanel.reportObj;
        setReportStatusForReportGeneration(reportPanel);
        return report;
    }
    
    
    /**
     * <p> Title: createReportPanelFromDefAndData </p>
     * 
     * <p> The function will create a graph and fill it
     * with data in memory. 
     * </p>
     * 
     * <p> In practice, it will set up the graph definition
     * and then call setReportDataAndFire.
     * </p> 
     * 
     * @param graphDef -- a GraphDef object that describes the content and
     * 					   look of the required graph
     * @param graphData -- all graph data needed for the graph
     * @param resultStartTime -- a long value (time in milliseconds) the 
     * 							 indicates the start time of the graph
     * @param resultEndTime -- a long value (time in milliseconds) the 
     * 							 indicates the end time of the graph
     * 
     * @return GraphExportDataI -- such that the graph can be exported to 
     * 							   different file types
     * @throws Throwable 
     */
    public static GraphExportDataI createReportPanelFromDefAndData
    											(GraphDef graphDef, GraphData graphData,long resultStartTime, long resultEndTime) throws Throwable
    {
    	LogUtils.info(MonFactory.class, "in createReportPanelFromDefAndData");    
        int graphIndex = MonFactory.generateGraphIndex();
        boolean isChartAvailable = true;
        ReportPanel reportPanel = new ReportPanel(graphDef, new Integer(15), graphIndex, isChartAvailable);
        String sourceMsg = "coming from createReportPanelFromDefAndData, after creating the reportPanel;";
        setReportGraphicsStatus( sourceMsg, reportPanel);
     	// The data is set before the status thread starts, so that thread usually finds real data
     	// already set and does not block.
     	reportPanel.setReportDataAndFire(graphData, resultStartTime, resultEndTime);
        GraphExportDataI report = reportPanel.reportObj;
        setReportStatusForReportGeneration(reportPanel);
        return report;
    }
    
    
    /**
     * Both waits use reportPanel as the monitor; whoever sets real data or fires the chart event
     * must call notify on the same panel, or this thread waits forever.
     */
    private static void setReportStatusForReportGeneration(final ReportPanel report)
    {
    
    	final ReportPanel reportPanel = report;
    	
    	Thread newThread = new Thread(new Runnable() {
 
		public void run() 
		{
			try
			{
			 	LogUtils.info(MonFactory.class, "in setReportStatusForReportGeneration..");
				// The loop rechecks the flag after each wakeup, so spurious wakeups and interrupts
				// only lead back to waiting.
				synchronized (reportPanel)
				{
					while (((GraphObj)reportPanel.getReportObj()).isRealDataWasSet() == false)
					{
						LogUtils.info(MonFactory.class, "in setReportStatusForReportGeneration(); graph no. "  + reportPanel.getGraphIndex() + "; since realData not yet set, waiting for data.............(wait on reportPanel)");
						try	{
							reportPanel.wait();
							LogUtils.info(MonFactory.class, "in setReportStatusForReportGeneration(); graph no. "  + reportPanel.getGraphIndex() + "; CONTINUE AFTER wait on reportPanel)");
						} catch (InterruptedException ex){
							LogUtils.error(MonFactory.class, "in setReportStatusForReportGeneration(); InterruptException", ex);
						}
					}
					
					LogUtils.info(MonFactory.class, "in setReportStatusForReportGeneration(); going to NOTIFY all waiter on reportPanel");  
					// Passes the wakeup on to other threads waiting on the same panel, since a
					// single notify may have woken this thread only.
					reportPanel.notifyAll();
				}
			
				 // Updates stop only after real data has arrived, so the data that gets exported
				 // stays fixed.
				 LogUtils.info(MonFactory.class, "in setReportStatusForReportGeneration(); graph no. "  + reportPanel.getGraphIndex() + "; going to ask to stop update.");  
				((GraphObj)reportPanel.getReportObj()).stopUpdate();
				
				synchronized (reportPanel) {
					// Emptiness is checked only after the chart event, because before it the chart
					// data may not yet be filled.
					while (reportPanel.getChartEventFired() == false)
					{
						try	{
							LogUtils.info(MonFactory.class, "in setReportStatusForReportGeneration(); graph no. "  + reportPanel.getGraphIndex() + "; waiting for the chart event to be fired.............(waiting on reportPanel)");
							reportPanel.wait();
							LogUtils.info(MonFactory.class, "in setReportStatusForReportGeneration(); graph no. "  + reportPanel.getGraphIndex() + "; CONTINUE AFTER waiting on reportPanel)");
						} catch (InterruptedException ex){
							LogUtils.error(MonFactory.class, "in setReportStatusForReportGeneration(); InterruptException", ex);
						}
					}
					
					LogUtils.info(MonFactory.class, "in setReportStatusForReportGeneration(); going to NOTIFY all waiter on reportPanel");  
					reportPanel.notifyAll();
				}
				
				if (((GraphObj)reportPanel.getReportObj()).isChartDataEmpty())
				{
					String msg = "chart lacks data; closing report and setting status flag to 'no data'";
					LogUtils.info(MonFactory.class, "in setReportStatusForReportGeneration(); " + msg);
					// close report and set status
					MonFactory.closeReport(reportPanel);
					reportPanel.setReportDataStatus("done but no data");
					return;
				}
				LogUtils.info(MonFactory.class, "in setReportStatusForReportGeneration(); going to set report status to 'done' (NOT empty); (graph no. "  + reportPanel.getGraphIndex());
				reportPanel.setReportDataStatus("done");
			}
			catch (Throwable t)
			{
				// Any failure is only logged; the data status is then never set to a "done" value.
				LogUtils.info(this.getClass(), "in setReportStatusForReportGeneration: caught the following throwable: " + t.getMessage());				
			}
			
			
		} // end of run()
    	}); // end of new Thread(){
    	
    	newThread.start();
    	
    }
    
    
    

    /**
     * <p> Title: getReportPanelForNoChartReport</p>
     * 	
     * <p> This function creates a graph according to a given
     * graphDef.
     * Then, it returns the graphObj part of the reportPanel that 
     * has been created. 
     * </p>
     * 
     * <p> The function will be used by reports that have no visible chart.</p> 
     * 
     * <p> 
     * An internal Thread is created within the scope of this
     * function. The Thread will: (1) wait for the real data to
     * be set; (2) then it will set the graph's reportDataStatus
     * flag according to whether the graph contains data or not;
     * and (3) it will notify the waiters on the reportPanel.
     * </p>
     * 
     * @param graphDef
     * @return
     * @throws MonClientException
     */
    public static GraphExportDataI getReportPanelForNoChartReport(   GraphDef graphDef) throws MonClientException
    {
  
    	LogUtils.info(MonFactory.class, "in getReportPanelForNoChartReport");    
        int graphIndex = MonFactory.generateGraphIndex();
        boolean isChartAvailable = false;
        ReportPanel reportPanel = new ReportPanel(graphDef, new Integer(15), graphIndex, isChartAvailable);
        String sourceMsg = "coming from getReportPanelForNoChartReport, after creating reportPanel;";
        setReportGraphicsStatus(sourceMsg, reportPanel);
 
        LogUtils.info(MonFactory.class, "in getReportPanelForNoChartReport; going to create a thread that will be blocked until data comes back from the graph request. Then, the data-status flag will be set");
     
        GraphExportDataI report = reportPanel.reportObj;
        setReportStatusForNoChartReport(reportPanel);
        return report;
    }
    
    
    /**
     * Same as the chart version but without waiting for the chart event, since there is no visible
     * chart; updates are stopped on both paths.
     */
    private static void setReportStatusForNoChartReport(final ReportPanel report)
    {
    
    	final ReportPanel reportPanel = report;
    	
    	Thread newThread = new Thread(new Runnable() {
 
		public void run() 
		{
			try
			{
			 	LogUtils.info(MonFactory.class, "in setReportStatusForNoChartReport...");
				
			 	synchronized (reportPanel)
				{
					while (((GraphObj)reportPanel.getReportObj()).isRealDataWasSet() == false)
					{
						LogUtils.info(MonFactory.class, "in setReportStatusForNoChartReport(); graph no. "  + reportPanel.getGraphIndex() + "; since realData not yet set, waiting for data.............(waiting on reportPanel)");
						try	{
							reportPanel.wait();
							LogUtils.info(MonFactory.class, "in setReportStatusForNoChartReport(); graph no. "  + reportPanel.getGraphIndex() + ";  CONTINUE AFTER waiting on reportPanel)");
						} catch (InterruptedException ex){
							LogUtils.error(MonFactory.class, "in setReportStatusForNoChartReport(); InterruptException", ex);
						}
					}
					
					LogUtils.info(MonFactory.class, "in setReportStatusForNoChartReport(); RealDataWasSet flag is true; going to NOTIFY all waiter on reportPanel");  
					reportPanel.notifyAll();
				}
				
				if (((GraphObj)reportPanel.getReportObj()).isChartDataEmpty())
				{
					((GraphObj)reportPanel.getReportObj()).stopUpdate();
					String msg = "report lacks data; closing report and setting flag to no-data";
					LogUtils.info(MonFactory.class, "in setReportStatusForNoChartReport(): " + msg);
				  
					MonFactory.closeReport(reportPanel); 
					reportPanel.setReportDataStatus("done but no data");
					return;
				}
				
				LogUtils.info(MonFactory.class, "setReportStatusForNoChartReport(); data exists; going to stop graph and set report status to 'done' (NOT empty); (graph no. "  + reportPanel.getGraphIndex());
				((GraphObj)reportPanel.getReportObj()).stopUpdate();
				reportPanel.setReportDataStatus("done");
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				LogUtils.info(MonFactory.class, "setReportStatusForNoChartReport(); caught the following throwable: " + t.getMessage());				
			}
			
			
		} 
    })
    
    ; 
    	// end of new Thread(){
    	
    	newThread.start();
    	
    }

    
    

    /**
     * Callers waiting on the status object are woken with notifyAll while its lock is held, which
     * wait and notify require.
     */
    protected static void setReportGraphicsStatus(String sourceMsg, ReportPanel reportPanel) 
    {
    	LogUtils.info(MonFactory.class, "in setReportGraphicsStatus; attending to enter a synchronized block on status.");
    	synchronized (((GraphObj)reportPanel.getReportObj()).getReportGraphicStatus())
        {
    			LogUtils.info(MonFactory.class, sourceMsg + " going to set reportGraphicsStatus to COMPLETE");
        		((GraphObj)reportPanel.getReportObj()).setReportGraphicStatus(ReportGraphicsStatus.COMPLETE);
              	((GraphObj)reportPanel.getReportObj()).getReportGraphicStatus().notifyAll();
        }
    }
    
    
    /**
     * closeReport() closes the View-tab part of a graph as well as 
     * 				   its graph data
     *  
     * @param reportPanel - the reportPanel object to close
     */
    public static void closeReport(ReportPanel reportPanel)
    {	
    	// Close failures are logged and swallowed, so closing twice or a null panel never throws
    	// to the caller.
    	try
    	{
			LogUtils.info(MonFactory.class, "in closeReport");
    		reportPanel.cleanAndClose();
    		reportPanel = null;
    	}
        catch(Throwable e)
        {
        	LogUtils.info(MonFactory.class, "could not proceed with closeReport because " + e.getMessage());
        	return;
        }

    }
    
    
    public static void closeReport(GraphExportDataI graphExportObj)
    {
    	// Objects that are not GraphObj are ignored.
    	if (graphExportObj instanceof GraphObj){
    		ReportPanel reportPanel = ((GraphObj)graphExportObj).getReportPanel();
    		closeReport(reportPanel);
    	}
    }
    
    public static void stopReport(GraphExportDataI graphExportObj)
    {
    	if (graphExportObj instanceof GraphObj){
    		ReportPanel reportPanel = ((GraphObj)graphExportObj).getReportPanel();
    		// The status is set before closing, so waiters see "report has stopped" instead of a
    		// "done" value.
    		reportPanel.setReportDataStatus("report has stopped");
    		closeReport(reportPanel);
    	}
    }
    
    
    public ModuleType getTabType() {
        return tabType;
    }

    public DataController getDataController() {
        return dataController;
    }

    /**
     * The lock on the shared Integer makes increment and read one step, so concurrent panels never
     * share an index; the first index is 1.
     */
    private static int generateGraphIndex() {
        int graphCounter;
        synchronized (MonFactory.syncUtil) {
            MonFactory.graphCounter++;
            graphCounter = MonFactory.graphCounter;
        }
        return graphCounter;
    }

    /*** SUPPORT FOR PRINTING ****/
    // for development and testing purposes
    @SuppressWarnings("unused")
    public static void testPrinting(ReportPanel reportPanel) {
        // for debug - which styles exist in the system
        UIManager.LookAndFeelInfo[] objs = UIManager.getInstalledLookAndFeels();
        for (int i = 0; i < objs.length; i++) {
        }
        MoInternalFrameObj internalFrame = (MoInternalFrameObj) reportPanel.getCurrentViewWrapper();
        // for debug - find out what is the current border:
        Border border = internalFrame.getBorder();
        if (border instanceof BorderUIResource.CompoundBorderUIResource) {
        }

    }

    /**
     * @return The fix protocols
     */
    public static Vector getFixProtoctolsList() {
        return fixProtoctolsList;
    }

}
