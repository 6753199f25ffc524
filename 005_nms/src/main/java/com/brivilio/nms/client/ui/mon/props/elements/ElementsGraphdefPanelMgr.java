/*
 * Holds an editable copy of a graph definition's element settings, loading them from the work
 * graph definition on construction and writing them back in mgrToDef. The constructor's initParams
 * reads policy type, most-or-specific selection, subject capacity, sorting criteria and chosen
 * subjects into fields, which callers then change through the setters. mgrToDef writes these
 * fields, plus any service-plan, subscriber, integrated-service and percentile choices, into the
 * work graph definition. When the selection or sorting changes, it also updates the display
 * open-by field and default sub-view. getAvailableSortingCriteriaArr is static, so the sorting
 * choices for a definition can be computed without a manager.
 */
package com.brivilio.nms.client.ui.mon.props.elements;

import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.ElemSelectionType;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateUtil;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoType;
import com.brivilio.nms.client.ui.mon.graph.definition.WorkGraphDef;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.props.view.GraphConfigListenerIfc;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.client.ui.mon.util.quota.MonQuotaUtil;
import com.brivilio.nms.monitor.common.LinkDefiner;
import com.brivilio.nms.monitor.common.MonitorDefiner;
import com.brivilio.nms.monitor.common.PercentileDefiner;
import com.brivilio.nms.monitor.common.PercentileType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.Subject;
import com.brivilio.nms.monitor.common.SubjectType;

import java.util.ArrayList;
import java.util.Vector;

public class ElementsGraphdefPanelMgr extends GraphdefPanelMgr {
    /**
     * Subjects chosen for a specific selection; stays null when the definition holds no identifier
     * list, and mgrToDef then leaves the stored list untouched.
     */
    private ArrayList selectedSubjectDefiners = null;

    private boolean isAllInScope = false;
    /**
     * True for most selection, false for specific; initParams overwrites this initial value from
     * the definition.
     */
    private boolean isMostSelection = true;
    private int policyType = 0;
    private int capacity = -1;
    private StatisticType sortingCriteria = null;
    /**
     * Sorting choices offered to the user; stays null when no sorting criteria could be resolved,
     * which turns sorting off through isSortingEnabled.
     */
    private StatisticType[] availableSortingCriteriaArr = null;

    /**
     * A null filter list here means mgrToDef does not write it; service-plan filters win over
     * subscriber filters when both are set.
     */
    private ArrayList servicePlanFilters = null;
    private ArrayList spSubscriberFilters = null;
    /**
     * When set, mgrToDef applies it to the single selected graph target, wrapping that target in a
     * PercentileDefiner if needed.
     */
    private PercentileType percentileType = null;
    private ArrayList integratedSrvFilters = null;
    private ArrayList<MonitorDefiner> requiredProportionDefiners = null;

    protected ArrayList<GraphConfigListenerIfc> graphConfigListeners = new ArrayList<>();

    public ElementsGraphdefPanelMgr(WorkGraphDef graphDef) throws Exception {
        super(graphDef);
        initParams();
    }

    public ElementsGraphdefPanelMgr(GraphDef graphDef) throws Exception {
        // Delegates with a cast, so the given definition must be a WorkGraphDef or a
        // ClassCastException is thrown.
        this((WorkGraphDef)graphDef);
    }

    private void initParams() throws MonClientException {
        setPolicyType(workGraphDef.getPolicyType());
        if ( getGraphDef().isMostSelectionType() )
            isMostSelection = true;
        else
            isMostSelection = false;

        setCapacity(workGraphDef.getSubjectCapacity());

        // sortingCriteria init
        initSortingIssue();

        // The identifiers are copied into a new list, so edits made through the setters do not
        // touch the definition's vector until mgrToDef.
        Vector subjectIdentifiers = workGraphDef.getSubjectIdentifierList();
        if ( subjectIdentifiers != null )
            selectedSubjectDefiners = new ArrayList<>(subjectIdentifiers);
        isAllInScope = workGraphDef.isAllSubjectsInScope();
    }

