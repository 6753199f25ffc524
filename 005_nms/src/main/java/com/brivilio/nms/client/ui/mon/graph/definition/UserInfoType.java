/*
 * Defines the user statistics that the monitoring client can graph, gives each one a display label
 * and a numeric id, and maps each one to the StatisticType counters it is built from. The
 * constants are created first, and then the static block fills infoTypesCountersMap once, when the
 * class loads. findByName and findByValue scan values() in declaration order and return null when
 * nothing matches; getUserInfoTypeForStr wraps the name lookup and throws MonClientException
 * instead. getCountersForUserInfoType reads the map forward. getUserInfoTypeForStatisticType walks
 * it in reverse, collecting every type that uses a counter and keeping the first one that the
 * given GraphTemplate has a sub-view for.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.monitor.common.StatisticType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Each constant carries two keys: the label, which findByName must match exactly, and an id from
 * UserInfoTypeConstants, which findByValue compares. The label does not always follow the
 * constant's name, so a lookup by label must use the exact text given here.
 */
public enum UserInfoType {
	/**
	 * The id comes from the nested constants class rather than a literal, so code that stores or
	 * sends ids can refer to the same static final int.
	 */
	TOTAL_BANDWIDTH("Total Bandwidth", UserInfoTypeConstants.TOTAL_BANDWIDTH_VALUE),
	
	IN_BANDWIDTH("In Bandwidth", UserInfoTypeConstants.IN_BANDWIDTH_VALUE),
	OUT_BANDWIDTH("Out Bandwidth", UserInfoTypeConstants.OUT_BANDWIDTH_VALUE),
	LIVE_CONNECTIONS("Live Connections", UserInfoTypeConstants.LIVE_CONNECTIONS_VALUE),
	NEW_CONNECTIONS("New Connections", UserInfoTypeConstants.NEW_CONNECTIONS_VALUE),
	DROPPED_CONNECTIONS("Dropped Connections", UserInfoTypeConstants.DROPPED_CONNECTIONS_VALUE),
	PACKETS_IN("Packets In", UserInfoTypeConstants.PACKETS_IN_VALUE),
	PACKETS_OUT("Packets Out", UserInfoTypeConstants.PACKETS_OUT_VALUE),
	UTILIZATION("Utilization", UserInfoTypeConstants.UTILIZATION_VALUE),
	USERS_COUNT("Users Count", UserInfoTypeConstants.USERS_COUNT_VALUE),
	INTERNAL_USERS_COUNT("Internal Users Count", UserInfoTypeConstants.INTERNAL_USERS_COUNT_VALUE),
	INSTANCES_COUNT("Instances Count", UserInfoTypeConstants.INSTANCES_COUNT_VALUE),
	
	
	PERCENTAGE_TOTAL_BANDWIDTH("Percentage Total Bandwidth", UserInfoTypeConstants.PERCENTAGE_TOTAL_BANDWIDTH_VALUE),
	
	TOTAL_QUOTA_VOLUME("Total Quota Volume", UserInfoTypeConstants.TOTAL_QUOTA_VOLUME_VALUE),
	/**
	 * The label "Total Quota Usage" drops the word Percentage, so findByName("Total Percentage
	 * Quota Usage") returns null.
	 */
	TOTAL_PERCENTAGE_QUOTA_USAGE("Total Quota Usage", UserInfoTypeConstants.TOTAL_PERCENTAGE_QUOTA_USAGE_VALUE),
	
	IN_QUOTA_VOLUME("In Quota Volume", UserInfoTypeConstants.IN_QUOTA_VOLUME_VALUE),
	IN_PERCENTAGE_QUOTA_USAGE("In Quota Usage", UserInfoTypeConstants.IN_PERCENTAGE_QUOTA_USAGE_VALUE),	
	
	OUT_QUOTA_VOLUME("Out Quota Volume", UserInfoTypeConstants.OUT_QUOTA_VOLUME_VALUE),
	OUT_PERCENTAGE_QUOTA_USAGE("Out Quota Usage", UserInfoTypeConstants.OUT_PERCENTAGE_QUOTA_USAGE_VALUE),
	
	
	AVG_TOTAL_QUOTA_VOLUME("Average Total Quota Volume", UserInfoTypeConstants.AVG_TOTAL_QUOTA_VOLUME_VALUE),
	AVG_TOTAL_PERCENTAGE_QUOTA_USAGE("Average Total Quota Usage", UserInfoTypeConstants.AVG_TOTAL_PERCENTAGE_QUOTA_USAGE_VALUE),
	AVG_IN_QUOTA_VOLUME("Average In Quota Volume", UserInfoTypeConstants.AVG_IN_QUOTA_VOLUME_VALUE),
	AVG_IN_PERCENTAGE_QUOTA_USAGE("Average In Quota Usage", UserInfoTypeConstants.AVG_IN_PERCENTAGE_QUOTA_USAGE_VALUE),
	AVG_OUT_QUOTA_VOLUME("Average Out Quota Volume", UserInfoTypeConstants.AVG_OUT_QUOTA_VOLUME_VALUE),
	AVG_OUT_PERCENTAGE_QUOTA_USAGE("Average Out Quota Usage", UserInfoTypeConstants.AVG_OUT_PERCENTAGE_QUOTA_USAGE_VALUE),
	
