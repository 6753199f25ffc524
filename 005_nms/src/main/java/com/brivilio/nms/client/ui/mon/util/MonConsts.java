/*
 * Holds the fixed string and integer values that the monitoring client code refers to by name:
 * renderer view names, model names, user infotype labels, units, mode and event codes, ordering
 * and naming conventions, reporting status texts and factory keys. There are no methods and no
 * state beyond these static final fields, so there is no call order to respect. Groups are
 * separated only by their comments. Nothing in the code ties a view name to its infotype or a
 * model name to its factory key, so whoever edits one side must keep the related entries in step.
 */
package com.brivilio.nms.client.ui.mon.util;

/**
 * No constructor is declared, so the default public one exists and nothing prevents instantiation.
 * Every member is static, though, and is reached through the class name.
 */
public class MonConsts
{
    /**
     * String used to determine the root group in the tree of graph definitions.
     */
    final static String GRAPH_DEFINITIONS = "Graph Definitions";

    /**
     * Names used for chart/table renderers.
     */
    public final static String TOTAL_BANDWIDTH_VIEW_NAME = "totalBandwidthView";
    public final static String IN_BANDWIDTH_VIEW_NAME = "inBandwidthView";
    public final static String OUT_BANDWIDTH_VIEW_NAME = "outBandwidthView";
    public final static String PACKETS_IN_VIEW_NAME = "packetsInView";
    public final static String PACKETS_OUT_VIEW_NAME = "packetsOutView";
    public final static String IN_OUT_BANDWIDTH_VIEW_NAME = "inOutBandwidthView";
    /**
     * The connection view values shorten the word, as in liveConnsView, newConnsView and
     * droppedConnsView, so a text search for the full word Connections will not find them.
     */
    public final static String LIVE_CONNECTIONS_VIEW_NAME = "liveConnsView";
    public final static String NEW_CONNECTIONS_VIEW_NAME = "newConnsView";
    public final static String DROPPED_CONNECTIONS_VIEW_NAME = "droppedConnsView";
    public final static String BURST_IN_VIEW_NAME = "burstInView";
    public final static String BURST_OUT_VIEW_NAME = "burstOutView";
    /**
     * These four values carry no View suffix. The value utilization is also exactly the value of
     * UTILIZATION_MODEL, so a string equal to it cannot by itself tell a view name from a model
     * name.
     */
    public final static String UTILIZATION_VIEW_NAME = "utilization";
    /**
     * The values use host wording where the constant names say users: USERS_COUNT_VIEW_NAME is
     * hostCount and INT_USERS_COUNT_VIEW_NAME is internalHostCount.
     */
    public final static String USERS_COUNT_VIEW_NAME = "hostCount";
    public final static String INT_USERS_COUNT_VIEW_NAME = "internalHostCount";
    public final static String SUBSCRIBER_COUNT_VIEW_NAME = "subscriberCount";
    public final static String IN_OUT_TOTAL_BANDWIDTH_VIEW_NAME = "inOutTotalBandwidthView";
    public final static String PERCENTAGE_TOTAL_BANDWIDTH_VIEW_NAME = "percentageTotalBandwidthView";
    /**
     * The quota views come as total, in and out, each with a volume and a percentage-usage
     * variant. The six avg entries that follow repeat the same pattern with an avg prefix, giving
     * twelve quota views in all.
     */
    public final static String TOTAL_QUOTA_VOLUME_VIEW_NAME = "totalQuotaVolumeView";
    public final static String TOTAL_PERCENTAGE_QUOTA_USAGE_VIEW_NAME = "totalPercentageQuotaUsageView";
    public final static String IN_QUOTA_VOLUME_VIEW_NAME = "inQuotaVolumeView";
    public final static String IN_PERCENTAGE_QUOTA_USAGE_VIEW_NAME = "inPercentageQuotaUsageView";
    public final static String OUT_QUOTA_VOLUME_VIEW_NAME = "outQuotaVolumeView";
    public final static String OUT_PERCENTAGE_QUOTA_USAGE_VIEW_NAME = "outPercentageQuotaUsageView";
    public final static String AVG_TOTAL_QUOTA_VOLUME_VIEW_NAME = "avgTotalQuotaVolumeView";
    public final static String AVG_TOTAL_PERCENTAGE_QUOTA_USAGE_VIEW_NAME = "avgTotalPercentageQuotaUsageView";
    public final static String AVG_IN_QUOTA_VOLUME_VIEW_NAME = "avgInQuotaVolumeView";
    public final static String AVG_IN_PERCENTAGE_QUOTA_USAGE_VIEW_NAME = "avgInPercentageQuotaUsageView";
    public final static String AVG_OUT_QUOTA_VOLUME_VIEW_NAME = "avgOutQuotaVolumeView";
    public final static String AVG_OUT_PERCENTAGE_QUOTA_USAGE_VIEW_NAME = "avgOutPercentageQuotaUsageView";
    public final static String TOTAL_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_NAME = "totalQuotaActiveSubscribersView";
    public final static String IN_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_NAME = "inQuotaActiveSubscribersView";
    public final static String OUT_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_NAME = "outQuotaActiveSubscribersView";
    public final static String SP_REGISTERED_SUBSCRIBERS_VIEW_NAME = "spRegisteredSubscribersView";
    /**
     * The subscriber value abbreviates to subs, as in subsPercentileBandwidthView.
     * PERCENTILE_95_BANDWIDTH_VIEW_NAME is the only view value that contains a digit.
     */
    public final static String HOST_PERCENTILE_BANDWIDTH_USAGE_VIEW_NAME = "hostPercentileBandwidthView";
    public final static String SUBSCRIBERS_PERCENTILE_BANDWIDTH_USAGE_VIEW_NAME = "subsPercentileBandwidthView";
    public final static String PERCENTILE_95_BANDWIDTH_VIEW_NAME = "percentile95BandwidthView";
    /**
     * Asymmetry is shortened to asy in these values, matching the Asy wording of the infotypes
     * below.
     */
    public final static String ASYMMETRY_IN_BANDWIDTH_VIEW_NAME = "asyInBandwidthView";
    public final static String ASYMMETRY_OUT_BANDWIDTH_VIEW_NAME = "asyOutBandwidthView";
    public final static String ASYMMETRY_SESSIONS_VIEW_NAME = "asySessionsView";
    public final static String WEBSAFE_INSPECTED_REQUESTS_VIEW_NAME = "websafeInspectedRequestsView";
    public final static String WEBSAFE_DROPPED_REQUESTS_VIEW_NAME = "websafeDroppedRequestsView";
    public final static String NUMBER_OF_HITS_VIEW_NAME = "numberOfHitsView";
    public final static String NUMBER_OF_SUBSCRIBERS_VIEW_NAME = "numberOfSubscribersView";
    /**
     * From here to the end of the group the VOIP and mobile values drop the View suffix, so a rule
     * of adding or stripping that suffix does not hold for them.
     */
    public final static String TOTAL_CALLS_VOIP_MINUTES_OF_USE_VIEW_NAME = "totalCallsVoipMinutesOfUse";
    public final static String IN_CALLS_VOIP_MINUTES_OF_USE_VIEW_NAME = "inCallsVoipMinutesOfUse";
    public final static String OUT_CALLS_VOIP_MINUTES_OF_USE_VIEW_NAME = "outCallsVoipMinutesOfUse";
    /**
     * Mobile values shorten words differently from their infotypes: Num for Number, Subs for
     * Subscriber, Sp where the infotypes write Service Plans, and DownLink and UpLink with a
     * capital L where the infotypes write Downlink and Uplink.
     */
    public final static String MOBILE_NUM_OF_SIGNALING_EVENTS_VIEW_NAME = "mobileNumOfSignalingEvents";
    public final static String MOBILE_NUM_OF_ACTIVE_SUBSCRIBERS_VIEW_NAME = "mobileNumOfActiveSubs";
    public final static String MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER_VIEW_NAME = "mobileSignalingEventsPerSub";
    public final static String MOBILE_TOTAL_VOLUME_VIEW_NAME = "mobileTotalVolume";
    public final static String MOBILE_DOWNLINK_VOLUME_VIEW_NAME = "mobileDownLinkVolume";
    public final static String MOBILE_UPLINK_VOLUME_VIEW_NAME = "mobileUpLinkVolume";
    public final static String MOBILE_PERCENTAGE_TOTAL_VOLUME_VIEW_NAME = "mobilePercentageTotalVolume";
    public final static String MOBILE_PERCENTAGE_DOWNLINK_VOLUME_VIEW_NAME = "mobilePercentageDownLinkVolume";
    public final static String MOBILE_PERCENTAGE_UPLINK_VOLUME_VIEW_NAME = "mobilePercentageUpLinkVolume";
    public final static String MOBILE_NUM_OF_SESSIONS_VIEW_NAME = "mobileNumOfSessions";
    public final static String MOBILE_PERCENTAGE_NUM_OF_SESSIONS_VIEW_NAME = "mobilePercentageNumOfSessions";
    public final static String MOBILE_NUM_OF_SP_TRANSITS_VIEW_NAME = "mobileNumOfSpTransits";

