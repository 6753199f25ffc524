/*
 * Enumerates the kinds of monitored entity, each with a display name and integer code. It offers
 * lookups by name or code, plus predicates that group codes into categories. findByName and
 * findByValue scan values() in declaration order and return null on no match. Each predicate
 * compares getValue() against the nested SubjectTypeConstants ints, which lets the switch-based
 * ones use case labels. Declaration order does not follow the codes: SG_GROUP (21) sits after
 * NET_ENFORCER (1), and the autonomous-system entries (18, 19) come after the mobile ones, so
 * ordinal() is not the code.
 */
package com.brivilio.nms.monitor.common;

public enum SubjectType {

    ENTERPRISE("Enterprise", 0),
    NET_ENFORCER("NetEnforcer", 1),
    SG_GROUP("SgGroup", 21),
    LINE("Line", 2),
    PIPE("Pipe", 3),
    VC("Virtual Channel", 4),
    HOST("Host", 5),
    INTERNAL_HOST("Internal Host", 6),
    EXTERNAL_HOST("External Host", 7),
    PROTOCOL("Protocol", 8),
    CONVERSATION("Conversation", 9),
    SUBSCRIBER("Subscriber", 10),
    SERVICE_PLAN("Service Plan", 11),
    SP_SUBSCRIBER("Service Plan Subscriber", 12),
    QUOTA_IN_SP("Quota In Service Plan", 13),
    INTEGRATED_SRV("Integrated Service", 14),
    INTEGRATED_SRV_SERVER("Integrated Service Server", 15),
    ASYMMETRIC_CONVERSATION("Asymmetric Conversation", 16),
    DOMAIN_NAME("Domain Name", 17),
    DOMAIN("Domain", 22),

    SECTOR("Sector", 101),
    CELL("Cell", 102),
    MOBILE_SUBSCRIBER_PERCENTILE("Mobile Subscriber Percentile", 201),
    MOBILE_DEVICE_CATERGORY("Mobile Device Category", 202),
    MOBILE_BITRATE_GROUP("Mobile Bitrate Group", 203),
    MOBILE_DURATION_GROUP("Mobile Duration Group", 204),
    MOBILE_TRANSIT_SERVICE_PLAN("Mobile Transit Service Plan", 205),
    MOBILE_LOCALIZATION("Mobile Localization", 206),
    MOBILE_DEVICE_MODEL("Mobile Device Model", 207),

    AUTO_SYSTEM_NEXT_HOP("Next Hop Autonomous System", 18),
    AUTO_SYSTEM_DESTINATION("Destination Autonomous System", 19),
    MONITORED_SRV_GROUP("Monitotored Service Group", 20);

    /**
     * Code returned by getValue(); each one has a same-valued entry in SubjectTypeConstants that
     * the predicates below depend on.
     */
    private int iValue;
    /**
     * Display name, which may contain spaces, e.g. "Virtual Channel" for VC; it differs from
     * Enum.name(), which returns the identifier.
     */
    private String name;

    SubjectType(String name, int value) {
        this.name = name;
        this.iValue = value;
    }

    public int getValue() {
        return iValue;
    }

    public String getName() {
        return name;
    }

    public boolean isPercentageType() {
        return isPercentageType;
    }

    public boolean isClientType() {
        return isClientType;
    }

    private boolean isPercentageType = false;
    private boolean isClientType = false;

