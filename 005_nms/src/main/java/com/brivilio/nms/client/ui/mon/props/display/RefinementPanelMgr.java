/*
 * Works out which refinement options (distributors, splitters, filters, scope limiters) a period
 * graph offers and what is already chosen. It reads these from the PeriodGraphDef given to
 * setGraphDef and reads the user's current choices back from the RefinementPanel. The methods that
 * read the graph definition dereference graphDef without a null check, so setGraphDef must be
 * called before any of them. Labels shown to the user come from MonUtil.getLabelForTypeName, and
 * panel labels are turned back into types by name lookup.
 */
package com.brivilio.nms.client.ui.mon.props.display;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.PeriodGraphDef;
import com.brivilio.nms.client.ui.mon.props.view.NameLabelPair;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.DistributorType;
import com.brivilio.nms.monitor.common.FilterDefiner;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.SplitterType;
import com.brivilio.nms.monitor.common.SubjectType;

import java.util.ArrayList;
import java.util.Vector;

public class RefinementPanelMgr {
    /**
     * Null until setGraphDef is called, so each query that reads the graph definition throws
     * NullPointerException before that call.
     */
    PeriodGraphDef graphDef;

    /**
     * Holds the user's current choices; the getSelected* methods read from it rather than from
     * graphDef.
     */
    RefinementPanel refPanel;

    public RefinementPanelMgr(RefinementPanel refPanel) {
        this.refPanel = refPanel;
    }

    public void setGraphDef(PeriodGraphDef graphDef) {
        this.graphDef = graphDef;
    }

    /**
     * Compares template names as strings. It returns false for the two average-protocol templates
     * and for the most-active-domain-names template, and true for any other template. The set is
     * the same as in isSplitterEnabled, so the two controls are enabled or disabled together.
     */
    protected boolean isDistributorEnabled() {
        String graphTmplName = graphDef.getGraphTemplate().getGraphTemplateName();
        if (graphTmplName.equals(GraphTemplateName.Average_Most_Popular_Protocols.getName())
            || graphTmplName.equals(GraphTemplateName.Average_Protocols_Popularity_Distribution.getName())) {
            return false;
        } else if (graphTmplName.equals(GraphTemplateName.Most_Active_Domain_Names.getName())) {
            return false;
        }
        return true;
    }

    protected boolean isSplitterEnabled() {
        String graphTmplName = graphDef.getGraphTemplate().getGraphTemplateName();
        if (graphTmplName.equals(GraphTemplateName.Average_Most_Popular_Protocols.getName())
            || graphTmplName.equals(GraphTemplateName.Average_Protocols_Popularity_Distribution.getName())) {
            return false;
        } else if (graphTmplName.equals(GraphTemplateName.Most_Active_Domain_Names.getName())) {
            return false;
        }
        return true;
    }

    /**
     * Reports whether the stored definition already has a splitter, not whether one is selected in
     * the panel.
     */
    protected boolean isSplitter() {
        if (graphDef.getSplitterType() == null) {
            return false;
        }
        return true;
    }

