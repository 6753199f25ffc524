/*
 * Catalogues statistic kinds. Each kind pairs a display name with an integer code, so callers can
 * convert between enum constants, names and codes. findByName and findByValue scan every constant
 * in declaration order and return null when nothing matches. Most constants use the two-argument
 * constructor and keep both flags false. TOTAL_VOIP_CALLS_DURATION and the four mobile percentage
 * constants set the client and percentage flags through the four-argument constructor. The nested
 * constants class repeats each code as a compile-time int, so switch statements such as the one in
 * isCount can branch on getValue().
 */
package com.brivilio.nms.monitor.common;

/**
 * Declaration order does not follow the codes: DROPPED_CONNECTIONS (6) is declared before
 * NEW_CONNECTIONS (5), and SUBSCRIBER_COUNT (17) comes after the code-23 entry. So ordinal() and
 * values() order are not code order, and getValue() is the only source of the numeric code.
 */
public enum StatisticType {

    TOTAL_BANDWIDTH("TotalBandwidth", 1),
    BANDWIDTH_IN("BandwidthIn", 2),
    BANDWIDTH_OUT("BandwidthOut", 3),
    LIVE_CONNECTIONS("LiveConnections", 4),
    DROPPED_CONNECTIONS("DroppedConnections", 6),
    NEW_CONNECTIONS("NewConnections", 5),
    PACKETS_IN("PacketsIn", 7),
    PACKETS_OUT("PacketsOut", 8),
    HOST_COUNT("HostCount", 9),
    INTERNAL_HOST_COUNT("InternalHostCount", 10),
    TOTAL_QUOTA_USAGE("TotalQuotaUsage", 11),
    IN_QUOTA_USAGE("InQuotaUsage", 12),
    OUT_QUOTA_USAGE("OutQuotaUsage", 13),
    TOTAL_QUOTA_VOLUME("TotalQuotaVolume", 14),
    IN_QUOTA_VOLUME("InQuotaVolume", 15),
    OUT_QUOTA_VOLUME("OutQuotaVolume", 16),
    AVG_TOTAL_QUOTA_USAGE("AvgTotalQuotaUsage", 18),
    AVG_IN_QUOTA_USAGE("AvgInQuotaUsage", 19),
    AVG_OUT_QUOTA_USAGE("AvgOutQuotaUsage", 20),
    AVG_TOTAL_QUOTA_VOLUME("AvgTotalQuotaVolume", 21),
    AVG_IN_QUOTA_VOLUME("AvgInQuotaVolume", 22),
    AVG_OUT_QUOTA_VOLUME("AvgOutQuotaVolume", 23),
    SUBSCRIBER_COUNT("SubscriberCount", 17),
    SP_REGISTERED_SUBSCRIBER_COUNT("SpRegisteredSubscriberCount", 44),
    IN_QUOTA_SUBSCRIBER_COUNT("InQuotaSubscriberCount", 42),
    OUT_QUOTA_SUBSCRIBER_COUNT("OutQuotaSubscriberCount", 43),
    TOTAL_QUOTA_SUBSCRIBER_COUNT("TotalQuotaSubscriberCount", 41),
    PERCENTILE_BANDWIDTH("PercentileBandwidth", 30),
    PERCENTILE_HOST_AVG_BANDWIDTH("PercentileHostAvgBandwidth", 31),
    PERCENTILE_HOST_COUNT("PercentileHostCount", 32),
    PERCENTILE_SUBSCRIBER_AVG_BANDWIDTH("PercentileSubsAvgBandwidth", 33),
    PERCENTILE_SUBSCRIBER_COUNT("PercentileSubsCount", 34),
    PERCENTAGE_TOTAL_BANDWIDTH("PercentageTotalBandwidth", 40),
    INSPECTED_REQUESTS("InspectedRequests", 100),
    DROPPED_REQUESTS("DroppedRequests", 101),
    ASYMETRIC_IN("AsymmetricIn", 102),
    ASYMETRIC_OUT("AsymmetricOut", 103),
    ASYMETRIC_SESSIONS("AsymmetricSessions", 104),
    NUMBER_OF_HITS("NumberOfHits", 105),
    NUMBER_OF_SUBSCRIBERS("NumberOfSubscribers", 106),

    INCOMING_VOIP_CALLS_DURATION("IncomingVoipCallsDuration", 80),
    OUTGOING_VOIP_CALLS_DURATION("OutgoingVoipCallsDuration", 81),
    UNKNOWN_ORIGIN_VOIP_CALLS_DURATION("UnknownOriginVoipCallsDuration", 82),

    MOBILE_TOTAL_VOLUME("MobileTotalVolume", 201),
    MOBILE_DOWNLINK_VOLUME("MobileDownlinkVolume", 202),
    MOBILE_UPLINK_VOLUME("MobileUplinkVolume", 203),
    MOBILE_SUBSCRIBER_COUNT("MobileSubscriberCount", 204),
    MOBILE_SIGNALING_EVENTS_COUNT("MobileSignalingEventsCount", 205),
    MOBILE_SESSION_COUNT("MobileSessionCount", 206),
    MOBILE_SERVICE_PLAN_TRANSIT_COUNT("MobileServicePlanTransitCount", 207),
    MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER("MobileSignalingEventsPerSub", 208),

