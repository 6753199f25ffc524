package com.brivilio.nms.client.ui.mon.factory.open;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphStructureMode;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphSubViewDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;

public class MonGraphsTmplts {

    /**
     * Builds one of two service plan subscriber graphs. isMost=true gives the period-only Most
     * Active Subscribers graph. isMost=false gives the continuous Subscribers Distribution graph.
     * Both share six sub views: total, in and out quota usage in percent, then total, in and out
     * quota volume in bytes.
     */
    private GraphTemplate getServicePlanSubscibersTemplate(boolean isMost) throws MonClientException {
        GraphTemplate template = new GraphTemplate();
        // This enum drives both the names set on the template and the model key passed to every
        // sub view below.
        GraphTemplateName graphTemplateName = isMost ? GraphTemplateName.Service_Plans_Most_Active_Subscribers : GraphTemplateName.Service_Plans_Subscribers_Distribution;        
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setGraphSubjectType(SubjectType.SP_SUBSCRIBER);        
        // The period and continuous flags are always set as opposites here, so each variant is
        // exactly one of the two.
        template.setPeriodGraph(isMost);
        template.setContGraph(!isMost);
        
        // For a period-only graph (like Most Active Subscribers), the "all others" request flag is resolved per template
        if (isMost) { // if isPeriodGraph && !isContGraph
            // A null result leaves the template's default "all others" request setting untouched.
            // Only a non-null answer overrides it.
            Boolean isAllOthers = getIsAllOthersCleverVal(template.getGraphTemplateNameEnum(), GraphStructureMode.PERIOD); 
            if(isAllOthers != null) {
                template.setRequestAllOthers(isAllOthers);
            }
        }
         
        // Sub Views
        int viewsNum = 6;
        // The model type follows the graph kind. The period variant (isMost) reads "current"
        // models and the continuous variant reads "cont" models.
        String modelType = isMost ? "current" : "cont";
        // Exactly viewsNum slots are filled below. Adding or removing a sub view means changing
        // this count too, or a slot is left null or an index goes out of range.
        GraphSubViewDef [] subViews = new GraphSubViewDef[viewsNum];
        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("totalPercentageQuotaUsageView");
        subViews[0].setViewTitle(MonLabels.TOTAL_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);
                
        UserInfoDef[] userInfoTypes = new UserInfoDef[1];
        UserInfoDef totalQuotaUsageInfoDef = new UserInfoDef("Total Quota Usage", "%");
        userInfoTypes[0] = totalQuotaUsageInfoDef;
        subViews[0].setUserInfoDefs(userInfoTypes);          
        // The same model type and template name are passed to all six sub views. The pairing
        // ("current" with Most Active, "cont" with Distribution) comes from isMost alone.
        subViews[0].setModelsType(modelType, graphTemplateName.getName());
        
        subViews[1] = new GraphSubViewDef();
        subViews[1].setViewName("inPercentageQuotaUsageView");
        subViews[1].setViewTitle(MonLabels.IN_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);
                
        UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
        UserInfoDef inQuotaUsageInfoDef = new UserInfoDef("In Quota Usage", "%");
        userInfoTypes1[0] = inQuotaUsageInfoDef;
        subViews[1].setUserInfoDefs(userInfoTypes1);          
        subViews[1].setModelsType(modelType, graphTemplateName.getName());
        
        subViews[2] = new GraphSubViewDef();
        subViews[2].setViewName("outPercentageQuotaUsageView");
        subViews[2].setViewTitle(MonLabels.OUT_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);
                
        UserInfoDef[] userInfoTypes2 = new UserInfoDef[1];
        UserInfoDef outQuotaUsageInfoDef = new UserInfoDef("Out Quota Usage", "%");
        userInfoTypes2[0] = outQuotaUsageInfoDef;
        subViews[2].setUserInfoDefs(userInfoTypes2);          
        subViews[2].setModelsType(modelType, graphTemplateName.getName());
        
        subViews[3] = new GraphSubViewDef();
        subViews[3].setViewName("totalQuotaVolumeView");
        subViews[3].setViewTitle(MonLabels.TOTAL_QUOTA_VOLUME_VIEW_TITLE);
                
        UserInfoDef[] userInfoTypes3 = new UserInfoDef[1];
        UserInfoDef totalQuotaVolumeInfoDef = new UserInfoDef("Total Quota Volume", "bytes");
        userInfoTypes3[0] = totalQuotaVolumeInfoDef;
        subViews[3].setUserInfoDefs(userInfoTypes3);          
        subViews[3].setModelsType(modelType, graphTemplateName.getName());
        
        subViews[4] = new GraphSubViewDef();
        subViews[4].setViewName("inQuotaVolumeView");
        subViews[4].setViewTitle(MonLabels.IN_QUOTA_VOLUME_VIEW_TITLE);
                
        UserInfoDef[] userInfoTypes4 = new UserInfoDef[1];
        UserInfoDef inQuotaVolumeInfoDef = new UserInfoDef("In Quota Volume", "bytes");
        userInfoTypes4[0] = inQuotaVolumeInfoDef;
        subViews[4].setUserInfoDefs(userInfoTypes4);          
        subViews[4].setModelsType(modelType, graphTemplateName.getName());
        
        subViews[5] = new GraphSubViewDef();
        subViews[5].setViewName("outQuotaVolumeView");
        subViews[5].setViewTitle(MonLabels.OUT_QUOTA_VOLUME_VIEW_TITLE);
                
        UserInfoDef[] userInfoTypes5 = new UserInfoDef[1];
        UserInfoDef outQuotaVolumeInfoDef = new UserInfoDef("Out Quota Volume", "bytes");
        userInfoTypes5[0] = outQuotaVolumeInfoDef;
        subViews[5].setUserInfoDefs(userInfoTypes5);          
        subViews[5].setModelsType(modelType, graphTemplateName.getName());
        
        template.setAvailableSubViewsDefs(subViews);        
        // This must equal one of the viewName values assigned above, or no available sub view
        // matches the default.
        template.setDefaultSubViewName("totalPercentageQuotaUsageView");
        
        // Sorting Criterias
        StatisticType[] sortingCriterias = {StatisticType.TOTAL_QUOTA_USAGE, StatisticType.IN_QUOTA_USAGE, StatisticType.OUT_QUOTA_USAGE};
        
        template.setAvailableSortingCriterias(sortingCriterias);
        // The default is taken from the array just passed in. Keep it a member of sortingCriterias
        // when editing the list.
        template.setDefaultSortingCriteria(StatisticType.TOTAL_QUOTA_USAGE);
        
        // Filter Types
        if(isMost) {
            // Only the period variant gets a filter list. The Distribution variant leaves the
            // available filter types at whatever GraphTemplate starts with.
            FilterType [] FilterTypes = { FilterType.SERVICE_PLAN };
            template.setAvailableFilterTypes(FilterTypes);
        }
        
        // To Show Module and Conf panes
        template.setSubjectConf(true);        
        // Together with setSubjectConf above, this shows the module and configuration panes. The
        // utilization and test templates pass false instead.
        template.setAnyConf(true);
        
        return template;
    }
    