    /**
     * Resolves the criteria in order: the stored value, else the template default for ordinary
     * graphs or the quota criteria matching the display open-by for quota graphs. If an ordinary
     * graph's template has no default, it returns early and leaves the available array null, so
     * sorting is disabled.
     */
    private void initSortingIssue() throws MonClientException {
        sortingCriteria = workGraphDef.getSortingCriteria();
        if ( sortingCriteria == null ) {
            if ( ! workGraphDef.getIsQuotaGraph() ) {
                sortingCriteria = workGraphDef.getGraphTemplate().getDefaultSortingCriteria();
                if ( sortingCriteria == null )
                    return;
            }
            else
                sortingCriteria = MonQuotaUtil
                    .getQuotaSortingCriteriaByOpenBy( 
                    workGraphDef.getDisplayDef().getDisplayOpenBy() );
        }
        availableSortingCriteriaArr = getAvailableSortingCriteriaArr( workGraphDef );
    }

    /**
     * Starts from the template's criteria and filters twice, keeping the order of what remains.
     * Example: the template gives [LIVE_CONNECTIONS, DROPPED_CONNECTIONS, X] for a long-term graph
     * whose subject type is not the domain-name type and whose template subject is not a rule; the
     * first pass gives [DROPPED_CONNECTIONS, X] and the second gives [X]. The second pass is
     * skipped when the template or its subject type is null.
     */
    public static StatisticType[] getAvailableSortingCriteriaArr(GraphDef workGraphDef) {
        StatisticType[] availableSortingCriteriaArr =
            workGraphDef.getGraphTemplate().getAvailableSortingCriterias();
        if ( workGraphDef.getAppType() == ModuleType.LONG_TERM ) {
            // live connections are kept in long-term graphs only for the HTTP subject type
            boolean isHttpGraph = workGraphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.DOMAIN_NAME_VALUE;
            Vector tempVec = new Vector<>();
            for ( int i = 0; i < availableSortingCriteriaArr.length; i++ ) {
                if ( availableSortingCriteriaArr[i] != StatisticType.LIVE_CONNECTIONS )
                    tempVec.addElement(availableSortingCriteriaArr[i]);
                else if ( isHttpGraph )
                    tempVec.addElement(availableSortingCriteriaArr[i]);
            }
            availableSortingCriteriaArr = (StatisticType[])
                tempVec.toArray( new StatisticType[tempVec.size()] );
        }
        // "dropped connections" is kept only for rule subjects
        if ( workGraphDef.getGraphTemplate() != null &&
            workGraphDef.getGraphTemplate().getGraphSubjectType() != null &&
            ! workGraphDef.getGraphTemplate().getGraphSubjectType().isRule() ) {
            Vector tempVec = new Vector<>();
            for ( int i = 0; i < availableSortingCriteriaArr.length; i++ ) {
                if ( availableSortingCriteriaArr[i] != StatisticType.DROPPED_CONNECTIONS )
                    tempVec.addElement(availableSortingCriteriaArr[i]);
            }
            availableSortingCriteriaArr = (StatisticType[])
                tempVec.toArray( new StatisticType[tempVec.size()] );
        }
        return availableSortingCriteriaArr;
    }

