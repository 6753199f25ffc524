/*
 * Holds the monitoring client's display text as public static final String fields: view titles,
 * graph names, tooltip hints, singular and plural subject type names, units, menu and button
 * captions, dialog text and error messages. Most fields take their value from Msgi18n.getString
 * with a key made of the prefix "Monitoring.MonLabels." followed, in most cases, by the field's
 * own name. Some fields hold fixed literals instead. Every field is assigned once, in source
 * order, when the class is first initialized, so each value is whatever the lookup returned at
 * that moment. The class has no methods, and callers only read the fields.
 */
package com.brivilio.nms.client.ui.mon.util;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

/**
* Common labels shared by monitoring world
*/
public class MonLabels
{
	/**
	 * The lookups run in static initializers. An exception thrown by any Msgi18n.getString call
	 * here therefore aborts class initialization. Java then raises ExceptionInInitializerError on
	 * that first access and NoClassDefFoundError on every later access, so one bad lookup makes
	 * every label in the class unusable, not just its own field.
	 */
	public final static String SHORT_TERM_MONITORING						= Msgi18n.getString("Monitoring.MonLabels.SHORT_TERM_MONITORING");
	/**
	 * Each key repeats its field name after the shared prefix. A new label that follows the same
	 * rule can be found in the message source by searching for the field name alone.
	 */
	public final static String LONG_TERM_MONITORING							= Msgi18n.getString("Monitoring.MonLabels.LONG_TERM_MONITORING");
	/**
	 * These values come from a method call, so they are not compile-time constants and the
	 * compiler does not inline them. Every reader fetches the field from this class at run time,
	 * so changing a key here takes effect without recompiling the classes that use the label.
	 */
	public final static String MOBILE_MONITORING							= Msgi18n.getString("Monitoring.MonLabels.MOBILE_MONITORING");
	
	/**
	 * Each of these general captions is loaded independently, so adding or removing one touches
	 * only its own field and its own entry in the message source.
	 */
	public final static String REPORTS										= Msgi18n.getString("Monitoring.MonLabels.REPORTS");
	/**
	 * The value is fixed once the class is initialized. Anything that changes the message source
	 * afterwards needs a separately loaded copy of this class to see the new text.
	 */
	public final static String FAVORITE_VIEW								= Msgi18n.getString("Monitoring.MonLabels.FAVORITE_VIEW");
	/**
	 * This field is declared ahead of the BIM view titles, but position carries no meaning:
	 * callers reach every field by name, not by order.
	 */
	public final static String TIME_OF_DAY									= Msgi18n.getString("Monitoring.MonLabels.TIME_OF_DAY");
	
	
	// BIM View titles
	public final static String TOTAL_BANDWIDTH_VIEW_TITLE						= Msgi18n.getString("Monitoring.MonLabels.TOTAL_BANDWIDTH_VIEW_TITLE");
	/**
	 * The bandwidth, packets and burst titles come as separate in and out fields, each with its
	 * own key. A new traffic direction needs both a new field here and a new entry in the message
	 * source.
	 */
	public final static String IN_BANDWIDTH_VIEW_TITLE							= Msgi18n.getString("Monitoring.MonLabels.IN_BANDWIDTH_VIEW_TITLE");
	/**
	 * Paired with the in-direction title above. The two keys differ only in the IN_ or OUT_ part,
	 * which keeps their translations easy to find side by side.
	 */
	public final static String OUT_BANDWIDTH_VIEW_TITLE							= Msgi18n.getString("Monitoring.MonLabels.OUT_BANDWIDTH_VIEW_TITLE");
	/**
	 * Packet titles are separate keys from the bandwidth titles, so each metric's title can be
	 * worded on its own instead of being built from a shared stem.
	 */
	public final static String PACKETS_IN_VIEW_TITLE							= Msgi18n.getString("Monitoring.MonLabels.PACKETS_IN_VIEW_TITLE");
	public final static String PACKETS_OUT_VIEW_TITLE							= Msgi18n.getString("Monitoring.MonLabels.PACKETS_OUT_VIEW_TITLE");
	/**
	 * Titles that combine directions have their own key rather than being joined from the
	 * single-direction titles. The whole phrase is therefore translated as one unit.
	 */
	public final static String IN_OUT_BANDWIDTH_VIEW_TITLE						= Msgi18n.getString("Monitoring.MonLabels.IN_OUT_BANDWIDTH_VIEW_TITLE");
	/**
	 * The live, new and dropped connection titles are three separate keys. Each connection
	 * metric's wording can change without affecting the others.
	 */
	public final static String LIVE_CONNS_VIEW_TITLE							= Msgi18n.getString("Monitoring.MonLabels.LIVE_CONNS_VIEW_TITLE");
	public final static String NEW_CONNS_VIEW_TITLE								= Msgi18n.getString("Monitoring.MonLabels.NEW_CONNS_VIEW_TITLE");
	public final static String DROPPED_CONNS_VIEW_TITLE							= Msgi18n.getString("Monitoring.MonLabels.DROPPED_CONNS_VIEW_TITLE");
	/**
	 * The burst titles follow the same IN_ and OUT_ naming as the bandwidth titles. Anything that
	 * picks a title by direction can use the same pattern for both families.
	 */
	public final static String BURST_IN_VIEW_TITLE								= Msgi18n.getString("Monitoring.MonLabels.BURST_IN_VIEW_TITLE");
	public final static String BURST_OUT_VIEW_TITLE						    	= Msgi18n.getString("Monitoring.MonLabels.BURST_OUT_VIEW_TITLE");
	/**
	 * Besides this view title, the utilization wording also has a graph display name and a tooltip
	 * hint further down. Each is a separate key, so renaming the view means updating all three
	 * entries.
	 */
	public final static String UTILIZATION_VIEW_TITLE   				    	= Msgi18n.getString("Monitoring.MonLabels.UTILIZATION_VIEW_TITLE");
	public final static String USERS_COUNT_VIEW_TITLE   				    	= Msgi18n.getString("Monitoring.MonLabels.USERS_COUNT_VIEW_TITLE");
	/**
	 * Internal user counts and overall user counts use distinct keys, so the two counts can carry
	 * different wording.
	 */
	public final static String INT_USERS_COUNT_VIEW_TITLE						= Msgi18n.getString("Monitoring.MonLabels.INT_USERS_COUNT_VIEW_TITLE");
	public final static String SUBSCRIBER_COUNT_VIEW_TITLE						= Msgi18n.getString("Monitoring.MonLabels.SUBSCRIBER_COUNT_VIEW_TITLE");
	/**
	 * The combined in, out and total bandwidth title is distinct both from the in-out title and
	 * from the percentage title below. These are three keys, not variations of one.
	 */
	public final static String IN_OUT_TOTAL_BANDWIDTH_VIEW_TITLE				= Msgi18n.getString("Monitoring.MonLabels.IN_OUT_TOTAL_BANDWIDTH_VIEW_TITLE");
	/**
	 * The percentage variant sits next to the absolute total title, and its matching infotype
	 * label appears further down under PERCENTAGE_TOTAL_BANDWIDTH_USER_INFOTYPE.
	 */
	public final static String PERCENTAGE_TOTAL_BANDWIDTH_VIEW_TITLE			= Msgi18n.getString("Monitoring.MonLabels.PERCENTAGE_TOTAL_BANDWIDTH_VIEW_TITLE");
	
	// Quota Monitoring Views' Titles
	public final static String TOTAL_QUOTA_VOLUME_VIEW_TITLE					= Msgi18n.getString("Monitoring.MonLabels.TOTAL_QUOTA_VOLUME_VIEW_TITLE");
	/**
	 * Counting from the total quota volume title above, the quota titles form twelve fields. Each
	 * of the total, in and out directions has a volume title and a percentage-of-usage title, and
	 * the AVG_ fields below repeat that set of six.
	 */
	public final static String TOTAL_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE			= Msgi18n.getString("Monitoring.MonLabels.TOTAL_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE");
	public final static String IN_QUOTA_VOLUME_VIEW_TITLE						= Msgi18n.getString("Monitoring.MonLabels.IN_QUOTA_VOLUME_VIEW_TITLE");
	public final static String IN_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE				= Msgi18n.getString("Monitoring.MonLabels.IN_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE");
	/**
	 * The out-direction pair mirrors the in-direction pair. Only the direction word in field and
	 * key changes, which is the pattern to copy when adding a metric to this group.
	 */
	public final static String OUT_QUOTA_VOLUME_VIEW_TITLE						= Msgi18n.getString("Monitoring.MonLabels.OUT_QUOTA_VOLUME_VIEW_TITLE");
	public final static String OUT_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE			= Msgi18n.getString("Monitoring.MonLabels.OUT_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE");
	/**
	 * The AVG_ titles are separate keys, not a prefix added at run time to the titles above. The
	 * averaged wording is translated as its own phrase.
	 */
	public final static String AVG_TOTAL_QUOTA_VOLUME_VIEW_TITLE				= Msgi18n.getString("Monitoring.MonLabels.AVG_TOTAL_QUOTA_VOLUME_VIEW_TITLE");
	public final static String AVG_TOTAL_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE		= Msgi18n.getString("Monitoring.MonLabels.AVG_TOTAL_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE");
	public final static String AVG_IN_QUOTA_VOLUME_VIEW_TITLE					= Msgi18n.getString("Monitoring.MonLabels.AVG_IN_QUOTA_VOLUME_VIEW_TITLE");
	public final static String AVG_IN_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE			= Msgi18n.getString("Monitoring.MonLabels.AVG_IN_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE");
	public final static String AVG_OUT_QUOTA_VOLUME_VIEW_TITLE					= Msgi18n.getString("Monitoring.MonLabels.AVG_OUT_QUOTA_VOLUME_VIEW_TITLE");
	public final static String AVG_OUT_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE		= Msgi18n.getString("Monitoring.MonLabels.AVG_OUT_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE");
	/**
	 * Active-subscriber titles exist for the total, in and out directions, matching the three
	 * quota directions used just above.
	 */
	public final static String TOTAL_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_TITLE		= Msgi18n.getString("Monitoring.MonLabels.TOTAL_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_TITLE");
	public final static String IN_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_TITLE			= Msgi18n.getString("Monitoring.MonLabels.IN_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_TITLE");
	public final static String OUT_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_TITLE			= Msgi18n.getString("Monitoring.MonLabels.OUT_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_TITLE");
	/**
	 * Spelled with SP_ in both the field and the key, so the two must be renamed together if
	 * either changes.
	 */
	public final static String SP_REGISTERED_SUBSCRIBERS_VIEW_TITLE				= Msgi18n.getString("Monitoring.MonLabels.SP_REGISTERED_SUBSCRIBERS_VIEW_TITLE");
	
	// AS View titles
	public final static String HOST_PERCENTILE_BANDWIDTH_USAGE_VIEW_TITLE		= Msgi18n.getString("Monitoring.MonLabels.HOST_PERCENTILE_BANDWIDTH_USAGE_VIEW_TITLE");
	/**
	 * The host and subscriber percentile titles are two keys, so the two subject kinds can be
	 * labelled differently in each language.
	 */
	public final static String SUBS_PERCENTILE_BANDWIDTH_USAGE_VIEW_TITLE		= Msgi18n.getString("Monitoring.MonLabels.SUBS_PERCENTILE_BANDWIDTH_USAGE_VIEW_TITLE");
	/**
	 * The digits in the field name also appear in the key, PERCENTILE_95_BANDWIDTH_VIEW_TITLE, so
	 * the number is part of the lookup name rather than a value passed in.
	 */
	public final static String PERCENTILE_95_BANDWIDTH_VIEW_TITLE				= Msgi18n.getString("Monitoring.MonLabels.PERCENTILE_95_BANDWIDTH_VIEW_TITLE");
	
	/**
	 * Declared among the AS view titles, but it is an ordering caption rather than a title. Its
	 * place in the class does not tie it to those views.
	 */
	public final static String ALPHABETIC_ORDER_STR								= Msgi18n.getString("Monitoring.MonLabels.ALPHABETIC_ORDER_STR");
	/**
	 * The ASY titles keep the field's spelling in their keys, so the ASY_ prefix is what to search
	 * for in the message source.
	 */
	public final static String ASY_IN_BANDWIDTH_VIEW_TITLE						= Msgi18n.getString("Monitoring.MonLabels.ASY_IN_BANDWIDTH_VIEW_TITLE");
	public final static String ASY_OUT_BANDWIDTH_VIEW_TITLE						= Msgi18n.getString("Monitoring.MonLabels.ASY_OUT_BANDWIDTH_VIEW_TITLE");
	/**
	 * The session title stands beside the in and out bandwidth titles. It is the third member of
	 * this group and has a matching ASY_SESSIONS_USER_INFOTYPE label further down.
	 */
	public final static String ASY_SESSIONS_VIEW_TITLE							= Msgi18n.getString("Monitoring.MonLabels.ASY_SESSIONS_VIEW_TITLE");
	
	// Websafe view titles
	public final static String WEBSAFE_INSPECTED_REQUESTS_VIEW_TITLE			= Msgi18n.getString("Monitoring.MonLabels.WEBSAFE_INSPECTED_REQUESTS_VIEW_TITLE");
	/**
	 * The websafe inspected and dropped titles each have a matching USER_INFOTYPE field further
	 * down under a different key. Renaming a websafe metric means changing both.
	 */
	public final static String WEBSAFE_DROPPED_REQUESTS_VIEW_TITLE				= Msgi18n.getString("Monitoring.MonLabels.WEBSAFE_DROPPED_REQUESTS_VIEW_TITLE");
	// Local Breakout view titles
	public final static String NUMBER_OF_HITS_VIEW_TITLE=							Msgi18n.getString("Monitoring.MonLabels.NUMBER_OF_HITS_VIEW_TITLE");
	/**
	 * These local breakout titles pair with NUMBER_OF_HITS_USER_INFOTYPE and
	 * NUMBER_OF_SUBSCRIBERS_USER_INFOTYPE. Titles and infotypes are separate lookups that can
	 * drift apart if only one key is edited.
	 */
	public final static String NUMBER_OF_SUBSCRIBERS_VIEW_TITLE=					Msgi18n.getString("Monitoring.MonLabels.NUMBER_OF_SUBSCRIBERS_VIEW_TITLE");
	
	// VOIP view titles
	public final static String TOTAL_CALLS_VOIP_MINUTES_OF_USE_VIEW_TITLE= 		Msgi18n.getString("Monitoring.MonLabels.TOTAL_CALLS_VOIP_MINUTES_OF_USE_VIEW_TITLE");
	/**
	 * The VOIP minutes-of-use titles come in total, in and out forms, mirroring the three VOIP
	 * infotype fields declared later.
	 */
	public final static String IN_CALLS_VOIP_MINUTES_OF_USE_VIEW_TITLE= 			Msgi18n.getString("Monitoring.MonLabels.IN_CALLS_VOIP_MINUTES_OF_USE_VIEW_TITLE");
	public final static String OUT_CALLS_VOIP_MINUTES_OF_USE_VIEW_TITLE= 			Msgi18n.getString("Monitoring.MonLabels.OUT_CALLS_VOIP_MINUTES_OF_USE_VIEW_TITLE");
	
	// Mobile view's titles
	public final static String MOBILE_NUM_OF_SIGNALING_EVENTS_VIEW_TITLE= 			Msgi18n.getString("Monitoring.MonLabels.MOBILE_NUM_OF_SIGNALING_EVENTS_VIEW_TITLE");
	/**
	 * The mobile signaling titles cover events, active subscribers and events per subscriber. Each
	 * has a same-named USER_INFOTYPE counterpart later in the class.
	 */
	public final static String MOBILE_NUM_OF_ACTIVE_SUBSCRIBERS_VIEW_TITLE= 		Msgi18n.getString("Monitoring.MonLabels.MOBILE_NUM_OF_ACTIVE_SUBSCRIBERS_VIEW_TITLE");
	public final static String MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER_VIEW_TITLE= 	Msgi18n.getString("Monitoring.MonLabels.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER_VIEW_TITLE");
	
	/**
	 * The mobile volume titles run to six fields: total, downlink and uplink, each in an absolute
	 * form and a percentage form, in the same order as the matching infotype fields.
	 */
	public final static String MOBILE_TOTAL_VOLUME_VIEW_TITLE= 						Msgi18n.getString("Monitoring.MonLabels.MOBILE_TOTAL_VOLUME_VIEW_TITLE");
	public final static String MOBILE_DOWNLINK_VOLUME_VIEW_TITLE= 					Msgi18n.getString("Monitoring.MonLabels.MOBILE_DOWNLINK_VOLUME_VIEW_TITLE");
	public final static String MOBILE_UPLINK_VOLUME_VIEW_TITLE= 					Msgi18n.getString("Monitoring.MonLabels.MOBILE_UPLINK_VOLUME_VIEW_TITLE");
	public final static String MOBILE_PERCENTAGE_TOTAL_VOLUME_VIEW_TITLE= 			Msgi18n.getString("Monitoring.MonLabels.MOBILE_PERCENTAGE_TOTAL_VOLUME_VIEW_TITLE");
	public final static String MOBILE_PERCENTAGE_DOWNLINK_VOLUME_VIEW_TITLE= 		Msgi18n.getString("Monitoring.MonLabels.MOBILE_PERCENTAGE_DOWNLINK_VOLUME_VIEW_TITLE");
	public final static String MOBILE_PERCENTAGE_UPLINK_VOLUME_VIEW_TITLE= 			Msgi18n.getString("Monitoring.MonLabels.MOBILE_PERCENTAGE_UPLINK_VOLUME_VIEW_TITLE");
	
