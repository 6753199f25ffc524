/*
 * Builds the monitor request DTO that the server receives for a graph definition. generateRequest
 * and generateNewRequest choose the period path or the over-time path from the template's
 * isPeriodGraph flag. Each path creates the matching DTO and then runs a fixed chain of setters:
 * issue type, policy, statistic types, resolution, times, day definitions with typical type,
 * quota, selection with scope limiters, filters, application type and the all-others flag. Scope
 * limiters come from the definition's explicit lists or, when none are set, from the item selected
 * in the graph tree. Any failure while building reaches the caller as a MonClientException.
 */
package com.brivilio.nms.client.ui.mon.graph.requestmgmt;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.IssueMapperUtil;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.OvertimeGraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.client.ui.mon.props.time.RequestHoursTimeAdjustor;
import com.brivilio.nms.client.ui.mon.props.time.RequestRelativeTimesAdjustor;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.AutoSystemDefiner;
import com.brivilio.nms.monitor.common.CellDefiner;
import com.brivilio.nms.monitor.common.ConversationDefiner;
import com.brivilio.nms.monitor.common.DayDefinition;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.HostDefiner;
import com.brivilio.nms.monitor.common.IntegratedSrvDefiner;
import com.brivilio.nms.monitor.common.IssueType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MobileBitrateGroupDefiner;
import com.brivilio.nms.monitor.common.MobileDurationGroupDefiner;
import com.brivilio.nms.monitor.common.MobileLocalizationDefiner;
import com.brivilio.nms.monitor.common.MobileSubsPercentileDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.MonitoredServiceGroupDefiner;
import com.brivilio.nms.monitor.common.PercentileDefiner;
import com.brivilio.nms.monitor.common.PercentileType;
import com.brivilio.nms.monitor.common.ProtocolDefiner;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.SectorDefiner;
import com.brivilio.nms.monitor.common.ServicePlanDefiner;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.SubsDefiner;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MostActiveMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MostActiveSelectionDTO;
import com.brivilio.nms.monitor.dto.OverTimeMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.PeriodMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.RegularMonitorRequestDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Has only static methods and no fields, so calls made for different graphs share no state here.
 */
public class RequestProducerUtil {
	
	
	/**
	 * Wraps any Throwable, including the MonClientException already thrown by generateNewRequest.
	 * A failure therefore carries the prefix "could not create a graph request, because" twice,
	 * with the inner exception's text nested inside.
	 */
	public static MonitorRequestDTO generateRequest(GraphDef def,long deltaToServerTime) throws MonClientException {
		MonitorRequestDTO request = null;
		try {
			request = RequestProducerUtil.generateNewRequest(def,deltaToServerTime);
		} catch (Throwable e) {
			throw new MonClientException("could not create a graph request, because "+e);
		}
		return request;
		
	}
	
	public static MonitorRequestDTO generateNewRequest(GraphDef def, long deltaToServerTime) throws MonClientException {
		MonitorRequestDTO request = null;
		try {
			// The template flag decides the cast. A definition whose runtime class does not match
			// the flag throws ClassCastException, which the catch below turns into a
			// MonClientException.
			boolean isPeriod = def.getGraphTemplate().isPeriodGraph();
			if (isPeriod){
				request = generateNewPeriodRequest((PeriodGraphDef)def,deltaToServerTime);
			} else {
				request = generateNewOvertimeRequest((OvertimeGraphDef)def,deltaToServerTime);
			}
		} catch (Throwable e) {
			throw new MonClientException("could not create a graph request, because "+e);
		}
		return request;
		
	}
	

	
	
	/**
	 * Differs from the over-time path by copying splitter, distributor and distributor capacity,
	 * and by never setting all-as-one.
	 */
	private static MonitorRequestDTO generateNewPeriodRequest(PeriodGraphDef periodDef,long deltaToServerTime) throws MonClientException {
		
		PeriodMonitorRequestDTO request = new PeriodMonitorRequestDTO(periodDef.getSubjectType());
		request.setIssueType(getIssueTypeForTemplateName(periodDef.getGraphTemplate().getGraphTemplateNameEnum()));
		request.setPolicyType(periodDef.getPolicyType());
		
		// Client-only statistic types are replaced by the raw server types they are computed from.
		// The server therefore receives only server-side types.
		request.setStatisticTypeArray(clientStatisticTypes2SeverStatisticTypes(periodDef.getStatisticTypeList()));

		// Runs before the time setter. That setter reads getResolutionType().getValue() for mobile
		// graphs, and this call has already thrown if the resolution is null.
		setRequestAggrResolution(periodDef, request);
		setRequestTimesFromGraphDef(periodDef, request, deltaToServerTime);
		setRequestTODfromGraphDef(periodDef, request);//also sets typical
		setRequestQuotaFromGraphDef(periodDef, request);
		setLimitersAndSelectionObj(periodDef,request);
		setRequestFilters(periodDef, request);
		request.setSplitter(periodDef.getSplitterType()); 
		request.setDistributor(periodDef.getDistributorType());
		
		// Capacity is copied only when a distributor is set. Without one, the request's capacity
		// keeps whatever default the DTO has.
		if (periodDef.getDistributorType()!=null){
			request.setDistributorCapacity(periodDef.getDistributorCapacity());
		}
		setRequestAppType(periodDef,request);
		request.setAllOthers(periodDef.getGraphTemplate().isRequestAllOthers());
		return request;
	}