    /**
     * The two booleans after the code are isClientType then isPercentageType, following the
     * four-argument constructor, so only the client flag is set here.
     */
    TOTAL_VOIP_CALLS_DURATION("TotalVoipCallsDuration", 1000, true, false),

    /**
     * All four mobile percentage constants set both flags, so isClientType() and
     * isPercentageType() return true for each of them.
     */
    MOBILE_PERCENTAGE_TOTAL_VOLUME("MobilePercentageTotalVolume", 2001, true, true),
    MOBILE_PERCENTAGE_DOWNLINK_VOLUME("MobilePercentageDownlinkVolume", 2002, true, true),
    MOBILE_PERCENTAGE_UPLINK_VOLUME("MobilePercentageUplinkVolume", 2003, true, true),
    MOBILE_PERCENTAGE_NUM_OF_SESSIONS("MobilePercentageNumOfSessions", 2005, true, true),

    RETRANSMITTED_TCP_DATA_SEGMENTS_IN("RetransmittedTcpDataSegmentsIn", 2006),
    TOTAL_TCP_DATA_SEGMENTS_IN("TotalTcpDataSegmentsIn", 2007),
    RETRANSMITTED_TCP_DATA_SEGMENTS_OUT("RetransmittedTcpDataSegmentsOut", 2008),
    TOTAL_TCP_DATA_SEGMENTS_OUT("TotalTcpDataSegmentsOut", 2009),

    QOS_DROPPED_OCTETS_IN("QosDroppedOctetsIn", 2010),
    QOS_DROPPED_OCTETS_OUT("QosDroppedOctetsOut", 2011),
    SERVER_INITIAL_RESPONSE_TIME("ServerInitialResponseTime", 2012);

    /**
     * Numeric code returned by getValue() and matched by findByValue(); each code has a
     * same-valued entry in StatisticTypeConstants that switch-based checks rely on.
     */
    private int iValue;
    /**
     * Display name matched by findByName(). It is separate from Enum.name(), which still returns
     * the identifier, so PACKETS_IN.name() is "PACKETS_IN" while getName() is "PacketsIn".
     */
    private String name;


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

    /**
     * Field initializers run before any constructor body, so these false defaults stand only for
     * constants built with the two-argument constructor; the four-argument constructor overwrites
     * them.
     */
    private boolean isPercentageType = false;
    private boolean isClientType = false;


