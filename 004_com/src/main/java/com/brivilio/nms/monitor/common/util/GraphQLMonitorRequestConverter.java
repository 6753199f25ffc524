/*
 * Turns the argument map of a GraphQL monitor-report query into a MonitorRequestDTO. It first
 * fills a Properties object with string settings, then lets MonitorRequestConverter build the DTO,
 * and finally adds the statistic types. Static bidirectional maps translate GraphQL enum strings
 * to the internal enums and back. toMonitorRequest runs fixed steps in order: structure and
 * selection from reportType, then subject and issue type, the time window and graph span, the
 * resolution (given or automatic), the long-term flag, and the filters. The filters resolve
 * device, tube and service names through facades into numeric id lists. Later steps depend on
 * earlier ones: reqGraphTime must be set before getAutoResolution, and setFilters may overwrite
 * the selection settings written earlier.
 */
package com.brivilio.nms.monitor.common.util;

import com.brivilio.nms.catalog.service.dto.ServiceThinDTO;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.graphql.facade.DeviceFacade;
import com.brivilio.nms.graphql.facade.FacadeFactory;
import com.brivilio.nms.graphql.facade.ParameterFacade;
import com.brivilio.nms.graphql.facade.PolicyFacade;
import com.brivilio.nms.graphql.facade.ServiceCatalogFacade;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.IssueType;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.SelectionType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.StructureType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MostActiveSelectionDTO;
import com.brivilio.nms.monitor.dto.SelectionDTO;
import com.brivilio.nms.monitor.managment.bucket.DBDataType;
import com.brivilio.nms.monitor.managment.query.QueryUtil;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;
import com.brivilio.nms.reporting.exception.ReportingException;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

/** Helper class to convert MonitorRequest string arguments of GraphQL Map<String, Object> result to corresponding DTO */
public class GraphQLMonitorRequestConverter {
	/**
	 * Distributor capacity set when a MOST_ACTIVE report is stacked by a distributor; the
	 * arguments cannot change it.
	 */
	public static final int DEFAULT_DISTRIBUTOR_CAPACITY = 4;
	/**
	 * Default subject count for most-active selections. It is used for MOST_ACTIVE reports and for
	 * OVER_TIME reports that lack an element filter, and limitResultCount replaces it.
	 */
	public static final int DEFAULT_MOST_ACTIVE_SUBJECT_CAPACITY = 5;

