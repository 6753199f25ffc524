/*
 * Builds and holds the Swing actions and menus that the client's menus, toolbars and catalog views
 * ask for. The constructor creates each action once and stores it in one of three maps, keyed by
 * action type, by catalog view type, or by catalog type. Callers then look actions up instead of
 * creating new ones, so every caller of a given key gets the same instance. The monitoring menus
 * are built fresh on each call from the items that MonActionsRepository lists for the selected
 * object. Group and catalog menus reuse the stored actions. Two feature toggles, read once at
 * construction, decide whether two of the action types get registered at all.
 */
package com.brivilio.nms.client.ui.actions.repository.concrete;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.policy.ExpandMode;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.model.alarms.AlarmsModel;
import com.brivilio.nms.client.model.alarms.AlarmsModelController;
import com.brivilio.nms.client.model.groups.GroupsDataController;
import com.brivilio.nms.client.model.groups.GroupsModel;
import com.brivilio.nms.client.model.report.ReportsDataController;
import com.brivilio.nms.client.model.report.ReportsModel;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.actions.alarmdefs.AlarmActionDefAction;
import com.brivilio.nms.client.ui.actions.alarmdefs.AlarmDefAction;
import com.brivilio.nms.client.ui.actions.alarmdefs.LaunchEventTypeAction;
import com.brivilio.nms.client.ui.actions.alarmdefs.SaveEventTypeAction;
import com.brivilio.nms.client.ui.actions.asymmetry.AsymmetryLaunchAction;
import com.brivilio.nms.client.ui.actions.catalogs.AddEntryAction;
import com.brivilio.nms.client.ui.actions.catalogs.MoveServiceAction;
import com.brivilio.nms.client.ui.actions.catalogs.RevertServiceAction;
import com.brivilio.nms.client.ui.actions.catalogs.RevertServiceGroupAssignAction;
import com.brivilio.nms.client.ui.actions.catalogs.ShowCatalogAction;
import com.brivilio.nms.client.ui.actions.collect.CollectionLaunchAction;
import com.brivilio.nms.client.ui.actions.collector.AddCdcAction;
import com.brivilio.nms.client.ui.actions.collector.AddClearSeeBiAction;
import com.brivilio.nms.client.ui.actions.collector.AddClearSeeBiGroupAction;
import com.brivilio.nms.client.ui.actions.collector.AddClearSeeDwAction;
import com.brivilio.nms.client.ui.actions.collector.AddCollectorAction;
import com.brivilio.nms.client.ui.actions.collector.AddCollectorGroupAction;
import com.brivilio.nms.client.ui.actions.collector.AddDDoSAction;
import com.brivilio.nms.client.ui.actions.collector.AddDataMediationAction;
import com.brivilio.nms.client.ui.actions.collector.AddSmpAction;
import com.brivilio.nms.client.ui.actions.collector.AddSmpGroupAction;
import com.brivilio.nms.client.ui.actions.collector.AddSmpRouterAction;
import com.brivilio.nms.client.ui.actions.collector.AddVdcExpansionAction;
import com.brivilio.nms.client.ui.actions.collector.MaxSubscribersAction;
import com.brivilio.nms.client.ui.actions.common.CopyAction;
import com.brivilio.nms.client.ui.actions.common.CutAction;
import com.brivilio.nms.client.ui.actions.common.DeleteAction;
import com.brivilio.nms.client.ui.actions.common.ExitAppAction;
import com.brivilio.nms.client.ui.actions.common.ExportToCsvAction;
import com.brivilio.nms.client.ui.actions.common.FindAction;
import com.brivilio.nms.client.ui.actions.common.PasteAction;
import com.brivilio.nms.client.ui.actions.common.PrintAction;
import com.brivilio.nms.client.ui.actions.common.PropertiesAction;
import com.brivilio.nms.client.ui.actions.common.ReloadAction;
import com.brivilio.nms.client.ui.actions.common.SaveAction;
import com.brivilio.nms.client.ui.actions.common.SelectAllAction;
import com.brivilio.nms.client.ui.actions.config.ConfigLaunchAction;
import com.brivilio.nms.client.ui.actions.config.SaveConfigAction;
import com.brivilio.nms.client.ui.actions.cp.CPChooseColumnsAction;
import com.brivilio.nms.client.ui.actions.cp.InsertRuleAction;
import com.brivilio.nms.client.ui.actions.cp.LaunchOfflineChargingPolicyAction;
import com.brivilio.nms.client.ui.actions.cp.LaunchOnlineChargingPolicyAction;
import com.brivilio.nms.client.ui.actions.cp.MoveUpDownAction;
import com.brivilio.nms.client.ui.actions.cp.SaveCPAction;
import com.brivilio.nms.client.ui.actions.distrib.DistribPolicyAction;
import com.brivilio.nms.client.ui.actions.event.EventsLaunchAction;
import com.brivilio.nms.client.ui.actions.favorite.DefaultView;
import com.brivilio.nms.client.ui.actions.favorite.FavoriteLaunchAction;
import com.brivilio.nms.client.ui.actions.favorite.FullScreen;
import com.brivilio.nms.client.ui.actions.favorite.RegularView;
import com.brivilio.nms.client.ui.actions.groups.GroupChoiceAction;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.actions.npp.AddAccountAction;
import com.brivilio.nms.client.ui.actions.policy.AlarmsAssignmentAction;
import com.brivilio.nms.client.ui.actions.policy.ChooseColumnsAction;
import com.brivilio.nms.client.ui.actions.policy.ExpandCollapsePolicyAction;
import com.brivilio.nms.client.ui.actions.policy.InsertTubeAction;
import com.brivilio.nms.client.ui.actions.policy.LaunchPolicyAction;
import com.brivilio.nms.client.ui.actions.policy.LaunchSecPolicyAction;
import com.brivilio.nms.client.ui.actions.policy.MoveTubeAction;
import com.brivilio.nms.client.ui.actions.policy.ShowTubeOidAction;
import com.brivilio.nms.client.ui.actions.policy.SyncServicePlanAction;
import com.brivilio.nms.client.ui.actions.quotaevent.QuotaEventsLaunchAction;
import com.brivilio.nms.client.ui.actions.report.AddCompoundReportAction;
import com.brivilio.nms.client.ui.actions.report.AddReportAction;
import com.brivilio.nms.client.ui.actions.report.AddReportFolderAction;
import com.brivilio.nms.client.ui.actions.report.ShowInMonitoringAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.actions.tca.AddTcaAssignmentAction;
import com.brivilio.nms.client.ui.actions.tca.TcaAssignmentsLaunchAction;
import com.brivilio.nms.client.ui.actions.topology.AddDeviceAction;
import com.brivilio.nms.client.ui.actions.topology.AddSgGroupAction;
import com.brivilio.nms.client.ui.actions.topology.ImportDeviceAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.catalogs.edit.CatalogsViewUtils;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Registry behind ActionsRepositoryI. Every map is filled only in the constructor, so its contents
 * stay fixed for the object's lifetime. A key that was skipped there stays missing: getAction
 * throws for it, and getShowCatalogAction returns null for it.
 */
