/*
 * Gathers shared constants for the report wizard: modes, panel ids and names, localized titles,
 * file extensions, period labels, layout sizes, property keys and change flags. The ints and
 * literal strings are compile-time constants, so the compiler copies their values into any class
 * that uses them, and those classes must be recompiled after a change. The titles and subtitles
 * are not compile-time constants. Each is looked up through Msgi18n once, when this class is first
 * initialized, and keeps that value afterwards.
 */
package com.brivilio.nms.client.data.report;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

public class RptConsts {

    /**
     * The two wizard modes must hold distinct values.
     */
    public static final int REPORT_WIZARD_MODE = 1;
    public static final int MONITORING_WIZARD_MODE = 2;


    /**
     * Panel ids run from 1 to 11 with no gaps. Each pairs with the *_PANEL_NAME string of the same
     * prefix, so a new panel needs both a new id and a new name.
     */
    public static final int RPTID_PANEL_ID       = 1;
    public static final int TARGET_PANEL_ID      = 2;
    public static final int GRAPHTYPE_PANEL_ID   = 3;
    public static final int DATETIME_PANEL_ID    = 4;
    public static final int REGULARDEF_PANEL_ID  = 5;
    public static final int MOSTACTIVEDEF_PANEL_ID = 6;
    public static final int SCHEDULE_PANEL_ID    = 7;
    public static final int SUMMARY_PANEL_ID     = 8;
    public static final int GRAPH_ITEMS_PANEL_ID = 9;
    public static final int GRAPH_SCOPE_PANEL_ID = 10;
    public static final int GRAPH_DISPLAY_PANEL_ID = 11;

    public static final String RPTID_PANEL_NAME       = "ReportPanel";
    public static final String TARGET_PANEL_NAME      = "TargetPanel";
    public static final String GRAPHTYPE_PANEL_NAME   = "GraphTypePanel";
    public static final String DATETIME_PANEL_NAME    = "DateTimePanel";
    public static final String REGULARDEF_PANEL_NAME  = "RegularDefPanel";
    public static final String MOSTACTIVEDEF_PANEL_NAME = "MostActiveDefPanel";
    public static final String SCHEDULE_PANEL_NAME    = "SchedulePanel";
    public static final String SUMMARY_PANEL_NAME     = "SummaryPanel";
    public static final String GRAPH_ITEMS_PANEL_NAME = "GraphItemsPanel";
    public static final String GRAPH_SCOPE_PANEL_NAME = "GraphScopePanel";
    public static final String GRAPH_DISPLAY_PANEL_NAME = "GraphDisplayPanel";

    /**
     * Each title and subtitle is fetched by key through Msgi18n; a key that does not match an
     * entry there changes the text shown on the panel.
     */
    public static final String RPTID_PANEL_TITLE = Msgi18n.getString("Report.Wizard.IDENTITY");
    public static final String RPTID_PANEL_SUBTITLE = Msgi18n.getString("Report.Wizard.IINDICATE_NAME_AND_DESCRIPTION");

    public static final String TARGET_PANEL_TITLE = Msgi18n.getString("Report.Wizard.SCOPE");
    public static final String TARGET_PANEL_SUBTITLE = Msgi18n.getString("Report.Wizard.INDICATE_NETWORK_TREE_ENTITY_OR_GROUP_ITEM_ON_WHICH_REPORT_WILL_BE_BASED");

    public static final String GRAPHTYPE_PANEL_TITLE = Msgi18n.getString("Report.Wizard.SUBJECT");
    public static final String GRAPHTYPE_PANEL_SUBTITLE = Msgi18n.getString("Report.Wizard.INDICATE_TOPIC_OF_REPORT_AND_IF_ITS_SHORT_OR_LONG_TERM_BASED");

    /**
     * These two use the DATETYPE prefix, while the matching id and name use DATETIME.
     */
    public static final String DATETYPE_PANEL_TITLE = Msgi18n.getString("Report.Wizard.DATE_TIME_COVERAGE");
    public static final String DATETYPE_PANEL_SUBTITLE = Msgi18n.getString("Report.Wizard.INIDCATE_WHEN_IN_THEPAST_TO_REPORT_OVER_AND_DATA_RESOLUTION");

    public static final String REGULARDEF_PANEL_TITLE = Msgi18n.getString("Report.Wizard.ATTRIBUTES");
    public static final String REGULARDEF_PANEL_SUBTITLE = Msgi18n.getString("Report.Wizard.INDICATE_ADDITIONAL_REPORT_ATTRIBUTES_AS_NEEDED");