    /**
     * Exact, case-sensitive match on the display name: "Virtual Channel" returns VC, but "VC" or
     * "virtual channel" returns null, as does a null argument.
     */
    public static SubjectType findByName(String name) {
        for (SubjectType value : SubjectType.values()) {
            if (value.getName().equals(name)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Returns the constant with the given code, e.g. 21 gives SG_GROUP; a code no constant uses,
     * such as 50, gives null.
     */
    public static SubjectType findByValue(int val) {
        for (SubjectType value : SubjectType.values()) {
            if (value.getValue() == val) {
                return value;
            }
        }
        return null;
    }

    /**
     * True for codes 0 through 4: ENTERPRISE, NET_ENFORCER, LINE, PIPE and VC. SG_GROUP (21) is
     * not included and has its own isSgGroup().
     */
    public boolean isRule() {
        int value = this.getValue();
        return (value == SubjectTypeConstants.NET_ENFORCER_VALUE ||
                value == SubjectTypeConstants.LINE_VALUE ||
                value == SubjectTypeConstants.PIPE_VALUE ||
                value == SubjectTypeConstants.VC_VALUE ||
                value == SubjectTypeConstants.ENTERPRISE_VALUE);
    }


    public boolean isProtocol() {
        int value = this.getValue();
        return (value == SubjectTypeConstants.PROTOCOL_VALUE);
    }

    /**
     * Groups HOST, INTERNAL_HOST and EXTERNAL_HOST (codes 5, 6, 7); the case labels compile only
     * because the constants are static final ints.
     */
    public boolean isHost() {
        switch (this.getValue()) {
            case SubjectTypeConstants.HOST_VALUE:
            case SubjectTypeConstants.INTERNAL_HOST_VALUE:
            case SubjectTypeConstants.EXTERNAL_HOST_VALUE:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for the next-hop (18) and destination (19) autonomous-system types only.
     */
    public boolean isAutoSystem() {
        switch (this.getValue()) {
            case SubjectTypeConstants.AUTO_SYSTEM_NEXT_HOP_VALUE:
            case SubjectTypeConstants.AUTO_SYSTEM_DESTINATION_VALUE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Matches CONVERSATION (9) only; ASYMMETRIC_CONVERSATION (16) returns false.
     */
    public boolean isConversation() {
        int value = getValue();
        return (value == SubjectTypeConstants.CONVERSATION_VALUE);
    }

    /**
     * Matches SUBSCRIBER (10) alone; SP_SUBSCRIBER (12) is tested separately by
     * isServicePlanSubscriber().
     */
    public boolean isSubscriber() {
        switch (this.getValue()) {
            case SubjectTypeConstants.SUBSCRIBER_VALUE:
                return true;
            default:
                return false;
        }
    }

    public boolean isServicePlan() {
        int value = this.getValue();
        return (value == SubjectTypeConstants.SERVICE_PLAN_VALUE);
    }

    public boolean isServicePlanSubscriber() {
        int value = this.getValue();
        return (value == SubjectTypeConstants.SP_SUBSCRIBER_VALUE);
    }

    public boolean isQuotaInSP() {
        return (this.getValue() == SubjectTypeConstants.QUOTA_IN_SP_VALUE);
    }

    public boolean isIntegratedSrv() {
        return (this.getValue() == SubjectTypeConstants.INTEGRATED_SRV_VALUE);
    }

    public boolean isMonitoredGroup() {
        return (this.getValue() == SubjectTypeConstants.MONITORED_SRV_GROUP_VALUE);
    }

    public boolean isSgGroup() {
        return (this.getValue() == SubjectTypeConstants.SG_GROUP_VALUE);
    }

    /**
     * Compile-time copies of the enum codes for the predicates' comparisons and case labels. When
     * adding or renumbering a constant, update both places, or the predicates will test the wrong
     * code.
     */
    public static class SubjectTypeConstants {
        public static final int ENTERPRISE_VALUE = 0;
        public static final int NET_ENFORCER_VALUE = 1;
        public static final int LINE_VALUE = 2;
        public static final int PIPE_VALUE = 3;
        public static final int VC_VALUE = 4;
        public static final int HOST_VALUE = 5;
        public static final int INTERNAL_HOST_VALUE = 6;
        public static final int EXTERNAL_HOST_VALUE = 7;
        public static final int PROTOCOL_VALUE = 8;
        public static final int CONVERSATION_VALUE = 9;
        public static final int SUBSCRIBER_VALUE = 10;
        public static final int SERVICE_PLAN_VALUE = 11;
        public static final int SP_SUBSCRIBER_VALUE = 12;
        public static final int QUOTA_IN_SP_VALUE = 13;
        public static final int INTEGRATED_SRV_VALUE = 14;
        public static final int INTEGRATED_SRV_SERVER_VALUE = 15;
        public static final int ASYMMETRIC_CONVERSATION_VALUE = 16;

        public static final int DOMAIN_NAME_VALUE = 17;
        public static final int SECTOR_VALUE = 101;
        public static final int CELL_VALUE = 102;

        public static final int MOBILE_SUBSCRIBER_PERCENTILE_VALUE = 201;
        public static final int MOBILE_DEVICE_CATERGORY_VALUE = 202;
        public static final int MOBILE_BITRATE_GROUP_VALUE = 203;
        public static final int MOBILE_DURATION_GROUP_VALUE = 204;
        public static final int MOBILE_TRANSIT_SERVICE_PLAN_VALUE = 205;
        public static final int MOBILE_LOCALIZATION_VALUE = 206;
        public static final int MOBILE_DEVICE_MODEL_VALUE = 207;

        public static final int AUTO_SYSTEM_NEXT_HOP_VALUE = 18;
        public static final int AUTO_SYSTEM_DESTINATION_VALUE = 19;
        public static final int MONITORED_SRV_GROUP_VALUE = 20;

        public static final int SG_GROUP_VALUE = 21;
        public static final int DOMAIN_VALUE = 22;
    }
}