    /*
     * Model names.
     */
	public final static String UNDEFINED_MODEL = "undefined";
	/**
	 * Model names are lower-case and may contain spaces, as in stack bar. The eleven names from
	 * UNDEFINED_MODEL to QUOTA_IN_SP_MODEL appear in the same order as the factory keys 0 to 10 at
	 * the end of the class, so CONT_MODEL lines up with CONT_VALUE 1 and QUOTA_IN_SP_MODEL with
	 * QUOTA_IN_SP_VALUE 10.
	 */
	public final static String CONT_MODEL = "cont";
	public final static String CURRENT_MODEL = "current";
	public final static String STACK_BAR_MODEL = "stack bar"; 
	public final static String STACK_BY_COUNTERS_MODEL = "stack by counters"; 
	public final static String MULTIPLE_MODELS_MODEL = "multiple models";
	public final static String UTILIZATION_MODEL = "utilization";
    public final static String CONT_TOD_MODEL = "cont_ToD";
    /**
     * This value is MULTIPLE_MODELS_MODEL, one space and CONT_TOD_MODEL joined together: multiple
     * models plus cont_ToD gives multiple models cont_ToD. Changing either of those two values
     * leaves this one out of step.
     */
    public final static String MULTIPLE_MODELS_TOD_MODEL = "multiple models cont_ToD";
    /**
     * percentile and quotaInSp share their stems with PERCENTILE_ORDER and QUOTA_IN_SP_ORDER
     * below. The order values are different strings, PercentileOrder and QuotaInSpOrder, so a
     * model name never equals an order name.
     */
    public final static String PERCENTILE_MODEL = "percentile";
    public final static String QUOTA_IN_SP_MODEL = "quotaInSp";

