/*
 * Collects everything that defines one graph request into a serializable bean. This covers the
 * template and display settings, the selected target, the subject type and statistic list, an
 * absolute UTC or a relative time frame, resolution, scope limiting, filters, and typical-graph
 * and quota options. Each getter and setter only reads or writes one field, with no checks and no
 * coupling, so keeping related fields consistent is up to the caller. Arrays and Vectors are
 * stored and returned by reference, so a change made through either side shows in both.
 */
package com.brivilio.nms.reporting.dto;

import com.brivilio.nms.client.ui.mon.graph.definition.ElemSelectionType;
import com.brivilio.nms.monitor.common.AggregationResType;
import com.brivilio.nms.monitor.common.QuotaType;
import com.brivilio.nms.monitor.common.ScopeLimiterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.TypicalType;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.io.Serializable;
import java.util.Vector;

public class GraphDefDTO implements Serializable {

    /**
     * Both nested DTOs start null and are never created here; callers must set them or handle
     * null.
     */
    private GraphTemplateDTO graphTemplate = null;
    private DisplayDefDTO displayDef = null;
    // User Level
    private int appType = -1;
    /**
     * Null until setGraphTreeSelectedItem is called.
     */
    private GraphTargetDTO graphTreeSelectedItem = null;
    // STM Tab type definitions
    private int policyType = 0;
    // Monitor Tab Definitions
    private SubjectType subjectType = null; // Subject Type
    /**
     * The array is kept as given, not copied, so editing it after setStatisticTypeList changes
     * this definition.
     */
    private StatisticType[] statisticTypeList = null; // Info types List.
    /**
     * -1 marks each end as unset. Nothing checks that start comes before end or that they agree
     * with the relative fields below.
     */
    private long startUTCTime = -1; // Start of Time Frame.
    private long endUTCTime = -1; // End of Time Frame.
    // Relative time Display Mode
    private RelativeTimeUnit relativeTimeUnit = null; // Time Unit
    /**
     * Read together with relativeTimeUnit, following the field comments: a unit of DAY with a
     * value of 3 stands for three days.
     */
    private int relativeTimeVal = 0; // Number of Time Units.
    //Relative Display Mode - Ending at midnight
    protected boolean relativeMidnightEnding = false;
    /**
     * Stays 0 until set. No range is enforced, so negative values pass through.
     */
    protected int relativeXdaysAgoVal = 0;
    // Relative time Display Mode - From X to Y
    protected boolean showInHoursMode = false; //show all or show in hours window.
    /**
     * Start and end both default to 0 and are not checked against each other or against any hour
     * range.
     */
    protected int showInHoursStart = 0;
    protected int showInHoursEnd = 0;
    protected int hoursModeXdaysAgoVal = 0;
    /**
     * Null until set, like the other enum-typed fields; nothing here supplies a fallback.
     */
    private AggregationResType resolutionType = null;
    private ScopeLimiterType scopeLimiterType = null;
    /**
     * Raw Vectors: the compiler fixes no element type, so writers and readers must agree on what
     * they hold. Each stays null until set, which is distinct from an empty Vector.
     */
    private Vector scopLimiterIdentifierList = null;
    private Vector filterList = null;
    /**
     * The field name carries the "is" prefix, so the accessors are isVolumeReq and setVolumeReq
     * rather than isIsVolumeReq.
     */
    private boolean isVolumeReq = false; // Is Volume requested.
    // Typical Graph Tab
    private TypicalType typicalType = null;
    /**
     * A raw Vector grouped with typicalType under the typical-graph settings; it stays null until
     * set.
     */
    private Vector dayDefVec = null;

    /**
     * Stored and returned as given; no unit or range is enforced here.
     */
    private long tzOffsetForTypicalGraph = 0;