public class ActionsRepository implements ActionsRepositoryI {

    /**
     * Scratch holder that the constructor loop reassigns for each AddEntryAction it creates, so
     * afterwards it refers to the last one built. The methods below that use a variable named
     * action declare their own local instead.
     */
    private Action action;
    /**
     * Localized labels for the three group kinds, keyed by object type. The constructor fills this
     * map before it creates the GroupChoiceAction instances, because each one takes its label from
     * here.
     */
    private HashMap<CmsObjType, String> groupChoiceActionButtonNames = new HashMap<CmsObjType, String>();
    /**
     * Main lookup table for getAction and getAddGroupMenu. It has one entry per registered
     * ActionType. ADD_CDC and ADD_DDOS_SECURE are present only when their toggles were on at
     * construction.
     */
    private Map<ActionType, AbstractAction> type2actionMap;
    /**
     * Add-entry actions keyed by catalog view type. It covers the editable view types except
     * MOBILE_DEVICE and QOE_RULE. getAddCatalogEntryAction throws for any view type missing here.
     */
    private HashMap<ViewType, Action> viewType2addEntryAction;
    /**
     * One ShowCatalogAction per listed catalog type. A catalog type not listed in the constructor
     * has no entry, and getShowCatalogAction returns null for it.
     */
    private java.util.Map<CatalogType, Action> catalogType2showCatalogActionMap;
    /**
     * Cached once from the data controller so that isInSgGroup can ask which group, if any, a
     * device belongs to.
     */
    private TopologyModel topologyModel;

