/*
 * Base class for graph report objects: it fetches monitoring data through a data provider, holds
 * it in a GraphDataSource and draws it through a GraphView. The constructor measures the
 * client-to-server clock offset, builds the data source, starts the provider, runs the subclass
 * hook, builds the view and asks the provider for the first fetch. The provider thread hands
 * results to setData, which stores backend data on the calling thread and then, on the Swing event
 * thread, copies it to the real data and fires chart and table events. The realDataWasSet and
 * chartEventWasFired flags are changed while holding the reportPanel lock, and each change ends
 * with notifyAll on that panel. isGui waits on reportGraphicStatus until setReportGraphicStatus
 * changes it from 0 and notifies.
 */
package com.brivilio.nms.client.ui.mon.graph;

import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.ReportGraphicsStatus;
import com.brivilio.nms.client.ui.mon.factory.ReportObjIf;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.factory.ReportProcessingStatus;
import com.brivilio.nms.client.ui.mon.factory.context.MonContext;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.client.ui.mon.graph.data.GraphData;
import com.brivilio.nms.client.ui.mon.graph.data.GraphDataSource;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.client.ui.mon.graph.models.GraphContModel;
import com.brivilio.nms.client.ui.mon.graph.models.GraphModel;
import com.brivilio.nms.client.ui.mon.graph.requestmgmt.GraphDataProvider;
import com.brivilio.nms.client.ui.mon.graph.requestmgmt.RequestProducerUtil;
import com.brivilio.nms.client.ui.mon.graph.requestmgmt.TaskGraphDataProvider;
import com.brivilio.nms.client.ui.mon.graph.requestmgmt.TimeAndResolutionObj;
import com.brivilio.nms.client.ui.mon.graph.view.GraphView;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.CurrentTimeDTO;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.PercentileDefiner;
import com.brivilio.nms.monitor.common.PercentileType;
import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorElementResultDTO;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MonitorResultDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticDTO;
import com.brivilio.nms.monitor.dto.MonitorStatisticSampleDTO;
import com.brivilio.nms.reporting.common.doc.ReportDocException;
import com.brivilio.nms.reporting.common.export.TableExportData;
import com.klg.jclass.chart.ChartDataViewSeries;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Base class for the specific graph object classes (e.g. STGraphObj).
 */

public abstract class GraphObj implements ReportObjIf {

    /**
     * Definitions that drive request generation, the view and every display toggle; clean() sets
     * it to null, so any later call that reads it throws NullPointerException.
     */
    protected GraphDef graphDef;
    /**
     * Receives raw backend data in setData and holds the real data that the chart reads after
     * copyToRealData or setRealData.
     */
    protected GraphDataSource graphDataSource;
    /**
     * Built in the constructor after the subclass hook; copyAndFire and setReportDataAndFire
     * return early while it is still null.
     */
    protected GraphView graphView;
    /**
     * Besides being the owning panel, this object is the monitor that guards realDataWasSet and
     * chartEventWasFired; threads waiting on it are woken by notifyAll after either flag is set.
     */
    private ReportPanel reportPanel = null;

    /**
     * Either a GraphDataProvider or a TaskGraphDataProvider, chosen in initDataProvider; clean()
     * sets it to null, and only isInUpdateMode guards against that.
     */
    protected GraphDataProvider myDataProvider;

    /**
     * Subclass hook called from this constructor after the provider has started and before the
     * GraphView is built; since it runs inside the superclass constructor, subclass fields with
     * initializers have not been assigned yet when it runs.
     */
    protected abstract void initSpecificStLtFeatures();

    /**
     * Set only by setResult, returned by getNppResultDTO and set to null by clean().
     */
    MonitorResultDTO NppResultDTO = null;

    /**
     * Compared against 17, 16, 28 and 15 in getHostingAppStr; the value 17 also decides timer
     * registration in the constructor.
     */
    private Integer hostingAppType = null;

    /**
     * Stays -1 until registerAtTimer stores the millisecond resolution, or until
     * setCurrentUpdateRate sets it.
     */
    protected long currentUpdateRate = -1;

    /**
     * Written only by setGraphBusy, which also shows or hides the busy symbol on the chart and, in
     * display mode 2, on the table.
     */
    boolean isGraphBusy = false;
    boolean isGraphSelected = false;
    Color basicGraphColor;
    Color chartAreaColor;

    public Color mobileChartColor = Color.white;

    /**
     * Set to true inside the reportPanel lock when the view allows chart events; nothing in this
     * class sets it back to false.
     */
    boolean chartEventWasFired = false;

    /**
     * Set to true inside the reportPanel lock after real data reaches the view; read through
     * isRealDataWasSet.
     */
    private boolean realDataWasSet = false;

    /**
     * Tracks whether the error label is shown, so showErrorLabel(false, ...) does nothing unless a
     * label is currently visible.
     */
    boolean errorLabelVisible = false;

    int testCounter = -1;

    /** since local time and NE time might differ, we keep the difference for updating purposes. */
    private long deltaToServerTime = 0;

    /**
     * Both result times start at 0; setReportDataAndFire fills them in only while both are still
     * 0. The TOD and 95-percentile footers and the TOD drill-down range read them.
     */
    private long resultDataStartTime = 0;
    private long resultDataEndTime = 0;

    /**
     * Monitor and state for isGui: waiters block while its status is 0 and setReportGraphicStatus
     * wakes them.
     */
    protected ReportGraphicsStatus reportGraphicStatus = new ReportGraphicsStatus();

    /** holds all errors that happened during the graph fetching data cycles. */
    Vector<Vector> graphLog = new Vector<Vector>();

    /**
     * used for synchronization between graph setData and setGraphBusy, for
     * it might occur that setData already finished, but invokeLater of
     * setGraphBusy posted only after that..
     */
    boolean doneCopyAndFire = false;


    /**
     * Helper used for percentage-relevant statistic types, the fixed time scope and the header
     * target string in getReportName.
     */
    GraphDefUtil graphDefUtil = new GraphDefUtil();

    /**
     * Constructor.
     * @param graphDefinitions  object holding all the definitions set in the definition panel
     * @param hostingAppInt identifies in which kind panel the associated object exists (mon, backMon... )
     * @param reportPanel reportPanel containing the associated graph object
     */
    public GraphObj(GraphDef graphDefinitions, Integer hostingAppInt, ReportPanel reportPanel) throws MonClientException {

        // first things
        setDeltaToServerTime();

        // The server time delta is computed before anything else because initDataProvider passes
        // getDeltaToServerTime() into the generated request.
        graphDef = graphDefinitions;
        this.hostingAppType = hostingAppInt;
        this.reportPanel = reportPanel;

        // Used only for the creation log line; unknown hosting types are logged as "undefined".
        String hostingAppStr = getHostingAppStr(hostingAppInt);
        LogUtils.info(getClass(), "in tab " + hostingAppStr + ": creating graph no. " + reportPanel.getGraphIndex());

        // Statistic types that need percentage handling are handed to the data source, which is
        // also told whether this is a period graph and which graph index it belongs to.
        ArrayList<StatisticType> percentageTypes = graphDefUtil.getPercentageRelevantTypes(graphDefinitions);

        graphDataSource = new GraphDataSource(graphDef.isPeriodGraphDef(), reportPanel.getGraphIndex(),percentageTypes);
        graphDataSource.setFixGraphTimeScope(graphDefUtil.getFixGraphTimeScope(graphDefinitions));

        // Creates and starts the provider; this must happen before initFirstDataFetching below,
        // which is called on that provider.
        initDataProvider();

        initSpecificStLtFeatures(); // must precede graphView

        // The view receives this object and the definitions, so it can call back into the graph.
        graphView = new GraphView(graphDef, this);

        // The first fetch returns the time range and resolution that decide whether the graph
        // joins the update timer.
        TimeAndResolutionObj timeAndResObj = myDataProvider.initFirstDataFetching(graphDef, myDataProvider.getMyGraphRequest());

        // only favorite view graphs are registered for automatic updates
        if (this.hostingAppType.intValue() == 17) {
            // Even for hosting type 17 registration happens only if isAutomaticUpdateRequired
            // returns true, and the base version always returns false, so only overriding
            // subclasses register.
            registerAtTimerIfNecessary(timeAndResObj);
        }
    }

