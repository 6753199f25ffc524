/*
 * Holds the relative paths of the client's UI image files as string constants, grouped by the
 * first folder of each path: account, alarm, alarmdef, common, config, favorite, groups, mon,
 * policy, report, splash, asymmetry and clearsee. Nothing is loaded or checked here; other code
 * takes a constant and resolves it against its own base location. Every literal-valued field is a
 * compile-time constant, so its text is copied into each class that uses it, and changing a path
 * means recompiling those classes. Only WEBSAFE_FILTER is computed, when the class is initialized.
 */
package com.brivilio.nms.client.ui.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;

public class ImagesConsts {
    /**
     * The private constructor keeps other classes from creating instances, so the constants are
     * reached only through the class name and no per-instance state exists.
     */
    private ImagesConsts() {
    }

    /**
     * Each value has the form folder/name.extension, sometimes with a deeper folder such as
     * policy/protocol; the extension is part of the value, so switching an image between png and
     * gif means editing the string here and renaming the file together.
     */
    public static final String ACCOUNTS = "account/accounts16.png";
    /**
     * Names ending in 24, such as ACCOUNTS24, ALARMDEF24, GROUP24, CATALOGS24, ENTERPRISE24 and
     * REPORT24, point at files ending in 24 and sit beside an entry whose file ends in 16 for the
     * same subject, for example ACCOUNTS with accounts16.png.
     */
    public static final String ACCOUNTS24 = "account/accounts24.png";
    public static final String ADD_ACCOUNT = "account/addaccount16.png";
    /**
     * The alarm entries mix formats: SHOW_TCA_ASSIGN is a gif while its neighbours are png, so its
     * extension must stay gif unless the file is converted too.
     */
    public static final String ADD_TCA = "alarm/addTca16.png";
    public static final String CLEAR_SELECTED = "alarm/clearSelected16.png";
    public static final String PLAIN_ACK = "alarm/plainAck16.png";
    public static final String SHOW_TCA_ASSIGN = "alarm/showTcaAssign16.gif";
    public static final String TCA_ASSIGN = "alarm/tcaAssign16.png";
    public static final String ALARM_DEFS = "alarmdef/alarmdefs16.png";
    public static final String ALARMDEF24 = "alarmdef/alarmdefs24.png";
    public static final String ASSIGN_ALARMS = "alarmdef/alarmdefroot16.png";
    public static final String EVENT_TYPES = "alarmdef/eventTypes16.png";
    public static final String NO_ALERT_RULES = "alarmdef/alertDisabled16.png";
    /**
     * The _12 constants point at their own files ending in 12, so replacing the image behind
     * ASSIGN_ALARMS or NO_ALERT_RULES leaves these unchanged.
     */
    public static final String ASSIGN_ALARMS_12 = "alarmdef/alarmfroot12.png";
    public static final String NO_ALERT_RULES_12 = "alarmdef/alertDisabled12.png";