	/**
	 * The constant names are spelled ACITVE while the ids they use are spelled ACTIVE, so code
	 * that refers to these constants must use the enum spelling.
	 */
	TOTAL_QUOTA_ACITVE_SUBSCRIBERS("Total Quota Active Subscribers", UserInfoTypeConstants.TOTAL_QUOTA_ACTIVE_SUBSCRIBERS_VALUE),
	IN_QUOTA_ACITVE_SUBSCRIBERS("In Quota Active Subscribers", UserInfoTypeConstants.IN_QUOTA_ACTIVE_SUBSCRIBERS_VALUE),
	OUT_QUOTA_ACITVE_SUBSCRIBERS("Out Quota Active Subscribers", UserInfoTypeConstants.OUT_QUOTA_ACTIVE_SUBSCRIBERS_VALUE),
	
	SP_REGISTERED_SUBSCRIBERS("Service Plan Registered Subscribers", UserInfoTypeConstants.SP_REGISTERED_SUBSCRIBERS_VALUE),	
	
	
	// percentile
	PERCENTILE_HOST_AVG_BANDWIDTH("Percentile Host Average Bandwidth", UserInfoTypeConstants.PERCENTILE_HOST_AVG_BANDWIDTH_VALUE),
	PERCENTILE_SUBS_AVG_BANDWIDTH("Percentile Subscriber Average Bandwidth", UserInfoTypeConstants.PERCENTILE_SUBS_AVG_BANDWIDTH_VALUE),
	PERCENTILE_BANDWIDTH("Percentile Bandwidth", UserInfoTypeConstants.PERCENTILE_BANDWIDTH_VALUE), 
	
	// asymetric
	ASY_IN_BANDWIDTH("Asy In Bandwidth", UserInfoTypeConstants.ASY_IN_BANDWIDTH_VALUE),
	ASY_OUT_BANDWIDTH("Asy Out Bandwidth", UserInfoTypeConstants.ASY_OUT_BANDWIDTH_VALUE),
	ASY_SESSIONS("Asy Sessions", UserInfoTypeConstants.ASY_SESSIONS_VALUE),
		
	// webSafe
	WEBSAFE_INSPECTED_REQUESTS("WebSafe Inspected Requests", UserInfoTypeConstants.WEBSAFE_INSPECTED_REQUESTS_VALUE),
	WEBSAFE_DROPPED_REQUESTS("WebSafe Dropped Requests", UserInfoTypeConstants.WEBSAFE_DROPPED_REQUESTS_VALUE),	
	NUMBER_OF_HITS("Number of Hits", UserInfoTypeConstants.NUMBER_OF_HITS_VALUE),
	NUMBER_OF_SUBSCRIBERS("Number of Subscribers", UserInfoTypeConstants.NUMBER_OF_SUBSCRIBERS_VALUE),
	
	// voIP
	TOTAL_CALLS_VOIP_MINUTES_OF_USE("Total Calls VOIP Minutes of Use", UserInfoTypeConstants.TOTAL_CALLS_VOIP_MINUTES_OF_USE_VALUE),
	IN_CALLS_VOIP_MINUTES_OF_USE("Incoming Calls VOIP Minutes of Use", UserInfoTypeConstants.IN_CALLS_VOIP_MINUTES_OF_USE_VALUE),
	OUT_CALLS_VOIP_MINUTES_OF_USE("Outgoing Calls VOIP Minutes of Use", UserInfoTypeConstants.OUT_CALLS_VOIP_MINUTES_OF_USE_VALUE),
	
	// Mobile
	MOBILE_NUMBER_OF_ACTIVE_SUBSCRIBER("Mobile Number of Active Subscriber", UserInfoTypeConstants.MOBILE_NUMBER_OF_ACTIVE_SUBSCRIBER_VALUE),
	MOBILE_NUMBER_OF_SIGNALING_EVENTS("Mobile Number of Signaling Events", UserInfoTypeConstants.MOBILE_NUMBER_OF_SIGNALING_EVENTS_VALUE),
	MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER("Mobile Signaling Events per Active Subscriber", UserInfoTypeConstants.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER_VALUE),

	MOBILE_TOTAL_VOLUME("Mobile Total Volume", UserInfoTypeConstants.MOBILE_TOTAL_VOLUME_VALUE),
	MOBILE_DOWNLINK_VOLUME("Mobile Downlink Volume", UserInfoTypeConstants.MOBILE_DOWNLINK_VOLUME_VALUE),
	MOBILE_UPLINK_VOLUME("Mobile Uplink Volume", UserInfoTypeConstants.MOBILE_UPLINK_VOLUME_VALUE),
	MOBILE_PERCENTAGE_TOTAL_VOLUME("Mobile Percentage Total Volume", UserInfoTypeConstants.MOBILE_PERCENTAGE_TOTAL_VOLUME_VALUE),
	MOBILE_PERCENTAGE_DOWNLINK_VOLUME("Mobile Percentage Downlink Volume", UserInfoTypeConstants.MOBILE_PERCENTAGE_DOWNLINK_VOLUME_VALUE),
	MOBILE_PERCENTAGE_UPLINK_VOLUME("Mobile Percentage Uplink Volume", UserInfoTypeConstants.MOBILE_PERCENTAGE_UPLINK_VOLUME_VALUE),
	
