/*
 * Builds and reads the item-selection step of a graph definition. The step shows which monitored
 * items a graph covers. initContent looks at the graph's subject type and template, picks a
 * selection manager, and places that manager's items panel inside this panel. panelToMgr copies
 * the user's choices back into the ElementsGraphdefPanelMgr, and for some panel kinds it stores
 * the selection as a filter instead of as subject definers. The call order is setGraphdefPanelMgr,
 * then setPanelParent and setInWizardUser, then initContent, then validatePanel or panelToMgr,
 * because itemsPanel is null until initContent runs.
 */
package com.brivilio.nms.client.ui.mon.props.elements;

import com.brivilio.nms.client.data.report.RptConsts;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDefUtil;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTarget;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanel;
import com.brivilio.nms.client.ui.mon.props.def.GraphdefPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.autosystem.MonAutoSystemSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.cell.CellSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.host.HostSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.integratedSrv.IntegratedSrvSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.integratedSrv.IntegratedSrvSingleSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.link.LinkSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.mobBitrateGrp.MobBitrateGroupSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.mobDurationGrp.MobDurationGroupSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.mobLocal.MobLocalSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.mobNetUsage.MobNetworkUsageSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.mobNetUsage.MobNetworkUsageSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.mobSessSign.MobSessSigSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.mobSessSign.MobSessSigSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.mobVolPercentiles.MobVolPercentilesSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.mobVolPercentiles.MobVolPercentilesSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.monSrvGroup.MonSrvGroupSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.onlyMost.OnlyMostSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.GraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.MultiplePolicyGraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.PercentileOrientationPanel;
import com.brivilio.nms.client.ui.mon.props.elements.orientation.SPGraphOrientationPanel;
import com.brivilio.nms.client.ui.mon.props.elements.percentile.PercentileBandUsagePanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.percentile.SavyPercentileBandUsagePanel;
import com.brivilio.nms.client.ui.mon.props.elements.protocol.ProtocolSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.sector.SectorSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.serviceplan.ServicePlanSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.serviceplan.ServicePlanSingleSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.spSubscriber.SavySpSubscriberSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.spSubscriber.SpSubscriberSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.subscriber.SubsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.subscriber.SubsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.view.GraphConfigListenerIfc;
import com.brivilio.nms.client.ui.mon.util.MonUtil;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.HostDefiner;
import com.brivilio.nms.monitor.common.SubjectType;

import java.util.ArrayList;

/**
 * Graph-definition panel whose whole content is one replaceable items panel; the surrounding
 * GraphdefPanel machinery drives it through the overridden hooks.
 */
public class ElementsGraphdefPanel extends GraphdefPanel{
    /**
     * Set only through setGraphdefPanelMgr; nearly every method reads it, so it must be set before
     * any content is built.
     */
    private ElementsGraphdefPanelMgr panelMgr;
    /**
     * Null until initContent runs; each later initContent replaces it with a newly built panel.
     */
    ItemsSelectionPanel itemsPanel=null;
    /**
     * Handed to the selection manager while the items panel is built, so it takes effect only at
     * the next initContent.
     */
    Object panelParent=null;
    /**
     * Copied onto the items panel at the end of each initContent; changing it afterwards does not
     * affect the panel already shown.
     */
    private boolean inWizardUse=false;
    /**
     * Used to read the stored service-plan and integrated-service filters out of the graph
     * definition when they serve as the pre-selection.
     */
    GraphDefUtil graphDefUtil =new GraphDefUtil();

    /**
     * No content exists yet after construction; the items panel is created later in initContent,
     * once the manager is known.
     */
    public ElementsGraphdefPanel()
    {
        buildElements();
    }

    private void buildElements()
    {
    }


    /**
     * Rebuilds the items panel first, so the wizard flag is always applied to the panel that is
     * currently shown.
     */
    protected void initContent() throws MonClientException {

        initItemsPanel();
        itemsPanel.setInWizardUse(inWizardUse);

    }

    /**
     * Any other manager type is rejected with MonClientException, and the previously stored
     * manager stays in place.
     */
    protected void setGraphdefPanelMgr(GraphdefPanelMgr graphdefPanelMgr) throws MonClientException {
        if (!(graphdefPanelMgr instanceof ElementsGraphdefPanelMgr))
            throw new MonClientException("panel manager is not of the right type");
        panelMgr = (ElementsGraphdefPanelMgr)graphdefPanelMgr;

    }