    /**
     * ALLOT_FRAME and ALLOT_FRAME_WL are two separate files; the WL suffix of the constant appears
     * as Wl inside the file name.
     */
    public static final String ALLOT_FRAME = "common/allotFrameIcon16.png";
    public static final String ALLOT_FRAME_WL = "common/allotFrameIconWl16.png";
    /**
     * ANIMATED_WAIT is a gif, the one common format of the two used here that can hold animation
     * frames.
     */
    public static final String ANIMATED_WAIT = "common/aniwait16.gif";
    public static final String ASCEND_ARROW = "common/ascendingArrow.png";
    public static final String BACK = "common/backward16.png";
    public static final String CALENDAR = "common/calendar16.png";
    /**
     * The status images CLEARED, CRITICAL, INFO, MAJOR, MINOR and WARN each come as a file ending
     * in 13 and a _SMALL variant whose file ends in 10; renaming one member of a pair leaves the
     * other pointing at its own file.
     */
    public static final String CLEARED = "common/cleared13.png";
    public static final String CLEARED_SMALL = "common/cleared10.png";
    public static final String CLOSE = "common/close.png";
    public static final String CLOSE_RED = "common/close-red.png";
    public static final String CLOSE_ACTIVE = "common/closeActive9.png";
    public static final String COLLECT_MON = "common/collectMon16.png";
    public static final String CONFIG = "common/config16.png";
    public static final String COPY = "common/copy16.png";
    public static final String CRITICAL = "common/critical13.png";
    public static final String CRITICAL_SMALL = "common/critical10.png";
    public static final String CUT = "common/cut16.png";
    public static final String DELETE = "common/delete16.png";
    public static final String DESCEND_ARROW = "common/descendingArrow.png";
    public static final String EDITABLE = "common/editable16.gif";
    public static final String EMPTY = "common/empty16.png";
    public static final String END = "common/end16.png";
    public static final String EVENT = "common/event16.png";
    /**
     * EXIT's file is logoff16.png, so the constant and file names differ; search by the file name
     * when tracing where this image lives.
     */
    public static final String EXIT = "common/logoff16.png";
    public static final String FILTER = "common/filter16.png";
    public static final String FILTER_USED = "common/filterUsed16.png";
    public static final String FIND = "common/find16.png";
    public static final String FORWARD = "common/forward16.png";
    public static final String HELP = "common/help16.png";
    public static final String INFO = "common/info13.png";
    public static final String INFO_SMALL = "common/info10.png";
    /**
     * LONG_TERM_MON and REAL_TIME_MON use underscores and a hyphen before 16 in their file names,
     * unlike most entries; LTM and MOB point at different, shorter-named files and are not aliases
     * of them.
     */
    public static final String LONG_TERM_MON = "common/long_term_monitoring-16.png";
    public static final String MOBILE_MON = "common/mobile_monitoring16.png";
    public static final String LTM = "common/ltm16.png";
    public static final String MOB = "common/mob16.png";
    public static final String MAJOR = "common/major13.png";
    public static final String MAJOR_SMALL = "common/major10.png";
    public static final String MINOR = "common/minor13.png";
    public static final String MINOR_SMALL = "common/minor10.png";
    public static final String MONITORING = "common/mon16.png";
    /**
     * A _GIF suffix marks a gif file, as with NEW_GIF and OPEN_GIF here and NETWORK_GIF, PORT_GIF,
     * PROTOCOL_GIF, TCP_GIF, UDP_GIF and WARNING_GIF under policy; other gif entries such as
     * EDITABLE, GLASSES, MON_OK and READ_ONLY carry no such suffix.
     */
    public static final String NEW_GIF = "common/new16.gif";
    public static final String OPEN_GIF = "common/open16.gif";
    public static final String PASTE = "common/paste16.png";
    public static final String PROPERTIES = "common/properties16.png";
    public static final String PRINT = "common/print16.png";
    public static final String REAL_TIME_MON = "common/real_time_monitoring-16.png";
    public static final String RELOAD = "common/reload16.png";
    public static final String SAVE = "common/save16.png";
    /**
     * The folder is written into each value, so SYNC resolves under policy/ even though it is
     * listed among the common entries.
     */
    public static final String SYNC = "policy/sync16.png";
    public static final String SORT = "common/sort16.png";
    public static final String SEARCH = "common/search16.png";
    public static final String SORT_PLAIN = "common/sortPlain16.png";
    public static final String START = "common/start16.png";
    public static final String TOOLBAR_LOGO = "common/toolbarLogo.png";
    public static final String WARNING = "common/warning16.png";
    public static final String WARN = "common/warn13.png";
    public static final String WARN_SMALL = "common/warn10.png";
    public static final String WARNING_MSG = "common/warning_msg.png";
    public static final String SHOW_DLG = "common/showdlg16.png";
    public static final String SUBSCRIBER = "common/subscriber16.png";
    public static final String MOVE_RIGHT = "common/moveRight16.png";
    public static final String MOVE_LEFT = "common/moveLeft16.png";
    public static final String MOVE_ALL_LEFT = "common/moveAllLeft16.png";
    public static final String MOVE_ALL_RIGHT = "common/moveAllRight16.png";
    /**
     * The frame buttons come in Active and Passive sets for maximize, minimize and restore, all
     * with files ending in 9 like CLOSE_ACTIVE above; code switching a frame between the two looks
     * needs both files of each pair.
     */
    public static final String MAXIMIZE_FRAME_ACTIVE = "common/maximizeFrameActive9.png";
    public static final String MINIMIZE_FRAME_ACTIVE = "common/minimizeFrameActive9.png";
    public static final String RESTORE_FRAME_ACTIVE = "common/restoreFrameActive9.png";
    public static final String MAXIMIZE_FRAME_PASSIVE = "common/maximizeFramePassive9.png";
    public static final String MINIMIZE_FRAME_PASSIVE = "common/minimizeFramePassive9.png";
    public static final String RESTORE_FRAME_PASSIVE = "common/restoreFramePassive9.png";
    /**
     * MIN and MAX have no digit suffix in their file names and are distinct from the frame button
     * images above.
     */
    public static final String MIN = "common/min.png";
    public static final String MAX = "common/max.png";
    public static final String CELL = "common/cell16.png";
    public static final String SECTOR = "common/sector16.png";
    public static final String CLEAR_LIST_FILTER = "common/clearListFilter.png";