	/**
	 * Pairs each subject enum with its GraphQL reportSubject string; string lookups go through
	 * inverse(), so an unknown string yields null. As a BiMap, values must stay unique too:
	 * putting a duplicate value throws IllegalArgumentException during class initialization.
	 */
	private static BiMap<SubjectType, String> biSubjectTypeMap = HashBiMap.create();
	static {
		biSubjectTypeMap.put(SubjectType.ENTERPRISE, "NETWORK");
		biSubjectTypeMap.put(SubjectType.NET_ENFORCER, "SGS");
		biSubjectTypeMap.put(SubjectType.LINE, "LINES");
		biSubjectTypeMap.put(SubjectType.PIPE, "PIPES");			
		biSubjectTypeMap.put(SubjectType.VC, "VCS");
		biSubjectTypeMap.put(SubjectType.INTERNAL_HOST, "HOSTS_INTERNAL");
		biSubjectTypeMap.put(SubjectType.EXTERNAL_HOST, "HOSTS_EXTERNAL");
		biSubjectTypeMap.put(SubjectType.CONVERSATION, "CONVERSATIONS");
		biSubjectTypeMap.put(SubjectType.SUBSCRIBER, "SUBSCRIBERS");
		biSubjectTypeMap.put(SubjectType.PROTOCOL, "APPLICATIONS");
		biSubjectTypeMap.put(SubjectType.DOMAIN, "DOMAINS");
	};
	/**
	 * Pairs time units with GraphQL timePeriod strings. MIN stands for a ten-minute window, which
	 * is why toMonitorRequest sets its count to 10.
	 */
	private static BiMap<RelativeTimeUnit, String> biRelativeTimeUnitMap;
	static {
		biRelativeTimeUnitMap = HashBiMap.create();
		biRelativeTimeUnitMap.put(RelativeTimeUnit.DAY, "DAY");
		biRelativeTimeUnitMap.put(RelativeTimeUnit.HOUR, "HOUR");
		biRelativeTimeUnitMap.put(RelativeTimeUnit.MIN, "TEN_MINUTES");
		biRelativeTimeUnitMap.put(RelativeTimeUnit.MONTH, "MONTH");
		biRelativeTimeUnitMap.put(RelativeTimeUnit.YEAR, "YEAR");
	};
	/**
	 * Has the same eleven subject keys as biSubjectTypeMap, so any subject resolved from a known
	 * reportSubject gets a non-null issue type.
	 */
	private static BiMap<SubjectType, IssueType> biSubjectIssueTypeMap;
	static {
		biSubjectIssueTypeMap = HashBiMap.create();
		biSubjectIssueTypeMap.put(SubjectType.ENTERPRISE, IssueType.Statistics);
		biSubjectIssueTypeMap.put(SubjectType.NET_ENFORCER, IssueType.NetEnforcers);
		biSubjectIssueTypeMap.put(SubjectType.LINE, IssueType.Lines);
		biSubjectIssueTypeMap.put(SubjectType.PIPE, IssueType.Pipes);			
		biSubjectIssueTypeMap.put(SubjectType.VC, IssueType.VCs);
		biSubjectIssueTypeMap.put(SubjectType.INTERNAL_HOST, IssueType.InternalHosts);
		biSubjectIssueTypeMap.put(SubjectType.EXTERNAL_HOST, IssueType.ExternalHosts);
		biSubjectIssueTypeMap.put(SubjectType.CONVERSATION, IssueType.Conversations);
		biSubjectIssueTypeMap.put(SubjectType.SUBSCRIBER, IssueType.Subscribers);
		biSubjectIssueTypeMap.put(SubjectType.PROTOCOL, IssueType.Protocols);	
		biSubjectIssueTypeMap.put(SubjectType.DOMAIN, IssueType.DOMAIN);		
	};
	/**
	 * Only these nine statistics can be named in sortByCounter; the other statistics that
	 * setStatistics adds cannot be chosen for sorting.
	 */
	private static BiMap<StatisticType, String> biStatisticTypeMap;
	static {
		biStatisticTypeMap = HashBiMap.create();
		biStatisticTypeMap.put(StatisticType.TOTAL_BANDWIDTH, "TOTAL_BW");
		biStatisticTypeMap.put(StatisticType.BANDWIDTH_IN, "IN_BW");
		biStatisticTypeMap.put(StatisticType.BANDWIDTH_OUT, "OUT_BW");
		biStatisticTypeMap.put(StatisticType.LIVE_CONNECTIONS, "LIVE_CONNECTIONS");		
		biStatisticTypeMap.put(StatisticType.DROPPED_CONNECTIONS, "DROPPED_CONNECTIONS");		
		biStatisticTypeMap.put(StatisticType.NEW_CONNECTIONS, "NEW_CONNECTIONS");		
		biStatisticTypeMap.put(StatisticType.QOS_DROPPED_OCTETS_IN, "DROPPED_BY_QOS_IN");
		biStatisticTypeMap.put(StatisticType.QOS_DROPPED_OCTETS_OUT, "DROPPED_BY_QOS_OUT");
		biStatisticTypeMap.put(StatisticType.SERVER_INITIAL_RESPONSE_TIME, "RESPONSE_TIME");
	}
	/**
	 * Distributor types accepted as the 'stack' argument; ENTERPRISE, CONVERSATION and DOMAIN have
	 * no string here.
	 */
	private static BiMap<DistributorType, String> biDistributorType;
	static {
		biDistributorType = HashBiMap.create();
		biDistributorType.put(DistributorType.NET_ENFORCER, "SGS");
		biDistributorType.put(DistributorType.LINE, "LINES");
		biDistributorType.put(DistributorType.PIPE, "PIPES");			
		biDistributorType.put(DistributorType.VC, "VCS");
		biDistributorType.put(DistributorType.INTERNAL_HOST, "HOSTS_INTERNAL");
		biDistributorType.put(DistributorType.EXTERNAL_HOST, "HOSTS_EXTERNAL");
		biDistributorType.put(DistributorType.PROTOCOL, "APPLICATIONS");
		biDistributorType.put(DistributorType.SUBSCRIBER, "SUBSCRIBERS");
	}
	/**
	 * Strings for the optional 'resolution' argument; an absent or unmatched string makes
	 * toMonitorRequest fall back to getAutoResolution.
	 */
	private static BiMap<AggregationResType, String> biResolutionType;
	static {
		biResolutionType = HashBiMap.create();
		biResolutionType.put(AggregationResType.LEVEL_0, "SEC_30");
		biResolutionType.put(AggregationResType.LEVEL_1, "MIN_5");
		biResolutionType.put(AggregationResType.HOUR, "HOUR_1");
		biResolutionType.put(AggregationResType.DAY, "DAY_1");
		biResolutionType.put(AggregationResType.MONTH, "MONTH_1");		
	}	