    /**
     * @return panel camouflaging the real chart panel
     */
    @Override
    public JPanel getDisplayPanel() {
        // Any Throwable from the view or the definitions gives null; isParentIsWorkPane treats a
        // null panel as not inside a WorkPane.
        try {
            return graphView.getDisplayPanel(graphDef.getChartTableDisplayMode());
        } catch (Throwable t) {
            return null;
        }

    }
    /**
     * @return panel holding the inner ChartPanel.
     * Used for making a graphobjs tree easily.
     */
    @Override
    public JComponent getInnermostPanel() {
        // Like getDisplayPanel, any failure gives null instead of an exception.
        try {
            return graphView.getInnermostPanel(graphDef.getChartTableDisplayMode());
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * @return all the inner-panels up to the ChartPanel, arranged as follows: array[0] = top panel, array[n-1] = parent of ChartPanel
     */
    @Override
    public JComponent[] getAllInnerPanels() {
        // Returns null on any failure, so callers must check before they index into the array.
        try {
            return graphView.getAllInnerPanels(graphDef.getChartTableDisplayMode());
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * @param i determines which type of display will appear (both chart and table might be shown simultaneously)
     */
    public void setDisplayMode(int i) {
        // Only the stored mode changes; getDisplayMode and setGraphBusy read it later, and mode 2
        // makes them also update the table panel.
        graphDef.setChartTableDisplayMode(i);
    }

    /**
     * Initialized the data provider of this graph object.
     * The provider functions as a "data fetching server", responsible for all communication regarding
     * requests and data flowing to or from the GraphDataProvider.
     * @throws MonClientException if problems should arise during inner data-producing, or
     * inner-fetching operations
     */
    private void initDataProvider()
            throws MonClientException{

        // The request is built with the rounded client-to-server delta, so its times follow the
        // server clock rather than the local one.
        MonitorRequestDTO dataRequest =
                RequestProducerUtil.generateRequest(graphDef, getDeltaToServerTime());

        // The task-based provider is used whenever the configured data request timeout is greater
        // than -1; with -1 or any lower value the plain provider is used.
        boolean isMonitoringTaskMechanism =
                OpenGraphFlowMgr.getInstance().getMonTemplates().getDataRequestTimeout() > -1;

        if (!isMonitoringTaskMechanism) {
            myDataProvider = new GraphDataProvider(this, dataRequest);

        } else {
            myDataProvider = new TaskGraphDataProvider(this, dataRequest);
        }
        // The provider begins work here, before initSpecificStLtFeatures and the GraphView exist,
        // which is why the data-delivery methods check for a null view.
        myDataProvider.start();

    }

    /**
     * Checks if this graph is configured as update mode and if the server's current time
     * is up to graph end time.
     *
     * @param timeAndResObj TimeAndResolutionObj for checking times.
     * @return true if graph end time is up to the server's current time
     */
    public boolean isRequestEndTimeUpToCurrent(TimeAndResolutionObj timeAndResObj) {

        // Update mode 1 always counts as up to current and mode 0 never does; any other value
        // falls through to the time comparison.
        if (graphDef.getDisplayDef().getUpdateMode() == 1) {
            return true;
        }
        if (graphDef.getDisplayDef().getUpdateMode() == 0) {
            return false;
        }

        // The request end time plus this margin is compared with the server's current time; the
        // margin starts as one resolution step.
        long additionTime = timeAndResObj.getResolution();
        //NOTE :in cont graph we can't tell exactly the end time, so taking such a big resolution
        if ((this instanceof STGraphObj) && (graphDef.getResolutionType().getValue() == AggregationResType.AggregationResTypeConstants.LEVEL_0_VALUE)) {
            // An STGraphObj at level-0 resolution uses four steps, e.g. a 1000 ms resolution gives
            // a 4000 ms margin.
            additionTime = 4 * additionTime;
        }

        // The corrected local UTC time minus the stored delta estimates the server's current time.
        long serverCurrentTime =
                TimeUtil.getInstance().getCorrectUtcCurrentTime() - deltaToServerTime;

        // Example: end time 10000, margin 4000 and server time 13500 give 14000 > 13500, so the
        // result is true; with server time 15000 it is false.
        if ((timeAndResObj.getEndTime() + additionTime) > serverCurrentTime) {
            return true;
        }

        return false;
    }

    /**
     * Checks if this graph should be added to the automatic
     * updating graphs timer.
     *
     * @param timeAndResObj TimeAndResolutionObj for checking times.
     */
    private void registerAtTimerIfNecessary(TimeAndResolutionObj timeAndResObj) throws MonClientException {

        // A null time-and-resolution object skips registration without calling the check.
        if ((timeAndResObj != null) && isAutomaticUpdateRequired(timeAndResObj)) {
            registerAtTimer();
        }

    }

    /**
     * @return whether automatic graph updating is available; false by default.
     */
    public boolean isAutomaticUpdateAvailable() {
        // Subclasses that support automatic updates override this.
        return false;
    }

    /**
     * @param timeAndResObj
     * @return whether automatic updating is required; false by default.
     */
    protected boolean isAutomaticUpdateRequired(TimeAndResolutionObj timeAndResObj) {
        // The constructor calls this for hosting type 17; because it returns false here,
        // registration depends on a subclass override.
        return false;
    }

    /**
     * Each graph is registered as a timer client, at its user-required update-rate.
     */
    public void registerAtTimer() throws MonClientException {
        // The rate is the graph's resolution type turned into milliseconds; it is stored before
        // the provider is told, so getCurrentUpdateRate matches the registration.
        currentUpdateRate = ResolutionParams.getInstance().getMillisecResolution(graphDef.getResolutionType());
        myDataProvider.registerAtTimer(currentUpdateRate);
    }

    /**
     * Releases this graph from automatic updates (timer)
     */
    protected void unRegisterFromTimer() {
        // Stops only the provider's timer; currentUpdateRate keeps its last value.
        myDataProvider.unregisterFromTimer();
    }

    /**
     * Stops the update service in the Data Provider.
     */
    public void stopUpdate() {
        // see implementation of subclasses
    }

    /**
     * Commands the Data Provider to start fetching data again.
     */
    public void startUpdate() {
        // see subclasses implementation
    }

    /**
     * Sets the busy flag and symbols; if this graph is the selected monitor object and its report
     * panel is the active module's current selection, the selection is passed to MonContext again
     * with the current tab. Off the event thread the same work is queued with invokeLater.
     */
    public void setGraphAndMenuBusy(boolean isBusy) {

        LogUtils.info(getClass(), "in setGraphAndCursorBusy with value: " + isBusy + "  " + getGraphIndexStr());

        if (SwingUtilities.isEventDispatchThread()) {
            setGraphBusy(isBusy);
            if (MonContext.getInstance().isMonObjectSelected(this)) {
                AppContext generalContext = AppContext.getInstance();
                ModuleType currTab = generalContext.getActiveModuleMgr().getAppType();
                Object currSelection = generalContext.getActiveModuleMgr().getSelection();

                // Identity comparison: the selection must be this exact report panel object.
                if (getReportPanel() == currSelection) {
                    MonContext.getInstance().setSelection(currTab, currSelection);
                }
            }
        } else {
            LogUtils.info(getClass(), "NOT in eventDispatchThread !");
            LogUtils.info(getClass(), "setting task of busy flag as invokeLater..");
            // Swing components must be changed on the event thread, so the work is queued there
            // instead of done on the calling thread.
            setGraphBusyAsInvokeLaterTask(isBusy);
        }

    } // end of setGraphAndMenuBusy method

    private void setGraphBusyAsInvokeLaterTask(boolean busy) {

        // Final copy so the anonymous Runnable can capture the argument.
        final boolean isBusy = busy;

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    LogUtils.info(getClass(), "in INVOKE LATER task with value: "
                            + isBusy + "  " + getGraphIndexStr());

                    // A queued busy=true task that runs after copyAndFire has finished is dropped,
                    // so a late task cannot leave the graph marked busy after its data is shown.
                    if ((isBusy) && (doneCopyAndFire)) {
                        LogUtils.info(getClass(), "since copyAndFire already done and busy flag was set to false, abort messing with busy flag..");
                        return;
                    }

                    setGraphBusy(isBusy);

                    if (MonContext.getInstance().isMonObjectSelected(GraphObj.this)) {
                        AppContext generalContext = AppContext.getInstance();
                        ModuleType currTab = generalContext.getActiveModuleMgr().getAppType();
                        Object currSelection = generalContext.getActiveModuleMgr().getSelection();

                        if (getReportPanel() == currSelection) {
                            MonContext.getInstance().setSelection(currTab, currSelection);
                        }
                    }
                } catch (Throwable t) {
                    LogUtils.error(getClass(),
                            "Error!!!  could not set graph busy status ", t);
                    if (t.getCause() != null) {
                        LogUtils.error(getClass(), "error cause is: " + t.getCause());
                    }
                }
            }

        });
    }