	MOBILE_NUMBER_OF_SESSIONS("Mobile Number of Sessions", UserInfoTypeConstants.MOBILE_NUMBER_OF_SESSIONS_VALUE),	
	MOBILE_PERCENTAGE_NUMBER_OF_SESSIONS("Mobile Percentage Number of Sessions", UserInfoTypeConstants.MOBILE_PERCENTAGE_NUMBER_OF_SESSIONS_VALUE),
	
	MOBILE_NUMBER_OF_SP_TRANSITS("Mobile Number of Service Plans Transits", UserInfoTypeConstants.MOBILE_NUMBER_OF_SP_TRANSITS_VALUE),

	MOBILE_PERCENTILE_GROUP_TOTAL_VOL("Mobile Percentile Group Total Volume", UserInfoTypeConstants.MOBILE_PERCENTILE_GROUP_TOTAL_VOL_VALUE),
	MOBILE_PERCENTILE_GROUP_DOWNLINK_VOL("Mobile Percentile Group Downlink Volume", UserInfoTypeConstants.MOBILE_PERCENTILE_GROUP_DOWNLINK_VOL_VALUE),
	MOBILE_PERCENTILE_GROUP_UPLINK_VOL("Mobile Percentile Group Uplink Volume", UserInfoTypeConstants.MOBILE_PERCENTILE_GROUP_UPLINK_VOL_VALUE),
	MOBILE_PERCENTILE_GROUP_PERCENTAGE_TOTAL_VOL("Mobile Percentile Group Percentage Total Volume", UserInfoTypeConstants.MOBILE_PERCENTILE_GROUP_PERCENTAGE_TOTAL_VOL_VALUE),
	MOBILE_PERCENTILE_GROUP_PERCENTAGE_DOWNLINK_VOL("Mobile Percentile Group Percentage Downlink Volume", UserInfoTypeConstants.MOBILE_PERCENTILE_GROUP_PERCENTAGE_DOWNLINK_VOL_VALUE),
	MOBILE_PERCENTILE_GROUP_PERCENTAGE_UPLINK_VOL("Mobile Percentile Group Percentage Uplink Volume", UserInfoTypeConstants.MOBILE_PERCENTILE_GROUP_PERCENTAGE_UPLINK_VOL_VALUE),
	
	/**
	 * This semicolon ends the constant list. Declaration order is the order values() returns,
	 * which is the order both linear finders scan in.
	 */
	;
	
	/**
	 * A raw, public, mutable map from UserInfoType to StatisticType[]. It is filled only by the
	 * static block below, and its iteration order decides which candidate
	 * getUserInfoTypeForStatisticType tries first.
	 */
	public static Map infoTypesCountersMap;
	
	
	/**
	 * The numeric id given to the constructor. The ids shown are unique, so findByValue finds at
	 * most one constant for any id.
	 */
	private int iValue;
	/**
	 * The display label. findByName compares it with equals, so case and spacing must match
	 * exactly.
	 */
	private String name;
	
	/**
	 * Returns the id that findByValue and the utilization check in getUserInfoTypeForStatisticType
	 * compare against.
	 */
	public int getValue() {
		return iValue;
	}
	
	/**
	 * Returns the label that findByName matches and that callers can show as text.
	 */
	public String getName() {
		return name;
	}

	
	