    /**
     * Order matters here: the old selection type and sorting criteria must be read before the
     * setters run, and the new criteria must be set before the open-by checks, which compare it
     * with the old one.
     */
    @Override
    public void mgrToDef() throws Exception {
        // The old selection type and sorting criteria are kept to detect a change of
        // either of them below.
        ElemSelectionType oldSelectionType = workGraphDef.getSelectionType();

        StatisticType oldSortingCriteria = workGraphDef.getSortingCriteria();

        ElemSelectionType selectionType = ( isMostSelection ? ElemSelectionType.MOST :
            ElemSelectionType.SPECIFIC );
        workGraphDef.setSelectionType(selectionType);
        workGraphDef.setPolicyType( getPolicyType() );

        // If the current selection type is applied on a graph with several issues, then it is
        // possibly inappropriate to set the period-indication according to it (that will affect
        // other issues).
        GraphTemplateName chosenTemplateName = workGraphDef.getWorkGraphIssue()
            .getGraphNameBySelectionType(selectionType);
        if ( ! getGraphDef().isMultipleOrMixedOptions(chosenTemplateName) )
            workGraphDef.setPeriodIndication(isMostSelection);

        workGraphDef.setSubjectCapacity( getCapacity() );
		workGraphDef.setSortingCriteria( getSortingCriteria() );
		
		// A change to the sorting criteria may require setting the display open-by field
		// to the new criteria and accordingly modifying the default sub-view of the graph.
		//
        boolean setOpenBy = false;
        // Specific-to-Most is detected through the old type's value 2. In this branch the
        // criteria are compared only when the old criteria was stored.
        if ( workGraphDef.isMostSelectionType() ) {
            // a change of the selection type from Specific to Most requires
            // a change to the open-by field
            if ( oldSelectionType.getValue() == ElemSelectionType.ElemSelectionTypeConstants.SPECIFIC_VALUE )
                setOpenBy = true;
            // a modification of the sorting criteria, compared to the originally loaded
            // criteria, also requires overriding the open-by field and default sub-view
            else if ( oldSortingCriteria != null &&
                    workGraphDef.getSortingCriteria().getValue() != oldSortingCriteria.getValue() )
                setOpenBy = true;
        }

        // For mobile graphs whose sub-views are not always relevant, a change of the sorting
        // criteria also requires changing the open-by field so that a relevant default
        // sub-view is determined.
		if ( workGraphDef.getGraphTemplate().isMobileGraph() &&
		        ! workGraphDef.getGraphTemplate().isAvailSubViewsAlwaysRelevant() &&
		        oldSortingCriteria != null &&
		        workGraphDef.getSortingCriteria().getValue() != oldSortingCriteria.getValue() )
		    setOpenBy = true;
		
        // Example: stored selection specific and the panel switched to most sets open-by whatever
        // the criteria; stored most with criteria A and the panel picking B also sets it. A
        // definition with no stored criteria never triggers the criteria-change tests. Both calls
        // use the field sortingCriteria, which equals the value just set on the definition.
        if ( setOpenBy ) {
            workGraphDef.getDisplayDef().setDisplayOpenBy(sortingCriteria);
            GraphTemplateUtil.setDefaultSubViewBySortingCriteria(
                    sortingCriteria, workGraphDef.getGraphTemplate() );
        }

        // With all subjects in scope the identifier list is cleared to null; otherwise it is
        // replaced by a copy of the selected list, or left as stored when that list is null.
        workGraphDef.setAllSubjectsInScope(isAllInScope);
        if ( ! isAllInScope ) {
            ArrayList definers = getSelectedSubjectDefiners();
            if ( definers != null )
                workGraphDef.setSubjectIdentifierList(new Vector<>(definers));
        }
        else
            workGraphDef.setSubjectIdentifierList(null);

        // When neither service-plan nor subscriber filters are set, the stored filter list is
        // cleared only for the subscriber usage and volume analysis issues and kept for every
        // other issue.
        if ( servicePlanFilters != null ) {
            Vector filtersVec = new Vector<>();
            for ( int i = 0; i < servicePlanFilters.size(); i++ )
                filtersVec.addElement( servicePlanFilters.get(i) );
            workGraphDef.setFilterList(filtersVec);
        }
        else if ( spSubscriberFilters != null ) {
            Vector filtersVec = new Vector<>();
            for ( int i = 0; i < spSubscriberFilters.size(); i++ )
                filtersVec.addElement( spSubscriberFilters.get(i) );
            workGraphDef.setFilterList(filtersVec);
        }
        else {
            GraphIssueName issueName = workGraphDef.getWorkGraphIssue().getGraphIssueName();
            if ( issueName.equals(GraphIssueName.A_Subscriber_Usage_Analysis) ||
                issueName.equals(GraphIssueName.A_Subscriber_Volume_Analysis) )
                workGraphDef.setFilterList(null);
        }
        // Percentiles apply only to a single target, not a group. An existing PercentileDefiner is
        // updated in place; any other definer is wrapped in a new PercentileDefiner, which
        // requires it to be a LinkDefiner, and the selected item is replaced by a new GraphTarget
        // with the same target type.
        if ( percentileType != null &&
            ! workGraphDef.getGraphTreeSelectedItem().isGroup() ) {
            MonitorDefiner definer = workGraphDef.getGraphTreeSelectedItem().getSingleTargetDefiner();
            if ( definer instanceof PercentileDefiner ) {
                PercentileDefiner percentileDefiner = (PercentileDefiner) definer;
                percentileDefiner.setPercentileType(percentileType);
            }
            else {
                PercentileDefiner percentileDefiner = new PercentileDefiner((LinkDefiner)definer,
                    percentileType);
                Subject subject = new Subject(workGraphDef.getGraphTreeSelectedItem().
                    getGraphTargetType(), percentileDefiner);
                workGraphDef.setGraphTreeSelectedItem(new GraphTarget(subject));
            }
        }
        // Runs last, so integrated-service filters replace whatever filter list the branches above
        // set.
        if ( integratedSrvFilters != null ) {
            Vector filtersVec = new Vector<>();
            for ( int i = 0; i < integratedSrvFilters.size(); i++ )
                filtersVec.addElement( integratedSrvFilters.get(i) );
            workGraphDef.setFilterList(filtersVec);
        }
    }