	/**
	 * Same setter chain as the period path, but without splitter and distributor. It adds
	 * setAllAsOne, which only Statistics graphs on a tree group can switch on.
	 */
	private static MonitorRequestDTO generateNewOvertimeRequest(OvertimeGraphDef regularDef,long deltaToServerTime) throws MonClientException {
        
		OverTimeMonitorRequestDTO request = new OverTimeMonitorRequestDTO(regularDef.getSubjectType());
		request.setIssueType(getIssueTypeForTemplateName(regularDef.getGraphTemplate().getGraphTemplateNameEnum()));
		
		request.setPolicyType(regularDef.getPolicyType());
		
		request.setStatisticTypeArray(clientStatisticTypes2SeverStatisticTypes(regularDef.getStatisticTypeList()));

		setRequestAggrResolution(regularDef, request);
		setRequestTimesFromGraphDef(regularDef, request, deltaToServerTime);
		setRequestTODfromGraphDef(regularDef, request);
		setRequestQuotaFromGraphDef(regularDef, request);
		setLimitersAndSelectionObj(regularDef,request);
		setRequestFilters(regularDef, request);
		
		setRequestAppType(regularDef,request);
		setAllAsOne(regularDef,request);
		request.setAllOthers(regularDef.getGraphTemplate().isRequestAllOthers());
		return request;
	}
	
	/**
	 * Most-active selection carries sorting criteria and subject capacity, and its scope limiters
	 * are optional (must is false). Specific selection delegates so that subjects and mandatory
	 * limiters are filled together.
	 */
	private static void setLimitersAndSelectionObj(GraphDef graphDef,MonitorRequestDTO request) throws MonClientException {
		
		if (graphDef.isMostSelectionType()){
			MostActiveSelectionDTO maSelectionObj = new MostActiveSelectionDTO();
			maSelectionObj.setSortingCriteria(graphDef.getSortingCriteria());
			maSelectionObj.setSubjectCapacity(graphDef.getSubjectCapacity());
			setRequestScopeLimiters(graphDef, request,false);
			request.setSelection(maSelectionObj);
		}else{
			SpecificSelectionDTO specSelectionObj = new SpecificSelectionDTO();
			setSpecificSelectionAndScopeLimiters(graphDef, specSelectionObj,request);
			request.setSelection(specSelectionObj);
		}
	}

	

	private static void setSpecificSelectionAndScopeLimiters(GraphDef graphDef, SpecificSelectionDTO specSelectionObj,MonitorRequestDTO request) throws MonClientException {
		// Two cases. With all subjects in scope, limiters are mandatory and no subject array is
		// set. Otherwise the subject list must be non-empty, and limiters are mandatory unless the
		// subject type is a rule.
		boolean isAllSubjectsInScope = graphDef.isAllSubjectsInScope();
		
		if (! isAllSubjectsInScope ){
			if (! graphDef.getSubjectType().isRule() ){
				setRequestScopeLimiters(graphDef, request,true);
			}
			Vector subjects = graphDef.getSubjectIdentifierList();
			if (subjects==null || subjects.isEmpty()){
				throw new MonClientException("Error: could not generate regular request becuase subjects are null or empty");	
			}
			// Uses the request's subject type, which the request received from the definition in
			// its constructor, to pick the array's element type.
			MonitorDefiner[] subjectIdentifiersArr = getSubjectIdentifierArray(subjects,request.getSubjectType());
			specSelectionObj.setSubjectIdentifierArray(subjectIdentifiersArr);
		} else { //all subjects in scope
			setRequestScopeLimiters(graphDef, request,true);
		}
		specSelectionObj.setAllSubjectsInScope(isAllSubjectsInScope);
		
	}

