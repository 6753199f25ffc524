/*
 * An abstract, serializable holder for the parameters of one query to the collector. It stores the
 * subject, statistic types, an absolute UTC window or a relative time span, the resolution, scope
 * limiter identifiers, filters, day definitions and display flags. Subclasses supply clone,
 * getType and getStructureType, and the copy constructor gives them a field-by-field copy with
 * fresh lists. Setters keep several rules: the long-term flag stays consistent with the
 * resolution, scope limiter identifiers need a limiter type set first and must match its level,
 * and dropped-connection statistics need a rule-kind subject. toString prints every parameter on
 * its own line.
 */
package com.brivilio.nms.monitor.dto;

import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.DayDefinition;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.IssueType;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MonitorRequestType;
import com.brivilio.nms.monitor.common.QuotaType;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.StructureType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.TypicalType;
import com.brivilio.nms.monitor.common.util.MonitorUtil;
import com.brivilio.nms.monitor.common.util.SubjectUtil;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.time.DateFormatUtils;

/**
 * 
 * This class represent a collection of parameters needed to query data from collector.
 * 
 */
public abstract class MonitorRequestDTO implements Serializable, Cloneable {

	/**
	 * Starts null; the copy constructor clones it rather than sharing it.
	 */
	protected SelectionDTO selection;
	protected IssueType	issueType;
	protected int policyType = 0;
	protected SubjectType subjectType;
	protected List statisticTypeList;
	/**
	 * Both times are -1 until a setter runs; toString formats -1 as one millisecond before the
	 * epoch.
	 */
	protected long startUTCTime;
	protected long endUTCTime;
	protected RelativeTimeUnit relativeTimeUnit;
	protected int relativeTimeVal;
	protected int relativeXdaysAgo = 0;
	protected boolean showInHoursMode = false;
	protected int showInHoursStart = 0;
	protected int showInHoursEnd = 0;		
	protected int hoursModeXdaysAgoVal = 0;
	protected AggregationResType resolutionType;
	protected ScopeLimiterType scopeLimiterType;
	/**
	 * Holds LinkDefiner entries and stays null until the first identifier is added;
	 * addScopeLimiterIdentifier keeps it free of duplicates.
	 */
	protected List scopLimiterIdentifierList;
	/**
	 * Created on the first filter add or set, so a null map and an empty one both read as having
	 * no filters.
	 */
	protected FilterTypeMapDTO filterTypeMap; 
	/**
	 * setResolution and setLongTermRequest keep this flag in step with resolutionType around the
	 * value 3.
	 */
	protected boolean longTermRequest;
	protected boolean adjustTime;
	protected TypicalType typicalType;
	protected List<DayDefinition> dayDefinitionList;
	protected QuotaType quotaType;
	protected boolean isAllOthers;
	protected boolean allAsOne;
	/**
	 * Built once in the subject-type constructor; copies keep the same code unless setRequestCode
	 * replaces it.
	 */
	protected String requestCode;
	
	
	/*
	 * Creates a request for the given subject type with default parameters and a generated request code.
	 */
	protected MonitorRequestDTO(SubjectType subjectType) {
		super();
		selection = null;
		issueType = null;
		this.subjectType = subjectType;
		this.statisticTypeList = null;
		this.startUTCTime = -1;
		this.endUTCTime = -1;
		this.relativeTimeUnit = null;
		this.relativeTimeVal = 0;
		// The defaults pair HOUR resolution with a short-term flag of false; setLongTermRequest
		// later checks the flag against the resolution's value.
		this.resolutionType = AggregationResType.HOUR;
		this.scopeLimiterType = null;
		this.scopLimiterIdentifierList = null;
		this.filterTypeMap = null;
		this.longTermRequest = false;
		this.adjustTime = false;
		this.typicalType = null;
		this.dayDefinitionList = null;
		this.quotaType = null;
		
		// super.hashCode() is Object's identity hash, so it is unaffected by any hashCode override
		// in a subclass.
		String superHexCode = Integer.toHexString( super.hashCode() );
		String currentTime = new Date().toString();
		
		this.isAllOthers = false;
		this.allAsOne = false;

		// The code is "@" plus the hex hash of the current time text joined to the identity hash.
		// Date.toString has one-second resolution and the result is a 32-bit hash, so codes are
		// not guaranteed unique.
		this.requestCode = "@" + Integer.toHexString( (currentTime+superHexCode).hashCode() );
	}
	
	
	/**
	 * Copies every field from request. Statistic and day lists become new ArrayLists that hold the
	 * same elements. Scope limiter definers are cloned through MonitorUtil, the filter map through
	 * its copy constructor and the selection through clone. If that clone throws
	 * CloneNotSupportedException, selection is left null.
	 */
	protected MonitorRequestDTO(MonitorRequestDTO request){
		super();
		try{
			if (request.selection != null)
				this.selection = (SelectionDTO)request.selection.clone();
		}
		catch(CloneNotSupportedException e){}
		this.issueType = request.issueType; 
		this.policyType = request.policyType;
		this.subjectType = request.subjectType;
		this.statisticTypeList = (request.statisticTypeList == null) ? null : new ArrayList(request.statisticTypeList);
		this.startUTCTime = request.startUTCTime;
		this.endUTCTime = request.endUTCTime;
		this.relativeTimeUnit = request.relativeTimeUnit;
		this.relativeTimeVal = request.relativeTimeVal;
		this.relativeXdaysAgo = request.relativeXdaysAgo;
		// The hours-mode fields are read through their getters, so any subclass overrides of those
		// getters decide what gets copied.
		this.showInHoursMode = request.isShowInHoursMode();
		this.showInHoursStart = request.getShowInHoursStart();
		this.showInHoursEnd = request.getShowInHoursEnd();
		this.hoursModeXdaysAgoVal = request.getHoursModeXdaysAgoVal();
		this.resolutionType = request.resolutionType;
		this.scopeLimiterType = request.scopeLimiterType;
		this.scopLimiterIdentifierList = (request.scopLimiterIdentifierList == null) ? null : (List)MonitorUtil.cloneMonitorDefiners(request.scopLimiterIdentifierList);
		this.filterTypeMap = (request.filterTypeMap == null) ? null : new FilterTypeMapDTO(request.filterTypeMap);
		this.longTermRequest = request.longTermRequest;
		this.adjustTime = request.adjustTime;
		this.typicalType  = request.typicalType;
		this.dayDefinitionList = (request.dayDefinitionList == null) ? null : new ArrayList(request.dayDefinitionList);
		this.quotaType = request.quotaType;
		this.isAllOthers = request.isAllOthers;
		this.allAsOne = request.allAsOne;
		this.requestCode = request.requestCode;
	}
	
