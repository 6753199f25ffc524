/*
 * Names the property keys under which a monitor request's settings are stored, each as a fixed
 * string constant. The OLD enum lists further key names, which isOLD recognises by exact,
 * case-sensitive comparison. MOBILE lists names whose constants are their own text, so renaming
 * any constant changes the stored key.
 */
package com.brivilio.nms.monitor.common.util;

/**
 * Contains all property keys for MonitorRequest.
 *
 */
public class MonitorRequestPropertyKey {
	public static final String PRODUCT_VERSION = "productVersion";
	public static final String PRODUCT_BUILD = "productBuild";
	public static final String STRUCTURE_TYPE = "structureType";
	public static final String ISSUE_TYPE = "issueType";
	public static final String SUBJECT	= "subject";
	public static final String START_TIME = "startTime";
	public static final String END_TIME	= "endTime";
	public static final String RESOLUTION = "resolution";
	/**
	 * The relative time setting is split across two keys: its unit is stored under
	 * relativeTimeUnit and its count under relativeTimeCount.
	 */
	public static final String RELATIVE_TIME = "relativeTimeUnit";
	public static final String RELATIVE_TIME_VALUE = "relativeTimeCount";
	public static final String LONG_TERM = "longTermRequest";
	public static final String SCOPE_LIMITER = "scopeLimiterType";
	public static final String SCOPE_LIMITER_LIST = "scopeLimiterArray";
	public static final String STATISTIC_TYPE_LIST = "statisticTypeArray";
	public static final String ADJUST_TIME = "adjustTime";
	public static final String TYPICAL = "typicalType";
	public static final String DAY_DEFINITION_LIST = "dayDefinitionArray";
	public static final String QUOTA = "quotaType";
	public static final String ALL_OTHERS = "isAllOthers";
	public static final String SELECTION_TYPE = "selectionType";


	public static final String RELATIVE_XDAYS_AGO = "relativeXdaysAgo";
	public static final String SHOW_IN_HOURS_MODE = "showInHoursMode";
	public static final String SHOW_IN_HOURS_START = "showInHoursStart";
	public static final String SHOW_IN_HOURS_END = "showInHoursEnd";
	public static final String HOURS_MODE_XDAYS_AGO_VAL = "hoursModeXdaysAgoVal";

	public static final String POLICY_TYPE = "policyType";

	public static final String HOST_FILTER_LIST = "hostFilterArray";
	public static final String SERVICE_FILTER_LIST = "serviceFilterArray";
	public static final String SUBSCRIBER_FILTER_LIST = "subsciberFilterArray";
	public static final String SERVICE_PLAN_FILTER_LIST = "servicePlanFilterArray";
	public static final String INTEGRATED_SERVICE_FILTER_LIST = "integratedServiceFilterArray";
	public static final String INTEGRATED_SERVICE_SERVER_FILTER_LIST = "integratedServiceServerFilterArray";
	public static final String DOMAIN_FILTER_LIST = "domainFilterArray";
	public static final String MOBILE_CATEGORY_FILTER_LIST = "mobileCategoryFilterArray";
	public static final String AS_NEXT_HOP_FILTER_LIST = "asNextHopFilterArray";
	public static final String AS_DESTINATION_FILTER_LIST = "asDestinationFilterArray";
	public static final String MONITORED_SRV_GROUP_FILTER_LIST = "monitorSrvGroupFilterArray";

	public static final String SPLITTER	= "splitter";
	public static final String DISTRIBUTOR = "distributor";
	public static final String DISTRIBUTOR_CAPACITY = "distributorCapacity";
	public static final String ALL_SUBJ_IN_SCOPE = "allSubjectsInScope";
	public static final String ALL_AS_ONE = "allAsOne";
	public static final String SUBJECT_CAPACITY = "subjectCapacity";
	public static final String SORTING_CRITERIA = "sortingCriteria";
	public static final String SUBJECT_LIST = "subjectArray";

	/**
	 * mobile statistic view key strings for percentiles and range utilities
	 */
	public static final String MOBILE_PERCENTILE_GROUP_INTERVAL = "mobilePercentileGroup";
	public static final String MOBILE_NUM_OF_RANGES = "mobileNumOfRanges";
	public static final String MOBILE_MAX_DURATION = "mobileMaxDuration";
	public static final String MOBILE_INFO_TYPE = "mobileInfoType";
	public static final String MOBILE_MAX_BITRATE = "mobileMaxBitrate";

	/**
	 * Each constant's name is itself the key text that isOLD compares against, so the spelling
	 * must match the stored keys exactly.
	 */
	public static enum OLD {
		mostActive, requiredArray;
	}

	/**
	 * Scans every OLD constant and compares names with equals, so mostActive matches but
	 * MostActive does not; a null key returns false because equals(null) is false.
	 */
	public static boolean isOLD(String key) {
		for(OLD oldKey: OLD.values()) {
			if(oldKey.name().equals(key)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Each constant's name() yields its text exactly as written, for example servicePlanMatrics,
	 * so these names act as fixed identifiers.
	 */
	public static enum MOBILE {
		percentiles, sessionSignaling,
		sessionBitrate, sessionDuration,
		servicePlanMatrics, servicePlanTransits,
		topProtocols, roaming
	}
	/**
	 * utility definer key for use as property key
	 */
	public static final String MOBILE_DEFINERS_FROM_UTIL = "mobileDefFromUtil";
}
