/*
 * Single shared registry of monitor-graph Swing actions. The constructor looks up the
 * application's ActionsRepositoryI from Controller, then initFixedActions creates one instance of
 * each fixed action and borrows save and reload from that repository. getAction maps a
 * MonActionType to those shared instances. The menu helpers delegate to OpenGraphFlowMgr and
 * MonMenusRepository and build Vectors that mix actions, the "Separator" marker string and TOD
 * submenus. The remaining getters build a fresh action on every call, bound to the given graph,
 * issue or subject. isSeparatorNeededBeforeAction recognizes the separator markers that such lists
 * carry.
 */
package com.brivilio.nms.client.ui.actions.mon.repository;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.ui.actions.mon.AddGraphToReportsAction;
import com.brivilio.nms.client.ui.actions.mon.AddToFvAction;
import com.brivilio.nms.client.ui.actions.mon.BackwardMonAction;
import com.brivilio.nms.client.ui.actions.mon.BandwidthUnitAction;
import com.brivilio.nms.client.ui.actions.mon.CascadeAllGraphsAction;
import com.brivilio.nms.client.ui.actions.mon.ChangeChartTypeAction;
import com.brivilio.nms.client.ui.actions.mon.ChangeGraphOrderAction;
import com.brivilio.nms.client.ui.actions.mon.ChangeGraphViewAction;
import com.brivilio.nms.client.ui.actions.mon.ChartTableViewAction;
import com.brivilio.nms.client.ui.actions.mon.CloseMonAction;
import com.brivilio.nms.client.ui.actions.mon.ErrorsLogMonAction;
import com.brivilio.nms.client.ui.actions.mon.ExportGraphAction;
import com.brivilio.nms.client.ui.actions.mon.ExportToCliGraphAction;
import com.brivilio.nms.client.ui.actions.mon.ForwardMonAction;
import com.brivilio.nms.client.ui.actions.mon.FullRegularScreenAction;
import com.brivilio.nms.client.ui.actions.mon.HideShowSerieAction;
import com.brivilio.nms.client.ui.actions.mon.LessPointsInViewAction;
import com.brivilio.nms.client.ui.actions.mon.MorePointsInViewAction;
import com.brivilio.nms.client.ui.actions.mon.NameConventionAction;
import com.brivilio.nms.client.ui.actions.mon.OpenCatalogEntryAction;
import com.brivilio.nms.client.ui.actions.mon.OpenDrillDownGraphAction;
import com.brivilio.nms.client.ui.actions.mon.OpenGraphAction;
import com.brivilio.nms.client.ui.actions.mon.OpenPolicyForLinkAction;
import com.brivilio.nms.client.ui.actions.mon.PrintMonAction;
import com.brivilio.nms.client.ui.actions.mon.PropertiesMonAction;
import com.brivilio.nms.client.ui.actions.mon.ShowAllOthersAction;
import com.brivilio.nms.client.ui.actions.mon.ShowFullXnamesInStackBarsAction;
import com.brivilio.nms.client.ui.actions.mon.ShowGridAction;
import com.brivilio.nms.client.ui.actions.mon.ShowLegendsAction;
import com.brivilio.nms.client.ui.actions.mon.ShowValueInChartAction;
import com.brivilio.nms.client.ui.actions.mon.ShowValuesInLegendsAction;
import com.brivilio.nms.client.ui.actions.mon.StopUpdateMonAction;
import com.brivilio.nms.client.ui.actions.mon.TileAllGraphsAction;
import com.brivilio.nms.client.ui.actions.mon.ViewSubscriberStatusAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.GraphObj;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssue;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.requestmgmt.TimeAndResolutionObj;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.mon.viewpane.menus.MonMenusRepository;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.SubsDefiner;
import com.klg.jclass.chart.ChartDataViewSeries;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Hold all the graph's actions. <br>
 * This class is a single tone. <br>
 */

public class MonActionsRepository {

    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static MonActionsRepository monRepositoryRef = null;
    /**
     * Each field from here to morePoints holds one instance that getAction hands out to every
     * caller. Enabling or disabling one of these actions therefore affects every menu and toolbar
     * that uses it.
     */
    private AbstractAction printMon;
    private AbstractAction stopUpdate;
   	private AbstractAction backward;
   	private AbstractAction forward;
    private AbstractAction closeMon;

	//the next 2 = pointers to actions from repository
   	private AbstractAction reload;
   	private AbstractAction save;


    private AbstractAction addToFV;
   	private AbstractAction addToReports;
   	private AbstractAction exportGraph;
   	private AbstractAction exportToCli;
   	private AbstractAction chartTableView;
   	private AbstractAction showAllOthers;
   	private AbstractAction showValuesInLegends;
   	private AbstractAction showFullXnamesInStackBars;
   	private AbstractAction showGrid;
   	private AbstractAction showLegends;
   	private AbstractAction fullRegularScreen;
   	private AbstractAction resizeGraph;
   	private AbstractAction properties;
   	private AbstractAction tileAll;
   	private AbstractAction cascadeAll;
   	private AbstractAction errorsLog;
	private AbstractAction lessPoints;
	private AbstractAction morePoints;