	/**
	 * The session-count titles come in absolute and percentage forms, like the volume titles
	 * above.
	 */
	public final static String MOBILE_NUM_OF_SESSIONS_VIEW_TITLE= 					Msgi18n.getString("Monitoring.MonLabels.MOBILE_NUM_OF_SESSIONS_VIEW_TITLE");
	public final static String MOBILE_PERCENTAGE_NUM_OF_SESSIONS_VIEW_TITLE= 		Msgi18n.getString("Monitoring.MonLabels.MOBILE_PERCENTAGE_NUM_OF_SESSIONS_VIEW_TITLE");
	/**
	 * The field abbreviates with SP_ and so does its key. Its infotype counterpart further down is
	 * read under a differently spelled key.
	 */
	public final static String MOBILE_NUM_OF_SP_TRANSITS_VIEW_TITLE= 				Msgi18n.getString("Monitoring.MonLabels.MOBILE_NUM_OF_SP_TRANSITS_VIEW_TITLE");
	
	// general naming convention for scopes
	public final static String SIMPLE_NAME_CONVENTION 						= Msgi18n.getString("Monitoring.MonLabels.SIMPLE_NAME_CONVENTION");
	/**
	 * The scope naming conventions are eight fields, starting with SIMPLE_NAME_CONVENTION. Any
	 * list built from them needs all eight keys to resolve, because each is loaded separately.
	 */
	public final static String DEVICE_PATH_ORIGIN_CONVENTION 				= Msgi18n.getString("Monitoring.MonLabels.DEVICE_PATH_ORIGIN_CONVENTION");
	public final static String LINE_PATH_ORIGIN_CONVENTION 					= Msgi18n.getString("Monitoring.MonLabels.INE_PATH_ORIGIN_CONVENTION");
	public final static String PIPE_PATH_ORIGIN_CONVENTION 					= Msgi18n.getString("Monitoring.MonLabels.PIPE_PATH_ORIGIN_CONVENTION");
	/**
	 * The ONLY_ variants for device, line and pipe mirror the three PATH_ORIGIN variants. The
	 * DEVICE_AND_PIPE form that follows has no PATH_ORIGIN partner.
	 */
	public final static String ONLY_DEVICE_CONVENTION 						= Msgi18n.getString("Monitoring.MonLabels.ONLY_DEVICE_CONVENTION");
	public final static String ONLY_LINE_CONVENTION 						= Msgi18n.getString("Monitoring.MonLabels.ONLY_LINE_CONVENTION");
	public final static String ONLY_PIPE_CONVENTION 						= Msgi18n.getString("Monitoring.MonLabels.ONLY_PIPE_CONVENTION");
	public final static String DEVICE_AND_PIPE_CONVENTION					= Msgi18n.getString("Monitoring.MonLabels.DEVICE_AND_PIPE_CONVENTION");


	// BIM View Graph DisplayNames
	public final static String MA_NETENFORCERS_GRAPH_DISPLAY_NAME			= Msgi18n.getString("Monitoring.MonLabels.MA_NETENFORCERS_GRAPH_DISPLAY_NAME");
	/**
	 * The MA_ graph names cover ten element kinds. The DIST_ set below covers nine, with no
	 * conversations entry, so the two sets do not pair one for one.
	 */
	public final static String MA_LINES_GRAPH_DISPLAY_NAME					= Msgi18n.getString("Monitoring.MonLabels.MA_LINES_GRAPH_DISPLAY_NAME");
	public final static String MA_PIPES_GRAPH_DISPLAY_NAME					= Msgi18n.getString("Monitoring.MonLabels.MA_PIPES_GRAPH_DISPLAY_NAME");
	public final static String MA_VCS_GRAPH_DISPLAY_NAME					= Msgi18n.getString("Monitoring.MonLabels.MA_VCS_GRAPH_DISPLAY_NAME");
	public final static String MA_PROTOCOLS_GRAPH_DISPLAY_NAME				= Msgi18n.getString("Monitoring.MonLabels.MA_PROTOCOLS_GRAPH_DISPLAY_NAME");
	/**
	 * Hosts appear three times in each set, as all, internal and external. Each form has its own
	 * key, so the three can be worded independently.
	 */
	public final static String MA_HOSTS_GRAPH_DISPLAY_NAME					= Msgi18n.getString("Monitoring.MonLabels.MA_HOSTS_GRAPH_DISPLAY_NAME");
	public final static String MA_INTERNAL_HOSTS_GRAPH_DISPLAY_NAME			= Msgi18n.getString("Monitoring.MonLabels.MA_INTERNAL_HOSTS_GRAPH_DISPLAY_NAME");
	public final static String MA_EXTERNAL_HOSTS_GRAPH_DISPLAY_NAME			= Msgi18n.getString("Monitoring.MonLabels.MA_EXTERNAL_HOSTS_GRAPH_DISPLAY_NAME");
	public final static String MA_CONVERSATIONS_GRAPH_DISPLAY_NAME			= Msgi18n.getString("Monitoring.MonLabels.MA_CONVERSATIONS_GRAPH_DISPLAY_NAME");
	public final static String MA_SUBSCRIBERS_GRAPH_DISPLAY_NAME			= Msgi18n.getString("Monitoring.MonLabels.MA_SUBSCRIBERS_GRAPH_DISPLAY_NAME");
	
	/**
	 * The DIST_ names list the same element kinds in the same order as the MA_ names, apart from
	 * the conversations entry that only the MA_ set has.
	 */
	public final static String DIST_NETENFORCERS_GRAPH_DISPLAY_NAME 		= Msgi18n.getString("Monitoring.MonLabels.DIST_NETENFORCERS_GRAPH_DISPLAY_NAME");
	public final static String DIST_LINES_GRAPH_DISPLAY_NAME 				= Msgi18n.getString("Monitoring.MonLabels.DIST_LINES_GRAPH_DISPLAY_NAME");
	public final static String DIST_PIPES_GRAPH_DISPLAY_NAME 				= Msgi18n.getString("Monitoring.MonLabels.DIST_PIPES_GRAPH_DISPLAY_NAME");
	public final static String DIST_VCS_GRAPH_DISPLAY_NAME 					= Msgi18n.getString("Monitoring.MonLabels.DIST_VCS_GRAPH_DISPLAY_NAME");
	public final static String DIST_PROTOCOLS_GRAPH_DISPLAY_NAME 			= Msgi18n.getString("Monitoring.MonLabels.DIST_PROTOCOLS_GRAPH_DISPLAY_NAME");
	public final static String DIST_HOSTS_GRAPH_DISPLAY_NAME 				= Msgi18n.getString("Monitoring.MonLabels.DIST_HOSTS_GRAPH_DISPLAY_NAME");
	/**
	 * The internal and external host distribution names are separate keys, matching the split
	 * already used in the MA_ set.
	 */
	public final static String DIST_INTERNAL_HOSTS_GRAPH_DISPLAY_NAME 		= Msgi18n.getString("Monitoring.MonLabels.DIST_INTERNAL_HOSTS_GRAPH_DISPLAY_NAME");
	public final static String DIST_EXTERNAL_HOSTS_GRAPH_DISPLAY_NAME 		= Msgi18n.getString("Monitoring.MonLabels.DIST_EXTERNAL_HOSTS_GRAPH_DISPLAY_NAME");
	public final static String DIST_SUBSCRIBERS_GRAPH_DISPLAY_NAME 			= Msgi18n.getString("Monitoring.MonLabels.DIST_SUBSCRIBERS_GRAPH_DISPLAY_NAME");

	// BIM Statistics
	public final static String STATISTICS_GRAPH_DISPLAY_NAME				= Msgi18n.getString("Monitoring.MonLabels.STATISTICS_GRAPH_DISPLAY_NAME");

	//Websafe view titles
	public final static String WEBSAFE_TRAFFIC_GRAPH_DISPLAY_NAME			= Msgi18n.getString("Monitoring.MonLabels.WEBSAFE_TRAFFIC_GRAPH_DISPLAY_NAME");

	//Utilization view titles
	public final static String UTILIZATION_GRAPH_DISPLAY_NAME				= Msgi18n.getString("Monitoring.MonLabels.UTILIZATION_GRAPH_DISPLAY_NAME");

	//POP view titles
	public final static String DIST_PIPES_POP_GRAPH_DISPLAY_NAME			= Msgi18n.getString("Monitoring.MonLabels.DIST_PIPES_POP_GRAPH_DISPLAY_NAME");
	/**
	 * The POP names pair a DIST_..._POP_GRAPH name with a MOST_POP_... name for each of pipes, VCs
	 * and protocols. That gives six fields, all loaded independently.
	 */
	public final static String MOST_POP_PIPES_DISPLAY_NAME					= Msgi18n.getString("Monitoring.MonLabels.MOST_POP_PIPES_DISPLAY_NAME");
	public final static String DIST_VCS_POP_GRAPH_DISPLAY_NAME				= Msgi18n.getString("Monitoring.MonLabels.DIST_VCS_POP_GRAPH_DISPLAY_NAME");
	public final static String MOST_POP_VCS_DISPLAY_NAME					= Msgi18n.getString("Monitoring.MonLabels.MOST_POP_VCS_DISPLAY_NAME");
	public final static String DIST_PROTOCOLS_POP_GRAPH_DISPLAY_NAME		= Msgi18n.getString("Monitoring.MonLabels.DIST_PROTOCOLS_POP_GRAPH_DISPLAY_NAME");
	public final static String MOST_POP_PROTOCOLS_DISPLAY_NAME				= Msgi18n.getString("Monitoring.MonLabels.MOST_POP_PROTOCOLS_DISPLAY_NAME");
	
	/**
	 * Only protocols have AVRG_ popularity variants, so any averaged popularity graph can name
	 * protocols alone with the fields here.
	 */
	public final static String AVRG_DIST_PROTOCOLS_POP_GRAPH_DISPLAY_NAME	= Msgi18n.getString("Monitoring.MonLabels.AVRG_DIST_PROTOCOLS_POP_GRAPH_DISPLAY_NAME");
	public final static String AVRG_MOST_POP_PROTOCOLS_DISPLAY_NAME			= Msgi18n.getString("Monitoring.MonLabels.AVRG_MOST_POP_PROTOCOLS_DISPLAY_NAME");

	/**
	 * The declaration wraps onto the next line, but the key still matches the field name exactly.
	 */
	public final static String SERVICE_PLANS_SUBSCRIBERS_DISTRIBUTION_DISPLAY_NAME 
																			= Msgi18n.getString("Monitoring.MonLabels.SERVICE_PLANS_SUBSCRIBERS_DISTRIBUTION_DISPLAY_NAME");
	
	/**
	 * The most-active-subscribers name has a general form and, on the following fields, forms for
	 * daily and for monthly quota usage. The three keys differ only in their endings.
	 */
	public final static String SERVICE_PLANS_MOST_ACTIVE_SUBSCRIBERS_DISPLAY_NAME 
																			= Msgi18n.getString("Monitoring.MonLabels.SERVICE_PLANS_MOST_ACTIVE_SUBSCRIBERS_DISPLAY_NAME");
	/**
	 * The daily variant's key ends in BY_DAILY_QUOTA_USAGE, and the monthly variant's key differs
	 * only in that word. Both must exist in the message source for class initialization to
	 * complete normally.
	 */
	public final static String SERVICE_PLANS_MOST_ACTIVE_SUBSCRIBERS_BY_DAILY_QUOTA_USAGE
																			= Msgi18n.getString("Monitoring.MonLabels.SERVICE_PLANS_MOST_ACTIVE_SUBSCRIBERS_BY_DAILY_QUOTA_USAGE");
	public final static String SERVICE_PLANS_MOST_ACTIVE_SUBSCRIBERS_BY_MONTHLY_QUOTA_USAGE
																			= Msgi18n.getString("Monitoring.MonLabels.SERVICE_PLANS_MOST_ACTIVE_SUBSCRIBERS_BY_MONTHLY_QUOTA_USAGE");

	/**
	 * The general service-plans name is loaded separately from the popularity distribution name
	 * and the most-popular name declared after it.
	 */
	public final static String SERVICE_PLANS_DISPLAY_NAME 					= Msgi18n.getString("Monitoring.MonLabels.SERVICE_PLANS_DISPLAY_NAME");
	public final static String SERVICE_PLANS_POPULARITY_DISTRIBUTION_DISPLAY_NAME
																			= Msgi18n.getString("Monitoring.MonLabels.SERVICE_PLANS_POPULARITY_DISTRIBUTION_DISPLAY_NAME");
	public final static String MOST_POP_SERVICE_PLANS_DISPLAY_NAME 			= Msgi18n.getString("Monitoring.MonLabels.MOST_POP_SERVICE_PLANS_DISPLAY_NAME");
	/**
	 * The three service plan analysis names, for usage, volume and popularity, are looked up. The
	 * subscriber analysis names that follow are fixed literals instead.
	 */
	public final static String A_SERVICE_PLAN_USAGE_ANALYSIS_DISPLAY_NAME	= Msgi18n.getString("Monitoring.MonLabels.A_SERVICE_PLAN_USAGE_ANALYSIS_DISPLAY_NAME");
	public final static String A_SERVICE_PLAN_VOLUME_ANALYSIS_DISPLAY_NAME	= Msgi18n.getString("Monitoring.MonLabels.A_SERVICE_PLAN_VOLUME_ANALYSIS_DISPLAY_NAME");
	public final static String A_SERVICE_PLAN_POPULARITY_ANALYSIS_DISPLAY_NAME						
																			= Msgi18n.getString("Monitoring.MonLabels.A_SERVICE_PLAN_POPULARITY_ANALYSIS_DISPLAY_NAME");
	/**
	 * A fixed literal is a compile-time constant, so javac copies its text into every class that
	 * reads it. Editing this text takes effect only after those callers are recompiled, and the
	 * value never depends on Msgi18n.
	 */
	public final static String A_SUBSCRIBER_USAGE_ANALYSIS_DISPLAY_NAME		= "Subscriber Quota Usage Analysis";
	/**
	 * This holds the same characters as A_SUBSCRIBER_VOLUME_ANALYSIS_ISSUE_LBL. Java interns equal
	 * string literals, so the two fields refer to one String object and compare equal even with
	 * ==.
	 */
	public final static String A_SUBSCRIBER_VOLUME_ANALYSIS_DISPLAY_NAME	= "Subscriber Quota Volume Analysis";

	//AS view titles
	public final static String PERCENTILE_95_DISPLAY_NAME					= Msgi18n.getString("Monitoring.MonLabels.PERCENTILE_95_DISPLAY_NAME");
	/**
	 * The percentile display names are separate from the AS view titles earlier in the class. A
	 * graph's name and its view's title can be worded differently.
	 */
	public final static String PERCENTILE_BANDWIDTH_USAGE_DISPLAY_NAME		= Msgi18n.getString("Monitoring.MonLabels.PERCENTILE_BANDWIDTH_USAGE_DISPLAY_NAME");
	/**
	 * The key repeats the field name exactly, including the doubled suffix. Renaming either one
	 * alone changes which entry is fetched.
	 */
	public final static String PERCENTILE_PROTOCOLS_DISPLAY_NAME_DISPLAY_NAME= Msgi18n.getString("Monitoring.MonLabels.PERCENTILE_PROTOCOLS_DISPLAY_NAME_DISPLAY_NAME");

	//Asymmetry view 
	public final static String INTEGRATED_SERVICES_DISTRIBUTION_GRAPH_DISPLAY_NAME
															= Msgi18n.getString("Monitoring.MonLabels.INTEGRATED_SERVICES_DISTRIBUTION_GRAPH_DISPLAY_NAME");
	/**
	 * The integrated services distribution names are split over two lines. Each key still equals
	 * its field name after the prefix.
	 */
	public final static String INTEGRATED_SERVICE_SERVERS_DISTRIBUTION_GRAPH_DISPLAY_NAME
															= Msgi18n.getString("Monitoring.MonLabels.INTEGRATED_SERVICE_SERVERS_DISTRIBUTION_GRAPH_DISPLAY_NAME");
	public final static String MA_INTEGRATED_SERVICES_GRAPH_DISPLAY_NAME
															= Msgi18n.getString("Monitoring.MonLabels.MA_INTEGRATED_SERVICES_GRAPH_DISPLAY_NAME");
	/**
	 * The asymmetry group bandwidth name has its own key, separate from the ASY_ view titles, so
	 * graph and view wording stay independent.
	 */
	public final static String ASYMMETRY_GROUP_BANDWIDTH_DISTRIBUTION_GRAPH_DISPLAY_NAME
															= Msgi18n.getString("Monitoring.MonLabels.ASYMMETRY_GROUP_BANDWIDTH_DISTRIBUTION_GRAPH_DISPLAY_NAME");
	