	static {
		// The static block runs after every enum constant exists, so the constants can be used as
		// keys here. Each put stores a freshly built array for one type, and that array is later
		// returned as is.
		infoTypesCountersMap = new HashMap();
		
		// Total Bandwidth
		StatisticType[] ar = new StatisticType[] {StatisticType.TOTAL_BANDWIDTH};
		infoTypesCountersMap.put(TOTAL_BANDWIDTH, ar);
		
		// Percentage Total Bandwidth
		ar = new StatisticType[] {StatisticType.PERCENTAGE_TOTAL_BANDWIDTH};
		infoTypesCountersMap.put(PERCENTAGE_TOTAL_BANDWIDTH, ar);
		
		// In Bandwidth
		ar = new StatisticType[] {StatisticType.BANDWIDTH_IN};
		infoTypesCountersMap.put(IN_BANDWIDTH, ar);
		
		// Out Bandwidth
		ar = new StatisticType[] {StatisticType.BANDWIDTH_OUT};
		infoTypesCountersMap.put(OUT_BANDWIDTH, ar);
		
		// Live Connections
		ar = new StatisticType[] {StatisticType.LIVE_CONNECTIONS};
		infoTypesCountersMap.put(LIVE_CONNECTIONS, ar);
		
		// New Connections
		ar = new StatisticType[] {StatisticType.NEW_CONNECTIONS};
		infoTypesCountersMap.put(NEW_CONNECTIONS, ar);
		
		// Dropped Connections
		ar = new StatisticType[] {StatisticType.DROPPED_CONNECTIONS};
		infoTypesCountersMap.put(DROPPED_CONNECTIONS, ar);
		
		// Percentile Host Average Bandwidth
		ar = new StatisticType[] {StatisticType.PERCENTILE_HOST_AVG_BANDWIDTH, StatisticType.PERCENTILE_HOST_COUNT};		
		infoTypesCountersMap.put(PERCENTILE_HOST_AVG_BANDWIDTH, ar);
		
		// Percentile Subscriber Average Bandwidth
		ar = new StatisticType[] {StatisticType.PERCENTILE_SUBSCRIBER_AVG_BANDWIDTH, StatisticType.PERCENTILE_SUBSCRIBER_COUNT};		
		infoTypesCountersMap.put(PERCENTILE_SUBS_AVG_BANDWIDTH, ar);
		
		// Percentile Bandwidth
		ar = new StatisticType[] {StatisticType.PERCENTILE_BANDWIDTH};		
		infoTypesCountersMap.put(PERCENTILE_BANDWIDTH, ar);
		
		// Packets In
		ar = new StatisticType[] {StatisticType.PACKETS_IN};
		infoTypesCountersMap.put(PACKETS_IN, ar);
		
		// Packets Out
		ar = new StatisticType[] {StatisticType.PACKETS_OUT};
		infoTypesCountersMap.put(PACKETS_OUT, ar);
		
		// Utilization
		ar = new StatisticType[] {StatisticType.BANDWIDTH_IN, StatisticType.BANDWIDTH_OUT, StatisticType.TOTAL_BANDWIDTH};		
		infoTypesCountersMap.put(UTILIZATION, ar);
		
		// Users Count
		ar = new StatisticType[] {StatisticType.HOST_COUNT};		
		infoTypesCountersMap.put(USERS_COUNT, ar);
		
		// Internal Users Count
		ar = new StatisticType[] {StatisticType.INTERNAL_HOST_COUNT};		
		infoTypesCountersMap.put(INTERNAL_USERS_COUNT, ar);
		
		// Instances Count
		ar = new StatisticType[] {StatisticType.SUBSCRIBER_COUNT};		
		infoTypesCountersMap.put(INSTANCES_COUNT, ar);
		
		//-------------------------- quota ----------------------------
		
		// Total Quota Volume
		ar = new StatisticType[] {StatisticType.TOTAL_QUOTA_VOLUME};
		infoTypesCountersMap.put(TOTAL_QUOTA_VOLUME, ar);
		
		// In Quota Volume
		ar = new StatisticType[] {StatisticType.IN_QUOTA_VOLUME};
		infoTypesCountersMap.put(IN_QUOTA_VOLUME, ar);
		
		// Out Quota Volume
		ar = new StatisticType[] {StatisticType.OUT_QUOTA_VOLUME};
		infoTypesCountersMap.put(OUT_QUOTA_VOLUME, ar);
		
		// Total Quota Percentage Usage
		ar = new StatisticType[] {StatisticType.TOTAL_QUOTA_USAGE};
		infoTypesCountersMap.put(TOTAL_PERCENTAGE_QUOTA_USAGE, ar);
		
		// In Quota Percentage Usage
		ar = new StatisticType[] {StatisticType.IN_QUOTA_USAGE};
		infoTypesCountersMap.put(IN_PERCENTAGE_QUOTA_USAGE, ar);
		
		// Out Quota Percentage Usage
		ar = new StatisticType[] {StatisticType.OUT_QUOTA_USAGE};
		infoTypesCountersMap.put(OUT_PERCENTAGE_QUOTA_USAGE, ar);
		
		// Average Total Quota Volume
		ar = new StatisticType[] {StatisticType.AVG_TOTAL_QUOTA_VOLUME};
		infoTypesCountersMap.put(AVG_TOTAL_QUOTA_VOLUME, ar);
		
		// Average In Quota Volume
		ar = new StatisticType[] {StatisticType.AVG_IN_QUOTA_VOLUME};
		infoTypesCountersMap.put(AVG_IN_QUOTA_VOLUME, ar);
		
		// Average Out Quota Volume
		ar = new StatisticType[] {StatisticType.AVG_OUT_QUOTA_VOLUME};
		infoTypesCountersMap.put(AVG_OUT_QUOTA_VOLUME, ar);
		
		// Average Total Quota Percentage Usage
		ar = new StatisticType[] {StatisticType.AVG_TOTAL_QUOTA_USAGE};
		infoTypesCountersMap.put(AVG_TOTAL_PERCENTAGE_QUOTA_USAGE, ar);
		
		// Average In Quota Percentage Usage
		ar = new StatisticType[] {StatisticType.AVG_IN_QUOTA_USAGE};
		infoTypesCountersMap.put(AVG_IN_PERCENTAGE_QUOTA_USAGE, ar);
		
		// Average Out Quota Percentage Usage
		ar = new StatisticType[] {StatisticType.AVG_OUT_QUOTA_USAGE};
		infoTypesCountersMap.put(AVG_OUT_PERCENTAGE_QUOTA_USAGE, ar);
		
		// Total Quota Active Subscribers
		ar = new StatisticType[] {StatisticType.TOTAL_QUOTA_SUBSCRIBER_COUNT};
		infoTypesCountersMap.put(TOTAL_QUOTA_ACITVE_SUBSCRIBERS, ar);
		
		// In Quota Active Subscribers
		ar = new StatisticType[] {StatisticType.IN_QUOTA_SUBSCRIBER_COUNT};
		infoTypesCountersMap.put(IN_QUOTA_ACITVE_SUBSCRIBERS, ar);
		
		// Out Quota Active Subscribers
		ar = new StatisticType[] {StatisticType.OUT_QUOTA_SUBSCRIBER_COUNT};
		infoTypesCountersMap.put(OUT_QUOTA_ACITVE_SUBSCRIBERS, ar);
		
		// Service Plan Registered Subscribers
		ar = new StatisticType[] {StatisticType.SP_REGISTERED_SUBSCRIBER_COUNT};
		infoTypesCountersMap.put(SP_REGISTERED_SUBSCRIBERS, ar);
		
		
		// Asy In Bandwidth
		ar = new StatisticType[] {StatisticType.ASYMETRIC_IN};
		infoTypesCountersMap.put(ASY_IN_BANDWIDTH, ar);
		
		// Asy Out Bandwidth
		ar = new StatisticType[] {StatisticType.ASYMETRIC_OUT};
		infoTypesCountersMap.put(ASY_OUT_BANDWIDTH, ar);
		
		// Asy Sessions
		ar = new StatisticType[] {StatisticType.ASYMETRIC_SESSIONS};
		infoTypesCountersMap.put(ASY_SESSIONS, ar);
		
		// WebSafe Inspected Requests
		ar = new StatisticType[] {StatisticType.INSPECTED_REQUESTS};
		infoTypesCountersMap.put(WEBSAFE_INSPECTED_REQUESTS, ar);
		
		// WebSafe Dropped Requests
		ar = new StatisticType[] {StatisticType.DROPPED_REQUESTS};
		infoTypesCountersMap.put(WEBSAFE_DROPPED_REQUESTS, ar);
		
		// Number of Hits
		ar = new StatisticType[] {StatisticType.NUMBER_OF_HITS};
		infoTypesCountersMap.put(NUMBER_OF_HITS, ar);
		
		// Number of Subscribers
		ar = new StatisticType[] {StatisticType.NUMBER_OF_SUBSCRIBERS};
		infoTypesCountersMap.put(NUMBER_OF_SUBSCRIBERS, ar);
		
		// Total Calls VOIP Minutes of Use
		ar = new StatisticType[] {StatisticType.TOTAL_VOIP_CALLS_DURATION, StatisticType.INCOMING_VOIP_CALLS_DURATION, StatisticType.OUTGOING_VOIP_CALLS_DURATION};
		infoTypesCountersMap.put(TOTAL_CALLS_VOIP_MINUTES_OF_USE, ar);
		
		// In Calls VOIP Minutes of Use
		ar = new StatisticType[] {StatisticType.INCOMING_VOIP_CALLS_DURATION};
		infoTypesCountersMap.put(IN_CALLS_VOIP_MINUTES_OF_USE, ar);
		
		// Out Calls VOIP Minutes of Use
		ar = new StatisticType[] {StatisticType.OUTGOING_VOIP_CALLS_DURATION};
		infoTypesCountersMap.put(OUT_CALLS_VOIP_MINUTES_OF_USE, ar);
		
		
		// Mobile Number of Signaling Events
		ar = new StatisticType[] {StatisticType.MOBILE_SIGNALING_EVENTS_COUNT};
		infoTypesCountersMap.put(MOBILE_NUMBER_OF_SIGNALING_EVENTS, ar);
		
		// Mobile Number of Active Subscriber
		ar = new StatisticType[] {StatisticType.MOBILE_SUBSCRIBER_COUNT};
		infoTypesCountersMap.put(MOBILE_NUMBER_OF_ACTIVE_SUBSCRIBER, ar);
		
		// Mobile Signaling Events per Active Subscriber
		ar = new StatisticType[] {StatisticType.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER};
		infoTypesCountersMap.put(MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER, ar);
		
		// Mobile Number of Sessions
		ar = new StatisticType[] {StatisticType.MOBILE_SESSION_COUNT};
		infoTypesCountersMap.put(MOBILE_NUMBER_OF_SESSIONS, ar);
		
		// Mobile Percentage Number of Sessions
		ar = new StatisticType[] {StatisticType.MOBILE_PERCENTAGE_NUM_OF_SESSIONS};
		infoTypesCountersMap.put(MOBILE_PERCENTAGE_NUMBER_OF_SESSIONS, ar);
			
		// Mobile Total Volume
		ar = new StatisticType[] {StatisticType.MOBILE_TOTAL_VOLUME};
		infoTypesCountersMap.put(MOBILE_TOTAL_VOLUME, ar);
				
		// Mobile Downlink Volume
		ar = new StatisticType[] {StatisticType.MOBILE_DOWNLINK_VOLUME};
		infoTypesCountersMap.put(MOBILE_DOWNLINK_VOLUME, ar);
		
		// Mobile Uplink Volume
		ar = new StatisticType[] {StatisticType.MOBILE_UPLINK_VOLUME};
		infoTypesCountersMap.put(MOBILE_UPLINK_VOLUME, ar);
		
		// Mobile Percentage Total Volume
		ar = new StatisticType[] {StatisticType.MOBILE_PERCENTAGE_TOTAL_VOLUME};
		infoTypesCountersMap.put(MOBILE_PERCENTAGE_TOTAL_VOLUME, ar);
		
		// Mobile Percentage Downlink Volume
		ar = new StatisticType[] {StatisticType.MOBILE_PERCENTAGE_DOWNLINK_VOLUME};
		infoTypesCountersMap.put(MOBILE_PERCENTAGE_DOWNLINK_VOLUME, ar);
		
		// Mobile Percentage Uplink Volume
		ar = new StatisticType[] {StatisticType.MOBILE_PERCENTAGE_UPLINK_VOLUME};
		infoTypesCountersMap.put(MOBILE_PERCENTAGE_UPLINK_VOLUME, ar);		
		
		// Mobile Number of Service Plans Transits
		ar = new StatisticType[] {StatisticType.MOBILE_SERVICE_PLAN_TRANSIT_COUNT};
		infoTypesCountersMap.put(MOBILE_NUMBER_OF_SP_TRANSITS, ar);
				
		// Mobile Percentile Group Total Volume
		ar = new StatisticType[] {StatisticType.MOBILE_TOTAL_VOLUME, StatisticType.MOBILE_SUBSCRIBER_COUNT};
		infoTypesCountersMap.put(MOBILE_PERCENTILE_GROUP_TOTAL_VOL, ar);
		
		// Mobile Percentile Group Downlink Volume
		ar = new StatisticType[] {StatisticType.MOBILE_DOWNLINK_VOLUME, StatisticType.MOBILE_SUBSCRIBER_COUNT};
		infoTypesCountersMap.put(MOBILE_PERCENTILE_GROUP_DOWNLINK_VOL, ar);
		
		// Mobile Percentile Group Uplink Volume
		ar = new StatisticType[] {StatisticType.MOBILE_UPLINK_VOLUME, StatisticType.MOBILE_SUBSCRIBER_COUNT};
		infoTypesCountersMap.put(MOBILE_PERCENTILE_GROUP_UPLINK_VOL, ar);
		
		// Mobile Percentile Group Percentage Total Volume
		ar = new StatisticType[] {StatisticType.MOBILE_PERCENTAGE_TOTAL_VOLUME, StatisticType.MOBILE_SUBSCRIBER_COUNT};
		infoTypesCountersMap.put(MOBILE_PERCENTILE_GROUP_PERCENTAGE_TOTAL_VOL, ar);
		
		// Mobile Percentile Group Percentage Downlink Volume
		ar = new StatisticType[] {StatisticType.MOBILE_PERCENTAGE_DOWNLINK_VOLUME, StatisticType.MOBILE_SUBSCRIBER_COUNT};
		infoTypesCountersMap.put(MOBILE_PERCENTILE_GROUP_PERCENTAGE_DOWNLINK_VOL, ar);
		
		// Mobile Percentile Group Percentage Uplink Volume
		ar = new StatisticType[] {StatisticType.MOBILE_PERCENTAGE_UPLINK_VOLUME, StatisticType.MOBILE_SUBSCRIBER_COUNT};
		infoTypesCountersMap.put(MOBILE_PERCENTILE_GROUP_PERCENTAGE_UPLINK_VOL, ar);				
	}
	
	
	/**
	 * The constructor only stores the two values. Enum constructors are implicitly private, so the
	 * constants above are the only instances.
	 */
	private UserInfoType(String name, int value)
	{
		this.name = name;
		this.iValue = value;
	}
	
