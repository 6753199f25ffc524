package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.factory.open.ResolutionParams;
import com.brivilio.nms.client.ui.mon.factory.open.cli.MonCliDisplayProperties;
import com.brivilio.nms.client.ui.mon.props.time.MonDateRange;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.DayDefinition;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.QuotaType;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.SelectionType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.TypicalType;
import com.brivilio.nms.monitor.dto.MonitorRequestDTO;
import com.brivilio.nms.monitor.dto.MostActiveSelectionDTO;
import com.brivilio.nms.monitor.dto.SpecificSelectionDTO;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;
import com.brivilio.nms.reporting.dto.GraphDefDTO;
import com.brivilio.nms.reporting.dto.MostActiveGraphDefDTO;
import com.brivilio.nms.reporting.dto.RegularGraphDefDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * The definition of one graph: its template, target, statistics, scope, filters, time frame and
 * display settings. PeriodGraphDef and OvertimeGraphDef are the concrete kinds; GraphDefDTO is
 * its stored form.
 */
public class GraphDef implements Cloneable {

	GraphTemplate graphTemplate = null;
	DisplayDef displayDef = new DisplayDef();
	ModuleType appType = null;
	GraphTarget graphTreeSelectedItem = null;
	int policyType = 0;
	SubjectType subjectType = null;
	StatisticType[] statisticTypeList = null;
	/**
	 * -1 marks no specific time, as relative and hours frames set it; the time-span corrections
	 * and isShortTerm30Sec test for it.
	 */
	long startUTCTime = -1;
	long endUTCTime = -1;
	RelativeTimeUnit relativeTimeUnit = null;
	int relativeTimeVal = 0;
	boolean relativeMidnightEnding = false;
	int relativeXdaysAgoVal = 0;
	boolean showInHoursMode = false;
	int showInHoursStart = 0;
	int showInHoursEnd = 0;
	int hoursModeXdaysAgoVal = 0;
	AggregationResType resolutionType = null;
	ScopeLimiterType scopeLimiterType = null;
	Vector scopLimiterIdentifierList = null;
	Vector filterList = null;
	boolean isVolumeReq = false;
	TypicalType typicalType = null;
	Vector dayDefVec = null;
	long tzOffsetForTypicalGraph = 0;
	QuotaType quotaType = null;
	StatisticType sortingCriteria = null;
	/**
	 * -1 means unset; initParams turns any value below 1 into 10.
	 */
	int subjectCapacity = -1;
	Vector subjectIdentifierList = null;
	boolean allSubjectsInScope = false;
	ElemSelectionType selectionType = null;
	/** Set when the definition was rebuilt from its stored DTO. */
	boolean setByDefDTO = false;
	/** Set when the graph is to be drawn from data at hand, so no request times are needed. */
	boolean timesInvalidated = false;

	public GraphDef() {
	}

	/**
	 * A definition holding only its target, as the report wizard starts one.
	 */
	public GraphDef(GraphTarget selectedItem) {
		this.graphTreeSelectedItem = selectedItem;
	}

	protected GraphDef(GraphTemplate template, GraphTarget selectedItem, ModuleType appType) throws MonClientException {
		if (template == null) {
			throw new MonClientException("cannot define a graph without a template");
		}
		this.graphTemplate = template;
		this.graphTreeSelectedItem = selectedItem;
		this.appType = appType;
	}

	protected GraphDef(GraphDefDTO dto) {
		graphTemplate = new GraphTemplate(dto.getGraphTemplate());
		// A DTO without display settings gets the defaults.
		displayDef = (dto.getDisplayDef() == null) ? new DisplayDef() : new DisplayDef(dto.getDisplayDef());
		appType = MonUtil.getModuleTypeByInt(dto.getAppType());
		graphTreeSelectedItem = (dto.getGraphTreeSelectedItem() == null) ? null : new GraphTarget(dto.getGraphTreeSelectedItem());
		policyType = dto.getPolicyType();
		subjectType = dto.getSubjectType();
		statisticTypeList = dto.getStatisticTypeList();
		startUTCTime = dto.getStartUTCTime();
		endUTCTime = dto.getEndUTCTime();
		relativeTimeUnit = dto.getRelativeTimeUnit();
		relativeTimeVal = dto.getRelativeTimeVal();
		relativeMidnightEnding = dto.isRelativeMidnightEnding();
		relativeXdaysAgoVal = dto.getRelativeXdaysAgoVal();
		showInHoursMode = dto.isShowInHoursMode();
		showInHoursStart = dto.getShowInHoursStart();
		showInHoursEnd = dto.getShowInHoursEnd();
		hoursModeXdaysAgoVal = dto.getHoursModeXdaysAgoVal();
		resolutionType = dto.getResolutionType();
		scopeLimiterType = dto.getScopeLimiterType();
		scopLimiterIdentifierList = dto.getScopLimiterIdentifierList();
		filterList = dto.getFilterList();
		isVolumeReq = dto.isVolumeReq();
		typicalType = dto.getTypicalType();
		dayDefVec = dto.getDayDefVec();
		tzOffsetForTypicalGraph = dto.getTzOffsetForTypicalGraph();
		quotaType = dto.getQuotaType();
		sortingCriteria = dto.getSortingCriteria();
		subjectCapacity = dto.getSubjectCapacity();
		subjectIdentifierList = dto.getSubjectIdentifierList();
		allSubjectsInScope = dto.isAllSubjectsInScope();
		selectionType = dto.getSelectionType();
		// A stored DTO without a selection type takes the template's default, the same rule
		// initParams applies.
		if (selectionType == null) {
			selectionType = graphTemplate.getGraphTemplateNameEnum().getElemSelectionType();
		}
	}