    /**
     * Related to Logic. User Infotypes.
     */
    public final static String TOTAL_BANDWIDTH_USER_INFOTYPE = "Total Bandwidth";
    /**
     * User infotype values are title-case labels with spaces, unlike the camel-case view names. A
     * view name and an infotype for the same measure therefore never compare equal, for instance
     * inBandwidthView against In Bandwidth.
     */
    public final static String IN_BANDWIDTH_USER_INFOTYPE = "In Bandwidth";
    public final static String OUT_BANDWIDTH_USER_INFOTYPE = "Out Bandwidth";
    public final static String LIVE_CONNS_USER_INFOTYPE = "Live Connections";
    public final static String NEW_CONNS_USER_INFOTYPE = "New Connections";
    public final static String DROPPED_CONNS_USER_INFOTYPE = "Dropped Connections";
    public final static String BURST_IN_USER_INFOTYPE = "Burst In";
    public final static String BURST_OUT_USER_INFOTYPE = "Burst Out";
    public final static String PACKETS_IN_USER_INFOTYPE = "Packets In";
    public final static String PACKETS_OUT_USER_INFOTYPE = "Packets Out";
    public final static String UTILIZATION_USER_INFOTYPE = "Utilization";
    /**
     * Users Count and Internal Users Count correspond in wording to the hostCount and
     * internalHostCount view values. Instances Count has no view name among the constants above.
     */
    public final static String USERS_COUNT_USER_INFOTYPE = "Users Count";
    public final static String INTERNAL_USERS_COUNT_USER_INFOTYPE = "Internal Users Count";
    public final static String INSTANCES_COUNT_USER_INFOTYPE = "Instances Count";
	/**
	 * Percentage Total Bandwidth keeps the word Percentage in its value, unlike the quota-usage
	 * labels that follow.
	 */
	public final static String PERCENTAGE_TOTAL_BANDWIDTH_USER_INFOTYPE = "Percentage Total Bandwidth";
	public final static String TOTAL_QUOTA_VOLUME_USER_INFOTYPE = "Total Quota Volume";
	/**
	 * The quota-usage labels drop the word Percentage that their constant names contain:
	 * TOTAL_PERCENTAGE_QUOTA_USAGE_USER_INFOTYPE is Total Quota Usage, while the volume labels
	 * keep Volume.
	 */
	public final static String TOTAL_PERCENTAGE_QUOTA_USAGE_USER_INFOTYPE = "Total Quota Usage";
	public final static String IN_QUOTA_VOLUME_USER_INFOTYPE = "In Quota Volume";
	public final static String IN_PERCENTAGE_QUOTA_USAGE_USER_INFOTYPE = "In Quota Usage";
	public final static String OUT_QUOTA_VOLUME_USER_INFOTYPE = "Out Quota Volume";
	public final static String OUT_PERCENTAGE_QUOTA_USAGE_USER_INFOTYPE = "Out Quota Usage";
	/**
	 * The average group opens with a label that has no avg view name above. It then repeats the
	 * six quota labels with Average in front, so Total Quota Usage becomes Average Total Quota
	 * Usage.
	 */
	public final static String AVG_PERCENTAGE_TOTAL_BANDWIDTH_USER_INFOTYPE = "Average Percentage Total Bandwidth";
	public final static String AVG_TOTAL_QUOTA_VOLUME_USER_INFOTYPE = "Average Total Quota Volume";
	public final static String AVG_TOTAL_PERCENTAGE_QUOTA_USAGE_USER_INFOTYPE = "Average Total Quota Usage";
	public final static String AVG_IN_QUOTA_VOLUME_USER_INFOTYPE = "Average In Quota Volume";
	public final static String AVG_IN_PERCENTAGE_QUOTA_USAGE_USER_INFOTYPE = "Average In Quota Usage";
	public final static String AVG_OUT_QUOTA_VOLUME_USER_INFOTYPE = "Average Out Quota Volume";
	public final static String AVG_OUT_PERCENTAGE_QUOTA_USAGE_USER_INFOTYPE = "Average Out Quota Usage";
	public final static String TOTAL_QUOTA_ACTIVE_SUBSCRIBERS_USER_INFOTYPE = "Total Quota Active Subscribers";
	public final static String IN_QUOTA_ACTIVE_SUBSCRIBERS_USER_INFOTYPE = "In Quota Active Subscribers";
	public final static String OUT_QUOTA_ACTIVE_SUBSCRIBERS_USER_INFOTYPE = "Out Quota Active Subscribers";
	/**
	 * SP is written out here as Service Plan, so this value does not contain the sp found in
	 * spRegisteredSubscribersView.
	 */
	public final static String SP_REGISTERED_SUBSCRIBERS_USER_INFOTYPE = "Service Plan Registered Subscribers";
	/**
	 * There are three percentile view names above as well, but none of these three labels contains
	 * 95, unlike percentile95BandwidthView.
	 */
	public final static String PERCENTILE_HOST_AVG_BANDWIDTH_USER_INFOTYPE = "Percentile Host Average Bandwidth";
	public final static String PERCENTILE_SUBS_AVG_BANDWIDTH_USER_INFOTYPE = "Percentile Subscriber Average Bandwidth";
	public final static String PERCENTILE_BANDWIDTH_USER_INFOTYPE = "Percentile Bandwidth";
	public final static String ASY_IN_BANDWIDTH_USER_INFOTYPE = "Asy In Bandwidth";
	public final static String ASY_OUT_BANDWIDTH_USER_INFOTYPE = "Asy Out Bandwidth";
	public final static String ASY_SESSIONS_USER_INFOTYPE = "Asy Sessions";
	/**
	 * WebSafe carries a capital S here, while the view values write websafe in lower case.
	 */
	public final static String WEBSAFE_INSPECTED_REQUESTS_USER_INFOTYPE = "WebSafe Inspected Requests";
	public final static String WEBSAFE_DROPPED_REQUESTS_USER_INFOTYPE = "WebSafe Dropped Requests";
	public final static String NUMBER_OF_HITS_USER_INFOTYPE = "Number of Hits";
    public final static String NUMBER_OF_SUBSCRIBERS_USER_INFOTYPE = "Number of Subscribers";
	/**
	 * The VOIP labels spell out Incoming and Outgoing where the constant names and view values use
	 * IN and OUT.
	 */
	public final static String TOTAL_CALLS_VOIP_MINUTES_OF_USE_USER_INFOTYPE = "Total Calls VOIP Minutes of Use";
	public final static String IN_CALLS_VOIP_MINUTES_OF_USE_USER_INFOTYPE = "Incoming Calls VOIP Minutes of Use";
	public final static String OUT_CALLS_VOIP_MINUTES_OF_USE_USER_INFOTYPE = "Outgoing Calls VOIP Minutes of Use";
	public final static String MOBILE_NUMBER_OF_SIGNALING_EVENTS_USER_INFOTYPE = "Mobile Number of Signaling Events";
	/**
	 * Active Subscriber is singular in this value, while the view value mobileNumOfActiveSubs is
	 * plural.
	 */
	public final static String MOBILE_NUMBER_OF_ACTIVE_SUBSCRIBER_USER_INFOTYPE = "Mobile Number of Active Subscriber";
	public final static String MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER_USER_INFOTYPE = "Mobile Signaling Events per Active Subscriber";
	public final static String MOBILE_TOTAL_VOLUME_USER_INFOTYPE = "Mobile Total Volume";
	public final static String MOBILE_DOWNLINK_VOLUME_USER_INFOTYPE = "Mobile Downlink Volume";
	public final static String MOBILE_UPLINK_VOLUME_USER_INFOTYPE = "Mobile Uplink Volume";
	public final static String MOBILE_PERCENTAGE_TOTAL_VOLUME_USER_INFOTYPE = "Mobile Percentage Total Volume";
	public final static String MOBILE_PERCENTAGE_DOWNLINK_VOLUME_USER_INFOTYPE = "Mobile Percentage Downlink Volume";
	public final static String MOBILE_PERCENTAGE_UPLINK_VOLUME_USER_INFOTYPE = "Mobile Percentage Uplink Volume";
	public final static String MOBILE_NUMBER_OF_SESSIONS_USER_INFOTYPE = "Mobile Number of Sessions";
	public final static String MOBILE_PERCENTAGE_NUMBER_OF_SESSIONS_USER_INFOTYPE = "Mobile Percentage Number of Sessions";
	public final static String MOBILE_NUMBER_OF_SP_TRANSITS_USER_INFOTYPE = "Mobile Number of Service Plans Transits";
	/**
	 * The six percentile-group labels from here to the end of the group have no view names among
	 * the constants above. They cover total, downlink and uplink, each as a volume and as a
	 * percentage.
	 */
	public final static String MOBILE_PERCENTILE_GROUP_TOTAL_VOL_USER_INFOTYPE = "Mobile Percentile Group Total Volume";
	public final static String MOBILE_PERCENTILE_GROUP_DOWNLINK_VOL_USER_INFOTYPE = "Mobile Percentile Group Downlink Volume";
	public final static String MOBILE_PERCENTILE_GROUP_UPLINK_VOL_USER_INFOTYPE = "Mobile Percentile Group Uplink Volume";
	public final static String MOBILE_PERCENTILE_GROUP_PERCENTAGE_TOTAL_VOL_USER_INFOTYPE = "Mobile Percentile Group Percentage Total Volume";
	public final static String MOBILE_PERCENTILE_GROUP_PERCENTAGE_DOWNLINK_VOL_USER_INFOTYPE = "Mobile Percentile Group Percentage Downlink Volume";
	public final static String MOBILE_PERCENTILE_GROUP_PERCENTAGE_UPLINK_VOL_USER_INFOTYPE = "Mobile Percentile Group Percentage Uplink Volume";