	/**
	 * Compares labels in declaration order and returns the first match. For null or an unknown
	 * label it returns null, because equals(null) is false for every label.
	 */
	public static UserInfoType findByName(String name)
	{
		UserInfoType[] values = values();
		for (int i=0; i<values.length;i++)
		{
			UserInfoType obj = values[i];
			// getName() is never null for the declared constants, so calling equals on it cannot
			// throw here.
			if (obj.getName().equals(name))
			{
				return obj;
			}			
		}
		return null;
	}

	
	/**
	 * Linear scan by id. For example, findByValue(45) returns INSTANCES_COUNT, findByValue(7)
	 * returns null, and findByValue(201) returns MOBILE_NUMBER_OF_ACTIVE_SUBSCRIBER.
	 */
	public static UserInfoType findByValue(int val)
	{
		UserInfoType[] values = values();
		for (int i=0; i<values.length;i++)
		{
			UserInfoType obj = values[i];
			if (obj.getValue() == val)
			{
				return obj;
			}			
		}
		return null;
	}

	/**
	 * Holds the ids as compile-time int constants. The enum constant arguments above read them
	 * without waiting for this class to initialize, because the compiler inlines their values.
	 */
	public static class UserInfoTypeConstants
	{
		/**
		 * The general ids run from 1 to 45 with gaps. A new id must not repeat an existing one, or
		 * findByValue would return whichever constant is declared first.
		 */
		public static final int TOTAL_BANDWIDTH_VALUE = 1;
		public static final int IN_BANDWIDTH_VALUE = 2;
		public static final int OUT_BANDWIDTH_VALUE = 3;
		public static final int LIVE_CONNECTIONS_VALUE = 4;
		public static final int NEW_CONNECTIONS_VALUE = 5;
		public static final int DROPPED_CONNECTIONS_VALUE = 6;
		