	/**
	 * Builds the template and the target out of a monitor request; the subclasses take the rest
	 * of the request over.
	 */
	protected GraphDef(MonitorRequestDTO request) throws Exception {
		graphTemplate = MonUtil.getGraphTemplateByGraphRequest(request);
		// A request that matches no template cannot become a definition.
		if (graphTemplate == null) {
			throw new MonClientException("no graph template matches the request");
		}
		appType = request.isLongTermRequest() ? ModuleType.LONG_TERM : ModuleType.SHORT_TERM;
		policyType = request.getPolicyType();
		subjectType = request.getSubjectType();
		statisticTypeList = request.getStatisticTypeArray();
		quotaType = request.getQuotaType();
		// A non-empty scope limiter wins over a specific selection as the target; a most-active
		// request without a scope leaves the target null.
		if (request.getScopeLimiterIdentifierArray() != null && request.getScopeLimiterIdentifierArray().length > 0) {
			graphTreeSelectedItem = new GraphTarget(MonUtil.scopeLimiterTypeToSubjectType(request.getScopeLimiterType()),
					request.getScopeLimiterIdentifierArray());
		} else if (request.getSelection() instanceof SpecificSelectionDTO) {
			graphTreeSelectedItem = new GraphTarget(request.getSubjectType(),
					((SpecificSelectionDTO)request.getSelection()).getSubjectIdentifierArray());
		}
	}

	//~ initialisation ---------------------------------------------------------

	/**
	 * Sets the template's defaults where nothing is set yet: subject type, sorting criteria,
	 * selection type, a capacity of the 10 most active, the members of a selected group of the
	 * subject type (all the subjects in its scope, the choice its elements panel offers besides the
	 * most active; of another subject type they are the graph's scope) or the
	 * selected item itself (for a template without a subject choice) as the subjects; for a
	 * most-active selection the statistics of the sorting criteria.
	 */
	protected void initParams() throws MonClientException {
		// The template's subject type wins; the target's type is only a fallback for a template
		// that names none.
		if (subjectType == null) {
			subjectType = graphTemplate.getGraphSubjectType();
		}
		if (subjectType == null && graphTreeSelectedItem != null) {
			subjectType = graphTreeSelectedItem.getGraphTargetType();
		}
		if (sortingCriteria == null) {
			sortingCriteria = graphTemplate.getDefaultSortingCriteria();
		}
		if (selectionType == null) {
			selectionType = graphTemplate.getGraphTemplateNameEnum().getElemSelectionType();
		}
		// Any value below 1, the -1 unset mark included, becomes 10.
		if (subjectCapacity < 1) {
			subjectCapacity = 10;
		}
		// Subjects already set are never replaced. A group target supplies them only when its type
		// is the subject type, a single target only when the template offers no subject choice.
		if (subjectIdentifierList == null && graphTreeSelectedItem != null
				&& (graphTreeSelectedItem.isGroup() ? graphTreeSelectedItem.getGraphTargetType() == subjectType
						: !graphTemplate.isSubjectConf())) {
			initGraphSubjectIdentifiers();
			// Or-assignment, so a flag already set stays set; a single target never clears it.
			allSubjectsInScope |= graphTreeSelectedItem.isGroup();
		}
		// Runs after sortingCriteria got the template's default, so a most-active graph gets
		// statistics whenever the template has one.
		if (isMostSelectionType() && sortingCriteria != null) {
			initStatisticTypesList(sortingCriteria);
		}
	}

	/**
	 * The open-by statistic is the first counter of the template's default sub view.
	 */
	public void initDisplayOpenBy() {
		GraphSubViewDef subView = graphTemplate.findSubViewByName(graphTemplate.getDefaultSubViewName());
		// A missing sub view, or one without info definitions, leaves the open-by as it was.
		if (subView == null || subView.getUserInfoDefs() == null || subView.getUserInfoDefs().length == 0) {
			return;
		}
		StatisticType[] counters = UserInfoType.getCountersForUserInfoType(subView.getUserInfoDefs()[0].getUserInfoType());
		if (counters != null && counters.length > 0) {
			displayDef.setDisplayOpenBy(counters[0]);
		}
	}

	/**
	 * The statistics are the counters of all the given sub views, each once.
	 */
	public void initStatisticTypesList(GraphSubViewDef[] subViewDefs) {
		statisticTypeList = getStatisticTypesListBySubViewDefs(subViewDefs, isPeriodGraphDef(), this);
	}