	/**
     * Related to Logic. Units.
     */
	public final static String BYTES_UNIT = "bytes";
	/**
	 * PPS and conn/sec are per-second units, while bytes, number and time carry no per-second
	 * part. number/sec is the per-second form of number, and PERCENT_UNIT is the bare symbol %
	 * rather than a word.
	 */
	public final static String PPS_UNIT = "PPS";
	public final static String CONPS_UNIT = "conn/sec";
	public final static String NUMBER_UNIT = "number";
	public final static String PERCENT_UNIT = "%";
	public final static String NUMBER_PER_SEC_UNIT = "number/sec";
	public final static String TIME_UNIT = "time";
	
	/**
	 * Attribution modes.
	 */
	public final static int ATTRIBS_MODE_NONE = 1;
	/**
	 * Attribution modes start at 1, so 0, the int default of an unassigned field, is not one of
	 * these three modes.
	 */
	public final static int ATTRIBS_MODE_REGULAR = 2;
	public final static int ATTRIBS_MODE_MOST_ACTIVE = 3;

	/*
	 * Related to Logic. UI Display modes. 
	 */
	public final static int CHART_DISPLAY_MODE = 1;
	/**
	 * The display modes are 1 for chart and 2 for table, which again leaves 0 outside the set.
	 */
	public final static int TABLE_DISPLAY_MODE = 2;
	
