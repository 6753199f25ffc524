/*
 * Converts a monitor request DTO to a flat Properties record of string keys for a scheduled
 * report, and converts such a record back into a request. Writers strip whitespace from enum
 * display names with MonitorUtil.deleteWhitespace and flatten definer arrays with
 * MonitorRequestFormatter.getPropertyValue. The reader restores names with
 * MonitorUtil.addWhitespace against ATTACHED_NAME_ARRAY and splits the lists back into definers.
 * Records without productVersion and productBuild count as legacy; toCurrentProperties reshapes
 * them into the current key layout, and toOldProperties writes that legacy layout with its
 * mostActive and requiredArray keys. Both writers format times as day-month-year, a comma, then
 * 24-hour time, and the reader parses that same pattern.
 */
package com.brivilio.nms.monitor.common.util;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.elements.mobBitrateGrp.BitrateUtil;
import com.brivilio.nms.client.ui.mon.props.elements.mobDurationGrp.DurationUtil;
import com.brivilio.nms.client.ui.mon.props.elements.mobVolPercentiles.PercentilesUtil;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.AutoSystemDefiner;
import com.brivilio.nms.monitor.common.DayDefinition;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.DomainNameDefiner;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.HostDefiner;
import com.brivilio.nms.monitor.common.IntegratedSrvDefiner;
import com.brivilio.nms.monitor.common.IntegratedSrvServerDefiner;
import com.brivilio.nms.monitor.common.IssueType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MobileBitrateGroupDefiner;
import com.brivilio.nms.monitor.common.MobileDeviceCategoryDefiner;
import com.brivilio.nms.monitor.common.MobileDurationGroupDefiner;
import com.brivilio.nms.monitor.common.MobileSubsPercentileDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.MonitorRequestType;
import com.brivilio.nms.monitor.common.MonitoredServiceGroupDefiner;
import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.common.QuotaType;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.SelectionType;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
import com.brivilio.nms.monitor.common.SplitterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.StructureType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.SubsDefiner;
import com.brivilio.nms.monitor.common.TypicalType;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MostActiveMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MostActiveSelectionDTO;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.RegularMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Utility convert a MonitorRequest to Properties and Properties to
 * MonitorRequest for scheduling a report
 */
public class MonitorRequestConverter {