	/** Converts MonitorRequest string arguments of GraphQL Map<String, Object> result to corresponding DTO */
	public static MonitorRequestDTO toMonitorRequest(Map<String, Object> arguments) throws Exception {
		// All settings are collected as properties and parsed by MonitorRequestConverter at the
		// end, so the key names written here must match the keys that converter reads.
		Properties properties = new Properties();
		
		String currentProductVersion = ConfigManager.getProperty("version", "product");
		String currentProductBuild = ConfigManager.getProperty("build", "product");
		properties.setProperty("productVersion", currentProductVersion);
		properties.setProperty("productBuild", currentProductBuild);

		// reportType selects the branch below. A null value makes the string switch throw
		// NullPointerException. Any other string matches no case and leaves structureType and
		// selectionType unset.
		String structureType = (String)arguments.get("reportType");
		// An unrecognized reportSubject gives null here; getIssueType(null) then returns null, and
		// issueType.name() throws NullPointerException.
		SubjectType subjectType = getSubjectType((String)arguments.get("reportSubject"));

		DistributorType distributorType = null;
		switch (structureType) {
			case "OVER_TIME": {
				// Enum display names are stored with their spaces removed.
				properties.put("structureType", MonitorUtil.deleteWhitespace(StructureType.OVER_TIME.getName()));
				properties.put("selectionType", MonitorUtil.deleteWhitespace(SelectionType.SPECIFIC.getName()));				

				// Both checks pair containsKey with a null test, so an argument passed as explicit
				// null counts as absent.
				if(arguments.containsKey("sortByCounter") && arguments.get("sortByCounter") != null) {
					throw new ReportingException("sortByCounter is not supported for OVER_TIME report");
				}
				if(arguments.containsKey("stack") && arguments.get("stack") != null) {
					throw new ReportingException("'stack' is not supported for OVER_TIME report");
				}				
			
				break;
			}
	 
			case "MOST_ACTIVE": {
				properties.put("structureType", MonitorUtil.deleteWhitespace(StructureType.PERIOD.getName()));			
				properties.put("selectionType", MonitorUtil.deleteWhitespace(SelectionType.MOST_ACTIVE.getName()));
				
				// ENTERPRISE, the GraphQL "NETWORK" subject, is rejected before any other
				// MOST_ACTIVE check runs.
				if(subjectType == SubjectType.ENTERPRISE) {
					throw new ReportingException("NETWORK (Statistics) subject type is not allowed for MOST_ACTIVE report");
				}				
				

				// sortByCounter is required here; an unknown counter string makes getStatisticType
				// return null, and the getName call then throws NullPointerException.
				String sortByCounter = (String)arguments.get("sortByCounter");
				if(sortByCounter == null)
					throw new ReportingException("sortByCounter must be entered for MOST_ACTIVE report");
				properties.setProperty("sortingCriteria", getStatisticType(sortByCounter).getName());
				int subjectCapacity = DEFAULT_MOST_ACTIVE_SUBJECT_CAPACITY;
				// The value is cast straight to int, so it must arrive as an Integer; for example
				// 10 gives subjectCapacity "10", and an absent value gives "5".
				if(arguments.containsKey("limitResultCount") && arguments.get("limitResultCount") != null)
					subjectCapacity = (int)(arguments.get("limitResultCount"));
				properties.setProperty("subjectCapacity", Integer.toString(subjectCapacity));
				
				if(arguments.containsKey("stack") && arguments.get("stack") != null) {
					// stack is optional, but when present it must be one of the biDistributorType
					// strings; otherwise a ReportingException names the bad value.
					distributorType = getDistributorType((String)arguments.get("stack"));
					if(distributorType == null)
						throw new ReportingException("Invalid 'stack' parameter: " + arguments.get("stack"));
					properties.setProperty("distributor", MonitorUtil.deleteWhitespace(distributorType.getName()));
					properties.setProperty("distributorCapacity", Integer.toString(DEFAULT_DISTRIBUTOR_CAPACITY));
				}
								
				break;
			}
		}

		// The issue type comes from the requested subject before the NETWORK branch may narrow
		// subjectType, so a NETWORK report keeps Statistics even when its subject becomes a policy
		// element.
		IssueType issueType = getIssueType(subjectType);
		properties.setProperty("issueType", issueType.name());

		List<Map<String, Object>> reportPolicyFilterList = null; 
		if(arguments.containsKey("reportPolicyFilter") && arguments.get("reportPolicyFilter") != null)
			reportPolicyFilterList = (List<Map<String, Object>>)arguments.get("reportPolicyFilter");
		//issueType is Statistics only if reportSubject is NETWORK
		if(issueType == IssueType.Statistics) {			
			// Four zeros fill the device, line, pipe and VC slots, the same four-slot shape that
			// setReportPolicyFilter builds; in OVER_TIME reports a policy filter later overwrites
			// this value.
			properties.setProperty("subjectArray", "0,0,0,0");
			if(reportPolicyFilterList != null) {
				// A non-null but empty list passes this check and then fails at get(0) with
				// IndexOutOfBoundsException.
				if(reportPolicyFilterList.size() > 1) {
					throw new ReportingException("Only one policy element can be entered for NETWORK (Statistics) report");
				}
				// The nesting depth of the single filter picks the subject; for example, a device
				// with one nested line filter has depth 2 and yields LINE.
				subjectType = getStatisticsSubjectTypeFromPolicyFilter(reportPolicyFilterList.get(0));
			}
		}
		
		// Written after the NETWORK adjustment, so the narrowed subject is the one stored.
		properties.setProperty("subject", MonitorUtil.deleteWhitespace(subjectType.getName()));
		
		// An unknown or missing timePeriod yields null, which selects the custom-time branch
		// below.
		RelativeTimeUnit relativeTimeUnit = getRelativeTimeUnit((String)arguments.get("timePeriod"));
		String reqGraphTime = null;
		TimeUtil timeUtil = TimeUtil.getInstance();
		// Start and end both use this day-first pattern. No zone is set on the formatter, so it
		// formats in the JVM default time zone.
		SimpleDateFormat timeFormat =  new SimpleDateFormat("dd-MM-yyyy,HH:mm:ss");
		if(relativeTimeUnit != null) {
			properties.setProperty("relativeTimeUnit", relativeTimeUnit.getName());
			// MIN means ten minutes, so its count is 10; every other unit counts one.
			properties.setProperty("relativeTimeCount", relativeTimeUnit == RelativeTimeUnit.MIN ? "10" : "1" );
			// The start is the current GMT time with milliseconds cleared, moved back one unit, or
			// ten minutes for MIN. For example, DAY at 12:00:30 gives a start of 12:00:30 on the
			// previous day.
			Calendar startCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			startCalendar.set(Calendar.MILLISECOND, 0);
			int calendarField = 0;
			switch(relativeTimeUnit) {
				case YEAR : 
					calendarField = Calendar.YEAR;
					// YEAR maps to the "6 Months" graph span, which later selects MONTH
					// resolution.
					reqGraphTime = "6 Months";
					break;
				case MONTH : 
					calendarField = Calendar.MONTH;
					reqGraphTime = "Month";
					break;					
				case DAY : 
					calendarField = Calendar.DAY_OF_MONTH;
					reqGraphTime = "Day";
					break;
				case HOUR : 
					calendarField = Calendar.HOUR;
					reqGraphTime = "Hour";
					break;
				case MIN : 
					calendarField = Calendar.MINUTE;
					reqGraphTime = "Min";
					break;
			}
			startCalendar.add(calendarField, relativeTimeUnit != RelativeTimeUnit.MIN ? -1 : -10);
			Timestamp timestamp = timeUtil.createUTCTimestampForUTCLong(startCalendar.getTimeInMillis());
			properties.setProperty("startTime", timeFormat.format(timestamp));
			
			// The end is a fresh reading of the current time, also truncated to whole seconds.
			Calendar endCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			endCalendar.set(Calendar.MILLISECOND, 0);
			timestamp = timeUtil.createUTCTimestampForUTCLong(endCalendar.getTimeInMillis());
			properties.setProperty("endTime", timeFormat.format(timestamp));
		}
		else {
			// A count of zero, with no relativeTimeUnit property, marks an absolute window.
			properties.setProperty("relativeTimeCount", "0");

			// customTime must then hold string "from" and "to" epoch milliseconds. A missing map
			// throws NullPointerException at the first get, and non-numeric strings throw
			// NumberFormatException.
			Map<String, Object> dateTimeInputMap =  (Map<String, Object>)arguments.get("customTime");
			// live is unboxed only when the key exists; a key present with a null value throws
			// NullPointerException during unboxing.
			if(arguments.containsKey("live") && (Boolean)arguments.get("live")) {
				throw new ReportingException("Live custom time reports are not supported.");
			}
			String fromMills = (String)dateTimeInputMap.get("from");
			Timestamp startTimestamp = timeUtil.createUTCTimestampForUTCLong(Long.parseLong(fromMills));
			properties.setProperty("startTime", timeFormat.format(startTimestamp));
			// These calendar dates are used only to size the graph span.
			LocalDate startLocalDate = startTimestamp.toLocalDateTime().toLocalDate();

			String toMills = (String)dateTimeInputMap.get("to");
			Timestamp endTimestamp = timeUtil.createUTCTimestampForUTCLong(Long.parseLong(toMills));
			properties.setProperty("endTime", timeFormat.format(endTimestamp));
			LocalDate endLocalDate = endTimestamp.toLocalDateTime().toLocalDate();

			// Examples of the span thresholds: Jan 1 to Mar 15 is 2 months 14 days, giving
			// "Month"; Jan 1 to Jan 9 is 8 days, giving "Week". Under a day, the raw millisecond
			// difference decides, and an hour or more gives "Hour". A "to" earlier than "from"
			// gives negative values and lands on "Min".
			Period period = Period.between(startLocalDate, endLocalDate);
			if(period.toTotalMonths() >= 6) {
				reqGraphTime = "6 Months";
			}
			else if(period.toTotalMonths() >= 1) {
				reqGraphTime = "Month";
			}
			else if(period.getDays() >= 7) {
				reqGraphTime = "Week";
			}
			else if(period.getDays() >= 1) {
				reqGraphTime = "Day";
			}
			else {
				long diffMills = endTimestamp.getTime() - startTimestamp.getTime(); 
				if(diffMills >= 3600 * 1000) {
					reqGraphTime = "Hour";	
				}
				else {
					reqGraphTime = "Min";
				}
			}
		}

		// An explicit resolution overrides the automatic choice. getAutoResolution runs only when
		// the argument is absent or unmatched, and it relies on reqGraphTime set by the branches
		// above.
		String resultionStr = (String)arguments.get("resolution");
		AggregationResType resolution = getResolutionType(resultionStr);
		if(resolution == null) {
			resolution = getAutoResolution(properties, reqGraphTime, subjectType);
		}
		properties.setProperty("resolution", MonitorUtil.deleteWhitespace(resolution.getName()));		

		// Must follow the resolution choice, because the long-term flag depends on it.
		setCollectorType(properties, resolution);

		properties.setProperty("adjustTime", "true");

		// setFilters may overwrite selectionType, subjectCapacity and subjectArray written above,
		// so it must run before the properties are converted.
		setFilters(properties, issueType, structureType, arguments, subjectType);

		// Statistics are added to the built DTO because setStatistics needs the request's data
		// types from QueryUtil.
		MonitorRequestDTO result = MonitorRequestConverter.toMonitorRequest(properties);
		setStatistics(result);
		return result;
	}