	/**
	 * The statistics are the counters of the info type the sorting criteria belongs to and those of
	 * the template's sub views shown with it (GraphTemplateUtil); the percentage of the total
	 * bandwidth is computed from the total, and dropped connections are left out where their view
	 * is (GraphDefUtil.isDroppedConnsRestriction).
	 */
	public void initStatisticTypesList(StatisticType sortingType) {
		if (sortingType == null) {
			return;
		}
		StatisticType[] counters = null;
		try {
			UserInfoType infoType = UserInfoType.getUserInfoTypeForStatisticType(sortingType, graphTemplate);
			counters = UserInfoType.getCountersForUserInfoType(infoType);
		} catch (MonClientException e) {
			counters = null;
		}
		if (counters == null) {
			counters = new StatisticType[] {sortingType};
		}
		// A growable copy: the list from Arrays.asList is fixed-size and add would throw.
		ArrayList<StatisticType> list = new ArrayList<StatisticType>(Arrays.asList(counters));
		try {
			String[] shownViews = GraphTemplateUtil.getAvailableSubViewsNamesForSortingCriteria(sortingType, graphTemplate);
			for (StatisticType shown : getStatisticTypesListBySubViewDefs(graphTemplate.getRelevantSubViews(shownViews), isPeriodGraphDef(), this)) {
				// The filter applies only to what the sub views add; the total bandwidth
				// percentage and dropped connections stay when they are counters of the sorting
				// criteria's own info type.
				if (!list.contains(shown) && shown != StatisticType.PERCENTAGE_TOTAL_BANDWIDTH
						&& (shown != StatisticType.DROPPED_CONNECTIONS || !new GraphDefUtil().isDroppedConnsRestriction(this, isPeriodGraphDef()))) {
					list.add(shown);
				}
			}
		} catch (MonClientException e) {
			// a sorting criteria with no sub views of its own shows its info type only
		}
		statisticTypeList = list.toArray(new StatisticType[list.size()]);
	}

	/**
	 * Collects the counters of the info types of the given sub views, in order and without
	 * repeats.
	 */
	public static StatisticType[] getStatisticTypesListBySubViewDefs(GraphSubViewDef[] subViewDefs, boolean isPeriod, GraphDef graphDef) {
		ArrayList<StatisticType> list = new ArrayList<StatisticType>();
		// A null array at any level counts as empty.
		for (int i = 0; subViewDefs != null && i < subViewDefs.length; i++) {
			UserInfoDef[] infoDefs = subViewDefs[i].getUserInfoDefs();
			for (int j = 0; infoDefs != null && j < infoDefs.length; j++) {
				StatisticType[] counters = UserInfoType.getCountersForUserInfoType(infoDefs[j].getUserInfoType());
				for (int k = 0; counters != null && k < counters.length; k++) {
					if (!list.contains(counters[k])) {
						list.add(counters[k]);
					}
				}
			}
		}
		return list.toArray(new StatisticType[list.size()]);
	}

	/**
	 * Takes over from another definition the settings both kinds share: the scope, the subjects
	 * and their selection, the statistics and sorting, the time frame and (a copy of) the display.
	 */
	public void adjustCommonFeatures(GraphDef other) throws MonClientException {
		policyType = other.policyType;
		subjectType = other.subjectType;
		scopeLimiterType = other.scopeLimiterType;
		// The scope and subject lists are shared with 'other', not copied, so changing one in
		// place changes both; only the statistics array is cloned. The filters are not taken over.
		scopLimiterIdentifierList = other.scopLimiterIdentifierList;
		subjectIdentifierList = other.subjectIdentifierList;
		subjectCapacity = other.subjectCapacity;
		setAllSubjectsInScope(other.isAllSubjectsInScope());
		selectionType = other.selectionType;
		quotaType = other.quotaType;
		isVolumeReq = other.isVolumeReq;
		copyTimeFrom(other);
		if (other.statisticTypeList != null) {
			statisticTypeList = other.statisticTypeList.clone();
		}
		// Through the setter, so a subclass override sees the change.
		setSortingCriteria(other.sortingCriteria);
		// A new DisplayDef built from the other's DTO, so the two definitions do not share one
		// display instance.
		displayDef = new DisplayDef(other.displayDef.getDisplayDefDTO());
	}

	/**
	 * Drill-down from 'refGraphDef' into the pressed entities: the time frame is kept, and the
	 * pressed entities become the scope.
	 */
	protected void adustDefinitions(Subject[] pressedEntity, GraphDef refGraphDef) throws MonClientException {
		policyType = refGraphDef.policyType;
		isVolumeReq = refGraphDef.isVolumeReq;
		quotaType = refGraphDef.quotaType;
		copyTimeFrom(refGraphDef);
		if (refGraphDef.filterList != null) {
			// A new Vector, so filters added to or removed from the drill-down leave the reference
			// graph's list alone.
			filterList = new Vector(refGraphDef.filterList);
		}
		// With no pressed entity the subjects stay as they were.
		if (pressedEntity != null && pressedEntity.length > 0) {
			Vector definers = new Vector();
			for (int i = 0; i < pressedEntity.length; i++) {
				definers.add(pressedEntity[i].getDefiner());
			}
			subjectIdentifierList = definers;
		}
	}