    protected GraphdefPanelMgr getGraphdefPanelMgr() {
        return panelMgr;

    }

    public void adjustToOutsideChanges() {

    }

    public int getPanelType() {
        return 9;
    }

    public String getPanelName() {
        return "GraphItemsPanel";
    }

    public String getPanelTitle() {
        return RptConsts.GRAPH_ITEMS_PANEL_TITLE;
    }

    public String getPanelSubtitle() {
        return RptConsts.GRAPH_ITEMS_PANEL_SUBTITLE;
    }

    /**
     * Validation is left to the items panel. When errors are muted and the items are invalid, only
     * the first registered listener is told about the graph type selection. It receives the graph
     * definition's most-selection flag and this panel as the source.
     */
    public boolean validatePanel(boolean bMuteError) {
        boolean isValid= itemsPanel.validatePanel(bMuteError);
        if(bMuteError && isValid==false)  { //notify the first listener of the graph type selection when the items are not valid
            if(itemsPanel.graphConfigListeners!=null)
            {
                 GraphDef graphDef=panelMgr.getGraphDef();
                 (itemsPanel.graphConfigListeners.get(0)).graphTypeSelectionChanged(graphDef.isMostSelectionType(),null,null,this);
            }
        }
        return isValid;

    }

    /**
     * Requires initContent to have run. Generic settings are copied first, then the selected
     * definers, then the per-panel-type adjustments. Later steps override earlier ones; for
     * example, definers stored here are cleared again when the selection is kept as a filter.
     */
    public void panelToMgr() throws Exception {
        boolean isMostSelection= itemsPanel.isMost();
        panelMgr.setMostSelection(isMostSelection);
        panelMgr.setCapacity(itemsPanel.getCapacity());
        panelMgr.setSortingCriteriaFromType(itemsPanel.getSortingCriteriaInfoType());
        panelMgr.setPolicyType(itemsPanel.getPolicyType());

        // Host selections get their filter type aligned with the graph's host subject type before
        // they are stored.
        ArrayList definers=itemsPanel.getSelectedItems();
        if(panelMgr.workGraphDef.getSubjectType().isHost())
            adjustHostsTypes(definers);
        panelMgr.setSelectedSubjectDefiners(definers);
        // When the selection manager does not offer an all-in-scope choice, the manager's previous
        // all-in-scope value is left untouched.
        if (itemsPanel.getPanelMgr().isAllInScopeAvailable) panelMgr.setAllInScope(itemsPanel.isAllInScope());
        // Service-plan filters are kept only in most-selection mode; otherwise setting null
        // removes filters left from an earlier pass.
        if(itemsPanel instanceof SavySpSubscriberSelectionPanel) //add the filter data if applicable
        {
            if(isMostSelection) {
                SavySpSubscriberSelectionPanel spPanel=(SavySpSubscriberSelectionPanel)itemsPanel;
                panelMgr.setServicePlanFilters(spPanel.getServicePlanFilter());
            }
            else{
                panelMgr.setServicePlanFilters(null); //any previous would be cleared
            }

        }
        // For a quota-in-plan graph, the chosen plans become the filter and the definers are
        // emptied. This mirrors initItemsPanel, which reads such a pre-selection back from the
        // service-plan filters.
        if(itemsPanel instanceof ServicePlanSingleSelectionPanel) //add the filter data if applicable
        {
              ServicePlanSingleSelectionPanel spPanel=(ServicePlanSingleSelectionPanel)itemsPanel;
              if(spPanel.isQuotaInSpGraph())
              {
                   panelMgr.setServicePlanFilters(spPanel.getSelectedItems());//the selected SP is used as the filter
                   panelMgr.setSelectedSubjectDefiners(null);  //the filter instead
              }

        }
        // The quota flag is read from the subscriber manager, not the panel, so the cast assumes
        // the panel's manager is a SubsSelectionPanelMgr.
        if(itemsPanel instanceof SubsSelectionPanel) //add a specific subscriber as filter if applicable
        {
              SubsSelectionPanel spPanel=(SubsSelectionPanel)itemsPanel;
              SubsSelectionPanelMgr subsMgr=(SubsSelectionPanelMgr)spPanel.getPanelMgr();
              if (subsMgr.isQuotaInSpGraph)
              {
                  panelMgr.setSpSubscriberFilters(spPanel.getSelectedItems());//the selected subscriber is used as the filter
                  panelMgr.setSelectedSubjectDefiners(null);  //the filter instead
              }
        }
        // The percentile type chosen on the panel is stored separately from the selected definers.
        if(itemsPanel instanceof SavyPercentileBandUsagePanel)
        {
            panelMgr.setPercentileType(((SavyPercentileBandUsagePanel)itemsPanel).getPercentileType());
        }
        // Unlike the service-plan case, this branch has no condition: the selected services always
        // become the filter, and the definers are always cleared.
        if(itemsPanel instanceof IntegratedSrvSingleSelectionPanel) //add the filter data if applicable
        {
              IntegratedSrvSingleSelectionPanel srvPanel=(IntegratedSrvSingleSelectionPanel)itemsPanel;
              panelMgr.setIntegratedSrvFilters(srvPanel.getSelectedItems());//the selected service is used as the filter
              panelMgr.setSelectedSubjectDefiners(null);  //the filter instead
        }
        // Replaces the sorting criteria already copied from the generic items-panel getter with
        // the panel's percentile criterion.
        if(itemsPanel instanceof MobVolPercentilesSelectionPanel){
              MobVolPercentilesSelectionPanel mobSelPanel=(MobVolPercentilesSelectionPanel)itemsPanel;
              panelMgr.setSortingCriteriaFromType(mobSelPanel.getSelectedPercentileCriteriaType());
        }
        // The subject type changes only after the host check above has run, so that check used the
        // subject type from before this call.
        if(itemsPanel instanceof MobSessSigSelectionPanel){//the subject type is taken from the panel selection
            MobSessSigSelectionPanel ssPanel=(MobSessSigSelectionPanel)itemsPanel;
            panelMgr.workGraphDef.setSubjectType(ssPanel.getSelectedSubjectType());
        }
        if(itemsPanel instanceof MobNetworkUsageSelectionPanel){//the subject type is taken from the panel selection
            MobNetworkUsageSelectionPanel nuPanel = (MobNetworkUsageSelectionPanel)itemsPanel;
            panelMgr.workGraphDef.setSubjectType(nuPanel.getSelectedSubjectType());
        }
    }

