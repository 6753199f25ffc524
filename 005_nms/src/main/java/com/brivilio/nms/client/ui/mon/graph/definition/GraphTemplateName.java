/*
 * Catalogues the monitoring graph templates as enum constants, each holding a template name
 * string, a display label, a numeric id and three codes. When the enum loads, the constructor
 * resolves those codes into ElemSelectionType, GraphStructureOptions and GraphStructureMode
 * values. Callers turn a string or number back into a constant through findByName, which matches
 * the template name string, or findByValue, which matches the numeric id. Both scan in declaration
 * order and return null when nothing matches. The nested constants class repeats the ids as plain
 * ints and adds three ids with no matching template and two template-name prefixes.
 * isMostSelection and isMixedTemplateConfig derive flags from the resolved selection type and
 * default mode.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.client.ui.mon.util.MonLabels;

/**
 * Graph templates.
 */

public enum GraphTemplateName {

    /**
     * Arguments in order are: template name matched by findByName, display label, numeric id
     * matched by findByValue, selection-type code, allowed-structure code and default-structure
     * code. The id is not the ordinal: this entry has ordinal 0 but id 1, and Hosts_Distribution
     * has ordinal 7 but id 17, so ids stay put when the list is reordered.
     */
    NetEnforcers_Distribution("NetEnforcers Distribution tpl", MonLabels.DIST_NETENFORCERS_GRAPH_DISPLAY_NAME, 1, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Lines_Distribution("Lines Distribution tpl", MonLabels.DIST_LINES_GRAPH_DISPLAY_NAME, 2, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Pipes_Distribution("Pipes Distribution tpl", MonLabels.DIST_PIPES_GRAPH_DISPLAY_NAME, 3, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Virtual_Channels_Distribution("Virtual Channels Distribution tpl", MonLabels.DIST_VCS_GRAPH_DISPLAY_NAME, 4, "SPECIFIC", "OVERTIME", "OVERTIME"),
    /**
     * This is one of just two entries with PERIOD_AND_OVERTIME as structure options, yet its last
     * argument still starts it in OVERTIME. The options code lists the structures allowed, and the
     * mode code picks the one shown first.
     */
    Protocols_Distribution("Protocols Distribution tpl", MonLabels.DIST_PROTOCOLS_GRAPH_DISPLAY_NAME, 16, "SPECIFIC", "PERIOD_AND_OVERTIME", "OVERTIME"),
    Internal_Hosts_Distribution("Internal Hosts Distribution tpl", MonLabels.DIST_INTERNAL_HOSTS_GRAPH_DISPLAY_NAME, 31, "SPECIFIC", "OVERTIME", "OVERTIME"),
    External_Hosts_Distribution("External Hosts Distribution tpl", MonLabels.DIST_EXTERNAL_HOSTS_GRAPH_DISPLAY_NAME, 32, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Hosts_Distribution("Hosts Distribution tpl", MonLabels.DIST_HOSTS_GRAPH_DISPLAY_NAME, 17, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Subscribers_Distribution("Subscribers Distribution tpl", MonLabels.DIST_SUBSCRIBERS_GRAPH_DISPLAY_NAME, 21, "SPECIFIC", "OVERTIME", "OVERTIME"), 

    /**
     * Every MOST entry pairs that selection with a PERIOD default mode, which
     * isMixedTemplateConfig treats as a matching, non-mixed combination.
     */
    Most_Active_NetEnforcers("Most Active NetEnforcers tpl", MonLabels.MA_NETENFORCERS_GRAPH_DISPLAY_NAME, 5, "MOST", "PERIOD", "PERIOD"),
    Most_Active_Lines("Most Active Lines tpl", MonLabels.MA_LINES_GRAPH_DISPLAY_NAME, 6, "MOST", "PERIOD", "PERIOD"),
    Most_Active_Pipes("Most Active Pipes tpl", MonLabels.MA_PIPES_GRAPH_DISPLAY_NAME, 7, "MOST", "PERIOD", "PERIOD"),
    Most_Active_Virtual_Channels("Most Active Virtual Channels tpl", MonLabels.MA_VCS_GRAPH_DISPLAY_NAME, 8, "MOST", "PERIOD", "PERIOD"),
    /**
     * This entry allows both structures but defaults to PERIOD, so, being MOST, it is not mixed.
     */
    Most_Active_Protocols("Most Active Protocols tpl", MonLabels.MA_PROTOCOLS_GRAPH_DISPLAY_NAME, 9, "MOST", "PERIOD_AND_OVERTIME", "PERIOD"),
    Most_Active_Hosts("Most Active Hosts tpl", MonLabels.MA_HOSTS_GRAPH_DISPLAY_NAME, 10, "MOST", "PERIOD", "PERIOD"),
    Most_Active_Internal_Hosts("Most Active Internal Hosts tpl", MonLabels.MA_INTERNAL_HOSTS_GRAPH_DISPLAY_NAME, 18, "MOST", "PERIOD", "PERIOD"),
    Most_Active_External_Hosts("Most Active External Hosts tpl", MonLabels.MA_EXTERNAL_HOSTS_GRAPH_DISPLAY_NAME, 19, "MOST", "PERIOD", "PERIOD"),
    Most_Active_Conversations("Most Active Conversations tpl", MonLabels.MA_CONVERSATIONS_GRAPH_DISPLAY_NAME, 11, "MOST", "PERIOD", "PERIOD"),
    Most_Active_Subscribers("Most Active Subscribers tpl", MonLabels.MA_SUBSCRIBERS_GRAPH_DISPLAY_NAME, 22, "MOST", "PERIOD", "PERIOD"),

    Statistics("Statistics tpl", MonLabels.STATISTICS_GRAPH_DISPLAY_NAME, 12, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Websafe_traffic("Websafe Traffic tpl", MonLabels.WEBSAFE_TRAFFIC_GRAPH_DISPLAY_NAME, 50, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Utilization("Utilization tpl", MonLabels.UTILIZATION_GRAPH_DISPLAY_NAME, 20, "MOST", "PERIOD", "PERIOD"),

    Pipes_Popularity_Distribution("Pipes Popularity Distribution tpl", MonLabels.DIST_PIPES_POP_GRAPH_DISPLAY_NAME, 30, "SPECIFIC", "OVERTIME", "OVERTIME"),
    /**
     * findByName compares exactly, so this entry is found only by its name string as written here,
     * underscores included.
     */
    Most_Popular_Pipes("Most_Popular_Pipes tpl", MonLabels.MOST_POP_PIPES_DISPLAY_NAME, 60, "MOST", "PERIOD", "PERIOD"),
    Virtual_Channels_Popularity_Distribution("Virtual Channels Popularity Distribution tpl", MonLabels.DIST_VCS_POP_GRAPH_DISPLAY_NAME, 61, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Most_Popular_Virtual_Channels("Most_Popular Virtual Channels tpl", MonLabels.MOST_POP_VCS_DISPLAY_NAME, 33, "MOST", "PERIOD", "PERIOD"),
    Protocols_Popularity_Distribution("Protocols Popularity Distribution tpl", MonLabels.DIST_PROTOCOLS_POP_GRAPH_DISPLAY_NAME, 23, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Most_Popular_Protocols("Most_Popular_Protocols tpl", MonLabels.MOST_POP_PROTOCOLS_DISPLAY_NAME, 24, "MOST", "PERIOD", "PERIOD"),
    Average_Protocols_Popularity_Distribution("Average Protocols Popularity Distribution tpl", MonLabels.AVRG_DIST_PROTOCOLS_POP_GRAPH_DISPLAY_NAME, 25, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Average_Most_Popular_Protocols("Average_Most_Popular_Protocols tpl", MonLabels.AVRG_MOST_POP_PROTOCOLS_DISPLAY_NAME, 26, "MOST", "PERIOD", "PERIOD"),

    Service_Plans_Subscribers_Distribution("Service Plans Subscribers Distribution tpl", MonLabels.SERVICE_PLANS_SUBSCRIBERS_DISTRIBUTION_DISPLAY_NAME, 28, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Service_Plans_Most_Active_Subscribers("Most Active Service Plan Subscribers tpl", MonLabels.SERVICE_PLANS_MOST_ACTIVE_SUBSCRIBERS_DISPLAY_NAME, 29, "MOST", "PERIOD", "PERIOD"),
    Service_Plans("Service Plans Distribution tpl", MonLabels.SERVICE_PLANS_DISPLAY_NAME, 27, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Service_Plans_Popularity_Distribution("Service_Plans_Popularity_Distribution tpl", MonLabels.SERVICE_PLANS_POPULARITY_DISTRIBUTION_DISPLAY_NAME, 39, "SPECIFIC", "OVERTIME", "OVERTIME"),
    /**
     * Lookup by name needs this exact spelling, since findByName does no normalising.
     */
    Most_Popular_Service_Plans("Most_Polular_Service_Plans tpl", MonLabels.MOST_POP_SERVICE_PLANS_DISPLAY_NAME, 42, "MOST", "PERIOD", "PERIOD"),
    A_Service_Plan_Usage_Analysis("A_Service_Plan_Usage_Analysis tpl", MonLabels.A_SERVICE_PLAN_USAGE_ANALYSIS_DISPLAY_NAME, 38, "SPECIFIC", "OVERTIME", "OVERTIME"),
    A_Service_Plan_Volume_Analysis("A_Service_Plan_Volume_Analysis tpl", MonLabels.A_SERVICE_PLAN_VOLUME_ANALYSIS_DISPLAY_NAME, 40, "SPECIFIC", "OVERTIME", "OVERTIME"),
    A_Service_Plan_Popularity_Analysis("A_Service_Plan_Popularity_Analysis tpl", MonLabels.A_SERVICE_PLAN_POPULARITY_ANALYSIS_DISPLAY_NAME, 41, "SPECIFIC", "OVERTIME", "OVERTIME"),

    /**
     * These two pass literal display strings instead of MonLabels constants, so
     * getGraphDisplayName returns that text as written.
     */
    A_Subscriber_Usage_Analysis("A_Subscriber_Usage_Analysis tpl", "Subscriber Quota Usage Analysis", 59, "SPECIFIC", "OVERTIME", "OVERTIME"),
    A_Subscriber_Volume_Analysis("A_Subscriber_Volume_Analysis tpl", "Subscriber Quota Volume Analysis", 43, "SPECIFIC", "OVERTIME", "OVERTIME"),

    Percentile_95("95 Percentile tpl", MonLabels.PERCENTILE_95_DISPLAY_NAME, 34, "MOST", "PERIOD", "PERIOD"),
    Percentile_Bandwidth_Usage("Percentile Bandwidth Usage tpl", MonLabels.PERCENTILE_BANDWIDTH_USAGE_DISPLAY_NAME, 35, "MOST", "PERIOD", "PERIOD"),
    Percentile_Protocols("Percentile Protocols tpl", MonLabels.PERCENTILE_PROTOCOLS_DISPLAY_NAME_DISPLAY_NAME, 37, "MOST", "PERIOD", "PERIOD"),

    Integrated_Services_Distribution("Integrated Services Distribution tpl", MonLabels.INTEGRATED_SERVICES_DISTRIBUTION_GRAPH_DISPLAY_NAME, 46, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Integrated_Service_Servers_Distribution("Integrated Service Servers Distribution tpl", MonLabels.INTEGRATED_SERVICE_SERVERS_DISTRIBUTION_GRAPH_DISPLAY_NAME, 47, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Most_Active_Integrated_Services("Most Active Integrated Services tpl", MonLabels.MA_INTEGRATED_SERVICES_GRAPH_DISPLAY_NAME, 48, "MOST", "PERIOD", "PERIOD"),
    Asymmetry_Group_Bandwidth_Distribution("Asymmetry Group Bandwidth Distribution tpl", MonLabels.ASYMMETRY_GROUP_BANDWIDTH_DISTRIBUTION_GRAPH_DISPLAY_NAME, 49, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Most_Active_Domain_Names("Most Active Domain Names tpl", MonLabels.MA_DOMAIN_NAMES_GRAPH_DISPLAY_NAME, 51, "MOST", "PERIOD", "PERIOD"),
    /**
     * This entry shares its display label with Most_Active_Domain_Names, so the label alone cannot
     * tell the two apart; their names and ids still differ.
     */
    Most_Active_Domain("Most Active Domain tpl", MonLabels.MA_DOMAIN_NAMES_GRAPH_DISPLAY_NAME, 58, "MOST", "PERIOD", "PERIOD"),

    inPackets_Statistics("In Packets Statistics tpl", MonLabels.IN_PACKETS_STATISTICS_DISPLAY_NAME, 44, "SPECIFIC", "OVERTIME", "OVERTIME"),
    outPackets_Statistics("Out Packets Statistics tpl", MonLabels.OUT_PACKETS_STATISTICS_DISPLAY_NAME, 45, "SPECIFIC", "OVERTIME", "OVERTIME"),


    /**
     * Ids need not be contiguous: this group starts at 101 and the mobile group at 201, and
     * findByValue answers any id in the gaps with null.
     */
    Most_Active_Cells("Most Active Cells tpl", MonLabels.MA_CELLS_GRAPH_DISPLAY_NAME, 101, "MOST", "PERIOD", "PERIOD"),
    Most_Active_Sectors("Most Active Sectors tpl", MonLabels.MA_SECTORS_GRAPH_DISPLAY_NAME, 102, "MOST", "PERIOD", "PERIOD"),
    Cells_Distribution("Cells Distribution tpl", MonLabels.DIST_CELLS_GRAPH_DISPLAY_NAME, 103, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Sectors_Distribution("Sectors Distribution tpl", MonLabels.DIST_SECTORS_GRAPH_DISPLAY_NAME, 104, "SPECIFIC", "OVERTIME", "OVERTIME"),
    VOIP_Minutes_of_Use("VOIP Minutes of Use tpl", MonLabels.VOIP_MINUTES_OF_USE_GRAPH_DISPLAY_NAME, 110, "SPECIFIC", "OVERTIME", "OVERTIME"),

    Mobile_Session_Signaling("Mobile_Session_Signaling tpl", MonLabels.MOBILE_SESSION_SIGNALING_GRAPH_DISPLAY_NAME, 201, "SPECIFIC", "OVERTIME", "OVERTIME"),
    /**
     * SPECIFIC selection with a PERIOD default mode makes isMixedTemplateConfig return true. The
     * entries with ids 202, 204, 206, 207 and 208 are the only ones in the list with that result.
     */
    Mobile_Roaming_Out_Volume("Mobile_Roaming_Out_Volume tpl", MonLabels.MOBILE_ROAMING_OUT_VOLUME_GRAPH_DISPLAY_NAME, 202, "SPECIFIC", "PERIOD", "PERIOD"),
    Mobile_Service_Plans_Metrics("Mobile_Service_Plans_Metrics tpl", MonLabels.MOBILE_SERVICE_PLANS_METRICS_GRAPH_DISPLAY_NAME, 203, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Mobile_Service_Plans_Transits("Mobile_Service_Plans_Transits tpl", MonLabels.MOBILE_SERVICE_PLANS_TRANSITS_GRAPH_DISPLAY_NAME, 204, "SPECIFIC", "PERIOD", "PERIOD"),
    Mobile_Top_Protocols("Mobile_Top_Protocols tpl", MonLabels.MOBILE_TOP_PROTOCOLS_GRAPH_DISPLAY_NAME, 205, "MOST", "PERIOD", "PERIOD"),
    Mobile_Subs_Volume_percentiles("Mobile_Subscribers_Volume_Percentiles tpl", MonLabels.MOBILE_SUBS_VOLUME_PERCENTILES_GRAPH_DISPLAY_NAME, 206, "SPECIFIC", "PERIOD", "PERIOD"),
    Mobile_Sessions_Bitrate_Ranges("Mobile_Sessions_Bitrate_Ranges tpl", MonLabels.MOBILE_SESSIONS_BITRATE_RANGES_GRAPH_DISPLAY_NAME, 207, "SPECIFIC", "PERIOD", "PERIOD"),
    Mobile_Sessions_Duration_Ranges("Mobile_Sessions_Duration_Ranges tpl", MonLabels.MOBILE_SESSIONS_DURATION_RANGES_GRAPH_DISPLAY_NAME, 208, "SPECIFIC", "PERIOD", "PERIOD"),
    Mobile_Network_Usage("Mobile_Network_Usage tpl", MonLabels.MOBILE_NETWORK_USAGE_GRAPH_DISPLAY_NAME, 209, "SPECIFIC", "OVERTIME", "OVERTIME"),

    Most_Active_AutoSystem_Next_Hop("AutoSystem_Most Active Next Hop AS tpl", MonLabels.MA_AUTOSYSTEM_NEXT_HOP_GRAPH_DISPLAY_NAME, 52, "MOST", "PERIOD", "PERIOD"),
    Most_Active_AutoSystem_Destination("AutoSystem_Most Active Destination AS tpl", MonLabels.MA_AUTOSYSTEM_DESTINATION_GRAPH_DISPLAY_NAME, 53, "MOST", "PERIOD", "PERIOD"),
    AutoSystem_Next_Hop_Distribution("AutoSystem_Next Hop AS Distribution tpl", MonLabels.DIST_AUTOSYSTEM_NEXT_HOP_GRAPH_DISPLAY_NAME, 54, "SPECIFIC", "OVERTIME", "OVERTIME"),
    AutoSystem_Destination_Distribution("AutoSystem_Destination AS Distribution tpl", MonLabels.DIST_AUTOSYSTEM_DESTINATION_GRAPH_DISPLAY_NAME, 55, "SPECIFIC", "OVERTIME", "OVERTIME"),
    Most_Active_Monitored_Service_Groups("Most Active Monitored Service Groups tpl", MonLabels.MA_MONITORED_SERVICE_GROUPS_GRAPH_DISPLAY_NAME, 56, "MOST", "PERIOD", "PERIOD"),
    Monitored_Service_Groups_Distribution("Monitored Service Groups Distribution tpl", MonLabels.DIST_MONITORED_SERVICE_GROUPS_GRAPH_DISPLAY_NAME, 57, "SPECIFIC", "OVERTIME", "OVERTIME"),

    /**
     * The lone semicolon ends the constant list. New entries go above it, each with a value no
     * other entry uses, or findByValue cannot tell them apart.
     */
    ;

    /**
     * Each int here repeats the id passed to the matching enum constant, and nothing in the code
     * links the two, so a change to one must be copied by hand. Being compile-time constants,
     * these ints can label switch cases, which getValue() results cannot.
     */
    public static class GraphTemplateNameConstants {

        public static final int NetEnforcers_Distribution_VALUE = 1;
        public static final int Lines_Distribution_VALUE = 2;
        public static final int Pipes_Distribution_VALUE = 3;
        public static final int VCs_Distribution_VALUE = 4;
        public static final int Protocols_Distribution_VALUE = 16;
        public static final int Hosts_Distribution_VALUE = 17;
        public static final int Internal_Hosts_Distribution_VALUE = 31;
        public static final int External_Hosts_Distribution_VALUE = 32;
        public static final int Subscribers_Distribution_VALUE = 21;

        public static final int Most_Active_NetEnforcers_VALUE = 5;
        public static final int Most_Active_Lines_VALUE = 6;
        public static final int Most_Active_Pipes_VALUE = 7;
        public static final int Most_Active_VCs_VALUE = 8;
        public static final int Most_Active_Protocols_VALUE = 9;
        public static final int Most_Active_Hosts_VALUE = 10;
        public static final int Most_Active_Internal_Hosts_VALUE = 18;
        public static final int Most_Active_External_Hosts_VALUE = 19;
        public static final int Most_Active_Conversations_VALUE = 11;
        public static final int Most_Active_Subscribers_VALUE = 22;

        public static final int Statistics_VALUE = 12;

        /**
         * No enum constant carries 13, 14 or 15, so findByValue returns null for these ids.
         */
        public static final int TEST_BANDWIDTH_VALUE = 13;
        public static final int TEST_COMPLICATE_VALUE = 14;
        public static final int TEST_BURST_VALUE = 15;
        public static final int Utilization_VALUE = 20;

        public static final int Pipes_Popularity_Distribution_VALUE = 30;
        public static final int Most_Popular_Pipes_VALUE = 60;
        public static final int Virtual_Channels_Popularity_Distribution_VALUE = 61;
        public static final int Most_Popular_Virtual_Channels_VALUE = 33;
        public static final int Protocols_Popularity_Distribution_VALUE = 23;
        public static final int Most_Popular_Protocols_VALUE = 24;
        public static final int Avg_Protocols_Popularity_Distribution_VALUE = 25;
        public static final int Avg_Most_Popular_Protocols_VALUE = 26;

        public static final int Service_Plans_Subscribers_Distribution_VALUE = 28;
        public static final int Service_Plans_Most_Active_Subscribers_VALUE = 29;
        public static final int Service_Plans_VALUE = 27;
        public static final int Service_Plans_Popularity_Distribution_VALUE = 39;
        public static final int Most_Popular_Service_Plans_VALUE = 42;
        public static final int A_Service_Plan_Usage_Analysis_VALUE = 38;
        public static final int A_Service_Plan_Volume_Analysis_VALUE = 40;
        public static final int A_Service_Plan_Popularity_Analysis_VALUE = 41;
        
        public static final int Percentile_95_value = 34;
        public static final int Percentile_Bandwidth_Usage_value = 35;
        public static final int Percentile_Protocols_value = 37;

        public static final int A_Subscriber_Usage_Analysis_VALUE = 59;
        public static final int A_Subscriber_Volume_Analysis_VALUE = 43;

        public static final int inPackets_Statistics_VALUE = 44;
        public static final int outPackets_Statistics_VALUE = 45;

        public static final int Integrated_Services_Distribution_VALUE = 46;
        public static final int Integrated_Service_Servers_Distribution_VALUE = 47;
        public static final int Most_Active_Integrated_Services_VALUE = 48;
        public static final int Asymmetry_Group_Bandwidth_Distribution_VALUE = 49;
        public static final int Websafe_traffic_VALUE = 50;
        public static final int Most_Active_Domain_Names_VALUE = 51;
        public static final int Most_Active_Cells_VALUE =  101;
    	public static final int Most_Active_Sectors_VALUE = 102;
        public static final int Cells_Distribution_VALUE =  103;
        public static final int Sectors_Distribution_VALUE = 104;

        public static final int     VOIP_Minutes_of_Use_VALUE               =110;
        
        /**
         * Each of the nine mobile entries has a template name beginning with this string, and no
         * other entry's template name does.
         */
        public static final String MOBILE_PREFIX = "Mobile_";
        
        public static final int     Mobile_Session_Signaling_VALUE          =201;
        public static final int     Mobile_Roaming_Out_Volume_VALUE         =202;
        public static final int     Mobile_Service_Plans_Metrics_VALUE      =203;
        public static final int     Mobile_Service_Plans_Transits_VALUE     =204;
        public static final int     Mobile_Top_Protocols_VALUE              =205;
        public static final int     Mobile_Subs_Volume_percentiles_VALUE    =206;
        public static final int     Mobile_Sessions_Bitrate_Ranges_VALUE    =207;
        public static final int     Mobile_Sessions_Duration_Ranges_VALUE   =208;
        public static final int     Mobile_Network_Usage_VALUE              =209;
        
        /**
         * Only the four AutoSystem entries have template names that start with this string. Two of
         * them have constant names beginning with Most_Active_ instead, so matching must use
         * getName(), not name().
         */
        public static final String  AUTO_SYSTEM_PREFIX = "AutoSystem_";
        public static final int Most_Active_AutoSystem_Next_Hop_VALUE = 52;
        public static final int Most_Active_AutoSystem_Destination_VALUE = 53;
        public static final int AutoSystem_Next_Hop_Distribution_VALUE = 54;
        public static final int AutoSystem_Destination_Distribution_VALUE = 55;

        public static final int Most_Active_Monitored_Service_Groups_VALUE = 56;
        public static final int Monitored_Service_Groups_Distribution_VALUE = 57;

        public static final int Most_Active_Domain_VALUE = 58;
    }

    /**
     * This holds the template name string, which is what findByName matches; it is separate from
     * the name() every enum inherits.
     */
    private String name;
    /**
     * This is the numeric id given as the third constructor argument, read by getValue and
     * findByValue.
     */
    private int iValue;
    
    /**
     * These are per-constant settings, and since each constant is a single shared instance, they
     * hold for every user of it.
     */
    String graphDisplayName;
    ElemSelectionType elemSelectionType = null;
    GraphStructureOptions graphStructureOptions = null;
    GraphStructureMode defaultStructureMode = null;


    /**
     * The constructor runs once per constant while the enum class initialises, so the three code
     * lookups happen then and not on every access.
     */
    GraphTemplateName(String name, String display_name, int value, String elemSelType, String structOptions, String structMode) {
        this.name = name;
        iValue = value;
        graphDisplayName = display_name;
        
        // Only the resolved values are kept; the code strings themselves are not stored, so the
        // getters return whatever these lookups produced.
        elemSelectionType = ElemSelectionType.findByName(elemSelType);
        graphStructureOptions = GraphStructureOptions.findByName(structOptions);
        defaultStructureMode = GraphStructureMode.findByName(structMode);
    }

    /**
     * This returns the id that findByValue matches, not ordinal(), so inserting constants anywhere
     * in the list leaves it unchanged.
     */
    public int getValue() {
        return iValue;
    }

    /**
     * Statistics.getName() returns "Statistics tpl" whereas Statistics.name() returns
     * "Statistics"; findByName expects the former and valueOf the latter.
     */
    public String getName() {
        return name;
    }

    public static GraphTemplateName findByName(String name) {
        // getName() is the receiver of equals, so a null argument matches nothing and the method
        // returns null rather than throwing; matching is exact and case-sensitive.
        for( GraphTemplateName value : values() ) if (value.getName().equals(name)) {
            return value;
        }
        return null;
    }

    /**
     * Returns the first constant in declaration order whose value matches, or null if none does.
     * Each value belongs to one constant only, so the match is the constant that value was saved
     * from.
     */
    public static GraphTemplateName findByValue(int val) {
        // values() hands back a new copy of the constant array on each call, so every lookup
        // allocates before its linear scan.
        for( GraphTemplateName value : values() ) if (value.getValue() == val) {
            return value;
        }
        return null;
    }

    /**
     * This returns the label given at construction: a MonLabels constant or, for the two
     * subscriber analysis entries, a literal string.
     */
    public String getGraphDisplayName() {
        return graphDisplayName;
    }
    
    /**
     * This returns exactly what ElemSelectionType.findByName gave the constructor for this entry's
     * code.
     */
    public ElemSelectionType getElemSelectionType() {
        return elemSelectionType;
    }
    
    public GraphStructureOptions getGraphStructureOptions() {
        return graphStructureOptions;
    }
    
    /**
     * This is the structure a graph starts in; isMixedTemplateConfig checks it against the
     * selection type.
     */
    public GraphStructureMode getDefaultStructureMode() {
        return defaultStructureMode;
    }


    /**
     * The comparison is by identity, and a null selection type yields false rather than an
     * exception.
     */
    public boolean isMostSelection() {
        return getElemSelectionType() == ElemSelectionType.MOST;
    }
    
    /**
     * This is true when exactly one of two things holds: the selection type is MOST, or the
     * default mode is PERIOD.
     */
    public boolean isMixedTemplateConfig() {

        // The next statement dereferences defaultStructureMode, so it must be non-null here or a
        // NullPointerException follows.
        boolean isMost = isMostSelection(); 
        // structure mode value 1 is the period mode
        boolean isPeriod = defaultStructureMode.getValue() == GraphStructureMode.GraphStructureModeConstants.PERIOD_VALUE;
        
        // This is an exclusive-or. Most_Active_Pipes (MOST, PERIOD) gives (true && false) ||
        // (false && true), which is false. Mobile_Roaming_Out_Volume (SPECIFIC, PERIOD) gives
        // false || true, which is true. Statistics (SPECIFIC, OVERTIME) gives false.
        return (isMost && !isPeriod) || (!isMost && isPeriod); // one of them
    }
}