		public static final int PACKETS_IN_VALUE = 9;
		public static final int PACKETS_OUT_VALUE = 10;
		public static final int UTILIZATION_VALUE = 11;
		public static final int USERS_COUNT_VALUE = 12;
		public static final int INTERNAL_USERS_COUNT_VALUE = 13;
		/**
		 * Instances Count takes 45, above the VOIP ids 42 to 44, even though its constant is
		 * declared with the other counts.
		 */
		public static final int INSTANCES_COUNT_VALUE = 45;
		
		public static final int PERCENTAGE_TOTAL_BANDWIDTH_VALUE = 14;
		
		public static final int TOTAL_QUOTA_VOLUME_VALUE = 15;
		public static final int IN_QUOTA_VOLUME_VALUE = 16;
		public static final int OUT_QUOTA_VOLUME_VALUE = 17;
		
		public static final int TOTAL_PERCENTAGE_QUOTA_USAGE_VALUE = 18;
		public static final int IN_PERCENTAGE_QUOTA_USAGE_VALUE = 19;
		public static final int OUT_PERCENTAGE_QUOTA_USAGE_VALUE = 20;
		
		/**
		 * No enum constant above is built with this id, so findByValue(21) returns null.
		 */
		public static final int AVG_PERCENTAGE_TOTAL_BANDWIDTH_VALUE = 21;
		