	private void copyTimeFrom(GraphDef other) {
		startUTCTime = other.startUTCTime;
		endUTCTime = other.endUTCTime;
		relativeTimeUnit = other.relativeTimeUnit;
		relativeTimeVal = other.relativeTimeVal;
		relativeMidnightEnding = other.relativeMidnightEnding;
		relativeXdaysAgoVal = other.relativeXdaysAgoVal;
		showInHoursMode = other.showInHoursMode;
		showInHoursStart = other.showInHoursStart;
		showInHoursEnd = other.showInHoursEnd;
		hoursModeXdaysAgoVal = other.hoursModeXdaysAgoVal;
		resolutionType = other.resolutionType;
		typicalType = other.typicalType;
		// The typical-days Vector is shared with 'other'. The times-invalidated mark is not
		// copied.
		dayDefVec = other.dayDefVec;
		tzOffsetForTypicalGraph = other.tzOffsetForTypicalGraph;
	}

	/**
	 * Keeps only the given filters whose type the template offers; an empty result clears the
	 * filters.
	 */
	public void setFiltersWisely(Vector filters) {
		if (filters == null || filters.isEmpty()) {
			filterList = null;
			return;
		}
		Vector kept = new Vector();
		// A template without a list of filter types keeps every filter, and entries that are not
		// FilterDefiner are kept whatever the list.
		java.util.List available = (graphTemplate.getAvailableFilterTypes() == null) ? null
				: Arrays.asList(graphTemplate.getAvailableFilterTypes());
		for (int i = 0; i < filters.size(); i++) {
			Object filter = filters.elementAt(i);
			if (available == null || !(filter instanceof FilterDefiner)
					|| available.contains(((FilterDefiner)filter).getFilterType())) {
				kept.add(filter);
			}
		}
		// No kept filter leaves filterList null, as an empty or null input does.
		filterList = kept.isEmpty() ? null : kept;
	}

	/**
	 * Takes the time frame, resolution, typical days and quota of a monitor request.
	 */
	protected void setTimeByRequest(MonitorRequestDTO request) {
		// relativeMidnightEnding and the time zone offset are not taken from the request and keep
		// their values.
		startUTCTime = request.getStartUTCTime();
		endUTCTime = request.getEndUTCTime();
		relativeTimeUnit = request.getRelativeTimeUnit();
		relativeTimeVal = request.getRelativeTimeVal();
		relativeXdaysAgoVal = request.getRelativeXdaysAgo();
		showInHoursMode = request.isShowInHoursMode();
		showInHoursStart = request.getShowInHoursStart();
		showInHoursEnd = request.getShowInHoursEnd();
		hoursModeXdaysAgoVal = request.getHoursModeXdaysAgoVal();
		resolutionType = request.getResolution();
		typicalType = request.getTypicalType();
		DayDefinition[] days = request.getDayDefinitionArray();
		dayDefVec = (days == null) ? null : new Vector(Arrays.asList(days));
		quotaType = request.getQuotaType();
	}

	/**
	 * Mobile graphs are shown as volumes.
	 */
	protected void setVolumeReqForMobileGraphs() {
		if (graphTemplate.isMobileGraph()) {
			isVolumeReq = true;
		}
	}

	/**
	 * Takes the selection of a monitor request: most-active sorting and capacity, or the specific
	 * subjects.
	 */
	protected void initByRequestSelectionParams(MonitorRequestDTO request) throws MonClientException {
		if (request.getSelection() == null) {
			return;
		}
		// Every selection type other than MOST_ACTIVE is read as a specific selection; another DTO
		// class throws ClassCastException at the cast.
		if (request.getSelection().getSelectionType() == SelectionType.MOST_ACTIVE) {
			MostActiveSelectionDTO selection = (MostActiveSelectionDTO)request.getSelection();
			selectionType = ElemSelectionType.MOST;
			setSortingCriteria(selection.getSortingCriteria());
			subjectCapacity = selection.getSubjectCapacity();
		} else {
			SpecificSelectionDTO selection = (SpecificSelectionDTO)request.getSelection();
			selectionType = ElemSelectionType.SPECIFIC;
			MonitorDefiner[] subjects = selection.getSubjectIdentifierArray();
			subjectIdentifierList = (subjects == null) ? null : new Vector(Arrays.asList(subjects));
			allSubjectsInScope = selection.isAllSubjectsInScope();
		}
	}