    /**
     * Creates every action up front and wires each one to the frame, app manager and controllers
     * it needs. The models are not used here beyond what the controllers supply. The constructor
     * must finish before any getter runs, because the getters only read the maps it fills.
     */
    public ActionsRepository(JFrame frame,
            AppMgrI appMgr,
            DataController dataController,
            GroupsDataController groupsController,
            ReportsDataController reportsController,
            GroupsModel groupsModel,
            ReportsModel reportsModel,
            AlarmsModelController alarmsModelController,
            AlarmsModel alarmsModel) {
        LogUtils.info(this.getClass(), "in ActionsRepository constructor...");

        type2actionMap = new HashMap<ActionType, AbstractAction>();

        // These editable view types drive the add-entry loop below. The catalog model is fetched
        // once and shared by all AddEntryAction instances.
        ViewType[] viewTypes = CatalogsViewUtils.getEditableViewTypes();
        viewType2addEntryAction = new HashMap<ViewType, Action>();

        // Kept in a field because isInSgGroup runs long after construction, whenever a tube menu
        // is checked.
        topologyModel = dataController.getTopologyModel();

        CatalogsModel catalogsModel = dataController.getCatalogsModel();

        LogUtils.info(this.getClass(), "in ActionsRepository; handling AddEntryActions...");
        // Builds one AddEntryAction per editable view type, so getCatalogActions can later offer
        // an add action for each writable view of a catalog.
        for (int i = 0; i < viewTypes.length; i++) {
            ViewType viewType = viewTypes[i];
            // These two view types get no add-entry action. If getCatalogActions meets either of
            // them with READ_WRITE rights, getAddCatalogEntryAction throws
            // UnsupportedOperationException.
            if (viewType.equals(ViewType.MOBILE_DEVICE) || viewType.equals(ViewType.QOE_RULE)) {
                continue;
            } else {
                action = new AddEntryAction(viewType, frame, dataController, catalogsModel);
                viewType2addEntryAction.put(viewType, action);
            }
        }

        LogUtils.info(this.getClass(), "in ActionsRepository; handling groups...");

        groupChoiceActionButtonNames.put(CmsObjType.LINE, Msgi18n.getString("Groups.Action.NEW_LINE_GROUP"));
        groupChoiceActionButtonNames.put(CmsObjType.PIPE, Msgi18n.getString("Groups.Action.NEW_PIPE_GROUP"));
        groupChoiceActionButtonNames.put(CmsObjType.VC, Msgi18n.getString("Groups.Action.NEW_VIRTUALCHANNEL_GROUP"));

        // The three group actions differ only in label, icon and object type. They are held in
        // locals and registered under ADD_LINE_GROUP, ADD_PIPE_GROUP and ADD_VC_GROUP further
        // down, which is where getAddGroupMenu looks for them.
        AbstractAction addLineGroup = new GroupChoiceAction(groupChoiceActionButtonNames.get(CmsObjType.LINE),
                Images.getImageIcon("groups/lineGroupadd16.png"),
                CmsObjType.LINE, groupsController, groupsModel);
        AbstractAction addPipeGroup = new GroupChoiceAction(groupChoiceActionButtonNames.get(CmsObjType.PIPE),
                Images.getImageIcon("groups/pipeGroupadd16.png"),
                CmsObjType.PIPE, groupsController, groupsModel);
        AbstractAction addVcGroup = new GroupChoiceAction(groupChoiceActionButtonNames.get(CmsObjType.VC),
                Images.getImageIcon("groups/vcGroupadd16.png"),
                CmsObjType.VC, groupsController, groupsModel);

        LogUtils.info(this.getClass(), "in ActionsRepository;  handling ShowCatalogActions...");

        catalogType2showCatalogActionMap = new HashMap<CatalogType, Action>();

        // Each catalog type gets its own ShowCatalogAction bound to the app manager, so opening a
        // catalog always goes through the same stored instance.
        catalogType2showCatalogActionMap.put(CatalogType.ALERT, new ShowCatalogAction(appMgr, CatalogType.ALERT));
        catalogType2showCatalogActionMap.put(CatalogType.ALERT_ACTION,
                new ShowCatalogAction(appMgr, CatalogType.ALERT_ACTION));
        catalogType2showCatalogActionMap.put(CatalogType.COC, new ShowCatalogAction(appMgr, CatalogType.COC));
        catalogType2showCatalogActionMap.put(CatalogType.DOS, new ShowCatalogAction(appMgr, CatalogType.DOS));
        catalogType2showCatalogActionMap.put(CatalogType.HOST, new ShowCatalogAction(appMgr, CatalogType.HOST));
        catalogType2showCatalogActionMap.put(CatalogType.QOS, new ShowCatalogAction(appMgr, CatalogType.QOS));
        catalogType2showCatalogActionMap.put(CatalogType.SERVICE, new ShowCatalogAction(appMgr, CatalogType.SERVICE));
        catalogType2showCatalogActionMap.put(CatalogType.TIME, new ShowCatalogAction(appMgr, CatalogType.TIME));
        catalogType2showCatalogActionMap.put(CatalogType.WEBSAFE_FILTERS,
                new ShowCatalogAction(appMgr, CatalogType.WEBSAFE_FILTERS));
        catalogType2showCatalogActionMap.put(CatalogType.TOS, new ShowCatalogAction(appMgr, CatalogType.TOS));
        catalogType2showCatalogActionMap.put(CatalogType.ENCAP, new ShowCatalogAction(appMgr, CatalogType.ENCAP));
        catalogType2showCatalogActionMap.put(CatalogType.QUOTA,
                new ShowCatalogAction(appMgr, CatalogType.QUOTA));
        catalogType2showCatalogActionMap.put(CatalogType.QUOTA_RULE,
                new ShowCatalogAction(appMgr, CatalogType.QUOTA_RULE));
        catalogType2showCatalogActionMap.put(CatalogType.QUOTA_PLAN,
                new ShowCatalogAction(appMgr, CatalogType.QUOTA_PLAN));
        catalogType2showCatalogActionMap.put(CatalogType.SERVICE_PLAN,
                new ShowCatalogAction(appMgr, CatalogType.SERVICE_PLAN));
        catalogType2showCatalogActionMap.put(CatalogType.IFC, new ShowCatalogAction(appMgr, CatalogType.IFC));
        catalogType2showCatalogActionMap.put(CatalogType.CHARGING_APPLICATION,
                new ShowCatalogAction(appMgr, CatalogType.CHARGING_APPLICATION));
        catalogType2showCatalogActionMap.put(CatalogType.CHARGING_PLAN,
                new ShowCatalogAction(appMgr, CatalogType.CHARGING_PLAN));
        catalogType2showCatalogActionMap.put(CatalogType.MOBILE, new ShowCatalogAction(appMgr, CatalogType.MOBILE));
        catalogType2showCatalogActionMap.put(CatalogType.AUTO_SYSTEM,
                new ShowCatalogAction(appMgr, CatalogType.AUTO_SYSTEM));
        catalogType2showCatalogActionMap.put(CatalogType.HTTP_HEADER_ENRICHMENT,
                new ShowCatalogAction(appMgr, CatalogType.HTTP_HEADER_ENRICHMENT));
        catalogType2showCatalogActionMap.put(CatalogType.PREDEFINED_RULE,
                new ShowCatalogAction(appMgr, CatalogType.PREDEFINED_RULE));
        catalogType2showCatalogActionMap.put(CatalogType.USER_SPECIFIC_SERVICE,
                new ShowCatalogAction(appMgr, CatalogType.USER_SPECIFIC_SERVICE));
        catalogType2showCatalogActionMap.put(CatalogType.NETWORK_DOMAIN,
                new ShowCatalogAction(appMgr, CatalogType.NETWORK_DOMAIN));

        LogUtils.info(this.getClass(), "in ActionsRepository; handling other actions...");

        // The remaining actions go into type2actionMap. A key put twice would keep only the last
        // instance, and in this list each ActionType appears once.
        type2actionMap.put(ActionType.RELOAD, new ReloadAction());
        type2actionMap.put(ActionType.PRINT, new PrintAction());
        type2actionMap.put(ActionType.PROPERTIES, new PropertiesAction());
        type2actionMap.put(ActionType.LOG_OFF, new ExitAppAction());
        type2actionMap.put(ActionType.EXPORT_TO_CSV, new ExportToCsvAction(frame, dataController));
        type2actionMap.put(ActionType.MOVE_SERVICE, new MoveServiceAction(frame, dataController));
        type2actionMap.put(ActionType.REVERT_SRV_GR_ASSIGN,
                new RevertServiceGroupAssignAction(frame, dataController));
        type2actionMap.put(ActionType.REVERT_SRV, new RevertServiceAction(frame, dataController));

        type2actionMap.put(ActionType.ADD_DEVICE, new AddDeviceAction(frame, dataController));
        type2actionMap.put(ActionType.IMPORT_DEVICE, new ImportDeviceAction(frame, dataController));
        type2actionMap.put(ActionType.ADD_COLLECTOR, new AddCollectorAction(frame, dataController));
        type2actionMap.put(ActionType.ADD_SMP_ROUTER, new AddSmpRouterAction(frame, dataController));
        type2actionMap.put(ActionType.ADD_SMP, new AddSmpAction(frame, dataController));
        type2actionMap.put(ActionType.ADD_SMP_GROUP, new AddSmpGroupAction(frame, dataController));
        type2actionMap.put(ActionType.ADD_COLLECTOR_GROUP, new AddCollectorGroupAction(frame, dataController));
        type2actionMap.put(ActionType.ADD_VDC_EXPANSION, new AddVdcExpansionAction(frame, dataController));
        type2actionMap.put(ActionType.ADD_CS_BI, new AddClearSeeBiAction(frame, dataController));
        type2actionMap.put(ActionType.ADD_CS_DW, new AddClearSeeDwAction(frame, dataController));
        type2actionMap.put(ActionType.ADD_CS_BI_HA_GROUP, new AddClearSeeBiGroupAction(frame, dataController));
        type2actionMap.put(ActionType.ADD_SG_GROUP, new AddSgGroupAction(dataController));

        // This toggle is read only here, so turning it on after start-up does not add the action.
        // While ADD_CDC is missing, getAction(ADD_CDC) throws IllegalArgumentException.
        if (ParameterHelper.getInstance().isToggleExternalCDCEnabled()) {
            type2actionMap.put(ActionType.ADD_CDC, new AddCdcAction(frame, dataController));
        }

        // Handled the same way as the toggle above. When the toggle is off there is no
        // ADD_DDOS_SECURE entry, and asking getAction for it throws.
        if (ParameterHelper.getInstance().isToggleDDoSSecureEnabled()) {
            type2actionMap.put(ActionType.ADD_DDOS_SECURE, new AddDDoSAction(frame, dataController));
        }

        type2actionMap.put(ActionType.CUT, new CutAction(dataController));
        type2actionMap.put(ActionType.COPY, new CopyAction());
        type2actionMap.put(ActionType.PASTE, new PasteAction());
        type2actionMap.put(ActionType.FIND, new FindAction());
        type2actionMap.put(ActionType.DELETE, new DeleteAction());
        // The same action class is registered twice, with its third argument false here and true
        // for LAUNCH_POLICY_LIKE_PRIMARY. The two keys therefore hold separate instances.
        type2actionMap.put(ActionType.LAUNCH_POLICY, new LaunchPolicyAction(frame, appMgr, false));
        type2actionMap.put(ActionType.LAUNCH_POLICY_LIKE_PRIMARY, new LaunchPolicyAction(frame, appMgr, true));

        // Each insert action is bound to an object type and an ExpandMode. The plain entries use
        // DO_NOT_EXPAND. The template LINE entry uses EXPAND_NETUNIT. The template PIPE and VC
        // entries and the two service-plan entries use EXPAND_SRC.
        type2actionMap.put(ActionType.INSERT_LINE,
                new InsertTubeAction(frame, appMgr, dataController, CmsObjType.LINE, ExpandMode.DO_NOT_EXPAND));
        type2actionMap
                .put(ActionType.INSERT_TEMPLATE_LINE, new InsertTubeAction(frame, appMgr, dataController,
                        CmsObjType.LINE, ExpandMode.EXPAND_NETUNIT));
        type2actionMap.put(ActionType.INSERT_PIPE,
                new InsertTubeAction(frame, appMgr, dataController, CmsObjType.PIPE, ExpandMode.DO_NOT_EXPAND));
        type2actionMap
                .put(ActionType.INSERT_TEMPLATE_PIPE, new InsertTubeAction(frame, appMgr, dataController,
                        CmsObjType.PIPE, ExpandMode.EXPAND_SRC));
        type2actionMap.put(ActionType.INSERT_SERVICE_PLAN_PIPE, new InsertTubeAction(frame, appMgr, dataController,
                CmsObjType.SERVICE_PLAN_PIPE, ExpandMode.EXPAND_SRC));
        type2actionMap.put(ActionType.INSERT_VC,
                new InsertTubeAction(frame, appMgr, dataController, CmsObjType.VC, ExpandMode.DO_NOT_EXPAND));
        type2actionMap.put(ActionType.INSERT_TEMPLATE_VC,
                new InsertTubeAction(frame, appMgr, dataController, CmsObjType.VC, ExpandMode.EXPAND_SRC));
        type2actionMap.put(ActionType.INSERT_SERVICE_PLAN_VC, new InsertTubeAction(frame, appMgr, dataController,
                CmsObjType.SERVICE_PLAN_VC, ExpandMode.EXPAND_SRC));

        type2actionMap.put(ActionType.SAVE_POLICY, new SaveAction(frame, appMgr, dataController));
        type2actionMap.put(ActionType.SYNC_SERVICE_PLAN, new SyncServicePlanAction(frame, appMgr, dataController));

        type2actionMap.put(ActionType.SHOW_TUBE_OID, new ShowTubeOidAction(frame, appMgr, dataController));
        type2actionMap.put(ActionType.LAUNCH_SEC_POLICY, new LaunchSecPolicyAction(frame, appMgr));
        // The first flag is true for the two expand entries and false for the two collapse
        // entries. The second flag is true for the ALL entries and false for the LEVEL entries.
        // The label strings are passed as literals, not looked up through Msgi18n.
        type2actionMap.put(ActionType.EXPAND_ALL,
                new ExpandCollapsePolicyAction(frame, appMgr, dataController, "Expand All", true, true));
        type2actionMap
                .put(ActionType.EXPAND_LEVEL, new ExpandCollapsePolicyAction(frame, appMgr, dataController,
                        "Expand level", true, false));
        type2actionMap.put(ActionType.COLLAPSE_ALL,
                new ExpandCollapsePolicyAction(frame, appMgr, dataController, "Collapse All", false, true));
        type2actionMap.put(ActionType.COLLAPSE_LEVEL, new ExpandCollapsePolicyAction(frame, appMgr,
                dataController, "Collapse level", false, false));
        type2actionMap.put(ActionType.CHOOSE_COLUMNS, new ChooseColumnsAction());
        type2actionMap.put(ActionType.ALARMS_ASSIGNMENT, new AlarmsAssignmentAction());
        // MOVE_UP and MOVE_DOWN share the MoveTubeAction class and differ only in the leading int,
        // 0 for up and 1 for down.
        type2actionMap.put(ActionType.MOVE_UP, new MoveTubeAction(0, frame, appMgr, dataController));
        type2actionMap.put(ActionType.MOVE_DOWN, new MoveTubeAction(1, frame, appMgr, dataController));
        type2actionMap.put(ActionType.SELECT_ALL, new SelectAllAction());
        type2actionMap.put(ActionType.LAUNCH_CONFIG, new ConfigLaunchAction());
        type2actionMap.put(ActionType.LAUNCH_ASYMMETRY, new AsymmetryLaunchAction());
        type2actionMap.put(ActionType.LAUNCH_EVENTS, new EventsLaunchAction());
        type2actionMap.put(ActionType.LAUNCH_QUOTA_EVENTS, new QuotaEventsLaunchAction());
        type2actionMap.put(ActionType.LAUNCH_COLLECTION, new CollectionLaunchAction());
        type2actionMap.put(ActionType.SMP_SUBSCRIBERS_CAPACITY, new MaxSubscribersAction());
        type2actionMap.put(ActionType.POLICY_DISTRIBUTION, new DistribPolicyAction());
        // The online and offline launch actions are each registered twice. The flag is false for
        // the menu keys and true for the TOOLBAR keys, which gives separate instances.
        type2actionMap.put(ActionType.LAUNCH_CP_ON, new LaunchOnlineChargingPolicyAction(frame, appMgr, false));
        type2actionMap.put(ActionType.LAUNCH_CP_OFF, new LaunchOfflineChargingPolicyAction(frame, appMgr, false));
        type2actionMap
                .put(ActionType.LAUNCH_CP_ON_TOOLBAR, new LaunchOnlineChargingPolicyAction(frame, appMgr, true));
        type2actionMap
                .put(ActionType.LAUNCH_CP_OFF_TOOLBAR, new LaunchOfflineChargingPolicyAction(frame, appMgr, true));

        type2actionMap.put(ActionType.INSERT_CP_RULE, new InsertRuleAction(frame));

        // The charging-policy move actions differ only by their literal label, "Move Up" or "Move
        // Down".
        type2actionMap.put(ActionType.CP_MOVE_UP, new MoveUpDownAction(frame, appMgr, dataController, "Move Up"));
        type2actionMap
                .put(ActionType.CP_MOVE_DOWN, new MoveUpDownAction(frame, appMgr, dataController, "Move Down"));
        type2actionMap.put(ActionType.CP_CHOOSE_COLUMNS, new CPChooseColumnsAction());
        type2actionMap.put(ActionType.SAVE_CP, new SaveCPAction(frame, appMgr, dataController));

        type2actionMap.put(ActionType.LAUNCH_TCA_ASSIGNMENTS, new TcaAssignmentsLaunchAction());
        type2actionMap.put(ActionType.ADD_TCA_ASSIGNMENT, new AddTcaAssignmentAction());

        // The group actions built earlier are registered here. getAddGroupMenu reads exactly these
        // three keys.
        type2actionMap.put(ActionType.ADD_LINE_GROUP, addLineGroup);
        type2actionMap.put(ActionType.ADD_PIPE_GROUP, addPipeGroup);
        type2actionMap.put(ActionType.ADD_VC_GROUP, addVcGroup);

        type2actionMap.put(ActionType.ADD_REPORT_FOLDER, new AddReportFolderAction(reportsController));
        type2actionMap.put(ActionType.ADD_REPORT, new AddReportAction(reportsController));
        type2actionMap.put(ActionType.ADD_COMPOUND_REPORT, new AddCompoundReportAction(reportsController));
        type2actionMap.put(ActionType.SHOW_REPORT_IN_MONITORING, new ShowInMonitoringAction());

        type2actionMap.put(ActionType.SAVE_CONFIG, new SaveConfigAction());
        type2actionMap.put(ActionType.SAVE_EVENT_TYPES, new SaveEventTypeAction());
        type2actionMap.put(ActionType.LAUNCH_EVENT_TYPES, new LaunchEventTypeAction());
        type2actionMap.put(ActionType.ALARM_DEF, new AlarmDefAction());
        type2actionMap.put(ActionType.ALARM_ACTION_DEF, new AlarmActionDefAction());

        type2actionMap.put(ActionType.FV_DEFAULT_VIEW, new DefaultView());
        type2actionMap.put(ActionType.FV_FULL_SCREEN, new FullScreen());
        type2actionMap.put(ActionType.LAUNCH_FAVORITE_VIEW, new FavoriteLaunchAction());
        type2actionMap.put(ActionType.FV_REGULAR_VIEW, new RegularView());

        type2actionMap.put(ActionType.ADD_ACCOUNT, new AddAccountAction());
        type2actionMap.put(ActionType.ADD_DATA_MEDIATION, new AddDataMediationAction(frame, dataController));

        LogUtils.info(this.getClass(), "*** exiting ActionsRepository constructor...");
    }

