/*
 * Defines the action identifiers as distinct instances of a class with no state: each static field
 * holds its own object, created in declaration order when the class is first initialized. Two
 * identifiers match only when they are the same reference, since equals is not overridden. The
 * repository interface in this document takes one of these to return the AbstractAction it maps
 * to, so each constant works as a lookup key rather than carrying data. Because the implicit
 * constructor is public, calling new ActionType() elsewhere yields an object that never equals any
 * constant here.
 */
package com.brivilio.nms.client.ui.actions.repository.def;

/**
 * Identifiers of the application actions.
 */
@SuppressWarnings("javadoc")
public class ActionType {
    ////// Context relate to topology actions
    public static ActionType ADD_DEVICE = new ActionType();
    /**
     * Each initializer runs once, so ADD_DEVICE == ADD_DEVICE holds for the life of the class,
     * while new ActionType() == ADD_DEVICE is false.
     */
    public static ActionType IMPORT_DEVICE = new ActionType();
    public static ActionType ADD_COLLECTOR = new ActionType();
    public static ActionType ADD_MEDIATOR = new ActionType();
    public static ActionType ADD_SMP_ROUTER = new ActionType();
    public static ActionType ADD_SMP = new ActionType();
    public static ActionType ADD_COLLECTOR_GROUP = new ActionType();
    public static ActionType ADD_SMP_GROUP = new ActionType();
    public static ActionType ADD_CDC = new ActionType();
    public static ActionType ADD_DDOS_SECURE = new ActionType();
    public static ActionType ADD_DATA_MEDIATION = new ActionType();
    public static ActionType ADD_VDC_EXPANSION = new ActionType();
    public static ActionType ADD_CS_BI = new ActionType();
    public static ActionType ADD_CS_DW = new ActionType();
    public static ActionType ADD_CS_BI_HA_GROUP = new ActionType();

    public static ActionType ADD_SG_GROUP = new ActionType();

    /**
     * Fields declared without final, like these, may be reassigned; since matching is by
     * reference, a key captured before a reassignment would no longer equal the field afterwards.
     */
    public static ActionType MOVE_SERVICE = new ActionType();
    public static ActionType REVERT_SRV_GR_ASSIGN = new ActionType();
    public static ActionType REVERT_SRV = new ActionType();
    ///// Edit menu
    public static final ActionType CUT = new ActionType();
    /**
     * These edit identifiers are final, so their references stay fixed and can serve as stable map
     * keys.
     */
    public static final ActionType COPY = new ActionType();
    public static final ActionType PASTE = new ActionType();
    /**
     * DELETE lacks final, unlike its neighbours in this group, so the fixed-reference guarantee of
     * the surrounding lines does not extend to it.
     */
    public static ActionType DELETE = new ActionType();
    public static final ActionType SELECT_ALL = new ActionType();
    ///// Search menu
    public static final ActionType FIND = new ActionType();
    public static final ActionType HOST_SEARCH = new ActionType();
    public static ActionType EXPORT_TO_CSV = new ActionType();
    //// View
    public static final ActionType PROPERTIES = new ActionType();
    public static final ActionType RELOAD = new ActionType();
    public static final ActionType PRINT = new ActionType();

    ///// File
    public static final ActionType LOG_OFF = new ActionType();
    public static final ActionType EXIT = new ActionType();
    ///// Column picker
    public static final ActionType CHOOSE_COLUMNS = new ActionType();
    ///// Policy //////////////////////////////////
    public static final ActionType INSERT_LINE = new ActionType();
    public static final ActionType INSERT_TEMPLATE_LINE = new ActionType();
    public static final ActionType INSERT_PIPE = new ActionType();
    public static final ActionType INSERT_TEMPLATE_PIPE = new ActionType();
    public static final ActionType INSERT_SERVICE_PLAN_PIPE = new ActionType();
    public static final ActionType INSERT_VC = new ActionType();
    public static final ActionType INSERT_TEMPLATE_VC = new ActionType();
    public static final ActionType INSERT_SERVICE_PLAN_VC = new ActionType();