    protected boolean isDistributor() {
        if (graphDef.getDistributorType() == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when no splitter is stored, and otherwise the display label for the splitter's
     * type name.
     */
    protected String getSplitterTypeLabel() {
        SplitterType splitterType = graphDef.getSplitterType();
        if (splitterType == null) {
            return null;
        }
        return MonUtil.getLabelForTypeName(splitterType.getName());
    }

    private boolean isConversationGraph() {
        return graphDef.getGraphTemplate().getGraphTemplateName().equals(GraphTemplateName.Most_Active_Conversations.getName());
    }

    /**
     * Checks run in a fixed order and the first match returns. The integrated-service subject type
     * is tested first, so it wins over any template match below it. Otherwise the default list is
     * used.
     */
    public ArrayList<NameLabelPair> getAvailableDistributors() {
        // Subject types and graph templates with a fixed set of distributors
        if (graphDef.getSubjectType().getValue() == SubjectType.SubjectTypeConstants.INTEGRATED_SRV_VALUE) {
            String name = DistributorType.INTEGRATED_SRV_SERVER.getName();
            String label = MonUtil.getLabelForTypeName(name);
            ArrayList<NameLabelPair>labels = new ArrayList<NameLabelPair>();
            labels.add(new NameLabelPair(name, label));

            return labels;
        }

        // Service-plan transit graphs offer only the transit service-plan distributor.
        if (graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Service_Plans_Transits_VALUE) {
            String name = DistributorType.MOBILE_TRANSIT_SERVICE_PLAN.getName();
            String label = MonUtil.getLabelForTypeName(name);
            ArrayList<NameLabelPair>labels = new ArrayList<NameLabelPair>();
            labels.add(new NameLabelPair(name, label));

            return labels;
        }

        // Volume-percentile graphs offer device model, then device category.
        if (graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Subs_Volume_percentiles_VALUE) {
            ArrayList<NameLabelPair> labels = new ArrayList<NameLabelPair>();

            String name = DistributorType.MOBILE_DEVICE_MODEL.getName();
            String label = MonUtil.getLabelForTypeName(name);
            labels.add(new NameLabelPair(name, label));
            
            name = DistributorType.MOBILE_DEVICE_CATERGORY.getName();
            label = MonUtil.getLabelForTypeName(name);
            labels.add(new NameLabelPair(name, label));

            return labels;
        }

        // The bitrate, duration and top-protocol templates share the same two-entry list as the
        // percentile case.
        if ((graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Sessions_Bitrate_Ranges_VALUE)
            || (graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Sessions_Duration_Ranges_VALUE)
            || (graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Top_Protocols_VALUE)) {
            String name = DistributorType.MOBILE_DEVICE_MODEL.getName();
            String label = MonUtil.getLabelForTypeName(name);
            ArrayList<NameLabelPair> labels = new ArrayList<NameLabelPair>();
            labels.add(new NameLabelPair(name, label));

            name = DistributorType.MOBILE_DEVICE_CATERGORY.getName();
            label = MonUtil.getLabelForTypeName(name);
            labels.add(new NameLabelPair(name, label));

            return labels;
        }

        // Roaming-out volume adds protocol after the two device distributors, giving three
        // entries.
        if (graphDef.getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Roaming_Out_Volume_VALUE) {
            String name = DistributorType.MOBILE_DEVICE_MODEL.getName();
            String label = MonUtil.getLabelForTypeName(name);
            ArrayList<NameLabelPair>labels = new ArrayList<NameLabelPair>();
            labels.add(new NameLabelPair(name, label));

            name = DistributorType.MOBILE_DEVICE_CATERGORY.getName();
            label = MonUtil.getLabelForTypeName(name);
            labels.add(new NameLabelPair(name, label));

            name = DistributorType.PROTOCOL.getName();
            label = MonUtil.getLabelForTypeName(name);
            labels.add(new NameLabelPair(name, label));

            return labels;
        }
        
        // Type names are collected in display order and only afterwards turned into name/label
        // pairs. A normal graph gets 8 entries. A conversation graph gets 6: net enforcer, line,
        // pipe, VC, protocol and monitored service group.
        ArrayList<String> availableDistributers = new ArrayList();

        availableDistributers.add(DistributorType.NET_ENFORCER.getName());
        availableDistributers.add(DistributorType.LINE.getName());
        availableDistributers.add(DistributorType.PIPE.getName());
        availableDistributers.add(DistributorType.VC.getName());
        // Host distributors are left out only for the most-active-conversations template.
        if (!isConversationGraph()) {
            availableDistributers.add(DistributorType.INTERNAL_HOST.getName());
            availableDistributers.add(DistributorType.EXTERNAL_HOST.getName());
        }

        availableDistributers.add(DistributorType.PROTOCOL.getName());
        availableDistributers.add(DistributorType.MONITORED_SRV_GROUP.getName());
        int num = availableDistributers.size();
        ArrayList<NameLabelPair> labels = new ArrayList(num);
        for (int i = 0; i < num; i++) {
            String name = availableDistributers.get(i);
            labels.add(new NameLabelPair(name, MonUtil.getLabelForTypeName(name)));
        }

        return labels;
    }

    /**
     * Built from the stored definition, so it shows the saved distributor rather than the panel's
     * current selection; null when none is stored.
     */
    public NameLabelPair getSelectedDistributorPair() {
        DistributorType distributerType = graphDef.getDistributorType();
        if (distributerType == null) {
            return null;
        }
        String label = MonUtil.getLabelForTypeName(distributerType.getName());
        return new NameLabelPair(distributerType.getName(), label);
    }

    /**
     * Copies the vector into a new ArrayList so callers can change the result without touching the
     * definition's vector; null when the definition has no limiter list.
     */
    public ArrayList getScopeLimitersItems() {
        Vector limiters = graphDef.getScopLimiterIdentifierList();
        if (limiters != null) {
            return new ArrayList(limiters);
        }

        return null;
    }

    /**
     * Matches filters of any of the three host types. For example, filters [PROTOCOL,
     * INTERNAL_HOST, HOST] give [INTERNAL_HOST, HOST].
     */
    protected ArrayList getHostFiltersItems() {
        FilterType[] filters = { FilterType.HOST, FilterType.INTERNAL_HOST, FilterType.EXTERNAL_HOST };
        return getSpecificFiltersItems(filters);
    }

    protected ArrayList getInternalHostFiltersItems() {
        FilterType[] filters = { FilterType.INTERNAL_HOST };
        return getSpecificFiltersItems(filters);
    }

    protected ArrayList getExternalHostFiltersItems() {
        FilterType[] filters = { FilterType.EXTERNAL_HOST };
        return getSpecificFiltersItems(filters);
    }

    /**
     * Keeps the order of the definition's filter list. It returns null both when there is no
     * filter list and when nothing matches, so callers never get an empty list.
     */
    private ArrayList getSpecificFiltersItems(FilterType[] filterTypes) {
        Vector selectedFilters = graphDef.getFilterList();
        if (selectedFilters == null) {
            return null;
        }
        ArrayList specificFilters = new ArrayList();
        int size = selectedFilters.size();
        for (int i = 0; i < size; i++) {
            // Every element must be a FilterDefiner, or the cast throws ClassCastException.
            FilterDefiner filter = (FilterDefiner) selectedFilters.elementAt(i);
            for (int j = 0; j < filterTypes.length; j++) {
                // Types are compared by identity. A filter is added once for each matching entry
                // in filterTypes, and the arrays passed in here have no repeated types.
                if (filter.getFilterType() == filterTypes[j]) {
                    specificFilters.add(filter);
                }
            }
        }

        if (specificFilters.isEmpty()) {
            return null;
        }
        return specificFilters;
    }

    protected ArrayList getProtocolFiltersItems() {
        FilterType[] filters = { FilterType.PROTOCOL };
        return getSpecificFiltersItems(filters);
    }

    /**
     * Returns the group's type only when all three hold: the selected target is a group, its type
     * is a rule, and it has more than one definer. For example, a rule group with exactly one
     * definer gives null.
     */
    public SubjectType getLinkGroupTypeForSplitter() {
        GraphTarget graphTarget = graphDef.getGraphTreeSelectedItem();
        if (!graphTarget.isGroup()) {
            return null;
        }
        SubjectType groupType = graphTarget.getGraphTargetType();
        if (!groupType.isRule()) {
            return null;
        }

        // A missing definer array and an array with 0 or 1 entries both give null.
        if (graphTarget.getGroupTargetDefiners() == null || graphTarget.getGroupTargetDefiners().length <= 1) {
            return null;
        }

        return groupType;
    }

    /**
     * The panel supplies a display label, which is turned back into a type name through MonUtil
     * and then looked up with findByName. No selection gives null.
     */
    public SplitterType getSelectedSplitterType() throws MonClientException {
        String splitterTypeLabel = refPanel.getSelectedSplitterType();
        SplitterType splitterType = null;
        if (splitterTypeLabel != null) {
            String typeName = MonUtil.getTypeNameForLabel(splitterTypeLabel);
            splitterType = SplitterType.findByName(typeName);
        }
        return splitterType;
    }

    /**
     * Unlike the splitter case, this uses the pair's stored name directly, with no label-to-name
     * conversion.
     */
    public DistributorType getSelectedDistributorType() throws MonClientException {
        NameLabelPair selectedPair = refPanel.getSelectedDistributor();
        DistributorType distributerType = null;
        if (selectedPair != null) {
            String typeName = selectedPair.getName();
            distributerType = DistributorType.findByName(typeName);
        }
        return distributerType;
    }
    
    /**
     * Passes the panel's value straight through, with no reference to graphDef.
     */
    public int  getSelectedDistributorCapacity(){
    	return refPanel.getSelectedDistributorCapacity();
    }

    /**
     * Non-mobile graphs always show the capacity spinner. Mobile graphs hide it only for the
     * service-plan transit, session signaling and network usage templates.
     */
    protected boolean bShowDisCapacitySpinner() {
        if (!graphDef.getGraphTemplate().isMobileGraph()) {
            return true;
        }
        GraphTemplateName templateName = graphDef.getGraphTemplate().getGraphTemplateNameEnum();
        if ((templateName.getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Service_Plans_Transits_VALUE)
            || (templateName.getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Session_Signaling_VALUE)
        		|| (templateName.getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Network_Usage_VALUE)) {
            return false;
        }
        return true;
    }
}