	/**
	 * Update mode is a three-state flag rather than a boolean. -1 marks that no choice has been
	 * made, which is distinct from the explicit false 0 and true 1.
	 */
	public final static int UPDATE_MODE_UNDEFINED = -1;
	public final static int UPDATE_MODE_FALSE = 0;
	public final static int UPDATE_MODE_TRUE = 1;
	
	/**
	 * Order settings.
	 */
	public final static String ALPHABETIC_ORDER = "AlphabeticOrder";
	public final static String QUOTA_IN_SP_ORDER = "QuotaInSpOrder";
	public final static String PERCENTILE_ORDER = "PercentileOrder";
	
	/**
	 * Popular String Conventions.
	 */
	public final static String SIMPLE_NAME_CONVENTION = "Name Only";
	/**
	 * The conventions form four families: the name only; a path starting from the device, line or
	 * pipe; only the device, line or pipe; and the device and pipe pair.
	 */
	public final static String DEVICE_PATH_ORIGIN_CONVENTION = "Path from Device";
	public final static String LINE_PATH_ORIGIN_CONVENTION = "Path from Line";
    public final static String PIPE_PATH_ORIGIN_CONVENTION = "Path from Pipe";
    public final static String ONLY_DEVICE_CONVENTION = "Only Device";
    public final static String ONLY_LINE_CONVENTION = "Only Line";
    public final static String ONLY_PIPE_CONVENTION = "Only Pipe";
    public final static String DEVICE_AND_PIPE_CONVENTION = "Device and Pipe";