    public static final String MOSTACTIVEDEF_PANEL_TITLE = Msgi18n.getString("Report.Wizard.MOST_ACTIVE_ATTRIBUTES");
    /**
     * Uses the same message key as REGULARDEF_PANEL_SUBTITLE, so both panels show identical
     * subtitles.
     */
    public static final String MOSTACTIVEDEF_PANEL_SUBTITLE = Msgi18n.getString("Report.Wizard.INDICATE_ADDITIONAL_REPORT_ATTRIBUTES_AS_NEEDED");

    public static final String SCHEDULE_PANEL_TITLE = Msgi18n.getString("Report.Wizard.SCHEDULE");
    public static final String SCHEDULE_PANEL_SUBTITLE = Msgi18n.getString("Report.Wizard.INDICATE_WHEN_AND_HOW_OFTEN_TO_RUN_REPORT_AS_WELL_AS_OUTPUT_FORMAT_AND_EMAIL_DISPATCH");

    /**
     * Built from the MonLabels text plus a colon rather than from a message key.
     */
    public static final String GRAPH_ITEMS_PANEL_TITLE = MonLabels.GRAPH_ELEMENTS_STR + ":";
    /**
     * Joins the prefix, a space and the label, then appends the suffix with no separator, so any
     * space before the suffix must come from the suffix's own text.
     */
    public static final String GRAPH_ITEMS_PANEL_SUBTITLE = Msgi18n.getString("Report.Wizard.PREFIX_INDICATE_WHICH") + " " + MonLabels.GRAPH_ELEMENTS_STR + Msgi18n.getString("Report.Wizard.SUFFIX_SHOULD_BE_INCLUDED_IN_THE_REPORT");

    /**
     * Uses the same key as TARGET_PANEL_TITLE, so both scope panels share one title.
     */
    public static final String GRAPH_SCOPE_PANEL_TITLE = Msgi18n.getString("Report.Wizard.SCOPE");
    public static final String GRAPH_SCOPE_PANEL_SUBTITLE = Msgi18n.getString("Report.Wizard.INDICATE_IF_THE_REPORT_SCOPE_SHOULD_BE_LIMITED_OPTIONAL");

    public static final String GRAPH_DISPLAY_PANEL_TITLE = Msgi18n.getString("Report.Wizard.DISPLAY");
    public static final String GRAPH_DISPLAY_PANEL_SUBTITLE = Msgi18n.getString("Report.Wizard.INDICATE_DISPLAY_PREFERENCES");

    public static final String SUMMARY_PANEL_TITLE = Msgi18n.getString("Report.Wizard.DEFINITION_SUMMARY");
    public static final String SUMMARY_PANEL_SUBTITLE = Msgi18n.getString("Report.Wizard.RESULTS_OF_REPORT_WIZARD_SESSION");

    /**
     * -1 lies outside every positive id, mode and flag value defined in this class, so it cannot
     * collide with them.
     */
    public static final int UNDEFINED = -1;

    /**
     * Each extension includes its leading dot, so it can be appended straight onto a base file
     * name.
     */
    public static final String CSV = ".csv";
    public static final String XML = ".xml";
    public static final String PDF = ".pdf";
    public static final String PNG = ".png";

    /**
     * These are text labels and are separate from the numeric *_UNIT codes in RptScheduleDef; no
     * shown code maps one to the other.
     */
    public static final String HOURLY   = "Hourly";
    public static final String DAILY = "Daily";
    public static final String WEEKLY = "Weekly";
    public static final String MONTHLY = "Monthly";
    public static final String SPECIFIC = "Specific";

    public static final int HEADER_HEIGHT = 58;
    public static final int BUTTONBAR_HEIGHT = 40;

    public static final int PANEL_WIDTH = 550;
    public static final int PANEL_HEIGHT = 542;


    public static final String REPORT_MODE = "PROP_REPORT_MODE";
    public static final String NEW_REPORT = "NEW_REPORT";
    public static final String EDIT_REPORT = "EDIT_REPORT";
    public static final String REPORT_OBJ = "PROP_REPORT_OBJ";
    public static final String LAUNCH_ONLY = "PROP_LAUNCH_ONLY";
    public static final String REPORTS_MODEL = "PROP_REPORTS_MODEL";
    public static final String DATA_CONTROLLER = "PROP_DATA_CONTROLLER";


    /**
     * Three distinct flags numbered from 1, so none of them equals UNDEFINED.
     */
    public static final int CHANGE_LEFT = 1;
    public static final int CHANGE_RIGHT = 2;
    public static final int CHANGE_NONE = 3;

    public static final int DB_NAME_SIZE = 128;
}