    /**
     * RUNUPDATES and REBOOT hold the same path, so both show reboot16.png; changing one constant
     * leaves the other on the old file.
     */
    public static final String RUNUPDATES = "config/reboot16.png";
    public static final String REBOOT = "config/reboot16.png";
    public static final String SHUTDOWN = "config/shutdown16.png";

    /**
     * The four favorite entries each name their own file in the favorite folder.
     */
    public static final String DEFAULT_VIEW = "favorite/defaultView16.png";
    public static final String FAVORITE = "favorite/favorite16.png";
    public static final String FULL_SCREEN = "favorite/fullScreen16.png";
    public static final String REGULAR_VIEW = "favorite/regularView16.png";

    public static final String GROUP24 = "groups/group24.png";
    public static final String GROUP = "groups/group16.png";
    public static final String LINE_GROUP_ADD = "groups/lineGroupadd16.png";
    public static final String PIPE_GROUP_ADD = "groups/pipeGroupadd16.png";
    public static final String VC_GROUP_ADD = "groups/vcGroupadd16.png";

    /**
     * The mon entries with a _V suffix (CHART_STYLE_V, DRILL_DOWN_V, SHOW_DATA_BY_V and
     * DISPLAY_OPTIONS_V below) point at files with a _v suffix beside the file of the same
     * constant without it.
     */
    public static final String ADD_TO_FV = "mon/addToFV16.png";
    public static final String CHART_STYLE = "mon/chartStyle16.png";
    public static final String CHART_STYLE_V = "mon/chartStyle16_v.png";
    public static final String CHART_VIEW =  "mon/chartView16.png";
    public static final String DRILL_DOWN = "mon/drillDown16.png";
    public static final String DRILL_DOWN_V = "mon/drillDown16_v.png";
    public static final String EXPORT = "mon/export16.png";
    public static final String GLASSES = "mon/glasses.gif";
    public static final String GRAPH_LIST = "mon/graphList16.png";
    public static final String LEGEND_CONVENTION = "mon/legendConvention.png";
    /**
     * MON_CLOSE is mon/close16.png, a different file from common/close.png used by CLOSE.
     */
    public static final String MON_CLOSE = "mon/close16.png";
    public static final String MON_OK = "mon/ok.gif";
    public static final String ORDER_DISPLAY_BY = "mon/orderDisplayBy16.png";
    /**
     * RESTART_UPDATE and MON_DYNAMIC_GRAPH both hold mon/dynamic.png, so they always show the same
     * image unless one constant is changed.
     */
    public static final String RESTART_UPDATE = "mon/dynamic.png";
    public static final String SHOW_DATA_BY = "mon/showDataBy16.png";
    public static final String SHOW_DATA_BY_V = "mon/showDataBy16_v.png";
    public static final String STOP_UPDATE = "mon/stopUdate16.png";
    public static final String TABLE_VIEW = "mon/tableView16.png";

    /**
     * The graph type and legend entries in this group name files without a digit suffix, unlike
     * most mon entries above.
     */
    public static final String DISPLAY_OPTIONS = "mon/displayOptions.png";
    public static final String DISPLAY_OPTIONS_V = "mon/displayOptions_v.png";
    public static final String MON_TILE = "mon/tile16.png";
    public static final String MON_CASCADE = "mon/cascade.png";
    public static final String MON_ERRORS_LOG = "mon/errorsLog.png";
    public static final String MON_DIST_GRAPH = "mon/distGraph.png";
    public static final String MON_BAR_GRAPH = "mon/barGraph.png";
    public static final String MON_STACK_BAR_GRAPH = "mon/stackBarGraph.png";
    public static final String MON_STAT_GRAPH = "mon/statGraph.png";
    public static final String MON_UTIL_GRAPH = "mon/utilGraph.png";
    public static final String MON_PIE_GRAPH = "mon/pieGraph.png";
    public static final String MON_DYNAMIC_GRAPH = "mon/dynamic.png";
    public static final String MON_SHOW_LEGENDS = "mon/showLegends.png";
    public static final String MON_HIDE_LEGENDS = "mon/hideLegends.png";
    public static final String MON_LESS_POINTS = "mon/lessPoints.png";
    public static final String MON_MORE_POINTS = "mon/morePoints.png";