    private QuotaType quotaType = null;
    private StatisticType sortingCriteria = null;
    /**
     * Stays -1 until set, and setSubjectCapacity does not reject -1 either.
     */
    private int subjectCapacity = -1;
    private Vector subjectIdentifierList = null;
    /**
     * Held separately from subjectIdentifierList; setting one does not clear or change the other.
     */
    private boolean allSubjectsInScope = false;
    /**
     * Null until set; no check ties it to allSubjectsInScope or to subjectIdentifierList.
     */
    private ElemSelectionType selectionType = null;

    private int policyOrderId = 0;

    /**
     * @return Returns the appType.
     */
    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public long getEndUTCTime() {
        return endUTCTime;
    }

    public void setEndUTCTime(long endUTCTime) {
        this.endUTCTime = endUTCTime;
    }

    public Vector getFilterList() {
        return filterList;
    }

    public void setFilterList(Vector filterList) {
        this.filterList = filterList;
    }

    public GraphTemplateDTO getGraphTemplate() {
        return graphTemplate;
    }

    public void setGraphTemplate(GraphTemplateDTO graphTemplate) {
        this.graphTemplate = graphTemplate;
    }

    public GraphTargetDTO getGraphTreeSelectedItem() {
        return graphTreeSelectedItem;
    }

    public void setGraphTreeSelectedItem(GraphTargetDTO graphTreeSelectedItem) {
        this.graphTreeSelectedItem = graphTreeSelectedItem;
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

    /**
     * Accepts any int, including 0 and negatives; 0 is also the default.
     */
    public void setRelativeTimeVal(int relativeTimeVal) {
        this.relativeTimeVal = relativeTimeVal;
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

    public long getStartUTCTime() {
        return startUTCTime;
    }

    public void setStartUTCTime(long startUTCTime) {
        this.startUTCTime = startUTCTime;
    }

    public StatisticType[] getStatisticTypeList() {
        return statisticTypeList;
    }

    /**
     * Stores the caller's array reference, and passing null clears the list.
     */
    public void setStatisticTypeList(StatisticType[] statisticTypeList) {
        this.statisticTypeList = statisticTypeList;
    }

    public SubjectType getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(SubjectType subjectType) {
        this.subjectType = subjectType;
    }

    public DisplayDefDTO getDisplayDef() {
        return displayDef;
    }

    public void setDisplayDef(DisplayDefDTO displayDef) {
        this.displayDef = displayDef;
    }

    public boolean isVolumeReq() {
        return isVolumeReq;
    }

    public void setVolumeReq(boolean isVolumeReq) {
        this.isVolumeReq = isVolumeReq;
    }

    public Vector getDayDefVec() {
        return dayDefVec;
    }

    public void setDayDefVec(Vector dayDefVec) {
        this.dayDefVec = dayDefVec;
    }

    public TypicalType getTypicalType() {
        return typicalType;
    }

    public void setTypicalType(TypicalType typicalType) {
        this.typicalType = typicalType;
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

    public void setSortingCriteria(StatisticType sortingCriteria) {
        this.sortingCriteria = sortingCriteria;
    }

    public int getSubjectCapacity() {
        return subjectCapacity;
    }

    public void setSubjectCapacity(int subjectCapacity) {
        this.subjectCapacity = subjectCapacity;
    }

    public boolean isAllSubjectsInScope() {
        return allSubjectsInScope;
    }

    public void setAllSubjectsInScope(boolean allSubjectsInScope) {
        this.allSubjectsInScope = allSubjectsInScope;
    }

    public Vector getSubjectIdentifierList() {
        return subjectIdentifierList;
    }

    public void setSubjectIdentifierList(Vector subjectIdentifierList) {
        this.subjectIdentifierList = subjectIdentifierList;
    }

    public ElemSelectionType getSelectionType() {
        return selectionType;
    }

    public void setSelectionType(ElemSelectionType selectionType) {
        this.selectionType = selectionType;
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

    public int getPolicyType() {
        return policyType;
    }

    public void setPolicyType(int policyType) {
        this.policyType = policyType;
    }

}