    /**
     * Stays null if the Controller lookup throws. The later getAction calls on it then fail inside
     * the try in initFixedActions.
     */
    ActionsRepositoryI actionsRepositoryI;

    //****************************************
    // constructors
    //****************************************
    private MonActionsRepository() {
        // The failure is logged at info level instead of being propagated, so the singleton is
        // still built and the actions this class owns still exist.
        try {
            actionsRepositoryI = Controller.getInstance().getActionsRepository();
        } catch (Throwable t) {
            LogUtils.info(getClass(), "could not init actionsRepositoryI; " + t.getMessage());
        }

        // Must run after actionsRepositoryI is assigned, because it reads save and reload from
        // that repository.
        initFixedActions();
    }

    /**
     * Synchronized so that concurrent first calls see the null check and the assignment as one
     * step and create only one instance.
     */
    public synchronized static MonActionsRepository getInstance() {
        if (monRepositoryRef == null) {
            monRepositoryRef = new MonActionsRepository();
        }
        return monRepositoryRef;
    }

    /**
     * Throws instead of copying, so no second instance can come from clone.
     */
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    //****************************************
    // private methods
    //****************************************

    private void initFixedActions() {
        printMon = new PrintMonAction();

	    // This lookup has its own try, so a missing repository or action leaves only save and
	    // reload null. All the actions created below are still built.
	    try {
		    save = actionsRepositoryI.getAction(ActionType.SAVE_POLICY);
		    reload =  actionsRepositoryI.getAction(ActionType.RELOAD);
	    } catch (Throwable t) {
	        LogUtils.info(getClass(), "in initFixedActions; " + t.getMessage());
	    }

        stopUpdate = new StopUpdateMonAction();
        backward = new BackwardMonAction();
        forward = new ForwardMonAction();
        closeMon = new CloseMonAction();
	    addToFV = new AddToFvAction();
	    addToReports = new AddGraphToReportsAction();
	    exportGraph = new ExportGraphAction();
	    exportToCli = new ExportToCliGraphAction();
	    chartTableView = new ChartTableViewAction();
	    showAllOthers = new ShowAllOthersAction();
	    showValuesInLegends = new ShowValuesInLegendsAction();
	    showFullXnamesInStackBars = new ShowFullXnamesInStackBarsAction();
	    showGrid = new ShowGridAction();
	    showLegends = new ShowLegendsAction();
	    fullRegularScreen = new FullRegularScreenAction();
	    properties = new PropertiesMonAction();
	    tileAll = new TileAllGraphsAction(false, true, null);
	    cascadeAll = new CascadeAllGraphsAction(false, true, null);
	    errorsLog = new ErrorsLogMonAction();
		lessPoints = new LessPointsInViewAction();
	    morePoints = new MorePointsInViewAction();
    }

    //****************************************
    // public API
    //****************************************


    public AbstractAction getAction(MonActionType actionType) {

         // Without this check a null would match no branch and end in IllegalArgumentException.
         // This way it fails with a NullPointerException instead.
         if (actionType == null) {
              throw new NullPointerException("actionType cannot be null");
         }

        // Comparison is by reference, so only the constants declared in MonActionType match. Each
        // call returns the same shared instance rather than a new one.
        if (actionType == MonActionType.PRINT_MON) {
            return printMon;
        }
       	else if (actionType == MonActionType.STOP_UPDATE) {
            return stopUpdate;
        }
        else if (actionType == MonActionType.BACKWARD) {
            return backward;
        }
        else if (actionType == MonActionType.FORWARD) {
            return forward;
        }
       	else if (actionType == MonActionType.CLOSE_MON) {
            return closeMon;
        }
       	else if (actionType == MonActionType.SAVE) {
            // Returns null if the repository lookup in initFixedActions failed, and likewise for
            // RELOAD below.
            return save;
        }
       	else if (actionType == MonActionType.RELOAD) {
            return reload;
        }
       	else if (actionType == MonActionType.ADD_TO_FV) {
            return addToFV;
        }
       	else if (actionType == MonActionType.ADD_TO_REPORTS) {
            return addToReports;
        }
       	else if (actionType == MonActionType.EXPORT) {
            return exportGraph;
        }
       	else if (actionType == MonActionType.EXPORT_TO_CLI) {
            return exportToCli;
        }
       	else if (actionType == MonActionType.CHART_TABLE) {
            return chartTableView;
        }
       	else if (actionType == MonActionType.SHOW_ALL_OTHERS) {
            return showAllOthers;
        }
       	else if (actionType == MonActionType.SHOW_VALUES_IN_LEGENDS) {
            return showValuesInLegends;
        }
       	else if (actionType == MonActionType.SHOW_FULL_XNAMES_IN_STACK_BARS) {
            return showFullXnamesInStackBars;
        }
       	else if (actionType == MonActionType.SHOW_GRID) {
            return showGrid;
        }
       	else if (actionType == MonActionType.SHOW_LEGENDS) {
            return showLegends;
        }
       	else if (actionType == MonActionType.FULL_REG_SCREEN) {
            return fullRegularScreen;
        }
       	else if (actionType == MonActionType.PROPERTIES) {
            return properties;
        }
       	else if (actionType == MonActionType.TILE) {
            return tileAll;
        }
       	else if (actionType == MonActionType.CASCADE) {
            return cascadeAll;
        }
       	else if (actionType == MonActionType.ERRORS_LOG) {
            return errorsLog;
        }
	    else if (actionType == MonActionType.LESS_POINTS) {
            return lessPoints;
        }
	    else if (actionType ==  MonActionType.MORE_POINTS) {
            return morePoints;
        }

       	else {
            // Any MonActionType without a branch above ends here, including a constant added to
            // MonActionType without a matching branch.
            throw new IllegalArgumentException("cannot find action for " + actionType);
        }
    }