    /**
     * Most ADD_ entries under policy point at files named new plus the subject; ADD_SMP_GROUP and
     * ADD_SMP_CLUSTER use the base names of MEDIATOR_GROUP and MEDIATOR_CLUSTER below, while
     * ADD_CATALOG_ENTRY follows an add prefix instead.
     */
    public static final String ADD_DEVICE = "policy/newDevice16.png";
    public static final String ADD_COLLECTOR = "policy/newStmCollector16.png";
    public static final String ADD_MEDIATOR = "policy/newMediator16.png";
    public static final String ADD_CS_BI = "policy/newCsBi16.png";
    public static final String ADD_CS_DW = "policy/newCsDw16.png";
    public static final String ADD_CS_BI_HA_GROUP = "policy/newCsBiHaGroup16.png";
    public static final String ADD_CDC = "policy/newCdc.png";
    public static final String ADD_DDOS_SECURE = "policy/newDdos.png";
    public static final String ADD_ROUTER = "policy/newRouter16.png";
    public static final String ADD_SMP_GROUP = "policy/newMediatorGroup16.png";
    public static final String ADD_SMP_CLUSTER = "policy/newClusterGroup16.png";
    public static final String ADD_COLLECTOR_GROUP = "policy/newCollectorGroup16.png";
    public static final String ADD_SG_GROUP = "policy/newGroupDevice16.png";
    public static final String ADD_CATALOG_ENTRY = "policy/addCatalogEntry16.png";
    public static final String ALERT = "policy/alert16.png";
    public static final String ALERT_ACTIONS = "policy/alertActions16.png";
    public static final String BIDIRECTIONAL = "policy/bidirectional16.png";
    public static final String CATALOG = "policy/catalog16.png";
    public static final String CATALOGS = "policy/catalogs16.png";
    public static final String CATALOGS24 = "policy/catalogs24.png";
    public static final String COMPRESSED_PIPE = "policy/newPipe16.png";
    public static final String COMPRESSED_VC = "policy/newVc16.png";
    /**
     * DEVICE and SG_GROUP name different files, with SG_GROUP on groupDevice16.png, the same base
     * name that ADD_SG_GROUP prefixes with new.
     */
    public static final String DEVICE = "policy/device16.png";
    public static final String SG_GROUP = "policy/groupDevice16.png";
    public static final String DISABLED = "policy/disabled16.png";
    public static final String DOS = "policy/dos16.png";
    public static final String ENABLED = "policy/enabled16.png";
    public static final String ENTERPRISE = "policy/enterprise16.png";
    public static final String ENTERPRISE24 = "policy/enterprise24.png";
    public static final String COLLECTORS = "policy/collectorRoot16.png";
    public static final String EXTERNAL2INTERNAL = "policy/internal2external16.png";
    public static final String FALLBACK = "policy/fallback.png";
    public static final String HOST = "policy/host16.png";
    public static final String INTERNAL2EXTERNAL = "policy/internal2external16.png";
    public static final String IGNORE_DOS = "policy/ignoreDoS16.png";
    public static final String LINE = "policy/line16.png";
    /**
     * LTM_DEVICE, STM_DEVICE, EX_STM_DEVICE and FULL_STM_DEVICE each name their own file; none of
     * them reuses DEVICE's image.
     */
    public static final String LTM_DEVICE = "policy/ltmDevice16.png";
    public static final String MEDIATOR = "policy/mediator16.png";
    public static final String CS_BI = "policy/csBi16.png";
    public static final String CS_BI_DW = "policy/csBiDw16.png";
    public static final String CS_DW = "policy/csDw16.png";
    public static final String CS_BI_HA_GROUP = "policy/csBiHaGroup16.png";
    public static final String CDC = "policy/cdc.png";
    public static final String DDOS_SECURE = "policy/ddos.png";
    public static final String SMP_ROUTER = "policy/smpRouter16.png";
    public static final String MEDIATOR_GROUP = "policy/mediatorGroup16.png";
    public static final String MEDIATOR_CLUSTER = "policy/clusterGroup16.png";
    public static final String COLLECTOR_GROUP = "policy/collectorGroup16.png";
    public static final String MOVE_SERVICE = "policy/moveService16.png";
    /**
     * The _GIF protocol entries sit one folder deeper, under policy/protocol/, so moving them
     * means changing this middle folder in each value.
     */
    public static final String NETWORK_GIF = "policy/protocol/network16.gif";
    public static final String PIPE = "policy/pipe16.png";
    /**
     * PIPE_UNSYNC and VC_UNSYNC point at files ending in _3 rather than 16, and VC_UNSYNC's file
     * begins with uppercase VC; lookups inside a jar match letter case exactly, so the file name
     * must keep that case.
     */
    public static final String PIPE_UNSYNC = "policy/pipeServicePlanError_3.png";
    /**
     * SERVICE_PLAN_PIPE, PIPE_TEMPLATE, SERVICE_PLAN_VC and VC_TEMPLATE each name a separate
     * _template16 file.
     */
    public static final String SERVICE_PLAN_PIPE = "policy/spPipe_template16.png";
    public static final String PIPE_TEMPLATE = "policy/pipe_template16.png";
    public static final String POLICY = "policy/policy16.png";
    public static final String POLICY_MENU = "policy/policyMenu16.png";
    public static final String SEC_POLICY = "policy/sec_policy16.png";