	private static void setRequestTODfromGraphDef(GraphDef def, MonitorRequestDTO request) {
	    // The typical type is set before the null check, so it reaches the request even when there
	    // are no day definitions.
	    request.setTypicalType(def.getTypicalType());
	    Vector dayDefVec = def.getDayDefVec();
	    
		if (dayDefVec==null){
			return;
		}
		int size = dayDefVec.size();
	    // Day definitions are appended in list order. Every element must be a DayDefinition, or
	    // the cast throws.
	    for (int i=0;i<size;i++){
	        request.addDayDefinition((DayDefinition)dayDefVec.elementAt(i));
	    }
	}

	private static void setRequestQuotaFromGraphDef(GraphDef def, MonitorRequestDTO request) {
	    request.setQuotaType(def.getQuotaType());
	}
	
	/**
	 * @throws MonClientException if startTime and endTime were not defined
	 */
	private static void setRequestTimesFromGraphDef(GraphDef def, MonitorRequestDTO request,long deltaToServerTime) throws MonClientException {
	    
		// When the definition reports its times as invalidated, the request's start and end are
		// left untouched.
		if (def.checkInvalidateTimes()){
			return;
		}
		
	    RelativeTimeUnit relativeTimeUnit = def.getRelativeTimeUnit();
	    int relativeTimeVal = def.getRelativeTimeVal();
	    boolean isMobileGraph = def.getGraphTemplate().isMobileGraph();
	    boolean isHoursMode = def.isShowInHoursMode();
	    
	    // Hours mode wins over relative settings. Relative mode needs both a unit and a non-zero
	    // value. For example, unit set with value 0 and hours mode off falls through to the
	    // absolute start and end times.
	    if (!isHoursMode && relativeTimeUnit != null && relativeTimeVal != 0) {
	    	RequestRelativeTimesAdjustor reqTimeAdjustor = new RequestRelativeTimesAdjustor();
	        reqTimeAdjustor.adjustRequestTimesForRelativeMode(def, request, deltaToServerTime);
	    } else if(isHoursMode){
	    	RequestHoursTimeAdjustor reqTimeAdjustor = new RequestHoursTimeAdjustor();
	    	reqTimeAdjustor.adjustRequestTimesForHoursMode(def, request, deltaToServerTime);
	    }else{
	    	long startTime = def.getStartUTCTime();
		    long endTime = def.getEndUTCTime();
		    
		    // -1 marks a time that was never set. Absolute mode needs both times.
		    if (startTime == -1 || endTime == -1) {
		        throw new MonClientException("Error: time indications in graph definitions are not valid");
		    }
		    
		    // Mobile graphs at hourly resolution end at the last second of the previous hour in
		    // the organisation's default time zone. For example, an end of 14:20:35 becomes
		    // 13:59:59.000. The hour is subtracted first, then minutes, seconds and milliseconds
		    // are overwritten.
		    if(isMobileGraph && (def.getResolutionType().getValue() == AggregationResType.AggregationResTypeConstants.HOUR_VALUE))//end time becomes the previous hour's last second
		    {
		    	Calendar utilCal = TimeUtil.getInstance().getOrgDefaultTzCalendar();
	    		utilCal.setTimeInMillis(endTime) ;	    	
	    		utilCal.add(Calendar.HOUR_OF_DAY, -1);
	    		utilCal.set(Calendar.MINUTE, 59); 
	    		utilCal.set(Calendar.SECOND, 59); 
	    		utilCal.set(Calendar.MILLISECOND, 0);
	    		endTime = utilCal.getTimeInMillis();
	    	}
		    request.setStartUTCTime(startTime);
		    request.setEndUTCTime(endTime);
	    }
	   
	}
	
	
	