	/**
	 * Applies display settings given with a CLI request.
	 */
	protected void handleCliDisplayProperties(MonCliDisplayProperties cliDisplayProperties) {
		if (cliDisplayProperties == null) {
			return;
		}
		String unit = MonUtil.getBandwidthUnitConst(cliDisplayProperties);
		// Without a unit from the CLI the current bytes unit stays.
		if (unit != null) {
			displayDef.setBytesUnit(unit);
		}
		displayDef.setAutomaticUnit(cliDisplayProperties.isAutoBandwidthUnit());
		// Overwrites isVolumeReq, including a true set by setVolumeReqForMobileGraphs.
		isVolumeReq = cliDisplayProperties.isVolumeDisplay();
		displayDef.setShowAllOthers(cliDisplayProperties.isAllOtherDisplay());
	}

	//~ DTO ---------------------------------------------------------------------

	/**
	 * The stored form: a most-active DTO for a period graph, a regular one otherwise.
	 */
	public GraphDefDTO createGraphDefDTO() throws Exception {
		GraphDefDTO dto = isPeriodGraphDef() ? new MostActiveGraphDefDTO() : new RegularGraphDefDTO();
		return setGraphDefDTO(dto);
	}

	/**
	 * Fills the fields common to both kinds into the given DTO and returns it.
	 */
	protected GraphDefDTO setGraphDefDTO(GraphDefDTO dto) throws Exception {
		// Needs a template; a null one throws NullPointerException here.
		dto.setGraphTemplate(graphTemplate.getGraphTemplateDTO());
		dto.setDisplayDef(displayDef.getDisplayDefDTO());
		dto.setAppType(MonUtil.getAppTypeIntForModuleType(appType));
		dto.setGraphTreeSelectedItem((graphTreeSelectedItem == null) ? null : graphTreeSelectedItem.getGraphTargetDTO());
		dto.setPolicyType(policyType);
		dto.setSubjectType(subjectType);
		dto.setStatisticTypeList(statisticTypeList);
		dto.setStartUTCTime(startUTCTime);
		dto.setEndUTCTime(endUTCTime);
		dto.setRelativeTimeUnit(relativeTimeUnit);
		dto.setRelativeTimeVal(relativeTimeVal);
		dto.setRelativeMidnightEnding(relativeMidnightEnding);
		dto.setRelativeXdaysAgoVal(relativeXdaysAgoVal);
		dto.setShowInHoursMode(showInHoursMode);
		dto.setShowInHoursStart(showInHoursStart);
		dto.setShowInHoursEnd(showInHoursEnd);
		dto.setHoursModeXdaysAgoVal(hoursModeXdaysAgoVal);
		dto.setResolutionType(resolutionType);
		dto.setScopeLimiterType(scopeLimiterType);
		dto.setScopLimiterIdentifierList(scopLimiterIdentifierList);
		dto.setFilterList(filterList);
		dto.setVolumeReq(isVolumeReq);
		dto.setTypicalType(typicalType);
		dto.setDayDefVec(dayDefVec);
		dto.setTzOffsetForTypicalGraph(tzOffsetForTypicalGraph);
		dto.setQuotaType(quotaType);
		dto.setSortingCriteria(sortingCriteria);
		dto.setSubjectCapacity(subjectCapacity);
		dto.setSubjectIdentifierList(subjectIdentifierList);
		dto.setAllSubjectsInScope(isAllSubjectsInScope());
		dto.setSelectionType(selectionType);
		return dto;
	}

	//~ kind ---------------------------------------------------------------------

	public boolean isPeriodGraphDef() {
		return graphTemplate != null && graphTemplate.isPeriodGraph();
	}

	/**
	 * 1 when the template has no configurable element, else 3 for a period graph and 2 for an
	 * over-time one.
	 */
	public int getDefinitionsMode() {
		if (graphTemplate == null || !graphTemplate.isAnyConf()) {
			return 1;
		}
		return isPeriodGraphDef() ? 3 : 2;
	}

	/**
	 * The subjects of the selected target: its single element, or every member of a group.
	 */
	public Subject[] getHeaderEntitiesSubjectArr() {
		// Needs a selected target; every subject gets the target's own type, even in a group.
		SubjectType type = graphTreeSelectedItem.getGraphTargetType();
		MonitorDefiner[] definers = graphTreeSelectedItem.isGroup() ? graphTreeSelectedItem.getGroupTargetDefiners()
				: new MonitorDefiner[] {graphTreeSelectedItem.getSingleTargetDefiner()};
		Subject[] arr = new Subject[definers.length];
		for (int i = 0; i < definers.length; i++) {
			arr[i] = new Subject(type, definers[i]);
		}
		return arr;
	}

	public boolean isMostSelectionType() {
		return selectionType == ElemSelectionType.MOST;
	}

	public boolean isMixedConfig() {
		return graphTemplate.getGraphTemplateNameEnum().isMixedTemplateConfig();
	}

	public boolean isLTgraph() {
		return appType == ModuleType.LONG_TERM;
	}

	public boolean getIsQuotaGraph() {
		return quotaType != null;
	}

	public boolean getIsQuotaAnalysisGraph() {
		return subjectType != null && subjectType.isQuotaInSP();
	}

	/**
	 * A time-of-day graph that is really typical (typical type 3 is none).
	 */
	public boolean isTODgraphType() {
		return graphTemplate.isTimeOfDayGraph();
	}