	//Packets Statistics
	public final static String IN_PACKETS_STATISTICS_DISPLAY_NAME 		= Msgi18n.getString("Monitoring.MonLabels.IN_PACKETS_STATISTICS_DISPLAY_NAME");
	/**
	 * The in and out packet statistics names mirror the PACKETS_IN and PACKETS_OUT view titles,
	 * but they are distinct keys.
	 */
	public final static String OUT_PACKETS_STATISTICS_DISPLAY_NAME 		= Msgi18n.getString("Monitoring.MonLabels.OUT_PACKETS_STATISTICS_DISPLAY_NAME");
	
	//Domains view
	public final static String MA_DOMAIN_NAMES_GRAPH_DISPLAY_NAME 		= Msgi18n.getString("Monitoring.MonLabels.MA_DOMAIN_NAMES_GRAPH_DISPLAY_NAME");
	/**
	 * The two domain graph names differ only by NAMES in their keys. Both are looked up, so each
	 * needs its own entry.
	 */
	public final static String MA_DOMAIN_GRAPH_DISPLAY_NAME 		= Msgi18n.getString("Monitoring.MonLabels.MA_DOMAIN_GRAPH_DISPLAY_NAME");
	
	/**
	 * These graph names are fixed literals with no lookup. They read the same in every language
	 * and, as compile-time constants, are inlined into any class that uses them.
	 */
	public final static String TEST_BANDWIDTH_GRAPH_DISPLAY_NAME			= "DisplayName Test1 Graph";
	public final static String TEST_COMPLICATE_GRAPH_DISPLAY_NAME			= "DisplayName Test Complicate View Graph";
	public final static String TEST_BURST_GRAPH_DISPLAY_NAME			= "DisplayName Test Burst Graph";

	//Mobile - Spaces view 
	public final static String MA_CELLS_GRAPH_DISPLAY_NAME					= Msgi18n.getString("Monitoring.MonLabels.MA_CELLS_GRAPH_DISPLAY_NAME");
	/**
	 * The cell and sector graph names follow the MA_ and DIST_ pattern used for the other element
	 * kinds, giving four fields.
	 */
	public final static String MA_SECTORS_GRAPH_DISPLAY_NAME				= Msgi18n.getString("Monitoring.MonLabels.MA_SECTORS_GRAPH_DISPLAY_NAME");
	public final static String DIST_CELLS_GRAPH_DISPLAY_NAME				= Msgi18n.getString("Monitoring.MonLabels.DIST_CELLS_GRAPH_DISPLAY_NAME");
	public final static String DIST_SECTORS_GRAPH_DISPLAY_NAME				= Msgi18n.getString("Monitoring.MonLabels.DIST_SECTORS_GRAPH_DISPLAY_NAME");
	
	// Mobile - Voice view
	public final static String VOIP_MINUTES_OF_USE_GRAPH_DISPLAY_NAME		= Msgi18n.getString("Monitoring.MonLabels.VOIP_MINUTES_OF_USE_GRAPH_DISPLAY_NAME");
	// Mobile - Signaling view
	public final static String MOBILE_SESSION_SIGNALING_GRAPH_DISPLAY_NAME	= Msgi18n.getString("Monitoring.MonLabels.MOBILE_SESSION_SIGNALING_GRAPH_DISPLAY_NAME");
	// Mobile - Roaming OUT view
	public final static String MOBILE_ROAMING_OUT_VOLUME_GRAPH_DISPLAY_NAME	= Msgi18n.getString("Monitoring.MonLabels.MOBILE_ROAMING_OUT_VOLUME_GRAPH_DISPLAY_NAME");
	// Mobile - Service plans view
	public final static String MOBILE_SERVICE_PLANS_METRICS_GRAPH_DISPLAY_NAME
																			= Msgi18n.getString("Monitoring.MonLabels.MOBILE_SERVICE_PLANS_METRICS_GRAPH_DISPLAY_NAME");
	/**
	 * The service plan metrics and transits names are two keys, one for each of the two graphs in
	 * that view.
	 */
	public final static String MOBILE_SERVICE_PLANS_TRANSITS_GRAPH_DISPLAY_NAME
																			= Msgi18n.getString("Monitoring.MonLabels.MOBILE_SERVICE_PLANS_TRANSITS_GRAPH_DISPLAY_NAME");
	// Mobile - Top protocols view
	public final static String MOBILE_TOP_PROTOCOLS_GRAPH_DISPLAY_NAME		= Msgi18n.getString("Monitoring.MonLabels.MOBILE_TOP_PROTOCOLS_GRAPH_DISPLAY_NAME");
	// Mobile - Subscribers by volume view
	public final static String MOBILE_SUBS_VOLUME_PERCENTILES_GRAPH_DISPLAY_NAME
																			= Msgi18n.getString("Monitoring.MonLabels.MOBILE_SUBS_VOLUME_PERCENTILES_GRAPH_DISPLAY_NAME");
	// Mobile - Sessions by bitrate ranges view
	public final static String MOBILE_SESSIONS_BITRATE_RANGES_GRAPH_DISPLAY_NAME	
																			= Msgi18n.getString("Monitoring.MonLabels.MOBILE_SESSIONS_BITRATE_RANGES_GRAPH_DISPLAY_NAME");
	// Mobile - Sessions by duration ranges view
	public final static String MOBILE_SESSIONS_DURATION_RANGES_GRAPH_DISPLAY_NAME
																			= Msgi18n.getString("Monitoring.MonLabels.MOBILE_SESSIONS_DURATION_RANGES_GRAPH_DISPLAY_NAME");
	
	// Mobile - Network usage view
	public final static String MOBILE_NETWORK_USAGE_GRAPH_DISPLAY_NAME		= Msgi18n.getString("Monitoring.MonLabels.MOBILE_NETWORK_USAGE_GRAPH_DISPLAY_NAME");

	//AutoSystem
	public final static String MA_AUTOSYSTEM_NEXT_HOP_GRAPH_DISPLAY_NAME	= Msgi18n.getString("Monitoring.MonLabels.MA_AUTOSYSTEM_NEXT_HOP_GRAPH_DISPLAY_NAME");
	/**
	 * The autosystem names come as MA_ and DIST_ versions of next hop and destination, which makes
	 * four fields with four keys.
	 */
	public final static String MA_AUTOSYSTEM_DESTINATION_GRAPH_DISPLAY_NAME= Msgi18n.getString("Monitoring.MonLabels.MA_AUTOSYSTEM_DESTINATION_GRAPH_DISPLAY_NAME");
	public final static String DIST_AUTOSYSTEM_NEXT_HOP_GRAPH_DISPLAY_NAME	= Msgi18n.getString("Monitoring.MonLabels.DIST_AUTOSYSTEM_NEXT_HOP_GRAPH_DISPLAY_NAME");
	public final static String DIST_AUTOSYSTEM_DESTINATION_GRAPH_DISPLAY_NAME= Msgi18n.getString("Monitoring.MonLabels.DIST_AUTOSYSTEM_DESTINATION_GRAPH_DISPLAY_NAME");

	// Monitored Service Groups
	public final static String MA_MONITORED_SERVICE_GROUPS_GRAPH_DISPLAY_NAME
																			= Msgi18n.getString("Monitoring.MonLabels.MA_MONITORED_SERVICE_GROUPS_GRAPH_DISPLAY_NAME");
	/**
	 * The assignment sits on the line after the declaration with no indentation, but it is still a
	 * single statement initializing this field.
	 */
	public final static String DIST_MONITORED_SERVICE_GROUPS_GRAPH_DISPLAY_NAME
	= Msgi18n.getString("Monitoring.MonLabels.DIST_MONITORED_SERVICE_GROUPS_GRAPH_DISPLAY_NAME");

	// BIM View Tile Suggestions for suggestions tooltips
	public final static String STATISTICS_ISSUE_LBL							= Msgi18n.getString("Monitoring.MonLabels.STATISTICS_ISSUE_LBL");
	/**
	 * Each ISSUE_LBL field supplies a tooltip suggestion that parallels a graph name above. Hint
	 * and name are separate keys, so the message source needs an entry for each.
	 */
	public final static String NETENFORCERS_ISSUE_LBL						= Msgi18n.getString("Monitoring.MonLabels.NETENFORCERS_ISSUE_LBL");
	public final static String LINES_ISSUE_LBL								= Msgi18n.getString("Monitoring.MonLabels.LINES_ISSUE_LBL");
	public final static String PIPES_ISSUE_LBL								= Msgi18n.getString("Monitoring.MonLabels.PIPES_ISSUE_LBL");
	public final static String VCS_ISSUE_LBL								= Msgi18n.getString("Monitoring.MonLabels.VCS_ISSUE_LBL");
	public final static String PROTOCOLS_ISSUE_LBL							= Msgi18n.getString("Monitoring.MonLabels.PROTOCOLS_ISSUE_LBL");
	public final static String HOSTS_ISSUE_LBL								= Msgi18n.getString("Monitoring.MonLabels.HOSTS_ISSUE_LBL");
	/**
	 * The internal hosts, external hosts and conversations hints use the same key pattern as their
	 * neighbours despite the different alignment of the assignment.
	 */
	public final static String INTERNAL_HOSTS_ISSUE_LBL=			Msgi18n.getString("Monitoring.MonLabels.INTERNAL_HOSTS_ISSUE_LBL");
	public final static String EXTERNAL_HOSTS_ISSUE_LBL=			Msgi18n.getString("Monitoring.MonLabels.EXTERNAL_HOSTS_ISSUE_LBL");
	public final static String CONVERSATIONS_ISSUE_LBL=				Msgi18n.getString("Monitoring.MonLabels.CONVERSATIONS_ISSUE_LBL");
	public final static String SUBSCRIBERS_ISSUE_LBL						= Msgi18n.getString("Monitoring.MonLabels.SUBSCRIBERS_ISSUE_LBL");
	/**
	 * The field and its key share the same spelling of POPULARITIY. The lookup works only while
	 * both keep it, so a rename must change both places.
	 */
	public final static String PIPES_POPULARITIY_ISSUE_LBL					= Msgi18n.getString("Monitoring.MonLabels.PIPES_POPULARITIY_ISSUE_LBL");
	public final static String VCS_POPULARITIY_ISSUE_LBL					= Msgi18n.getString("Monitoring.MonLabels.VCS_POPULARITIY_ISSUE_LBL");
	public final static String PROTOCOLS_POPULARITIY_ISSUE_LBL				= Msgi18n.getString("Monitoring.MonLabels.PROTOCOLS_POPULARITIY_ISSUE_LBL");
	/**
	 * Only protocols have an average popularity hint, in line with the AVRG_ popularity graph
	 * names, which also cover protocols alone.
	 */
	public final static String AVERAGE_PROTOCOLS_POPULARITIY_ISSUE_LBL		= Msgi18n.getString("Monitoring.MonLabels.AVERAGE_PROTOCOLS_POPULARITIY_ISSUE_LBL");
	public final static String UTILIZATION_ISSUE_LBL						= Msgi18n.getString("Monitoring.MonLabels.UTILIZATION_ISSUE_LBL");

	/**
	 * The service plan hints come as six looked-up fields. The two subscriber analysis hints after
	 * them are literals.
	 */
	public final static String SERVICE_PLANS_ISSUE_LBL						= Msgi18n.getString("Monitoring.MonLabels.SERVICE_PLANS_ISSUE_LBL");
	public final static String SERVICE_PLANS_POPULARITY_ISSUE_LBL			= Msgi18n.getString("Monitoring.MonLabels.SERVICE_PLANS_POPULARITY_ISSUE_LBL");
	public final static String SERVICE_PLAN_SUBSCRIBERS_ISSUE_LBL			= Msgi18n.getString("Monitoring.MonLabels.SERVICE_PLAN_SUBSCRIBERS_ISSUE_LBL");
	/**
	 * The analysis hints for usage, volume and popularity mirror the three looked-up analysis
	 * display names declared earlier.
	 */
	public final static String A_SERVICE_PLAN_USAGE_ANALYSIS_ISSUE_LBL		= Msgi18n.getString("Monitoring.MonLabels.A_SERVICE_PLAN_USAGE_ANALYSIS_ISSUE_LBL");
	public final static String A_SERVICE_PLAN_VOLUME_ANALYSIS_ISSUE_LBL		= Msgi18n.getString("Monitoring.MonLabels.A_SERVICE_PLAN_VOLUME_ANALYSIS_ISSUE_LBL");
	public final static String A_SERVICE_PLAN_POPULARITY_ANALYSIS_ISSUE_LBL	= Msgi18n.getString("Monitoring.MonLabels.A_SERVICE_PLAN_POPULARITY_ANALYSIS_ISSUE_LBL");
	/**
	 * A literal, so it is identical in every language and inlined into callers. Its text matches
	 * A_SUBSCRIBER_USAGE_ANALYSIS_DISPLAY_NAME, and both fields refer to the same interned String.
	 */
	public final static String A_SUBSCRIBER_USAGE_ANALYSIS_ISSUE_LBL		= "Subscriber Quota Usage Analysis";
	/**
	 * Like the usage hint above, this shares its characters, and its interned String object, with
	 * the corresponding display name field.
	 */
	public final static String A_SUBSCRIBER_VOLUME_ANALYSIS_ISSUE_LBL		= "Subscriber Quota Volume Analysis";


	// AS View graph error messages
	public final static String PERCENTILE_BANDWIDTH_ISSUE_LBL				= Msgi18n.getString("Monitoring.MonLabels.PERCENTILE_BANDWIDTH_ISSUE_LBL");
	/**
	 * The key ends in 95_ISSUE_LBL without the PERCENTILE_ part of the field name. A search of the
	 * message source by field name will not find this entry.
	 */
	public final static String PERCENTILE_95_ISSUE_LBL						= Msgi18n.getString("Monitoring.MonLabels.95_ISSUE_LBL");
	public final static String PERCENTILE_PROTOCOLS_ISSUE_LBL				= Msgi18n.getString("Monitoring.MonLabels.PERCENTILE_PROTOCOLS_ISSUE_LBL");

	/**
	 * The integrated services and servers hints pair with the two integrated distribution graph
	 * names. Each pair uses separate keys.
	 */
	public final static String INTEGRATED_SERVICES_ISSUE_LBL				= Msgi18n.getString("Monitoring.MonLabels.INTEGRATED_SERVICES_ISSUE_LBL");
	public final static String INTEGRATED_SERVICE_SERVERS_ISSUE_LBL			= Msgi18n.getString("Monitoring.MonLabels.INTEGRATED_SERVICE_SERVERS_ISSUE_LBL");


	// Asymmetry view Tile Suggestions for suggestions tooltips
	public final static String ASYMMETRY_BANDWIDTH_ISSUE_LBL				= Msgi18n.getString("Monitoring.MonLabels.ASYMMETRY_BANDWIDTH_ISSUE_LBL");

	// Websafe View Tile Suggestions for suggestions tooltips
	public final static String WEBSAFE_TRAFFIC_ISSUE_LBL					= Msgi18n.getString("Monitoring.MonLabels.WEBSAFE_TRAFFIC_ISSUE_LBL");

	// user filter labels:
	public final static String HTTP_ISSUE_LBL			= Msgi18n.getString("Monitoring.MonLabels.HTTP_ISSUE_LBL");
	public final static String DOMAIN_ISSUE_LBL			= Msgi18n.getString("Monitoring.MonLabels.HTTPS_ISSUE_LBL");

