/*
 * Hosts a wizard dialog that builds a new report definition or edits a clone of an existing one,
 * showing one panel at a time in a center container between a header pane and a button bar. The
 * report, graph, details and schedule definitions sit in static fields, so every instance shares
 * them and they outlive a single dialog. Each time a panel is shown, a fresh manager is built over
 * the matching definition and loaded into the panel. On leaving a valid panel, the panel writes to
 * its manager and the manager writes back to the definitions, with graph managers also replacing
 * the report's graph definition. The dialog also listens to graph configuration changes from three
 * panels to switch the header icon, and callers read the outcome through canSaveReport, getReport
 * and isNewReport.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.report.ReportDef;
import com.brivilio.nms.client.data.report.RptConsts;
import com.brivilio.nms.client.data.report.RptDetailsDef;
import com.brivilio.nms.client.data.report.RptScheduleDef;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.client.ui.mon.factory.open.MonGraphsTmplts;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.ElemSelectionType;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssue;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.WorkGraphDef;
import com.brivilio.nms.client.ui.mon.props.display.DisplayGraphdefPanel;
import com.brivilio.nms.client.ui.mon.props.display.DisplayGraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.ElementsGraphdefPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ElementsGraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.scope.BasicScopeGraphdefPanel;
import com.brivilio.nms.client.ui.mon.props.scope.ScopeGraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.props.time.TimeGraphdefPanel;
import com.brivilio.nms.client.ui.mon.props.time.TimeGraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.props.view.GraphConfigListenerIfc;
import com.brivilio.nms.client.ui.mon.props.view.MonDefTabbedPane;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.NGraphTypeMgr;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.RptIdMgr;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.ScheduleMgr;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.SummaryMgr;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.TargetMgr;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.WizGraphMgrI;
import com.brivilio.nms.client.ui.report.view.wiz.mgr.WizMgrI;
import com.brivilio.nms.client.ui.tree.view.reports.ReportsTreePanel;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.SubjectType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JDialog;

/**
 * Main Report Wizard dialog. The dialog contains:
 * 1. A container of wizard panels.
 * 2. A button bar at the bottom side of the dialog.
 * 3. A header panel at the top, with title, subtitle and icon.
 */

public class RptWizardDlg extends JDialog implements GraphConfigListenerIfc {
    /**
     * Only the report wizard mode builds or clones a report definition; any other value leaves
     * the static definitions from the previous wizard in place.
     */
    private int iWizardMode = RptConsts.REPORT_WIZARD_MODE;
    /**
     * Set to true only by closeReportForSaving; cancelDialog leaves it false, which is how a
     * caller tells a save from a cancel.
     */
    private boolean bCanSaveReport = false;

    // Containers
    private PanelContainer panelContainer = null;

    // Header
    private HeaderPane headerPane = null;

    // Button Bar
    private ButtonBar buttonBar = null;

    // Panels
    private RptIdPanel rptIdPanel = null;
    /**
     * Each panel field is created once in buildNewPanels and mapped from its RptConsts id by
     * panelIdToNewPanel; all stay null if the constructor fails before buildPanels runs.
     */
    private TargetPanel targetPanel = null;
    private TimeGraphdefPanel timePanel = null;
    private SchedulePanel schedulePanel = null;
    private SummaryPanel summaryPanel = null;
    private NGraphTypePanel ngraphTypePanel = null;
    // Wizard use
    private ElementsGraphdefPanel itemsPanel = null;
    private BasicScopeGraphdefPanel scopePanel = null;
    private DisplayGraphdefPanel displayPanel = null;

    // Report Definition
    private static ReportDef reportDef = null;

    /**
     * Working graph definition that the graph panels' managers wrap; when editing, it becomes a
     * WorkGraphDef generated from the report's graph, so it differs from reportDef's own graph
     * definition until setMgrToDef stores a specific definition back.
     */
    private static GraphDef graphDef = null;


    /**
     * Details and schedule definitions are either passed to the new ReportDef or read from the
     * cloned one, and the identification and schedule managers edit them through these fields.
     */
    private static RptDetailsDef rptDetailsDef = null;
    private static RptScheduleDef rptScheduleDef = null;

    /**
     * True only when the constructor runs in report wizard mode with a null definition object.
     */
    private boolean bNewReport = false;

    /**
     * Used only when building the identification panel's manager.
     */
    private boolean addMode;