	public boolean isTODgraphDetails() {
		// Typical details need a set typical type that is not the mobile one.
		return isTODgraphType() && typicalType != null && typicalType.getValue() != TypicalType.TypicalTypeConstants.MOBILE_VALUE;
	}

	public boolean isTypicalWeek() {
		return isTODgraphDetails() && typicalType == TypicalType.WEEK;
	}

	/**
	 * Marks the time indications as not to be used for a data request.
	 */
	public void invalidateTimes() {
		timesInvalidated = true;
	}

	public boolean checkInvalidateTimes() {
		return timesInvalidated;
	}

	/**
	 * Takes the time frame chosen in a date range panel: relative, by hours of the day or by
	 * dates, with its time-of-day scope and resolution.
	 */
	public void setTimeIndicationsFromDateRangeObj(MonDateRange dateRange) throws MonClientException {
		if (dateRange == null) {
			throw new MonClientException("no time range to set");
		}
		// Cleared first, so only the hours branch leaves it on.
		showInHoursMode = false;
		if (dateRange.getMode() == MonDateRange.PERIOD_BY_DATES) {
			// The relative settings are cleared so the absolute times decide; midnight ending and
			// days-ago keep their values.
			startUTCTime = dateRange.getAbsoluteStartCalendar().getTimeInMillis();
			endUTCTime = dateRange.getAbsoluteEndCalendar().getTimeInMillis();
			relativeTimeUnit = null;
			relativeTimeVal = 0;
		} else if (dateRange.getMode() == MonDateRange.PERIOD_BY_HOURS) {
			showInHoursMode = true;
			showInHoursStart = dateRange.getShowInHoursStart();
			showInHoursEnd = dateRange.getShowInHoursEnd();
			hoursModeXdaysAgoVal = dateRange.getHoursModeXdaysAgoVal();
			relativeTimeUnit = null;
			relativeTimeVal = 0;
			startUTCTime = -1;
			endUTCTime = -1;
		} else {
			// Throwing here leaves showInHoursMode already cleared and the rest of the time frame
			// as before.
			relativeTimeUnit = RelativeTimeUnit.findByName(dateRange.getRelativeUnit());
			if (relativeTimeUnit == null) {
				throw new MonClientException("unknown relative time unit: " + dateRange.getRelativeUnit());
			}
			relativeTimeVal = dateRange.getRelativeRange();
			relativeMidnightEnding = dateRange.isRelativeMidnightEnding();
			relativeXdaysAgoVal = dateRange.getRelativeXdaysAgo();
			startUTCTime = -1;
			endUTCTime = -1;
		}
		typicalType = dateRange.getTypicalType();
		dayDefVec = dateRange.getDayDefVec();
		// Without a resolution unit the current resolution stays.
		if (dateRange.getResolutionUnit() != null) {
			resolutionType = ResolutionParams.getInstance().getResAggrTypeByResLabel(dateRange.getResolutionUnit());
		}
		// A new time frame makes the times usable for a request again.
		timesInvalidated = false;
	}

	/**
	 * Shortens a specific time frame of a short-term graph to the number of days the server
	 * allows for graphs of its kind; long-term graphs are not limited.
	 */
	public void correctTimeSpanForRegGraph() {
		// Either time at -1 means no specific frame, so there is nothing to shorten.
		if (appType == ModuleType.LONG_TERM || startUTCTime == -1 || endUTCTime == -1) {
			return;
		}
		boolean isConvers = new GraphDefUtil().isGraphOfConversTypeGroup(this);
		int maxDays = isConvers ? OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxDaysForConversGraphs()
				: OpenGraphFlowMgr.getInstance().getMonTemplates().getMaxDaysForOtherGraphs();
		// A limit of zero or less means no limit.
		if (maxDays <= 0) {
			return;
		}
		// With a day of 86,400,000 ms, 7 days give 604,800,000 ms; a 10-day frame keeps only its
		// last 7 days.
		long maxSpan = maxDays * ResolutionParams.getInstance().getDAY_millisec();
		if (endUTCTime - startUTCTime > maxSpan) {
			// The end is kept and the start moved forward.
			startUTCTime = endUTCTime - maxSpan;
		}
	}

	/**
	 * A 95th percentile is taken over the samples of the time frame, so a specific time frame
	 * of a 95 percentile graph is widened to at least one sample of its resolution.
	 */
	public void correctTimeSpanFor95PercentileGraph() {
		if (!graphTemplate.is95PercentileGraph() || resolutionType == null || startUTCTime == -1 || endUTCTime == -1) {
			return;
		}
		// E.g. a resolution of one hour and a 20-minute frame: the start moves to one hour before
		// the end.
		long sample = GraphDefUtil.getResolutionMillisec(resolutionType);
		if (endUTCTime - startUTCTime < sample) {
			startUTCTime = endUTCTime - sample;
		}
	}