	// Mobile View suggestions:
	public final static String CELLS_ISSUE_LBL					= Msgi18n.getString("Monitoring.MonLabels.CELLS_ISSUE_LBL");
	/**
	 * The cell and sector hints match the cell and sector graph names. The mobile hints that
	 * follow line up one for one with the mobile graph names declared earlier.
	 */
	public final static String SECTORS_ISSUE_LBL				= Msgi18n.getString("Monitoring.MonLabels.SECTORS_ISSUE_LBL");
	public final static String VOIP_MINUTES_OF_USE_ISSUE_LBL	= Msgi18n.getString("Monitoring.MonLabels.VOIP_MINUTES_OF_USE_ISSUE_LBL");
	public final static String MOBILE_SESSION_SIGNALING_ISSUE_LBL	
																= Msgi18n.getString("Monitoring.MonLabels.MOBILE_SESSION_SIGNALING_ISSUE_LBL");
	/**
	 * The roaming-out volume hint pairs with MOBILE_ROAMING_OUT_VOLUME_GRAPH_DISPLAY_NAME. Both
	 * keys share the ROAMING_OUT_VOLUME stem.
	 */
	public final static String MOBILE_ROAMING_OUT_VOLUME_ISSUE_LBL
																= Msgi18n.getString("Monitoring.MonLabels.MOBILE_ROAMING_OUT_VOLUME_ISSUE_LBL");
	public final static String MOBILE_SERVICE_PLANS_METRICS_ISSUE_LBL
																= Msgi18n.getString("Monitoring.MonLabels.MOBILE_SERVICE_PLANS_METRICS_ISSUE_LBL");
	public final static String MOBILE_SERVICE_PLANS_TRANSITS_ISSUE_LBL
																= Msgi18n.getString("Monitoring.MonLabels.MOBILE_SERVICE_PLANS_TRANSITS_ISSUE_LBL");
	/**
	 * The top protocols hint is the mobile counterpart of the general protocols hint. It is a
	 * separate key, so mobile wording can differ.
	 */
	public final static String MOBILE_TOP_PROTOCOLS_ISSUE_LBL	= Msgi18n.getString("Monitoring.MonLabels.MOBILE_TOP_PROTOCOLS_ISSUE_LBL");
	public final static String MOBILE_SUBS_VOLUME_PERCENTILES_ISSUE_LBL
																= Msgi18n.getString("Monitoring.MonLabels.MOBILE_SUBS_VOLUME_PERCENTILES_ISSUE_LBL");
	public final static String MOBILE_SESSIONS_BITRATE_RANGES_ISSUE_LBL
																= Msgi18n.getString("Monitoring.MonLabels.MOBILE_SESSIONS_BITRATE_RANGES_ISSUE_LBL");
	/**
	 * The duration-range hint mirrors the bitrate-range hint above it. Both correspond to the
	 * ranges graph names and subject types with the same stems.
	 */
	public final static String MOBILE_SESSIONS_DURATION_RANGES_ISSUE_LBL
																= Msgi18n.getString("Monitoring.MonLabels.MOBILE_SESSIONS_DURATION_RANGES_ISSUE_LBL");
	/**
	 * The network usage hint closes the mobile group and pairs with
	 * MOBILE_NETWORK_USAGE_GRAPH_DISPLAY_NAME.
	 */
	public final static String MOBILE_NETWORK_USAGE_ISSUE_LBL	= Msgi18n.getString("Monitoring.MonLabels.MOBILE_NETWORK_USAGE_ISSUE_LBL");

	// AutoSystem view Tile Suggestions for suggestions tooltips
	public final static String AUTOSYSTEM_NEXT_HOP_ISSUE_LBL				= Msgi18n.getString("Monitoring.MonLabels.AUTOSYSTEM_NEXT_HOP_ISSUE_LBL");
	/**
	 * The next-hop and destination hints cover the autosystem kinds. Unlike the graph names, there
	 * is no separate MA_ or DIST_ version of each hint.
	 */
	public final static String AUTOSYSTEM_DESTINATION_ISSUE_LBL				= Msgi18n.getString("Monitoring.MonLabels.AUTOSYSTEM_DESTINATION_ISSUE_LBL");

	// Monitored Service Groups
	public final static String MONITORED_SERVICE_GROUPS_ISSUE_LBL			= Msgi18n.getString("Monitoring.MonLabels.MONITORED_SERVICE_GROUPS_ISSUE_LBL");


	/**
	 * These four graph messages sit outside any group. Each is loaded independently like every
	 * other field.
	 */
	public final static String CLOSE_GRAPH_MSG = Msgi18n.getString("Monitoring.MonLabels.CLOSE_GRAPH_MSG");
	public final static String OUT_OF_MEMORY_MSG = Msgi18n.getString("Monitoring.MonLabels.OUT_OF_MEMORY_MSG");	
	public final static String PROBLEM_IN_GRAPH_MSG = Msgi18n.getString("Monitoring.MonLabels.PROBLEM_IN_GRAPH_MSG");
	/**
	 * The data-failure message is distinct from the later PROBLEM_FETCHING_DATA_GRAPH_LABEL, which
	 * uses its own key.
	 */
	public final static String GRAPH_DATA_FAILURE_MSG = Msgi18n.getString("Monitoring.MonLabels.GRAPH_DATA_FAILURE_MSG");

	/**
	 * The singular subject type names begin here. All but two have a plural _many counterpart in
	 * the block below: QUOTA_IN_SERVICE_PLAN_SUBJECT_TYPE and AUTO_SYSTEM_GENERAL_SUBJECT_TYPE
	 * have none.
	 */
	public final static String ENTERPRISE_SUBJECT_TYPE						= Msgi18n.getString("Monitoring.MonLabels.ENTERPRISE_SUBJECT_TYPE");
	public final static String NETENFORCER_SUBJECT_TYPE						= Msgi18n.getString("Monitoring.MonLabels.NETENFORCER_SUBJECT_TYPE");
	public final static String LINE_SUBJECT_TYPE							= Msgi18n.getString("Monitoring.MonLabels.LINE_SUBJECT_TYPE");
	public final static String PIPE_SUBJECT_TYPE							= Msgi18n.getString("Monitoring.MonLabels.PIPE_SUBJECT_TYPE");
	public final static String VC_SUBJECT_TYPE								= Msgi18n.getString("Monitoring.MonLabels.VC_SUBJECT_TYPE");
	public final static String PROTOCOL_SUBJECT_TYPE						= Msgi18n.getString("Monitoring.MonLabels.PROTOCOL_SUBJECT_TYPE");
	public final static String HOST_SUBJECT_TYPE							= Msgi18n.getString("Monitoring.MonLabels.HOST_SUBJECT_TYPE");
	/**
	 * The internal host, external host and conversation types use the same key pattern as their
	 * neighbours. Only the alignment of the assignment differs.
	 */
	public final static String INTERNAL_HOST_SUBJECT_TYPE=						Msgi18n.getString("Monitoring.MonLabels.INTERNAL_HOST_SUBJECT_TYPE");
	public final static String EXTERNAL_HOST_SUBJECT_TYPE=						Msgi18n.getString("Monitoring.MonLabels.EXTERNAL_HOST_SUBJECT_TYPE");
	public final static String CONVERSATION_SUBJECT_TYPE=							Msgi18n.getString("Monitoring.MonLabels.CONVERSATION_SUBJECT_TYPE");
	/**
	 * The combined internal and external conversation type has its own key, separate from the
	 * plain conversation type, so the two are never built from one another.
	 */
	public final static String CONVERSATION_INTERNAL_EXTERNAL_SUBJECT_TYPE=	Msgi18n.getString("Monitoring.MonLabels.CONVERSATION_INTERNAL_EXTERNAL_SUBJECT_TYPE");
	public final static String SUBSCRIBER_SUBJECT_TYPE						= Msgi18n.getString("Monitoring.MonLabels.SUBSCRIBER_SUBJECT_TYPE");
	public final static String SERVICE_PLAN_SUBJECT_TYPE					= Msgi18n.getString("Monitoring.MonLabels.SERVICE_PLAN_SUBJECT_TYPE");
	public final static String SERVICE_PLAN_SUBSCRIBER_SUBJECT_TYPE			= Msgi18n.getString("Monitoring.MonLabels.SERVICE_PLAN_SUBSCRIBER_SUBJECT_TYPE");
	/**
	 * This subject type has no plural counterpart in the _many block.
	 */
	public final static String QUOTA_IN_SERVICE_PLAN_SUBJECT_TYPE			= Msgi18n.getString("Monitoring.MonLabels.QUOTA_IN_SERVICE_PLAN_SUBJECT_TYPE");
	public final static String INTEGRATED_SRV_SUBJECT_TYPE					= Msgi18n.getString("Monitoring.MonLabels.INTEGRATED_SRV_SUBJECT_TYPE");
	public final static String INTEGRATED_SRV_SERVER_SUBJECT_TYPE			= Msgi18n.getString("Monitoring.MonLabels.INTEGRATED_SRV_SERVER_SUBJECT_TYPE");
	public final static String ASYMMETRY_SUBJECT_TYPE						= Msgi18n.getString("Monitoring.MonLabels.ASYMMETRY_SUBJECT_TYPE");
	public final static String DOMAIN_NAME_SUBJECT_TYPE						= Msgi18n.getString("Monitoring.MonLabels.DOMAIN_NAME_SUBJECT_TYPE");
	public final static String CELL_SUBJECT_TYPE							= Msgi18n.getString("Monitoring.MonLabels.CELL_SUBJECT_TYPE");
	public final static String SECTOR_SUBJECT_TYPE							= Msgi18n.getString("Monitoring.MonLabels.SECTOR_SUBJECT_TYPE");
	public final static String MOBILE_DEVICE_CATEGORY_SUBJECT_TYPE			= Msgi18n.getString("Monitoring.MonLabels.MOBILE_DEVICE_CATEGORY_SUBJECT_TYPE");
	public final static String MOBILE_LOCALIZATION_SUBJECT_TYPE				= Msgi18n.getString("Monitoring.MonLabels.MOBILE_LOCALIZATION_SUBJECT_TYPE");
	public final static String MOBILE_DEVICE_MODEL_SUBJECT_TYPE				= Msgi18n.getString("Monitoring.MonLabels.MOBILE_DEVICE_MODEL_SUBJECT_TYPE");
	/**
	 * The key omits the MOBILE_ prefix the field carries, and the plural version below does the
	 * same, so both are found in the message source without it.
	 */
	public final static String MOBILE_SUBSCRIBER_VOLUME_PERCENTILE_SUBJECT_TYPE
																			= Msgi18n.getString("Monitoring.MonLabels.SUBSCRIBER_VOLUME_PERCENTILE_SUBJECT_TYPE");
	public final static String MOBILE_SESSION_BITRATE_RANGE_SUBJECT_TYPE	= Msgi18n.getString("Monitoring.MonLabels.MOBILE_SESSION_BITRATE_RANGE_SUBJECT_TYPE");
	public final static String MOBILE_SESSION_DURATION_RANGE_SUBJECT_TYPE	= Msgi18n.getString("Monitoring.MonLabels.MOBILE_SESSION_DURATION_RANGE_SUBJECT_TYPE");

	/**
	 * Three autosystem subject types: next hop, destination and general. Only the first two have
	 * plural forms below.
	 */
	public final static String AUTO_SYSTEM_NEXT_HOP_SUBJECT_TYPE		= Msgi18n.getString("Monitoring.MonLabels.AUTO_SYSTEM_NEXT_HOP_SUBJECT_TYPE");
	public final static String AUTO_SYSTEM_DESTINATION_SUBJECT_TYPE		= Msgi18n.getString("Monitoring.MonLabels.AUTO_SYSTEM_DESTINATION_SUBJECT_TYPE");
	public final static String AUTO_SYSTEM_GENERAL_SUBJECT_TYPE			= Msgi18n.getString("Monitoring.MonLabels.AUTO_SYSTEM_GENERAL_SUBJECT_TYPE");
	
	public final static String MONITORED_SERVICE_GROUPS_SUBJECT_TYPE		= Msgi18n.getString("Monitoring.MonLabels.MONITORED_SERVICE_GROUPS_SUBJECT_TYPE");	

	/**
	 * The plural _many names start here, in the same order as the singulars. Each is its own key,
	 * so plurals can be worded freely in languages whose plural is not a simple suffix.
	 */
	public final static String ENTERPRISE_SUBJECT_TYPE_many					= Msgi18n.getString("Monitoring.MonLabels.ENTERPRISE_SUBJECT_TYPE_many");
	public final static String NETENFORCER_SUBJECT_TYPE_many				= Msgi18n.getString("Monitoring.MonLabels.NETENFORCER_SUBJECT_TYPE_many");
	public final static String LINE_SUBJECT_TYPE_many						= Msgi18n.getString("Monitoring.MonLabels.LINE_SUBJECT_TYPE_many");
	public final static String PIPE_SUBJECT_TYPE_many						= Msgi18n.getString("Monitoring.MonLabels.PIPE_SUBJECT_TYPE_many");
	public final static String VC_SUBJECT_TYPE_many							= Msgi18n.getString("Monitoring.MonLabels.VC_SUBJECT_TYPE_many");
	public final static String PROTOCOL_SUBJECT_TYPE_many					= Msgi18n.getString("Monitoring.MonLabels.PROTOCOL_SUBJECT_TYPE_many");
	public final static String HOST_SUBJECT_TYPE_many						= Msgi18n.getString("Monitoring.MonLabels.HOST_SUBJECT_TYPE_many");
	/**
	 * The internal and external host plurals follow the same one-to-one pattern with their
	 * singular fields.
	 */
	public final static String INTERNAL_HOST_SUBJECT_TYPE_many=					Msgi18n.getString("Monitoring.MonLabels.INTERNAL_HOST_SUBJECT_TYPE_many");
	public final static String EXTERNAL_HOST_SUBJECT_TYPE_many=					Msgi18n.getString("Monitoring.MonLabels.EXTERNAL_HOST_SUBJECT_TYPE_many");
	public final static String CONVERSATION_SUBJECT_TYPE_many=						Msgi18n.getString("Monitoring.MonLabels.CONVERSATION_SUBJECT_TYPE_many");
	/**
	 * The equals sign touches the call with no gap, but the line is an ordinary assignment like
	 * the rest.
	 */
	public final static String CONVERSATION_INTERNAL_EXTERNAL_SUBJECT_TYPE_many=Msgi18n.getString("Monitoring.MonLabels.CONVERSATION_INTERNAL_EXTERNAL_SUBJECT_TYPE_many");
	public final static String SUBSCRIBER_SUBJECT_TYPE_many					= Msgi18n.getString("Monitoring.MonLabels.SUBSCRIBER_SUBJECT_TYPE_many");
	public final static String SERVICE_PLAN_SUBJECT_TYPE_many				= Msgi18n.getString("Monitoring.MonLabels.SERVICE_PLAN_SUBJECT_TYPE_many");
	public final static String SERVICE_PLAN_SUBSCRIBER_SUBJECT_TYPE_many	= Msgi18n.getString("Monitoring.MonLabels.SERVICE_PLAN_SUBSCRIBER_SUBJECT_TYPE_many");
	public final static String INTEGRATED_SRV_SUBJECT_TYPE_many				= Msgi18n.getString("Monitoring.MonLabels.INTEGRATED_SRV_SUBJECT_TYPE_many");
	public final static String INTEGRATED_SRV_SERVER_SUBJECT_TYPE_many		= Msgi18n.getString("Monitoring.MonLabels.INTEGRATED_SRV_SERVER_SUBJECT_TYPE_many");
	public final static String ASYMMETRY_SUBJECT_TYPE_many					= Msgi18n.getString("Monitoring.MonLabels.ASYMMETRY_SUBJECT_TYPE_many");
	public final static String DOMAIN_NAME_SUBJECT_TYPE_many				= Msgi18n.getString("Monitoring.MonLabels.DOMAIN_NAME_SUBJECT_TYPE_many");
	public final static String CELL_SUBJECT_TYPE_many						= Msgi18n.getString("Monitoring.MonLabels.CELL_SUBJECT_TYPE_many");
	public final static String SECTOR_SUBJECT_TYPE_many						= Msgi18n.getString("Monitoring.MonLabels.SECTOR_SUBJECT_TYPE_many");
	public final static String MOBILE_DEVICE_CATEGORY_SUBJECT_TYPE_many		= Msgi18n.getString("Monitoring.MonLabels.MOBILE_DEVICE_CATEGORY_SUBJECT_TYPE_many");
	/**
	 * Every other _many field is looked up. This plural is a fixed literal, while its singular
	 * counterpart is looked up, so only this form stays the same in every language.
	 */
	public final static String MOBILE_LOCALIZATION_SUBJECT_TYPE_many		= "Localization Elements";
	public final static String MOBILE_DEVICE_MODEL_SUBJECT_TYPE_many		= Msgi18n.getString("Monitoring.MonLabels.MOBILE_DEVICE_MODEL_SUBJECT_TYPE_many");
	/**
	 * As with its singular form, the key drops the MOBILE_ part of the field name.
	 */
	public final static String MOBILE_SUBSCRIBER_VOLUME_PERCENTILE_SUBJECT_TYPE_many
																			= Msgi18n.getString("Monitoring.MonLabels.SUBSCRIBER_VOLUME_PERCENTILE_SUBJECT_TYPE_many");
	public final static String MOBILE_SESSION_BITRATE_RANGE_SUBJECT_TYPE_many
																			= Msgi18n.getString("Monitoring.MonLabels.MOBILE_SESSION_BITRATE_RANGE_SUBJECT_TYPE_many");
	public final static String MOBILE_SESSION_DURATION_RANGE_SUBJECT_TYPE_many
																			= Msgi18n.getString("Monitoring.MonLabels.MOBILE_SESSION_DURATION_RANGE_SUBJECT_TYPE_many");