    /**
     * Returns the shared instance for the given type, never null. A null type throws
     * NullPointerException. A type with no entry, for example ADD_CDC while its toggle is off,
     * throws IllegalArgumentException carrying the type's name.
     */
    @Override
    public AbstractAction getAction(ActionType actionType) {
        if (actionType == null) {
            throw new NullPointerException("actionType");
        }
        AbstractAction action = type2actionMap.get(actionType);
        if (action == null) {
            throw new IllegalArgumentException(actionType.toString());
        }
        return action;
    }

    /**
     * Reads the active module's current selection. It returns an empty but titled menu unless the
     * selection is a CmsObjI whose type is DEVICES_ROOT. Only in that case is the menu filled.
     */
    @Override
    public JMenu getMobileMonMenu() {
        JMenu menu = new JMenu(Msgi18n.getString("Monitoring.MonLabels.MOBILE_MONITORING"));
        Object selected = AppContext.getInstance().getActiveModuleMgr().getSelection();
        // The instanceof test also rejects selections of any other class, such as plain strings or
        // tree nodes. Those also get the empty menu.
        if ((selected == null) || (!(selected instanceof CmsObjI))) {
            return menu;
        }
        if (((CmsObjI) selected).getCmsObjType() != CmsObjType.DEVICES_ROOT) {
            return menu;
        }
        return getMobileMonMenuContents(menu, (CmsObjI) selected);
    }