    /**
     * Writes every field of the request as a string property and returns the new Properties
     * object. Nullable enums become "", and enum names lose their whitespace so they can be read
     * back through addWhitespace. Filter definers are grouped by FilterType into separate keys.
     * Period structure and the selection kind add their own keys. Mobile issue types replace
     * subjectArray with a compact summary and set mobileDefFromUtil. The request, its subject
     * type, resolution and selection are dereferenced without a null check, so they must be set.
     */
    public static Properties toProperties(MonitorRequestDTO request) {
		// The product version and build from the configuration are stored so that
		// isOldVersion(Properties) can tell a current record from a legacy one that lacks both
		// keys.
		String currentProductVersion = ConfigManager.getProperty("version", "product");
		String currentProductBuild = ConfigManager.getProperty("build", "product");
    	Properties properties = new Properties();
    	
    	// Product version
    	properties.setProperty("productVersion", currentProductVersion);
        // Product build
    	properties.setProperty("productBuild", currentProductBuild);
        // Issue Type
    	properties.setProperty("issueType", 
    			   request.getIssueType() == null ? "" : request.getIssueType().name());
        // Subject
        properties.setProperty("subject", MonitorUtil.deleteWhitespace(request.getSubjectType().getName()));
        // Start time
        SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy,HH:mm:ss");
        // The same TimeUtil conversion pair is used in both directions:
        // createUTCTimestampForUTCLong here, and createUTCLongForUTCTimestamp in toMonitorRequest.
        TimeUtil timeUtil = TimeUtil.getInstance();
        // The start UTC millisecond value becomes a Timestamp and is then formatted by a
        // SimpleDateFormat that has no explicit zone, so it uses the JVM default time zone, just
        // as the parser in toMonitorRequest does.
        Timestamp timestamp = timeUtil.createUTCTimestampForUTCLong(request.getStartUTCTime());
        // The stored text has the form "dd-MM-yyyy,HH:mm:ss". It holds no zone and no
        // milliseconds, so sub-second precision is lost on the round trip.
        properties.setProperty("startTime", timeFormat.format(timestamp));
        // End time
        timestamp = timeUtil.createUTCTimestampForUTCLong(request.getEndUTCTime());
        // The end time is stored in the same pattern as the start time. The reader only uses the
        // two times when both keys are non-empty.
        properties.setProperty("endTime", timeFormat.format(timestamp));
        // Resolution
        properties.setProperty("resolution", MonitorUtil.deleteWhitespace(request.getResolution().getName()));
        // Relative time unit
        properties.setProperty("relativeTimeUnit",
        		request.getRelativeTimeUnit() == null ? "" 
        											  : request.getRelativeTimeUnit().getName());
        // Relative time count
        properties.setProperty("relativeTimeCount", Integer.toString(request.getRelativeTimeVal()));
        // Long term
        properties.setProperty("longTermRequest", Boolean.toString(request.isLongTermRequest()));
        // Scope limiter type
        properties.setProperty("scopeLimiterType",
   			request.getScopeLimiterType() == null ? ""
   												  : MonitorUtil.deleteWhitespace(request.getScopeLimiterType().getName()));
        // Scope limiter
        properties.setProperty("scopeLimiterArray",
       		request.scopeLimiterIdentifierArraySize() == 0 ? ""
       													   : MonitorRequestFormatter.getPropertyValue(request.getScopeLimiterIdentifierArray()));
        // Adjust time
        properties.setProperty("adjustTime", Boolean.toString(request.isAdjustTime()));  
        
        // Statistic TYPE
        properties.setProperty("statisticTypeArray", MonitorRequestFormatter.getPropertyValue(request.getStatisticTypeArray()));
        // Typical type
        properties.setProperty("typicalType",
           		 request.getTypicalType() == null ? "" 
           					   :  MonitorUtil.deleteWhitespace(request.getTypicalType().getName()));  
        // Day definitions
        properties.setProperty("dayDefinitionArray",
    		request.dayDefinitionArraySize() == 0 ? ""
    											  : MonitorRequestFormatter.getPropertyValue(request.getDayDefinitionArray()));
        // Quota type
        properties.setProperty("quotaType",
  			 request.getQuotaType() == null ? "" 
  					   :  MonitorUtil.deleteWhitespace(request.getQuotaType().getName()));
        // All others flag
        properties.setProperty("isAllOthers",
        		Boolean.toString(request.isAllOthers()));
        // Booleans are stored as "true" or "false". The reader applies only "true", through
        // Boolean.parseBoolean, so "false" or a missing key leaves the DTO default in place.
        properties.setProperty("allAsOne",
        		Boolean.toString(request.isAllAsOne()));
        
        // Relative days ago and hours mode parameters
        properties.setProperty("relativeXdaysAgo", 
        		Integer.toString(request.getRelativeXdaysAgo()));
        // The hours-mode and relative-days values are always written here. The reader applies each
        // one only if its key exists, so older records without these keys keep the DTO defaults.
        properties.setProperty("showInHoursMode", 
        		Boolean.toString(request.isShowInHoursMode()));
        properties.setProperty("showInHoursStart", 
        		Integer.toString(request.getShowInHoursStart()));
        properties.setProperty("showInHoursEnd", 
        		Integer.toString(request.getShowInHoursEnd()));
        properties.setProperty("hoursModeXdaysAgoVal", 
        		Integer.toString(request.getHoursModeXdaysAgoVal()));        
        // Policy type
        properties.setProperty("policyType", Integer.toString(request.getPolicyType()));
        // host filter array
        Collection <HostDefiner> hostList = new ArrayList<HostDefiner>();
        // protocol list
        Collection <ProtocolDefiner> protocolList = new ArrayList<ProtocolDefiner>();
        // subscriber list
        Collection <SubsDefiner> subsList = new ArrayList<SubsDefiner>();
        // service plan list
        Collection <ServicePlanDefiner> servicePlanList = new ArrayList<ServicePlanDefiner>();
    	// integrated service list
    	Collection <IntegratedSrvDefiner> integratedServiceList = new ArrayList<IntegratedSrvDefiner>(); 
    	// integrated service server list
    	Collection <IntegratedSrvServerDefiner> integratedServiceServerList = new ArrayList<IntegratedSrvServerDefiner>();
        // domain name list
    	Collection <DomainNameDefiner> domainList = new ArrayList<DomainNameDefiner>();
        // AS next hop list
    	Collection <AutoSystemDefiner> asNextHopList = new ArrayList<AutoSystemDefiner>();
        // AS destination list  
    	Collection <AutoSystemDefiner> asDestList = new ArrayList<AutoSystemDefiner>();
        // mobile device category
    	Collection <MobileDeviceCategoryDefiner> deviceCategoryList = new ArrayList<MobileDeviceCategoryDefiner>();
    	
        // When there is no filter map, all ten lists stay empty, and every filter key is still
        // written, built from a zero-length array.
        if (request.getFilterTypeMap() != null) {
	        // The annotation silences the unchecked conversion from the map's collection to a
	        // typed collection. The elements are assumed to be the definer type that matches
	        // FilterType.HOST.
	        @SuppressWarnings("unchecked")
			Collection <HostDefiner> identifiers = request.getFilterTypeMap().getSameKindFilterDefiners(FilterType.HOST);
	        // A null or empty result keeps the preallocated empty list, so the toArray calls below
	        // always have a collection to work on.
	        if (identifiers != null && !identifiers.isEmpty()) {
	        	hostList = identifiers;
	        }
	        @SuppressWarnings("unchecked")
			Collection <ProtocolDefiner> pIdentifiers = request.getFilterTypeMap().getSameKindFilterDefiners(FilterType.PROTOCOL);
	        if (pIdentifiers != null && !pIdentifiers.isEmpty()) {
	        	protocolList = pIdentifiers;
	        }
	        @SuppressWarnings("unchecked")
			Collection <SubsDefiner> sIdentifiers = request.getFilterTypeMap().getSameKindFilterDefiners(FilterType.SUBSCRIBER);
	        if (sIdentifiers != null && !sIdentifiers.isEmpty()) {
	        	subsList = sIdentifiers;
	        }  
	        @SuppressWarnings("unchecked")
			Collection <ServicePlanDefiner> spIdentifiers = request.getFilterTypeMap().getSameKindFilterDefiners(FilterType.SERVICE_PLAN);
	        if (spIdentifiers != null && !spIdentifiers.isEmpty()) {
	        	servicePlanList = spIdentifiers;
	        }
			@SuppressWarnings("unchecked")
			Collection <IntegratedSrvDefiner> isIdentifiers = request.getFilterTypeMap().getSameKindFilterDefiners(FilterType.INTEGRATED_SRV);
			if (isIdentifiers != null && !isIdentifiers.isEmpty()) {
				integratedServiceList = isIdentifiers;
			}
			@SuppressWarnings("unchecked")
			Collection <IntegratedSrvServerDefiner> issIdentifiers = request.getFilterTypeMap().getSameKindFilterDefiners(FilterType.INTEGRATED_SRV_SERVER);
			if (issIdentifiers != null && !issIdentifiers.isEmpty()) {
				integratedServiceServerList = issIdentifiers;
			}
			@SuppressWarnings("unchecked")
			Collection <DomainNameDefiner> dIdentifiers = request.getFilterTypeMap().getSameKindFilterDefiners(FilterType.DOMAIN_NAME);
			if (dIdentifiers != null && !dIdentifiers.isEmpty()) {
				domainList = dIdentifiers;
			}
			@SuppressWarnings("unchecked")
			Collection <AutoSystemDefiner> anIdentifiers = request.getFilterTypeMap().getSameKindFilterDefiners(FilterType.AUTO_SYSTEM_NEXT_HOP);
			if (anIdentifiers != null && !anIdentifiers.isEmpty()) {
				asNextHopList = anIdentifiers;
			}
			@SuppressWarnings("unchecked")
			Collection <AutoSystemDefiner> adIdentifiers = request.getFilterTypeMap().getSameKindFilterDefiners(FilterType.AUTO_SYSTEM_DESTINATION);
			if (adIdentifiers != null && !adIdentifiers.isEmpty()) {
				asDestList = adIdentifiers;
			}
			@SuppressWarnings("unchecked")
			Collection <MobileDeviceCategoryDefiner> dcIdentifiers = request.getFilterTypeMap().getSameKindFilterDefiners(FilterType.MOBILE_DEVICE_CATERGORY);
			if (dcIdentifiers != null && !dcIdentifiers.isEmpty()) {
				deviceCategoryList = dcIdentifiers;
			}
        }
        
        // Each list is turned into a typed array sized to the list and flattened by
        // getPropertyValue. The reader splits these values on single spaces.
        properties.setProperty("hostFilterArray",
        				MonitorRequestFormatter.getPropertyValue(hostList.toArray(new HostDefiner[hostList.size()])));
        properties.setProperty("serviceFilterArray",
        		MonitorRequestFormatter.getPropertyValue(protocolList.toArray(new ProtocolDefiner[protocolList.size()])));
        // The key "subsciberFilterArray" is spelled this way on purpose; the reader looks up the
        // same spelling, so renaming it on one side only would drop subscriber filters.
        properties.setProperty("subsciberFilterArray",
        		MonitorRequestFormatter.getPropertyValue(subsList.toArray(new SubsDefiner[subsList.size()])));
        properties.setProperty("servicePlanFilterArray",
        		MonitorRequestFormatter.getPropertyValue(servicePlanList.toArray(new ServicePlanDefiner[servicePlanList.size()])));
		properties.setProperty("integratedServiceFilterArray",
						MonitorRequestFormatter.getPropertyValue(integratedServiceList.toArray(new IntegratedSrvDefiner[integratedServiceList.size()])));
		properties.setProperty("integratedServiceServerFilterArray",
						MonitorRequestFormatter.getPropertyValue(integratedServiceServerList.toArray(new IntegratedSrvServerDefiner[integratedServiceServerList.size()])));
		properties.setProperty("domainFilterArray",
						MonitorRequestFormatter.getPropertyValue(domainList.toArray(new DomainNameDefiner[domainList.size()])));
		properties.setProperty("asNextHopFilterArray",
						MonitorRequestFormatter.getPropertyValue(asNextHopList.toArray(new AutoSystemDefiner[asNextHopList.size()])));
		properties.setProperty("asDestinationFilterArray",
						MonitorRequestFormatter.getPropertyValue(asDestList.toArray(new AutoSystemDefiner[asDestList.size()])));
		// The reader splits this key on commas, not on spaces as it does for the other filter
		// arrays.
		properties.setProperty("mobileCategoryFilterArray",
						MonitorRequestFormatter.getPropertyValue(deviceCategoryList.toArray(new MobileDeviceCategoryDefiner[deviceCategoryList.size()])));
		
        // Structure Type
        properties.setProperty("structureType",
				request.getStructureType() == null ? "" 
							   :  MonitorUtil.deleteWhitespace(request.getStructureType().getName()));
		// Splitter, distributor and distributor capacity exist only on period requests. The cast
		// relies on PERIOD structure implying a PeriodMonitorRequestDTO, which is the pairing
		// toMonitorRequest creates.
		if (request.getStructureType() == StructureType.PERIOD) {
			PeriodMonitorRequestDTO periodRequest = (PeriodMonitorRequestDTO)request;
			properties.setProperty("splitter",
					periodRequest.getSplitter() == null ? "" 
									   : MonitorUtil.deleteWhitespace(periodRequest.getSplitter().getName()));
			properties.setProperty("distributor",
					periodRequest.getDistributor() == null ? "" 
									   : MonitorUtil.deleteWhitespace(periodRequest.getDistributor().getName()));	
			// The capacity is always written for period requests. The reader parses it back with
			// Integer.parseInt whenever the value is non-empty.
			properties.setProperty("distributorCapacity",
					Integer.toString(periodRequest.getDistributorCapacity()));	
		}
		// Selection Type
        properties.setProperty("selectionType",
				 request.getSelection() == null ? ""  
							   : MonitorUtil.deleteWhitespace(
									   request.getSelection().getSelectionType().getName()));
		// A MOST_ACTIVE selection stores its capacity and sorting criteria. Any other selection
		// type is cast to SpecificSelectionDTO.
		if (request.getSelection().getSelectionType() == SelectionType.MOST_ACTIVE) {
			MostActiveSelectionDTO maSelection = (MostActiveSelectionDTO)request.getSelection();
			properties.setProperty("subjectCapacity", Integer.toString(maSelection.getSubjectCapacity()));
			// The sorting criteria name is stored without deleteWhitespace, and the reader passes
			// it straight to StatisticType.findByName.
			properties.setProperty("sortingCriteria", maSelection.getSortingCriteria().getName());						
		} else {
			SpecificSelectionDTO specificSelection = (SpecificSelectionDTO) request.getSelection();
			properties.setProperty("allSubjectsInScope", Boolean.toString(specificSelection.isAllSubjectsInScope()));
	        // Specific subjects are flattened only when there is at least one of them. A mobile
	        // request may overwrite this key further down.
	        properties.setProperty("subjectArray", 
	        		specificSelection.subjectIdentifierArraySize() == 0 ? ""
		        														 : MonitorRequestFormatter.getPropertyValue(specificSelection.getSubjectIdentifierArray()));

		}
		// Mobile requests are recognised by the issue type constant name starting with "Mobile". A
		// null issue type counts as not mobile.
		boolean isMobileRequest = request.getIssueType() == null ? false : request.getIssueType().name().startsWith("Mobile");
        if(isMobileRequest) {
    		IssueType issueType = request.getIssueType();
    		// The MOBILE key is found by position: the issue type ordinal minus 35 indexes
    		// MOBILE.values(), so ordinal 35 gives the first MOBILE constant and ordinal 37 gives
    		// the third. Reordering either enum shifts this mapping, and an ordinal below 35 or
    		// past the end of MOBILE throws ArrayIndexOutOfBoundsException.
    		MonitorRequestPropertyKey.MOBILE mobileType = MonitorRequestPropertyKey.MOBILE.values()[issueType.ordinal() - 35];
    		properties.setProperty("mobile",
					mobileType.name());
					// The value stays null for MOBILE constants that the switch does not handle;
					// those cases also skip the subjectArray overwrite at the end.
					String value = null;
    		//check if mobile definition can be converted to util needed properties
    		try {
    			// Each handled case casts the selection to SpecificSelectionDTO and casts its
    			// identifier array to the matching definer array type. It then reduces the
    			// definers to a few space-separated numbers that the reader can rebuild from.
    			switch (mobileType) {
    				case sessionBitrate:
    					MobileBitrateGroupDefiner[] biterateDefs = (MobileBitrateGroupDefiner[])((SpecificSelectionDTO) request.getSelection()).getSubjectIdentifierArray();
    					ArrayList<MobileBitrateGroupDefiner> biterateDefsArray = new ArrayList<MobileBitrateGroupDefiner>(Arrays.asList(biterateDefs));
    					// Bitrate summary: the first definer's statistic type name, the maximum
    					// bitrate and the number of groups, joined by single spaces. For example,
    					// a maximum of 2000 over 4 groups gives "<name> 2000 4". Reading index 0
    					// requires at least one definer.
    					value = biterateDefs[0].getStatisticType().getName() + " ";
    					value +=  (Integer.toString(BitrateUtil.getMaxBitrate(biterateDefsArray))) + " ";
    					value += Integer.toString(BitrateUtil.getNumOfGroups(biterateDefsArray));
    					break;
    				case sessionDuration:
    					MobileDurationGroupDefiner[] durationDefs = (MobileDurationGroupDefiner[])((SpecificSelectionDTO) request.getSelection()).getSubjectIdentifierArray();
    					ArrayList<MobileDurationGroupDefiner> durationDefsArray = new ArrayList<MobileDurationGroupDefiner>(Arrays.asList(durationDefs));
    					// Duration summary: the maximum duration and the number of groups,
    					// separated by a space. For example, a maximum of 600 over 3 groups gives
    					// "600 3".
    					value = DurationUtil.getMaxDuration(durationDefsArray) + " ";
    					value += DurationUtil.getNumOfGroups(durationDefsArray);
    					break;
    				case percentiles:
    					MobileSubsPercentileDefiner[] percentileDefs = (MobileSubsPercentileDefiner[])((SpecificSelectionDTO) request.getSelection()).getSubjectIdentifierArray();
    					ArrayList<MobileSubsPercentileDefiner> percentileDefsArray = new ArrayList<MobileSubsPercentileDefiner>(Arrays.asList(percentileDefs));
    					// Percentile summary: a single integer, the percentile interval computed
    					// from the definers.
    					value = Integer.toString(PercentilesUtil.getPercentileInterval(percentileDefsArray));
    					break;
    				default:
    					break;
    			}
    		} catch (MonClientException e) {
    			// A MonClientException from the summary utilities is printed and conversion
    			// carries on. Other runtime exceptions, such as a failed cast, are not caught
    			// here.
    			e.printStackTrace();
    		}            		
    		
    		// For the three summarised mobile types, the summary replaces the subjectArray written
    		// above. The flag tells toMonitorRequest to rebuild the definers with
    		// getMonitorDefinersFromUtil instead of parsing full definers. The reader checks only
    		// that the flag key is present, not its value.
    		if(mobileType.equals(MonitorRequestPropertyKey.MOBILE.percentiles) || mobileType.equals(MonitorRequestPropertyKey.MOBILE.sessionBitrate) || mobileType.equals(MonitorRequestPropertyKey.MOBILE.sessionDuration)) {
    			properties.setProperty("subjectArray", value);
    			properties.setProperty("mobileDefFromUtil", "true");    
    		}
    	}
		// The Properties object is newly created on each call and owned by the caller.
		return properties;
    }
    