	public abstract Object clone() throws CloneNotSupportedException;
	
	/**
	 * 
	 * @return the MonitorRequestType
	 */
	public abstract MonitorRequestType getType();
			
	/**
	 * 
	 * @return the StructureType
	 */
	public abstract StructureType getStructureType();

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getContents();
	}
	
	/**
	 * Subclasses can extend this protected dump. Each parameter goes on its own line, joined with
	 * the platform line separator.
	 */
	protected String getContents(){
		String lineSeparator = System.getProperty("line.separator"); 
		StringBuffer sb = new StringBuffer("");
		sb.append("requestCode=" + getRequestCode());
		sb.append(lineSeparator + "policy=" + getPolicyType());
		sb.append(lineSeparator + "subject=" + getSubjectType());
		sb.append(lineSeparator + "issueType=" + getIssueType());
		sb.append(lineSeparator + "longTermRequest=" + longTermRequest);
		sb.append(lineSeparator + "resolution=" + getResolution());
		// Each time is printed twice: once in the JVM's default time zone and once in UTC. This
		// shows whether a value was really stored as UTC.
		sb.append(lineSeparator + "startTime=" + DateFormatUtils.format(startUTCTime, "dd-MM-yyyy HH:mm:ss") + ", startUTCTime=" + DateFormatUtils.formatUTC(startUTCTime, "dd-MM-yyyy HH:mm:ss"));
		sb.append(lineSeparator + "endTime=" + DateFormatUtils.format(endUTCTime, "dd-MM-yyyy HH:mm:ss") + ", endUTCTime=" + DateFormatUtils.formatUTC(endUTCTime, "dd-MM-yyyy HH:mm:ss"));
		sb.append(lineSeparator + "relativeTimeUnit=" + getRelativeTimeUnit());
		sb.append(lineSeparator + "relativeTimeVal=" + getRelativeTimeVal());
		sb.append(lineSeparator + "relativeXdaysAgo=" + getRelativeXdaysAgo());
		sb.append(lineSeparator + "showInHoursMode=" + isShowInHoursMode());
		sb.append(lineSeparator + "showInHoursStart=" + getShowInHoursStart());
		sb.append(lineSeparator + "showInHoursEnd=" + getShowInHoursEnd());
		sb.append(lineSeparator + "hoursModeXdaysAgoVal=" + getHoursModeXdaysAgoVal());
		sb.append(lineSeparator + "adjustTime=" + adjustTime);
		// ArrayUtils.toString prints "{}" for a null array, so a request with no statistics still
		// prints a value.
		sb.append(lineSeparator + "statisticTypeArray=" + ArrayUtils.toString(getStatisticTypeArray()));
		sb.append(lineSeparator + "scopeLimiterType=" + getScopeLimiterType());
		sb.append(lineSeparator + "scopeLimiterIdentifierArray=" + ArrayUtils.toString(getScopeLimiterIdentifierArray()));
		sb.append(lineSeparator + "filterIdentifierArray=" + ArrayUtils.toString(getFilterIdentifierArray()));
		sb.append(lineSeparator + "typicalType=" + getTypicalType());
		sb.append(lineSeparator + "dayDefinitionArray=" + ArrayUtils.toString(getDayDefinitionArray()));
		sb.append(lineSeparator + "quotaType=" + getQuotaType());
		sb.append(lineSeparator + "isAllOthers=" + isAllOthers);
		sb.append(lineSeparator + "allAsOne=" + allAsOne);
		sb.append(lineSeparator + "selection=" + selection);
		return sb.toString();
	}
		
	/**
	 * @return the subject type of the request.
	 */
	 
	public SubjectType getSubjectType(){
		return subjectType;
	}
	
	
	/**
	 * @return the end time of the request.
	 */
	public long getEndUTCTime() {
		return endUTCTime;
	}

	/**
	 * @return the resolution type of the request.
	 */
	public AggregationResType getResolution() {
		return resolutionType;
	}

	/**
	 * @return the statistic types of the request.
	 */
	public StatisticType[] getStatisticTypeArray() {
		// Returns null, not an empty array, when no statistic has been added yet.
		return statisticTypeList == null ? null : (StatisticType[])statisticTypeList.toArray(new StatisticType[statisticTypeList.size()]);
	}

	/**
	 * @return the start time of the request.
	 */
	public long getStartUTCTime() {
		return startUTCTime;
	}

	/**
	 * @return the scope limiter of the request.
	 */
	public ScopeLimiterType getScopeLimiterType() {
		return scopeLimiterType;
	}

	/**
	 * @return the scope limiter identifiers of the request.
	 */
	public LinkDefiner[] getScopeLimiterIdentifierArray() {
		return scopLimiterIdentifierList == null ? null : (LinkDefiner[])scopLimiterIdentifierList.toArray(new LinkDefiner[scopLimiterIdentifierList.size()]);
	}
	

	/**
	 * @return the filter identifiers of the request.
	 */
	public FilterDefiner[] getFilterIdentifierArray() {
		if (filterTypeMap == null)
			return null;
		
		Collection filterIdentifiers = filterTypeMap.getAllFilterDefiners();
		// Gives null both when the map is missing and when it holds no definers, so callers see a
		// single "no filters" case.
		return (filterIdentifiers == null) || (filterIdentifiers.size() == 0) ? null 
			: (FilterDefiner[])filterIdentifiers.toArray(new FilterDefiner[filterIdentifiers.size()]);
	}
	
	/**
	 * @return the filters per type map of the request.
	 */
	public FilterTypeMapDTO getFilterTypeMap() {
		return filterTypeMap;
	}

	/**
	 * @param filterTypeMap the filterTypeMap to set
	 */
	public void setFilterTypeMap(FilterTypeMapDTO filterTypeMap) {
		this.filterTypeMap = filterTypeMap;
	}

	/**
	 * @param endUTC the end time to set
	 */
	public void setEndUTCTime(long endUTC) {
		// Milliseconds are dropped before storing; for example 1000123 becomes 1000000.
		endUTCTime = clearMillisecond(endUTC);
	}

	/**
	 * @param res the resolution to set
	 */
	public void setResolution(AggregationResType res) {
		
		// Adjusts the flag instead of throwing, unlike setLongTermRequest. A value below 3 forces
		// short-term and a value above 3 forces long-term. Exactly 3 keeps whatever flag is
		// already set, so that resolution works in both modes. A null res throws
		// NullPointerException here.
		if(longTermRequest && (res.getValue() < 3))
			longTermRequest = false;
		
		if(!longTermRequest && (res.getValue() > 3))
			longTermRequest = true;
		
		resolutionType = res;
	}


	/**
	 * @param type add statistic type to the request.
	 */
	public void addStatisticType(StatisticType type) {
		
		// The check runs against the current subjectType, so changing the subject later does not
		// re-check statistics already added.
		if (type == StatisticType.DROPPED_CONNECTIONS && !SubjectUtil.isRuleKind(subjectType))
				throw new IllegalArgumentException("Dropped Connection statistic cannot be on non rule subject");

		if (statisticTypeList == null)
			statisticTypeList = new ArrayList();
		// Duplicates are detected with equals and skipped; the first insertion order is kept.
		if (!statisticTypeList.contains(type))
			statisticTypeList.add(type);
		
	}

	/**
	 * @param startUTC the start time to set
	 */
	public void setStartUTCTime(long startUTC) {
		startUTCTime = clearMillisecond(startUTC);
	}

	/**
	 * @param statisticTypeArray the statistic types to add
	 */
	public void setStatisticTypeArray(StatisticType[] statisticTypeArray) {
		// Adds to any types already present rather than replacing them. If one element is
		// rejected, the elements before it stay added.
		for (int i = 0; i < statisticTypeArray.length; i++)
			addStatisticType(statisticTypeArray[i]);
	}

	/**
	 * @return the statistic type array size of the request.
	 */
	public int statisticTypeArraySize() {
		return statisticTypeList == null ? 0 : statisticTypeList.size();
	}
	