    /**
     * Exact, case-sensitive match on the display name: "PacketsIn" gives PACKETS_IN, while
     * "packetsin" or "PACKETS_IN" gives null. A null argument also yields null because
     * equals(null) is false.
     */
    public static StatisticType findByName(String name) {
        for (StatisticType value : StatisticType.values()) {
            if (value.getName().equals(name)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Returns the first constant carrying the code, e.g. 7 gives PACKETS_IN, while a code no
     * constant uses, such as 0, gives null, so callers must handle a null result.
     */
    public static StatisticType findByValue(int val) {
        for (StatisticType value : StatisticType.values()) {
            if (value.getValue() == val) {
                return value;
            }
        }
        return null;
    }

    /**
     * Used by every constant except the five with explicit flags, leaving isClientType and
     * isPercentageType at their false defaults.
     */
    StatisticType(String iName, int iValue) {

        this.iValue = iValue;
        this.name = iName;
    }

    /**
     * Parameters take the client flag before the percentage flag; swapping the two arguments in a
     * constant would invert what the two getters report.
     */
    StatisticType(String name, int iValue, boolean isClientType, boolean isPercentageType ) {
        this.iValue = iValue;
        this.name   = name;
        this.isClientType = isClientType;
        this.isPercentageType = isPercentageType;
    }

    /**
     * Switches on getValue() with compile-time constants and is true only for HOST_COUNT (9) and
     * SUBSCRIBER_COUNT (17). Other count-like constants, such as INTERNAL_HOST_COUNT (10) or
     * MOBILE_SUBSCRIBER_COUNT (204), fall to default and return false.
     */
    public boolean isCount() {
        switch (this.getValue()) {
            case StatisticTypeConstants.HOST_COUNT_VALUE:
            case StatisticTypeConstants.SUBSCRIBER_COUNT_VALUE:
                return true;
            default:
                return false;
        }
    }

    /**
     * True only for INTERNAL_HOST_COUNT, code 10; every other constant, HOST_COUNT included,
     * returns false.
     */
    public boolean isAverageHostCount() {
        return (this.getValue() == StatisticTypeConstants.INTERNAL_HOST_COUNT_VALUE);
    }

    /**
     * Mirrors the enum codes as static final ints because case labels need compile-time constants
     * and getValue() is not one. A value changed here without the matching enum entry makes
     * switch-based checks such as isCount() test the wrong constant.
     */
    public static class StatisticTypeConstants {
        public static final int TOTAL_BANDWIDTH_VALUE = 1;
        public static final int BANDWIDTH_IN_VALUE = 2;
        public static final int BANDWIDTH_OUT_VALUE = 3;
        public static final int LIVE_CONNECTIONS_VALUE = 4;
        public static final int NEW_CONNECTIONS_VALUE = 5;
        public static final int DROPPED_CONNECTIONS_VALUE = 6;
        public static final int PACKETS_IN_VALUE = 7;
        public static final int PACKETS_OUT_VALUE = 8;
        public static final int HOST_COUNT_VALUE = 9;
        public static final int INTERNAL_HOST_COUNT_VALUE = 10;
        public static final int TOTAL_QUOTA_USAGE_VALUE = 11;
        public static final int IN_QUOTA_USAGE_VALUE = 12;
        public static final int OUT_QUOTA_USAGE_VALUE = 13;
        public static final int TOTAL_QUOTA_VOLUME_VALUE = 14;
        public static final int IN_QUOTA_VOLUME_VALUE = 15;
        public static final int OUT_QUOTA_VOLUME_VALUE = 16;
        public static final int SUBSCRIBER_COUNT_VALUE = 17;
        public static final int AVG_TOTAL_QUOTA_USAGE_VALUE = 18;
        public static final int AVG_IN_QUOTA_USAGE_VALUE = 19;
        public static final int AVG_OUT_QUOTA_USAGE_VALUE = 20;
        public static final int AVG_TOTAL_QUOTA_VOLUME_VALUE = 21;
        public static final int AVG_IN_QUOTA_VOLUME_VALUE = 22;
        public static final int AVG_OUT_QUOTA_VOLUME_VALUE = 23;
        public static final int PERCENTILE_BANDWIDTH_VALUE = 30;
        public static final int PERCENTILE_HOST_AVG_BANDWIDTH_VALUE = 31;
        public static final int PERCENTILE_HOST_COUNT_VALUE = 32;
        public static final int PERCENTILE_SUBSCRIBER_AVG_BANDWIDTH_VALUE = 33;
        public static final int PERCENTILE_SUBSCRIBER_COUNT_VALUE = 34;
        public static final int PERCENTAGE_TOTAL_BANDWIDTH_VALUE = 40;
        public static final int TOTAL_QUOTA_SUBSCRIBER_COUNT_VALUE = 41;
        public static final int IN_QUOTA_SUBSCRIBER_COUNT_VALUE = 42;
        public static final int OUT_QUOTA_SUBSCRIBER_COUNT_VALUE = 43;
        public static final int SP_REGISTERED_SUBSCRIBER_COUNT_VALUE = 44;

        public static final int INSPECTED_REQUESTS_VALUE = 100;
        public static final int DROPPED_REQUESTS_VALUE = 101;
        public static final int ASYMMETRIC_IN_VALUE = 102;
        public static final int ASYMMETRIC_OUT_VALUE = 103;
        public static final int ASYMMETRIC_SESSIONS_VALUE = 104;
        public static final int NUMBER_OF_HITS_VALUE = 105;
        public static final int NUMBER_OF_SUBSCRIBERS_VALUE = 106;

        public static final int INCOMING_VOIP_CALLS_DURATION_VALUE = 80;
        public static final int OUTGOING_VOIP_CALLS_DURATION_VALUE = 81;
        public static final int UNKNOWN_ORIGIN_VOIP_CALLS_DURATION_VALUE = 82;

        public static final int MOBILE_TOTAL_VOLUME_VALUE = 201;
        public static final int MOBILE_DOWNLINK_VOLUME_VALUE = 202;
        public static final int MOBILE_UPLINK_VOLUME_VALUE = 203;
        public static final int MOBILE_SUBSCRIBER_COUNT_VALUE = 204;
        public static final int MOBILE_SIGNALING_EVENTS_COUNT_VALUE = 205;
        public static final int MOBILE_SESSION_COUNT_VALUE = 206;
        public static final int MOBILE_SERVICE_PLAN_TRANSIT_COUNT_VALUE = 207;
        public static final int MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER_VALUE = 208;

        public static final int TOTAL_VOIP_CALLS_DURATION_VALUE = 1000;

        public static final int MOBILE_PERCENTAGE_TOTAL_VOLUME_VALUE = 2001;
        public static final int MOBILE_PERCENTAGE_DOWNLINK_VOLUME_VALUE = 2002;
        public static final int MOBILE_PERCENTAGE_UPLINK_VOLUME_VALUE = 2003;
        public static final int MOBILE_PERCENTAGE_NUM_OF_SESSIONS_VALUE = 2005;

        public static final int  RETRANSMITTED_TCP_DATA_SEGMENTS_IN_VALUE = 2006;
        public static final int  TOTAL_TCP_DATA_SEGMENTS_IN_VALUE = 2007;
        public static final int  RETRANSMITTED_TCP_DATA_SEGMENTS_OUT_VALUE = 2008;
        public static final int  TOTAL_TCP_DATA_SEGMENTS_OUT_VALUE = 2009;

        public static final int  QOS_DROPPED_OCTETS_IN_VALUE = 2010;
        public static final int  QOS_DROPPED_OCTETS_OUT_VALUE = 2011;
        public static final int  SERVER_INITIAL_RESPONSE_TIME_VALUE = 2012;
    }

}