	/**
	 * Maps the graph span to a resolution. "Min" and "Hour" give LEVEL_1, or LEVEL_0 when the
	 * MONITOR parameter minutesAggrResType is 0 and the subject is not DOMAIN. "Day" gives HOUR,
	 * "Week" and "Month" give DAY, and "6 Months" gives MONTH; any other span throws.
	 */
	private static AggregationResType getAutoResolution(Properties properties, String reqGraphTime, SubjectType subjectType) throws Exception {
		AggregationResType resolution = null; 
		switch(reqGraphTime) {
			case "Min" :
			case "Hour" : 
				resolution = AggregationResType.LEVEL_1;
				if(subjectType != SubjectType.DOMAIN) {
					ParameterFacade parameterFacade = FacadeFactory.getParameterFacade();
					ParameterDTO parameterDTO = parameterFacade.getParameter("MONITOR", "minutesAggrResType");
					// Comparing through Integer.valueOf(0).equals avoids unboxing, so a missing or
					// null int value keeps LEVEL_1.
					if(parameterDTO != null && Integer.valueOf(0).equals(parameterDTO.getIntVal())) {
						resolution = AggregationResType.LEVEL_0;
					}
				}
				break;

			case "Day" : 
				resolution = AggregationResType.HOUR;
				break;

			case "Week" :
			case "Month" : 
				resolution = AggregationResType.DAY;
				break;				
			case "6 Months" : 
				resolution = AggregationResType.MONTH;
				break;
			default :
				throw new ReportingException("No handling for graph requested time: " + reqGraphTime);
		}
		return resolution;
	}