	/**
	 * Plurals exist only for next hop and destination. Code that needs a plural for the general
	 * autosystem type has no field for it here.
	 */
	public final static String AUTO_SYSTEM_NEXT_HOP_SUBJECT_TYPE_many		= Msgi18n.getString("Monitoring.MonLabels.AUTO_SYSTEM_NEXT_HOP_SUBJECT_TYPE_many");
	public final static String AUTO_SYSTEM_DESTINATION_SUBJECT_TYPE_many	= Msgi18n.getString("Monitoring.MonLabels.AUTO_SYSTEM_DESTINATION_SUBJECT_TYPE_many");
	
	/**
	 * The plural for monitored service groups has its declaration split over two lines, like its
	 * singular graph names.
	 */
	public final static String MONITORED_SERVICE_GROUPS_SUBJECT_TYPE_many
																			= Msgi18n.getString("Monitoring.MonLabels.MONITORED_SERVICE_GROUPS_SUBJECT_TYPE_many");

	//User infotypes (only one subject type for that infotype)
	public final static String TOTAL_BANDWIDTH_USER_INFOTYPE				= Msgi18n.getString("Monitoring.MonLabels.TOTAL_BANDWIDTH_USER_INFOTYPE");
	/**
	 * These infotype labels parallel the view titles with the same stems, such as IN_BANDWIDTH,
	 * but are separate keys. A view's title and its data-type label can be worded differently.
	 */
	public final static String IN_BANDWIDTH_USER_INFOTYPE					= Msgi18n.getString("Monitoring.MonLabels.IN_BANDWIDTH_USER_INFOTYPE");
	public final static String OUT_BANDWIDTH_USER_INFOTYPE					= Msgi18n.getString("Monitoring.MonLabels.OUT_BANDWIDTH_USER_INFOTYPE");
	/**
	 * The live, new and dropped connection infotypes mirror the three connection view titles.
	 */
	public final static String LIVE_CONNS_USER_INFOTYPE						= Msgi18n.getString("Monitoring.MonLabels.LIVE_CONNS_USER_INFOTYPE");
	public final static String NEW_CONNS_USER_INFOTYPE						= Msgi18n.getString("Monitoring.MonLabels.NEW_CONNS_USER_INFOTYPE");
	public final static String DROPPED_CONNS_USER_INFOTYPE					= Msgi18n.getString("Monitoring.MonLabels.DROPPED_CONNS_USER_INFOTYPE");
	public final static String PERCENTILE_HOST_AVG_BANDWIDTH_USER_INFOTYPE	= Msgi18n.getString("Monitoring.MonLabels.PERCENTILE_HOST_AVG_BANDWIDTH_USER_INFOTYP");
	/**
	 * The subscriber percentile infotype uses its own field name as key, unlike the host
	 * percentile infotype declared just above it.
	 */
	public final static String PERCENTILE_SUB_AVG_BANDWIDTH_USER_INFOTYPE	= Msgi18n.getString("Monitoring.MonLabels.PERCENTILE_SUB_AVG_BANDWIDTH_USER_INFOTYPE");
	public final static String PERCENTILE_BANDWIDTH_USER_INFOTYPE			= Msgi18n.getString("Monitoring.MonLabels.PERCENTILE_BANDWIDTH_USER_INFOTYPE");
	/**
	 * The packet infotypes match the PACKETS_IN and PACKETS_OUT view titles in stem, but are
	 * loaded separately.
	 */
	public final static String PACKETS_IN_USER_INFOTYPE						= Msgi18n.getString("Monitoring.MonLabels.PACKETS_IN_USER_INFOTYPE");
	public final static String PACKETS_OUT_USER_INFOTYPE					= Msgi18n.getString("Monitoring.MonLabels.PACKETS_OUT_USER_INFOTYPE");
	public final static String INTERNAL_USERS_COUNT_USER_INFOTYPE			= Msgi18n.getString("Monitoring.MonLabels.INTERNAL_USERS_COUNT_USER_INFOTYPE");
	/**
	 * The instance count infotype has no view title with the same stem in this class.
	 */
	public final static String INSTANCES_COUNT_USER_INFOTYPE				= Msgi18n.getString("Monitoring.MonLabels.INSTANCES_COUNT_USER_INFOTYPE");
	public final static String PERCENTAGE_TOTAL_BANDWIDTH_USER_INFOTYPE		= Msgi18n.getString("Monitoring.MonLabels.PERCENTAGE_TOTAL_BANDWIDTH_USER_INFOTYPE");
	/**
	 * The quota infotypes come as USAGE and VOLUME pairs for total, in and out. The AVG_ fields
	 * below repeat those six, making twelve in all.
	 */
	public final static String TOTAL_QUOTA_USAGE_USER_INFOTYPE				= Msgi18n.getString("Monitoring.MonLabels.TOTAL_QUOTA_USAGE_USER_INFOTYPE");
	public final static String TOTAL_QUOTA_VOLUME_USER_INFOTYPE				= Msgi18n.getString("Monitoring.MonLabels.TOTAL_QUOTA_VOLUME_USER_INFOTYPE");
	public final static String IN_QUOTA_USAGE_USER_INFOTYPE					= Msgi18n.getString("Monitoring.MonLabels.IN_QUOTA_USAGE_USER_INFOTYPE");
	public final static String IN_QUOTA_VOLUME_USER_INFOTYPE				= Msgi18n.getString("Monitoring.MonLabels.IN_QUOTA_VOLUME_USER_INFOTYPE");
	public final static String OUT_QUOTA_USAGE_USER_INFOTYPE				= Msgi18n.getString("Monitoring.MonLabels.OUT_QUOTA_USAGE_USER_INFOTYPE");
	public final static String OUT_QUOTA_VOLUME_USER_INFOTYPE				= Msgi18n.getString("Monitoring.MonLabels.OUT_QUOTA_VOLUME_USER_INFOTYPE");
	/**
	 * The averaged quota infotypes follow the same total, in and out order as the AVG_ view
	 * titles.
	 */
	public final static String AVG_TOTAL_QUOTA_USAGE_USER_INFOTYPE			= Msgi18n.getString("Monitoring.MonLabels.AVG_TOTAL_QUOTA_USAGE_USER_INFOTYPE");
	public final static String AVG_TOTAL_QUOTA_VOLUME_USER_INFOTYPE			= Msgi18n.getString("Monitoring.MonLabels.AVG_TOTAL_QUOTA_VOLUME_USER_INFOTYPE");
	public final static String AVG_IN_QUOTA_USAGE_USER_INFOTYPE				= Msgi18n.getString("Monitoring.MonLabels.AVG_IN_QUOTA_USAGE_USER_INFOTYPE");
	public final static String AVG_IN_QUOTA_VOLUME_USER_INFOTYPE			= Msgi18n.getString("Monitoring.MonLabels.AVG_IN_QUOTA_VOLUME_USER_INFOTYPE");
	public final static String AVG_OUT_QUOTA_USAGE_USER_INFOTYPE			= Msgi18n.getString("Monitoring.MonLabels.AVG_OUT_QUOTA_USAGE_USER_INFOTYPE");
	public final static String AVG_OUT_QUOTA_VOLUME_USER_INFOTYPE			= Msgi18n.getString("Monitoring.MonLabels.AVG_OUT_QUOTA_VOLUME_USER_INFOTYPE");
	/**
	 * The active-subscriber infotypes cover the same three directions as the active-subscriber
	 * view titles. The first declaration wraps onto two lines.
	 */
	public final static String TOTAL_QUOTA_ACTIVE_SUBSCRIBERS_USER_INFOTYPE	
																			= Msgi18n.getString("Monitoring.MonLabels.TOTAL_QUOTA_ACTIVE_SUBSCRIBERS_USER_INFOTYPE");
	public final static String IN_QUOTA_ACTIVE_SUBSCRIBERS_USER_INFOTYPE	= Msgi18n.getString("Monitoring.MonLabels.IN_QUOTA_ACTIVE_SUBSCRIBERS_USER_INFOTYPE");
	public final static String OUT_QUOTA_ACTIVE_SUBSCRIBERS_USER_INFOTYPE	= Msgi18n.getString("Monitoring.MonLabels.OUT_QUOTA_ACTIVE_SUBSCRIBERS_USER_INFOTYPE");
	/**
	 * The registered subscribers infotype uses the same SP_ prefix as its view title.
	 */
	public final static String SP_REGISTERED_SUBSCRIBERS_USER_INFOTYPE		= Msgi18n.getString("Monitoring.MonLabels.SP_REGISTERED_SUBSCRIBERS_USER_INFOTYPE");

	// AS user infotypes
	public final static String ASY_IN_BANDWIDTH_USER_INFOTYPE 				= Msgi18n.getString("Monitoring.MonLabels.ASY_IN_BANDWIDTH_USER_INFOTYPE");
	/**
	 * The ASY_ infotypes mirror the three ASY_ view titles for in bandwidth, out bandwidth and
	 * sessions.
	 */
	public final static String ASY_OUT_BANDWIDTH_USER_INFOTYPE 				= Msgi18n.getString("Monitoring.MonLabels.ASY_OUT_BANDWIDTH_USER_INFOTYPE");
	public final static String ASY_SESSIONS_USER_INFOTYPE 					= Msgi18n.getString("Monitoring.MonLabels.ASY_SESSIONS_USER_INFOTYPE");

	// Websafe user infotypes
	public final static String WEBSAFE_INSPECTED_REQUESTS_USER_INFOTYPE		= Msgi18n.getString("Monitoring.MonLabels.WEBSAFE_INSPECTED_REQUESTS_USER_INFOTYPE");
	/**
	 * The websafe infotypes pair with the websafe view titles. A change to wording in one does not
	 * carry to the other.
	 */
	public final static String WEBSAFE_DROPPED_REQUESTS_USER_INFOTYPE		= Msgi18n.getString("Monitoring.MonLabels.WEBSAFE_DROPPED_REQUESTS_USER_INFOTYPE");

	// Local Breakout infotypes
	public final static String NUMBER_OF_HITS_USER_INFOTYPE=	Msgi18n.getString("Monitoring.MonLabels.NUMBER_OF_HITS_USER_INFOTYPE");
	/**
	 * The local breakout infotypes pair with the NUMBER_OF_HITS and NUMBER_OF_SUBSCRIBERS view
	 * titles, but they are different keys from those titles.
	 */
	public final static String NUMBER_OF_SUBSCRIBERS_USER_INFOTYPE=	Msgi18n.getString("Monitoring.MonLabels.NUMBER_OF_SUBSCRIBERS_USER_INFOTYPE");
	// VOIP
	public final static String TOTAL_CALLS_VOIP_MINUTES_OF_USE_USER_INFOTYPE=	Msgi18n.getString("Monitoring.MonLabels.TOTAL_CALLS_VOIP_MINUTES_OF_USE_USER_INFOTYPE");
	/**
	 * The in and out VOIP infotypes mirror the total one. All three keys differ only in their
	 * TOTAL_, IN_ or OUT_ start.
	 */
	public final static String IN_CALLS_VOIP_MINUTES_OF_USE_USER_INFOTYPE=		Msgi18n.getString("Monitoring.MonLabels.IN_CALLS_VOIP_MINUTES_OF_USE_USER_INFOTYPE");
	public final static String OUT_CALLS_VOIP_MINUTES_OF_USE_USER_INFOTYPE= 	Msgi18n.getString("Monitoring.MonLabels.OUT_CALLS_VOIP_MINUTES_OF_USE_USER_INFOTYPE");

	// Mobile infotypes
	public final static String MOBILE_NUM_OF_ACTIVE_SUBSCRIBERS_USER_INFOTYPE= 	Msgi18n.getString("Monitoring.MonLabels.MOBILE_NUM_OF_ACTIVE_SUBSCRIBERS_USER_INFOTYPE");
	/**
	 * The mobile signaling infotypes cover the same three metrics as the mobile signaling view
	 * titles, listed in a different order.
	 */
	public final static String MOBILE_NUM_OF_SIGNALING_EVENTS_USER_INFOTYPE= 	Msgi18n.getString("Monitoring.MonLabels.MOBILE_NUM_OF_SIGNALING_EVENTS_USER_INFOTYPE");
	public final static String MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER_USER_INFOTYPE=Msgi18n.getString("Monitoring.MonLabels.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER_USER_INFOTYPE");

	/**
	 * The six mobile volume infotypes run in the same order as the six mobile volume view titles.
	 */
	public final static String MOBILE_TOTAL_VOLUME_USER_INFOTYPE= 				Msgi18n.getString("Monitoring.MonLabels.MOBILE_TOTAL_VOLUME_USER_INFOTYPE");
	public final static String MOBILE_DOWNLINK_VOLUME_USER_INFOTYPE= 			Msgi18n.getString("Monitoring.MonLabels.MOBILE_DOWNLINK_VOLUME_USER_INFOTYPE");
	public final static String MOBILE_UPLINK_VOLUME_USER_INFOTYPE= 				Msgi18n.getString("Monitoring.MonLabels.MOBILE_UPLINK_VOLUME_USER_INFOTYPE");
	public final static String MOBILE_PERCENTAGE_TOTAL_VOLUME_USER_INFOTYPE= 	Msgi18n.getString("Monitoring.MonLabels.MOBILE_PERCENTAGE_TOTAL_VOLUME_USER_INFOTYPE");
	public final static String MOBILE_PERCENTAGE_DOWNLINK_VOLUME_USER_INFOTYPE= Msgi18n.getString("Monitoring.MonLabels.MOBILE_PERCENTAGE_DOWNLINK_VOLUME_USER_INFOTYPE");
	public final static String MOBILE_PERCENTAGE_UPLINK_VOLUME_USER_INFOTYPE= 	Msgi18n.getString("Monitoring.MonLabels.MOBILE_PERCENTAGE_UPLINK_VOLUME_USER_INFOTYPE");
	
	/**
	 * The session-count infotypes come in absolute and percentage forms, like their view titles.
	 */
	public final static String MOBILE_NUM_OF_SESSIONS_USER_INFOTYPE=			Msgi18n.getString("Monitoring.MonLabels.MOBILE_NUM_OF_SESSIONS_USER_INFOTYPE");
	public final static String MOBILE_PERCENTAGE_NUM_OF_SESSIONS_USER_INFOTYPE=	Msgi18n.getString("Monitoring.MonLabels.MOBILE_PERCENTAGE_NUM_OF_SESSIONS_USER_INFOTYPE");
	/**
	 * The key spells the middle of the name differently from the field name, so search the message
	 * source for MOBILE_NUM_OF_SERVICE_PLANS_TRANSITS_USER_INFOTYPE, not the field name.
	 */
	public final static String MOBILE_NUM_OF_SP_TRANSITS_USER_INFOTYPE= 		Msgi18n.getString("Monitoring.MonLabels.MOBILE_NUM_OF_SERVICE_PLANS_TRANSITS_USER_INFOTYPE");
	
	//Compsite Graphs' values modeification messages (and other general naming)
	public final static String TOTAL_VOLUME= 				Msgi18n.getString("Monitoring.MonLabels.TOTAL_VOLUME");
	public final static String IN_VOLUME= 					Msgi18n.getString("Monitoring.MonLabels.IN_VOLUME");
	public final static String OUT_VOLUME= 					Msgi18n.getString("Monitoring.MonLabels.OUT_VOLUME");
	/**
	 * The quota directions are total, in and out, matching the three directions used across the
	 * quota titles and infotypes.
	 */
	public final static String TOTAL_QUOTA_DIRECTION= 		Msgi18n.getString("Monitoring.MonLabels.TOTAL_QUOTA_DIRECTION");
	public final static String IN_QUOTA_DIRECTION= 			Msgi18n.getString("Monitoring.MonLabels.IN_QUOTA_DIRECTION");
	public final static String OUT_QUOTA_DIRECTION= 		Msgi18n.getString("Monitoring.MonLabels.OUT_QUOTA_DIRECTION");

	/**
	 * Five chart-style names, from line to pie, each looked up on its own. Any chart-style menu
	 * needs all five keys.
	 */
	public final static String LINE_CHART=Msgi18n.getString("Monitoring.MonLabels.LINE_CHART");
	public final static String STACKING_AREA_CHART=Msgi18n.getString("Monitoring.MonLabels.STACKING_AREA_CHART");
	public final static String BAR_CHART=Msgi18n.getString("Monitoring.MonLabels.BAR_CHART");
	public final static String STACK_BAR_CHART=Msgi18n.getString("Monitoring.MonLabels.STACK_BAR_CHART");
	public final static String PIE_CHART=Msgi18n.getString("Monitoring.MonLabels.PIE_CHART");