    /**
     * Rebuilds a request from properties and returns null when given null. The structure type
     * picks the DTO class, and then each present, non-empty key is applied. Missing times default
     * to the last five minutes. Filters, scope limiters, day definitions and statistic types are
     * parsed from delimited lists. The selection is rebuilt last, followed by the optional
     * hours-mode values. Most malformed input surfaces as runtime exceptions from valueOf,
     * parseInt or casts. A ParseException in the time values, however, is ignored.
     */
    public static MonitorRequestDTO toMonitorRequest(Properties properties) {
    	
    	MonitorRequestDTO request = null;
    	
    	if (properties != null) {
    		// This holds whichever integer is being parsed at the time: the distributor capacity
    		// or the most-active subject capacity.
    		int value = 0;
    		// Structure type
    		StructureType structureType = null;
    		// The structure name was stored without whitespace, so addWhitespace uses
    		// ATTACHED_NAME_ARRAY to restore it before findByName. A missing key leaves
    		// structureType null, which later selects an over-time request.
    		if (properties.containsKey("structureType")) {
	    		structureType = StructureType.findByName(MonitorUtil.addWhitespace(properties.getProperty("structureType"),
	    													MonitorRequestFormatter.ATTACHED_NAME_ARRAY));
    		}
    		// Selection type
    		SelectionType selectionType = null;
    		// A missing selection key leaves selectionType null. Only SPECIFIC takes the specific
    		// branch below, so null is rebuilt as a most-active selection.
    		if (properties.containsKey("selectionType")) {
    			selectionType = SelectionType.findByName(MonitorUtil.addWhitespace(properties.getProperty("selectionType"),
    													 MonitorRequestFormatter.ATTACHED_NAME_ARRAY));
    		}
        	// Subject
        	SubjectType subjectType = SubjectType.findByName(MonitorUtil.addWhitespace(properties.getProperty("subject"),
        												     MonitorRequestFormatter.ATTACHED_NAME_ARRAY));
        	// PERIOD gives a period request. Any other value, including a missing structure type,
        	// gives an over-time request.
        	if (structureType == StructureType.PERIOD) {
                request = new PeriodMonitorRequestDTO(subjectType);
        	}	
        	else {
        		request = new OverTimeMonitorRequestDTO(subjectType);
        	}
            // The issue type was written with name(), so valueOf reads it back directly. An
            // unknown name throws IllegalArgumentException.
            if (!properties.getProperty("issueType", "").equals("")) {
            	IssueType issueType = IssueType.valueOf(properties.getProperty("issueType"));
            	request.setIssueType(issueType);
            }
            if (!properties.getProperty("policyType", "").equals("")) {
            	Integer policyType = Integer.valueOf(properties.getProperty("policyType"));
            	request.setPolicyType(policyType);
            }
            // The scope limiter type is kept in a local variable because the scope limiter parsing
            // below needs it: as the subject type of each limiter identifier, and to detect
            // ENTERPRISE.
            ScopeLimiterType scopeLimiterType = null;
            if (!properties.getProperty("scopeLimiterType", "").equals("")) {
               	scopeLimiterType = ScopeLimiterType.findByName(MonitorUtil.addWhitespace(properties.getProperty("scopeLimiterType"),
            													   MonitorRequestFormatter.ATTACHED_NAME_ARRAY));
               	request.setScopeLimiterType(scopeLimiterType);
            }
         	// The resolution key is read without any emptiness check, unlike most other keys.
         	AggregationResType resolution = AggregationResType.findByName(MonitorUtil.addWhitespace(properties.getProperty("resolution"),
					 													  MonitorRequestFormatter.ATTACHED_NAME_ARRAY));
         	request.setResolution(resolution);
        	// These are the default bounds. getTimeInMillis returns epoch milliseconds whatever
        	// the calendar's zone, so the end defaults to now. The start defaults to 300000 ms, or
        	// 5 × 60 × 1000, which is five minutes earlier.
        	Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
         	long endUTCTime = calendar.getTimeInMillis();
         	long startUTCTime = endUTCTime - 300000;
            // The relative unit and count are applied only together. The unit name is looked up
            // unchanged, matching the writer, which stores getName() without removing whitespace.
            if (!properties.getProperty("relativeTimeUnit", "").equals("")
            	&& !properties.getProperty("relativeTimeCount", "").equals("")) {
            	RelativeTimeUnit relativeTimeUnit = RelativeTimeUnit.findByName(properties.getProperty("relativeTimeUnit"));
            	request.setRelativeTimeUnit(relativeTimeUnit);
            	int relativeTimeVal = Integer.parseInt(properties.getProperty("relativeTimeCount"));
            	request.setRelativeTimeVal(relativeTimeVal);
            }
            
            // Absolute times replace the five-minute default only when both start and end are
            // non-empty. Otherwise the defaults stay.
            if (!properties.getProperty("startTime", "").equals("")
                && !properties.getProperty("endTime", "").equals("")) {
	            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy,HH:mm:ss");
	            // Slash-separated dates are also accepted. The separator is detected from
	            // startTime only, so endTime must use the same separator.
	            if (properties.getProperty("startTime").contains("/")) {
	                dateFormat = new SimpleDateFormat("dd/MM/yyyy,HH:mm:ss");
	            }
	            try {
                    TimeUtil timeUtil = TimeUtil.getInstance();
	            	// Parsing uses the JVM default zone, because the format has no zone set.
	            	// TimeUtil then converts the result to a UTC long, the reverse of the writer's
	            	// path.
	            	startUTCTime = timeUtil.createUTCLongForUTCTimestamp(new Timestamp(dateFormat.parse(properties.getProperty("startTime")).getTime()));
        			// The start is assigned before the end is parsed. If only the end fails to
        			// parse, the request gets the parsed start and the default "now" as its end.
        			endUTCTime = timeUtil.createUTCLongForUTCTimestamp(new Timestamp(dateFormat.parse(properties.getProperty("endTime")).getTime()));
				} catch (ParseException ex) { }
            }

            request.setStartUTCTime(startUTCTime);
            request.setEndUTCTime(endUTCTime);
 
            // Limiter identifiers are separated by single spaces. A non-empty array requires
            // scopeLimiterType to be set, because its name is read on every pass to find the
            // SubjectType used to resolve each token.
            if (!properties.getProperty("scopeLimiterArray", "").equals("")) {
            	String[] oArgs = properties.getProperty("scopeLimiterArray").split(" ");
                for (int i = 0; i < oArgs.length; i++) {      	
                	SubjectType limiterSubjectType = SubjectType.findByName(scopeLimiterType.getName());
                	// getMonitorDefiner builds a definer from one token, and the result is cast to
                	// LinkDefiner for the scope limiter list.
                	LinkDefiner linkDefiner = (LinkDefiner) MonitorRequestFormatter.getMonitorDefiner(limiterSubjectType, oArgs[i]);
                    request.addScopeLimiterIdentifier(linkDefiner);
                }
            } else {
            	// An ENTERPRISE limiter with no stored identifiers still gets the single default
            	// enterprise definer from the formatter.
            	if (scopeLimiterType == ScopeLimiterType.ENTERPRISE) {
                	request.addScopeLimiterIdentifier(MonitorRequestFormatter.getEnterpriseDefiner());
            	}
            }
            
            // Host filters are single-space separated. String.split drops trailing empty tokens,
            // but two adjacent spaces produce an empty inner token that is still passed to
            // getMonitorDefiner.
            if (!properties.getProperty("hostFilterArray", "").equals("")) {
               	String[] oArgs = properties.getProperty("hostFilterArray").split(" ");
                for (int i = 0; i < oArgs.length; i++) {
                     HostDefiner hostDefiner = (HostDefiner) MonitorRequestFormatter.getMonitorDefiner(SubjectType.HOST, oArgs[i]);
                     request.addFilterIdentifier(hostDefiner);                    
               }
            }
            
            if (!properties.getProperty("serviceFilterArray", "").equals("")) {
            	String[] oArgs = properties.getProperty("serviceFilterArray").split(" ");
                for (int i = 0; i < oArgs.length; i++) {
                     ProtocolDefiner protocolDefiner = (ProtocolDefiner) MonitorRequestFormatter.getMonitorDefiner(SubjectType.PROTOCOL, oArgs[i]);
                     request.addFilterIdentifier(protocolDefiner);                    
            	}
            }
            
			if (!properties.getProperty("subsciberFilterArray", "").equals("")) {
				// In 1st version subscribers had no EXT_ID and separation was 'space'
				// In 2nd versions they also have EXT_ID so we distinguish between them by presence of EXT_ID in the 2nd
				// By presence of EXT_ID we composed regexp (regular expression) to split new version
				String subscriberFilterList = properties.getProperty("subsciberFilterArray");
				
				// Example of the second format: "[EXT-ID>a x[EXT-ID>b y" splits on the marker into
				// "", "a x" and "b y". The blank first token is skipped, and the other two are
				// re-prefixed as "[EXT-ID>a x" and "[EXT-ID>b y".
				boolean is2ndSubsVer = subscriberFilterList.contains("[EXT-ID>");
				String subsRegexPattern = " ";
				if (is2ndSubsVer) {
					// Pattern.quote is required because String.split takes a regex, and an
					// unquoted "[" would open a character class and fail to compile.
					subsRegexPattern = Pattern.quote("[EXT-ID>");
				}

				String[] oArgs = subscriberFilterList.split(subsRegexPattern);
				for (int i = 0; i < oArgs.length; i++) {
					String subscriber = oArgs[i];
					// Blank tokens are skipped. In the second format the leading marker always
					// leaves an empty first token.
					if (StringUtils.isBlank(subscriber))
						continue;
					
					if (is2ndSubsVer) {
						// The split consumed the marker, so it is put back. trim removes the space
						// that separated the previous entry from the next marker.
						subscriber = "[EXT-ID>" + subscriber.trim();
					}
					
					SubsDefiner subsDefiner = (SubsDefiner) MonitorRequestFormatter.getMonitorDefiner(SubjectType.SUBSCRIBER, subscriber);
					request.addFilterIdentifier(subsDefiner);
				}
			}
            
            // Service plan, integrated service, integrated service server, domain, AS next hop and
            // AS destination filters all follow the host pattern: a single-space split, then one
            // definer per token resolved by its SubjectType.
            if (!properties.getProperty("servicePlanFilterArray", "").equals("")) {
            	String[] oArgs = properties.getProperty("servicePlanFilterArray").split(" ");
                for (int i = 0; i < oArgs.length; i++) {
                     ServicePlanDefiner servicePlanDefiner = (ServicePlanDefiner) MonitorRequestFormatter.getMonitorDefiner(SubjectType.SERVICE_PLAN, oArgs[i]);
                     request.addFilterIdentifier(servicePlanDefiner);                	
            	}
            }
			if (!properties.getProperty("integratedServiceFilterArray", "").equals("")) {
				String[] oArgs = properties.getProperty("integratedServiceFilterArray").split(" ");
				for (int i = 0; i < oArgs.length; i++) {
					 IntegratedSrvDefiner integratedSrvDefiner = (IntegratedSrvDefiner) MonitorRequestFormatter.getMonitorDefiner(SubjectType.INTEGRATED_SRV, oArgs[i]);
					 request.addFilterIdentifier(integratedSrvDefiner);
				}
			}
			if (!properties.getProperty("integratedServiceServerFilterArray", "").equals("")) {
				String[] oArgs = properties.getProperty("integratedServiceServerFilterArray").split(" ");
				for (int i = 0; i < oArgs.length; i++) {
					 IntegratedSrvServerDefiner integratedSrvServerDefiner = (IntegratedSrvServerDefiner) MonitorRequestFormatter.getMonitorDefiner(SubjectType.INTEGRATED_SRV_SERVER, oArgs[i]);
					 request.addFilterIdentifier(integratedSrvServerDefiner);
				}
			}
			if (!properties.getProperty("domainFilterArray", "").equals("")) {
				String[] oArgs = properties.getProperty("domainFilterArray").split(" ");
				for (int i = 0; i < oArgs.length; i++) {
					 DomainNameDefiner domainNameDefiner = (DomainNameDefiner) MonitorRequestFormatter.getMonitorDefiner(SubjectType.DOMAIN_NAME, oArgs[i]);
					 request.addFilterIdentifier(domainNameDefiner);
				}
			}
			if (!properties.getProperty("asNextHopFilterArray", "").equals("")) {
				String[] oArgs = properties.getProperty("asNextHopFilterArray").split(" ");
				for (int i = 0; i < oArgs.length; i++) {
					 AutoSystemDefiner asNextHopDefiner = (AutoSystemDefiner) MonitorRequestFormatter.getMonitorDefiner(SubjectType.AUTO_SYSTEM_NEXT_HOP, oArgs[i]);
					 request.addFilterIdentifier(asNextHopDefiner);
				}
			}
			if (!properties.getProperty("asDestinationFilterArray", "").equals("")) {
				String[] oArgs = properties.getProperty("asDestinationFilterArray").split(" ");
				for (int i = 0; i < oArgs.length; i++) {
					 AutoSystemDefiner asDestDefiner = (AutoSystemDefiner) MonitorRequestFormatter.getMonitorDefiner(SubjectType.AUTO_SYSTEM_DESTINATION, oArgs[i]);
					 request.addFilterIdentifier(asDestDefiner);
				}
			}
			// The monitored service group filter is read when present and resolved with
			// SubjectType.MONITORED_SRV_GROUP, using the same space-separated format.
			if (!properties.getProperty("monitorSrvGroupFilterArray", "").equals("")) {
				String[] oArgs = properties.getProperty("monitorSrvGroupFilterArray").split(" ");
				for (int i = 0; i < oArgs.length; i++) {
					 MonitoredServiceGroupDefiner monitoredSrvGroupDefiner = (MonitoredServiceGroupDefiner) MonitorRequestFormatter.getMonitorDefiner(SubjectType.MONITORED_SRV_GROUP, oArgs[i]);
					 request.addFilterIdentifier(monitoredSrvGroupDefiner);
				}
			}
			if (!properties.getProperty("mobileCategoryFilterArray", "").equals("")) {
				// Mobile device categories are split on commas, so a single category may contain
				// spaces.
				String[] oArgs = properties.getProperty("mobileCategoryFilterArray").split(",");
				for (int i = 0; i < oArgs.length; i++) {
					 MobileDeviceCategoryDefiner mobileCategoryDefiner = (MobileDeviceCategoryDefiner) MonitorRequestFormatter.getMonitorDefiner(SubjectType.MOBILE_DEVICE_CATERGORY, oArgs[i]);
					 request.addFilterIdentifier(mobileCategoryDefiner);
				}
			}
            
            // Boolean.parseBoolean returns false for null or any text other than "true", ignoring
            // case, so a missing or false flag leaves the DTO default.
            if (Boolean.parseBoolean(properties.getProperty("longTermRequest"))) {
                request.setLongTermRequest(true);
            }
            if (Boolean.parseBoolean(properties.getProperty("adjustTime"))) {
                request.setAdjustTime(true);
            }
            // The stored typical type text goes to findByName as it is, with no addWhitespace
            // step.
            if (!properties.getProperty("typicalType", "").equals("")) {
            	TypicalType typicalType = TypicalType.findByName(properties.getProperty("typicalType"));
            	request.setTypicalType(typicalType);
            }
            // Each space-separated token is parsed into one DayDefinition by the formatter, in
            // stored order.
            if (!properties.getProperty("dayDefinitionArray", "").equals("")) {
            	String[] oArgs = properties.getProperty("dayDefinitionArray").split(" ");
                for (int i = 0; i < oArgs.length; i++) {      	
                	DayDefinition dayDefinition = MonitorRequestFormatter.getDayDefinition(oArgs[i]);
                	request.addDayDefinition(dayDefinition);
                }
            }
            if (!properties.getProperty("quotaType", "").equals("")) {
            	QuotaType quotaType = QuotaType.findByName(properties.getProperty("quotaType"));
            	request.setQuotaType(quotaType);
            }
            // Both the missing-key and empty cases are excluded before splitting. Each token names
            // one statistic type, added in the stored order.
            if (properties.getProperty("statisticTypeArray") != null
    			&& !properties.getProperty("statisticTypeArray").equals("")) {
	           	String[] oArgs = properties.getProperty("statisticTypeArray").split(" ");
	            for (int i = 0; i < oArgs.length; i++) { 
	            	StatisticType statisticType = StatisticType.findByName(oArgs[i]);
	                request.addStatisticType(statisticType);
	            }
            }
            if (Boolean.parseBoolean(properties.getProperty("isAllOthers"))) {
                request.setAllOthers(true);
            }
            if (Boolean.parseBoolean(properties.getProperty("allAsOne"))) {
                request.setAllAsOne(true);
            }
            // The cast holds because the request was created as a PeriodMonitorRequestDTO under
            // this same PERIOD condition.
            if (structureType == StructureType.PERIOD) {
    			PeriodMonitorRequestDTO pRequest = (PeriodMonitorRequestDTO)request;
    			// The splitter and distributor names were stored without whitespace, so they go
    			// through addWhitespace like the structure type.
    			if (!properties.getProperty("splitter", "").equals("")) {
                	SplitterType splitterType = SplitterType.findByName(MonitorUtil.addWhitespace(properties.getProperty("splitter"),
            													   MonitorRequestFormatter.ATTACHED_NAME_ARRAY));
    				pRequest.setSplitter(splitterType);
    			}
    			if (!properties.getProperty("distributor", "").equals("")) {
                	DistributorType distributorType = DistributorType.findByName(MonitorUtil.addWhitespace(properties.getProperty("distributor"),
     													   MonitorRequestFormatter.ATTACHED_NAME_ARRAY));
    				pRequest.setDistributor(distributorType);
    			}
    			// An empty or missing capacity leaves the period request's default capacity. A
    			// non-numeric value throws NumberFormatException.
    			if (!properties.getProperty("distributorCapacity", "").equals("")) {
                	value = Integer.parseInt(properties.getProperty("distributorCapacity"));
                	pRequest.setDistributorCapacity(value);
                }
            }
            // A new selection object is attached to the request first and filled in afterwards, so
            // the definers added below reach it through the request.
            if (selectionType == SelectionType.SPECIFIC) {
                SpecificSelectionDTO specificSelection = new SpecificSelectionDTO();
                request.setSelection(specificSelection);
                if (Boolean.parseBoolean(properties.getProperty("allSubjectsInScope"))) {
                	specificSelection.setAllSubjectsInScope(true);
                }
                // This branch requires a subjectArray key. getProperty without a default returns
                // null for a missing key, and calling equals on it throws NullPointerException.
                // toCurrentProperties supplies this key from requiredArray for legacy records.
                if (!properties.getProperty("subjectArray").equals("")) {
                	// In 1st version subscribers had no EXT_ID and separation was 'space'
                	// In 2nd versions they also have EXT_ID so we distinguish between them by presence of EXT_ID in the 2nd
                	// By presence of EXT_ID we composed regexp (regular expression) to split new version		
                	String subjectList = properties.getProperty("subjectArray");
                	String subsRegexPattern = " ";
                	// The presence of mobileDefFromUtil means subjectArray holds the numeric
                	// summary that toProperties wrote, not flattened definers.
                	if (!properties.containsKey("mobileDefFromUtil")) {
                		//to split regular definers
                		boolean is2ndSubsVer = subjectList.contains("[EXT-ID>");
        				if (is2ndSubsVer) {
        					subsRegexPattern = Pattern.quote("[EXT-ID>");
        				}
        				String [] oArgs = subjectList.split(subsRegexPattern);
        				for (int i = 0; i < oArgs.length; i++) {
                            String definerArgs = oArgs[i];
                            if (StringUtils.isBlank(definerArgs))
                                continue;
                            if (is2ndSubsVer) {
                                definerArgs = "[EXT-ID>" + definerArgs.trim();
                            }
                            // Each token is resolved against the request's own subject type,
                            // unlike filters, which use a fixed SubjectType per key.
                            MonitorDefiner definer = MonitorRequestFormatter.getMonitorDefiner(subjectType, definerArgs);
                            specificSelection.addSubjectIdentifier(definer);
                        }
                	}    
                	else {
                		// mobile definers are rebuilt from the util values
                		String [] definerArgs = subjectList.split(subsRegexPattern);
                		// The summary is split on spaces, so "600 3" becomes ["600", "3"]. The
                		// formatter turns these values, with the subject type, into a list of
                		// definers, each added to the selection in order.
                		ArrayList<MonitorDefiner> definers = MonitorRequestFormatter.getMonitorDefinersFromUtil(subjectType, definerArgs);  
                		for (MonitorDefiner monitorDefiner : definers) {
                			specificSelection.addSubjectIdentifier(monitorDefiner);
                		}
                	}
            	}
            } else {
                // Any selection type other than SPECIFIC, including a missing one, is rebuilt as
                // most-active.
                MostActiveSelectionDTO mostActiveSelection = new MostActiveSelectionDTO();
               	request.setSelection(mostActiveSelection);
               	// The capacity must be present and numeric, because Integer.parseInt throws
               	// NumberFormatException for null or non-numeric text.
               	value = Integer.parseInt(properties.getProperty("subjectCapacity"));
               	mostActiveSelection.setSubjectCapacity(value);
               	// The sorting criteria is looked up by its raw name, matching the writer, which
               	// stores getName() without removing whitespace.
               	StatisticType statisticType = StatisticType.findByName(properties.getProperty("sortingCriteria"));
               	mostActiveSelection.setSortingCriteria(statisticType);
            }
            
            // Relative days ago and hours mode parameters, applied only when present
            String property = properties.getProperty("relativeXdaysAgo");
            // Each of these keys is applied only when present. A present but non-numeric value
            // throws NumberFormatException.
            if (property != null)
            	request.setRelativeXdaysAgo(Integer.parseInt(property));
            
            property = properties.getProperty("showInHoursStart");
            // Only the single indented-looking statement after each if is conditional. There are
            // no braces, so an added line would run unconditionally.
            if (property != null)            	
            request.setShowInHoursStart(Integer.parseInt(property));
            
            property = properties.getProperty("showInHoursEnd");
            if (property != null) 
            	request.setShowInHoursEnd(Integer.parseInt(property));

            property = properties.getProperty("hoursModeXdaysAgoVal");
            if (property != null)            	
            request.setHoursModeXdaysAgoVal(Integer.parseInt(property));
            
            // The flag is applied whenever the key exists, so a stored "false" explicitly sets
            // hours mode off.
            property = properties.getProperty("showInHoursMode");
            if (property != null)
            request.setShowInHoursMode(Boolean.parseBoolean(property));
    	}
        // Returns null only when the input properties were null; otherwise it returns a request of
        // the class chosen by the structure type.
        return request;
    }