	/**
	 * Sets longTermRequest to "true" for DAY and MONTH. For HOUR it is "true" only when the
	 * MONITOR parameter use_ltc_for_hour_res_buckets equals 1. The finer levels get "false".
	 */
	private static void setCollectorType(Properties properties, AggregationResType resolution) {
		String longTerm = "false";
		switch(resolution) {
			case HOUR : 
				ParameterFacade parameterFacade = FacadeFactory.getParameterFacade();
				ParameterDTO parameterDTO = parameterFacade.getParameter("MONITOR", "use_ltc_for_hour_res_buckets");
				longTerm = parameterDTO != null && parameterDTO.getIntVal() == 1 ? "true" : "false";
				break;
			case DAY : 
			case MONTH : 
				longTerm = "true";
				break;
			default :
		}
		properties.setProperty("longTermRequest", longTerm);
	}

	/**
	 * Adds the three bandwidth statistics, asks QueryUtil which data types back the request, and
	 * then adds the statistics those types support. Finally it rejects a most-active sorting
	 * counter that those data types cannot supply.
	 */
	private static void setStatistics(MonitorRequestDTO monitorRequest) throws Exception {
		// Conversation-only counters: they are added only when CONVERSATION_STATISTICS backs the
		// request, and are not accepted as a sort key otherwise.
		List<StatisticType> convSpecificStatisticList = Arrays.asList(StatisticType.RETRANSMITTED_TCP_DATA_SEGMENTS_IN, StatisticType.TOTAL_TCP_DATA_SEGMENTS_IN, StatisticType.RETRANSMITTED_TCP_DATA_SEGMENTS_OUT, StatisticType.TOTAL_TCP_DATA_SEGMENTS_OUT, StatisticType.QOS_DROPPED_OCTETS_IN, StatisticType.QOS_DROPPED_OCTETS_OUT);
		monitorRequest.addStatisticType(StatisticType.TOTAL_BANDWIDTH);
		monitorRequest.addStatisticType(StatisticType.BANDWIDTH_IN);
		monitorRequest.addStatisticType(StatisticType.BANDWIDTH_OUT);
		// The returned array is wrapped in a list so the checks below can use contains.
		List<DBDataType> dbDataTypeArrList = Arrays.asList(QueryUtil.getDataType(monitorRequest, monitorRequest));			

		if(dbDataTypeArrList.contains(DBDataType.CONVERSATION_STATISTICS)) {
			for(StatisticType statisticType : convSpecificStatisticList) {
				monitorRequest.addStatisticType(statisticType);						
			}
		}

		// DROPPED_CONNECTIONS needs both a rule-kind subject and VC_STATISTICS; the sort check
		// below applies the same pair of conditions.
		if((SubjectUtil.isRuleKind(monitorRequest.getSubjectType())) && (dbDataTypeArrList.contains(DBDataType.VC_STATISTICS))) {
			monitorRequest.addStatisticType(StatisticType.DROPPED_CONNECTIONS);						
		}

		// Requests backed by HTTP_CDR get response time instead of the connection and packet
		// counters.
		if(dbDataTypeArrList.contains(DBDataType.HTTP_CDR)) {
			monitorRequest.addStatisticType(StatisticType.SERVER_INITIAL_RESPONSE_TIME);
		}
		else {
			monitorRequest.addStatisticType(StatisticType.LIVE_CONNECTIONS);						
			monitorRequest.addStatisticType(StatisticType.NEW_CONNECTIONS);
			monitorRequest.addStatisticType(StatisticType.PACKETS_IN);
			monitorRequest.addStatisticType(StatisticType.PACKETS_OUT);						
		}

		SelectionDTO selection = monitorRequest.getSelection();
		// The sorting counter is checked against the same data-type conditions that decided which
		// statistics were added above.
		if(selection instanceof MostActiveSelectionDTO) {
			StatisticType sortByCounter = ((MostActiveSelectionDTO)selection).getSortingCriteria();
			if(convSpecificStatisticList.contains(sortByCounter) && !dbDataTypeArrList.contains(DBDataType.CONVERSATION_STATISTICS)) {
				throw new ReportingException("Sorting by " + sortByCounter + " is not supported for this " + monitorRequest.getSubjectType() + " report.");
			}

			if(sortByCounter == StatisticType.DROPPED_CONNECTIONS && (!SubjectUtil.isRuleKind(monitorRequest.getSubjectType()) || !dbDataTypeArrList.contains(DBDataType.VC_STATISTICS))) {
				throw new ReportingException("Sorting by " + sortByCounter + " is not supported for this " + monitorRequest.getSubjectType() + " report.");
			}
		}
	}

	/**
	 * Each pair of overloads reads one BiMap in either direction; the string form uses inverse()
	 * and returns null for an unknown or null string.
	 */
	private static String getSubjectType(SubjectType subjectType) {
		return biSubjectTypeMap.get(subjectType);
	}

	private static SubjectType getSubjectType(String subjectType) {
		return biSubjectTypeMap.inverse().get(subjectType);
	}	
	private static String getRelativeTimeUnit(RelativeTimeUnit relativeTimeUnit) {
		return biRelativeTimeUnitMap.get(relativeTimeUnit);
	}

	private static RelativeTimeUnit getRelativeTimeUnit(String getRelativeTimeUnit) {
		return biRelativeTimeUnitMap.inverse().get(getRelativeTimeUnit);
	}	