	/**
	 * Relative mode computes the end time here instead of in an adjustor, and records the relative
	 * unit and value on the request. Absolute mode follows the same rules as
	 * setRequestTimesFromGraphDef.
	 */
	private static void old_setRequestTimesFromGraphDef(GraphDef def, MonitorRequestDTO request,long deltaToServerTime) throws MonClientException {
	    
		if (def.checkInvalidateTimes()){
			return;
		}
		RelativeTimeUnit relativeTimeUnit = def.getRelativeTimeUnit();
	    int relativeTimeVal = def.getRelativeTimeVal();
	    boolean isMobileGraph = def.getGraphTemplate().isMobileGraph();
	    if (relativeTimeUnit != null && relativeTimeVal != 0) {
	    	
	    	TimeUtil monFormat = TimeUtil.getInstance();
			// For mobile graphs the end is the current local time moved back to the previous
			// hour's last second. For example, 09:12:40 becomes 08:59:59.000.
			if(isMobileGraph){
	    		
	    		Calendar utilCal = monFormat.getCurrentLocalCalendar() ;	    	
	    		utilCal.add(Calendar.HOUR_OF_DAY, -1);
	    		utilCal.set(Calendar.MINUTE, 59); 
	    		utilCal.set(Calendar.SECOND, 59); 
	    		utilCal.set(Calendar.MILLISECOND, 0);
	    		request.setEndUTCTime(utilCal.getTimeInMillis());
	    	}
	    	
	    	else{
	    		// Corrects the client's clock by the server offset. For example, with
	    		// deltaToServerTime of 5000 the end falls 5 seconds before the corrected client
	    		// UTC time.
	    		request.setEndUTCTime(monFormat.getCorrectUtcCurrentTime() - deltaToServerTime);
	    	}
	    	
	    	GraphDefUtil graphDefUtil = new GraphDefUtil();
	    	  
	        // The start is derived backwards from the end just set, so the end must be written to
	        // the request first.
	        long calculatedStart = graphDefUtil.calculateRequestStartTime(request.getEndUTCTime(), def);
	        // Adds one second, so a calculated start of 12:00:00.000 becomes 12:00:01.000.
	        long startTime = calculatedStart + 1000;
	         
	    	if(def.getIsQuotaGraph()){//quota graphs use the time zone offset instead of the extra second
	    		// The offset is read at the one-second-shifted instant, then added to the
	    		// unshifted start. For example, an offset of 2 hours adds 7,200,000 ms to
	    		// calculatedStart.
	    		long offset = TimeZone.getDefault().getOffset(startTime);
	    		startTime = calculatedStart + offset; 
	    	}
	        request.setStartUTCTime(startTime);
	        request.setRelativeTimeUnit(relativeTimeUnit);
	        request.setRelativeTimeVal(relativeTimeVal);
	        // print time difference between client and server
	        LogUtils.info(RequestProducerUtil.class,"in setRequestTimesFromGraphDef. now is: "+monFormat.getCorrectLocalCurrentTimeStr());
	        // Logs the server's current time rendered in the client zone, for comparison with the
	        // local time logged just before.
	        LogUtils.info(RequestProducerUtil.class,"but current time in the server (in local zone) is: "+monFormat.getClientDateForUtcTime(monFormat.getCorrectUtcCurrentTime() - deltaToServerTime));
	    } else {
		    long startTime = def.getStartUTCTime();
		    long endTime = def.getEndUTCTime();
		    
		    if (startTime == -1 || endTime == -1) {
		        throw new MonClientException("Error: time indications in graph definitions are not valid");
		    }
		    if(isMobileGraph && (def.getResolutionType().getValue() == AggregationResType.AggregationResTypeConstants.HOUR_VALUE))//end time becomes the previous hour's last second
		    {
		    	Calendar utilCal = TimeUtil.getInstance().getOrgDefaultTzCalendar();
	    		utilCal.setTimeInMillis(endTime) ;	    	
	    		utilCal.add(Calendar.HOUR_OF_DAY, -1);
	    		utilCal.set(Calendar.MINUTE, 59); 
	    		utilCal.set(Calendar.SECOND, 59); 
	    		utilCal.set(Calendar.MILLISECOND, 0);
	    		endTime = utilCal.getTimeInMillis();
	    	}
		    request.setStartUTCTime(startTime);
		    request.setEndUTCTime(endTime);
	    }
	   
	}
	

	/**
	 * Same rules as setSpecificSelectionAndScopeLimiters. Here subjects and the all-in-scope flag
	 * are written straight onto a RegularMonitorRequestDTO instead of onto a selection object.
	 */
	private static void setRegularRequestSubjectsAndScopeLimiters(OvertimeGraphDef regularDef, RegularMonitorRequestDTO regularRequest) throws MonClientException {
		boolean isAllSubjectsInScope = regularDef.isAllSubjectsInScope();
		
		if (! isAllSubjectsInScope ){
			if (! regularDef.getSubjectType().isRule() ){
				setRequestScopeLimiters(regularDef, regularRequest,true);
			}
			Vector subjects = regularDef.getSubjectIdentifierList();
			if (subjects==null || subjects.isEmpty()){
				throw new MonClientException("Error: could not generate regular request becuase subjects are null or empty");	
			}
			MonitorDefiner[] subjectIdentifiersArr = getSubjectIdentifierArray(subjects,regularRequest.getSubjectType());
			regularRequest.setSubjectIdentifierArray(subjectIdentifiersArr);
		} else { //all subjects in scope
			setRequestScopeLimiters(regularDef, regularRequest,true);
		}
		regularRequest.setAllSubjectsInScope(isAllSubjectsInScope);
		
		
	}