	/**
	 * The legacy DTO classes are RegularMonitorRequestDTO and MostActiveMonitorRequestDTO. A null
	 * request fails both instanceof tests and returns false.
	 */
	public static boolean isOldVersion(MonitorRequestDTO monitorRequest) {
        if (monitorRequest instanceof RegularMonitorRequestDTO || monitorRequest instanceof MostActiveMonitorRequestDTO) {
            return true;
        } else {
            return false;
        }
	}

	/**
	 * A record counts as legacy when productVersion and productBuild are both missing, or both
	 * literally "0". toProperties writes both keys, while toOldProperties writes neither, so its
	 * output tests as legacy. The properties argument must not be null.
	 */
	public static boolean isOldVersion(Properties properties) {
		String productVersion = properties.getProperty("productVersion", "0");
		String productBuild = properties.getProperty("productBuild", "0");
		if (productVersion.equals("0") && productBuild.equals("0")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Maps a record into the current key layout without changing the input. It copies version and
	 * build, derives structureType and selectionType for legacy records, and moves requiredArray
	 * to subjectArray. For legacy most-active records it sets distributorCapacity from
	 * subjectCapacity. Finally it copies every other key that is not already set and is not
	 * flagged by MonitorRequestPropertyKey.isOLD.
	 */
	public static Properties toCurrentProperties(Properties oldProperties) {
		Properties newProperties = new Properties();
		// Product version
		String productVersion = oldProperties.getProperty("productVersion", "0");
    	newProperties.setProperty("productVersion", productVersion);
        // Product build
		String productBuild = oldProperties.getProperty("productBuild", "0");
    	newProperties.setProperty("productBuild", productBuild);
    	// Old mechanism
    	String structureType = null;
    	if (oldProperties.containsKey("structureType")) {
    		structureType = oldProperties.getProperty("structureType");
    	}
    	String selectionType = null;
    	if (oldProperties.containsKey("selectionType")) {
    		selectionType = oldProperties.getProperty("selectionType");
    	}
    	// Only records with no version information and neither the structure key nor the selection
    	// key are treated as legacy. A record that already has either key keeps its stored values.
    	boolean isOldVersion = isOldVersion(oldProperties) && structureType == null && selectionType == null;
    	if (isOldVersion) {
			// Legacy mostActive=true maps to PERIOD structure. A non-empty requiredArray then
			// means SPECIFIC, and an empty one means MOST_ACTIVE. This branch requires the
			// requiredArray key, because getProperty without a default returns null for a missing
			// key, and calling equals on it throws NullPointerException.
			if (Boolean.parseBoolean(oldProperties.getProperty(MonitorRequestPropertyKey.OLD.mostActive.name()))) {
				structureType = MonitorUtil.deleteWhitespace(StructureType.PERIOD.getName());
				if (!oldProperties.getProperty(MonitorRequestPropertyKey.OLD.requiredArray.name()).equals("")) {
					selectionType = MonitorUtil.deleteWhitespace(SelectionType.SPECIFIC.getName());
				}
				else {
				    selectionType = MonitorUtil.deleteWhitespace(SelectionType.MOST_ACTIVE.getName());
				}
			}
			else {
				// A legacy regular request becomes an over-time structure with a specific
				// selection.
				structureType = MonitorUtil.deleteWhitespace(StructureType.OVER_TIME.getName());
				selectionType = MonitorUtil.deleteWhitespace(SelectionType.SPECIFIC.getName());
			}
    	}
    	// Properties, as a Hashtable, rejects null values, so a record that is not legacy must
    	// already carry both the structure key and the selection key here.
    	newProperties.setProperty("structureType", structureType);
    	newProperties.setProperty("selectionType", selectionType);
    	// Issue type
    	if (oldProperties.containsKey("issueType")) {
    		newProperties.setProperty("issueType", oldProperties.getProperty("issueType"));
    	}
    	// SubjectArray
    	if (oldProperties.containsKey("subjectArray")) {
    		newProperties.setProperty("subjectArray", oldProperties.getProperty("subjectArray"));
    	}	
    	else if (oldProperties.containsKey(MonitorRequestPropertyKey.OLD.requiredArray.name())) {
    		newProperties.setProperty("subjectArray", oldProperties.getProperty(MonitorRequestPropertyKey.OLD.requiredArray.name()));
    	}

    	if (oldProperties.containsKey("distributorCapacity")) {
    		newProperties.setProperty("distributorCapacity", oldProperties.getProperty("distributorCapacity"));
    	}
    	else if (isOldVersion) {
			if (Boolean.parseBoolean(oldProperties.getProperty(MonitorRequestPropertyKey.OLD.mostActive.name()))) {
		    	newProperties.setProperty("distributorCapacity", oldProperties.getProperty("subjectCapacity"));
			}
    	}
    	// The remaining keys are copied without overwriting the values derived above. Legacy-only
    	// keys, as judged by isOLD, are dropped.
    	Set <String> keys = oldProperties.stringPropertyNames();
    	for (String key : keys) {
    		if (!newProperties.containsKey(key) && !MonitorRequestPropertyKey.isOLD(key)) {
    			// Copy the remaining properties that are not old-only keys
   	    	    newProperties.setProperty(key, oldProperties.getProperty(key));
    		}
    	}
    	return newProperties;
	}
	
    /**
     * Writes a request in the legacy key layout. A mostActive flag replaces the structure and
     * selection keys, and there is no version, build, issue type, policy or hours-mode data.
     * Fields specific to the request type come from the legacy DTO class. Any attached selection
     * is written last, and its values replace keys of the same name written earlier.
     */
    public static Properties toOldProperties(MonitorRequestDTO oldMonitorRequest) {
    	Properties properties = new Properties();
    	
    	// The flag is "true" only when getType() is MOST_ACTIVE. toCurrentProperties later reads
    	// it to choose between PERIOD and OVER_TIME.
    	properties.setProperty(MonitorRequestPropertyKey.OLD.mostActive.name(), 
    			 Boolean.toString(oldMonitorRequest.getType() == MonitorRequestType.MOST_ACTIVE));
        
        // Subject
        properties.setProperty("subject", MonitorUtil.deleteWhitespace(oldMonitorRequest.getSubjectType().getName()));
        // Start time
        SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy,HH:mm:ss");
        // The time formatting matches toProperties, so the same day-month-year text is produced
        // for the same UTC values.
        TimeUtil timeUtil = TimeUtil.getInstance();
        Timestamp timestamp = timeUtil.createUTCTimestampForUTCLong(oldMonitorRequest.getStartUTCTime());
        properties.setProperty("startTime", timeFormat.format(timestamp));
        // End time
        timestamp = timeUtil.createUTCTimestampForUTCLong(oldMonitorRequest.getEndUTCTime());
        properties.setProperty("endTime", timeFormat.format(timestamp));
        // Resolution
        properties.setProperty("resolution", MonitorUtil.deleteWhitespace(oldMonitorRequest.getResolution().getName()));
        // Relative time unit
        properties.setProperty("relativeTimeUnit",
        		oldMonitorRequest.getRelativeTimeUnit() == null ? "" 
        											  : oldMonitorRequest.getRelativeTimeUnit().getName());
        // Relative time count
        properties.setProperty("relativeTimeCount", Integer.toString(oldMonitorRequest.getRelativeTimeVal()));
        // Long term
        properties.setProperty("longTermRequest", Boolean.toString(oldMonitorRequest.isLongTermRequest()));
        // Scope limiter type
        properties.setProperty("scopeLimiterType",
           oldMonitorRequest.getScopeLimiterType() == null ? "" 
           												   :  MonitorUtil.deleteWhitespace(oldMonitorRequest.getScopeLimiterType().getName()));
        // Scope limiter
        properties.setProperty("scopeLimiterArray",
               oldMonitorRequest.scopeLimiterIdentifierArraySize() == 0 ? "" 
            		 :  MonitorRequestFormatter.getPropertyValue(oldMonitorRequest.getScopeLimiterIdentifierArray()));
        // Adjust time
        properties.setProperty("adjustTime", Boolean.toString(oldMonitorRequest.isAdjustTime()));  
        // host filter array
        Collection <HostDefiner> hostList = new ArrayList<HostDefiner>();
        // protocol list
        Collection <ProtocolDefiner> protocolList = new ArrayList<ProtocolDefiner>();
        // subscriber list
        Collection <SubsDefiner> subsList = new ArrayList<SubsDefiner>();
        // service plan list
        Collection <ServicePlanDefiner> servicePlanList = new ArrayList<ServicePlanDefiner>();
    	// integrated service list
    	Collection <IntegratedSrvDefiner> integratedServiceList = new ArrayList<IntegratedSrvDefiner>(); 
    	// integrated service server list
    	Collection <IntegratedSrvServerDefiner> integratedServiceServerList = new ArrayList<IntegratedSrvServerDefiner>();
        // domain name list
    	Collection <DomainNameDefiner> domainList = new ArrayList<DomainNameDefiner>();
        // AS next hop list
    	Collection <AutoSystemDefiner> asNextHopList = new ArrayList<AutoSystemDefiner>();
        // AS destination list  
    	Collection <AutoSystemDefiner> asDestList = new ArrayList<AutoSystemDefiner>();
    	
        // Nine filter kinds are collected here. The legacy layout has no mobile device category
        // filter.
        if (oldMonitorRequest.getFilterTypeMap() != null) {
	        @SuppressWarnings("unchecked")
			Collection<HostDefiner> identifiers = oldMonitorRequest.getFilterTypeMap().getSameKindFilterDefiners(FilterType.HOST);
	        if (identifiers != null && !identifiers.isEmpty()) {
	        	hostList = identifiers;
	        }
	        @SuppressWarnings("unchecked")
			Collection<ProtocolDefiner> pIdentifiers = oldMonitorRequest.getFilterTypeMap().getSameKindFilterDefiners(FilterType.PROTOCOL);
	        if (pIdentifiers != null && !pIdentifiers.isEmpty()) {
	        	protocolList = pIdentifiers;
	        }
	        @SuppressWarnings("unchecked")
			Collection<SubsDefiner> sIdentifiers = oldMonitorRequest.getFilterTypeMap().getSameKindFilterDefiners(FilterType.SUBSCRIBER);
	        if (sIdentifiers != null && !sIdentifiers.isEmpty()) {
	        	subsList = sIdentifiers;
	        }  
	        @SuppressWarnings("unchecked")
			Collection<ServicePlanDefiner> spIdentifiers = oldMonitorRequest.getFilterTypeMap().getSameKindFilterDefiners(FilterType.SERVICE_PLAN);
	        if (spIdentifiers != null && !spIdentifiers.isEmpty()) {
	        	servicePlanList = spIdentifiers;
	        }
			@SuppressWarnings("unchecked")
			Collection<IntegratedSrvDefiner> isIdentifiers = oldMonitorRequest.getFilterTypeMap().getSameKindFilterDefiners(FilterType.INTEGRATED_SRV);
			if (isIdentifiers != null && !isIdentifiers.isEmpty()) {
				integratedServiceList = isIdentifiers;
			}
			@SuppressWarnings("unchecked")
			Collection<IntegratedSrvServerDefiner> issIdentifiers = oldMonitorRequest.getFilterTypeMap().getSameKindFilterDefiners(FilterType.INTEGRATED_SRV_SERVER);
			if (issIdentifiers != null && !issIdentifiers.isEmpty()) {
				integratedServiceServerList = issIdentifiers;
			}
			@SuppressWarnings("unchecked")
			Collection<DomainNameDefiner> dIdentifiers = oldMonitorRequest.getFilterTypeMap().getSameKindFilterDefiners(FilterType.DOMAIN_NAME);
			if (dIdentifiers != null && !dIdentifiers.isEmpty()) {
				domainList = dIdentifiers;
			}
			@SuppressWarnings("unchecked")
			Collection<AutoSystemDefiner> anIdentifiers = oldMonitorRequest.getFilterTypeMap().getSameKindFilterDefiners(FilterType.AUTO_SYSTEM_NEXT_HOP);
			if (anIdentifiers != null && !anIdentifiers.isEmpty()) {
				asNextHopList = anIdentifiers;
			}
			@SuppressWarnings("unchecked")
			Collection<AutoSystemDefiner> adIdentifiers = oldMonitorRequest.getFilterTypeMap().getSameKindFilterDefiners(FilterType.AUTO_SYSTEM_DESTINATION);
			if (adIdentifiers != null && !adIdentifiers.isEmpty()) {
				asDestList = adIdentifiers;
			}
        }
        
        properties.setProperty("hostFilterArray",
        				MonitorRequestFormatter.getPropertyValue(hostList.toArray(new HostDefiner[hostList.size()])));
        properties.setProperty("serviceFilterArray",
        		MonitorRequestFormatter.getPropertyValue(protocolList.toArray(new ProtocolDefiner[protocolList.size()])));
        // The key keeps the "subsciberFilterArray" spelling so that toMonitorRequest finds it
        // after conversion.
        properties.setProperty("subsciberFilterArray",
        		MonitorRequestFormatter.getPropertyValue(subsList.toArray(new SubsDefiner[subsList.size()])));
        properties.setProperty("servicePlanFilterArray",
        		MonitorRequestFormatter.getPropertyValue(servicePlanList.toArray(new ServicePlanDefiner[servicePlanList.size()])));
		properties.setProperty("integratedServiceFilterArray",
						MonitorRequestFormatter.getPropertyValue(integratedServiceList.toArray(new IntegratedSrvDefiner[integratedServiceList.size()])));
		properties.setProperty("integratedServiceServerFilterArray",
						MonitorRequestFormatter.getPropertyValue(integratedServiceServerList.toArray(new IntegratedSrvServerDefiner[integratedServiceServerList.size()])));
		properties.setProperty("domainFilterArray",
						MonitorRequestFormatter.getPropertyValue(domainList.toArray(new DomainNameDefiner[domainList.size()])));
		properties.setProperty("asNextHopFilterArray",
						MonitorRequestFormatter.getPropertyValue(asNextHopList.toArray(new AutoSystemDefiner[asNextHopList.size()])));
		properties.setProperty("asDestinationFilterArray",
						MonitorRequestFormatter.getPropertyValue(asDestList.toArray(new AutoSystemDefiner[asDestList.size()])));
		        
        // Statistic TYPE
        properties.setProperty("statisticTypeArray", MonitorRequestFormatter.getPropertyValue(oldMonitorRequest.getStatisticTypeArray()));
        // Typical type
        properties.setProperty("typicalType",
           		 oldMonitorRequest.getTypicalType() == null ? "" 
           					   :  MonitorUtil.deleteWhitespace(oldMonitorRequest.getTypicalType().getName()));  
        // Day definitions
        properties.setProperty("dayDefinitionArray",
    		oldMonitorRequest.dayDefinitionArraySize() == 0 ? ""
    											  : MonitorRequestFormatter.getPropertyValue(oldMonitorRequest.getDayDefinitionArray()));
        // Quota type
        properties.setProperty("quotaType",
  			    oldMonitorRequest.getQuotaType() == null ? "" 
  					   :  MonitorUtil.deleteWhitespace(oldMonitorRequest.getQuotaType().getName())); 
        // All others flag
        properties.setProperty("isAllOthers",
        		Boolean.toString(oldMonitorRequest.isAllOthers()));        
        
        // A MOST_ACTIVE type is cast to MostActiveMonitorRequestDTO. Every other type is cast to
        // RegularMonitorRequestDTO, so the argument must be one of the two legacy classes, which
        // is the test that isOldVersion(MonitorRequestDTO) makes.
        if (oldMonitorRequest.getType() == MonitorRequestType.MOST_ACTIVE) {
        	MostActiveMonitorRequestDTO maRequest = (MostActiveMonitorRequestDTO)oldMonitorRequest;
			properties.setProperty("subjectCapacity", Integer.toString(maRequest.getSubjectCapacity()));
			properties.setProperty("sortingCriteria",
					 	maRequest.getSortingCriteria() == null ? "" : maRequest.getSortingCriteria().getName());
			properties.setProperty("splitter",
					maRequest.getSplitter() == null ? "" 
										  : MonitorUtil.deleteWhitespace(maRequest.getSplitter().getName()));
			properties.setProperty("distributor",
					maRequest.getDistributor() == null ? "" 
											      : MonitorUtil.deleteWhitespace(maRequest.getDistributor().getName()));
			// A null or empty required list is stored as "". In toCurrentProperties, "" selects
			// MOST_ACTIVE and a non-empty list selects SPECIFIC.
			boolean isEmpty = maRequest.getRequiredDefinerList() == null || maRequest.getRequiredDefinerList().isEmpty();
			properties.setProperty(MonitorRequestPropertyKey.OLD.requiredArray.name(),
					                isEmpty ? "" : MonitorRequestFormatter.getPropertyValue(maRequest.getRequiredDefinerArray()));
        }
        else {
    		RegularMonitorRequestDTO rRequest = (RegularMonitorRequestDTO)oldMonitorRequest;
    		// Regular requests store allSubjectsInScope, allAsOne and their subjects directly
    		// under the current key names.
    		properties.setProperty("allSubjectsInScope", Boolean.toString(rRequest.isAllSubjectsInScope()));
    		properties.setProperty("allAsOne", Boolean.toString(rRequest.isAllAsOne()));
	        properties.setProperty("subjectArray", 
	        		rRequest.subjectIdentifierArraySize() == 0 ? ""
		        														 : MonitorRequestFormatter.getPropertyValue(rRequest.getSubjectIdentifierArray()));
        }
        
        // If the request also carries a selection, its values replace the keys written above,
        // because setProperty overwrites existing entries. A MOST_ACTIVE selection resets the
        // capacity and sorting criteria. For a specific selection, subjects go into requiredArray
        // on most-active requests and into subjectArray otherwise.
        if (oldMonitorRequest.getSelection() != null) {
        	if (oldMonitorRequest.getSelection().getSelectionType() == SelectionType.MOST_ACTIVE) {
    			MostActiveSelectionDTO maSelection = (MostActiveSelectionDTO)oldMonitorRequest.getSelection();
    			properties.setProperty("subjectCapacity", Integer.toString(maSelection.getSubjectCapacity()));
    			properties.setProperty("sortingCriteria", maSelection.getSortingCriteria().getName());						
    		} else {
    			SpecificSelectionDTO specificSelection = (SpecificSelectionDTO) oldMonitorRequest.getSelection();
    			properties.setProperty("allSubjectsInScope",
    					Boolean.toString(specificSelection.isAllSubjectsInScope()));
    			if (oldMonitorRequest.getType() == MonitorRequestType.MOST_ACTIVE) {
    				boolean isEmpty = specificSelection.subjectIdentifierArraySize() == 0;
    		        properties.setProperty(MonitorRequestPropertyKey.OLD.requiredArray.name(),
    		        		isEmpty ? ""
    									 : MonitorRequestFormatter.getPropertyValue(specificSelection.getSubjectIdentifierArray()));
       			}
    			else {
    				properties.setProperty("subjectArray", 
    	        			 specificSelection.subjectIdentifierArraySize() == 0 ? ""
    			        														 : MonitorRequestFormatter.getPropertyValue(specificSelection.getSubjectIdentifierArray()));		
    			}
    		}
        }
    	// The returned record has no productVersion or productBuild, so isOldVersion(Properties)
    	// will classify it as legacy.
    	return properties;
    }
}