    private MonGraphsTmplts monTemplates;

	/**
	 * Set from the edited report's template name when editing, replaced by the issue picked on the
	 * graph type panel, and used by setMgrToDef to turn the working definition into a specific one
	 * or to rename the stored template.
	 */
	private GraphIssue graphIssue = null;

    /**
     * Construct the wizard dialog for a new report (defObj is null) or for editing an existing one.
     */
    public RptWizardDlg(Object defObj, int iWizardMode, int initPanelID, int parentFolderId, boolean addMode) {

        // The application frame becomes the owner of the dialog.
        super(Controller.getInstance().getFrame());
        this.addMode = addMode;
        this.iWizardMode = iWizardMode;
        monTemplates = OpenGraphFlowMgr.getInstance().getMonTemplates();
        try {
            // Report Wizard
            if (iWizardMode == RptConsts.REPORT_WIZARD_MODE) {

                // New report
                if (defObj == null) {
                    // A new report starts with empty graph, details and schedule definitions and
                    // takes a fresh id from IdGenerator.
                    bNewReport = true;
                    RptWizardDlg.graphDef = new GraphDef();
                    RptWizardDlg.rptDetailsDef = new RptDetailsDef();
                    RptWizardDlg.rptScheduleDef = new RptScheduleDef();
                    int id = IdGenerator.getInstance().getId();
                    // The owner id stays 0 when there is no logged-in principal, unless the
                    // system-root rule below sets it to -1.
                    int iUserId = 0;
                    AppPrincipal principal = Controller.getInstance().getUserPrincipal();
                    if (principal != null)
                        iUserId = principal.getUserId();

                    // Reports created below the system root are not owned by the current user
                    if (ReportsTreePanel.isSelectionBelowSystemRoot())
                        iUserId = -1;
                    RptWizardDlg.reportDef = new ReportDef(id, iUserId, parentFolderId, CmsObjType.REPORT, rptDetailsDef, rptScheduleDef, graphDef);
                }
                // Editing existing report
                else {
                    bNewReport = false;
                    // Edits go to a clone of the given definition rather than the caller's object;
                    // the cast fails if defObj is not a ReportDef, and the catch below reports it.
                    RptWizardDlg.reportDef = (ReportDef) ((ReportDef) defObj).clone();
                    RptWizardDlg.graphDef = reportDef.getGraphDef();
					// The issue is looked up from the graph template's name, and its template name
					// list is initialised before the issue is used to generate the working
					// definition.
					graphIssue = new GraphIssue(OpenGraphFlowMgr.getInstance().getMonTemplates().getGraphIssueNameForGraphName(graphDef.getGraphTemplate().getGraphTemplateName()));          
					graphIssue.initTemplateNamesList();
					// Only the static graphDef field is replaced; reportDef keeps its original
					// graph definition until setMgrToDef writes a specific one back.
					graphDef = WorkGraphDef.generateWorkGraphDef(graphDef, graphIssue);
                    RptWizardDlg.rptScheduleDef = reportDef.getRptScheduleDef();
                    RptWizardDlg.rptDetailsDef = reportDef.getRptDetailsDef();

                }
                // Set the correct folder id for the report
                reportDef.setFolderId(parentFolderId);
            }
            // Set wizard's attributes
            setWizardAttribs();
            // Build all permanent majors (all except for center panel)
            buildPeriphery();
            // The icon is set only for an edited report, and only after buildPeriphery, because it
            // needs headerPane to exist.
            if (defObj != null) {
                this.setPicLabelPic(graphDef);
            }
            // Build panels and add them to the center panel
            buildPanels(initPanelID);
            setResizable(false);
        } catch (Throwable t) {
            // Any failure during construction is logged and shown as a warning, and the dialog is
            // left only partly built.
            LogUtils.error(getClass(), "Failed to open Report Wizard", t);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), "Failed to open Report Wizard", t.getMessage());
        }
    }

    /**
     * Builds the wizard's header and buttons panels
     */
    private void buildPeriphery() {
        // The header and the button bar take the north and south regions of the BorderLayout set
        // in setWizardAttribs; the button bar is given this dialog.
        headerPane = new HeaderPane();
        getContentPane().add("North", headerPane);

        buttonBar = new ButtonBar(this);
        getContentPane().add("South", buttonBar);
    }

    /**
     * Builds the wizard's panels
     */
    private void buildPanels(int initPanelID) {
        buildNewPanels(initPanelID);
    }

    /**
     * Creates all nine panels, adds them in a fixed order to the container in the center region,
     * then shows the starting panel, whose manager is built from the static definitions.
     */
    private void buildNewPanels(int initPanelID) {
        panelContainer = new PanelContainer();
        getContentPane().add("Center", panelContainer);

        rptIdPanel = new RptIdPanel();
        panelContainer.addPanel(rptIdPanel);

        targetPanel = new TargetPanel();
        panelContainer.addPanel(targetPanel);

        ngraphTypePanel = new NGraphTypePanel();
        panelContainer.addPanel(ngraphTypePanel);

        itemsPanel = new ElementsGraphdefPanel();
        itemsPanel.setInWizardUser(true);
        panelContainer.addPanel(itemsPanel);

        timePanel = new TimeGraphdefPanel();
        timePanel.setInWizardUse(true);
        panelContainer.addPanel(timePanel);

        scopePanel = new BasicScopeGraphdefPanel();
        panelContainer.addPanel(scopePanel);

        displayPanel = new DisplayGraphdefPanel();
        panelContainer.addPanel(displayPanel);

        schedulePanel = new SchedulePanel();
        panelContainer.addPanel(schedulePanel);

        summaryPanel = new SummaryPanel();
        panelContainer.addPanel(summaryPanel);

        // Now display
        showAndInitPanel(initPanelID);
    }

    /**
     * Sets up the wizard's title
     */
    private void setupTitle() {
        String sTitle = "";

        // Any mode other than the report wizard leaves the title empty.
        switch (iWizardMode) {
            //wizard is in Report Wizard mode, for Report Tree
            case RptConsts.REPORT_WIZARD_MODE: {
                // Set new report's title
                if (RptWizardDlg.reportDef == null) {
                    sTitle = Msgi18n.getString("Report.WizardDlg.REPORT_DEFINITION_WIZARD_NEW_REPORT");
                }
                // Editing ...
                else {
                    // The details name must not be null here since equals is called on it; a blank
                    // name shows the generic new-report label, while a name such as "CPU weekly"
                    // is appended to the wizard prefix.
                    String sName = rptDetailsDef.getName();
                    if (sName.equals(""))
                        sName = Msgi18n.getString("Report.WizardDlg.NEW_REPORT");

                    sTitle = Msgi18n.getString("Report.WizardDlg.Prefix.REPORT_DEFINITION_WIZARD") + sName;
                }
            }
            break;

        }
        setTitle(sTitle);
    }

    /**
     * Sets wizard dialog attributes
     */
    private void setWizardAttribs() {
        // Set title
        setupTitle();

        // Set layout stuff
        getContentPane().setLayout(new BorderLayout(0, 0));

        // Set size, keep hidden
        setSize(550, 640);
        // The size is fixed at 550 by 640, matching getPreferredSize, and the dialog stays hidden
        // until a caller shows it.
        setVisible(false);
    }

    @Override
    public Dimension getPreferredSize() {
        // Always returns 550 by 640, so a layout pass never asks for a different size.
        return new Dimension(550, 640);
    }

    /**
     * Translate a wizard panel identifier into a panel.
     *
     * @param iPanelId
     * @return the panel, or null for an unknown identifier
     */
    public WizPanel panelIdToPanel(int iPanelId) {
        return panelIdToNewPanel(iPanelId);
    }

    public WizPanel panelIdToNewPanel(int iPanelId) {
        // Each id maps onto exactly one of the nine panel fields; an unknown id returns null,
        // which makes showAndInitPanel fail on its flushPanel call.
        switch (iPanelId) {
            case RptConsts.RPTID_PANEL_ID:
                return rptIdPanel;
            case RptConsts.TARGET_PANEL_ID:
                return targetPanel;
            case RptConsts.GRAPHTYPE_PANEL_ID:
                return ngraphTypePanel;
            case RptConsts.DATETIME_PANEL_ID:
                return timePanel;
            case RptConsts.SCHEDULE_PANEL_ID:
                return schedulePanel;
            case RptConsts.SUMMARY_PANEL_ID:
                return summaryPanel;
            case RptConsts.GRAPH_ITEMS_PANEL_ID:
                return itemsPanel;
            case RptConsts.GRAPH_SCOPE_PANEL_ID:
                return scopePanel;
            case RptConsts.GRAPH_DISPLAY_PANEL_ID:
                return displayPanel;
            default:
                return null;
        }
    }

    /**
     * Generates a manager for the given panel
     *
     * @return
     */
    private WizMgrI genMgr(int iWizPanel) throws Exception {
        return newGenMgr(iWizPanel, addMode);
    }

    private WizMgrI newGenMgr(int iWizPanel, boolean addMode) throws Exception {
        // Every call builds a new manager: six wrap the working graphDef, while the
        // identification, schedule and summary managers wrap the details, the schedule (plus the
        // graph) and the whole report. An unknown id returns null.
        switch (iWizPanel) {
            case RptConsts.RPTID_PANEL_ID:
                return new RptIdMgr(rptDetailsDef, addMode);
            case RptConsts.TARGET_PANEL_ID:
                return new TargetMgr(graphDef);
            case RptConsts.GRAPHTYPE_PANEL_ID:
                return new NGraphTypeMgr(graphDef);
            case RptConsts.DATETIME_PANEL_ID:
                return new TimeGraphdefPanelMgr(graphDef);
            case RptConsts.SCHEDULE_PANEL_ID:
                return new ScheduleMgr(rptScheduleDef, graphDef);
            case RptConsts.SUMMARY_PANEL_ID:
                return new SummaryMgr(reportDef);
            case RptConsts.GRAPH_ITEMS_PANEL_ID:
                return new ElementsGraphdefPanelMgr(graphDef);
            case RptConsts.GRAPH_SCOPE_PANEL_ID:
                return new ScopeGraphdefPanelMgr(graphDef);
            case RptConsts.GRAPH_DISPLAY_PANEL_ID:
                return new DisplayGraphdefPanelMgr(graphDef);
            default:
                return null;
        }
    }

    /**
     * Validates current panel
     *
     * @return if current panel is valid
     */
    private boolean validateCurrentPanel(boolean bMuteError) {
        // Assumes the container already has a current panel, which holds once buildNewPanels has
        // shown the starting one.
        WizPanelI curPanel = panelContainer.getCurrentPanel();
        return curPanel.validatePanel(bMuteError);
    }


    /**
     * Current panel syncs its manager, which syncs the graph definiton
     */
    private void setMgrToDef() {
        WizPanelI curPanel = panelContainer.getCurrentPanel();
        try {
            // The manager first writes its state into the definition it wraps; the steps below
            // then propagate graph changes into reportDef.
            curPanel.getMgr().mgrToDef();
            // Only graph managers replace the graph definition; the graph type manager also
            // supplies the newly chosen issue, which must be read before generating the specific
            // definition below.
            if (curPanel.getMgr() instanceof WizGraphMgrI) {
            	if( curPanel.getMgr() instanceof NGraphTypeMgr)
            	{
            		graphIssue = ((NGraphTypeMgr)curPanel.getMgr()).getPanelSelectedIssue();
            	}
                graphDef = ((WizGraphMgrI) curPanel.getMgr()).getGraphDef();
                // A working definition is converted for the current issue before it is stored in
                // the report, so this path never stores the working form; any other definition is
                // stored as it is.
                if(graphDef instanceof WorkGraphDef){
	            	GraphDef specificGraphDef = WorkGraphDef.generateSpecificGraphDef((WorkGraphDef)graphDef, graphIssue);
	                reportDef.setGraphDef(specificGraphDef);
                }
                else
    	            reportDef.setGraphDef(graphDef);
            }
            else if( graphIssue != null){
				// For non-graph managers, the report's stored graph is renamed to the template the
				// issue gives for its selection type; a null name leaves the template unchanged.
				GraphTemplateName finalName = graphIssue.getGraphNameBySelectionType(reportDef.getGraphDef().getSelectionType());
				if( finalName != null)
					reportDef.getGraphDef().getGraphTemplate().setAllNamesByTemplateName(finalName);
            }
        } catch (Exception e) {
            // Failures are only logged, so changePanel goes on with the transition even when the
            // definitions were not updated.
            LogUtils.error(getClass(), "Error setting mgr to def", e);
        }
    }


    /**
     * Current panel writes states to its manger
     */
    private void setPanelToMgr() throws Exception {
        WizPanelI curPanel = panelContainer.getCurrentPanel();
        // Exceptions propagate to changePanel, which then cancels the transition and returns
        // false.
        curPanel.panelToMgr();
    }

    /**
     * Changes the panel currently shown in the wizard based on wizard direction thats given. Panel's validation, sync to
     * mgr and possibly some panel's initialization is carried out.
     *
     * @param iChangeDirection
     * @return did the transition succeed
     */
    public boolean changePanel(int iChangeDirection) {
        // The busy flag set here is cleared on every return path. Moving left mutes the validation
        // message because it is shown further down as a warning, and an invalid panel may still be
        // left to the left, though its state is then not saved.
        boolean bMuteError = false;
        AppContext.getInstance().setBusy(true);
        // Don't show a validation error here for this direction, it is shown later on
        if (iChangeDirection == RptConsts.CHANGE_LEFT)
            bMuteError = true;

        // Validate current panel
        boolean bValidated = validateCurrentPanel(bMuteError);
        // Panel state is saved only when it is valid, and always in this order: panel to manager,
        // then manager to definitions.
        if (bValidated) {
            try {
                setPanelToMgr();
            } catch (Exception e) {
                AppContext.getInstance().setBusy(false);
                LogUtils.error(getClass(), "Error setting panel to mgr", e);
                return false;
            }
            setMgrToDef();
        }

        // If panel is invlaid then
        else {
            // An invalid panel blocks moving right and a plain sync; only moving left carries on
            // past this point.
            if ((iChangeDirection == RptConsts.CHANGE_RIGHT) || (iChangeDirection == RptConsts.CHANGE_NONE)) {
                AppContext.getInstance().setBusy(false);
                return false;
            }
        }

        // CHANGE_NONE only validates and saves the current panel without moving, returning true on
        // success.
        if (iChangeDirection == RptConsts.CHANGE_NONE) {
            AppContext.getInstance().setBusy(false);
            return true;
        }

        // Now lookup the next panel that we need to transition to
        boolean bTransitionRight = true;

        // Trace for CHANGE_LEFT on an invalid panel: validation ran muted, nothing was saved, the
        // warning is shown now, and the wizard still steps left and returns true.
        if (iChangeDirection == RptConsts.CHANGE_LEFT) {
            if (!bValidated) {
                AppUtils.showWarningMessage(this, AppMsgs.RPT_020_PANEL_IS_INVALID);
            }
            bTransitionRight = false;
        }

        // Now lookup current panel and display new one
        int iTransitionPanel = PanelUtils.newLookupTransitionPanel(panelContainer, graphDef, bTransitionRight);
        //  A PanelID of -1 means there is no such panel
        if (iTransitionPanel != -1) {
            showAndInitPanel(iTransitionPanel);
        }
        // Returns true even when no panel lies in the chosen direction and the current one stays
        // shown.
        AppContext.getInstance().setBusy(false);
        return true;
    }

    /**
     * Shows a panel in the panel container and manages title / icon / buttons states based on the panel's title,
     * subtitle and layout.
     *
     * @param iPanel
     */
    private void showAndInitPanel(int iPanel) {
        try {
            // Show actual panel
            String sPanelName = PanelUtils.panelIdToName(iPanel);
            // The container switches panels by name, so every id used here must have a name in
            // PanelUtils.
            panelContainer.showPanel(sPanelName);

            // Re-init panel
            WizPanel transPanel = panelIdToPanel(iPanel);
            // Each time a panel is shown it is flushed and reloaded from a brand-new manager, so
            // it reflects the current static definitions rather than its previous on-screen state.
            transPanel.flushPanel();
            WizMgrI mgr = genMgr(iPanel);
            transPanel.mgrToPanel(mgr);

            // Set properties based on panel's display indicators
            String sTitle = transPanel.getPanelTitle();
            headerPane.setTitle(sTitle);
            sTitle = transPanel.getPanelSubtitle();
            headerPane.setSubtitle(sTitle);
            // The buttons are enabled or disabled according to the id of the panel now shown.
            buttonBar.adjustButtonStates(iPanel);
            // Each showing of the items, display or graph type panel calls addGraphConfigListener
            // again with this dialog.
            if (iPanel == RptConsts.GRAPH_ITEMS_PANEL_ID) {
                itemsPanel.addGraphConfigListener(this);
            } else if (iPanel == RptConsts.GRAPH_DISPLAY_PANEL_ID) {
                displayPanel.addGraphConfigListener(this);
            } else if (iPanel == RptConsts.GRAPHTYPE_PANEL_ID) {
                ngraphTypePanel.addGraphConfigListener(this);
            }
        } catch (Throwable e) {
            // Errors, such as a null panel for an unknown id, are logged and shown as a warning;
            // by then the container may already show the new panel.
            LogUtils.error(getClass(), "Error showing and initializing panel", e);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), "Error showing and initializing panel", e.getMessage());
        }
    }

    /** cancelDialog
     * This method disposes this dialog.
     */
    public void cancelDialog() {
        // Cancel
        dispose();
    }

    /**
     * Close the report for saving
     */
    public void closeReportForSaving() {
        // The flag is set before dispose, so canSaveReport already returns true when the dialog
        // closes.
        bCanSaveReport = true;
        dispose();
    }

    /**
     * Can the report be saved to the tree ?
     *
     * @return true - YES
     */
    public boolean canSaveReport() {
        return bCanSaveReport;
    }


    /**
     * Returns the static report definition, which any other wizard instance shares and may
     * replace.
     */
    public ReportDef getReport() {
        return reportDef;
    }

    /**
     * Is this a new report or editing an existing one ?
     *
     * @return
     */
    public boolean isNewReport() {
        return bNewReport;
    }

    /**
     * Checks the working graphDef but changes the display of the report's own graph definition, so
     * that period graphs show values in their legends.
     */
    protected void doLastDisplayAdjustments() {
        if (graphDef.isPeriodGraphDef()) {
            reportDef.getGraphDef().getDisplayDef().setShowValuesInLegends(true);
        }
    }

    /**
     * Works on the graph definition stored in reportDef, not on the working graphDef.
     */
    protected void doLastTimeHandling() {
        // Now align the init/end times for non chart selectable graph types
    	reportDef.getGraphDef().correctTimeSpanForRegGraph();
    }

    /**
     * This method is always validated last before summary panel is displayed.
     */
    public boolean interPanelValidation() {
        // Only the specific schedule mode is checked: the graph's end time must not lie after the
        // single scheduled run, and an end time of -1 skips the check.
        int iScheduleMode = rptScheduleDef.getScheduleMode();

        // specific timeline for this run
        if (iScheduleMode == RptScheduleDef.SPECIFIC_SCHEDULE_MODE)
        {
            long endTime = graphDef.getEndUTCTime();
            if (endTime == -1)
                return true;

            // The calendar starts at the current time in the default zone, so seconds and
            // milliseconds keep their current values while the fields down to the minute come from
            // the schedule.
            GregorianCalendar schedCal = new GregorianCalendar();
            schedCal.set(Calendar.YEAR, rptScheduleDef.getYear());
            // The schedule month is 1-based while Calendar months are 0-based, so a stored month
            // of 3 becomes Calendar index 2.
            schedCal.set(Calendar.MONTH, rptScheduleDef.getMonth() - 1);
            schedCal.set(Calendar.DAY_OF_MONTH, rptScheduleDef.getDay());
            schedCal.set(Calendar.HOUR_OF_DAY, rptScheduleDef.getHour());
            schedCal.set(Calendar.MINUTE, rptScheduleDef.getMinute());
            long schedTime = schedCal.getTimeInMillis();

            // Example: a run scheduled for 10:00 with a graph ending at 11:00 the same day gives
            // endTime greater than schedTime, so the warning is shown and validation fails.
            if (endTime > schedTime) {
                AppUtils.showWarningMessage(this, AppMsgs.RPT_007_SPAN_IN_FUTURE);
                return false;
            }
        }
        return true;
    }

    /**
     * Chooses the header icon from a saved graph definition: the utilization template always wins,
     * period graphs are split by distributor, splitter and subject list, and other graphs by
     * template name.
     */
    private void setPicLabelPic(GraphDef graphDef) {
        if (graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Utilization.getName())) {
            headerPane.setPicIcon(headerPane.utilIcon);
            return;
        }
        if (graphDef.isPeriodGraphDef()) {
            PeriodGraphDef mostGraphDef = (PeriodGraphDef) graphDef;

            // With neither a distributor nor a splitter, a subject list gives a pie unless
            // isNotPieWhenPropotion is true, and no subject list gives bars; any distributor or
            // splitter gives stacked bars.
            if (mostGraphDef.getDistributorType() == null && mostGraphDef.getSplitterType() == null) {
                if (mostGraphDef.getSubjectIdentifierList() != null) {
                    if (!MonDefTabbedPane.isNotPieWhenPropotion(mostGraphDef)) {
                        headerPane.setPicIcon(headerPane.pieIcon);
                    } else {
                        headerPane.setPicIcon(headerPane.barIcon);
                    }
                } else {
                    headerPane.setPicIcon(headerPane.barIcon);
                }


            } else {
                headerPane.setPicIcon(headerPane.stackBarIcon);

            }
        } else {
            // Non-period statistics and minutes-of-use templates get the statistics icon; every
            // other non-period graph gets the distribution icon.
            if (graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Statistics.getName())
            || graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.VOIP_Minutes_of_Use.getName())) {
                headerPane.setPicIcon(headerPane.statIcon);
            } else {
                headerPane.setPicIcon(headerPane.distIcon);
            }
        }
    }

    /**
     * A non-period graph always gets the distribution icon; for a period graph, stacking wins over
     * proportion, so (true, false, true) gives a pie and (true, true, true) gives stacked bars.
     */
    private void setPicByProcessedBooleans(boolean isPeriod, boolean isStack, boolean isProportion) {
        if (!isPeriod) {
            headerPane.setPicIcon(headerPane.distIcon);
        } else {
            if (isStack) {
                headerPane.setPicIcon(headerPane.stackBarIcon);
            } else if (isProportion) {
                headerPane.setPicIcon(headerPane.pieIcon);
            } else {
                headerPane.setPicIcon(headerPane.barIcon);
            }
        }

    }

    @Override
    public void graphTypeSelectionChanged(Boolean isMostB, Boolean isPeriodB, Boolean isStackB, Object source) {
        try {
            // Assumes the working graphDef is a WorkGraphDef; a failed cast or any other failure
            // is only logged by the outer catch and leaves the icon unchanged.
            WorkGraphDef workDef = (WorkGraphDef) graphDef;
            boolean isMostSelection;
            // A null isMostB falls back to the selection type already stored in the definition.
            if (isMostB != null) {
                isMostSelection = isMostB;
            } else {
                isMostSelection = workDef.isMostSelectionType();
            }
            boolean isMultipleOptions = Boolean.FALSE;
            ElemSelectionType selectionType = isMostSelection ? ElemSelectionType.MOST : ElemSelectionType.SPECIFIC ;
            try {
            // If the issue lookup fails, the stack trace is printed and isMultipleOptions stays
            // false.
            GraphTemplateName chosenTemplateName = workDef.getWorkGraphIssue().getGraphNameBySelectionType(selectionType);
            isMultipleOptions = workDef.isMultipleOrMixedOptions(chosenTemplateName);
            }
            catch(Throwable t)
            {
            	t.printStackTrace();
            }
            boolean isProtocolSubject = graphDef.getGraphTemplate().getGraphSubjectType().equals(SubjectType.PROTOCOL);
            boolean isPeriod = false;
            boolean isStack = false;
            boolean isProportion = false;
            // With neither flag given, stacking follows whether a distributor is set;
            // single-option graphs take the period state from isMostB, while multiple-option
            // graphs store it as the period indication and read it back.
            if (isPeriodB == null && isStackB == null) {
            	isStack = workDef.getDistributorType() != null; 
                if (!isMultipleOptions) {
                	if(isMostB != null){
	                    isPeriod = isMostB;
                	}
                } else {
                	//changed from MOST/SPECIFIC or from stat for multiple option
                    boolean isMost = isMostB;
                	workDef.setPeriodIndication(isMost);
                    isPeriod = workDef.isPeriodIndication();
                    // Proportion needs a protocol subject, a specific selection, a period graph
                    // and no stacking; for example a protocol graph with no distributor, set to
                    // specific and period, gets the pie icon.
                    isProportion = isProtocolSubject && !isMost && isPeriod && !isStack;
                }
            } else {
                // Given flags are used as they are; if only one of them is null, unboxing fails
                // and the outer catch logs it. Proportion is considered only for multiple-option
                // graphs and uses the stored selection type, not isMostB.
                isPeriod = isPeriodB;
                isStack = isStackB;
                boolean isMost = workDef.isMostSelectionType();
                if (isMultipleOptions) {
                	isProportion = isProtocolSubject && !isMost && isPeriod && !isStack;
                }
            }

            setPicByProcessedBooleans(isPeriod, isStack, isProportion);
        }
        catch (Throwable t) {
        	LogUtils.error(getClass(), "error in graphTypeSelectionChanged; ", t);
        }
    }


    @Override
    public void graphStackDisplayChanged(Boolean isMostB, Boolean isPeriodB, Boolean isStackB, Object source) {
        // Derives the icon like graphTypeSelectionChanged but has no outer catch, so a failed cast
        // propagates to the calling panel.
        WorkGraphDef workDef = (WorkGraphDef) graphDef;
        boolean isMostSelection;
        if (isMostB != null) {
            isMostSelection = isMostB;
        } else {
            isMostSelection = workDef.isMostSelectionType();
        }
        boolean isMultipleOptions = Boolean.FALSE;
        ElemSelectionType selectionType = isMostSelection ? ElemSelectionType.MOST : ElemSelectionType.SPECIFIC ;
        try {
        GraphTemplateName chosenTemplateName = workDef.getWorkGraphIssue().getGraphNameBySelectionType(selectionType);
        isMultipleOptions = workDef.isMultipleOrMixedOptions(chosenTemplateName);
        }
        catch(Throwable t)
        {
        	t.printStackTrace();
        }
        boolean isProtocolSubject = workDef.getGraphTemplate().getGraphSubjectType().equals(SubjectType.PROTOCOL);
        boolean isPeriod = false;
        boolean isStack = false;
        boolean isProportion = false;
        // With neither flag given, all three states stay false, so the distribution icon is shown.
        if (!(isPeriodB == null && isStackB == null)) {
            isPeriod = isPeriodB;
            isStack = isStackB;
            boolean isMost = workDef.isMostSelectionType();
            if (isMultipleOptions) {
            	isProportion = isProtocolSubject && !isMost && isPeriod && !isStack;
            }
        }

        setPicByProcessedBooleans(isPeriod, isStack, isProportion);
    }

    @Override
    public void graphIssueChanged(GraphIssue graphIssue) {
        // A null issue shows the bar icon.
        if (graphIssue == null) {
            headerPane.setPicIcon(headerPane.barIcon);
            return;
        }
        // The statistics and utilization issues get their own icons; any failure in the lookup
        // below leaves the icon unchanged.
        if (graphIssue.getGraphIssueName().getValue() == GraphIssueName.GraphIssueNameConstants.Statistics_VALUE) {
            headerPane.setPicIcon(headerPane.statIcon);
            return;
        }
        if (graphIssue.getGraphIssueName().getValue() == GraphIssueName.GraphIssueNameConstants.Utilization_VALUE) {
            headerPane.setPicIcon(headerPane.utilIcon);
            return;
        }
        try {
            // An issue with exactly one template name takes its icon from its default template,
            // bars for period graphs and distribution otherwise; issues with several templates
            // show bars.
            if (graphIssue.getGraphTmplNameVec().size() == 1) {
                GraphTemplate template =  OpenGraphFlowMgr.getInstance().getDefaultGraphTemplateOutOfIssue(graphIssue);
                if (template.isPeriodGraph()) {
                    headerPane.setPicIcon(headerPane.barIcon);
                } else {
                    headerPane.setPicIcon(headerPane.distIcon);
                }
            } else {
                headerPane.setPicIcon(headerPane.barIcon); //when other
            }
        } catch (Throwable e) {
            return;
        }
    }

    private boolean isProportion(Object source) {
        if (graphDef.getGraphTemplate().getGraphSubjectType().equals(SubjectType.PROTOCOL)) {
            boolean isMost = false;
            boolean isPeriod = false;
            if (source != null && (source instanceof ElementsGraphdefPanel || source instanceof ItemsSelectionPanel)) {
                if (itemsPanel != null && itemsPanel.isMost())
                    isMost = true;
            } else {
                isMost = graphDef.isMostSelectionType();
            }
            if (source != null && source instanceof DisplayGraphdefPanel) {
                if (displayPanel != null && displayPanel.isPeriod())
                    isPeriod = true;
            } else {
                isPeriod = graphDef.isPeriodGraphDef();
            }
            if (!isMost && isPeriod)
                return true;
        }
        return false;
    }
}