	//main menu
	public java.util.Vector getMonGraphsItems(ModuleType appType) {

		// Passing false puts the non-TOD actions at the top level. The TOD actions are reached
		// through the submenu that is appended below.
		boolean isTOD = false;
		java.util.Vector vec = new java.util.Vector();
		javax.swing.AbstractAction[] actions =
			OpenGraphFlowMgr.getInstance().getMonGraphsActions(appType, isTOD);
		// A null result from the flow manager gives an empty Vector, and no separator or TOD
		// submenu is added.
		if (actions == null) {
			return vec;
		}
		for (int i = 0; i < actions.length; i++) {
			vec.addElement(actions[i]);
		}

		// The mobile monitor module gets only the plain actions. Every other module also gets the
		// "Separator" marker string and a TOD submenu built with no CMS object. For example, 3
		// actions in a non-mobile module give a Vector of 5 elements.
		if (appType != ModuleType.MOBILE_MON) {
			vec.addElement("Separator");
			vec.addElement(MonMenusRepository.getInstance().getTODgraphsMenu(appType, null));
		}
		return vec;
    }

	/**
	 * Builds the graph menu items for one CMS object, in the same shape as getMonGraphsItems.
	 */
	public java.util.Vector getMonGraphsItemsForCmsObj(ModuleType appType, CmsObjI cmsObj) {

		java.util.Vector vec = new java.util.Vector();
		javax.swing.AbstractAction[] actions =
			OpenGraphFlowMgr.getInstance().getMonGraphsActionsForCmsObj(appType, cmsObj, false);
		// This method returns null here, where getMonGraphsItems returns an empty Vector, so
		// callers must handle null.
		if (actions == null) {
			return null;
		}
		for (int i = 0; i < actions.length; i++) {
			vec.addElement(actions[i]);
		}


		//TOD
		boolean isSecondaryTube = false;
		// If building the GraphTarget or running the secondary-tube check throws, the stack trace
		// is printed and the target is treated as not a secondary tube. The TOD submenu is then
		// still added.
		try {
			com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget graphTarget =
				new com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget(cmsObj);
			isSecondaryTube = MonUtil.isSecondaryPolicyGraphTargetTube(graphTarget);

		}
		catch (Throwable t) {
			t.printStackTrace();
		}

		// The TOD submenu is left out both for the mobile module and for a target that is a
		// secondary-policy tube.
		if (appType != ModuleType.MOBILE_MON && !isSecondaryTube) {

			vec.addElement("Separator");
			vec.addElement(MonMenusRepository.getInstance().getTODgraphsMenu(appType, cmsObj));
		}
		return vec;
	}


	//main menu tod general
	public javax.swing.AbstractAction[] getMonGraphsActions(final ModuleType appType,
                                                                   boolean isTOD) {

        // Pass-through to OpenGraphFlowMgr. Nothing is cached here, so each call returns whatever
        // the flow manager builds.
        return OpenGraphFlowMgr.getInstance().getMonGraphsActions(appType, isTOD);
    }


	// TOD sub menu for cms obj (actions = for TOD)
	public javax.swing.AbstractAction[] getMonGraphsActionsForCmsObj(final ModuleType appType,
									 final CmsObjI cmsObj,
									 final boolean isTOD) {

        return OpenGraphFlowMgr.getInstance().getMonGraphsActionsForCmsObj(appType, cmsObj, isTOD);
    }