	/**
	 * Replaces the request's subject type with the one mapped from the definition's scope limiter
	 * type. The subject type is left unchanged when there is no limiter type or the mapping yields
	 * null.
	 */
	private static void adjustForPercentileGraph(GraphDef graphDef,
			MonitorRequestDTO request) {

		if (graphDef.getScopeLimiterType()==null){
			return;
		}
		SubjectType subjectType = MonUtil.scopeLimiterTypeToSubjectType(graphDef.getScopeLimiterType());
		if (subjectType==null){
			return;			
		}
		request.setSubjectType(subjectType);
	}
	/**
	 * Resolves the limiter type and limiter definers, then writes them to the request. When must
	 * is true, a missing type or list throws. When must is false, a missing list leaves the
	 * identifier array unset.
	 */
	private static void setRequestScopeLimiters(GraphDef graphDef, MonitorRequestDTO request,boolean must) throws MonClientException {
		
		ScopeLimiterType limiterType = null;
		Vector scopeLimiters = null;
		
		if (graphDef.isMostSelectionType()){
			// Percentile graphs whose subject is not a protocol have their request subject type
			// replaced before any limiter is resolved.
			if (graphDef.getGraphTemplate().isPercentileGraph() && graphDef.getSubjectType().getValue()!=SubjectType.SubjectTypeConstants.PROTOCOL_VALUE){
				
				adjustForPercentileGraph(graphDef,request);
			}
			// Without an explicit limiter type, the limiter is taken from the selected tree item,
			// but only when that item's type is a rule. The limiter type is looked up by the item
			// type's name.
			if (graphDef.getScopeLimiterType()==null){
				GraphTarget graphTarget = graphDef.getGraphTreeSelectedItem();
				SubjectType treeItemType = graphTarget.getGraphTargetType();
				if (treeItemType.isRule()){
					String typeStr = treeItemType.getName();
					limiterType = ScopeLimiterType.findByName(typeStr);
					scopeLimiters =  new Vector();
					if (graphTarget.isGroup()){
						// For a group item in a 95-percentile graph, each member definer is cast
						// to LinkDefiner and wrapped in a 95th-percentile definer. Other graphs
						// add the members unchanged.
						boolean is95percentile = graphDef.getGraphTemplate().is95PercentileGraph() ;
						MonitorDefiner[] definers = graphTarget.getGroupTargetDefiners();
						for (int i=0;i<definers.length;i++){
							if(!is95percentile)scopeLimiters.addElement(definers[i]);
							else scopeLimiters.addElement(new PercentileDefiner((LinkDefiner)definers[i], PercentileType.PERCENTILE_95));
						}
					}else{
						// A single target is handled by template name. Bandwidth usage yields six
						// percentile groups. Percentile_95 wraps the target once.
						// Percentile_Protocols expects the target to already be a
						// PercentileDefiner. Any other template adds the raw definer.
						if( graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Percentile_Bandwidth_Usage.getName())){
							// This replaces the vector and may return null. With must false, a
							// null here leaves the request with a limiter type but no identifier
							// array.
							scopeLimiters =  getLimitersForPercentileBandUsageGraph(graphTarget);
						}
						else if(graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Percentile_95.getName())){
							scopeLimiters.addElement(new PercentileDefiner((LinkDefiner)graphTarget.getSingleTargetDefiner(), PercentileType.PERCENTILE_95));
						}else if(graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Percentile_Protocols.getName())){
							
							scopeLimiters.addElement((PercentileDefiner)graphTarget.getSingleTargetDefiner());
						}else scopeLimiters.addElement(graphTarget.getSingleTargetDefiner());
					}
				}
			}else {
				limiterType = graphDef.getScopeLimiterType();
				scopeLimiters = graphDef.getScopLimiterIdentifierList();
			}
		} else {
			// Explicit lists are used first. The tree fallback applies only when the type is null
			// and either all subjects are in scope or limiters are mandatory. If the tree item is
			// not a rule, the definition's own list is kept.
			limiterType = graphDef.getScopeLimiterType();
			scopeLimiters = graphDef.getScopLimiterIdentifierList();
			
			
			if (limiterType==null){
				if (graphDef.isAllSubjectsInScope() || must ){
					GraphTarget graphTarget = graphDef.getGraphTreeSelectedItem();
					if (graphTarget.getGraphTargetType().isRule()){
						String typeStr = graphTarget.getGraphTargetType().getName();
						limiterType = ScopeLimiterType.findByName(typeStr);
						scopeLimiters =  new Vector();
						if (!graphTarget.isGroup()){
							scopeLimiters.addElement(graphTarget.getSingleTargetDefiner());
						}else{
							MonitorDefiner[] definers = graphTarget.getGroupTargetDefiners();
							for (int i=0;i<definers.length;i++){
								scopeLimiters.addElement(definers[i]);
							}
						}	
					}
					
				}
			}
			
		}
		
		// The type is checked and written before the list is checked. A missing list under must
		// therefore throws after the request already holds the limiter type.
		if (must && limiterType==null){
			throw new MonClientException("can not create request since ScopeLimiter is essential and is null.");
		}
		request.setScopeLimiterType(limiterType);
		
		if (must && scopeLimiters==null){
			throw new MonClientException("can not create request since ScopeLimiterDefinersList is essential and is null.");
		}
		if (!must && scopeLimiters==null){
			return;
		}
		// toArray into a LinkDefiner array requires every element to be assignable to LinkDefiner.
		// Any other element makes toArray throw ArrayStoreException.
		LinkDefiner[] limitersArr =  (LinkDefiner[])scopeLimiters.toArray(new LinkDefiner[scopeLimiters.size()]);
		request.setScopeLimiterIdentifierArray(limitersArr);
		
		
		
		
	}

	/**
	 * Returns an array typed for the subject type, testing the types in the order written. Types
	 * matching none of the checks fall back to LinkDefiner. For example, three HostDefiners for a
	 * host subject give a HostDefiner array of length 3. An element of the wrong class makes
	 * toArray throw ArrayStoreException.
	 */
	private static MonitorDefiner[] getSubjectIdentifierArray(Vector subjects, SubjectType subjectType) {
		if (subjectType.isHost()){
			return (HostDefiner[])subjects.toArray(new HostDefiner[subjects.size()]);
		}
		else if (subjectType.isProtocol()){
			return (ProtocolDefiner[])subjects.toArray(new ProtocolDefiner[subjects.size()]);
		}
		else if (subjectType.isMonitoredGroup()){
			MonitoredServiceGroupDefiner[] definers = (MonitoredServiceGroupDefiner[])subjects.toArray(new MonitoredServiceGroupDefiner[subjects.size()]);
			return definers;
		}
		else if (subjectType.isSubscriber()){
			return (MonitorDefiner[])(SubsDefiner[])subjects.toArray(new SubsDefiner[subjects.size()]);
		}
		else if (subjectType.isConversation()){
			return (MonitorDefiner[])(ConversationDefiner[])subjects.toArray(new ConversationDefiner[subjects.size()]);
		}
		else if (subjectType.isServicePlan()) 
		{
			return (ServicePlanDefiner[])subjects.toArray(new ServicePlanDefiner[subjects.size()]);
		}
		else if (subjectType.isServicePlanSubscriber())
		{
			return (MonitorDefiner[])(SubsDefiner[])subjects.toArray(new SubsDefiner[subjects.size()]);
		}
		else if (subjectType.isIntegratedSrv())
		{
			return (IntegratedSrvDefiner[])subjects.toArray(new IntegratedSrvDefiner[subjects.size()]);
		}
		else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.CELL_VALUE)
			return (MonitorDefiner[])(CellDefiner[])subjects.toArray(new CellDefiner[subjects.size()]);
		else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE)
			return (SectorDefiner[])subjects.toArray(new SectorDefiner[subjects.size()]);

		else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_LOCALIZATION_VALUE)
			return (MonitorDefiner[])(MobileLocalizationDefiner[])subjects.toArray(new MobileLocalizationDefiner[subjects.size()]);
		else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_SUBSCRIBER_PERCENTILE_VALUE)
			return (MobileSubsPercentileDefiner[])subjects.toArray(new MobileSubsPercentileDefiner[subjects.size()]);
		else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_BITRATE_GROUP_VALUE)
			return (MobileBitrateGroupDefiner[])subjects.toArray(new MobileBitrateGroupDefiner[subjects.size()]);
		else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_DURATION_GROUP_VALUE)
			return (MobileDurationGroupDefiner[])subjects.toArray(new MobileDurationGroupDefiner[subjects.size()]);
		else if (subjectType.isAutoSystem()){
			return (AutoSystemDefiner[])subjects.toArray(new AutoSystemDefiner[subjects.size()]);
		} 
		return (LinkDefiner[])subjects.toArray(new LinkDefiner[subjects.size()]);
	}
	
	
	/**
	 * A null or empty filter list leaves the request's filter array unset instead of setting an
	 * empty one.
	 */
	private static void setRequestFilters(GraphDef graphDef, MonitorRequestDTO request) {
		Vector filtersVec = graphDef.getFilterList();
		if (filtersVec == null || filtersVec.isEmpty()){
			return;
		}		
		request.setFilterIdentifierArray((FilterDefiner[])filtersVec.toArray(new FilterDefiner[filtersVec.size()]));		
	}
	
	/**
	 * Copies the splitter onto a most-active request. The period path sets the splitter directly
	 * instead.
	 */
	private static void setRequestSplitter(PeriodGraphDef mostActiveDef, MostActiveMonitorRequestDTO mostActiveReq) {
		mostActiveReq.setSplitter(mostActiveDef.getSplitterType());
	}
	/**
	 * Copies the distributor onto a most-active request without touching the capacity.
	 */
	private static void setRequestDistributor(PeriodGraphDef mostActiveDef, MostActiveMonitorRequestDTO mostActiveReq) {
		mostActiveReq.setDistributor(mostActiveDef.getDistributorType());
	}
	
	/**
	 * Resolution is mandatory. A null resolution aborts the whole request build.
	 */
	private static void setRequestAggrResolution(GraphDef def, MonitorRequestDTO request) throws MonClientException {
		AggregationResType resType = def.getResolutionType();
		if (resType==null){
			throw new MonClientException("Error: no resolution defined for this graph.");
		}
		request.setResolution(resType);
	}
	
	/**
	 * Returns a fresh object whatever the graph definition holds.
	 */
	public static TimeAndResolutionObj generateTimeAndResolutionObj(GraphDef graphDef) {
		return new TimeAndResolutionObj();
	}

	public static void setRequestTime(MonitorRequestDTO request, TimeAndResolutionObj timeAndResObj) {
		// A start of -1 marks an empty object. In that case start, end and the adjust flag are all
		// left unchanged.
		if (timeAndResObj.getStartTime()== -1) {
			LogUtils.info(RequestProducerUtil.class,"an empty timeAndResObj; ignoring it's times.");
			return;
		}
		request.setStartUTCTime(timeAndResObj.getStartTime()); 
		request.setEndUTCTime(timeAndResObj.getEndTime()); 
		request.setAdjustTime(timeAndResObj.isAdjustTime());
	}
	
	
	private static void setRequestAppType(GraphDef def, MonitorRequestDTO request) {
	    // Only LONG_TERM sets the flag. Every other module type, and a null one, clears it.
	    if(def.getAppType() == com.brivilio.nms.client.ui.app.ModuleType.LONG_TERM)
	    	request.setLongTermRequest(true);
	    else
	    	request.setLongTermRequest(false);
	}
	
	
	/**
	 * Sets all-as-one only for the Statistics template when the selected tree item is a group. In
	 * every other case the request's flag is left as the DTO has it.
	 */
	private static void setAllAsOne(OvertimeGraphDef regularDef, MonitorRequestDTO request) {
		if (! regularDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Statistics.getName()))
			return;
		if (! regularDef.getGraphTreeSelectedItem().isGroup())
			return;
		request.setAllAsOne(true);
	}
	
	/**
	 * Expands one link target into six percentile-group limiters, ordered 95, 90, 75, 50, 10 and 5
	 * to 100. It returns null when the target is not a LinkDefiner, or when any step throws (the
	 * error is logged).
	 */
	private static Vector getLimitersForPercentileBandUsageGraph(GraphTarget graphTarget){
		try{
			if(! (graphTarget.getSingleTargetDefiner() instanceof LinkDefiner))
				return null;
			LinkDefiner linkDefiner = (LinkDefiner)graphTarget.getSingleTargetDefiner().clone();
			PercentileDefiner percentile95To100 = new PercentileDefiner(linkDefiner, PercentileType.GROUP_95_100);
			// Each further group is a clone of the 95–100 definer with only its percentile type
			// changed, so all six share the same link data.
			PercentileDefiner percentile90To100 = (PercentileDefiner)percentile95To100.clone();
			percentile90To100.setPercentileType(PercentileType.GROUP_90_100);
			PercentileDefiner percentile75To100 = (PercentileDefiner)percentile95To100.clone();
			percentile75To100.setPercentileType(PercentileType.GROUP_75_100);
			PercentileDefiner percentile50To100 = (PercentileDefiner)percentile95To100.clone();
			percentile50To100.setPercentileType(PercentileType.GROUP_50_100);
			PercentileDefiner percentile10To100 = (PercentileDefiner)percentile95To100.clone();
			percentile10To100.setPercentileType(PercentileType.GROUP_10_100);
			PercentileDefiner percentile5To100 = (PercentileDefiner)percentile95To100.clone();
			percentile5To100.setPercentileType(PercentileType.GROUP_5_100);
			
			Vector limiters =  new Vector();
			limiters.add(percentile95To100);
			limiters.add(percentile90To100);
			limiters.add(percentile75To100);
			limiters.add(percentile50To100);
			limiters.add(percentile10To100);
			limiters.add(percentile5To100);
			return limiters;
		}
		catch(Throwable t){
			LogUtils.error(RequestProducerUtil.class, "error in creating PercentileLimiters for graph", t);
			return null;
		}
		
	}
	/**
	 * Maps the template name to a graph issue name through the templates held by the
	 * OpenGraphFlowMgr singleton, then maps that issue name to the server issue type.
	 */
	public static IssueType getIssueTypeForTemplateName(GraphTemplateName graphTemplateName) throws MonClientException {
		GraphIssueName issueName = OpenGraphFlowMgr.getInstance().getMonTemplates().getGraphIssueNameForGraphTemplateName(graphTemplateName);
		return IssueMapperUtil.getIssueTypeForGraphIssueName(issueName);
	}
	
	/**
	 * Works in two passes. The first keeps non-client types in input order, including any
	 * duplicates among them. The second appends the raw types of each client type, skipping any
	 * already listed. For example, input [S1, C1, S2] where C1 expands to [S2, S3] gives [S1, S2,
	 * S3]. A client type with no mapping contributes nothing.
	 */
	public static StatisticType[] clientStatisticTypes2SeverStatisticTypes(StatisticType[] clientTypes) {
		
		ArrayList<StatisticType> serverTypeList = new ArrayList<StatisticType>();
		for (int i=0;i<clientTypes.length;i++){
			StatisticType type = clientTypes[i];
			if (! type.isClientType()){
				serverTypeList.add(type);
			}
		}
		for (int i=0;i<clientTypes.length;i++){
			StatisticType type = clientTypes[i];
			if (type.isClientType()){
				ArrayList<StatisticType> rawServerTypes = getRawServerTypesForClientType(type);
				for (int st=0;st<rawServerTypes.size();st++){
					if (!serverTypeList.contains(rawServerTypes.get(st))){
						serverTypeList.add(rawServerTypes.get(st));
					}
				}
				
				
			}
		}
		return serverTypeList.toArray(new StatisticType[serverTypeList.size()]);
	}

	/**
	 * Returns the raw server types a client-only type is computed from, in a fixed order. Any
	 * client type not listed here yields an empty list.
	 */
	public static ArrayList<StatisticType> getRawServerTypesForClientType( StatisticType clientType) {
		ArrayList<StatisticType> rawServerTypes = new ArrayList<StatisticType>();
		
		if (clientType.getValue()==StatisticType.StatisticTypeConstants.TOTAL_VOIP_CALLS_DURATION_VALUE){
			rawServerTypes.add(StatisticType.UNKNOWN_ORIGIN_VOIP_CALLS_DURATION);
			rawServerTypes.add(StatisticType.INCOMING_VOIP_CALLS_DURATION);
			rawServerTypes.add(StatisticType.OUTGOING_VOIP_CALLS_DURATION);
			return rawServerTypes;
		}
		if (clientType.getValue()==StatisticType.StatisticTypeConstants.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER_VALUE){
			rawServerTypes.add(StatisticType.MOBILE_SIGNALING_EVENTS_COUNT);
			rawServerTypes.add(StatisticType.MOBILE_SUBSCRIBER_COUNT);
			return rawServerTypes;
		}
		if (clientType.getValue()==StatisticType.StatisticTypeConstants.MOBILE_PERCENTAGE_TOTAL_VOLUME_VALUE){
			rawServerTypes.add(StatisticType.MOBILE_TOTAL_VOLUME);
			return rawServerTypes;
		}
		
		if (clientType.getValue()==StatisticType.StatisticTypeConstants.MOBILE_PERCENTAGE_DOWNLINK_VOLUME_VALUE){
			rawServerTypes.add(StatisticType.MOBILE_DOWNLINK_VOLUME);
			return rawServerTypes;
		}

		if (clientType.getValue()==StatisticType.StatisticTypeConstants.MOBILE_PERCENTAGE_UPLINK_VOLUME_VALUE){
			rawServerTypes.add(StatisticType.MOBILE_UPLINK_VOLUME);
			return rawServerTypes;
		}

			
		return rawServerTypes;
	}
}