// --- for Rule reporting -- BEGIN

	/**
	 * @param type the scope limiter type to set
	 */
	public void setScopeLimiterType(ScopeLimiterType type) { 
		// For rule-kind subjects, a limiter value higher than the subject value is refused; for
		// example subject value 2 with limiter value 3 throws. For other subjects the limiter is
		// not checked, and null is accepted.
		if (SubjectUtil.isRuleKind(subjectType) && subjectType.getValue() < type.getValue())
				throw new IllegalArgumentException("Cannot use scope limiter type of " + type.getName() + " when subject type is " + subjectType.getName());		
		scopeLimiterType = type;
	}
	

	/**
	 * Sets scopeLimiterType to null
	 */
	public void clearScopeLimiterType() {
		scopeLimiterType = null;
	}
	
	/**
	 * @param definer the scope limiter identifier to add
	 */
	public void addScopeLimiterIdentifier(LinkDefiner definer) {
		
		// setScopeLimiterType must be called before any identifier is added. Later changes to the
		// limiter type do not re-check identifiers that are already stored.
		if (scopeLimiterType == null)
			throw new IllegalArgumentException("Cannot add scope limiter identifier when scope limiter type is null");
		
		// Ids up to the scope limiter level must be set, the deeper ones must be 0
		switch (scopeLimiterType.getValue()){
		// Each case requires the ids down to the limiter's level to be non-zero and every deeper
		// id to be zero. For example, the line level accepts neId=5, lineId=3, pipeId=0, vcId=0
		// but rejects a non-zero pipeId. Any other limiter skips validation entirely.
		case ScopeLimiterType.ScopeLimiterTypeConstants.NET_ENFORCER_VALUE:
			if (definer.getNetEnforcerId() == 0 || definer.getLineId() != 0 || definer.getPipeId() != 0 || definer.getVcId() != 0)
				throw new IllegalArgumentException("Definer neId cnnot be 0, but lineId, pipeId, vcId");
			break;
		case ScopeLimiterType.ScopeLimiterTypeConstants.LINE_VALUE:
			if (definer.getNetEnforcerId() == 0 || definer.getLineId() == 0 || definer.getPipeId() != 0 || definer.getVcId() != 0)
				throw new IllegalArgumentException("Definer neId, lineId cnnot be 0, but pipeId, vcId");
			break;
		case ScopeLimiterType.ScopeLimiterTypeConstants.PIPE_VALUE:
			if (definer.getNetEnforcerId() == 0 || definer.getLineId() == 0 || definer.getPipeId() == 0 || definer.getVcId() != 0)
				throw new IllegalArgumentException("Definer neId, lineId, pipeId cnnot be 0, but vcId");
			break;			
		case ScopeLimiterType.ScopeLimiterTypeConstants.VC_VALUE:
			if (definer.getNetEnforcerId() == 0 || definer.getLineId() == 0 || definer.getPipeId() == 0 || definer.getVcId() == 0)
				throw new IllegalArgumentException("Definer neId, lineId, pipeId, vcId cnnot be 0");
			break;
		}
		
		// Duplicates are skipped by equals after validation, so a rejected definer never reaches
		// the list.
		if (scopLimiterIdentifierList == null)
			scopLimiterIdentifierList = new ArrayList();
		if (!scopLimiterIdentifierList.contains(definer))
			scopLimiterIdentifierList.add(definer);
		
	
	}

	
	/**
	 * @param scopeLimiterIdentifierArray the scope limiter identifiers to add
	 */
	public void setScopeLimiterIdentifierArray(LinkDefiner[] scopeLimiterIdentifierArray) {
		
		// Checked before the loop, so even an empty array throws while no limiter type is set.
		if (scopeLimiterType == null)
			throw new IllegalArgumentException("Cannot add scope limiter identifier array when scope limiter type is null");
		for (int i = 0; i < scopeLimiterIdentifierArray.length; i++)
			addScopeLimiterIdentifier(scopeLimiterIdentifierArray[i]);

	}

	
	/**
	 * @param definer the filter identifier to add
	 */
	public void addFilterIdentifier(FilterDefiner definer) {
		// The map is created lazily; how definers are grouped by type is left to FilterTypeMapDTO.
		if (filterTypeMap == null)
			filterTypeMap = new FilterTypeMapDTO();
		filterTypeMap.addFilterDefiner(definer);
	}
	
	/**
	 * @param filterIdentifierArray the filter identifiers to set
	 */
	public void setFilterIdentifierArray(FilterDefiner[] filterIdentifierArray) {
		// A null array is ignored and leaves any existing filters in place, rather than clearing
		// them.
		if (filterIdentifierArray == null)
			return;
		if(filterTypeMap == null)				
			filterTypeMap = new FilterTypeMapDTO();
		filterTypeMap.setFilterDefinerArray(filterIdentifierArray);
	}
	
	/**
	 * @param filterDefiners the filter definers to set
	 */
	public void setFilterDefiners(Collection<FilterDefiner> filterDefiners) {
		// A null collection is ignored just as in setFilterIdentifierArray; otherwise the
		// collection is handed to the map.
		if (filterDefiners == null)
			return;
		if(filterTypeMap == null)				
			filterTypeMap = new FilterTypeMapDTO();
		filterTypeMap.setFilterDefiners(filterDefiners);
	}


	/**
	 * @return the scope limiter identifier array size.
	 */
	public int scopeLimiterIdentifierArraySize() {
		return scopLimiterIdentifierList == null ? 0 : scopLimiterIdentifierList.size();
	}
	
	/**
	 * Sets scopLimiterIdentifierList to null
	 */
	public void clearScopeLimiterIdentifierArray() {
		scopLimiterIdentifierList = null;
	}
	
	/**
	 * @return the filter identifier array size.
	 */
	public int filterIdentifierArraySize() {
		// Builds the full array only to count it, so an empty map reports 0 just like a missing
		// one.
		FilterDefiner[] filterIdentifierArray = getFilterIdentifierArray();
		return filterIdentifierArray == null ? 0 : filterIdentifierArray.length;
	}
	
	
	// --- for Rule reporting -- END
	
	/**
	 * @return the relativeTimeUnit
	 */
	public RelativeTimeUnit getRelativeTimeUnit() {
		return relativeTimeUnit;
	}

	/**
	 * @param unit the relativeTimeUnit to set
	 */
	public void setRelativeTimeUnit(RelativeTimeUnit unit) {
		relativeTimeUnit = unit;
	}

	/**
	 * @return the relativeTimeVal
	 */
	public int getRelativeTimeVal() {
		return relativeTimeVal;
	}

	/**
	 * @param relativeTimeVal the relativeTimeVal to set
	 */
	public void setRelativeTimeVal(int relativeTimeVal) {
		this.relativeTimeVal = relativeTimeVal;
	}

	public int getRelativeXdaysAgo() {
		return relativeXdaysAgo;
	}

	public void setRelativeXdaysAgo(int relativeXdaysAgo) {
		this.relativeXdaysAgo = relativeXdaysAgo;
	}
	
	/**
	 * @return the flag of short term or long term collector 
	 */
	public boolean isLongTermRequest(){
		return longTermRequest;
	}
	
	/**
	 * @param longTermRequest flag of short term or long term collector
	 */
	public void setLongTermRequest(boolean longTermRequest){
	
		// Throws instead of adjusting, unlike setResolution. A resolution value of exactly 3 is
		// accepted with either flag. A null resolutionType would throw NullPointerException.
		if( longTermRequest && (resolutionType.getValue() <  3))
			throw new IllegalArgumentException("Long Term Collector resolution cannot be less then hour");
		if( !longTermRequest && (resolutionType.getValue() > 3))
			throw new IllegalArgumentException("Short Term Collector resolution cannot be more then hour");
		
		this.longTermRequest = longTermRequest;
	}
	
	public boolean isAdjustTime() {
		return adjustTime;
	}

	public void setAdjustTime(boolean adjustTime) {
		this.adjustTime = adjustTime;
	}
	
	private long clearMillisecond(long timeInMillis) {
		// A GMT calendar is used, but the millisecond field does not depend on the zone. For
		// negative inputs the result rounds down: -1 has millisecond 999 and becomes -1000.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone( "GMT" ));
		calendar.setTimeInMillis( timeInMillis );
		calendar.set( Calendar.MILLISECOND, 0 );
		return calendar.getTimeInMillis();
	}	
	
	
	
	public TypicalType getTypicalType() {
		return typicalType;
	}

	public void setTypicalType(TypicalType typicalType) {
		this.typicalType = typicalType;
	}

	/**
	 * Returns the same live list as getDayDefinitionList; changes made through it affect this
	 * request.
	 */
	public List<DayDefinition> getDayDifinitionList() {
		return dayDefinitionList;
	}
	
	public DayDefinition[] getDayDefinitionArray(){
		if(dayDefinitionList == null)
			return null;
		return dayDefinitionList.toArray(new DayDefinition[dayDefinitionList.size()]);
	}
	
	/**
	 * The list is created on first use, and duplicates are skipped by equals.
	 */
	public void addDayDefinition(DayDefinition dayDefinition){
		if(dayDefinitionList == null)
			dayDefinitionList = new ArrayList<DayDefinition>();
			
		if(!dayDefinitionList.contains(dayDefinition))
			dayDefinitionList.add(dayDefinition);
	}

	public void setDayDefinitionList(List<DayDefinition> dayDefinitionList) {
		// Stores the caller's list itself without copying it, so the caller's later changes show
		// through and a null clears the definitions.
		this.dayDefinitionList = dayDefinitionList;
	}
	
	public int dayDefinitionArraySize() {
		return dayDefinitionList == null ? 0 : dayDefinitionList.size();
	}
	
	public void clearDayDefinitionArray() {
		dayDefinitionList = null;
	}

	public String getRequestCode() {
		return requestCode;
	}

	/**
	 * Overrides the generated code; copies made afterwards take the new value.
	 */
	public void setRequestCode(String requestCode) {
		this.requestCode = requestCode;
	}

	public QuotaType getQuotaType() {
		return quotaType;
	}

	public void setQuotaType(QuotaType quotaType) {
		this.quotaType = quotaType;
	}

	public void setSubjectType(SubjectType subjectType) {
		// Does not re-check statistics or the scope limiter that were accepted under the previous
		// subject.
		this.subjectType = subjectType;
	}

	public boolean isAllOthers() {
		return isAllOthers;
	}

	public void setAllOthers(boolean isAllOthers) {
		this.isAllOthers = isAllOthers;
	}


	public SelectionDTO getSelection() {
		return selection;
	}


	/**
	 * Stores the reference as given; only the copy constructor clones the selection.
	 */
	public void setSelection(SelectionDTO selection) {
		this.selection = selection;
	}


	public IssueType getIssueType() {
		return issueType;
	}


	public void setIssueType(IssueType issueType) {
		this.issueType = issueType;
	}
	
	


	public boolean isAllAsOne() {
		return allAsOne;
	}


	public void setAllAsOne(boolean allAsOne) {
		this.allAsOne = allAsOne;
	}


	public boolean isShowInHoursMode() {
		return showInHoursMode;
	}


	public void setShowInHoursMode(boolean showInHoursMode) {
		this.showInHoursMode = showInHoursMode;
	}


	public int getShowInHoursStart() {
		return showInHoursStart;
	}


	public void setShowInHoursStart(int showInHoursStart) {
		this.showInHoursStart = showInHoursStart;
	}


	public int getShowInHoursEnd() {
		return showInHoursEnd;
	}


	public void setShowInHoursEnd(int showInHoursEnd) {
		this.showInHoursEnd = showInHoursEnd;
	}


	public int getHoursModeXdaysAgoVal() {
		return hoursModeXdaysAgoVal;
	}


	public void setHoursModeXdaysAgoVal(int hoursModeXdaysAgoVal) {
		this.hoursModeXdaysAgoVal = hoursModeXdaysAgoVal;
	}


	public int getPolicyType() {
		return policyType;
	}


	public void setPolicyType(int policyType) {
		this.policyType = policyType;
	}


	/**
	 * Exposes the live list, so elements added through it skip the dropped-connection check and
	 * the duplicate check.
	 */
	public List getStatisticTypeList() {
		return statisticTypeList;
	}


	public List getScopLimiterIdentifierList() {
		return scopLimiterIdentifierList;
	}


	/**
	 * Stores the list as given and skips the limiter-type and level checks that
	 * addScopeLimiterIdentifier applies.
	 */
	public void setScopLimiterIdentifierList(List scopLimiterIdentifierList) {
		this.scopLimiterIdentifierList = scopLimiterIdentifierList;
	}


	public List<DayDefinition> getDayDefinitionList() {
		return dayDefinitionList;
	}
	
}