		public static final int AVG_TOTAL_QUOTA_VOLUME_VALUE = 22;
		public static final int AVG_IN_QUOTA_VOLUME_VALUE = 23;
		public static final int AVG_OUT_QUOTA_VOLUME_VALUE = 24;
		
		public static final int AVG_TOTAL_PERCENTAGE_QUOTA_USAGE_VALUE = 25;
		public static final int AVG_IN_PERCENTAGE_QUOTA_USAGE_VALUE = 26;
		public static final int AVG_OUT_PERCENTAGE_QUOTA_USAGE_VALUE = 27;
		
		public static final int PERCENTILE_HOST_AVG_BANDWIDTH_VALUE = 28;
		public static final int PERCENTILE_SUBS_AVG_BANDWIDTH_VALUE = 29;
		public static final int PERCENTILE_BANDWIDTH_VALUE = 30;
		
		// quota
		public static final int TOTAL_QUOTA_ACTIVE_SUBSCRIBERS_VALUE = 31;
		public static final int IN_QUOTA_ACTIVE_SUBSCRIBERS_VALUE = 32;
		public static final int OUT_QUOTA_ACTIVE_SUBSCRIBERS_VALUE = 33;
		
		// service plan
		public static final int SP_REGISTERED_SUBSCRIBERS_VALUE = 34;
				
		// asymetric
		public static final int ASY_IN_BANDWIDTH_VALUE = 35;
		public static final int ASY_OUT_BANDWIDTH_VALUE = 36;
		public static final int ASY_SESSIONS_VALUE = 37;

		// WebSafe
		public static final int WEBSAFE_INSPECTED_REQUESTS_VALUE = 38;
		public static final int WEBSAFE_DROPPED_REQUESTS_VALUE = 39;
		public static final int NUMBER_OF_HITS_VALUE = 40;
		public static final int NUMBER_OF_SUBSCRIBERS_VALUE = 41;
		
		// voIP
		public static final int IN_CALLS_VOIP_MINUTES_OF_USE_VALUE = 42;
		public static final int OUT_CALLS_VOIP_MINUTES_OF_USE_VALUE = 43;
		public static final int TOTAL_CALLS_VOIP_MINUTES_OF_USE_VALUE = 44;
		
		// Mobile
		public static final int MOBILE_NUMBER_OF_ACTIVE_SUBSCRIBER_VALUE = 201;
		public static final int MOBILE_NUMBER_OF_SIGNALING_EVENTS_VALUE = 202;
		public static final int MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER_VALUE = 203;
		public static final int MOBILE_TOTAL_VOLUME_VALUE = 204;
		public static final int MOBILE_DOWNLINK_VOLUME_VALUE = 205;
		public static final int MOBILE_UPLINK_VOLUME_VALUE = 206;
		public static final int MOBILE_PERCENTAGE_TOTAL_VOLUME_VALUE = 207;
		public static final int MOBILE_PERCENTAGE_DOWNLINK_VOLUME_VALUE = 208;
		public static final int MOBILE_PERCENTAGE_UPLINK_VOLUME_VALUE = 209;
		