    /**
     * Same check as the no-argument form, but for a selection supplied by the caller. A null
     * argument throws NullPointerException from getCmsObjType.
     */
    @Override
    public JMenu getMobileMonMenu(CmsObjI selected) {
        JMenu menu = new JMenu(Msgi18n.getString("Monitoring.MonLabels.MOBILE_MONITORING"));
        if (selected.getCmsObjType() != CmsObjType.DEVICES_ROOT) {
            return menu;
        }
        return getMobileMonMenuContents(menu, selected);
    }

    /**
     * Fills the menu from the MOBILE_MON items for the selected object. A null or empty item list
     * leaves the menu empty, so callers always get a non-null menu.
     */
    private JMenu getMobileMonMenuContents(JMenu menu, CmsObjI selected) {
        Vector monItems = MonActionsRepository.getInstance().getMonGraphsItemsForCmsObj(ModuleType.MOBILE_MON,
                selected);
        if ((monItems == null) || (monItems.isEmpty())) {
            return menu;
        }
        // build the mobile monitoring menu
        int itemsNum = monItems.size();
        // Each element yields at most one entry. It becomes a separator when
        // isSeparatorNeededBeforeAction says so; otherwise it becomes a new JMenuItem wrapping an
        // AbstractAction, or the JMenuItem itself is added. Elements of any other type are
        // skipped.
        for (int i = 0; i < itemsNum; ++i) {
            if (MonActionsRepository.isSeparatorNeededBeforeAction(monItems.elementAt(i))) {
                menu.addSeparator();
            } else if (monItems.elementAt(i) instanceof AbstractAction) {
                JMenuItem menuItem = new JMenuItem((AbstractAction) monItems.elementAt(i));
                menu.add(menuItem);
            } else if (monItems.elementAt(i) instanceof JMenuItem) {
                menu.add((JMenuItem) monItems.elementAt(i));
            }
        }
        // In stand-alone mode the menu is still filled but disabled as a whole, so its items are
        // visible in the structure yet cannot be opened.
        if (MonUtil.isStandAlone())
            menu.setEnabled(false);
        return menu;
    }