    public static final String POLICYDISTRIB = "policy/policydistrib16.png";

    public static final String PORT_GIF = "policy/protocol/port16.gif";
    public static final String PROTOCOL = "policy/protocol16.png";
    public static final String QOS = "policy/qos16.png";
    public static final String CONTENT_PROTOCOL = "policy/content16.png";
    public static final String UDS_PROTOCOL = "policy/uds16.png";
    public static final String CONTENT_SHORTCUT = "policy/contentshortcut16.png";
    public static final String PROTOCOL_GIF = "policy/protocol/protocol16.gif";

    public static final String READ_ONLY = "policy/readonly16.gif";
    /**
     * SERVICE and SERVICE_ROOT hold the same path, policy/serviceroot16.png, so they show one
     * image until either constant is changed.
     */
    public static final String SERVICE = "policy/serviceroot16.png";
    public static final String SERVICE_ROOT = "policy/serviceroot16.png";
    public static final String STM_DEVICE = "policy/stmDevice16.png";
    public static final String EX_STM_DEVICE = "policy/ex2stmDevice16.png";
    public static final String FULL_STM_DEVICE = "policy/ftc2stmDevice16.png";
    public static final String TEMPLATE = "policy/template.png";
    public static final String TIME = "policy/time16.png";
    public static final String TCP_GIF = "policy/protocol/tcp16.gif";
    public static final String TOS = "policy/tos16.png";
    public static final String UDP_GIF = "policy/protocol/udp16.gif";
    public static final String VC = "policy/vc16.png";
    public static final String VC_UNSYNC = "policy/VCservicePlanError_3.png";
    public static final String SERVICE_PLAN_VC = "policy/spVc_template16.png";
    /**
     * SERVICE_PLAN_VC_WRAPPER holds the same path as SERVICE_PLAN_VC, so both show
     * spVc_template16.png.
     */
    public static final String SERVICE_PLAN_VC_WRAPPER = "policy/spVc_template16.png";
    public static final String DATA_MEDIATION = "policy/dataMediation16.png";
    public static final String VDC = "policy/vdc16.png";
    public static final String ADD_DATA_MEDIATION = "policy/newDataMediation16.png";
    public static final String ADD_VDC = "policy/newVdc16.png";
    public static final String VC_TEMPLATE = "policy/vc_template16.png";
    public static final String VLAN = "policy/vlan16.png";
    public static final String WARNING_GIF = "policy/warning16.gif";
    public static final String MOVE_UP = "policy/moveup16.png";
    public static final String MOVE_DOWN = "policy/movedown16.png";
    public static final String QUOTA = "policy/quota16.png";
    public static final String SERVICE_PLAN = "policy/serviceplan16.png";
    public static final String QUOTA_RULE = "policy/quotaRule16.png";
    public static final String QUOTA_PLAN = "policy/quotaPlan16.png";
    public static final String CHARGING_APPLICATION = "policy/chargApp16.png";
    public static final String CHARGING_PLAN = "policy/chargPlan16.png";
    public static final String AUTO_SYSTEM = "policy/autoSystem16.png";
    public static final String HTTP_HEADER_ENRICHMENT = "policy/httpHeaderEnrich16.png";
    public static final String USS = "policy/usc16.png";
    public static final String PREDEF_RULE = "policy/pdr16.png";
    public static final String NETWORK_DOMAIN = "policy/networkDomain16.png";
    public static final String QOE_RULE = "policy/qoeRule16.png";
	/**
	 * This value is built during class initialization by appending
	 * CatalogType.WEBSAFE_FILTERS.getFullIconIdentifier() to policy/, so it is not a compile-time
	 * constant: users read it at run time, initializing ImagesConsts first initializes
	 * CatalogType, and an exception thrown there makes ImagesConsts fail to initialize.
	 */
	public static final String WEBSAFE_FILTER = "policy/"+CatalogType.WEBSAFE_FILTERS.getFullIconIdentifier();