	/**
	 * Three name-unit labels, for device, line and pipe. These are the same three element kinds
	 * that the ONLY_ scope conventions cover.
	 */
	public final static String DEVICE_NAME_UNIT= Msgi18n.getString("Monitoring.MonLabels.DEVICE_NAME_UNIT");
	public final static String LINE_NAME_UNIT= Msgi18n.getString("Monitoring.MonLabels.LINE_NAME_UNIT");
	public final static String PIPE_NAME_UNIT= Msgi18n.getString("Monitoring.MonLabels.PIPE_NAME_UNIT");


	/**
	 * The group and includes words are standalone translated fragments, each loaded without any
	 * surrounding sentence for context.
	 */
	public final static String GROUP_STR= Msgi18n.getString("Monitoring.MonLabels.GROUP_STR");
	public final static String INCLUDES_STR= Msgi18n.getString("Monitoring.MonLabels.INCLUDES_STR");


	/**
	 * The bandwidth units group starts with a caption, followed by the Kbps, Mbps and Gbps labels.
	 */
	public final static String BANDWIDTH_UNITS= Msgi18n.getString("Monitoring.MonLabels.BANDWIDTH_UNITS");
	public final static String KBPS_UNIT= Msgi18n.getString("Monitoring.MonLabels.KBPS_UNIT");
	public final static String MBPS_UNIT= Msgi18n.getString("Monitoring.MonLabels.MBPS_UNIT");
	public final static String GBPS_UNIT= Msgi18n.getString("Monitoring.MonLabels.GBPS_UNIT");

	/**
	 * Packet, connection, plain number, per-second and percent units. Each is a separate key, so
	 * unit symbols can be localized one by one.
	 */
	public final static String PPS_UNIT= Msgi18n.getString("Monitoring.MonLabels.PPS_UNIT");
	public final static String CONPS_UNIT= Msgi18n.getString("Monitoring.MonLabels.CONPS_UNIT");
	public final static String NUMBER_UNIT= Msgi18n.getString("Monitoring.MonLabels.NUMBER_UNIT");
	public final static String NUMBER_PER_SEC_UNIT= Msgi18n.getString("Monitoring.MonLabels.NUMBER_PER_SEC_UNIT");
	public final static String PERCENT_UNIT= Msgi18n.getString("Monitoring.MonLabels.PERCENT_UNIT");

	/**
	 * A single looked-up word, kept apart from the unit groups around it.
	 */
	public final static String AUTOMATIC = Msgi18n.getString("Monitoring.MonLabels.AUTOMATIC");	

	/**
	 * The KB, MB and GB labels come in two sets: plain and _BYTES. That makes six keys, so the two
	 * spellings of each unit are translated independently.
	 */
	public final static String KB_UNIT= Msgi18n.getString("Monitoring.MonLabels.KB_UNIT"); 
	public final static String MB_UNIT= Msgi18n.getString("Monitoring.MonLabels.MB_UNIT");
	public final static String GB_UNIT= Msgi18n.getString("Monitoring.MonLabels.GB_UNIT");
	public final static String KB_UNIT_BYTES= Msgi18n.getString("Monitoring.MonLabels.KB_UNIT_BYTES"); 
	public final static String MB_UNIT_BYTES= Msgi18n.getString("Monitoring.MonLabels.MB_UNIT_BYTES");
	public final static String GB_UNIT_BYTES= Msgi18n.getString("Monitoring.MonLabels.GB_UNIT_BYTES");

	/**
	 * The export success and failure messages, plus two export captions, are four separate keys.
	 */
	public final static String EXPORT_SUCCESS = Msgi18n.getString("Monitoring.MonLabels.EXPORT_SUCCESS");
	public final static String EXPORT_FAILURE = Msgi18n.getString("Monitoring.MonLabels.EXPORT_FAILURE");
	public final static String EXPORT_LBL = Msgi18n.getString("Monitoring.MonLabels.EXPORT_LBL");
	public final static String EXPORT_TO_CLI_LBL = Msgi18n.getString("Monitoring.MonLabels.EXPORT_TO_CLI_LBL");
		
	/**
	 * The legend convention and legend captions are looked up. The percentile range legends that
	 * follow are literals.
	 */
	public final static String LEGEND_CONVENTION = Msgi18n.getString("Monitoring.MonLabels.LEGEND_CONVENTION");
	public final static String LEGEND = Msgi18n.getString("Monitoring.MonLabels.LEGEND");
	/**
	 * Six fixed range legends, each written as a lower bound and the upper bound 100, for example
	 * "75-100". As literals they are identical in every language and inlined into callers.
	 */
	public final static String LEGEND_PERCENTILES_95_100 = "95-100";
	public final static String LEGEND_PERCENTILES_90_100 = "90-100";
	public final static String LEGEND_PERCENTILES_75_100 = "75-100";
	public final static String LEGEND_PERCENTILES_50_100 = "50-100";
	public final static String LEGEND_PERCENTILES_10_100 = "10-100";
	public final static String LEGEND_PERCENTILES_5_100 = "5-100";
	/**
	 * Only this single-value 95 legend is translated. The range legends above are fixed text.
	 */
	public final static String LEGEND_PERCENTILES_95 = Msgi18n.getString("Monitoring.MonLabels.LEGEND_PERCENTILES_95");
	/**
	 * The host and subscriber in-group legends sit next to a general in-group legend, each with
	 * its own key.
	 */
	public final static String LEGEND_HOSTS_IN_GROUP = Msgi18n.getString("Monitoring.MonLabels.LEGEND_HOSTS_IN_GROUP");
	public final static String LEGEND_SUBSCRIBERS_IN_GROUP = Msgi18n.getString("Monitoring.MonLabels.LEGEND_SUBSCRIBERS_IN_GROUP");
	public final static String LEGEND_IN_GROUP = Msgi18n.getString("Monitoring.MonLabels.LEGEND_IN_GROUP");

	/**
	 * The number-of-hosts and number-of-subscribers captions are distinct from the
	 * NUMBER_OF_SUBSCRIBERS view title and infotype declared earlier.
	 */
	public final static String NUMBER_OF_HOSTS = Msgi18n.getString("Monitoring.MonLabels.NUMBER_OF_HOSTS");
	public final static String NUMBER_OF_SUBSCRIBERS = Msgi18n.getString("Monitoring.MonLabels.NUMBER_OF_SUBSCRIBERS");		
	
	/**
	 * The ready and opening status-line texts are two keys, so each state's wording is
	 * independent.
	 */
	public final static String STATUS_LINE_READY=	Msgi18n.getString("Monitoring.MonLabels.STATUS_LINE_READY");
	public final static String STATUS_LINE_OPENING=	Msgi18n.getString("Monitoring.MonLabels.STATUS_LINE_OPENING");

	/**
	 * Three level labels, from below minimum through regular to above 90 percent. The 90 is part
	 * of the key name, not a value supplied at run time.
	 */
	public final static String BELOW_MIN=	Msgi18n.getString("Monitoring.MonLabels.BELOW_MIN");
	public final static String REGULAR=		Msgi18n.getString("Monitoring.MonLabels.REGULAR");
	public final static String ABOVE_90_PERCENT=Msgi18n.getString("Monitoring.MonLabels.ABOVE_90_PERCENT");

	/**
	 * The traffic direction words are separate from the quota direction words declared earlier.
	 */
	public final static String IN_DIRECTION=				Msgi18n.getString("Monitoring.MonLabels.IN_DIRECTION");
	public final static String OUT_DIRECTION=				Msgi18n.getString("Monitoring.MonLabels.OUT_DIRECTION");
	public final static String TOTAL_DIRECTION=				Msgi18n.getString("Monitoring.MonLabels.TOTAL_DIRECTION");

	/**
	 * Max and min labels for each of the total, in and out directions: six fields whose keys
	 * differ only in direction and bound.
	 */
	public final static String TOTAL_MAX=					Msgi18n.getString("Monitoring.MonLabels.TOTAL_MAX");
	public final static String TOTAL_MIN=					Msgi18n.getString("Monitoring.MonLabels.TOTAL_MIN");
	public final static String IN_MAX=						Msgi18n.getString("Monitoring.MonLabels.IN_MAX");
	public final static String IN_MIN=						Msgi18n.getString("Monitoring.MonLabels.IN_MIN");
	public final static String OUT_MAX=						Msgi18n.getString("Monitoring.MonLabels.OUT_MAX");
	public final static String OUT_MIN=						Msgi18n.getString("Monitoring.MonLabels.OUT_MIN");

	/**
	 * OK, cancel and save captions are looked up here rather than taken from any shared dialog
	 * text, so they follow this class's message keys.
	 */
	public final static String OK= 							Msgi18n.getString("Monitoring.MonLabels.OK");
	public final static String CANCEL= 						Msgi18n.getString("Monitoring.MonLabels.CANCEL");
	public final static String SAVE=						Msgi18n.getString("Monitoring.MonLabels.SAVE");
	
	/**
	 * The editing action captions are all loaded independently, so one missing key affects class
	 * initialization for all of them.
	 */
	public final static String ADD=							Msgi18n.getString("Monitoring.MonLabels.ADD");
	public final static String EDIT=						Msgi18n.getString("Monitoring.MonLabels.EDIT");	
	public final static String REMOVE=						Msgi18n.getString("Monitoring.MonLabels.REMOVE");
	public final static String REMOVE_ALL=					Msgi18n.getString("Monitoring.MonLabels.REMOVE_ALL");
	public final static String FETCH=						Msgi18n.getString("Monitoring.MonLabels.FETCH");
	public final static String SELECT=						Msgi18n.getString("Monitoring.MonLabels.SELECT");
	
	/**
	 * Clear, clear-all, apply and close complete the button captions.
	 */
	public final static String CLEAR=						Msgi18n.getString("Monitoring.MonLabels.CLEAR");	
	public final static String CLEAR_ALL=					Msgi18n.getString("Monitoring.MonLabels.CLEAR_ALL");
	public final static String APPLY=						Msgi18n.getString("Monitoring.MonLabels.APPLY");
	public final static String CLOSE=						Msgi18n.getString("Monitoring.MonLabels.CLOSE");

	/**
	 * The menu captions form one group of twelve keys, each ending in _MENU, including the
	 * spelling used by PAST_MENU.
	 */
	public final static String CHART_STYLE_MENU=			Msgi18n.getString("Monitoring.MonLabels.CHART_STYLE_MENU");
	public final static String DISPLAY_MENU=				Msgi18n.getString("Monitoring.MonLabels.DISPLAY_MENU");
	public final static String DRILL_DOWN_MENU=				Msgi18n.getString("Monitoring.MonLabels.DRILL_DOWN_MENU");
	public final static String CUT_MENU=					Msgi18n.getString("Monitoring.MonLabels.CUT_MENU");
	public final static String COPY_MENU=					Msgi18n.getString("Monitoring.MonLabels.COPY_MENU");
	public final static String PAST_MENU=					Msgi18n.getString("Monitoring.MonLabels.PAST_MENU");
	public final static String DELETE_MENU=					Msgi18n.getString("Monitoring.MonLabels.DELETE_MENU");
	public final static String ACTIONS_MENU=				Msgi18n.getString("Monitoring.MonLabels.ACTIONS_MENU");
	public final static String ORDER_DISPLAY_BY_MENU=		Msgi18n.getString("Monitoring.MonLabels.ORDER_DISPLAY_BY_MENU");
	public final static String SHOW_DATA_BY_MENU=			Msgi18n.getString("Monitoring.MonLabels.SHOW_DATA_BY_MENU");
	public final static String GRAPHS_LIST_MENU=			Msgi18n.getString("Monitoring.MonLabels.GRAPHS_LIST_MENU");
	public final static String SHOW_CHART_VALUES_MENU=		Msgi18n.getString("Monitoring.MonLabels.SHOW_CHART_VALUES_MENU");

	/**
	 * Plural time units from seconds to years, seven keys. The singular hour, day and month forms
	 * are separate fields below.
	 */
	public final static String SECS=					Msgi18n.getString("Monitoring.MonLabels.SECS");
	public final static String MINS=					Msgi18n.getString("Monitoring.MonLabels.MINS");
	public final static String HOURS=					Msgi18n.getString("Monitoring.MonLabels.HOURS");
	public final static String DAYS=					Msgi18n.getString("Monitoring.MonLabels.DAYS");
	public final static String WEEKS=					Msgi18n.getString("Monitoring.MonLabels.WEEKS");
	public final static String MONTHS=					Msgi18n.getString("Monitoring.MonLabels.MONTHS");
	public final static String YEARS=					Msgi18n.getString("Monitoring.MonLabels.YEARS");
	

	/**
	 * Only hour, day and month have singular forms here.
	 */
	public final static String HOUR=					Msgi18n.getString("Monitoring.MonLabels.HOUR");
	public final static String DAY=						Msgi18n.getString("Monitoring.MonLabels.DAY");
	public final static String MONTH=					Msgi18n.getString("Monitoring.MonLabels.MONTH");
	

	/**
	 * A single bandwidth word, distinct from the BANDWIDTH_UNITS caption.
	 */
	public final static String BANDWIDTH_STR=			Msgi18n.getString("Monitoring.MonLabels.BANDWIDTH_STR");
	
	/**
	 * These graph-scope phrases are short fragments, each translated without the words around it.
	 */
	public final static String GRAPH_INDICATIONS=		Msgi18n.getString("Monitoring.MonLabels.GRAPH_INDICATIONS");
	public final static String SCOPE_OF_GRAPH_IS=		Msgi18n.getString("Monitoring.MonLabels.SCOPE_OF_GRAPH_IS");
	public final static String GROUP_NAME=				Msgi18n.getString("Monitoring.MonLabels.GROUP_NAME");
	public final static String GRAPH_ELEMENTS_STR=		Msgi18n.getString("Monitoring.MonLabels.GRAPH_ELEMENTS_STR");
	public final static String GROUP_SCOPE=				Msgi18n.getString("Monitoring.MonLabels.GROUP_SCOPE");
	public final static String SELECT_THE=				Msgi18n.getString("Monitoring.MonLabels.SELECT_THE");
	public final static String INCLUDED_IN_GRAPH=		Msgi18n.getString("Monitoring.MonLabels.INCLUDED_IN_GRAPH");
	public final static String INCLUDED_IN_GROUP=		Msgi18n.getString("Monitoring.MonLabels.INCLUDED_IN_GROUP");
	public final static String INCLUDED_IN=				Msgi18n.getString("Monitoring.MonLabels.INCLUDED_IN");
	
	/**
	 * The min and max captions are separate from the directional TOTAL_MAX and related fields
	 * declared earlier.
	 */
	public final static String MIN=								Msgi18n.getString("Monitoring.MonLabels.MIN");
	public final static String MAX=								Msgi18n.getString("Monitoring.MonLabels.MAX");
	public final static String EMAIL_ADDRESS=					Msgi18n.getString("Monitoring.MonLabels.EMAIL_ADDRESS");
	
	/**
	 * The add and edit email address captions are two keys, one for each dialog mode.
	 */
	public final static String ADD_EMAIL_ADDRESS=				Msgi18n.getString("Monitoring.MonLabels.ADD_EMAIL_ADDRESS");
	public final static String EDIT_EMAIL_ADDRESS=				Msgi18n.getString("Monitoring.MonLabels.EDIT_EMAIL_ADDRESS");	
	/**
	 * Section captions for a settings dialog. Each has its own key, including DEFAULT_DATA_TYPE at
	 * the end.
	 */
	public final static String GENERAL=							Msgi18n.getString("Monitoring.MonLabels.GENERAL");	
	public final static String DATE_TIME_RANGE=					Msgi18n.getString("Monitoring.MonLabels.DATE_TIME_RANGE");	
	public final static String DATA_DISPLAY=					Msgi18n.getString("Monitoring.MonLabels.DATA_DISPLAY");	
	public final static String SHOW_DATA_BY=					Msgi18n.getString("Monitoring.MonLabels.SHOW_DATA_BY");	
	public final static String DEFAULT_DATA_TYPE=				Msgi18n.getString("Monitoring.MonLabels.DEFAULT_DATA_TYPE");
		
		
		
	/**
	 * Rate and volume are the two data kinds. Name, date and time follow as column-style captions.
	 */
	public final static String RATE=							Msgi18n.getString("Monitoring.MonLabels.RATE");
	public final static String VOLUME=							Msgi18n.getString("Monitoring.MonLabels.VOLUME");
	public final static String NAME=							Msgi18n.getString("Monitoring.MonLabels.NAME");	
	public final static String DATE_STR=						Msgi18n.getString("Monitoring.MonLabels.DATE_STR");	
	public final static String TIME_STR=						Msgi18n.getString("Monitoring.MonLabels.TIME_STR");