    private GraphTemplate getSubscriberUsageAnalysisTemplate() throws MonClientException {
        
        // This reuses the full usage-analysis setup: sub views, sorting, subject type and cont
        // mode. Only the names and the filter list are replaced. Each call builds a fresh
        // GraphTemplate, so these changes never reach the service plan template itself.
        GraphTemplate template = getServicePlanUsageAnalysisTemplate();
        template.setGraphTemplateName(GraphTemplateName.A_Subscriber_Usage_Analysis.getName());
        template.setGraphTemplateDisplayName(GraphTemplateName.A_Subscriber_Usage_Analysis.getGraphDisplayName());
        // The service plan usage template sets no filters, so after this the subscriber filter is
        // the only one offered.
        FilterType [] FilterTypes = { FilterType.SP_SUBSCRIBER };
        template.setAvailableFilterTypes(FilterTypes);
        
        return template;
    }
    
    private GraphTemplate getSubscriberVolumeAnalysisTemplate() throws MonClientException {
        
        // Same pattern as the usage variant, but all names are reset from the subscriber volume
        // enum before the filter list is replaced.
        GraphTemplate template = getServicePlanVolumeAnalysisTemplate();
        GraphTemplateName graphTemplateName = GraphTemplateName.A_Subscriber_Volume_Analysis;
        template.setAllNamesByTemplateName(graphTemplateName);
        FilterType [] FilterTypes = { FilterType.SP_SUBSCRIBER };
        template.setAvailableFilterTypes(FilterTypes);
        
        return template;
    }
    