	private static IssueType getIssueType(SubjectType subjectType) {
		return biSubjectIssueTypeMap.get(subjectType);
	}	
	private static String getStatisticType(StatisticType statisticType) {
		return biStatisticTypeMap.get(statisticType);
	}

	private static StatisticType getStatisticType(String statisticType) {
		return biStatisticTypeMap.inverse().get(statisticType);
	}	

	private static String getDistributorType(DistributorType distributorType) {
		return biDistributorType.get(distributorType);
	}

	private static DistributorType getDistributorType(String distributorType) {
		return biDistributorType.inverse().get(distributorType);
	}	

	/**
	 * This public pair lets callers translate resolutions to and from the GraphQL strings.
	 */
	public static String getResolutionType(AggregationResType resolutionType) {
		return biResolutionType.get(resolutionType);
	}

	public static AggregationResType getResolutionType(String resolutionType) {
		return biResolutionType.inverse().get(resolutionType);
	}	

	/**
	 * Depth is the length of the filter's name chain: 1 for a device, 2 for a line, 3 for a pipe,
	 * 4 for a VC. A deeper chain throws a ReportingException listing the joined names.
	 */
	private static SubjectType getStatisticsSubjectTypeFromPolicyFilter(Map<String, Object> policyFilter) throws Exception {
		int deviceDepth = 1;
		int vcDepth = 4;
		int depth = getPolicyFilterDepth(policyFilter);
		switch(depth) {
			case 1 : 
				return SubjectType.NET_ENFORCER;
			case 2 : 
				return SubjectType.LINE;
			case 3 : 
				return SubjectType.PIPE;
			case 4 : 
				return SubjectType.VC;
			default :
				StringBuilder sb = new StringBuilder();
				concatPolicyFilter(sb, policyFilter);
				throw new ReportingException(new StringBuilder().append("Maximal depth of reportPolicyFilter [").append(sb.toString()).append("]  exceeded: ").append(depth).append(". Allowed depth are [").append(deviceDepth).append(",").append(vcDepth).append("]").toString());
		}						
	}

	/**
	 * Follows the nested reportPolicyFilter maps, each holding at most one nested map, and joins
	 * their names with commas; for example, device D1 holding line L1 gives "D1,L1".
	 */
	private static void concatPolicyFilter(StringBuilder sb, Map<String, Object> policyFilter) {
		if(sb.length() > 0) {
			sb.append(",");
		}
		// A null name is appended as the text "null".
		sb.append((String)policyFilter.get("name"));

		if(policyFilter.containsKey("reportPolicyFilter")) {
			concatPolicyFilter(sb, (Map<String, Object>)policyFilter.get("reportPolicyFilter"));
		}			
	}

	/**
	 * Depth is the number of comma-separated parts, so names must not contain commas; each comma
	 * would count as an extra level.
	 */
	private static int getPolicyFilterDepth(Map<String, Object> policyFilter) {
		StringBuilder sb = new StringBuilder();
		concatPolicyFilter(sb, policyFilter);
		String[] arr = sb.toString().split(",");
		return arr.length;
	}

	/**
	 * Applies filter-related rules and then writes the filter properties. OVER_TIME reports on
	 * policy elements or protocols with no element filter switch to a most-active selection ranked
	 * by total bandwidth. Such reports with a filter reject limitResultCount. Host, conversation,
	 * subscriber and domain over-time reports are always rejected.
	 */
	private static void setFilters(Properties properties, IssueType issueType, String structureType, Map<String, Object> arguments, SubjectType subjectType) throws Exception {
		List<Map<String, Object>> reportPolicyFilterList = null; 
		if(arguments.containsKey("reportPolicyFilter") && arguments.get("reportPolicyFilter") != null)
			reportPolicyFilterList = (List<Map<String, Object>>)arguments.get("reportPolicyFilter");

		List<Map<String, Object>> serviceCatalogReportFilterList = null; 
		if(arguments.containsKey("serviceCatalogReportFilter") && arguments.get("serviceCatalogReportFilter") != null) 
			serviceCatalogReportFilterList = (List<Map<String, Object>>)arguments.get("serviceCatalogReportFilter");			

		// Only OVER_TIME needs these checks, because MOST_ACTIVE has already set its selection in
		// toMonitorRequest.
		if(structureType.equals("OVER_TIME")) {
			if(isPolicyElementIssueType(issueType) || issueType == IssueType.Protocols) {
				boolean issueFilterEmpty = false;
				if(isPolicyElementIssueType(issueType)) {
					issueFilterEmpty = (reportPolicyFilterList == null); 
				}
				else if(issueType == IssueType.Protocols) {
					issueFilterEmpty = (serviceCatalogReportFilterList == null); 
				}

				if(issueFilterEmpty) {
					// This overwrites the SPECIFIC selection set in toMonitorRequest, keeping the
					// capacity default of 5 unless limitResultCount is given.
					properties.put("selectionType", MonitorUtil.deleteWhitespace(SelectionType.MOST_ACTIVE.getName()));						

					int subjectCapacity = DEFAULT_MOST_ACTIVE_SUBJECT_CAPACITY;	
					if(arguments.containsKey("limitResultCount") && arguments.get("limitResultCount") != null)
						subjectCapacity = (int)(arguments.get("limitResultCount"));
					properties.setProperty("subjectCapacity", Integer.toString(subjectCapacity));

					properties.setProperty("sortingCriteria", StatisticType.TOTAL_BANDWIDTH.getName());
				}
				else if(arguments.containsKey("limitResultCount") && arguments.get("limitResultCount") != null) {
					throw new ReportingException("'limitResultCount' is not supported for OVER_TIME report with specific selection");
				}
			}

			// These subjects have no over-time form and are rejected whatever filters are
			// supplied.
			if(issueType == IssueType.ExternalHosts || issueType == IssueType.InternalHosts || issueType == IssueType.Conversations || issueType == IssueType.Subscribers || issueType == IssueType.DOMAIN) {
				throw new ReportingException("Over-time report for " + issueType.name() + " is not supported.");						
			}
		}	

		// Without a policy filter, non-NETWORK reports get an enterprise-wide four-zero scope; a
		// NETWORK report keeps the zero subjectArray from toMonitorRequest.
		if(reportPolicyFilterList != null) {		
			setReportPolicyFilter(reportPolicyFilterList, properties, issueType, structureType);
		} else if(subjectType != SubjectType.ENTERPRISE) {
			properties.setProperty("scopeLimiterArray", "0,0,0,0");
			properties.setProperty("scopeLimiterType", "Enterprise");
		}

		if(serviceCatalogReportFilterList != null) {
			setReportServiceFilter(serviceCatalogReportFilterList, properties, issueType, structureType);
		}			
	}