	/**
	 *  Volume Units
	 */
	public final static String KB = "Kb";
	/**
	 * The constant names end in an upper-case B while the values end in a lower-case b, so Kb, Mb
	 * and Gb differ in case from their names.
	 */
	public final static String MB = "Mb";
	public final static String GB = "Gb";
	
	/**
	 *  Time Units
	 */
	public final static String SEC = "Sec";
	/**
	 * The time units are the capitalised words Sec, Min and Hour, unlike TIME_UNIT above, whose
	 * value is the lower-case time.
	 */
	public final static String MIN = "Min";
	public final static String HOUR = "Hour";
	
	/**
	 * Types of table change events.
	 */
	public final static int UNDEFINED_CHANGE_TABLE_EVENT = 0;
	/**
	 * Undefined is 0, so an event code left at the int default reads as
	 * UNDEFINED_CHANGE_TABLE_EVENT. 1 is a data change and 2 is a structure change.
	 */
	public final static int DATA_CHANGE_TABLE_EVENT = 1;
	public final static int STRUCTURE_CHANGE_TABLE_EVENT = 2;
	
	/**
	 * Values used to specify the data displayed in Nodes name of Graph definition tree.
	 */
	public final static String RATE = "Rate";
	public final static String VOLUME = "Volume";
	public final static String SEPARATOR = "Separator";
	
	/**
	 * Reporting status values.
	 */
	public final static String IN_PROCESS_STATUS = "in process"; 
	/**
	 * Status values are lower-case phrases with spaces. done and done but no data share a prefix,
	 * so a startsWith test on done matches both, while equals separates them.
	 */
	public final static String DONE_STATUS = "done"; 
	public final static String DONE_NO_DATA_STATUS = "done but no data";
	public final static String REPORT_HAS_STOPPED_STATUS = "report has stopped";
	public final static String REQUIRED_STATISTIC_TYPE_NOT_FOUND = "required StatisticType not found"; 	
	/**
	 * NOT_YET_PREPARED is the only status written in capitals and wrapped in asterisks.
	 */
	public final static String NOT_YET_PREPARED = "***** NOT YET PREPARED ******";

	/**
	 * Initial capacity of Distributors.
	 */
	public final static int DEFAULT_DISTRIBUTOR_CAPACITY = 4;

	/**
	 * Factory Keys.
	 */
	public final static int UNDEFINED_VALUE        = 0;
	/**
	 * The factory keys run without gaps from 0 to 10. A key is one of them exactly when it lies
	 * between 0 and 10 inclusive, and appending 11 next would keep that property.
	 */
	public final static int CONT_VALUE             = 1;
	public final static int CURRENT_VALUE          = 2;
	public final static int STACK_BAR_VALUE        = 3;
	public final static int STACK_BY_COUNTERS_VALUE= 4;
	public final static int MULTIPLE_MODELS_VALUE  = 5;
	public final static int UTILIZATION_VALUE      = 6;
	public final static int CONT_TOD_VALUE 		   = 7;
	public final static int MULTIPLE_MODELS_TOD_VALUE = 8;
	public final static int PERCENTILE_VALUE       = 9;
	public final static int QUOTA_IN_SP_VALUE      = 10;
}