    /**
     * Continuous graph over quota-in-service-plan subjects. The three sub views all use the
     * "quotaInSp" model type, and the sorting criteria list the average total, in and out usage in
     * the same order as the views.
     */
    private GraphTemplate getServicePlanUsageAnalysisTemplate() throws MonClientException {
        GraphTemplate template = new GraphTemplate();
        GraphTemplateName graphTemplateName = GraphTemplateName.A_Service_Plan_Usage_Analysis;
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setPeriodGraph(false);
        template.setContGraph(true);
        template.setGraphSubjectType(SubjectType.QUOTA_IN_SP);        
        // To Show Module and Conf panes
        template.setSubjectConf(true);        
        template.setAnyConf(true);
        
        // Sub Views
        GraphSubViewDef [] subViews = new GraphSubViewDef[3];
        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("avgTotalPercentageQuotaUsageView");
        subViews[0].setViewTitle(MonLabels.AVG_TOTAL_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);        
                
        subViews[1] = new GraphSubViewDef();
        subViews[1].setViewName("avgInPercentageQuotaUsageView");
        subViews[1].setViewTitle(MonLabels.AVG_IN_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);              
        
        subViews[2] = new GraphSubViewDef();
        subViews[2].setViewName("avgOutPercentageQuotaUsageView");
        subViews[2].setViewTitle(MonLabels.AVG_OUT_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);                          
        
        UserInfoDef[] userInfoTypes0 = new UserInfoDef[1];
        UserInfoDef totalQuotaUsageInfoDef = new UserInfoDef("Average Total Quota Usage", "%");
        userInfoTypes0[0] = totalQuotaUsageInfoDef;
        subViews[0].setUserInfoDefs(userInfoTypes0);          
        subViews[0].setModelsType("quotaInSp", graphTemplateName.getName());
        
        UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
        UserInfoDef inQuotaUsageInfoDef = new UserInfoDef("Average In Quota Usage", "%");
        userInfoTypes1[0] = inQuotaUsageInfoDef;
        subViews[1].setUserInfoDefs(userInfoTypes1);          
        subViews[1].setModelsType("quotaInSp", graphTemplateName.getName());
                        
        UserInfoDef[] userInfoTypes2 = new UserInfoDef[1];
        UserInfoDef outQuotaUsageInfoDef = new UserInfoDef("Average Out Quota Usage", "%");
        userInfoTypes2[0] = outQuotaUsageInfoDef;
        subViews[2].setUserInfoDefs(userInfoTypes2);          
        subViews[2].setModelsType("quotaInSp", graphTemplateName.getName());
        
        template.setAvailableSubViewsDefs(subViews);   
        template.setDefaultSubViewName("avgTotalPercentageQuotaUsageView");
        
        // Sorting Criterias
        StatisticType[] sortingCriterias = {StatisticType.AVG_TOTAL_QUOTA_USAGE, StatisticType.AVG_IN_QUOTA_USAGE, StatisticType.AVG_OUT_QUOTA_USAGE};
        
        template.setAvailableSortingCriterias(sortingCriterias);
        template.setDefaultSortingCriteria(StatisticType.AVG_TOTAL_QUOTA_USAGE);
        
        // Marks all three sub views as relevant regardless of selection. The volume and popularity
        // templates set the same flag.
        template.setAvailSubViewsAlwaysRelevant(true);
        
        return template;        
    }
    