    public void flushPanel() {

    }


    /**
     * Sets the filter type of the host definers according to the host subject type of the graph.
     */
    private void adjustHostsTypes(ArrayList definers)
    {
        // HOST maps to FilterType.HOST and INTERNAL_HOST to FilterType.INTERNAL_HOST; any other
        // host subject type falls through to EXTERNAL_HOST.
        SubjectType hostType= panelMgr.workGraphDef.getSubjectType();
        FilterType hostFilterType;
        if( hostType.getValue()==SubjectType.SubjectTypeConstants.HOST_VALUE)
            hostFilterType=FilterType.HOST;
        else
        if( hostType.getValue()==SubjectType.SubjectTypeConstants.INTERNAL_HOST_VALUE)
            hostFilterType=FilterType.INTERNAL_HOST;
        else
            hostFilterType=FilterType.EXTERNAL_HOST;



        // A null list leaves nothing to adjust; the filter type was already computed but is simply
        // discarded.
        if(definers==null)
          return;

        // Every element is cast to HostDefiner, so the list must hold host definers only; anything
        // else throws ClassCastException.
        int num=definers.size();
        for(int i=0; i<num;++i)
            ((HostDefiner)definers.get(i)).setFilterType(hostFilterType);


    }


    /**
     * Picks the selection manager through a chain of checks where the first match wins. The
     * orientation class is checked first, then two mobile templates, then the subject type. If no
     * branch matches, the manager stays null and the setItemsPanelParent call below fails with
     * NullPointerException.
     */
    private void initItemsPanel() throws MonClientException {
        GraphTarget graphTarget=panelMgr.getGraphDef().getGraphTreeSelectedItem();
        boolean isGroup=graphTarget.isGroup();
        String subjectTypeLabel=panelMgr.getSubjectTypeLabel();
        // Defaults to the stored subject definers; the quota-in-plan and integrated-server
        // branches replace it with filter-based selections.
        ArrayList preSelectedItems=null; //if some selection exists already
        preSelectedItems=panelMgr.getSelectedSubjectDefiners();
        SubjectType subjectType = panelMgr.getGraphDef().getSubjectType();
        ItemsSelectionPanelMgr itemsSelPanelMgr = null;
        // Always true here; only the link manager receives it.
        boolean isAllInScopeAvailable = true;
        boolean isAllInScope=panelMgr.isAllInScope();
        GraphTemplateName graphTemplateName= panelMgr.getGraphDef().getGraphTemplate().getGraphTemplateNameEnum();

        // Built before the manager is chosen because the first branch depends on its class. For
        // several subject types it is null, and those branches pass null or ignore it.
        GraphOrientationPanel graphOrientation = createGraphOrientationPanel(subjectType,panelMgr.getGraphDef().getGraphTemplate().getGraphTemplateName());

        // Catches a percentile graph of any subject type ahead of the subject checks, except a
        // non-quota, non-mobile service-plan graph: the orientation factory gives that one a plain
        // GraphOrientationPanel.
        if(graphOrientation instanceof PercentileOrientationPanel)
        {
            itemsSelPanelMgr = new PercentileBandUsagePanelMgr(graphTarget,preSelectedItems, (PercentileOrientationPanel)graphOrientation);
        }
        else
        if (panelMgr.getGraphDef().getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Session_Signaling_VALUE)
        {
            itemsSelPanelMgr = new MobSessSigSelectionPanelMgr(graphTarget,panelMgr);
        }
        else
        if (panelMgr.getGraphDef().getGraphTemplate().getGraphTemplateNameEnum().getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Network_Usage_VALUE)
        {
            itemsSelPanelMgr = new MobNetworkUsageSelectionPanelMgr(graphTarget,panelMgr);
        }
        else
        if (subjectType.isRule()) {
           // A single rule target gets the full link chooser; a group target only offers
           // most-selection.
           if(!isGroup){
             itemsSelPanelMgr= new LinkSelectionPanelMgr(graphTarget,preSelectedItems,subjectTypeLabel,isAllInScopeAvailable,isAllInScope,graphOrientation);
           }else{
             itemsSelPanelMgr = new OnlyMostSelectionPanelMgr(graphTarget,graphOrientation);
           }

        }else if (subjectType.isProtocol()) {
            // The mobile top-protocols template allows only most-selection, so the stored protocol
            // pre-selection is not passed on.
            if (graphTemplateName.getValue() == GraphTemplateName.GraphTemplateNameConstants.Mobile_Top_Protocols_VALUE) {
                itemsSelPanelMgr = new OnlyMostSelectionPanelMgr(graphTarget,graphOrientation);
            } else {
                itemsSelPanelMgr = new ProtocolSelectionPanelMgr(graphTarget,preSelectedItems,true,isAllInScope,graphOrientation);
            }
        } else if (subjectType.isMonitoredGroup()) {
           itemsSelPanelMgr =new MonSrvGroupSelectionPanelMgr(graphTarget,preSelectedItems,true,isAllInScope,graphOrientation);
        } else if (subjectType.isHost()) {
            itemsSelPanelMgr = new HostSelectionPanelMgr(preSelectedItems,graphOrientation);
        } else if (subjectType.isAutoSystem()) {
            FilterType filterType;
            // Only the next-hop subject type gives AUTO_SYSTEM_NEXT_HOP; every other
            // autonomous-system subject type is treated as destination.
            if(subjectType.getValue()==SubjectType.SubjectTypeConstants.AUTO_SYSTEM_NEXT_HOP_VALUE) filterType=FilterType.AUTO_SYSTEM_NEXT_HOP; else filterType=FilterType.AUTO_SYSTEM_DESTINATION;
            itemsSelPanelMgr = new MonAutoSystemSelectionPanelMgr(preSelectedItems,graphOrientation,filterType);
        } else if (subjectType.isSubscriber()) {
            itemsSelPanelMgr = new SubsSelectionPanelMgr(preSelectedItems,graphOrientation);
        } else if (subjectType.isConversation() || subjectType.getValue() == SubjectType.SubjectTypeConstants.DOMAIN_NAME_VALUE || subjectType.getValue() == SubjectType.SubjectTypeConstants.DOMAIN_VALUE) {
            // These subject types get no explicit item list and no pre-selection, only
            // most-selection.
            itemsSelPanelMgr = new OnlyMostSelectionPanelMgr(graphTarget,graphOrientation);
        } else if (subjectType.isServicePlan() || subjectType.isQuotaInSP()) {
            boolean isSubscriberFilter=false;
            // Only the first available filter type of the template is checked to decide whether
            // the filter is a subscriber.
            boolean isMobileSpMetrics=graphTemplateName.getValue()==GraphTemplateName.GraphTemplateNameConstants.Mobile_Service_Plans_Metrics_VALUE;
            FilterType[] filters = panelMgr.getGraphDef().getGraphTemplate().getAvailableFilterTypes();
            if (filters != null && filters[0].getValue() == FilterType.FilterTypeConstants.SP_SUBSCRIBER_VALUE)
                isSubscriberFilter = true;
            // For quota-in-plan graphs the pre-selection comes from the stored filters rather
            // than the subject definers, matching how panelToMgr stores that selection: the
            // subscriber filters when the filter is a subscriber, else the service plan filters.
            if(subjectType.isQuotaInSP()) preSelectedItems =isSubscriberFilter && panelMgr.getGraphDef().getFilterList()!=null ? new ArrayList(panelMgr.getGraphDef().getFilterList()) : graphDefUtil.getServicePlanFilters(panelMgr.getGraphDef());
            // Checked before the quota case, so a mobile plan-metrics graph always uses this
            // manager, with both flags false and no orientation panel.
            if(isMobileSpMetrics){
                itemsSelPanelMgr = new ServicePlanSelectionPanelMgr(graphTemplateName,graphTarget,preSelectedItems,false,false,null);
            }
            else if (subjectType.isQuotaInSP() && isSubscriberFilter) {
                itemsSelPanelMgr = new SubsSelectionPanelMgr(preSelectedItems,true,null);
            } else
                itemsSelPanelMgr = new ServicePlanSelectionPanelMgr(graphTarget,preSelectedItems,true,isAllInScope,graphOrientation,subjectType);
        } else if (subjectType.isServicePlanSubscriber()) {
            // The cast relies on createGraphOrientationPanel giving this subject type an
            // SPGraphOrientationPanel; any other panel class makes it throw ClassCastException.
            itemsSelPanelMgr = new SpSubscriberSelectionPanelMgr(graphTarget,preSelectedItems,true,isAllInScope,(SPGraphOrientationPanel)graphOrientation);
        }else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.INTEGRATED_SRV_VALUE) {
             itemsSelPanelMgr = new IntegratedSrvSelectionPanelMgr(graphTarget,preSelectedItems,true,isAllInScope,graphOrientation) ;
        }else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.INTEGRATED_SRV_SERVER_VALUE) {
             // Unlike the plain integrated-service branch, the pre-selection comes from the stored
             // integrated-service filters rather than the subject definers.
             preSelectedItems= graphDefUtil.getIntegratedSrvFilters(panelMgr.getGraphDef());
             itemsSelPanelMgr = new IntegratedSrvSelectionPanelMgr(graphTarget,preSelectedItems,true,isAllInScope,graphOrientation) ;
        }else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.CELL_VALUE) {
             itemsSelPanelMgr = new CellSelectionPanelMgr(preSelectedItems,graphOrientation) ;
        }
        else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.SECTOR_VALUE) {
            itemsSelPanelMgr = new SectorSelectionPanelMgr(preSelectedItems,graphOrientation) ;
        }
        else if (subjectType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_LOCALIZATION_VALUE) {
            // Takes no pre-selection, target or orientation.
            itemsSelPanelMgr = new MobLocalSelectionPanelMgr();
        }
        else if(subjectType.getValue()==SubjectType.SubjectTypeConstants.MOBILE_SUBSCRIBER_PERCENTILE_VALUE){
               itemsSelPanelMgr=new MobVolPercentilesSelectionPanelMgr(preSelectedItems,panelMgr.getGraphDef().getSortingCriteria(),panelMgr.getGraphDef().getGraphTemplate());
        }
        else if(subjectType.getValue()==SubjectType.SubjectTypeConstants.MOBILE_BITRATE_GROUP_VALUE){
            itemsSelPanelMgr=new MobBitrateGroupSelectionPanelMgr(preSelectedItems,panelMgr.getGraphDef().getSortingCriteria(),panelMgr.getGraphDef().getGraphTemplate());
        }
        else if(subjectType.getValue()==SubjectType.SubjectTypeConstants.MOBILE_DURATION_GROUP_VALUE){
            itemsSelPanelMgr=new MobDurationGroupSelectionPanelMgr(preSelectedItems,panelMgr.getGraphDef().getGraphTemplate());
        }

        // The parent is handed over before the panel is fetched, so the built panel can use it.
        itemsSelPanelMgr.setItemsPanelParent(panelParent);

        // Removing the old panel first keeps repeated initContent calls from stacking several
        // items panels in this container.
        if (itemsPanel != null)
            remove(itemsPanel);
        itemsPanel = itemsSelPanelMgr.getItemsPanel();

        // Position and size are set directly rather than left to a layout computation.
        itemsPanel.setLocation(12, 0);
        itemsPanel.setSize(itemsPanel.getPreferredSize());
        itemsPanel.setVisible(true);

        add(itemsPanel);


    }

    /**
     * Returns the orientation panel for a subject type, where the first match wins. Example: a
     * non-quota, non-mobile service-plan graph gets a GraphOrientationPanel even when its template
     * is a percentile graph. A quota service-plan graph that is not mobile and not percentile gets
     * an SPGraphOrientationPanel. Quota-in-plan, integrated-server, the four mobile subject types,
     * mobile service plans and the two mobile templates get null.
     */
    private GraphOrientationPanel createGraphOrientationPanel(SubjectType subjectType,String graphName) throws MonClientException {
            boolean isMobileGraph= panelMgr.workGraphDef.getGraphTemplate().isMobileGraph();
            if(subjectType.isServicePlan() && panelMgr.workGraphDef.getIsQuotaGraph()==false && !isMobileGraph)
                 return new GraphOrientationPanel(panelMgr);
            else
                 if(panelMgr.getGraphDef().getGraphTemplate().isPercentileGraph())
                 {
                     return  new PercentileOrientationPanel(panelMgr);
                 }
                else
                if(subjectType.isServicePlanSubscriber() || (subjectType.isServicePlan() && !isMobileGraph))
                     return  new SPGraphOrientationPanel(panelMgr);
                 else
                     if (subjectType.isQuotaInSP()) {
                         return null;
                     }
                     else
                     if(subjectType.getValue() == SubjectType.SubjectTypeConstants.INTEGRATED_SRV_SERVER_VALUE) {
                         return null;
                     }
                     else
                     if (subjectType.getValue() == SubjectType.SubjectTypeConstants.MOBILE_LOCALIZATION_VALUE || subjectType.getValue() ==  SubjectType.SubjectTypeConstants.MOBILE_SUBSCRIBER_PERCENTILE_VALUE
                        || subjectType.getValue() ==  SubjectType.SubjectTypeConstants.MOBILE_BITRATE_GROUP_VALUE  || subjectType.getValue() ==  SubjectType.SubjectTypeConstants.MOBILE_DURATION_GROUP_VALUE) {
                            return null;
                   }
                   else
                   if(subjectType.getValue()== SubjectType.SubjectTypeConstants.SERVICE_PLAN_VALUE && isMobileGraph){
                           return null;
                   }
                else
                if(panelMgr.getGraphDef().getGraphTemplate().getGraphTemplateNameEnum().getValue()==GraphTemplateName.GraphTemplateNameConstants.Mobile_Session_Signaling_VALUE || panelMgr.getGraphDef().getGraphTemplate().getGraphTemplateNameEnum().getValue()==GraphTemplateName.GraphTemplateNameConstants.Mobile_Network_Usage_VALUE)
                   return null;
                else
                     if (MonUtil.isMultiplePolicyChoiceForGraph(panelMgr.getGraphDef()))
                         return new MultiplePolicyGraphOrientationPanel(panelMgr);
                     else return new GraphOrientationPanel(panelMgr);
    }


    /**
     * Takes effect only at the next initContent, because the parent is passed on only while the
     * items panel is built.
     */
    public void setPanelParent(Object regPanelParent) {
         this.panelParent=regPanelParent;
    }

    public ItemsSelectionPanel getItemsPanel() {
        return itemsPanel;
    }

    /**
     * Stored only; it reaches the items panel at the next initContent.
     */
    public void setInWizardUser(boolean val) {
        this.inWizardUse=val;
    }


    /**
     * Reports most-selection when no items panel has been built yet.
     */
    public boolean isMost() {
        if(itemsPanel!=null)
            return itemsPanel.isMost();
        return true; //by default
    }

    /**
     * A listener is added only to a list that exists and is still empty, so each list keeps just
     * the first listener it receives. Before initContent only the manager's list can receive it,
     * and panelMgr must already be set.
     */
    public void addGraphConfigListener(GraphConfigListenerIfc listener) {
        if( itemsPanel!=null && itemsPanel.graphConfigListeners!=null && itemsPanel.graphConfigListeners.isEmpty())
             itemsPanel.graphConfigListeners.add(listener);
        if( panelMgr.graphConfigListeners!=null && panelMgr.graphConfigListeners.isEmpty())
             panelMgr.graphConfigListeners.add(listener);

    }


}