    //drilldowns
    public javax.swing.AbstractAction[] getDrillDownGraphActions(final Subject[] pressedEntity,
												  final GraphDef orgGraphDef,
												  final TimeAndResolutionObj timeAndResObj) {

        // Drill-down actions for the pressed entities, built from the original graph's definition
        // and its time and resolution settings.
        return OpenGraphFlowMgr.getInstance().getDrillDownGraphActions(pressedEntity, orgGraphDef, timeAndResObj);
    }

    //return an open action for issues
    public javax.swing.AbstractAction getOpenIssueAction(final GraphIssue graphIssue,
                                                         final GraphTarget selectedItem,
                                                         final ModuleType appType) {

        // Unlike the fixed actions, this returns a new action on every call, bound to the issue,
        // target and module it is given.
        return new OpenGraphAction(graphIssue, selectedItem, appType);
    }

    //return an open drill down action for issues
    public javax.swing.AbstractAction getOpenDrillDownIssueAction(GraphIssue graphIssue,
                                                                  Subject[] pressedEntity,
                                                                  GraphDef orgGraphDef,
                                                                  TimeAndResolutionObj timeAndResObj) {

        return new OpenDrillDownGraphAction(graphIssue, pressedEntity, orgGraphDef, timeAndResObj);

    }

    //View options
    public javax.swing.AbstractAction getChangeViewAction(String graphName, GraphObj graphObj) {

        // Each view-option getter from here on builds a new action bound to the given label and
        // GraphObj, so every graph window gets its own instance.
        return new ChangeGraphViewAction(graphName, graphObj);

    }

    public javax.swing.AbstractAction getChangeOrderAction(String orderName, GraphObj graphObj) {

        return new ChangeGraphOrderAction(orderName, graphObj);
    }

    public javax.swing.AbstractAction getNameConventionAction(String conventionName, GraphObj graphObj) {

        return new NameConventionAction(conventionName, graphObj);

    }

    public javax.swing.AbstractAction getBandwidthUnitAction(String bytesUnitName, GraphObj graphObj) {

        return new BandwidthUnitAction(bytesUnitName, graphObj);

    }


    public javax.swing.AbstractAction getShowValueInChartAction(String valuesOptionsLabel, GraphObj graphObj) {

        return new ShowValueInChartAction(valuesOptionsLabel, graphObj);

    }


    /**
     * The label is the text shown to the user, and chartType is the value passed on to
     * ChangeChartTypeAction.
     */
    public javax.swing.AbstractAction getChangeChartTypeAction(String chartTypeLabel, int chartType, GraphObj graphObj) {

        return new ChangeChartTypeAction(chartTypeLabel, chartType, graphObj);


    }


    /**
     * Bound to a single chart series. isVisible is passed through to the action along with the
     * series and its display name.
     */
    public javax.swing.AbstractAction getHideShowSerieAction(ChartDataViewSeries serie, String serieName, boolean isVisible) {

        return new HideShowSerieAction(serie, serieName, isVisible);

    }

    /**
     * A null subject gets the unbound OpenPolicyForLinkAction.
     */
    public AbstractAction getOpenPolicyForLink(Subject subject) {
        if (subject == null){
            return new OpenPolicyForLinkAction();
        }

        // A subject whose type is not a rule, or is the enterprise, never gets a policy
        // action bound to it. Catalog types open their entry, subscribers their status, and
        // anything else gets the unbound action.
        if (!subject.getType().isRule() || subject.getType().getValue() == SubjectType.SubjectTypeConstants.ENTERPRISE_VALUE) {
            // The catalog check comes before the subscriber check. A catalog-typed subject whose
            // definer is a SubsDefiner therefore still opens its catalog entry.
            if (subject.getType().isServicePlan() || subject.getType().isIntegratedSrv() ||
                    subject.getType().isMonitoredGroup()) {
                return new OpenCatalogEntryAction(subject);
            }
            // Casting to Object first lets this instanceof compile whatever getDefiner's declared
            // return type is.
            if (((Object) subject.getDefiner()) instanceof SubsDefiner) {
                return new ViewSubscriberStatusAction(subject);
            }
            return new OpenPolicyForLinkAction();
        }
        // Reached only for rule-type subjects that are not the enterprise. Only these get a policy
        // action bound to the subject.
        return new OpenPolicyForLinkAction(subject);
    }

    //get a boolean, whether the caller should insert a separator before the given item
    public static boolean isSeparatorNeededBeforeAction(Object item) {

        if (item instanceof Action) {
            Action nextAction = (Action) item;
            if ((nextAction.getValue("Name").equals("Separator")) ||
                    (nextAction.getValue("Name").equals("Separator..."))) {
                return true;

            }

        } else {
            if (item instanceof String) {
                String str = (String) item;
                if ((str.equals("Separator")) || (str.equals("Separator..."))) {
                    return true;
                }
            }
        }

        return false;

    }


}