    /**
     * Returns an empty titled menu when nothing suitable is selected. Unlike the mobile variant it
     * does not check the object type, so any CmsObjI selection is passed on to getLTMenuContents.
     */
    @Override
    public JMenu getLongTermMenu() {
        JMenu menu = new JMenu(Msgi18n.getString("LongTermReporting.Menu.LONG_TERM_REPORTING"));
        Object selected = AppContext.getInstance().getActiveModuleMgr().getSelection();
        if ((selected == null) || (!(selected instanceof CmsObjI))) {
            return menu;
        }

        return getLTMenuContents(menu, (CmsObjI) selected);
    }

    /**
     * Decides whether a tube's menu should be offered by checking the device the tube belongs to.
     * The first element of the tube's id path is taken as that device. For example, a path whose
     * first element has id 7 leads to isInSgGroup(7), and the method returns true only when device
     * 7 is in no group. A selection that is not a TopologyObjI throws ClassCastException. An empty
     * path throws ArrayIndexOutOfBoundsException.
     */
    public boolean isMenuAvailableForTube(CmsObjI selected) {
        TopologyObjI topologyObj = (TopologyObjI) selected;
        TubeIdPath idPath = topologyObj.getTubeIdPath();
        StatableObjId[] objects = idPath.getPath();
        int deviceId = objects[0].getId();
        if (isInSgGroup(deviceId)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * getDeviceInGroup uses -1 to mean "in no group". Any other result, including 0, counts as
     * membership and returns true.
     */
    public boolean isInSgGroup(int deviceId) {
        if (topologyModel.getDeviceInGroup(deviceId) == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Passes the given object straight to getLTMenuContents without any type check.
     */
    @Override
    public JMenu getLongTermMenu(CmsObjI selected) {
        JMenu menu = new JMenu(Msgi18n.getString("LongTermReporting.Menu.LONG_TERM_REPORTING"));
        return getLTMenuContents(menu, selected);
    }

    /**
     * Same loop as the mobile builder with the LONG_TERM items. Here JMenu.add(Action) creates the
     * menu item for each AbstractAction. The stand-alone check likewise disables the filled menu.
     */
    private JMenu getLTMenuContents(JMenu menu, CmsObjI selected) {
        Vector monItems = MonActionsRepository.getInstance().getMonGraphsItemsForCmsObj(ModuleType.LONG_TERM,
                selected);
        if ((monItems == null) || (monItems.isEmpty())) {
            return menu;
        }
        // build the LT menu
        int itemsNum = monItems.size();
        for (int i = 0; i < itemsNum; ++i) {
            if (MonActionsRepository.isSeparatorNeededBeforeAction(monItems.elementAt(i)))
                menu.addSeparator();
            else if (monItems.elementAt(i) instanceof AbstractAction)
                menu.add((AbstractAction) monItems.elementAt(i));
            else if (monItems.elementAt(i) instanceof JMenuItem)
                menu.add((JMenuItem) monItems.elementAt(i));
        }
        if (MonUtil.isStandAlone())
            menu.setEnabled(false);
        return menu;
    }

    /**
     * Same selection handling as getLongTermMenu, but for the SHORT_TERM items and the real-time
     * label.
     */
    @Override
    public JMenu getShortTermMenu() {
        JMenu menu = new JMenu(Msgi18n.getString("RealTimeMonitoring.Menu.REAL_TIME_MONITORING"));
        Object selected = AppContext.getInstance().getActiveModuleMgr().getSelection();
        if ((selected == null) || (!(selected instanceof CmsObjI))) {
            return menu;
        }
        return getSTMenuContents(menu, (CmsObjI) selected);
    }

    @Override
    public JMenu getShortTermMenu(CmsObjI selected) {
        JMenu menu = new JMenu(Msgi18n.getString("RealTimeMonitoring.Menu.REAL_TIME_MONITORING"));
        return getSTMenuContents(menu, selected);
    }

    /**
     * Builds the menu from the SHORT_TERM items with the same separator and item rules. Unlike the
     * other two builders, it never disables the menu in stand-alone mode.
     */
    private JMenu getSTMenuContents(JMenu menu, CmsObjI selected) {
        Vector monItems = MonActionsRepository.getInstance().getMonGraphsItemsForCmsObj(ModuleType.SHORT_TERM,
                selected);
        if ((monItems == null) || (monItems.isEmpty())) {
            return menu;
        }
        // build the ST menu
        int itemsNum = monItems.size();
        for (int i = 0; i < itemsNum; ++i) {
            if (MonActionsRepository.isSeparatorNeededBeforeAction(monItems.elementAt(i)))
                menu.addSeparator();
            else if (monItems.elementAt(i) instanceof AbstractAction)
                menu.add((AbstractAction) monItems.elementAt(i));
            else if (monItems.elementAt(i) instanceof JMenuItem)
                menu.add((JMenuItem) monItems.elementAt(i));
        }
        return menu;
    }

    /**
     * Collects the actions offered for a catalog in two passes over its view types. The first pass
     * adds the add-entry action of each READ_WRITE view, in view-type order. The second pass
     * appends the extra actions of those views. Example: with a single READ_WRITE PRIMARY_SERVICE
     * view, the result is its add-entry action followed by MOVE_SERVICE, REVERT_SRV_GR_ASSIGN and
     * REVERT_SRV.
     */
    @Override
    public Action[] getCatalogActions(CatalogType catalogType) {
        List<Action> list = new ArrayList<Action>();
        ViewType[] viewTypes = CatalogsViewUtils.getViewTypes(catalogType, true);
        for (int i = 0; i < viewTypes.length; ++i) {
            ViewType viewType = viewTypes[i];
            // Views without READ_WRITE rights contribute nothing, so a catalog with only read-only
            // views yields an empty array, not null.
            if (viewType.getAccessRights() == AccessRights.READ_WRITE) {
                Action action = getAddCatalogEntryAction(viewType);
                list.add(action);
            }
        }
        for (int i = 0; i < viewTypes.length; ++i) {
            ViewType viewType = viewTypes[i];
            if (viewType.getAccessRights() == AccessRights.READ_WRITE) {
                Action[] as = getOtherCatalogEntryAction(viewType);
                if (as != null) {
                    for (Action action : as) {
                        if (action != null) {
                            // The contains check keeps an extra action from appearing twice when
                            // several views return the same shared instance, such as
                            // PRIMARY_SERVICE listed more than once. The add-entry actions from
                            // the first pass are not checked this way.
                            if (!list.contains(action))
                                list.add(action);
                        }
                    }
                }
            }
        }
        // Copies into an array sized to the list, so the returned array has exactly one slot per
        // collected action.
        Action[] actions = new Action[list.size()];
        actions = list.toArray(actions);
        return actions;
    }

    /**
     * Returns null for a catalog type the constructor did not register, so callers must handle a
     * missing action.
     */
    @Override
    public Action getShowCatalogAction(CatalogType catalogType) {
        return catalogType2showCatalogActionMap.get(catalogType);
    }

    /**
     * Looks up the add-entry action built for this view type. A view type skipped by the
     * constructor, including MOBILE_DEVICE and QOE_RULE, throws UnsupportedOperationException
     * instead of returning null.
     */
    private Action getAddCatalogEntryAction(ViewType viewType) {
        Action action = viewType2addEntryAction.get(viewType);
        if (action == null) {
            throw new UnsupportedOperationException("view type '" + viewType
                    + "' does not have an 'add catalog entry' action");
        }
        return action;
    }

    /**
     * Only PRIMARY_SERVICE has extra actions. They are the three service actions from
     * type2actionMap, in a fixed order. Every other view type gets null, which getCatalogActions
     * skips.
     */
    private Action[] getOtherCatalogEntryAction(ViewType viewType) {
        if (viewType.equals(ViewType.PRIMARY_SERVICE)) {
            Action[] res = new Action[3];
            res[0] = getAction(ActionType.MOVE_SERVICE);
            res[1] = getAction(ActionType.REVERT_SRV_GR_ASSIGN);
            res[2] = getAction(ActionType.REVERT_SRV);
            return res;
        }
        return null;
    }

    /**
     * A new submenu is built on each call, but it holds the three shared group actions. Enabling
     * or disabling one of those actions therefore affects every menu built from it.
     */
    @Override
    public JMenu getAddGroupMenu() {
        JMenu addGroupMenu = new JMenu(Msgi18n.getString("Groups.Menu.NEW_GROUP"));

        addGroupMenu.add(type2actionMap.get(ActionType.ADD_LINE_GROUP));
        addGroupMenu.add(type2actionMap.get(ActionType.ADD_PIPE_GROUP));
        addGroupMenu.add(type2actionMap.get(ActionType.ADD_VC_GROUP));

        return addGroupMenu;
    }

    /**
     * Returns the FV_FULL_SCREEN action while it is enabled, and otherwise the FV_REGULAR_VIEW
     * action. The choice depends only on the enabled state that these shared actions hold at the
     * moment of the call.
     */
    @Override
    public AbstractAction getFullScreenAction() {
        if (getAction(ActionType.FV_FULL_SCREEN).isEnabled()) {
            return getAction(ActionType.FV_FULL_SCREEN);
        } else {
            return getAction(ActionType.FV_REGULAR_VIEW);
        }

    }
}
