/*
 * Builds the context-menu actions that offer monitoring graphs, and opens the graph the user
 * picks. Graph template names come from the shared MonGraphsTmplts catalogue, chosen by the
 * target's level, or by the entity clicked inside an existing graph when drilling down. The list
 * is then pruned, grouped into GraphIssue entries with separators, and turned into the enabled
 * actions from MonActionsRepository. To open a graph, the code checks the open-graph cap, builds a
 * period or overtime GraphDef, usually through a modal MonDefDlg, and wraps it in AppProperties
 * for launchMon to start on a background thread. Most public entry points catch Throwable, log it
 * and show a warning dialog instead of passing the failure on.
 */
package com.brivilio.nms.client.ui.mon.factory.open;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.ReportPanel;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssue;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.OvertimeGraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.client.ui.mon.graph.requestmgmt.TimeAndResolutionObj;
import com.brivilio.nms.client.ui.mon.pref.MonPrefDlg;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkTreeBuilderUtil;
import com.brivilio.nms.client.ui.mon.props.view.MonDefDlg;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.mon.viewpane.MonPane;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.AsymConversationDefiner;
import com.brivilio.nms.monitor.common.AsymLinkDefiner;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.PercentileDefiner;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Lazily created singleton. The private constructor, synchronized getInstance and clone override
 * keep callers on the one shared instance.
 */
public class OpenGraphFlowMgr {
    /**
     * Set by the first getInstance call and reused after that.
     */
    private static OpenGraphFlowMgr flowManagerRef = null;

    /**
     * Checked against the total view count of the short-term, long-term and mobile panes together,
     * not against each pane on its own.
     */
    private int maxAllowedGraphs = 15;

    /**
     * The one catalogue used by every name lookup here: names per level or filter type, issue name
     * per graph name, and template per name.
     */
    MonGraphsTmplts monTemplates = new MonGraphsTmplts();

    private OpenGraphFlowMgr() {
    }

    /**
     * Synchronized so that two threads making the first call cannot each create a separate
     * instance.
     */
    public static synchronized OpenGraphFlowMgr getInstance() {
        if (flowManagerRef == null) {
            flowManagerRef = new OpenGraphFlowMgr();
        }
        return flowManagerRef;
    }

    /**
     * 
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        // Always throws, so the singleton cannot be copied through clone.
        throw new CloneNotSupportedException();
    }

    /**
     * 
     * @param reportPanel
     * @param newGroup
     * @return
     */
    public GraphDef getNewGraphDefForGroupTargetChange(ReportPanel reportPanel, CmsObjI newGroup) {
        // Returns a copy of the panel's graph definition pointed at a new group, keeping the
        // current update mode and time window. Any failure, such as a report object that is not a
        // GraphObj, is logged at info level and gives null instead of an exception.
        try {
            GraphTarget newTarget = new GraphTarget(newGroup);

            GraphObj graphObj = (GraphObj) reportPanel.getReportObj();

            // Works on a clone so that the graph on screen keeps its own definition until the
            // caller decides to use the new one.
            GraphDef adjustedGraphDef = (GraphDef) graphObj.getGraphDef().clone();

            adjustedGraphDef.setGraphTreeSelectedItem(newTarget);

            // Subject identifiers are re-initialised for the new target only when the template is
            // not a most-selection kind. Most-selection templates keep their existing identifiers.
            if (!adjustedGraphDef.getGraphTemplate().getGraphTemplateNameEnum().isMostSelection()) {
                adjustedGraphDef.initGraphSubjectIdentifiers();
            }

            // Carries the current graph's live-update state into the copy as 1 for update mode and
            // 0 otherwise.
            if (graphObj.isInUpdateMode()) {
                adjustedGraphDef.getDisplayDef().setUpdateMode(1);
            } else {
                adjustedGraphDef.getDisplayDef().setUpdateMode(0);
            }

            // The start and end come from the drill-down time object, so the retargeted graph
            // covers the same span as the one being viewed.
            TimeAndResolutionObj timeAndResObj = graphObj.getTimeAndResObjForDrillDownGraph();

            adjustedGraphDef.setStartUTCTime(timeAndResObj.getStartTime());

            adjustedGraphDef.setEndUTCTime(timeAndResObj.getEndTime());

            return adjustedGraphDef;

        } catch (Throwable e) {
            LogUtils.info(getClass(), "could not adjust graph definitions for group change, because "
                    + e.getMessage());

            return null;
        }

    }