	/**
	 * The subjects become the members of the selected target.
	 */
	public void initGraphSubjectIdentifiers() {
		if (graphTreeSelectedItem == null) {
			subjectIdentifierList = null;
			return;
		}
		MonitorDefiner[] definers = graphTreeSelectedItem.isGroup() ? graphTreeSelectedItem.getGroupTargetDefiners()
				: new MonitorDefiner[] {graphTreeSelectedItem.getSingleTargetDefiner()};
		subjectIdentifierList = (definers == null) ? null : new Vector(Arrays.asList(definers));
	}

	public boolean isShortTermFirstLevelRes() {
		return appType != ModuleType.LONG_TERM && resolutionType == AggregationResType.LEVEL_0;
	}

	public boolean isShortTermSecondLevelRes() {
		return appType != ModuleType.LONG_TERM && resolutionType == AggregationResType.LEVEL_1;
	}

	/**
	 * A first-level graph of 30 seconds: relative 30 seconds, or a specific span of at most 30
	 * seconds.
	 */
	public boolean isShortTerm30Sec() {
		if (!isShortTermFirstLevelRes()) {
			return false;
		}
		// A relative frame decides alone; the absolute times count only when no relative unit is
		// set.
		if (relativeTimeUnit != null) {
			return relativeTimeUnit == RelativeTimeUnit.SEC && relativeTimeVal == 30;
		}
		// 30000 ms is 30 seconds; an unset start of -1 never counts as 30 seconds.
		return startUTCTime != -1 && endUTCTime - startUTCTime <= 30000L;
	}

	/**
	 * A short-term graph of the last 5 minutes.
	 */
	public boolean isShortTerm5Min() {
		// Unlike isShortTerm30Sec, the resolution is not checked.
		return appType != ModuleType.LONG_TERM && relativeTimeUnit == RelativeTimeUnit.MIN && relativeTimeVal == 5;
	}

	/**
	 * Replaces the template, e.g. with the current one of the same name when a stored definition
	 * is loaded.
	 */
	public void replaceGraphTemplate(GraphTemplate newTemplate) {
		this.graphTemplate = newTemplate;
	}

	public int getChartTableDisplayMode() {
		return displayDef.getChartTableDisplayMode();
	}

	public void setChartTableDisplayMode(int chartTableDisplayMode) {
		displayDef.setChartTableDisplayMode(chartTableDisplayMode);
	}

	public boolean isSetByDefDTO() {
		return setByDefDTO;
	}

	public void setSetByDefDTO(boolean setByDefDTO) {
		this.setByDefDTO = setByDefDTO;
	}

	/**
	 * The names of the filter entities, in filter order.
	 */
	public String[] getFiltersEntitiesArr() {
		if (filterList == null) {
			return new String[0];
		}
		String[] names = new String[filterList.size()];
		for (int i = 0; i < names.length; i++) {
			// Every filter must be a MonitorDefiner, or the cast throws ClassCastException.
			names[i] = ((MonitorDefiner)filterList.elementAt(i)).getName();
		}
		return names;
	}

	public void clean() {
		if (graphTemplate != null) {
			graphTemplate.clean();
		}
		if (displayDef != null) {
			displayDef.clean();
		}
	}

	/**
	 * Deep enough a copy that the template, target, display and lists of the copy may be changed
	 * alone.
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the fields shallowly; the lines below give the copy its own template,
		// target, display, statistics and lists, while the list elements stay shared.
		GraphDef copy = (GraphDef)super.clone();
		if (graphTemplate != null) {
			copy.graphTemplate = (GraphTemplate)graphTemplate.clone();
		}
		if (graphTreeSelectedItem != null) {
			copy.graphTreeSelectedItem = (GraphTarget)graphTreeSelectedItem.clone();
		}
		// The display must not be null here.
		copy.displayDef = new DisplayDef(displayDef.getDisplayDefDTO());
		if (statisticTypeList != null) {
			copy.statisticTypeList = statisticTypeList.clone();
		}
		copy.scopLimiterIdentifierList = (scopLimiterIdentifierList == null) ? null : new Vector(scopLimiterIdentifierList);
		copy.filterList = (filterList == null) ? null : new Vector(filterList);
		copy.dayDefVec = (dayDefVec == null) ? null : new Vector(dayDefVec);
		copy.subjectIdentifierList = (subjectIdentifierList == null) ? null : new Vector(subjectIdentifierList);
		return copy;
	}

	//~ accessors ----------------------------------------------------------------

	public GraphTemplate getGraphTemplate() {
		return graphTemplate;
	}

	public void setGraphTemplate(GraphTemplate graphTemplate) {
		this.graphTemplate = graphTemplate;
	}

	public DisplayDef getDisplayDef() {
		return displayDef;
	}

	public ModuleType getAppType() {
		return appType;
	}

	public void setAppType(ModuleType appType) {
		this.appType = appType;
	}

	public GraphTarget getGraphTreeSelectedItem() {
		return graphTreeSelectedItem;
	}

	public void setGraphTreeSelectedItem(GraphTarget graphTreeSelectedItem) {
		this.graphTreeSelectedItem = graphTreeSelectedItem;
	}

	public int getPolicyType() {
		return policyType;
	}

	public void setPolicyType(int policyType) {
		this.policyType = policyType;
	}

	public SubjectType getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(SubjectType subjectType) {
		this.subjectType = subjectType;
	}

	/**
	 * Returns the array itself; a caller changing its entries changes this definition.
	 */
	public StatisticType[] getStatisticTypeList() {
		return statisticTypeList;
	}