    /**
     * Mirrors the usage analysis template, with volume views in bytes in place of usage views in
     * percent.
     */
    private GraphTemplate getServicePlanVolumeAnalysisTemplate() throws MonClientException {
        GraphTemplate template = new GraphTemplate();
        GraphTemplateName graphTemplateName = GraphTemplateName.A_Service_Plan_Volume_Analysis;
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setPeriodGraph(false);
        template.setContGraph(true);
        template.setGraphSubjectType(SubjectType.QUOTA_IN_SP);        
        // To Show Module and Conf panes
        template.setSubjectConf(true);        
        template.setAnyConf(true);
        
        // Sub Views
        GraphSubViewDef [] subViews = new GraphSubViewDef[3];
        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("avgTotalQuotaVolumeView");
        subViews[0].setViewTitle(MonLabels.AVG_TOTAL_QUOTA_VOLUME_VIEW_TITLE);        
                
        subViews[1] = new GraphSubViewDef();
        subViews[1].setViewName("avgInQuotaVolumeView");
        subViews[1].setViewTitle(MonLabels.AVG_IN_QUOTA_VOLUME_VIEW_TITLE);              
        
        subViews[2] = new GraphSubViewDef();
        subViews[2].setViewName("avgOutQuotaVolumeView");
        subViews[2].setViewTitle(MonLabels.AVG_OUT_QUOTA_VOLUME_VIEW_TITLE);                          
        
        UserInfoDef[] userInfoTypes0 = new UserInfoDef[1];
        UserInfoDef totalQuotaVolumeInfoDef = new UserInfoDef("Average Total Quota Volume", "bytes");
        userInfoTypes0[0] = totalQuotaVolumeInfoDef;
        subViews[0].setUserInfoDefs(userInfoTypes0);          
        subViews[0].setModelsType("quotaInSp", graphTemplateName.getName());
        
        UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
        UserInfoDef inQuotaVolumeInfoDef = new UserInfoDef("Average In Quota Volume", "bytes");
        userInfoTypes1[0] = inQuotaVolumeInfoDef;
        subViews[1].setUserInfoDefs(userInfoTypes1);          
        subViews[1].setModelsType("quotaInSp", graphTemplateName.getName());
                        
        UserInfoDef[] userInfoTypes2 = new UserInfoDef[1];
        UserInfoDef outQuotaVolumeInfoDef = new UserInfoDef("Average Out Quota Volume", "bytes");
        userInfoTypes2[0] = outQuotaVolumeInfoDef;
        subViews[2].setUserInfoDefs(userInfoTypes2);          
        subViews[2].setModelsType("quotaInSp", graphTemplateName.getName());
        
        template.setAvailableSubViewsDefs(subViews);   
        template.setDefaultSubViewName("avgTotalQuotaVolumeView");
        
        // Sorting Criterias
        StatisticType[] sortingCriterias = {StatisticType.AVG_TOTAL_QUOTA_VOLUME, StatisticType.AVG_IN_QUOTA_VOLUME, StatisticType.AVG_OUT_QUOTA_VOLUME};
        
        template.setAvailableSortingCriterias(sortingCriterias);
        template.setDefaultSortingCriteria(StatisticType.AVG_TOTAL_QUOTA_VOLUME);
        
        template.setAvailSubViewsAlwaysRelevant(true);
        
        return template;
    }
    