    /**
     * 
     * @param pressedEntity
     * @param orgGraphDef
     * @param timeAndResObj
     * @return
     */
    public AbstractAction[] getDrillDownGraphActions(Subject[] pressedEntity, GraphDef orgGraphDef,
            TimeAndResolutionObj timeAndResObj) {
        // Only pressedEntity[0] decides which graphs are offered, while a second subject is read
        // later by the filter-type path. The result is null when every candidate action is
        // disabled, an empty array after an error, and otherwise the enabled actions.
        try {

            String[] graphsNames = null;

            // An empty pressedEntity array throws here. The catch below turns that into the
            // MON-017 warning and an empty array.
            SubjectType entityType = pressedEntity[0].getType();

            // asymmetry case
            // if the user has clicked on asymmetry line, as we want to see the same
            // drill down action as if we had done on the destination line,
            // convert the asymmetry line to a normal line definer.
            if (entityType.getValue() == SubjectType.SubjectTypeConstants.ASYMMETRIC_CONVERSATION_VALUE) {
                // The clicked asymmetric conversation is replaced by a single NET_ENFORCER subject
                // built from its destination link. The recursive call then follows the normal
                // path; because that subject is not asymmetric, the recursion stops after one
                // level. Any other subjects in the original array are dropped in this case.
                AsymLinkDefiner asyLinkDefiner = ((AsymConversationDefiner) pressedEntity[0].getDefiner())
                        .getDestination();
                LinkDefiner linkDefiner = new LinkDefiner(asyLinkDefiner.getNetEnforcerId(),
                        asyLinkDefiner.getLineId(), asyLinkDefiner.getPipeId(), asyLinkDefiner.getVcId(),
                        asyLinkDefiner.getName());

                Subject asyRemoteDevice = new Subject(SubjectType.NET_ENFORCER, linkDefiner);

                Subject[] subjectArr = { asyRemoteDevice };

                return getDrillDownGraphActions(subjectArr, orgGraphDef, timeAndResObj);

            }

            // Kept so that the graph the user is already viewing can be removed from the offered
            // list at the end.
            String orgGraphName = orgGraphDef.getGraphTemplate().getGraphTemplateName();

            // case the pressed entity is a rule
            if (entityType.isRule()) {

                // if the pressed entity is percentile, open the
                // 95 percentile protocol graph regardless what is the target scope of
                // the percentile graph
                if (pressedEntity[0].getDefiner() instanceof PercentileDefiner) {

                    // A clicked percentile rule always offers exactly one graph, the percentile
                    // protocols template, whatever the original graph's scope was.
                    graphsNames = new String[1];
                    graphsNames[0] = GraphTemplateName.Percentile_Protocols.getName();

                } else {
                    // create list of proper graphs corresponding to the pressed rule level

                    LinkTreeBuilderUtil builderUtil = new LinkTreeBuilderUtil();

                    // Non-percentile rule definers are cast to LinkDefiner. Any other definer type
                    // fails here and ends in the MON-017 warning.
                    LinkDefiner linkDefiner = (LinkDefiner) pressedEntity[0].getDefiner();

                    boolean isTemplateLevel = builderUtil.isTemplateLevel(linkDefiner);

                    ModuleType moduleType = orgGraphDef.getAppType();

                    boolean isSecondaryPolicyTube = false;

                    // Only a positive line id is looked up for a secondary policy. A zero or
                    // negative id leaves the flag false.
                    if (linkDefiner.getLineId() > 0) {
                        isSecondaryPolicyTube = MonUtil.isLineOfSecondaryPolicy(linkDefiner);

                    }

                    // Drill-down always asks for a single, non-group, non-time-of-day level. Only
                    // the template-level and secondary-tube flags vary.
                    graphsNames = getGraphNamesForLevel(moduleType, entityType, false, isTemplateLevel,
                            false, isSecondaryPolicyTube);

                    // remove un-filtered graphs list (like: integrated services etc..)
                    // in case the original graph (graph that the user has pushed) has filters.
                    if (orgGraphDef.getFilterList() != null && !orgGraphDef.getFilterList().isEmpty()) {
                        // Runs only when the original graph has at least one filter. A null or
                        // empty filter list keeps the unfiltered graphs.
                        graphsNames = removeUnFilteredGraphsFromArr(graphsNames);
                    }

                    // remove quota graphs in case the original graph was not defined based
                    // on quota
                    if (!orgGraphDef.getIsQuotaGraph()) {
                        // Quota graphs are offered only when the graph being drilled from was
                        // itself quota-based.
                        graphsNames = removeQuotaGraphsFromArr(graphsNames);

                    }

                    // remove percentile protocol graph
                    graphsNames = removePercentileProtocolGraphFromArr(graphsNames);

                }
            } else {
                // case we have filters drill down (protocols/applications etc..)
                if (pressedEntity[0].getDefiner() instanceof FilterDefiner) {

                    // Protocol, application and similar filter subjects take their list from the
                    // filter type and the original graph's scope.
                    FilterType filterType = ((FilterDefiner) pressedEntity[0].getDefiner()).getFilterType();
                    graphsNames = getGraphNamesForFilterType(filterType, pressedEntity, orgGraphDef);
                }

                // app case, show same graphs as for host filter.
                if (entityType.getValue() == SubjectType.SubjectTypeConstants.CONVERSATION_VALUE) {
                    // A conversation gets the same list as a host filter. Because this check runs
                    // after the filter check, it replaces any list set just above.
                    graphsNames = getGraphNamesForFilterType(FilterType.HOST, pressedEntity, orgGraphDef);

                }

            }

            // avoid from presenting the same graph as we are in.
            // except in case of asymmetry group graph.. because there we get here some drill down
            // actions to single line which are fine. and we don't want them to be cut
            // out
            if (!orgGraphName.equals(GraphTemplateName.Asymmetry_Group_Bandwidth_Distribution.getName())) {
                // Every entry equal to the current graph's name is dropped, except inside the
                // asymmetry group graph. There, the same name can lead to a single-line graph,
                // which is a real drill-down.
                graphsNames = removeSameGraphFromArr(graphsNames, orgGraphName);
            }

            // Each remaining name becomes a drill-down action that carries the clicked entity, the
            // original definition and the time window.
            AbstractAction[] actions = getDrillDownIssuesActionsForGraphNames(graphsNames, pressedEntity,
                    orgGraphDef, timeAndResObj);

            return actions;

        } catch (Throwable e) {
            LogUtils.error(getClass(),
                    "Error in open graph flow. MON-017 error message has been displayed to the user."
                            + e.getMessage(), e);

            // inform the user about it with Error Dialog
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.MON_017_UNABLE_TO_PROVIDE_GRAPHS_ACTIONS, e.getMessage());

            // The empty array from the error path differs from the null returned when nothing is
            // enabled, so callers that test for null see these two cases differently.
            return new AbstractAction[0];
        }
    }

    /**
     * 
     * @param appType
     * @param cmsObj
     * @param isTOD
     */
    public AbstractAction[] getMonGraphsActionsForCmsObj(ModuleType appType, CmsObjI cmsObj, boolean isTOD) {
        // Returns null when the tree object is not relevant to monitoring, an empty array after an
        // error, and otherwise the same actions that getActionsForCmsObj builds.
        try {
            // in case the contextual tree item is not relevant to Monitoring
            if (!MonUtil.isCmsObjRelevantToMonitoring(cmsObj)) {
                return null;
            }

            return getActionsForCmsObj(appType, cmsObj, isTOD);

        } catch (Throwable e) {
            LogUtils.error(getClass(),
                    "Error in open graph flow. MON-017 error message has been displayed to the user."
                            + e.getMessage(), e);

            // inform the user about it with Error Dialog
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.MON_017_UNABLE_TO_PROVIDE_GRAPHS_ACTIONS, e.getMessage());

            return new AbstractAction[0];
        }

    }

    /**
     * @param appType
     * @param isTOD
     */
    public AbstractAction[] getMonGraphsActions(ModuleType appType, boolean isTOD) {
        try {
            // in case the system tree is not relevant to Monitoring
            if (!MonUtil.isSystemTreeRelevantToMonitoring()) {
                return null;
            }

            // Uses whichever system-tree object has focus at the time of the call, so the result
            // follows the current selection.
            CmsObjI cmsObj = AppContext.getInstance().getSystemModuleMgr().getFocusedCmsObj();

            return getActionsForCmsObj(appType, cmsObj, isTOD);

        } catch (Throwable e) {
            LogUtils.error(getClass(),
                    "Error in open graph flow. MON-017 error message has been displayed to the user."
                            + e.getMessage(), e);

            // inform the user about it with Error Dialog
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.MON_017_UNABLE_TO_PROVIDE_GRAPHS_ACTIONS, e.getMessage());

            return new AbstractAction[0];
        }

    }

    /**
     * getActionsForCmsObj
     * 
     * @param appType
     * @param cmsObj
     * @param isTOD
     * @return
     * @throws MonClientException
     */
    private AbstractAction[] getActionsForCmsObj(ModuleType appType, CmsObjI cmsObj, boolean isTOD)
            throws MonClientException {
        // Shared by both system-tree menu entry points. It works out the target's level flags and
        // maps the resulting names to open-issue actions.
        GraphTarget graphTarget = new GraphTarget(cmsObj);

        boolean isTemplateLevel = false;

        // Template level is tested only for a single target. A group keeps false and never casts
        // its definer to LinkDefiner.
        if (!graphTarget.isGroup()) {
            LinkTreeBuilderUtil builderUtil = new LinkTreeBuilderUtil();
            isTemplateLevel = builderUtil.isTemplateLevel((LinkDefiner) graphTarget.getSingleTargetDefiner());
        }

        // The secondary-policy flag is computed from the target itself, unlike drill-down, which
        // checks the clicked link.
        String[] graphsNames = getGraphNamesForLevel(appType, graphTarget.getGraphTargetType(),
                graphTarget.isGroup(), isTemplateLevel, isTOD, MonUtil
                        .isSecondaryPolicyGraphTargetTube(graphTarget));

        // May return null when none of the issue actions is enabled.
        return getIssuesActionsForGraphNames(graphsNames, graphTarget, appType);
    }

    /**
     * getDrillDownIssuesActionsForGraphNames
     * 
     * @param graphsNames
     * @param pressedEntity
     * @param orgGraphDef
     * @param timeAndResObj
     * @return
     * @throws MonClientException
     */
    private AbstractAction[] getDrillDownIssuesActionsForGraphNames(String[] graphsNames,
            Subject[] pressedEntity, GraphDef orgGraphDef, TimeAndResolutionObj timeAndResObj)
            throws MonClientException {

        // get items for being regarded as actions in menu
        Vector<GraphIssue> itemsForActionVec = getGraphNamesIssuesVec(graphsNames);

        // Separators pass through as GraphIssue items named "Separator" and become actions too.
        // Dropping disabled actions can leave separators next to each other or at the ends, which
        // doSeperatorCheck then removes.
        int num = itemsForActionVec.size();

        Vector<AbstractAction> actionsVec = new Vector<AbstractAction>();

        for (int i = 0; i < num; i++) {
            AbstractAction action = MonActionsRepository.getInstance().getOpenDrillDownIssueAction(
                    itemsForActionVec.elementAt(i), pressedEntity, orgGraphDef, timeAndResObj);

            // Enablement is decided by the repository's action, so only entries it allows for this
            // entity reach the menu.
            if (action.isEnabled()) {
                actionsVec.addElement(action);
            }
        }

        // if no enabled action is available, return null
        if (actionsVec.isEmpty()) {
            // Returning null before doSeperatorCheck matters, because that method reads the first
            // element and would throw on an empty vector.
            return null;
        }

        doSeperatorCheck(actionsVec);

        // Copies into an array sized to the vector, so no trailing null slots are left.
        return actionsVec.toArray(new AbstractAction[actionsVec.size()]);
    }

    /**
     * getIssuesActionsForGraphNames
     * 
     * @param graphsNames
     * @param graphTarget
     * @param appType
     * @return
     * @throws MonClientException
     */
    public AbstractAction[] getIssuesActionsForGraphNames(String[] graphsNames, GraphTarget graphTarget,
            ModuleType appType) throws MonClientException {

        // get items for being regarded as actions in menu
        Vector<GraphIssue> itemsForActionVec = getGraphNamesIssuesVec(graphsNames);

        // Same grouping and filtering as the drill-down variant, but its actions open an issue on
        // a tree target for the given module type.
        int num = itemsForActionVec.size();
        Vector<AbstractAction> actionsVec = new Vector<AbstractAction>();

        for (int i = 0; i < num; i++) {
            AbstractAction action = MonActionsRepository.getInstance().getOpenIssueAction(
                    itemsForActionVec.elementAt(i), graphTarget, appType);
            if (action.isEnabled()) {
                actionsVec.addElement(action);
            }
        }

        //if no enabled action is available, return null
        if (actionsVec.isEmpty()) {
            // This early return keeps doSeperatorCheck from running on an empty vector.
            return null;
        }

        doSeperatorCheck(actionsVec);

        return actionsVec.toArray(new AbstractAction[actionsVec.size()]);
    }

    /**
     * 
     * @param actionsVec
     */
    private void doSeperatorCheck(Vector<AbstractAction> actionsVec) {
        // Tidies separators in place and needs a non-empty vector. Example: [Sep, A, Sep, Sep, B,
        // Sep] becomes [Sep, A, Sep, B, Sep] in the backward pass, then [A, Sep, B, Sep] after the
        // first element goes, then [A, Sep, B] after the last one goes.
        boolean isPreviousSeparator = false;

        int vecSize = actionsVec.size();

        //remove redundant following separators
        for (int i = vecSize - 1; i >= 0; i--) {
            // Walking from the end means a removal at index i only shifts elements that have
            // already been checked. Every action name must be non-null for this equals call.
            if (actionsVec.elementAt(i).getValue(Action.NAME).equals("Separator")) {
                if (isPreviousSeparator) {
                    // Of each run of adjacent separators, only the one with the lowest index
                    // survives.
                    actionsVec.removeElementAt(i);
                }
                isPreviousSeparator = true;
            } else {
                isPreviousSeparator = false;
            }
        }

        //remove first item if separator
        if (actionsVec.firstElement().getValue(Action.NAME).equals("Separator")) {
            // After the backward pass at most one separator is left at the start. Removing it can
            // empty the vector when the only action was a separator.
            actionsVec.removeElementAt(0);
        }

        //remove last item if separator
        if (!actionsVec.isEmpty() && actionsVec.lastElement().getValue(Action.NAME).equals("Separator")) {
            // The isEmpty guard covers the case where removing the first element left nothing,
            // since lastElement would otherwise throw.
            actionsVec.removeElementAt(actionsVec.size() - 1);
        }
    }

    /**
     * getGraphNamesIssuesVec
     * 
     * @param graphsNames
     * @return
     * @throws MonClientException
     */
    private Vector<GraphIssue> getGraphNamesIssuesVec(String[] graphsNames) throws MonClientException {
        // get items for being regarded as actions in menu
        Vector<GraphIssue> itemsForActionVec = new Vector<GraphIssue>();

        // graphIssuesVec holds only real issues, so the issue lookup never matches a separator,
        // while itemsForActionVec keeps display order with separators mixed in.
        Vector<GraphIssue> graphIssuesVec = new Vector<GraphIssue>();

        for (int i = 0; i < graphsNames.length; i++) {

            // Names are grouped under their issue in the order each issue first appears. Example:
            // [A1, A2, Separator, B1, A3], where A1, A2 and A3 share an issue, gives [IssueA{A1,
            // A2, A3}, Separator, IssueB{B1}].
            if (!graphsNames[i].equals("Separator")) {

                String graphName = graphsNames[i];
                GraphIssueName issueName = monTemplates.getGraphIssueNameForGraphName(graphName);

                GraphIssue graphIssue = null;

                // A linear search by issue name, so a later name that belongs to an earlier issue
                // joins that issue even across a separator.
                for (int j = 0; j < graphIssuesVec.size(); j++) {
                    if (graphIssuesVec.elementAt(j).getGraphIssueName().equals(issueName)) {
                        graphIssue = graphIssuesVec.elementAt(j);
                        break;
                    }
                }

                // Only the first name of each issue creates a menu item. Later names only add to
                // that item's name list.
                if (graphIssue == null) {
                    graphIssue = new GraphIssue(issueName);

                    graphIssuesVec.addElement(graphIssue);

                    itemsForActionVec.addElement(graphIssue);
                }

                graphIssue.addGraphName(graphName);
            } else if (i != 0
                    && !itemsForActionVec.lastElement().getIssueDisplayName().equals("Separator")) {
                // No separator is added at index 0 or right after another separator. Separators at
                // the end are left for doSeperatorCheck to remove.
                GraphIssue separator = new GraphIssue("Separator");
                itemsForActionVec.addElement(separator);
            }
        }

        return itemsForActionVec;
    }

    /**
     * 
     * @param reportPanel
     */
    public void openGraphProperties(ReportPanel reportPanel) {
        // Lets the user edit the current graph's definition in a modal dialog and rebuilds the
        // report only on OK. On any failure the current view element is closed and the MON-015
        // warning is shown.
        try {
            LogUtils.info(getClass(), "Opening graph properties...");

            GraphDef graphDef = ((GraphObj) reportPanel.getReportObj()).getGraphDef();
            // The chart type is saved before the dialog opens and passed to reconstructReport so
            // the rebuilt report can use it.
            int orgGraphChartType = ((GraphObj) reportPanel.getReportObj()).getGraphView().getCurrentView()
                    .getSubViewDefs().getCurrentChartType();
            reportPanel.getReportName();

            // clone the original graph definition
            GraphDef workGraphDef = (GraphDef) graphDef.clone();

            // to represent the current template.
            GraphIssueName graphIssueName = monTemplates.getGraphIssueNameForGraphName(graphDef
                    .getGraphTemplate().getGraphTemplateName());

            // The issue is filled with every template of the current graph's issue, so the dialog
            // can switch between templates of that issue.
            GraphIssue graphIssue = new GraphIssue(graphIssueName);

            // get templates list for current issue
            graphIssue.setTemplateNamesList(monTemplates
                    .getGraphTemplateNameVecForGraphIssueName(graphIssueName));

            // open expansion dlg
            MonDefDlg definitionsDlg = new MonDefDlg(workGraphDef, graphIssue, workGraphDef.getAppType());

            AppUtils.centerDialog(definitionsDlg);

            definitionsDlg.setModal(true);

            // The dialog is modal, so this call blocks until the user closes it, and the result is
            // read right after.
            definitionsDlg.setVisible(true);

            // On cancel nothing changes, because the dialog only edited the clone while the panel
            // keeps the original definition.
            if (definitionsDlg.isBOk()) { // user pushed OK - reconstruct graph report
                workGraphDef = definitionsDlg.getGraphDef();

                // Both the edited and the original definitions are passed, along with the saved
                // chart type.
                reportPanel.reconstructReport(workGraphDef, graphDef, orgGraphChartType);

                // The view wrapper is saved only after a successful rebuild, since a failure jumps
                // to the catch before this line.
                reportPanel.getCurrentViewWrapper().save();
            }

        } catch (Throwable e) {
            // The view element is closed before the warning appears, so a failed properties edit
            // also removes the open view.
            reportPanel.getCurrentViewWrapper().closeViewElem();

            LogUtils.error(getClass(),
                    "Error: MON-015 message has been displayed to the user; could not open properties because "
                            + e, e);

            // inform the user about it with Error Dialog
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.MON_015_FAILED_TO_OPEN_GRAPH_PROPERTIES, e.getMessage());

        }
    }

    /**
     * get default graphTemplate out of graph issue.
     * 
     * @param graphIssue
     * @return
     * @throws MonClientException
     */
    public GraphTemplate getDefaultGraphTemplateOutOfIssue(GraphIssue graphIssue) throws MonClientException {
        // Picks the issue's default template name and loads it in that name's default structure
        // mode. Any failure, including a null issue, is rethrown as a MonClientException that
        // carries the cause's text.
        try {
            LogUtils.info(getClass(), "getting graphTemplate out of issue: "
                    + graphIssue.getIssueDisplayName());

            // get default graph name for issue
            GraphTemplateName graphName = OpenGraphUtil.getDefaultGraphNameForIssue(graphIssue);

            LogUtils.info(getClass(), "graphName choosed for issue: " + graphName.getName());

            // The catalogue lookup needs both the template name and a structure mode. The mode
            // comes from the name's own default.
            return monTemplates.getTemplateForTemplateNameAndStructureMode(graphName,
                    graphName.getDefaultStructureMode());

        } catch (Throwable e) {
            throw new MonClientException("could not get graphTemplate out of issue, because " + e);
        }
    }

    /**
     * 
     * @param selectedItem
     * @param appType
     * @param graphIssue
     * @param isTODgraph
     */
    public void openSpecificIssueOnTarget(GraphTarget selectedItem, ModuleType appType, GraphIssue graphIssue,
            boolean isTODgraph) {
        // Resolves the issue's default template and passes on to openSpecificTemplate, which does
        // the cap check and shows the dialog. Failure to resolve the template shows MON-016.
        try {
            LogUtils.info(getClass(), "will open here issue: " + graphIssue.getIssueDisplayName());

            // A MonClientException from the template lookup lands in the catch below and is shown
            // as MON-016.
            GraphTemplate graphTemplate = getDefaultGraphTemplateOutOfIssue(graphIssue);

            openSpecificTemplate(selectedItem, appType, graphIssue, graphTemplate, isTODgraph);

        } catch (Throwable e) {
            LogUtils
                    .error(getClass(),
                            "Error: MON-016 error message displayed to user. could not launch graph because "
                                    + e, e);

            // inform the user about it with Error Dialog
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.MON_016_UNABLE_TO_LAUNCH_GRAPH, e.getMessage());
        }

    }

    /**
     * isMaxAllowedGraphsReached
     * 
     * @return
     */
    private boolean isMaxAllowedGraphsReached() {
        // Adds the view counts of the three monitoring module managers, counting only those that
        // are MonPane instances. The method shows the MON-057 warning itself, so callers only
        // return when it gives true. Example: 6 short-term, 5 long-term and 4 mobile views make
        // 15, which reaches the cap of 15 and blocks the open.
        int numOfOpenedGraphs = 0;

        ModuleMgrI moduleMgr = Controller.getInstance().getModuleMgr(ModuleType.SHORT_TERM);

        // A module manager that is missing or not a MonPane adds nothing to the count.
        if (moduleMgr instanceof MonPane) {
            numOfOpenedGraphs = ((MonPane) moduleMgr).getMonViewMgr().getMonViewElemCount();
        }

        moduleMgr = Controller.getInstance().getModuleMgr(ModuleType.LONG_TERM);

        if (moduleMgr instanceof MonPane) {
            numOfOpenedGraphs += ((MonPane) moduleMgr).getMonViewMgr().getMonViewElemCount();
        }

        moduleMgr = Controller.getInstance().getModuleMgr(ModuleType.MOBILE_MON);

        if (moduleMgr instanceof MonPane) {
            numOfOpenedGraphs += ((MonPane) moduleMgr).getMonViewMgr().getMonViewElemCount();
        }

        // Uses greater-or-equal, so the cap blocks the 16th graph and allows at most 15 open
        // graphs at once.
        if (numOfOpenedGraphs >= maxAllowedGraphs) {
            String detailedMsg = "Number of open graphs has reached the maximum allowed (" + maxAllowedGraphs
                    + ").\n\nIn order to open a new graph please close an existing one."
                    + "(at the Real-time, Long-term, or Mobile Analytics tabs)";

            LogUtils.info(getClass(), "INFO: MON-057 message displayed to user. could not launch graph because "
                    + detailedMsg);

            // inform the user about it with Error Dialog
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.MON_057_TOO_MANY_OPENED_GRAPHS, detailedMsg);

            return true;

        }

        return false;
    }

    /**
     * main function for opening issue based monitoring
     * 
     * 
     * @param selectedItem
     * @param appType
     * @param graphIssue
     * @param graphTemplate
     * @param isTODgraph
     */
    public void openSpecificTemplate(GraphTarget selectedItem, ModuleType appType, GraphIssue graphIssue,
            GraphTemplate graphTemplate, boolean isTODgraph) {
        try {
            // The cap is checked first, so when it is reached no definition is built and no dialog
            // opens.
            if (isMaxAllowedGraphsReached()) {
                return;
            }

            String issueName = graphIssue.getIssueDisplayName();

            if (isTODgraph) {
                // Sets the time-of-day flag on the template object the caller passed in, so that
                // object stays changed after this call.
                graphTemplate.setTimeOfDayGraph(true);

                // The time-of-day prefix changes only the logged issue name, not the graphIssue
                // passed to the dialog.
                issueName = MonLabels.TYPICAL_TIME + " " + issueName;
            }
            LogUtils.info(getClass(), "opening issue: " + issueName + " for: "
                    + selectedItem.getGraphTargetName());

            LogUtils.info(getClass(), "application is: " + appType.toString());

            // Both start as null so that the cancel branch always finds graphDef set by one of the
            // two constructors below.
            GraphDef graphDef = null;
            GraphDef forWorkGraphDef = null;

            //mobile graph requires a graphDef in LONG TERM module mode
            ModuleType innerAppType = (appType == ModuleType.MOBILE_MON) ? ModuleType.LONG_TERM : appType;

            // A mobile request builds its definition in long-term mode. The AppProperties below
            // still use the original appType, so the graph launches in the mobile module.
            if (graphTemplate.isPeriodGraph()) {
                graphDef = new PeriodGraphDef(graphTemplate, selectedItem, innerAppType);
                // The dialog edits this clone, while graphDef stays the untouched original until
                // OK replaces it with the dialog's result.
                forWorkGraphDef = (PeriodGraphDef) graphDef.clone();

            } else {
                graphDef = new OvertimeGraphDef(graphTemplate, selectedItem, innerAppType);
                forWorkGraphDef = (OvertimeGraphDef) graphDef.clone();
            }

            // open expansion dlg
            MonDefDlg definitionsDlg = new MonDefDlg(forWorkGraphDef, graphIssue, graphDef.getAppType());

            AppUtils.centerDialog(definitionsDlg);

            definitionsDlg.setModal(true);
            definitionsDlg.setVisible(true);

            // The modal dialog has returned at this point, so isBOk reflects the user's final
            // choice.
            if (definitionsDlg.isBOk()) { //user pushed OK

                // The dialog's definition, not the clone passed in, is what gets launched.
                graphDef = definitionsDlg.getGraphDef();

                // construct AppProperties object
                AppProperties propertiesObj = constructPropertiesObj(graphDef, appType);

                // launch the graph
                launchMon(propertiesObj);

            } else {
                // On cancel the original definition, not the clone given to the dialog, is the one
                // cleaned.
                LogUtils.info(getClass(), "graph creation has been canceled.");

                // clean the graph definition
                graphDef.clean();

                graphDef = null;
            }
        } catch (Throwable e) {
            LogUtils
                    .error(getClass(),
                            "Error: MON-016 error message displayed to user. could not launch graph because "
                                    + e, e);

            // inform the user about it with Error Dialog
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.MON_016_UNABLE_TO_LAUNCH_GRAPH, e.getMessage());
        }
    }

    /**
     * openDrillDownIssue
     * 
     * @param graphIssue
     * @param pressedEntity
     * @param orgGraphDef
     * @param timeAndResObj
     */
    public void openDrillDownIssue(GraphIssue graphIssue, Subject[] pressedEntity, GraphDef orgGraphDef,
            TimeAndResolutionObj timeAndResObj) {
        // Drill-down counterpart of openSpecificIssueOnTarget: it resolves the issue's default
        // template and opens it with no dialog.
        try {
            LogUtils.info(getClass(), "will open here issue: " + graphIssue.getIssueDisplayName());
            GraphTemplate graphTemplate = getDefaultGraphTemplateOutOfIssue(graphIssue);

            openDrillDownTemplate(graphTemplate, pressedEntity, orgGraphDef, timeAndResObj);

        } catch (Throwable e) {
            LogUtils
                    .error(getClass(),
                            "Error: MON-016 error message displayed to user. could not launch graph because "
                                    + e, e);

            // inform the user about it with Error Dialog
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.MON_016_UNABLE_TO_LAUNCH_GRAPH, e.getMessage());
        }
    }

    /**
     * 
     * @param graphTemplate
     * @param pressedEntity
     * @param orgGraphDef
     * @param timeAndResObj
     */
    private void openDrillDownTemplate(GraphTemplate graphTemplate, Subject[] pressedEntity,
            GraphDef orgGraphDef, TimeAndResolutionObj timeAndResObj) {

        // Opens a drill-down graph straight away, without a definitions dialog. The definition is
        // built from the clicked entities and the original graph, then limited and given its time
        // window.
        try {
            if (isMaxAllowedGraphsReached()) {
                return;
            }

            GraphDef graphDef = null;

            GraphTarget graphTarget = null;

            // A clicked rule becomes the new graph's target. For filters and conversations the new
            // graph keeps the original graph's target, and the clicked entity narrows it.
            if (pressedEntity[0].getType().isRule()) {
                graphTarget = new GraphTarget(pressedEntity[0]);
            } else {
                graphTarget = orgGraphDef.getGraphTreeSelectedItem();
            }

            if (graphTemplate.isPeriodGraph()) {
                graphDef = new PeriodGraphDef(graphTemplate, graphTarget, pressedEntity, orgGraphDef);

            } else {
                graphDef = new OvertimeGraphDef(graphTemplate, graphTarget, pressedEntity, orgGraphDef);

            }

            // in drill down when the graph is selected by most .. make sure we allow
            // only 10 members.
            if (graphDef.isMostSelectionType()) {
                // Most-selection drill-downs are held to at most 10 subjects, whatever capacity
                // the template would otherwise allow.
                graphDef.setSubjectCapacity(10);
            }

            // set the start/end time period of the new opened graph according to
            // the original graph.
            graphDef.setStartUTCTime(timeAndResObj.getStartTime());

            graphDef.setEndUTCTime(timeAndResObj.getEndTime());

            // The span corrections run only after both the start and end are set, since they
            // adjust that window for this graph's kind.
            graphDef.correctTimeSpanForRegGraph();

            // Runs after the regular-graph correction, so it works on the span that correction
            // left.
            graphDef.correctTimeSpanFor95PercentileGraph();

            // construct AppProperties object
            AppProperties propertiesObj = constructPropertiesObj(graphDef, graphDef.getAppType());

            // launch the graph
            launchMon(propertiesObj);

        } catch (Throwable e) {
            LogUtils
                    .error(getClass(),
                            "Error: MON-016 error message displayed to user. could not launch graph because "
                                    + e, e);

            // inform the user about it with Error Dialog
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.MON_016_UNABLE_TO_LAUNCH_GRAPH, e.getMessage());
        }
    }

    /**
     * opens graph by given graph def
     * 
     * @param graphDef
     */
    public void openGraphByGraphDef(GraphDef graphDef) {
        // Launches a ready-made definition with no dialog, still subject to the open-graph cap.
        try {
            if (isMaxAllowedGraphsReached()) {
                return;
            }

            ModuleType targetModule = graphDef.getAppType();

            // a mobile graph definition must be opened in mobile module
            if (graphDef.getGraphTemplate().isMobileGraph()) {
                // Mobile templates always launch in the mobile module, whatever app type the
                // definition holds.
                targetModule = ModuleType.MOBILE_MON;
            }

            // construct AppProperties object
            AppProperties propertiesObj = constructPropertiesObj(graphDef, targetModule);

            // launch the graph
            launchMon(propertiesObj);

        } catch (Throwable e) {
            LogUtils
                    .error(getClass(),
                            "Error: MON-016 error message was displayed to the user. could not launch graph because "
                                    + e, e);

            // inform the user about it with Error Dialog
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.MON_016_UNABLE_TO_LAUNCH_GRAPH, e.getMessage());

        }
    }

    /**
     * constructPropertiesObj
     * 
     * @param graphDef
     * @param appType
     * @return
     * @throws MonClientException
     */
    public AppProperties constructPropertiesObj(GraphDef graphDef, ModuleType appType)
            throws MonClientException {
        // new instance of AppProperties.
        AppProperties propertiesObj = new AppProperties();

        // the app id is derived from the given module type
        Integer monSubAppID = MonUtil.getPropertiesAppId(appType);

        // Holds the numeric app id for the module type, which is how the launched application is
        // chosen.
        propertiesObj.put("PROP_APP_ID", monSubAppID);

        // This key holds the GraphDef object itself, not an id, so the launched module receives
        // the definition directly.
        propertiesObj.put("PROP_SUB_APP_ID", graphDef);

        return propertiesObj;
    }

    /**
     * 
     * @param graphTarget
     * @param isTOD
     * @param moduleType
     * @return
     */
    public String[] getGraphsTypesDisplayNames(GraphTarget graphTarget, boolean isTOD, ModuleType moduleType)
            throws MonClientException {

        // Gives the same name list that getActionsForCmsObj turns into actions, including
        // "Separator" entries, but returns the names unchanged.
        boolean isTemplateLevel = false;

        if (!graphTarget.isGroup()) {
            LinkTreeBuilderUtil builderUtil = new LinkTreeBuilderUtil();
            isTemplateLevel = builderUtil.isTemplateLevel((LinkDefiner) graphTarget.getSingleTargetDefiner());
        }

        return getGraphNamesForLevel(moduleType, graphTarget.getGraphTargetType(), graphTarget.isGroup(),
                isTemplateLevel, isTOD, MonUtil.isSecondaryPolicyGraphTargetTube(graphTarget));

    }

    /**
     * @param moduleType : app type
     * @param level: target level
     * @param isGroup : whether is group
     * @param isTemplate: whether is template level
     * @param isTOD : whether is TOD graph
     * @param isSecondaryTube : whether is secondary policy tube
     * @return
     * @throws MonClientException
     */
    public String[] getGraphNamesForLevel(ModuleType moduleType, SubjectType level, boolean isGroup,
            boolean isTemplate, boolean isTOD, boolean isSecondaryTube) throws MonClientException {
        // Gives display names in the catalogue's order with the same length. A "Separator" entry
        // stays in place, and an unknown template name logs and throws a MonClientException.
        String[] graphsTemplatesNames;

        if (moduleType == ModuleType.MOBILE_MON) {
            // In the mobile module the fixed mobile list is used and the level, group, template,
            // time-of-day and tube flags are ignored.
            graphsTemplatesNames = monTemplates.getGraphNamesForMobile();
        } else {
            graphsTemplatesNames = monTemplates.getGraphTemplatesNamesForLevel(level, isGroup, isTemplate,
                    isTOD, isSecondaryTube);
        }

        String[] graphsDisplayNames = new String[graphsTemplatesNames.length];

        for (int i = 0; i < graphsTemplatesNames.length; i++) {

            if (graphsTemplatesNames[i].equals("Separator")) {
                graphsDisplayNames[i] = "Separator";

            } else {

                // The enum lookup both checks each catalogue name and supplies the name actually
                // shown.
                GraphTemplateName graphTemplateName = GraphTemplateName.findByName(graphsTemplatesNames[i]);

                if (graphTemplateName == null) {
                    String errorStr = "could not find a graphTemplate enum for this template name: "
                            + graphsTemplatesNames[i];

                    LogUtils.error(getClass(), errorStr);

                    // One unknown name fails the whole list instead of being skipped.
                    throw new MonClientException(errorStr);
                }
                graphsDisplayNames[i] = graphTemplateName.getName();
            }
        }

        return graphsDisplayNames;
    }

    /**
     * @param filterType
     * @param pressedEntity
     * @param graphDef
     * @return
     * @throws MonClientException
     */
    private String[] getGraphNamesForFilterType(FilterType filterType, Subject[] pressedEntity,
            GraphDef graphDef) throws MonClientException {

        // Keeps non-rule templates as they are, and keeps rule templates only when they sit deeper
        // than the current scope. Separator and display-name handling then match
        // getGraphNamesForLevel.
        SubjectType entityType = pressedEntity[0].getType();

        // The catalogue's first list already depends on the filter type, the clicked entity's type
        // and the original definition.
        String[] graphsTemplatesNames = monTemplates.getGraphTemplatesNamesForFilterType(filterType,
                entityType, graphDef);

        // get the scope limiter from graph definition
        ScopeLimiterType limiterType = graphDef.getScopeLimiterType();

        Vector utilVec = new Vector();

        // do the filter action.
        for (int i = 0; i < graphsTemplatesNames.length; i++) {

            String graphTemplateNameStr = graphsTemplatesNames[i];

            // The subject type that each template graphs decides whether it counts as a rule
            // template subject to the depth test.
            SubjectType subjectType = monTemplates.getTemplateSubjectByTemplateName(graphTemplateNameStr);

            if (subjectType != null && subjectType.isRule()) {

                if (limiterType != null) {

                    // Rule levels are compared by their numeric subject-type values, with a larger
                    // value treated as a deeper rule.
                    int limiterVal = limiterType.getValue();

                    // use the rule in second place if this is'nt the pressed ENTITY rule
                    // but is the rule that was filtered in the first place

                    if (pressedEntity.length > 1 && pressedEntity[1].getType().isRule()
                            && pressedEntity[1].getType().getValue() > limiterType.getValue()) {
                        // A second clicked subject that is a deeper rule than the limiter raises
                        // the threshold. Example: limiter 2 and a second subject of rule value 3
                        // give a threshold of 3, so a template at rule value 4 is kept and one at
                        // 3 is dropped.
                        limiterVal = pressedEntity[1].getType().getValue();
                    }

                    // A strict greater-than test, so a template at the same rule level as the
                    // threshold is never offered.
                    if (subjectType.getValue() > limiterVal) { // show only sub-rules

                        utilVec.addElement(graphTemplateNameStr);

                    }

                } else { // case - graph has no scope limiter
                    // - case all descendant rules could be chosen

                    GraphTarget graphTarget = graphDef.getGraphTreeSelectedItem();

                    // With no scope limiter, the threshold starts at the original graph target's
                    // type value instead.
                    int targetVal = graphTarget.getGraphTargetType().getValue();

                    // The same rule as above: a deeper second rule subject raises the threshold.
                    if (pressedEntity.length > 1 && pressedEntity[1].getType().isRule()
                            && pressedEntity[1].getType().getValue() > targetVal) {
                        targetVal = pressedEntity[1].getType().getValue();
                    }

                    if (subjectType.getValue() > targetVal) { // show only sub-rules

                        utilVec.addElement(graphTemplateNameStr);

                    }
                }

            } else { //enter if is filter or null subject

                // Templates whose subject is not a rule, or whose subject type is null, always
                // pass.
                utilVec.addElement(graphTemplateNameStr);
            }
        }

        // Only the kept names go on to the display-name mapping, in their original order.
        graphsTemplatesNames = (String[]) utilVec.toArray(new String[utilVec.size()]);

        String[] graphsDisplayNames = new String[graphsTemplatesNames.length];

        for (int i = 0; i < graphsTemplatesNames.length; i++) {

            if (graphsTemplatesNames[i].equals("Separator")) {
                graphsDisplayNames[i] = "Separator";

            } else {
                GraphTemplateName graphTemplateName = GraphTemplateName.findByName(graphsTemplatesNames[i]);

                if (graphTemplateName == null) {
                    String errorStr = "could not find a graphTemplate enum for this template name: "
                            + graphsTemplatesNames[i];

                    LogUtils.error(getClass(), errorStr);

                    throw new MonClientException(errorStr);
                }
                graphsDisplayNames[i] = graphTemplateName.getName();
            }
        }
        return graphsDisplayNames;
    }

    /**
     * @return the monTemplates
     */
    public MonGraphsTmplts getMonTemplates() {
        // Exposes the shared catalogue, so callers see the same instance that all of this class's
        // lookups use.
        return monTemplates;
    }

    /**
     * launchMon
     * 
     * @param propertiesObj
     */
    public void launchMon(AppProperties propertiesObj) {

        // Starts the application on a new thread and shows an opening status with a wait icon and
        // the busy flag while it runs.
        final AppProperties props = propertiesObj;

        // launch the app in a new thread
        Thread thread = new Thread(new Runnable() {

            // Runs on the new thread, so launchMon returns as soon as the thread starts.
            public void run() {

                try {

                    // The status message and busy flag are set before launchApp and cleared in the
                    // finally block, so they never outlive the launch attempt.
                    Controller.getInstance().getStatusLine().writeCell(
                            0, MonLabels.STATUS_LINE_OPENING, "",
                            Images.getImageIcon("common/aniwait16.gif"));

                    //set busy flag in app ctx
                    AppContext.getInstance().setBusy(true);

                    // Any failure here ends in the MON-016 warning. Because getClass() is called
                    // inside the anonymous Runnable, the log entry names that inner class.
                    Controller.getInstance().launchApp(props);

                } catch (Throwable e) {
                    LogUtils
                            .error(
                                    getClass(),
                                    "Error: MON-016 error message displayed to user. could not launch graph because "
                                            + e, e);

                    // inform the user about it with Error Dialog
                    AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                            AppMsgs.MON_016_UNABLE_TO_LAUNCH_GRAPH, e.getMessage());

                    // The early return still runs the finally block, so the status line and busy
                    // flag are reset on failure too.
                    return;
                } finally {

                    // The finally block clears every status line, writes the ready message to cell
                    // 0 and clears the busy flag on both success and failure.
                    Controller.getInstance().clearAllStatusLines();

                    Controller.getInstance().getStatusLine().writeCell(0,
                            MonLabels.STATUS_LINE_READY, "", null);

                    //clear the busy flag in context
                    AppContext.getInstance().setBusy(false);

                }

            }
        });

        thread.start();
    }

    /*
     * Removes graphs from the actions array which are un-filtered graphs.
     */
    private String[] removeUnFilteredGraphsFromArr(String[] graphsNames) {
        // Matches by exact display name and keeps order. Entries that are not in the listed set,
        // including "Separator", are kept.
        Vector newVec = new Vector();

        for (int i = 0; i < graphsNames.length; i++) {
            String elem = graphsNames[i];

            if (!(elem.equals(GraphTemplateName.Average_Most_Popular_Protocols.getName())
                    || elem.equals(GraphTemplateName.Average_Protocols_Popularity_Distribution.getName())
                    || elem.equals(GraphTemplateName.Integrated_Services_Distribution.getName())
                    || elem.equals(GraphTemplateName.Integrated_Service_Servers_Distribution.getName())
                    || elem.equals(GraphTemplateName.Most_Active_Integrated_Services.getName())
                    || elem.equals(GraphTemplateName.Most_Active_Domain_Names.getName())
                    || elem.equals(GraphTemplateName.Websafe_traffic.getName())

                    || elem.equals(GraphTemplateName.Asymmetry_Group_Bandwidth_Distribution.getName())
                    || elem.equals(GraphTemplateName.Websafe_traffic.getName())

                    || elem.equals(GraphTemplateName.VOIP_Minutes_of_Use.getName()))) {
                newVec.addElement(elem);
            }
        }

        return (String[]) newVec.toArray(new String[newVec.size()]);
    }

    /*
     * Removes quota graphs in case the original graph definition was not defined based on a quota
     */
    private String[] removeQuotaGraphsFromArr(String[] graphsNames) {
        // Drops every service-plan and subscriber quota template by exact name. Everything else
        // keeps its order.
        Vector newVec = new Vector();

        for (int i = 0; i < graphsNames.length; i++) {
            String elem = graphsNames[i];

            if (!(

            elem.equals(GraphTemplateName.Service_Plans.getName())
                    || elem.equals(GraphTemplateName.Service_Plans_Popularity_Distribution.getName())
                    || elem.equals(GraphTemplateName.Most_Popular_Service_Plans.getName())

                    || elem.equals(GraphTemplateName.Service_Plans_Most_Active_Subscribers.getName())
                    || elem.equals(GraphTemplateName.Service_Plans_Subscribers_Distribution.getName())

                    || elem.equals(GraphTemplateName.A_Service_Plan_Usage_Analysis.getName())
                    || elem.equals(GraphTemplateName.A_Service_Plan_Volume_Analysis.getName())

                    || elem.equals(GraphTemplateName.A_Subscriber_Usage_Analysis.getName())
                    || elem.equals(GraphTemplateName.A_Subscriber_Volume_Analysis.getName())

                    || elem.equals(GraphTemplateName.A_Service_Plan_Popularity_Analysis.getName()))) {
                newVec.addElement(elem);
            }
        }

        return (String[]) newVec.toArray(new String[newVec.size()]);
    }

    /*
     * Removes the percentile protocol graph so that the user will not push it from drill down
     * popup menu.
     */
    private String[] removePercentileProtocolGraphFromArr(String[] graphsNames) {
        // Drop-down lists built from rule levels never contain the percentile protocols graph,
        // which stays reachable only by clicking a percentile entity.
        Vector newVec = new Vector();

        for (int i = 0; i < graphsNames.length; i++) {
            String elem = graphsNames[i];
            if (!elem.equals(GraphTemplateName.Percentile_Protocols.getName())) {
                newVec.addElement(elem);
            }
        }

        return (String[]) newVec.toArray(new String[newVec.size()]);
    }

    /**
     * removeSameGraphFromArr
     * 
     * @param graphsNames
     * @param orgGraphName
     * @return
     */
    private String[] removeSameGraphFromArr(String[] graphsNames, String orgGraphName) {
        // Drops every entry equal to orgGraphName, not just the first one.
        Vector newVec = new Vector();

        for (int i = 0; i < graphsNames.length; i++) {
            String elem = graphsNames[i];
            if (!elem.equals(orgGraphName)) {
                newVec.addElement(elem);
            }
        }

        return (String[]) newVec.toArray(new String[newVec.size()]);
    }

    /**
     * openMonPreferences
     */
    public void openMonPreferences() {
        // Opens the monitoring preferences dialog centred and modal, with no error handling, so
        // any exception reaches the caller.
        MonPrefDlg prefDlg = new MonPrefDlg();

        AppUtils.centerDialog(prefDlg);

        // set modal and set visible
        prefDlg.setModal(true);
        // The dialog is modal, so this call blocks until the user closes it.
        prefDlg.setVisible(true);
    }
}