    public static final String ADD_REPORT = "report/addreport16.png";
    public static final String ADD_COMPOUND_REPORT = "report/compaddreport16.png";
    public static final String REPORT24 = "report/report24.png";
    public static final String REPORT_AS_MON = "report/reportasmon16.png";
    public static final String REPORT = "report/report16.png";
    public static final String _SCHEDULED_REPORT = "report/schedreport16.png";
    public static final String REPORTWIZARD49 = "report/reportwizard49.png";
    /**
     * WEBUPDATES_WIZARD resolves under policy/ although it is listed with the report entries,
     * since each value carries its own folder.
     */
    public static final String WEBUPDATES_WIZARD = "policy/webWizardUpdate.png";
    public static final String ADD_REPORT_FOLDER = "report/addreportfolder16.png";
    public static final String REPORT_FOLDER = "report/reportfolder16.png";

    /**
     * The three splash entries are separate files, splash, splashwl and splashwlr, all png in the
     * splash folder.
     */
    public static final String SPLASH = "splash/splash.png";
    public static final String SPLASHWL = "splash/splashwl.png";
    public static final String SPLASHWLR = "splash/splashwlr.png";

	/**
	 * ASY_UP, ASY_DOWN and ASY_NOT_SAVED each have a _SOFTWARE_PROB counterpart in its own file,
	 * ASY_SOFTWARE_PROB stands alone, and ASY_REFRESH_SMALL uses a hyphenated file name beside
	 * ASY_REFRESH.
	 */
	public static final String ASY_CONFIG = "asymmetry/launchAsy.png";
	public static final String ASY_UP = "asymmetry/up.png";
	public static final String ASY_DOWN = "asymmetry/down.png";
	public static final String ASY_NOT_SAVED = "asymmetry/notSaved.png";
    public static final String ASY_SOFTWARE_PROB = "asymmetry/softwareProb.png";
    public static final String ASY_UP_SOFTWARE_PROB = "asymmetry/upSoftwareProb.png";
    public static final String ASY_DOWN_SOFTWARE_PROB = "asymmetry/downSoftwareProb.png";
    public static final String ASY_NOT_SAVED_SOFTWARE_PROB = "asymmetry/notSavedSoftwareProb.png";
	public static final String ASY_REFRESH_SMALL = "asymmetry/refresh-small.png";
	public static final String ASY_REFRESH = "asymmetry/refresh.png";

    /**
     * Only these three CS_ entries use the clearsee folder; CS_BI, CS_DW and the other CS_ names
     * above live under policy/.
     */
    public static final String CS_EXIST = "clearsee/exist.png";
    public static final String CS_NOT_EXIST = "clearsee/minus.png";
    public static final String CS_INFO = "clearsee/info.png";

	/**
	 * CP_ON and CP_OFF are a pair of policy images with no digit suffix, chosen between by the
	 * caller.
	 */
	public static final String CP_ON = "policy/cpon.png";
	public static final String CP_OFF = "policy/cpoff.png";
}