	private static void setReportPolicyFilter(List<Map<String, Object>> reportPolicyFilterList, Properties properties, IssueType issueType, String structureType) throws Exception {
		DeviceFacade deviceFacade = FacadeFactory.getDeviceFacade();
		PolicyFacade policyFacade = FacadeFactory.getPolicyFacade();
		// These maps cache lookups across filters, so a repeated device reaches the facades only
		// once.
		Map<String, Integer> deviceIdByNameMap = new HashMap<>();
		Map<Integer, Collection<TubeDTO>> devicePolicyMap = new HashMap<>();

		StringBuilder aggregatedSB = new StringBuilder();
		//Initialized by NetEnforcer
		ScopeLimiterType scopeLimiterType = ScopeLimiterType.NET_ENFORCER;
		int lastPolicyFilterDepth = -1;
		for(Map<String, Object> policyFilter : reportPolicyFilterList) {
			StringBuilder sb = new StringBuilder();
			concatPolicyFilter(sb, policyFilter);
			String[] policyFilterArr = sb.toString().split(",");
			validatePolicyFilterDepth(policyFilterArr, issueType);
			if(lastPolicyFilterDepth > 0 && lastPolicyFilterDepth != policyFilterArr.length) {
				throw new ReportingException ("Policy filters with different lengths are not supported");
			}
			lastPolicyFilterDepth = policyFilterArr.length;			
			
			
			String deviceName = policyFilterArr[0];
			Integer deviceId = deviceIdByNameMap.get(deviceName);
			if(deviceId == null) {
				// On a cache miss the facade is asked; an unknown name gives null and throws
				// below.
				deviceId = deviceFacade.findDeviceIdByUiName(deviceName);
			}
			if(deviceId == null) {
				throw new ReportingException("Device with name " + deviceName + " doesn't exist");
			}
			deviceIdByNameMap.put(deviceName, deviceId);

			StringBuilder policyStringBulder = new StringBuilder();
			policyStringBulder.append(deviceId);

			Collection<TubeDTO> deviceTubeList = devicePolicyMap.get(deviceId);
			if(deviceTubeList == null) {
				// The policy named "0" is loaded once per device, and the first name after the
				// device is matched against its tubes as a Line.
				Integer policyId = policyFacade.getPolicyIdByName(deviceId, "0");
				deviceTubeList = policyFacade.getPolicy(deviceId, policyId, false);
				devicePolicyMap.put(deviceId, deviceTubeList);
			}

			// Index i - 1 maps a name's position to a tube level: the second name is a Line, the
			// third a Pipe, the fourth a VC.
			String tubeTypes[] = new String[]{"Line", "Pipe", "VC"};			

			for (int i = 1; i < policyFilterArr.length; i++) {
				String name = policyFilterArr[i];
				String tubeType = tubeTypes[i - 1];
				
				// Tubes match by exact name and the first hit wins; a miss throws a plain
				// Exception naming the level and the whole chain.
				TubeDTO tubeDTO = deviceTubeList.stream().filter(t -> t.getName().equals(name)).findFirst().orElseThrow(() -> new Exception(tubeType + " with name '" + name + "' was not found in database for policy filter " + Arrays.toString(policyFilterArr)));
				
				switch(tubeType) {
					case "Line" : 
						policyStringBulder.append("," + tubeDTO.getLine());
						scopeLimiterType = ScopeLimiterType.LINE;
						break;
					case "Pipe" : 
						policyStringBulder.append("," + tubeDTO.getPipe());
						scopeLimiterType = ScopeLimiterType.PIPE;
						break;
					case "VC" : 
						policyStringBulder.append("," + tubeDTO.getVc());
						scopeLimiterType = ScopeLimiterType.VC;
						break;
					default :
				}

				// The next name is searched among the matched tube's children; when it has none,
				// the search stays on the current list.
				if(tubeDTO.getChildTubes() != null) {
					deviceTubeList = new ArrayList<>(Arrays.asList(tubeDTO.getChildTubes()));
				}
			}

			// Pads the entry to four slots, so depth 2 "7,3" becomes "7,3,0,0".
			for (int i = policyFilterArr.length; i < 4; i++) {
				policyStringBulder.append (",0");
			}

			if(aggregatedSB.length() > 0) {
				aggregatedSB.append(" ");
			}
			aggregatedSB.append(policyStringBulder);
		}
		// OVER_TIME reports on policy elements or NETWORK use the ids as subjects; other subjects
		// and all MOST_ACTIVE reports use them as a scope limiter.
		switch (structureType) {
			case "OVER_TIME": {
				if(isPolicyElementIssueType(issueType) || issueType == IssueType.Statistics) {									
					properties.setProperty("subjectArray", aggregatedSB.toString());
				}
				else {
					setScopeLimiters(properties, aggregatedSB.toString(), issueType, scopeLimiterType);
				}
				break;
			}	 
			case "MOST_ACTIVE": {
				setScopeLimiters(properties, aggregatedSB.toString(), issueType, scopeLimiterType);
				break;
			}
		}

	}