    /**
     * Four sub views rather than three. The fourth counts subscribers registered to the service
     * plan, and it has a matching fourth sorting criterion.
     */
    private GraphTemplate getServicePlanPopularityAnalysisTemplate() throws MonClientException {
        GraphTemplate template = new GraphTemplate();
        GraphTemplateName graphTemplateName = GraphTemplateName.A_Service_Plan_Popularity_Analysis;
        template.setAllNamesByTemplateName(graphTemplateName);        
        template.setPeriodGraph(false);
        template.setContGraph(true);
        template.setGraphSubjectType(SubjectType.QUOTA_IN_SP);             
        // To Show Module and Conf panes
        template.setSubjectConf(true);        
        template.setAnyConf(true);
        
        // Sub Views
        GraphSubViewDef [] subViews = new GraphSubViewDef[4];
        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("totalQuotaActiveSubscribersView");
        subViews[0].setViewTitle(MonLabels.TOTAL_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_TITLE);        
                
        subViews[1] = new GraphSubViewDef();
        subViews[1].setViewName("inQuotaActiveSubscribersView");
        subViews[1].setViewTitle(MonLabels.IN_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_TITLE);              
        
        subViews[2] = new GraphSubViewDef();
        subViews[2].setViewName("outQuotaActiveSubscribersView");
        subViews[2].setViewTitle(MonLabels.OUT_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_TITLE);                          
        
        subViews[3] = new GraphSubViewDef();
        subViews[3].setViewName("spRegisteredSubscribersView");
        subViews[3].setViewTitle(MonLabels.SP_REGISTERED_SUBSCRIBERS_VIEW_TITLE);                 
        
        UserInfoDef[] userInfoTypes0 = new UserInfoDef[1];
        UserInfoDef totalQuotaActiveSubInfoDef = new UserInfoDef("Total Quota Active Subscribers", "number");
        userInfoTypes0[0] = totalQuotaActiveSubInfoDef;
        subViews[0].setUserInfoDefs(userInfoTypes0);          
        subViews[0].setModelsType("quotaInSp", graphTemplateName.getName());
        
        UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
        UserInfoDef inQuotaActiveSubInfoDef = new UserInfoDef("In Quota Active Subscribers", "number");
        userInfoTypes1[0] = inQuotaActiveSubInfoDef;
        subViews[1].setUserInfoDefs(userInfoTypes1);          
        subViews[1].setModelsType("quotaInSp", graphTemplateName.getName());
                        
        UserInfoDef[] userInfoTypes2 = new UserInfoDef[1];
        UserInfoDef outQuotaActiveSubInfoDef = new UserInfoDef("Out Quota Active Subscribers", "number");
        userInfoTypes2[0] = outQuotaActiveSubInfoDef;
        subViews[2].setUserInfoDefs(userInfoTypes2);          
        subViews[2].setModelsType("quotaInSp", graphTemplateName.getName());
        
        UserInfoDef[] userInfoTypes3 = new UserInfoDef[1];
        UserInfoDef spRegisteredSubInfoDef = new UserInfoDef("Service Plan Registered Subscribers", "number");
        userInfoTypes3[0] = spRegisteredSubInfoDef;
        subViews[3].setUserInfoDefs(userInfoTypes3);          
        subViews[3].setModelsType("quotaInSp", graphTemplateName.getName());
        
        template.setAvailableSubViewsDefs(subViews);   
        template.setDefaultSubViewName("totalQuotaActiveSubscribersView");
        
        // Sorting Criterias
        StatisticType[] sortingCriterias = {StatisticType.TOTAL_QUOTA_SUBSCRIBER_COUNT, StatisticType.IN_QUOTA_SUBSCRIBER_COUNT, StatisticType.OUT_QUOTA_SUBSCRIBER_COUNT, StatisticType.SP_REGISTERED_SUBSCRIBER_COUNT};
        
        template.setAvailableSortingCriterias(sortingCriterias);
        template.setDefaultSortingCriteria(StatisticType.TOTAL_QUOTA_SUBSCRIBER_COUNT);
        
        template.setAvailSubViewsAlwaysRelevant(true);
        
        return template;
    }
    
       
    /**
     * A period-only utilization graph with a single bytes view sorted by total bandwidth. Unlike
     * the other templates, it sets no subject type and no subject configuration, and it turns off
     * the configuration pane.
     */
    private GraphTemplate getTemplateForUtilization(GraphTemplateName graphTemplateName) throws MonClientException {
        GraphTemplate template = new GraphTemplate();
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setPeriodGraph(true);
        template.setContGraph(false);
        
        // Sub Views
        GraphSubViewDef [] subViews = new GraphSubViewDef[1];
        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("utilization");
        subViews[0].setViewTitle(MonLabels.UTILIZATION_VIEW_TITLE);
                
        UserInfoDef[] userInfoTypes = new UserInfoDef[1];
        UserInfoDef utilizationInfoDef = new UserInfoDef("Utilization", "bytes");
        userInfoTypes[0] = utilizationInfoDef;
        subViews[0].setUserInfoDefs(userInfoTypes);          
        subViews[0].setModelsType("utilization", graphTemplateName.getName());
        
        template.setAvailableSubViewsDefs(subViews);      
        template.setDefaultSubViewName("utilization");
        
        // Sorting Criterias
        StatisticType[] sortingCriterias = {StatisticType.TOTAL_BANDWIDTH};
        
        template.setAvailableSortingCriterias(sortingCriterias);
        template.setDefaultSortingCriteria(StatisticType.TOTAL_BANDWIDTH);
        
        template.setAnyConf(false);        
        
        return template;
    }
        