    public void setResult(MonitorResultDTO resultDTO) {
        // Stores the whole result object; it is only returned through getNppResultDTO and is
        // cleared by clean().
        NppResultDTO = resultDTO;
    }

    /**
     * called by data fetched (thread) after completion of fetching
     */
    public void setData(MonitorElementResultDTO[] dataDTO) throws Exception {

        // Called on the provider's fetching thread, not the event thread.
        LogUtils.info(getClass(), "\nin GraphObj setData" + getGraphIndexStr());

        // When the provider has been asked to stop, no data is applied; on the event thread the
        // busy state is cleared, the request is marked complete, the selection is refreshed and
        // the graph is cleaned.
        if (myDataProvider.isStopRequested()) {

            LogUtils.info(getClass(), "since isStopRequested clean and return." + getGraphIndexStr());
            SwingUtilities.invokeLater(new Runnable (){
                public void run() {
                    try {
                        setGraphBusy(false);
                        myDataProvider.setPreviousRequestComplete(true, getClass(), "in setData: ");
                        if (MonContext.getInstance().isMonObjectSelected(GraphObj.this)) {
                            AppContext generalContext = AppContext.getInstance();
                            ModuleType currTab = generalContext.getActiveModuleMgr().getAppType();
                            Object currSelection = generalContext.getActiveModuleMgr().getSelection();

                            if (getReportPanel() == currSelection) {
                                MonContext.getInstance().setSelection(currTab, currSelection);
                            }
                        }
                        // clean() sets the provider, definitions, data source and view to null, so
                        // this object cannot show data afterwards.
                        clean();
                    } catch (Throwable tt) {
                        LogUtils.error(getClass(), "Error!!!  could not clean graph because "
                                + tt.getLocalizedMessage(), tt);
                    }
                }
            });

            return;
        }

        // Backend data is stored on the fetching thread; it only reaches the chart when
        // copyAndFire copies it to the real data on the event thread.
        graphDataSource.setBackData(dataDTO);
        // TOD detail graphs whose template is not a period graph have their samples sorted by
        // sample time before display.
        if (graphDef.isTODgraphDetails() && !graphDef.getGraphTemplate().isPeriodGraph()) {
            graphDataSource.sortBySamplesTimes(graphDef);
        }

        // On the event thread: mark busy, copy and fire, then clear busy. On any failure the
        // provider handles the error for the request's time range, and doneCopyAndFire is set in
        // every case.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    LogUtils.info(getClass(), "---- setData (the copyAndFire invokeLater part); setting setGraphAndMenuBusy to true " + getGraphIndexStr());
                    setGraphAndMenuBusy(true);
                    copyAndFire();

                    LogUtils.info(getClass(), Thread.currentThread().getName() + " Gui thread declares: "
                            + "***** has done copyAndFire *********" + getGraphIndexStr());
                    setGraphAndMenuBusy(false);

                } catch (Throwable t) {
                    // Out-of-memory errors get an extended log message with free and maximum
                    // memory; other errors get a shorter one.
                    if (t instanceof OutOfMemoryError) {
                        String lineSeparator = System.getProperty("line.separator");
                        LogUtils.error(getClass(),
                                "************* Out-of-Memory-Error -  in setData!!!!!!!!!! *****************"
                                + lineSeparator
                                + getGraphLogFullName()
                                + lineSeparator
                                + "Free memory: "
                                + Runtime.getRuntime().freeMemory() + lineSeparator
                                + "Total memory "
                                + Runtime.getRuntime().toString() + lineSeparator
                                + "Max memory "
                                + Runtime.getRuntime().maxMemory(), t);

                    } else {
                        LogUtils.error(getClass(), "in setData: Error!!!  " + getGraphLogFullName()
                                + " could not copy and fire because "
                                + t.getLocalizedMessage(), t);
                    }
                    if (t.getCause() != null) {
                        LogUtils.info(getClass(), "error cause is: " + t.getCause());
                    }
                    // The provider's current request supplies the start and end times passed to
                    // the error handler.
                    MonitorRequestDTO request = myDataProvider.getMyGraphRequest();
                    myDataProvider.handleFetchDataException(request.getStartUTCTime(), request.getEndUTCTime(), t);

                } finally {
                    LogUtils.info(getClass(), "---- in finally of setData (the copyAndFire invokeLater part); setting doneCopyAndFire to true " + getGraphIndexStr());
                    // Set in finally, so late busy=true tasks are dropped even when copyAndFire
                    // failed.
                    doneCopyAndFire = true;
                }
            }

        });
    }

    /**
     * Applies fetched data: copies backend data to real data, then inside the reportPanel lock
     * marks the request complete, fires the chart, sets the footer and flags, and notifies
     * waiters; the table is updated outside the lock. Errors are logged and rethrown to setData.
     */
    private void copyAndFire() throws Throwable {

        try {
            LogUtils.info(getClass(), Thread.currentThread().getName() + " thread: in copyAndFire, starting..." + getGraphIndexStr());

            // This local reads the field through the getter and hides the field for the rest of
            // the method.
            GraphView graphView = getGraphView();
            if (graphView == null) {
                LogUtils.info(getClass(), "graph view is still null");
                return;
            }

            if (graphDataSource == null) {
                LogUtils.info(getClass(), "graph datasource is already null");
                return;
            }

            // The copy happens before the lock is taken, so threads waiting on reportPanel wake
            // only after the real data is in place.
            graphDataSource.copyToRealData();

            synchronized (reportPanel) {
                LogUtils.info(getClass(), "in copyAndFire: going to set realDataWasSet to true");
                realDataWasSet = true;

                // Marking the previous request complete lets the provider treat the next request
                // as allowed.
                myDataProvider.setPreviousRequestComplete(true, getClass(), "in copyAndFire: ");
                LogUtils.info(getClass(), "in copyAndFire: going to fire event to chart");
                graphView.fireEventToChart(getDoAutomaticUnitCheck());

                // The footer reads sample times from the first model of the view's current view;
                // errors there are only logged.
                setChartFooter();

                // chartEventWasFired is raised only when the view allows chart events, so waiters
                // on that flag stay blocked for views that do not.
                if (graphView.isAllowChartEvent()) {
                    chartEventWasFired = true;
                    LogUtils.info(getClass(), "in copyAndFire: chart-event flag has been set.");
                } else {
                    LogUtils.info(getClass(), "in copyAndFire: chart-not-allowed; chart-event flag has NOT been set.");
                }

                LogUtils.info(getClass(), "going to NOTIFY all waiter on reportPanel");
                // Wakes all threads waiting on reportPanel so they can check realDataWasSet and
                // chartEventWasFired again.
                reportPanel.notifyAll();
            }

            // The table is updated after the lock is released, so waiters can go on before the
            // table refresh.
            graphView.fireEventToTableIfExists(getDoAutomaticUnitCheck());

        } catch (Throwable t) {
            LogUtils.error(getClass(), "error in copyAndFire", t);
            throw t;
        }

    }

    /**
     * Report path that takes ready-made GraphData instead of backend DTOs; it follows the same
     * order as copyAndFire and also records the result time range the first time it runs.
     */
    public void setReportDataAndFire(GraphData graphData, long resultStartTime, long resultEndTime) throws Throwable {

        try {
            LogUtils.info(getClass(), "in setReportDataAndFire" + getGraphIndexStr());

            GraphView graphView = getGraphView();
            if (graphView == null) {
                LogUtils.info(getClass(), "graph view is still null");
                return;
            }

            if (graphDataSource == null) {
                LogUtils.info(getClass(), "graph datasource is already null");
                return;
            }
            // The data is put straight into the real data; no backend copy step is needed here.
            graphDataSource.setRealData(graphData);

            synchronized (reportPanel) {
                LogUtils.info(getClass(), "in setReportDataAndFire: going to set realDataWasSet to true");
                realDataWasSet = true;
                myDataProvider.setPreviousRequestComplete(true, getClass(), "in setReportDataAndFire: ");
                LogUtils.info(getClass(), "in setReportDataAndFire: going to fire event to chart");
                graphView.fireEventToChart(getDoAutomaticUnitCheck());

                // Only a call made while both times are still 0 stores them, so later calls keep
                // the first range.
                if (resultDataStartTime == 0 && resultDataEndTime == 0){
                        setResultDataTimes(resultStartTime, resultEndTime);
                }

                setChartFooter();

                if (graphView.isAllowChartEvent()) {
                    chartEventWasFired = true;
                    LogUtils.info(getClass(), "in setReportDataAndFire: chart-event flag has been set.");
                } else {
                    LogUtils.info(getClass(), "in setReportDataAndFire: chart-not-allowed; " +
                            "chart-event flag has NOT been set.");
                }

                LogUtils.info(getClass(), "going to NOTIFY all waiter on reportPanel");
                reportPanel.notifyAll();
            }

            graphView.fireEventToTableIfExists(getDoAutomaticUnitCheck());

        } catch (Throwable t) {
            LogUtils.error(getClass(), "error in setReportDataAndFire", t);
            throw t;
        }

    }

    /**
     * Automatic unit checking is requested on the view's first fire and always for period graphs;
     * later fires of other graphs keep the current units.
     */
    private boolean getDoAutomaticUnitCheck() {

        if (graphView.isFirstFire()) {
            return true;
        }

        if (graphView.getGraphDef().isPeriodGraphDef()) {
            return true;
        }

        return false;
    }

    /**
     * Sets the chart-event flag to true under the reportPanel lock and wakes waiters, for callers
     * that fire the chart outside copyAndFire.
     */
    public void setChartEventFlag(boolean val) {

        LogUtils.info(getClass(), "going to change chart-event flag.");

        synchronized (reportPanel) {
            chartEventWasFired = true;
            LogUtils.info(getClass(), "chart-event flag has been set.");

            LogUtils.info(getClass(), "going to NOTIFY all waiter on reportPanel");
            reportPanel.notifyAll();
        }
    }

    /**
     * Sets realDataWasSet to true under the reportPanel lock and wakes all waiters on the panel.
     */
    public void setRealDataSetFlag(boolean val) {

        LogUtils.info(getClass(), "going to change realDataSet flag.");

        synchronized (reportPanel) {
            realDataWasSet = true;
            LogUtils.info(getClass(), "realDataSet flag has been set.");
            LogUtils.info(getClass(), "going to NOTIFY all waiter on reportPanel");
            reportPanel.notifyAll();
        }
    }

    /**
     * @return time period str
     */
    public String getCurrChartFooter() throws MonClientException {

        // Footer text "start TO end", taken from the first model of the current view; the elapsed
        // time is logged at debug level.
        long testTime = System.currentTimeMillis();

        GraphModel model =
                (GraphModel) getGraphView().getCurrentView().getMyModels().elementAt(0);

        String startStr;
        String lastSampleEndStr;

        TimeUtil monFormat = TimeUtil.getInstance();

        // TOD graphs use the stored result data range rather than model sample times.
        if (graphDef.isTODgraphType()) { // cont graph TOD
            startStr = monFormat.formatUtcTimeToStr(getResultDataStartTime());
            lastSampleEndStr = monFormat.formatUtcTimeToStr(getResultDataEndTime());

        } else {

            // Continuous graphs span from the first sample's end to the last sample's end; fixed
            // graphs show only the last sample, from its start to its end.
            if (model instanceof GraphContModel) { // Cont graph
                startStr = monFormat.formatUtcTimeToStr(model.getFirstSampleEndTime());
                lastSampleEndStr = monFormat.formatUtcTimeToStr(model.getLastSampleEndTime());
            } else { // FIX graph
                startStr = monFormat.formatUtcTimeToStr(model.getLastSampleStartTime());
                lastSampleEndStr = monFormat.formatUtcTimeToStr(model.getLastSampleEndTime());
            }
        }

        // 95% percentile
        if (graphDef.getGraphTemplate().is95PercentileGraph()) {
            startStr = monFormat.formatUtcTimeToStr(getResultDataStartTime());
            lastSampleEndStr = monFormat.formatUtcTimeToStr(getResultDataEndTime());
        }

        String footer = startStr + "  " + MonLabels.TO + "  " + lastSampleEndStr;
        // For continuous graphs whose start and end format to the same string, the footer becomes
        // that single time, e.g. one sample gives just its end time.
        if (model instanceof GraphContModel) {
            if (startStr.equals(lastSampleEndStr)) {
                footer = lastSampleEndStr;
            }
        }
        LogUtils.debug(getClass(), "getCurrChartFooter took " + (System.currentTimeMillis() - testTime));
        return footer;

    }

    /**
     * Start part of the footer, using the same model choice as getCurrChartFooter but without the
     * TOD and 95-percentile overrides.
     */
    public String getCurrChartFooterStart() throws MonClientException {

        long testTime = System.currentTimeMillis();

        GraphModel model =
                (GraphModel) getGraphView().getCurrentView().getMyModels().elementAt(0);

        String startStr;

        TimeUtil monFormat = TimeUtil.getInstance();

        if (model instanceof GraphContModel) { // Cont graph

            startStr = monFormat.formatUtcTimeToStr(model.getFirstSampleEndTime());
        } else { // FIX graph
            startStr = monFormat.formatUtcTimeToStr(model.getLastSampleStartTime());
        }

        LogUtils.debug(getClass(), "getCurrChartFooterStart took " + (System.currentTimeMillis() - testTime));
        return startStr;
    }

     /**
      * End part of the footer; every graph type uses the last sample's end time.
      */
     public String getCurrChartFooterEnd() throws MonClientException {

        long testTime = System.currentTimeMillis();

        GraphModel model =
                (GraphModel) getGraphView().getCurrentView().getMyModels().elementAt(0);

        String lastSampleEndStr;

        TimeUtil monFormat = TimeUtil.getInstance();

        lastSampleEndStr = monFormat.formatUtcTimeToStr(model.getLastSampleEndTime());

        LogUtils.debug(getClass(), "getCurrChartFooterEnd took " + (System.currentTimeMillis() - testTime));
        return lastSampleEndStr;
    }


    /**
     * Footer errors are logged at info level and swallowed, so a missing model does not stop data
     * delivery.
     */
    private void setChartFooter() {
        try {
            getGraphView().getChartPanel().setChartFooter(getCurrChartFooter());
        } catch (Exception e) {
            LogUtils.info(getClass(), "problem in setting chart footer, because " + e.getMessage());
        }
    }

    /**
     * ReportObjIf implementation - does nothing for graphs.
     */
    @Override
    public void saveToFile() {
    }

    /**
     * Generates a report name according to graph objects targets.
     */
    @Override
    public String getReportName() {
        // Targets longer than 70 characters are cut to 70 plus "...", e.g. a 100-character target
        // string gives 73 characters.
        String targetsStr = graphDefUtil.constructHeaderTargetStr(graphDef);
        if (targetsStr.length() > 70) {
            targetsStr = targetsStr.substring(0, 70) + "...";
        }
        return targetsStr;
    }

    @Override
    public void close() {

        // Stops updates and cleans the provider at once; the graph's own clean() runs later, from
        // setData, when it finds that a stop was requested.
        LogUtils.info(getClass(), "in close: will see to stop threads (later) and close (immediately)" + getGraphIndexStr());

        stopUpdateAndThreads();

    }

    private void stopUpdateAndThreads() {
        // stopUpdate does nothing here; subclasses supply the real behavior.
        stopUpdate();
        myDataProvider.clean();
    }

    public void clean() {

        LogUtils.info(getClass(), "cleaning all graph's stuff now..." + getGraphIndexStr());

        // Each reference is released in turn; the data source and view are cleaned before their
        // references are set to null. Calls made after this through graphDef or graphView throw
        // NullPointerException.
        myDataProvider = null;

        graphDef = null;

        graphDataSource.clean();
        graphDataSource = null;

        graphView.clean();
        graphView = null;

        graphLog = null;

        NppResultDTO = null;

        LogUtils.info(getClass(), "finished cleaning graph.\n");
    }

    public GraphDef getGraphDef() {
        return graphDef;
    }

    public GraphView getGraphView() {
        return graphView;
    }

    public GraphDataSource getGraphDataSource() {
        return graphDataSource;
    }

    public long getCurrentUpdateRate() {
        return currentUpdateRate;
    }

    public void setCurrentUpdateRate(long l) {
        currentUpdateRate = l;
    }

    /**
     * Null-safe because clean() may already have released the provider.
     */
    public boolean isInUpdateMode() {
        if (myDataProvider == null) {
            return false;
        }
        return myDataProvider.isInUpdateMode();
    }

    public boolean isCurrTimeLastRequest() {
        return myDataProvider.isCurrTimeLastRequest();
    }

    public boolean isLateEnough() {
        return myDataProvider.isLateEnough();
    }

    /**
     * Batches the chart, changes the maximum number of points shown without scrolling, refires
     * with unit checking and adds a scroller if one is now needed; errors are only logged.
     * morePointsInView has the same body.
     */
    public void lessPointsInView(int val) {

        try {

            graphView.getChartPanel().setChartBatched(true);

            graphView.getChartPanel().adjustMaxAllowedUnscrolledPoint(val);

            boolean doAutomaticUnitCheck = true;
            graphView.fireEventToChart(doAutomaticUnitCheck);

            if (graphView.getChartPanel().isScrollerNeeded()) {
                graphView.getChartPanel().addScroller();
            }
        } catch (Throwable t) {
            LogUtils.error(getClass(), t.getMessage(), t);
        }

    }

    /**
     * Same steps as lessPointsInView; which way the view changes depends only on the value passed
     * to adjustMaxAllowedUnscrolledPoint.
     */
    public void morePointsInView(int val) {

        try {

            graphView.getChartPanel().setChartBatched(true);

            graphView.getChartPanel().adjustMaxAllowedUnscrolledPoint(val);

            boolean doAutomaticUnitCheck = true;
            graphView.fireEventToChart(doAutomaticUnitCheck);

            if (graphView.getChartPanel().isScrollerNeeded()) {
                graphView.getChartPanel().addScroller();
            }
        } catch (Throwable t) {
            LogUtils.error(getClass(), t.getMessage(), t);
        }

    }

    /**
     * Clears the shown data and queues a backward request with the provider; new data arrives
     * later through setData. The chart is batched during the reset and revalidated afterwards.
     */
    public void goBackward() {

        try {
            LogUtils.info(getClass(), "going backward" + getGraphIndexStr());
            graphView.getChartPanel().getChart().setBatched(true);
            graphDataSource.resetData();
            myDataProvider.addBackwardRequest(graphDef);

            graphView.getChartPanel().getChart().setBatched(false);
            graphView.getChartPanel().revalidate();

        } catch (Exception e) {
            LogUtils.error(getClass(), e.getMessage(), e);
        }

    }

    /**
     * Mirror of goBackward with a forward request.
     */
    public void goForward() {

        try {
            LogUtils.info(getClass(), "going forward" + getGraphIndexStr());

            graphView.getChartPanel().getChart().setBatched(true);
            graphDataSource.resetData();
            myDataProvider.addForwardRequest(graphDef);
            graphView.getChartPanel().getChart().setBatched(false);
            graphView.getChartPanel().revalidate();

        } catch (Exception e) {
            LogUtils.error(getClass(), e.getMessage(), e);
        }
    }

    /**
     * @return first visible sample end time
     */
    public long getFirstSampleEndTime() throws MonClientException {

        // All sample-time getters read the first model of the view's current view and throw if the
        // view is not built.
        GraphModel model =
                (GraphModel) getGraphView().getCurrentView().getMyModels().elementAt(0);

        return model.getFirstSampleEndTime();
    }

    /**
     * @return first visible sample start time
     */
    public long getFirstSampleStartTime() throws MonClientException {

        GraphModel model =
                (GraphModel) getGraphView().getCurrentView().getMyModels().elementAt(0);

        return model.getFirstSampleStartTime();
    }

    /**
     * @return last visible sample end time
     */
    public long getLastSampleEndTime() throws MonClientException {
        GraphModel model =
                (GraphModel) getGraphView().getCurrentView().getMyModels().elementAt(0);

        return model.getLastSampleEndTime();
    }


    /**
     * @return last visible sample end time for model that gathered data from backend
     */
    public long getBackDataLastSampleEndTime() throws MonClientException {
        GraphModel model =
                (GraphModel) getGraphView().getCurrentView().getMyModels().elementAt(0);

        return model.getBackDataLastSampleEndTime();
    }

    /**
     * Range for a drill-down graph: visible first sample start to last sample end, or the stored
     * result range for TOD detail graphs.
     */
    public TimeAndResolutionObj getTimeAndResObjForDrillDownGraph()
            throws MonClientException {

        TimeAndResolutionObj timeAndResObj = new TimeAndResolutionObj();

        if (!graphDef.isTODgraphDetails()) {
            timeAndResObj.setStartTime(getFirstSampleStartTime());
            long endTime = getLastSampleEndTime();
            timeAndResObj.setEndTime(endTime);
        } else { //TOD graph
            timeAndResObj.setStartTime(getResultDataStartTime());
            timeAndResObj.setEndTime(getResultDataEndTime());
        }

        //we want that drill down graph will hold at least 30 seconds (for live)
        if (graphDef.getResolutionType().getValue() == AggregationResType.AggregationResTypeConstants.LEVEL_0_VALUE) {
            // At level-0 resolution the start moves back 1000 ms at a time until the span reaches
            // 30000 ms; e.g. start 100000 and end 112500 need 18 steps, giving start 82000 and a
            // span of 30500.
            while (timeAndResObj.getEndTime() - timeAndResObj.getStartTime() < 30000) {
                timeAndResObj.setStartTime(timeAndResObj.getStartTime() - 1000);
            }
        }

        return timeAndResObj;

    }

    public boolean isGraphBusy() {
        return isGraphBusy;
    }

    /**
     * Asks the data source's graph data; this throws after clean() because the data source is
     * null.
     */
    public boolean isGraphEmpty() {
        return graphDataSource.getGraphData().isEmpty();
    }

    /**
     * Stores the flag and updates the busy symbols; nothing is drawn when the view or chart panel
     * is missing, and the table is updated only in display mode 2 when it exists.
     */
    public void setGraphBusy(boolean busy) {

        isGraphBusy = busy;

        if ((graphView != null) && (graphView.getChartPanel() != null)) {
            graphView.getChartPanel().showGraphBusySymbol(busy);

            if (getGraphDef().getChartTableDisplayMode() == 2) {
                if (graphView.getTablePanel() != null) {
                    graphView.getTablePanel().showGraphBusySymbol(busy);
                }
            }
        }
    }

    /**
     * Runs on the event thread. Showing always sets the label and header tooltip; hiding happens
     * only if a label is visible. The table label follows in display mode 2.
     */
    public void showErrorLabel(final boolean isShow, final String myMsgType) {

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                LogUtils.debug(getClass(), Thread.currentThread().getName() + ": in GraphObj showErrorLabel with value: "
                        + isShow + " ,errorLabelVisible: " + errorLabelVisible + " " + getGraphIndexStr());

                boolean isTable = false;

                if (getDisplayMode() == 2) {
                    isTable = true;
                }

                if (isShow) {
                    // The chart is marked as changed before the label changes so it repaints.
                    graphView.getChartPanel().setChartChangedForRepaint(true);
                    graphView.getChartPanel().showErrorLabel(true, myMsgType);
                    graphView.getChartPanel().setHeaderTooltip();

                    errorLabelVisible = true;

                    if (isTable) {
                        graphView.getTablePanel().showErrorLabel(isShow, myMsgType);
                    }
                } else {
                    if (errorLabelVisible) {
                        graphView.getChartPanel().setChartChangedForRepaint(true);
                        graphView.getChartPanel().showErrorLabel(false, myMsgType);

                        errorLabelVisible = false;

                        if (isTable) {
                            graphView.getTablePanel().showErrorLabel(isShow, myMsgType);
                        }
                    }
                }
            }
        });
    }

    public boolean isGraphSelected() {
        return isGraphSelected;
    }

    public void setGraphSelected(boolean b) {
        isGraphSelected = b;
    }

    @Override
    public void setSelected(boolean selected) {
        setGraphSelected(selected);
    }


    public boolean isContGraph() {
        return getGraphDef().getGraphTemplate().isContGraph();
    }

    public Color getBasicGraphColor() {
        return basicGraphColor;
    }

    public Color getChartAreaColor() {
        return chartAreaColor;
    }

    public void setChartAreaColor(Color chartAreaColor) {
        this.chartAreaColor = chartAreaColor;
    }

    @Override
    public Integer getHostingAppType() {
        return hostingAppType;
    }

    public ReportPanel getReportPanel() {
        return reportPanel;
    }

    public boolean isChartEventWasFired() {
        return chartEventWasFired;
    }

    public boolean isChartDataEmpty() {
        return graphDataSource.getGraphData().isEmpty();
    }

    @Override
    public int getDisplayMode() {
        return graphDef.getChartTableDisplayMode();
    }

    @Override
    public ExportableChart getExportableChart() throws ReportDocException {
        // Throws ReportDocException when the report panel does not allow a chart.
        if (reportPanel.isAllowChart()) {
            return getGraphView().getChartPanel().getExportableChart();
        } else {
            throw new ReportDocException("This report does not support chart display.");
        }

    }

    /**
     * Holds tableData, header labels.
     */
    @Override
    public TableExportData[] getTableData() {
        // Delegates to the view; the result describes the table data and header labels.
        return graphView.getTableExportData();
    }

    public boolean isShowAllOthers() {
        return graphDef.getDisplayDef().isShowAllOthers();
    }

    public boolean isShowValuesInLegends() {
        return graphDef.getDisplayDef().isShowValuesInLegends();
    }

    public boolean isShowLegends() {
        return graphDef.getDisplayDef().isShowLegends();
    }

    public boolean isShowGrid() {
        return graphView.getChartPanel().isGridVisible();
    }

    /**
     * Stores the choice in the definitions, updates the chart panel and refires without unit
     * checking; fire errors are logged, not thrown.
     */
    public void showAllOthers(boolean show) {

        graphDef.getDisplayDef().setShowAllOthers(show);
        graphView.getChartPanel().showAllOthers(show);

        try {
            boolean doAutomaticUnitCheck = false;
            graphView.fireEventToChart(doAutomaticUnitCheck);
        } catch (Throwable t) {
            LogUtils.error(getClass(), t.getMessage(), t);
        }

    }

    /**
     * Refires so the legends are rebuilt with the new setting; errors go to the caller.
     */
    public void showValuesInLegends(boolean show) throws Exception {
        graphDef.getDisplayDef().setShowValuesInLegends(show);

        boolean doAutomaticUnitCheck = false;
        graphView.fireEventToChart(doAutomaticUnitCheck);
    }

    public void showFullXnamesInStackBars(boolean show) throws Exception {
        graphDef.getDisplayDef().setShowFullXnamesInStackBars(show);
        boolean doAutomaticUnitCheck = false;
        graphView.fireEventToChart(doAutomaticUnitCheck);
    }

    /**
     * Unlike the other toggles, this one does not refire the chart.
     */
    public void showLegends(boolean show) {
        graphView.getChartPanel().showLegends(show);
        graphDef.getDisplayDef().setShowLegends(show);
    }

    // graphDef is the 'single truth' here
    public void showGrid(boolean show) {

        // The chart panel is updated first, then the choice is stored in the display definitions
        // as a boxed Boolean.
        graphView.getChartPanel().setAxisGrid(show);
        Boolean isGrid = (show) ? Boolean.TRUE : Boolean.FALSE;
        graphDef.getDisplayDef().setShowGrid(isGrid);
    }

    @Override
    public Object getClonedReportDefinitions() throws CloneNotSupportedException {
        // Clones the definitions so the copy can be changed without changing this graph.
        return graphDef.clone();
    }

    /**
     * Lets the chart panel refresh itself after a resize.
     */
    @Override
    public void hasBeenResized() {

        // Delegates to the chart panel; this throws if the view was released by clean().
        getGraphView().getChartPanel().hasBeenResized();
    }

    public boolean isErrorLabelVisible() {
        return errorLabelVisible;
    }

    /**
     * Suffix added to log lines so messages from several graphs can be told apart.
     */
    public String getGraphIndexStr() {
        return " (graph no. " + reportPanel.getGraphIndex() + ") ";
    }

    public String getGraphLogFullName() {
        return " ( graph no. " + reportPanel.getGraphIndex() + "; " + this.getReportName() + " ) ";
    }

    /**
     * Maps the known hosting types to log labels; unknown values give "undefined", and a null
     * argument throws NullPointerException when it is unboxed.
     */
    private String getHostingAppStr(Integer hostingAppInt) {
        String hostingAppStr = "undefined";

        int val = hostingAppInt.intValue();

        if (17 == val) {
            hostingAppStr = "Favorite View";
        } else if (16 == val) {
            hostingAppStr = "long-term mon";
        } else if (28 == val) {
            hostingAppStr = "mobile mon";

        } else if (15 == val) {
            hostingAppStr = "real-time mon";
        }

        return hostingAppStr;
    }

    /**
     * Determine whether legend uos (units of series) is needed.
     *
     * @return true if uos label is relevant
     */
    public boolean getIsRelevantLegendType() {

        // Continuous rule-subject graphs need the units label unless the subject value is 0 or 1,
        // and continuous non-rule graphs never do. Other graphs must use a PeriodGraphDef, or the
        // result is false.
        boolean isRuleSubject = getGraphDef().getSubjectType().isRule();

        if (isRuleSubject && isContGraph()) {

            int subjectVal = graphDef.getSubjectType().getValue();

            if ((subjectVal == 0)
                    || (subjectVal == 1)) {
                return false;
            } else {
                return true;
            }
        } else if ((!isRuleSubject) && isContGraph()) {
            return false;
        }

        PeriodGraphDef mostActiveDef = null;

        if (getGraphDef() instanceof PeriodGraphDef) {
            mostActiveDef = (PeriodGraphDef) getGraphDef();
        } else {
            return false;
        }

        // A rule subject whose value is not 0 gives true before the distributor and splitter are
        // checked.
        if (isRuleSubject) {
            int subjectVal = graphDef.getSubjectType().getValue();
            if ((subjectVal != 0)
                    || (subjectVal == 1)) {
                return true;
            }
        }

        // A rule distributor with a value other than 1, or a rule splitter with a value other than
        // 3, gives true; e.g. a non-rule subject with a null distributor and a rule splitter of
        // value 3 gives false.
        if (mostActiveDef.getDistributorType() != null) {
            if (mostActiveDef.getDistributorType().isRule()) {
                int distribVal = mostActiveDef.getDistributorType().getValue();
                if (distribVal != 1) {
                    return true;

                }
            }
        }
        if (mostActiveDef.getSplitterType() != null) {
            if (mostActiveDef.getSplitterType().isRule()) {
                int splitterVal = mostActiveDef.getSplitterType().getValue();
                if (splitterVal != 3) {
                    return true;
                }
            }
        }

        return false;
    }

    private void setDeltaToServerTime() throws MonClientException {
        // The local time is read before the server call, so the call's delay is part of the
        // measured difference.
        CurrentTimeDTO localDto = new CurrentTimeDTO(); // loads local current time
        long localCurrentUtc = localDto.getCurrentLongUtc();
        try {
            // A failed server time query ends the constructor with MonClientException.
            long serverCurrentUtc = TimeUtil.getInstance().getServerUtcCurrentTime();

            LogUtils.info(getClass(), "local UTC string: " + localDto.getCurrentUTCStr());

            /* we want accurate to seconds, for we are preserving from-times (sec. accurate) and not real milisec. times */
            deltaToServerTime = (1000 * (Math.round((localCurrentUtc - serverCurrentUtc) / 1000.0)));

            LogUtils.info(getClass(), "serverUtc: " + serverCurrentUtc);
            LogUtils.info(getClass(), "local utc: " + localCurrentUtc);
            LogUtils.info(getClass(), "delta (round) to utcServer for this graph was set to: " + deltaToServerTime);

        } catch (Throwable t) {
            LogUtils.error(getClass(), "Cannot find out the server time", t);
            throw new MonClientException("Cannot find out the server time, because " + t.getMessage());
        }
    }

    /**
     * @return the servers time delta value (millisec., round to last second)
     */
    public long getDeltaToServerTime() {

        return deltaToServerTime;

    }

    /**
     * Waits until the report graphics are completed.
     *
     * @return true iff graphobj parent is a WorkPane
     */
    public boolean isGui() {

        // Blocks with no timeout while the graphics status is 0, so setReportGraphicStatus must be
        // called from another thread; afterwards the result is whether the display panel lies
        // inside a WorkPane. Any Throwable, including interruption, gives false.
        try {
            LogUtils.info(getClass(), Thread.currentThread().getName()
                    + " thread: in isGui(); attending to enter a synchronized block on status. "
                    + getGraphIndexStr());
            synchronized (reportGraphicStatus) {
                while (reportGraphicStatus.getGraphicsStatus() == 0) {
                    LogUtils.info(getClass(), Thread.currentThread().getName()
                            + " thread: in GraphObj isGui(): reportPanel not completed, so waiting on graphicsStatus... "
                            + getGraphIndexStr());
                    // wait() releases the status lock, so setReportGraphicStatus can enter and
                    // notify.
                    reportGraphicStatus.wait();
                }
            }
            LogUtils.info(getClass(), Thread.currentThread().getName()
                    +" thread: in GraphObj isGui(): reportPanel completed, checking now if parent is workPane: "
                    + getGraphIndexStr());
            boolean isParentWorkPane = isParentIsWorkPane();
            if (isParentWorkPane) {
                return true;
            }
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error on checking isGui", t);
            return false;
        }
        return false;
    }

    /**
     * Used by isGui
     *
     * @return true if parent is workPane
     */
    public boolean isParentIsWorkPane() {

        Component comp = null;
        try {
            // A null display panel, which also results from any error in getDisplayPanel, counts
            // as not in a WorkPane.
            comp = getDisplayPanel();

            if (comp == null) {
                return false;
            }

            boolean isParentWorkPane = false;

            // Walks up the parent chain and stops at the first WorkPane found.
            while (comp.getParent() != null) {

                LogUtils.debug(getClass(), comp.toString());

                if (comp instanceof WorkPane) {
                    isParentWorkPane = true;
                    break;
                }

                comp = comp.getParent();
            }

            return isParentWorkPane;

        } catch (Throwable t) {
            LogUtils.info(getClass(), "in isParentIsWorkPane; concluding that NOT isGui stopped, because " + t.getMessage());
            return false;
        }

    }

    @Override
    public String getReportType() {
        // The report type is the template name of the graph definitions.
        return graphDef.getGraphTemplate().getGraphTemplateName();
    }

    protected boolean isPreviousRequestComplete() {
        // Delegates to the provider, which copyAndFire and setReportDataAndFire update.
        return myDataProvider.isPreviousRequestComplete();
    }

    public boolean isRealDataWasSet() {
        return realDataWasSet;
    }

    public GraphDataProvider getMyDataProvider() {
        return myDataProvider;
    }

    public long getResultDataStartTime() {
        return resultDataStartTime;
    }

    public long getResultDataEndTime() {
        return resultDataEndTime;
    }

    /**
     * Sets both times without conditions, unlike setReportDataAndFire, which stores them only
     * while both are 0.
     */
    public void setResultDataTimes(long start, long end) {
        resultDataStartTime = start;
        resultDataEndTime = end;
    }

    @Override
    public ReportProcessingStatus getReportProcessingStatus() {
        // Taken from the report panel, not kept by the graph.
        return reportPanel.getReportProcessingStatus();
    }

    public void toggleSerie(ChartDataViewSeries serie) {
        // Delegates showing or hiding of one series to the chart panel.
        graphView.getChartPanel().toggleSerie(serie);
    }

    /**
     * Builds a fixed result of six percentile subjects on one link definer, each with one sample.
     * The first statistic value decreases by 100000000 per element and the second increases by
     * 200. The request must list at least two statistic types.
     */
    public static  MonitorResultDTO testCreatePercentileResult(MonitorRequestDTO request) {

        // THIS IS FOR TESTING ONLY
        MonitorResultDTO myTestResult = new MonitorResultDTO();

        myTestResult.setDataStartTime(1196233200000L);
        myTestResult.setDataEndTime(1196251199000L);

        Subject[] testSubjects = new Subject[6];

        SubjectType subjectType = SubjectType.VC;
        LinkDefiner linkDefiner = new LinkDefiner(3, 1, 1, 2, "TestElement",
                "myNE,myLine,myPipe");
        testSubjects[0] = new Subject(subjectType,
                new PercentileDefiner(linkDefiner, PercentileType.GROUP_95_100));
        testSubjects[1] = new Subject(subjectType,
                new PercentileDefiner(linkDefiner, PercentileType.GROUP_90_100));
        testSubjects[2] = new Subject(subjectType,
                new PercentileDefiner(linkDefiner, PercentileType.GROUP_75_100));
        testSubjects[3] = new Subject(subjectType,
                new PercentileDefiner(linkDefiner, PercentileType.GROUP_50_100));
        testSubjects[4] = new Subject(subjectType,
                new PercentileDefiner(linkDefiner, PercentileType.GROUP_10_100));
        testSubjects[5] = new Subject(subjectType,
                new PercentileDefiner(linkDefiner, PercentileType.GROUP_5_100));

        for (int i = 0; i < 6; i++) {
            MonitorElementResultDTO testElement =
                    new MonitorElementResultDTO();
            testElement.setSubject(testSubjects[i]);
            MonitorStatisticSampleDTO testSample =
                    new MonitorStatisticSampleDTO();
            testSample.setStartUTCTime(1196233200000L);
            testSample.setEndUTCTime(1196251199000L);
            MonitorStatisticDTO testStatistic =
                    new MonitorStatisticDTO();
            testStatistic.setSubject(testSubjects[i].getType(),
                    testSubjects[i].getDefiner());
            testStatistic.setStatisticTypeValue(request.getStatisticTypeArray()[0],
                    new Long(1335255045 - i * 100000000));
            testStatistic.setStatisticTypeValue(request.getStatisticTypeArray()[1],
                    new Integer(2000 + i * 200));
            testSample.setMonitorStatistic(testStatistic);
            testElement.setMonitorStatisticSample(testSample);
            myTestResult.addMonitorElementResult(testElement);
        }
        LogUtils.debug(GraphObj.class, myTestResult.toString());
        return myTestResult;
    }

    /**
     * Same shape as testCreatePercentileResult but with ten protocol subjects; the request again
     * must list at least two statistic types.
     */
    public static MonitorResultDTO testCreatePercentileProtocolResult(MonitorRequestDTO request) {

        // THIS IS FOR TESTING ONLY
        MonitorResultDTO myTestResult = new MonitorResultDTO();

        myTestResult.setDataStartTime(1196233200000L);
        myTestResult.setDataEndTime(1196251199000L);

        SubjectType subjectType = SubjectType.PROTOCOL;

        Subject[] testSubjects = new Subject[10];
        testSubjects[0] = new Subject(subjectType,
                new ProtocolDefiner(0, 21, "FTP", "FTP"));
        testSubjects[1] = new Subject(subjectType,
                new ProtocolDefiner(0, 22, "HTTP", "HTTP"));
        testSubjects[2] = new Subject(subjectType,
                new ProtocolDefiner(0, 23, "MUTE", "MUTE"));
        testSubjects[3] = new Subject(subjectType,
                new ProtocolDefiner(0, 24, "HTTPS", "HTTPS"));
        testSubjects[4] = new Subject(subjectType,
                new ProtocolDefiner(0, 25, "RTSP", "RTSP"));
        testSubjects[5] = new Subject(subjectType,
                new ProtocolDefiner(0, 26, "DNS", "DNS"));
        testSubjects[6] = new Subject(subjectType,
                new ProtocolDefiner(0, 27, "ICQ", "ICQ"));
        testSubjects[7] = new Subject(subjectType,
                new ProtocolDefiner(0, 28, "KASA", "KASA"));
        testSubjects[8] = new Subject(subjectType,
                new ProtocolDefiner(0, 29, "YAHOO", "YAHOO"));
        testSubjects[9] = new Subject(subjectType,
                new ProtocolDefiner(0, 30, "CHAT", "CHAT"));

        for (int i = 0; i < 10; i++) {
            MonitorElementResultDTO testElement =
                    new MonitorElementResultDTO();
            testElement.setSubject(testSubjects[i]);
            MonitorStatisticSampleDTO testSample =
                    new MonitorStatisticSampleDTO();
            testSample.setStartUTCTime(1196233200000L);
            testSample.setEndUTCTime(1196251199000L);
            MonitorStatisticDTO testStatistic =
                    new MonitorStatisticDTO();
            testStatistic.setSubject(testSubjects[i].getType(),
                    testSubjects[i].getDefiner());
            testStatistic.setStatisticTypeValue(request.getStatisticTypeArray()[0],
                    new Long(1335255045 - i * 100000000));
            testStatistic.setStatisticTypeValue(request.getStatisticTypeArray()[1],
                    new Integer(2000 + i * 200));
            testSample.setMonitorStatistic(testStatistic);
            testElement.setMonitorStatisticSample(testSample);
            myTestResult.addMonitorElementResult(testElement);
        }
        LogUtils.debug(GraphObj.class, myTestResult.toString());
        return myTestResult;
    }

    /**
     * One percentile subject with one bandwidth statistic; unlike the other test builders it needs
     * no request.
     */
    public static  MonitorResultDTO testCreate95PercentileResult() {

        // THIS IS FOR TESTING ONLY
        MonitorResultDTO myTestResult = new MonitorResultDTO();

        myTestResult.setDataStartTime(1196233200000L);
        myTestResult.setDataEndTime(1196251199000L);

        Subject[] testSubjects = new Subject[1];

        SubjectType subjectType = SubjectType.VC;
        LinkDefiner linkDefiner = new LinkDefiner(3, 1, 1, 2, "TestElement",
                "myNE,myLine,myPipe");
        testSubjects[0] = new Subject(subjectType,
                new PercentileDefiner(linkDefiner, PercentileType.PERCENTILE_95));

        for (int i = 0; i < 1; i++) {
            MonitorElementResultDTO testElement =
                    new MonitorElementResultDTO();
            testElement.setSubject(testSubjects[i]);
            MonitorStatisticSampleDTO testSample =
                    new MonitorStatisticSampleDTO();
            testSample.setStartUTCTime(1196233200000L);
            testSample.setEndUTCTime(1196251199000L);
            MonitorStatisticDTO testStatistic =
                    new MonitorStatisticDTO();
            testStatistic.setSubject(testSubjects[i].getType(),
                    testSubjects[i].getDefiner());
            testStatistic.setStatisticTypeValue(StatisticType.PERCENTILE_BANDWIDTH,
                    new Integer(1335255045 - i * 100000000));
            testSample.setMonitorStatistic(testStatistic);
            testElement.setMonitorStatisticSample(testSample);
            myTestResult.addMonitorElementResult(testElement);
        }
        LogUtils.debug(GraphObj.class, myTestResult.toString());
        return myTestResult;
    }

    public GraphData getClonedData() throws Throwable {
        // Casts the cloned graph data, so callers get a separate GraphData object.
        return (GraphData) getGraphDataSource().getGraphData().clone();
    }

    public Vector<Vector> getGraphErrorLogVec() {
        // The graph log is refreshed from the provider's log before it is returned.
        updateGraphLog();
        return graphLog;
    }

    public ReportGraphicsStatus getReportGraphicStatus() {
        return reportGraphicStatus;
    }

    public void setReportGraphicStatus(byte status) {

        LogUtils.info(getClass(), "in setReportGraphicStatus; attending to enter a synchronized block on status.");

        synchronized (reportGraphicStatus) {
            // Setting the status and notifying under the same lock wakes threads blocked in isGui.
            reportGraphicStatus.setGraphicsStatus(status);
            LogUtils.info(getClass(), "reportGraphicsStatus has been set to " + status);
            LogUtils.info(getClass(), "going to NOTIFY all waiter on reportGraphicsStatus");
            reportGraphicStatus.notifyAll();

        }

    }

    // copies the provider's log entries into the graph log
    private void updateGraphLog() {

        LogUtils.info(getClass(), "updating graph log according provider log..");

        // Locks the provider log, then the graph log, and refills the graph log with the
        // provider's entries; code that takes both locks in the opposite order could deadlock with
        // this.
        Vector<Vector> providerVec = myDataProvider.getLogVec();

        synchronized (providerVec) {
            synchronized (graphLog) {
                graphLog.removeAllElements();

                for (int i = 0; i < providerVec.size(); i++) {
                    graphLog.addElement(providerVec.elementAt(i));
                }

                graphLog.notifyAll();
            }
            providerVec.notifyAll();
        }

    }


    public void showErrorsLog() {
        getGraphView().openGraphErrorLog();
    }

    public boolean isErrorLogEmpty() {
        // Reads the provider's log directly, so the result does not depend on whether
        // updateGraphLog has run.
        return myDataProvider.getLogVec().isEmpty();
    }

    private void initSpecificHostDependantFeatures(Integer hostingAppInt) {

        int val = hostingAppInt.intValue();

        // For hosting type 17 legends are turned off in the display definitions.
        if (17 == val) {

            graphDef.getDisplayDef().setShowLegends(false);
        }

    }

    @Override
    public MonitorResultDTO getNppResultDTO() {
        // Returns whatever setResult stored last, or null before any call and after clean().
        return NppResultDTO;
    }

}