	/**
	 * The typical-graph captions include day and week types and full or specific scope, each
	 * loaded independently.
	 */
	public final static String TYPICAL_GRAPH_DEFINITION=	Msgi18n.getString("Monitoring.MonLabels.TYPICAL_GRAPH_DEFINITION");
	public final static String TYPICAL_TIME=				Msgi18n.getString("Monitoring.MonLabels.TYPICAL_TIME");
	public final static String GRAPH_TYPE=					Msgi18n.getString("Monitoring.MonLabels.GRAPH_TYPE");
	public final static String TIME_SCOPE=					Msgi18n.getString("Monitoring.MonLabels.TIME_SCOPE");
	public final static String TYPICAL_DAY_TYPE=			Msgi18n.getString("Monitoring.MonLabels.TYPICAL_DAY_TYPE");
	public final static String TYPICAL_WEEK_TYPE=			Msgi18n.getString("Monitoring.MonLabels.TYPICAL_WEEK_TYPE");
	public final static String FULL_SCOPE=					Msgi18n.getString("Monitoring.MonLabels.FULL_SCOPE");
	public final static String SPECIFIC_SCOPE=				Msgi18n.getString("Monitoring.MonLabels.SPECIFIC_SCOPE");
	/**
	 * The monthly and daily captions are distinct from the MONTHLY_QUOTA and DAILY_QUOTA fields
	 * near the end of the class.
	 */
	public final static String MONTHLY=						Msgi18n.getString("Monitoring.MonLabels.MONTHLY");
	public final static String DAILY=						Msgi18n.getString("Monitoring.MonLabels.DAILY");

	/**
	 * The simple quota and simple percentiles labels are two separate keys.
	 */
	public final static String SIMPLE_QUOTA_LBL=				Msgi18n.getString("Monitoring.MonLabels.SIMPLE_QUOTA_LBL");
	public final static String SIMPLE_PERCENTILES_LBL=			Msgi18n.getString("Monitoring.MonLabels.SIMPLE_PERCENTILES_LBL");

	/**
	 * These view and update toggles come in pairs: chart and table view, stop and restart update,
	 * full and regular screen. Each state of a pair has its own key.
	 */
	public final static String CHART_VIEW=					Msgi18n.getString("Monitoring.MonLabels.CHART_VIEW");
	public final static String TABLE_VIEW=					Msgi18n.getString("Monitoring.MonLabels.TABLE_VIEW");
	public final static String STOP_UPDATE=					Msgi18n.getString("Monitoring.MonLabels.STOP_UPDATE");
	public final static String RESTART_UPDATE=				Msgi18n.getString("Monitoring.MonLabels.RESTART_UPDATE");
	public final static String FULL_SCREEN=					Msgi18n.getString("Monitoring.MonLabels.FULL_SCREEN");
	public final static String REGULAR_SCREEN=				Msgi18n.getString("Monitoring.MonLabels.REGULAR_SCREEN");

	/**
	 * A single looked-up caption for unknown values.
	 */
	public final static String UNKNOWN_LBL=					Msgi18n.getString("Monitoring.MonLabels.UNKNOWN_LBL");

	
	/**
	 * Short connecting words, each translated in isolation with no surrounding sentence to give
	 * context.
	 */
	public final static String PATH= Msgi18n.getString("Monitoring.MonLabels.PATH");
	public final static String FOR= Msgi18n.getString("Monitoring.MonLabels.FOR");
	public final static String ON= Msgi18n.getString("Monitoring.MonLabels.ON");
	public final static String INTO=					Msgi18n.getString("Monitoring.MonLabels.INTO");

	/**
	 * Table and chart captions such as levels, total column and percent of max, each with its own
	 * key.
	 */
	public final static String LEVELS_STR=				Msgi18n.getString("Monitoring.MonLabels.LEVELS_STR");
	public final static String TOTAL_COLUMN_TITLE=				Msgi18n.getString("Monitoring.MonLabels.TOTAL_COLUMN_TITLE");	
	public final static String PERCENT_OF_MAX=				Msgi18n.getString("Monitoring.MonLabels.PERCENT_OF_MAX");
	public final static String DATA_TYPES=				Msgi18n.getString("Monitoring.MonLabels.DATA_TYPES");
	public final static String HIDDEN=				Msgi18n.getString("Monitoring.MonLabels.HIDDEN");
	public final static String TABLE_TIME=	Msgi18n.getString("Monitoring.MonLabels.TABLE_TIME");
	

	/**
	 * The data-setting captions use keys matching their field names, ending with OPEN_GRAPH_ON.
	 */
	public final static String DEFAULT_DATA= 	Msgi18n.getString("Monitoring.MonLabels.DEFAULT_DATA");
	public final static String DATA_STRUCTURE= 	Msgi18n.getString("Monitoring.MonLabels.DATA_STRUCTURE");
	public final static String DATA_WHOLE_PERIOD=Msgi18n.getString("Monitoring.MonLabels.DATA_WHOLE_PERIOD");
	public final static String DATA_OVERTIME= 	Msgi18n.getString("Monitoring.MonLabels.DATA_OVERTIME");
	public final static String DATA_MODE= 		Msgi18n.getString("Monitoring.MonLabels.DATA_MODE");
	public final static String OPEN_GRAPH_ON = 		Msgi18n.getString("Monitoring.MonLabels.OPEN_GRAPH_ON");
	
	// AddEditHostDialog
	public final static String ADD_HOST_ITEM_TITLE = Msgi18n.getString("Monitoring.MonLabels.ADD_HOST_ITEM_TITLE");
	public final static String EDIT_HOST_ITEM_TITLE = Msgi18n.getString("Monitoring.MonLabels.EDIT_HOST_ITEM_TITLE");
	public final static String ITEM = Msgi18n.getString("Monitoring.MonLabels.ITEM");
	public final static String TYPE = Msgi18n.getString("Monitoring.MonLabels.TYPE");	
	public final static String AVAILABLE = Msgi18n.getString("Monitoring.MonLabels.AVAILABLE");
	public final static String SELECTED = Msgi18n.getString("Monitoring.MonLabels.SELECTED");
	public final static String DATE_MODIFIED = Msgi18n.getString("Monitoring.MonLabels.DATE_MODIFIED");
	
	// select subscriber scope
	public final static String DISPLAY = 			Msgi18n.getString("Monitoring.MonLabels.DISPLAY");
	public final static String DISPLAY_ALL_SUBJECTS_IN_SCOPE_PART_1 = Msgi18n.getString("Monitoring.MonLabels.DISPLAY_ALL_SUBJECTS_IN_SCOPE_PART_1");
	public final static String DISPLAY_ALL_SUBJECTS_IN_SCOPE_PART_2 = Msgi18n.getString("Monitoring.MonLabels.DISPLAY_ALL_SUBJECTS_IN_SCOPE_PART_2");
	public final static String DOES_NOT_EXIST = Msgi18n.getString("Monitoring.MonLabels.DOES_NOT_EXIST");
	public final static String PLEASE_SELECT_SPECIFIC_TYPE_ONLY_PART_1 = Msgi18n.getString("Monitoring.MonLabels.PLEASE_SELECT_SPECIFIC_TYPE_ONLY_PART_1");
	public final static String PLEASE_SELECT_SPECIFIC_TYPE_ONLY_PART_2 = Msgi18n.getString("Monitoring.MonLabels.PLEASE_SELECT_SPECIFIC_TYPE_ONLY_PART_2");
	/**
	 * The display and fetch by prefix captions use distinct keys, so the two actions can be worded
	 * differently.
	 */
	public final static String DISPLAY_SUBSCRIBERS_WITH_PREFIX = Msgi18n.getString("Monitoring.MonLabels.DISPLAY_SUBSCRIBERS_WITH_PREFIX");
	public final static String FETCH_SUBSCRIBERS_WITH_PREFIX = Msgi18n.getString("Monitoring.MonLabels.FETCH_SUBSCRIBERS_WITH_PREFIX");
	public final static String DISPLAY_PREVIOUS_SUBSCRIBERS = Msgi18n.getString("Monitoring.MonLabels.DISPLAY_PREVIOUS_SUBSCRIBERS");
	public final static String DISPLAY_NEXT_SUBSCRIBERS = Msgi18n.getString("Monitoring.MonLabels.DISPLAY_NEXT_SUBSCRIBERS");
	public final static String SUPPLY_SELECTED_SUBSCRIBERS = Msgi18n.getString("Monitoring.MonLabels.SUPPLY_SELECTED_SUBSCRIBERS");
	/**
	 * The add and edit subscriber item captions mirror the add and edit host titles, but under
	 * their own keys.
	 */
	public final static String ADD_SUBSCRIBER_ITEM = Msgi18n.getString("Monitoring.MonLabels.ADD_SUBSCRIBER_ITEM");
	public final static String EDIT_SUBSCRIBER_ITEM = Msgi18n.getString("Monitoring.MonLabels.EDIT_SUBSCRIBER_ITEM");
	public final static String MOST_ACTIVE =		Msgi18n.getString("Monitoring.MonLabels.MOST_ACTIVE");
	/**
	 * The key ends in OVER_TIME with an underscore, unlike the field name, so search the message
	 * source by the key.
	 */
	public final static String OVERTIME = 			Msgi18n.getString("Monitoring.MonLabels.OVER_TIME");
	public final static String DISTRIBUTION = 		Msgi18n.getString("Monitoring.MonLabels.DISTRIBUTION");
	
	// AddAutoSystem dlg
	public final static String ADD_AUTO_SYSTEM_ITEM_TITLE = Msgi18n.getString("Monitoring.MonLabels.ADD_AUTO_SYSTEM_ITEM_TITLE");	
	public final static String SPECIFIC = Msgi18n.getString("Monitoring.MonLabels.SPECIFIC");
	
	/**
	 * Proportion, graph and selection captions are standalone words, each loaded separately.
	 */
	public final static String PROPORTION=							Msgi18n.getString("Monitoring.MonLabels.PROPORTION");
	public final static String GRAPH=								Msgi18n.getString("Monitoring.MonLabels.GRAPH");
	public final static String SELECTION=							Msgi18n.getString("Monitoring.MonLabels.SELECTION");
	public final static String MOST_ACTIVE_SUBSCRIBERS_FOR_SERVICE_PLAN
																	= Msgi18n.getString("Monitoring.MonLabels.MOST_ACTIVE_SUBSCRIBERS_FOR_SERVICE_PLAN");
	public final static String SCOPE_LIMITS=						Msgi18n.getString("Monitoring.MonLabels.SCOPE_LIMITS");
	/**
	 * Two limit-scope messages are each split into PART_1 and PART_2. Whatever joins a pair
	 * depends on both keys of that pair existing.
	 */
	public final static String LIMIT_SCOPE_SO_AND_SO_FURTHER_TO_PART_1=Msgi18n.getString("Monitoring.MonLabels.LIMIT_SCOPE_SO_AND_SO_FURTHER_TO_PART_1");
	public final static String LIMIT_SCOPE_SO_AND_SO_FURTHER_TO_PART_2=Msgi18n.getString("Monitoring.MonLabels.LIMIT_SCOPE_SO_AND_SO_FURTHER_TO_PART_2");
	public final static String SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_1=Msgi18n.getString("Monitoring.MonLabels.SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_1");
	public final static String SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_2=Msgi18n.getString("Monitoring.MonLabels.SELECT_SCOPE_LIMITERS_FOR_SO_AND_SO_TYPE_THEN_TRY_AGAIN_PART_2");
	/**
	 * Internal, external and autosystem selection prompts are separate keys, so each kind of scope
	 * limiter has its own wording.
	 */
	public final static String SELECT_INTERNAL_SCOPE_LIMITERS=		Msgi18n.getString("Monitoring.MonLabels.SELECT_INTERNAL_SCOPE_LIMITERS");
	public final static String SELECT_EXTERNAL_SCOPE_LIMITERS=		Msgi18n.getString("Monitoring.MonLabels.SELECT_EXTERNAL_SCOPE_LIMITERS");
	public final static String SELECT_AUTO_SYSTEM_ITEMS=			Msgi18n.getString("Monitoring.MonLabels.SELECT_AUTO_SYSTEM_ITEMS");
	
	public final static String SELECT_SCOPE_LIMITERS=				Msgi18n.getString("Monitoring.MonLabels.SELECT_SCOPE_LIMITERS");
	public final static String COULD_NOT_OPEN_DIALOG=				Msgi18n.getString("Monitoring.MonLabels.COULD_NOT_OPEN_DIALOG");
	/**
	 * The indicate and please-indicate days-and-hours captions are two separate keys.
	 */
	public final static String INDICATE_DAYS_AND_HOURS	=			Msgi18n.getString("Monitoring.MonLabels.INDICATE_DAYS_AND_HOURS");
	public final static String PLEASE_INDICATE_DAYS_AND_HOURS=		Msgi18n.getString("Monitoring.MonLabels.PLEASE_INDICATE_DAYS_AND_HOURS");
	
	/**
	 * Day names run from Sunday to Saturday in declaration order. The order here carries no
	 * meaning at run time, because each field is reached by name.
	 */
	public final static String DAY_NAME_SUNDAY	=								Msgi18n.getString("Monitoring.MonLabels.DAY_NAME_SUNDAY");
	public final static String DAY_NAME_MONDAY	=								Msgi18n.getString("Monitoring.MonLabels.DAY_NAME_MONDAY");
	public final static String DAY_NAME_TUESDAY	=								Msgi18n.getString("Monitoring.MonLabels.DAY_NAME_TUESDAY");
	public final static String DAY_NAME_WEDNESDAY	=								Msgi18n.getString("Monitoring.MonLabels.DAY_NAME_WEDNESDAY");
	public final static String DAY_NAME_THURSDAY	=							Msgi18n.getString("Monitoring.MonLabels.DAY_NAME_THURSDAY");
	public final static String DAY_NAME_FRIDAY	=								Msgi18n.getString("Monitoring.MonLabels.DAY_NAME_FRIDAY");
	public final static String DAY_NAME_SATURDAY	=							Msgi18n.getString("Monitoring.MonLabels.DAY_NAME_SATURDAY");

	/**
	 * Three date-range captions for last, in range and for, each loaded separately.
	 */
	public final static String SHOW_DATA_FOR_LAST					=			Msgi18n.getString("Monitoring.MonLabels.SHOW_DATA_FOR_LAST");
	public final static String SHOW_DATA_IN_RANGE					=			Msgi18n.getString("Monitoring.MonLabels.SHOW_DATA_IN_RANGE");
	public final static String SHOW_DATA_FOR								=		Msgi18n.getString("Monitoring.MonLabels.SHOW_DATA_FOR");
	
	/**
	 * Quota period, validation problem and limits are standalone captions.
	 */
	public final static String QUOTA_PERIOD						=				Msgi18n.getString("Monitoring.MonLabels.QUOTA_PERIOD");
	public final static String VALIDATION_PROBLEM		=				Msgi18n.getString("Monitoring.MonLabels.VALIDATION_PROBLEM");
	public final static String LIMITS										=					Msgi18n.getString("Monitoring.MonLabels.LIMITS");
	
	/**
	 * Two display-mode captions, for on mouse-over and all the time.
	 */
	public final static String ON_MOUSE_OVER=				Msgi18n.getString("Monitoring.MonLabels.ON_MOUSE_OVER");
	public final static String ALL_THE_TIME=				Msgi18n.getString("Monitoring.MonLabels.ALL_THE_TIME");
	
	/**
	 * A single service type caption.
	 */
	public final static String SERVICE_TYPE												 =				Msgi18n.getString("Monitoring.MonLabels.SERVICE_TYPE");
	
	// Automatic update
	public final static String AUTOMATIC_UPDATE										=					Msgi18n.getString("Monitoring.MonLabels.AUTOMATIC_UPDATE");
	public final static String DO_YOU_WANT_TO_START_AUTOMATIC_UPDATE	=					Msgi18n.getString("Monitoring.MonLabels.DO_YOU_WANT_TO_START_AUTOMATIC_UPDATE");
	