   /**
    * Test template whose first sub view carries two user info types, in and out bandwidth, in one
    * view. Its name is a literal string rather than a GraphTemplateName, so display and other
    * names are not set from an enum.
    */
   private GraphTemplate getTemplateFor2InfoTypesInOneViewTest() throws MonClientException {
       GraphTemplate template = new GraphTemplate();
       template.setGraphTemplateName("Test Complicate View Graph");
       template.setPeriodGraph(false);
       template.setContGraph(true);
        
        // Sub Views
        GraphSubViewDef [] subViews = new GraphSubViewDef[2];
        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("inOutBandwidthView");       
        subViews[0].setViewTitle(MonLabels.IN_OUT_BANDWIDTH_VIEW_TITLE);
        
        subViews[1] = new GraphSubViewDef();
        subViews[1].setViewName("liveConnsView");
        subViews[1].setViewTitle(MonLabels.LIVE_CONNS_VIEW_TITLE);
        
        // Two entries in one sub view, so both series share the "inOutBandwidthView" view and the
        // "multiple models" model type.
        UserInfoDef[] userInfoTypes = new UserInfoDef[2];
        UserInfoDef InBoundInfoDef = new UserInfoDef("In Bandwidth", "bytes");
        UserInfoDef OutBoundInfoDef = new UserInfoDef("Out Bandwidth", "bytes");
        userInfoTypes[0] = InBoundInfoDef;
        userInfoTypes[1] = OutBoundInfoDef;
        subViews[0].setUserInfoDefs(userInfoTypes);          
        // This reads back the name set by setGraphTemplateName above, so that call must stay
        // first. The test template has no GraphTemplateName enum, so the string name is the model
        // key.
        subViews[0].setModelsType("multiple models", template.getGraphTemplateName());
        
        UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
        UserInfoDef connectionsInfoDef = new UserInfoDef("Live Connections", "number");
        userInfoTypes1[0] = connectionsInfoDef;
        subViews[1].setUserInfoDefs(userInfoTypes1);          
        subViews[1].setModelsType("cont", template.getGraphTemplateName());
        
        template.setAvailableSubViewsDefs(subViews);      
        template.setDefaultSubViewName("inOutBandwidthView");               
        template.setAnyConf(false);        
        
        return template;
    }
}