    public static final ActionType SAVE_POLICY = new ActionType();
    public static final ActionType SYNC_SERVICE_PLAN = new ActionType();
    public static final ActionType SHOW_TUBE_OID = new ActionType();
    public static final ActionType ALARMS_ASSIGNMENT = new ActionType();
    /**
     * MOVE_UP and MOVE_DOWN are separate objects from CP_MOVE_UP and CP_MOVE_DOWN below, so a
     * handler keyed on one pair is never reached through the other.
     */
    public static final ActionType MOVE_UP = new ActionType();
    public static final ActionType MOVE_DOWN = new ActionType();

    public static final ActionType EXPAND_ALL = new ActionType();
    public static final ActionType COLLAPSE_ALL = new ActionType();
    public static final ActionType EXPAND_LEVEL = new ActionType();
    public static final ActionType COLLAPSE_LEVEL = new ActionType();
    // ============================= CP
    // ==============================
    public static final ActionType SAVE_CP = new ActionType();
    public static final ActionType INSERT_CP_RULE = new ActionType();
    /**
     * Distinct from MOVE_UP, MOVE_DOWN and CHOOSE_COLUMNS above: a shared meaning in the name does
     * not make two identifiers equal.
     */
    public static final ActionType CP_MOVE_UP = new ActionType();
    public static final ActionType CP_MOVE_DOWN = new ActionType();
    public static final ActionType CP_CHOOSE_COLUMNS = new ActionType();

    ///// Launchers
    public static ActionType LAUNCH_POLICY = new ActionType();
    public static ActionType LAUNCH_CP_ON = new ActionType();
    public static ActionType LAUNCH_CP_OFF = new ActionType();
    /**
     * The toolbar variants are final while LAUNCH_CP_ON and LAUNCH_CP_OFF just above are not; each
     * is still its own key, so ON and ON_TOOLBAR resolve independently.
     */
    public static final ActionType LAUNCH_CP_ON_TOOLBAR = new ActionType();
    public static final ActionType LAUNCH_CP_OFF_TOOLBAR = new ActionType();
    public static ActionType LAUNCH_CONFIG = new ActionType();
    public static ActionType LAUNCH_EVENTS = new ActionType();
    public static ActionType LAUNCH_QUOTA_EVENTS = new ActionType();
    public static ActionType LAUNCH_REPORTS = new ActionType();
    public static ActionType LAUNCH_TCA_ASSIGNMENTS = new ActionType();
    public static ActionType LAUNCH_ASYMMETRY = new ActionType();
    public static ActionType LAUNCH_SEC_POLICY = new ActionType();

    /**
     * Separate from LAUNCH_POLICY, so looking up one never returns the action registered for the
     * other.
     */
    public static ActionType LAUNCH_POLICY_LIKE_PRIMARY = new ActionType();

    ////// Add alarms, reports
    public static ActionType ADD_TCA_ASSIGNMENT = new ActionType();
    public static ActionType ADD_REPORT = new ActionType();
    public static ActionType ADD_COMPOUND_REPORT = new ActionType();
    public static ActionType SHOW_REPORT_IN_MONITORING = new ActionType();
    public static ActionType ADD_REPORT_FOLDER = new ActionType();

    public static ActionType ADD_LINE_GROUP = new ActionType();
    public static ActionType ADD_PIPE_GROUP = new ActionType();
    public static ActionType ADD_VC_GROUP = new ActionType();
    ///// Favorite view
    public static ActionType FV_FULL_SCREEN = new ActionType();
    public static ActionType FV_DEFAULT_VIEW = new ActionType();
    public static ActionType LAUNCH_FAVORITE_VIEW = new ActionType();
    public static ActionType FV_REGULAR_VIEW = new ActionType();
    ////////// ADMINISTRATION ///////
    public static ActionType SAVE_CONFIG = new ActionType();
    public static ActionType SAVE_EVENT_TYPES = new ActionType();
    public static ActionType LAUNCH_EVENT_TYPES = new ActionType();
    public static ActionType ALARM_DEF = new ActionType();
    public static ActionType ALARM_ACTION_DEF = new ActionType();
    public static ActionType LAUNCH_COLLECTION = new ActionType();
    public static ActionType SMP_SUBSCRIBERS_CAPACITY = new ActionType();
    public static ActionType POLICY_DISTRIBUTION = new ActionType();

    //////////// Accounts
    public static ActionType ADD_ACCOUNT = new ActionType();
}