    /**
     * Returns null when no sorting criteria is set; otherwise maps it to its user-info type for
     * this template.
     */
    public UserInfoType getSelectedSortingCriteriaType() throws MonClientException {
        if ( sortingCriteria == null )
            return null;
        return UserInfoType.getUserInfoTypeForStatisticType
                (sortingCriteria,workGraphDef.getGraphTemplate());

    }

    // Returns an array of user info types, representing all the possible sorting
    // criteria options.
    //
    public ArrayList<UserInfoType> getSortingCriteriaTypes() throws MonClientException {
        // Requires availableSortingCriteriaArr to be set, so callers check isSortingEnabled first.
        // Duplicates are dropped through equals in list.contains, and each type keeps the position
        // of its first criteria.
        ArrayList<UserInfoType> list = new ArrayList<>();
        // 2 sorting criterias may have the same ui-type (out-bandwidth and in-bandwidth for
        // example) - must pick only one of each ui-type.
        //
        for ( int i = 0; i < availableSortingCriteriaArr.length; i++ ) {
            StatisticType statisticType = availableSortingCriteriaArr[i];
            UserInfoType userInfoType = UserInfoType.getUserInfoTypeForStatisticType
                    (statisticType,workGraphDef.getGraphTemplate());
            if ( ! list.contains(userInfoType) )
                list.add(userInfoType);
        }
        return list;
    }

    /**
     * True exactly when initSortingIssue resolved a criteria and built the available list.
     */
    public boolean isSortingEnabled() {
        if ( availableSortingCriteriaArr == null )
            return false;
        else
            return true;
    }

    public String getSubjectTypeLabel() {
        SubjectType subjectType = getGraphDef().getSubjectType();
        return MonUtil.getLabelForTypeName( subjectType.getName() );
    }

    public String getSubjectTypeLabel_many() {
        SubjectType subjectType = getGraphDef().getSubjectType();
        return MonUtil.getLabelForTypeName_many( subjectType.getName() );
    }

    public int getCapacity() {
        return capacity;
    }

    public StatisticType getSortingCriteria() {
        return sortingCriteria;
    }
    public void setSortingCriteria(StatisticType criteria) {
        this.sortingCriteria = criteria;
    }

    /**
     * Maps a user-info choice back to a statistic type; when no type matches, the current criteria
     * is kept.
     */
    protected void setSortingCriteriaFromType(UserInfoType selSortingCriteriaType)
            throws MonClientException {
        StatisticType type = MonUtil.getStatisticTypeForSortingCriteriaInfoType(selSortingCriteriaType);
        if ( type != null )
            sortingCriteria = type;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public boolean isAllInScope() {
        return isAllInScope;
    }
    public void setAllInScope(boolean isAllInScope) {
        this.isAllInScope = isAllInScope;
    }

    public boolean isMostSelection() {
        return isMostSelection;
    }
    public void setMostSelection(boolean isMostSelection) {
        this.isMostSelection = isMostSelection;
    }

    /**
     * Returns the field itself, not a copy, so changes made by the caller show up in mgrToDef.
     */
    public ArrayList getSelectedSubjectDefiners() {
        return selectedSubjectDefiners;
    }

    public void setSelectedSubjectDefiners(ArrayList selectedSubjectDefiners) {
        this.selectedSubjectDefiners = selectedSubjectDefiners;
    }

    public void setServicePlanFilters(ArrayList servicePlanFilters) {
        this.servicePlanFilters = servicePlanFilters;
    }
    public void setSpSubscriberFilters(ArrayList spSubscriberFilters) {
        this.spSubscriberFilters = spSubscriberFilters;
    }
    public void setPercentileType(PercentileType percentileType) {
        this.percentileType = percentileType;
    }
    public ArrayList getIntegratedSrvFilters() {
        return integratedSrvFilters;
    }
    public void setIntegratedSrvFilters(ArrayList integratedSrvFilters) {
        this.integratedSrvFilters = integratedSrvFilters;
    }

    public ArrayList getRequiredProportionDefiners() {
        return requiredProportionDefiners;
    }

    public void setRequiredProportionDefiners(ArrayList requiredProportionDefiners) {
        this.requiredProportionDefiners = requiredProportionDefiners;
    }

    public int getPolicyType() {
        return policyType;
    }

    public void setPolicyType(int policyType) {
        this.policyType = policyType;
    }
}