		public static final int MOBILE_NUMBER_OF_SESSIONS_VALUE = 210;
		public static final int MOBILE_NUMBER_OF_SP_TRANSITS_VALUE = 211;
		public static final int MOBILE_PERCENTILE_GROUP_TOTAL_VOL_VALUE = 212;
		public static final int MOBILE_PERCENTILE_GROUP_DOWNLINK_VOL_VALUE = 213;
		public static final int MOBILE_PERCENTILE_GROUP_UPLINK_VOL_VALUE = 214;
		public static final int MOBILE_PERCENTILE_GROUP_PERCENTAGE_TOTAL_VOL_VALUE = 215;		
		public static final int MOBILE_PERCENTILE_GROUP_PERCENTAGE_DOWNLINK_VOL_VALUE = 216;
		public static final int MOBILE_PERCENTILE_GROUP_PERCENTAGE_UPLINK_VOL_VALUE = 217;
		/**
		 * The percentage-of-sessions id is 218, the last in this block, while its constant sits
		 * right after MOBILE_NUMBER_OF_SESSIONS in the enum.
		 */
		public static final int MOBILE_PERCENTAGE_NUMBER_OF_SESSIONS_VALUE = 218;
	}

	/**
	 * Returns the array stored by the static block itself, not a copy, so writing into it changes
	 * what later callers and the reverse lookup see. Every declared constant has an entry; a null
	 * argument returns null, because HashMap accepts null keys.
	 */
	public static StatisticType[] getCountersForUserInfoType(UserInfoType userInfoType)
	{
		// The cast is needed because the map is raw and get returns Object.
		return (StatisticType[])infoTypesCountersMap.get(userInfoType);
	}

	/**
	 * Finds the type a graph should use for a raw counter. Every map entry whose array contains
	 * the counter becomes a candidate, UTILIZATION excepted, and the first candidate that
	 * graphTemplate has a sub-view for is returned. It throws MonClientException when no type uses
	 * the counter, or when none of the matching types appears in this graph.
	 */
	public static UserInfoType getUserInfoTypeForStatisticType(StatisticType statisticType, GraphTemplate graphTemplate) throws MonClientException
	{
		// Collects candidates in map iteration order. HashMap does not define that order, so when
		// two candidates are both in the graph, which one wins follows the map's internal layout.
		ArrayList allTypesFound = new ArrayList();
		
		Iterator iter = infoTypesCountersMap.entrySet().iterator();
		while (iter.hasNext())
		{			
			Map.Entry entry = (Map.Entry)iter.next();
			StatisticType[] countersArr = (StatisticType[])entry.getValue();
			// A type is added once for each matching element, but none of the shown arrays lists
			// the same counter twice, so each type is added at most once.
			for (int i=0; i<countersArr.length; i++)
			{
				// Compared with ==, which works because StatisticType values are compared as
				// shared constants here. For example, BANDWIDTH_IN matches IN_BANDWIDTH and
				// UTILIZATION, and after the skip below only IN_BANDWIDTH remains.
				if (countersArr[i] == statisticType)
				{
					// utilization shares its counters with other types, so it is never chosen here
					if (((UserInfoType)entry.getKey()).getValue() != UserInfoTypeConstants.UTILIZATION_VALUE)
					{
						allTypesFound.add((UserInfoType)entry.getKey());
					}
				}
			}
		}
		
		// Reached when no type other than UTILIZATION uses the counter. A null statisticType also
		// ends here, because no element equals null, and the getName() call below then throws
		// NullPointerException instead of MonClientException.
		if (allTypesFound.isEmpty())
		{
			String errMsg = "no userInfoType was found for this statisticType: "+ statisticType.getName();
			throw new MonClientException(errMsg);
		}
		
		// return the first found type that has a SubViewDef in this graph
		for (int i=0; i<allTypesFound.size(); i++)
		{
			// GraphTemplateUtil decides whether the graph has a sub-view for the candidate. A
			// non-null result ends the search, so later candidates are never checked. For example,
			// with INCOMING_VOIP_CALLS_DURATION and a graph that has only an
			// IN_CALLS_VOIP_MINUTES_OF_USE sub-view, IN_CALLS_VOIP_MINUTES_OF_USE is returned.
			if (GraphTemplateUtil.getSubViewDefByUserInfoType((UserInfoType)allTypesFound.get(i), graphTemplate) != null)
			{
				// take the first find !!
				//TODO - maybe give message if found more then one ?!
				return (UserInfoType)allTypesFound.get(i);
			}
		}
		

			
		// Reached when candidates exist but none of them has a sub-view in graphTemplate. This
		// message tells that case apart from the one above, where no type uses the counter at all.
		String errMsg = "no userInfoType was found IN THIS GRAPH for this statisticType: "+ statisticType.getName();
		throw new MonClientException(errMsg);

	}
	
	/**
	 * The exception-throwing form of findByName for callers that treat an unknown label as an
	 * error. For null or an unmatched string, the message includes the string as given, for
	 * example "no such UserInfoType: null".
	 */
	public static UserInfoType getUserInfoTypeForStr(String infoTypeStr) throws MonClientException
	{
		UserInfoType foundInfoType = UserInfoType.findByName(infoTypeStr);
		if (foundInfoType == null)
		{
			throw new MonClientException("no such UserInfoType: " + infoTypeStr);
		}
		else
		{
			return foundInfoType;
		}
	}
}