	/**
	 * Accepts a chain no deeper than the issue type's own level; for example, a Pipes report
	 * accepts device, line or pipe chains but not VC chains. Other issue types skip the check.
	 */
	private static void validatePolicyFilterDepth(String[] policyFilterArr, IssueType issueType) throws Exception {
		int deviceDepth = 1;
		int lineDepth = 2;			
		int pipeDepth = 3;			
		int vcDepth = 4;

		int validDepth = -1;
		switch (issueType) {
			case NetEnforcers : 
				validDepth = deviceDepth;
				break;
			case Lines : 
				validDepth = lineDepth;
				break;
			case Pipes : 
				validDepth = pipeDepth;
				break;			
			case VCs : 
				validDepth = vcDepth;
				break;				
			default :
		}

		if(validDepth > 0 && policyFilterArr.length > validDepth) {
			throw new ReportingException("Invalid policy filter '" + Arrays.toString(policyFilterArr) + "'. Length should be less or equal to " + validDepth + " for " + issueType + " report.");
		}		
	}		

	/**
	 * Gives the scope level matching a policy-element issue type; every other issue type gives
	 * null.
	 */
	private static ScopeLimiterType getScopeLimiterType(IssueType issueType) {
		switch (issueType) {
			case NetEnforcers : 
				return ScopeLimiterType.NET_ENFORCER;
			case Lines : 
				return ScopeLimiterType.LINE;
			case Pipes : 
				return ScopeLimiterType.PIPE;			
			case VCs : 
				return ScopeLimiterType.VC;				
			default :
				return null;
		}		
	}

	/**
	 * A null scopeLimiterType falls back to the level derived from the issue type.
	 */
	private static void setScopeLimiters(Properties properties, String scopeLimiterString, IssueType issueType, ScopeLimiterType scopeLimiterType) {
		if(scopeLimiterType == null) {
			scopeLimiterType = getScopeLimiterType(issueType);
		}

		properties.setProperty("scopeLimiterArray", scopeLimiterString);
		properties.setProperty("scopeLimiterType", MonitorUtil.deleteWhitespace(scopeLimiterType.getName()));
	}		

	/**
	 * Turns each service filter into "0,localId", or "0,localId,G" for a service group, with
	 * entries joined by spaces; for example, service id 12 and group id 4 give "0,12 0,4,G".
	 * Services are found in one full load of thin DTOs, while groups are found by name through the
	 * facade.
	 */
	private static void setReportServiceFilter(List<Map<String, Object>> serviceCatalogReportFilterList, Properties properties, IssueType issueType, String structureType) throws Exception {
		StringBuilder sb = new StringBuilder();
		ServiceCatalogFacade serviceCatalogFacade = FacadeFactory.getServiceCatalogFacade();
		Collection<ServiceThinDTO> serviceList = serviceCatalogFacade.findAllServiceThinDTOs();
		Map<String, ServiceThinDTO> serviceMap = new HashMap<>();
		for(ServiceThinDTO dto : serviceList) {
			// If two services share a name, the later DTO replaces the earlier one.
			serviceMap.put(dto.getName(), dto);
		}

		for(Map<String, Object> reportServiceFilter : serviceCatalogReportFilterList) {
			if(sb.length() > 0) {
				sb.append(" ");
			}
			String name = (String)reportServiceFilter.get("name");
			Boolean isGroup = (Boolean)reportServiceFilter.get("isGroup");
			// A missing isGroup counts as a plain service.
			boolean bServiceGroup = isGroup != null && isGroup;
			Integer localId = null;
			if(bServiceGroup) {
				localId = serviceCatalogFacade.getServiceGroupLocalIdByName(name);
				if(localId == null) {
					throw new ReportingException("Service Group with name '" + name + "' was not found");
				}				
			}
			else {
				ServiceThinDTO serviceDTO = serviceMap.get(name);
				if(serviceDTO == null) {
					throw new ReportingException("Service with name '" + name + "' was not found");
				}
				localId = serviceDTO.getLocalId();
			}

			sb.append("0," + localId);
			if(bServiceGroup) {
				sb.append(",G");
			}
		}

		// Only OVER_TIME protocol reports use the services as subjects; every other report filters
		// by them.
		switch (structureType) {
			case "OVER_TIME": {
				if(issueType == IssueType.Protocols) {									
					properties.setProperty("subjectArray", sb.toString());
				}
				else {
					properties.setProperty("serviceFilterArray", sb.toString());
				}
				break;
			}	 
			case "MOST_ACTIVE": {
				properties.setProperty("serviceFilterArray", sb.toString());
				break;
			}
		}


	}

	/**
	 * The four policy-tree levels that a policy filter selects directly.
	 */
	private static boolean isPolicyElementIssueType(IssueType issueType) {
		return (issueType == IssueType.NetEnforcers || issueType == IssueType.Lines || issueType == IssueType.Pipes || issueType == IssueType.VCs);
	}	

}