	// MonDateRangeDlg
	public final static String ENDING_AT_REPORT_GENERATION_TIME			=				Msgi18n.getString("Monitoring.MonLabels.MonDateRangeDlg.ENDING_AT_REPORT_GENERATION_TIME");
	public final static String ENDING_AT_MIDNIGHT_AT				=					Msgi18n.getString("Monitoring.MonLabels.MonDateRangeDlg.ENDING_AT_MIDNIGHT_AT");
	public final static String SHOW_IN_HOURS								=				Msgi18n.getString("Monitoring.MonLabels.MonDateRangeDlg.SHOW_IN_HOURS");
	public final static String ENDING_PRIOR_TO_REPORT_GENERATION_TIME	=					Msgi18n.getString("Monitoring.MonLabels.MonDateRangeDlg.ENDING_PRIOR_TO_REPORT_GENERATION_TIME");
	/**
	 * The keys mark this field and the next as the PREFIX and SUFFIX of one ENDING_X_DAYS phrase,
	 * each loaded on its own. The field names do not repeat those key names.
	 */
	public final static String ENDING				=								Msgi18n.getString("Monitoring.MonLabels.MonDateRangeDlg.ENDING_X_DAYS_PRIOR_TO_REPORT_GENERATION_PREFIX");
	public final static String DAYS_PRIOR_TO_REPORT_GENERATION							=					Msgi18n.getString("Monitoring.MonLabels.MonDateRangeDlg.ENDING_X_DAYS_PRIOR_TO_REPORT_GENERATION_SUFIX");
	public final static String LIMIT_TO_SPECIFIC_DAYS_AND_HOURS							=					Msgi18n.getString("Monitoring.MonLabels.MonDateRangeDlg.LIMIT_TO_SPECIFIC_DAYS_AND_HOURS");
	/**
	 * The remaining range-dialog captions keep the MonDateRangeDlg key segment and match their
	 * field names after it.
	 */
	public final static String DATE_TIME												  =				Msgi18n.getString("Monitoring.MonLabels.MonDateRangeDlg.DATE_TIME");
	public final static String SHOW_DATA_AT								=				Msgi18n.getString("Monitoring.MonLabels.MonDateRangeDlg.SHOW_DATA_AT");
	public final static String TO_DATE_TIME													=			Msgi18n.getString("Monitoring.MonLabels.MonDateRangeDlg.TO_DATE_TIME");
	public final static String DATA_RESOLUTION																=			Msgi18n.getString("Monitoring.MonLabels.MonDateRangeDlg.DATA_RESOLUTION");
	public final static String FROM_DATE_TIME														  =				Msgi18n.getString("Monitoring.MonLabels.MonDateRangeDlg.FROM_DATE_TIME");
	public final static String FROM_TIME																	=			Msgi18n.getString("Monitoring.MonLabels.MonDateRangeDlg.FROM_TIME");

	
	/**
	 * Remote and source device captions each have a _NO variant, and NO stands alone, so all five
	 * are separate keys.
	 */
	public final static String REMOTE_DEVICE																		=				Msgi18n.getString("Monitoring.MonLabels.REMOTE_DEVICE");
	public final static String SOURCE_DEVICE																		=				Msgi18n.getString("Monitoring.MonLabels.SOURCE_DEVICE");
	public final static String REMOTE_DEVICE_NO																		=				Msgi18n.getString("Monitoring.MonLabels.REMOTE_DEVICE_NO");
	public final static String SOURCE_DEVICE_NO																		=				Msgi18n.getString("Monitoring.MonLabels.SOURCE_DEVICE_NO");
	public final static String NO																			=				Msgi18n.getString("Monitoring.MonLabels.NO");

	//AddEditCellDlg
	public final static String ADD_CELL_ITEM = Msgi18n.getString("Monitoring.MonLabels.ADD_CELL_ITEM");
	public final static String EDIT_CELL_ITEM = Msgi18n.getString("Monitoring.MonLabels.EDIT_CELL_ITEM");
	//AddEditSectorDlg
	public final static String ADD_SECTOR_ITEM = Msgi18n.getString("Monitoring.MonLabels.ADD_SECTOR_ITEM");
	public final static String EDIT_SECTOR_ITEM = Msgi18n.getString("Monitoring.MonLabels.EDIT_SECTOR_ITEM");
	

	/**
	 * The supply-selected captions for cells and sectors follow the SUPPLY_SELECTED_SUBSCRIBERS
	 * pattern declared earlier.
	 */
	public final static String SUPPLY_SELECTED_CELLS = 		Msgi18n.getString("Monitoring.MonLabels.SUPPLY_SELECTED_CELLS"); 
	public final static String SUPPLY_SELECTED_SECTORS = 	Msgi18n.getString("Monitoring.MonLabels.SUPPLY_SELECTED_SECTORS");
	//CellSelectWindow	
	public final static String DISPLAY_CELLS_WITH_PREFIX = 				Msgi18n.getString("Monitoring.MonLabels.DISPLAY_CELLS_WITH_PREFIX");
	public final static String DISPLAY_SECTORS_WITH_CELL_PREFIX = 				Msgi18n.getString("Monitoring.MonLabels.DISPLAY_SECTORS_WITH_CELL_PREFIX");
	public final static String DISPLAY_SECTORS_WITH_PREFIX = 				Msgi18n.getString("Monitoring.MonLabels.DISPLAY_SECTORS_WITH_PREFIX");
	public final static String FETCH_CELLS_WITH_PREFIX = 				Msgi18n.getString("Monitoring.MonLabels.FETCH_CELLS_WITH_PREFIX");
	public final static String FETCH_SECTORS_WITH_CELL_PREFIX = 				Msgi18n.getString("Monitoring.MonLabels.FETCH_SECTORS_WITH_CELL_PREFIX");
	public final static String FETCH_SECTORS_WITH_PREFIX = 				Msgi18n.getString("Monitoring.MonLabels.FETCH_SECTORS_WITH_PREFIX");	
	public final static String DISPLAY_NEXT_CELLS = 		Msgi18n.getString("Monitoring.MonLabels.DISPLAY_NEXT_CELLS");
	public final static String DISPLAY_PREVIOUS_CELLS = 	Msgi18n.getString("Monitoring.MonLabels.DISPLAY_PREVIOUS_CELLS");
	public final static String DISPLAY_NEXT_SECTORS = 		Msgi18n.getString("Monitoring.MonLabels.DISPLAY_NEXT_SECTORS");
	public final static String DISPLAY_PREVIOUS_SECTORS = 	Msgi18n.getString("Monitoring.MonLabels.DISPLAY_PREVIOUS_SECTORS");
	
	// HostsDefinitions
	public final static String ITEM_TYPE_HOST_DEF							= Msgi18n.getString("Monitoring.MonLabels.ITEM_TYPE_HOST_DEF");
	public final static String HOST_NAME_HOST_DEF							= Msgi18n.getString("Monitoring.MonLabels.HOST_NAME_HOST_DEF");
	public final static String IP_ADRESS_HOST_DEF							= Msgi18n.getString("Monitoring.MonLabels.IP_ADRESS_HOST_DEF");
	public final static String FROM_HOST_DEF								= Msgi18n.getString("Monitoring.MonLabels.FROM_HOST_DEF");
	
	/**
	 * From, to, net and mask captions round out the host definition group.
	 */
	public final static String TO_HOST_DEF									= Msgi18n.getString("Monitoring.MonLabels.TO_HOST_DEF");
	public final static String NET_HOST_DEF									= Msgi18n.getString("Monitoring.MonLabels.NET_HOST_DEF");
	public final static String MASK_HOST_DEF								= Msgi18n.getString("Monitoring.MonLabels.MASK_HOST_DEF");

	public final static String MAC_ADRESS_HOST_DEF							= Msgi18n.getString("Monitoring.MonLabels.MAC_ADRESS_HOST_DEF");

	/**
	 * The network display captions from whole network through displaying are each loaded
	 * independently.
	 */
	public final static String WHOLE_NETWORK =							Msgi18n.getString("Monitoring.MonLabels.WHOLE_NETWORK");
	public final static String NETWORK_STACKED_BY =							Msgi18n.getString("Monitoring.MonLabels.NETWORK_STACKED_BY");
	public final static String SORTING_BY =							Msgi18n.getString("Monitoring.MonLabels.SORTING_BY");
	
	public final static String DATA_LEVEL =							Msgi18n.getString("Monitoring.MonLabels.DATA_LEVEL");
	public final static String DATA_SPLITTING =							Msgi18n.getString("Monitoring.MonLabels.DATA_SPLITTING");
	public final static String DISPLAY_SEPARATELY =							Msgi18n.getString("Monitoring.MonLabels.DISPLAY_SEPARATELY");
	public final static String STACK_RESULTS =							Msgi18n.getString("Monitoring.MonLabels.STACK_RESULTS");
	/**
	 * A standalone none caption, loaded separately from ALL further down.
	 */
	public final static String NONE =							Msgi18n.getString("Monitoring.MonLabels.NONE");
	public final static String SHOW_ALL_OTHERS_IN_GRAPH =		Msgi18n.getString("Monitoring.MonLabels.SHOW_ALL_OTHERS_IN_GRAPH");	
	public final static String CURRENT_CHART_VIEW =		Msgi18n.getString("Monitoring.MonLabels.CURRENT_CHART_VIEW");	
	public final static String LIMITED_TO =		Msgi18n.getString("Monitoring.MonLabels.LIMITED_TO");	
	public final static String BASED_ON =		Msgi18n.getString("Monitoring.MonLabels.BASED_ON");	
	public final static String SELECTION_BASED_ON =		Msgi18n.getString("Monitoring.MonLabels.SELECTION_BASED_ON");	
	public final static String DISPLAYING =		Msgi18n.getString("Monitoring.MonLabels.DISPLAYING");	
	
	/**
	 * The graph error labels cover no data, a fetch problem, a request that is too heavy, timeouts
	 * and validation. Each state has its own key.
	 */
	public final static String NO_DATA_GRAPH_LABEL=				Msgi18n.getString("Monitoring.MonLabels.NO_DATA_GRAPH_LABEL");
	public final static String PROBLEM_FETCHING_DATA_GRAPH_LABEL=Msgi18n.getString("Monitoring.MonLabels.PROBLEM_FETCHING_DATA_GRAPH_LABEL");
	public final static String REQUEST_TOO_HEAVY_GRAPH_LABEL=	Msgi18n.getString("Monitoring.MonLabels.REQUEST_TOO_HEAVY_GRAPH_LABEL");
	/**
	 * The field and key share the spelling EXCETPIONS, so a rename must change both places.
	 */
	public final static String TOO_MANY_TIMEOUT_EXCETPIONS = Msgi18n.getString("Monitoring.MonLabels.TOO_MANY_TIMEOUT_EXCETPIONS");
	public final static String REQUEST_VALIDATION_ERROR= Msgi18n.getString("Monitoring.MonLabels.REQUEST_VALIDATION_ERROR");
	
	/**
	 * A separate label for a different bucket schema, loaded on its own.
	 */
	public final static String DIFFERENT_BUCKET_SCHEMA_LABEL =		Msgi18n.getString("Monitoring.MonLabels.DIFFERENT_BUCKET_SCHEMA_LABEL");
	
	/**
	 * A single looked-up suffix, separate from the _many plural fields declared earlier.
	 */
	public final static String SUFFIX_FOR_MANY	=Msgi18n.getString("Monitoring.MonLabels.SUFFIX_FOR_MANY");
	
	public final static String ALL = Msgi18n.getString("Monitoring.MonLabels.ALL");
	
	/**
	 * From and to are standalone words, separate from the FROM_DATE_TIME and TO_DATE_TIME
	 * captions.
	 */
	public final static String FROM = Msgi18n.getString("Monitoring.MonLabels.FROM");
	public final static String TO = Msgi18n.getString("Monitoring.MonLabels.TO");
	
	/**
	 * This message is split into three parts, each its own key. Anything joining them depends on
	 * all three keys existing.
	 */
	public final static String TOO_MANY_SELECTED_ITEMS_PART_1		= Msgi18n.getString("Monitoring.MonLabels.TOO_MANY_SELECTED_ITEMS_PART_1");
	public final static String TOO_MANY_SELECTED_ITEMS_PART_2		= Msgi18n.getString("Monitoring.MonLabels.TOO_MANY_SELECTED_ITEMS_PART_2");
	public final static String TOO_MANY_SELECTED_ITEMS_PART_3		= Msgi18n.getString("Monitoring.MonLabels.TOO_MANY_SELECTED_ITEMS_PART_3");
	/**
	 * The live connection resolution message comes in three variants, the first without a number
	 * suffix, each a separate key.
	 */
	public final static String LIVE_CONNECTION_TIME_RESOLUTION_MSG = Msgi18n.getString("Monitoring.MonLabels.LIVE_CONNECTION_TIME_RESOLUTION_MSG");
	public final static String LIVE_CONNECTION_TIME_RESOLUTION_MSG_2 = Msgi18n.getString("Monitoring.MonLabels.LIVE_CONNECTION_TIME_RESOLUTION_MSG_2");
	public final static String LIVE_CONNECTION_TIME_RESOLUTION_MSG_3 = Msgi18n.getString("Monitoring.MonLabels.LIVE_CONNECTION_TIME_RESOLUTION_MSG_3");	
	public final static String PLEASE_INDICATE_SOME_ITEMS = Msgi18n.getString("Monitoring.MonLabels.PLEASE_INDICATE_SOME_ITEMS");	
	/**
	 * The key is AT_LEAST_TWO_ITEMS, without the INDICATE_ start of the field name, so search by
	 * the key.
	 */
	public final static String INDICATE_AT_LEAST_TWO_ITEMS= Msgi18n.getString("Monitoring.MonLabels.AT_LEAST_TWO_ITEMS");
	
	/**
	 * The adjust prompts come in short and then-try-again forms, each with its own key.
	 */
	public final static String PLEASE_ADJUST= Msgi18n.getString("Monitoring.MonLabels.PLEASE_ADJUST");
	public final static String PLEASE_ADJUST_THEN_TRY_AGAIN=Msgi18n.getString("Monitoring.MonLabels.PLEASE_ADJUST_THEN_TRY_AGAIN");	
	
	//Favorite View Strings
	public final static String FV_SAVE_CHANGES =Msgi18n.getString("Monitoring.MonLabels.FV_SAVE_CHANGES");
	public final static String FV_DELETE_GRAPH =Msgi18n.getString("Monitoring.MonLabels.FV_DELETE_GRAPH");
	public final static String FV_STATUS_LINE_MSG =Msgi18n.getString("Monitoring.MonLabels.FV_STATUS_LINE_MSG");
	public final static String FV_SYSTEM_MESSAGE = Msgi18n.getString("Monitoring.MonLabels.FV_SYSTEM_MESSAGE");
	
	// Service plans
	public final static String INDICATE_A_SERVICE_PLAN = Msgi18n.getString("Monitoring.MonLabels.INDICATE_A_SERVICE_PLAN");
	
	/**
	 * This prompt follows the form of INDICATE_A_SERVICE_PLAN but uses its own key.
	 */
	public final static String INDICATE_A_INTEGRATED_SERVICE = Msgi18n.getString("Monitoring.MonLabels.INDICATE_A_INTEGRATED_SERVICE");	
	
	// Schedulers
	public final static String FULL_DAY = Msgi18n.getString("Monitoring.MonLabels.FULL_DAY");	
	public final static String FULL_MONTH = Msgi18n.getString("Monitoring.MonLabels.FULL_MONTH");
	
	/**
	 * Through, start-at and of-every-month are fragments, each translated with no surrounding
	 * context.
	 */
	public final static String THROUGH = Msgi18n.getString("Monitoring.MonLabels.THROUGH");
	public final static String START_AT = Msgi18n.getString("Monitoring.MonLabels.START_AT");
	public final static String OF_EVERY_MONTH = Msgi18n.getString("Monitoring.MonLabels.OF_EVERY_MONTH");
		
	/**
	 * A single caption for plans that act on quota completion.
	 */
	public final static String PLAN_ON_QUOTA_COMPLETION = Msgi18n.getString("Monitoring.MonLabels.PLAN_ON_QUOTA_COMPLETION");	
	
	/**
	 * The daily and monthly service plan quota captions are distinct from the plain DAILY_QUOTA
	 * and MONTHLY_QUOTA fields right after them.
	 */
	public final static String SERVICE_PLAN_DAILY_QUOTA = Msgi18n.getString("Monitoring.MonLabels.SERVICE_PLAN_DAILY_QUOTA");
	public final static String SERVICE_PLAN_MONTHLY_QUOTA = Msgi18n.getString("Monitoring.MonLabels.SERVICE_PLAN_MONTHLY_QUOTA");

	public final static String DAILY_QUOTA = Msgi18n.getString("Monitoring.MonLabels.DAILY_QUOTA");
	public final static String MONTHLY_QUOTA = Msgi18n.getString("Monitoring.MonLabels.MONTHLY_QUOTA");
	
	/**
	 * The quota limit, amount and expected captions are three separate keys.
	 */
	public final static String QUOTA_LIMIT_LBL = Msgi18n.getString("Monitoring.MonLabels.QUOTA_LIMIT_LBL");
	public final static String QUOTA_AMOUNT = Msgi18n.getString("Monitoring.MonLabels.QUOTA_AMOUNT");
	public final static String QUOTA_EXPECTED = Msgi18n.getString("Monitoring.MonLabels.QUOTA_EXPECTED");
	
	/**
	 * The direction, in-out direction and pipe level captions close the class. Each is loaded
	 * independently like every field above.
	 */
	public final static String DIRECTION = Msgi18n.getString("Monitoring.MonLabels.DIRECTION");
	public final static String IN_OUT_DIRECTION = Msgi18n.getString("Monitoring.MonLabels.IN_OUT_DIRECTION");
	public final static String PIPE_LEVEL = Msgi18n.getString("Monitoring.MonLabels.PIPE_LEVEL");
}