	public void setStatisticTypeList(StatisticType[] statisticTypeList) {
		this.statisticTypeList = statisticTypeList;
	}

	public long getStartUTCTime() {
		return startUTCTime;
	}

	public void setStartUTCTime(long startUTCTime) {
		this.startUTCTime = startUTCTime;
	}

	public long getEndUTCTime() {
		return endUTCTime;
	}

	public void setEndUTCTime(long endUTCTime) {
		this.endUTCTime = endUTCTime;
	}

	public RelativeTimeUnit getRelativeTimeUnit() {
		return relativeTimeUnit;
	}

	public void setRelativeTimeUnit(RelativeTimeUnit relativeTimeUnit) {
		this.relativeTimeUnit = relativeTimeUnit;
	}

	public int getRelativeTimeVal() {
		return relativeTimeVal;
	}

	public void setRelativeTimeVal(int relativeTimeVal) {
		this.relativeTimeVal = relativeTimeVal;
	}

	public boolean isRelativeMidnightEnding() {
		return relativeMidnightEnding;
	}

	public void setRelativeMidnightEnding(boolean relativeMidnightEnding) {
		this.relativeMidnightEnding = relativeMidnightEnding;
	}

	public int getRelativeXdaysAgoVal() {
		return relativeXdaysAgoVal;
	}

	public void setRelativeXdaysAgoVal(int relativeXdaysAgoVal) {
		this.relativeXdaysAgoVal = relativeXdaysAgoVal;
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

	public AggregationResType getResolutionType() {
		return resolutionType;
	}

	public void setResolutionType(AggregationResType resolutionType) {
		this.resolutionType = resolutionType;
	}

	public ScopeLimiterType getScopeLimiterType() {
		return scopeLimiterType;
	}

	public void setScopeLimiterType(ScopeLimiterType scopeLimiterType) {
		this.scopeLimiterType = scopeLimiterType;
	}

	public Vector getScopLimiterIdentifierList() {
		return scopLimiterIdentifierList;
	}

	public void setScopLimiterIdentifierList(Vector scopLimiterIdentifierList) {
		this.scopLimiterIdentifierList = scopLimiterIdentifierList;
	}

	public Vector getFilterList() {
		return filterList;
	}

	public void setFilterList(Vector filterList) {
		this.filterList = filterList;
	}

	public boolean isVolumeReq() {
		return isVolumeReq;
	}

	public void setVolumeReq(boolean isVolumeReq) {
		this.isVolumeReq = isVolumeReq;
	}

	public TypicalType getTypicalType() {
		return typicalType;
	}

	public void setTypicalType(TypicalType typicalType) {
		this.typicalType = typicalType;
	}

	public Vector getDayDefVec() {
		return dayDefVec;
	}

	public void setDayDefVec(Vector dayDefVec) {
		this.dayDefVec = dayDefVec;
	}

	public long getTzOffsetForTypicalGraph() {
		return tzOffsetForTypicalGraph;
	}

	public void setTzOffsetForTypicalGraph(long tzOffsetForTypicalGraph) {
		this.tzOffsetForTypicalGraph = tzOffsetForTypicalGraph;
	}

	public QuotaType getQuotaType() {
		return quotaType;
	}

	public void setQuotaType(QuotaType quotaType) {
		this.quotaType = quotaType;
	}

	public StatisticType getSortingCriteria() {
		return sortingCriteria;
	}

	/**
	 * adjustCommonFeatures and initByRequestSelectionParams set the sorting through here;
	 * initParams assigns the field directly.
	 */
	public void setSortingCriteria(StatisticType sortingCriteria) throws MonClientException {
		this.sortingCriteria = sortingCriteria;
	}

	public int getSubjectCapacity() {
		return subjectCapacity;
	}

	public void setSubjectCapacity(int subjectCapacity) {
		this.subjectCapacity = subjectCapacity;
	}

	/**
	 * Returns the live Vector, not a copy.
	 */
	public Vector getSubjectIdentifierList() {
		return subjectIdentifierList;
	}

	public void setSubjectIdentifierList(Vector subjectIdentifierList) {
		this.subjectIdentifierList = subjectIdentifierList;
	}

	public boolean isAllSubjectsInScope() {
		return allSubjectsInScope;
	}

	public void setAllSubjectsInScope(boolean allSubjectsInScope) {
		this.allSubjectsInScope = allSubjectsInScope;
	}

	public ElemSelectionType getSelectionType() {
		return selectionType;
	}

	public void setSelectionType(ElemSelectionType selectionType) {
		this.selectionType = selectionType;
	}
}
