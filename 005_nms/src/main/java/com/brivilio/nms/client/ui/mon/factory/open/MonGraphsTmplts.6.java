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

// Builder methods that assemble graph templates for test and percentile graphs, with their
// sub-views, user info definitions, sorting criteria and filter types.
public class MonGraphsTmplts {

     /**
      * Builds the burst test template: two stacked sub-views for burst in and burst out in
      * percent. It is neither a period nor a continuous graph, has no subject type, sorting
      * criteria or filters, and has anyConf turned off.
      */
     private GraphTemplate getTemplateForBurstTest () throws MonClientException {
		GraphTemplate template = new GraphTemplate();
		template.setGraphTemplateName("Test Burst Graph");
		template.setPeriodGraph(false);
		template.setContGraph(false);
		
		GraphSubViewDef[] subViews = new GraphSubViewDef[2];
		
		subViews[0] = new GraphSubViewDef();
		subViews[0].setViewName("burstInView");
		subViews[0].setViewTitle(MonLabels.BURST_IN_VIEW_TITLE);
		UserInfoDef[] userInfoTypes = new UserInfoDef[1];
		UserInfoDef InBoundInfoDef = new UserInfoDef("Burst In", "%");
		userInfoTypes[0] = InBoundInfoDef;
		subViews[0].setUserInfoDefs(userInfoTypes);
		// This reads the template name set at the top of the method, so the name must be assigned
		// before the sub-views are built.
		subViews[0].setModelsType("stack by counters", template.getGraphTemplateName());
		
		subViews[1] = new GraphSubViewDef();
		subViews[1].setViewName("burstOutView");
		subViews[1].setViewTitle(MonLabels.BURST_OUT_VIEW_TITLE);
		UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
		UserInfoDef OutBoundInfoDef = new UserInfoDef("Burst Out", "%");
		userInfoTypes1[0] = OutBoundInfoDef;
		subViews[1].setUserInfoDefs(userInfoTypes1);
		subViews[1].setModelsType("stack by counters", template.getGraphTemplateName());
		
		
		template.setAvailableSubViewsDefs(subViews);
		// This must match one of the view names given above, here the first sub-view.
		template.setDefaultSubViewName("burstInView");
    
		template.setAnyConf(false);
		
		return template;
	}
     
     /**
      * Builds a period template with eight "current" sub-views for bandwidth, connections and
      * packets, plus a percentage view when all-others is requested. Results can be sorted by any
      * of the eight statistics and filtered by internal or external host.
      */
     private GraphTemplate getGeneralMostActiveTemplateTest (GraphTemplateName graphTemplateName, SubjectType graphSubjectType) throws MonClientException {
 		GraphTemplate template = new GraphTemplate();
 		template.setAllNamesByTemplateName(graphTemplateName);
 		template.setGraphSubjectType(graphSubjectType);
 		template.setPeriodGraph(true);
 		template.setContGraph(false);
 		
 		// A null result leaves the template's request-all-others setting untouched rather than
 		// forcing it to true or false.
 		Boolean isAllOthers = getIsAllOthersCleverVal (graphTemplateName, GraphStructureMode.PERIOD);
 		if ( isAllOthers != null){
 			template.setRequestAllOthers(isAllOthers);
 		}
 		
 		// an extra percentage view is added when "all others" is requested
 		int viewsNum = (isAllOthers) ? 9 : 8;
 		GraphSubViewDef[] subViews = new GraphSubViewDef[viewsNum];
 		
 		subViews[0] = new GraphSubViewDef();
 		subViews[0].setViewName("totalBandwidthView");
 		subViews[0].setViewTitle(MonLabels.TOTAL_BANDWIDTH_VIEW_TITLE);
 		UserInfoDef[] userInfoTypes0 = new UserInfoDef[1];
 		UserInfoDef totalBoundInfoDef = new UserInfoDef("Total Bandwidth", "bytes");
 		userInfoTypes0[0] = totalBoundInfoDef;
 		subViews[0].setUserInfoDefs(userInfoTypes0);
 		subViews[0].setModelsType("current", graphTemplateName.getName());
 		
 		subViews[1] = new GraphSubViewDef();
 		subViews[1].setViewName("inBandwidthView");
 		subViews[1].setViewTitle(MonLabels.IN_BANDWIDTH_VIEW_TITLE);
 		UserInfoDef[] userInfoTypes = new UserInfoDef[1];
 		UserInfoDef InBoundInfoDef = new UserInfoDef("In Bandwidth", "bytes");
 		userInfoTypes[0] = InBoundInfoDef;
 		subViews[1].setUserInfoDefs(userInfoTypes);
 		subViews[1].setModelsType("current", graphTemplateName.getName());
 			
 		subViews[2] = new GraphSubViewDef();
 		subViews[2].setViewName("outBandwidthView");
 		subViews[2].setViewTitle(MonLabels.OUT_BANDWIDTH_VIEW_TITLE);
 		UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
 		UserInfoDef outBoundInfoDef = new UserInfoDef("Out Bandwidth", "bytes");
 		userInfoTypes1[0] = outBoundInfoDef;
 		subViews[2].setUserInfoDefs(userInfoTypes1);
 		subViews[2].setModelsType("current", graphTemplateName.getName());
 		
 		subViews[3] = new GraphSubViewDef();
 		subViews[3].setViewName("liveConnsView");
 		subViews[3].setViewTitle(MonLabels.LIVE_CONNS_VIEW_TITLE);
 		UserInfoDef[] userInfoTypes2 = new UserInfoDef[1];
 		UserInfoDef connInfoDef = new UserInfoDef("Live Connections", "number");
 		userInfoTypes2[0] = connInfoDef;
 		subViews[3].setUserInfoDefs(userInfoTypes2);
 		subViews[3].setModelsType("current", graphTemplateName.getName());
 		
 		subViews[4] = new GraphSubViewDef();
 		subViews[4].setViewName("newConnsView");
 		subViews[4].setViewTitle(MonLabels.NEW_CONNS_VIEW_TITLE);
 		UserInfoDef[] userInfoTypes3 = new UserInfoDef[1];
 		UserInfoDef newConnInfoDef = new UserInfoDef("New Connections", "conn/sec");
 		userInfoTypes3[0] = newConnInfoDef;
 		subViews[4].setUserInfoDefs(userInfoTypes3);
 		subViews[4].setModelsType("current", graphTemplateName.getName());
 		
 		subViews[5] = new GraphSubViewDef();
 		subViews[5].setViewName("droppedConnsView");
 		subViews[5].setViewTitle(MonLabels.DROPPED_CONNS_USER_INFOTYPE);
 		UserInfoDef[] userInfoTypes4 = new UserInfoDef[1];
 		UserInfoDef droppedConnInfoDef = new UserInfoDef("Dropped Connections", "number");
 		userInfoTypes4[0] = droppedConnInfoDef;
 		subViews[5].setUserInfoDefs(userInfoTypes4);
 		subViews[5].setModelsType("current", graphTemplateName.getName());
 		
 		subViews[6] = new GraphSubViewDef();
 		subViews[6].setViewName("packetsInView");
 		subViews[6].setViewTitle(MonLabels.PACKETS_IN_VIEW_TITLE);
 		UserInfoDef[] userInfoTypes5 = new UserInfoDef[1];
 		UserInfoDef inPacketsInfoDef = new UserInfoDef("Packets In", "PPS");
 		userInfoTypes5[0] = inPacketsInfoDef;
 		subViews[6].setUserInfoDefs(userInfoTypes5);
 		subViews[6].setModelsType("current", graphTemplateName.getName());
 		
 		subViews[7] = new GraphSubViewDef();
 		subViews[7].setViewName("packetsOutView");
 		subViews[7].setViewTitle(MonLabels.PACKETS_OUT_VIEW_TITLE);
 		UserInfoDef[] userInfoTypes6 = new UserInfoDef[1];
 		UserInfoDef outPacketsInfoDef = new UserInfoDef("Packets Out", "PPS");
 		userInfoTypes6[0] = outPacketsInfoDef;
 		subViews[7].setUserInfoDefs(userInfoTypes6);
 		subViews[7].setModelsType("current", graphTemplateName.getName());
 		
 		// The array length is viewsNum, so slot 8 exists and is filled only in the nine-view case;
 		// the first eight slots are filled on both paths.
 		if ( viewsNum == 9) {
 			subViews[8] = new GraphSubViewDef();
 			subViews[8].setViewName("percentageTotalBandwidthView");
 			subViews[8].setViewTitle(MonLabels.PERCENTAGE_TOTAL_BANDWIDTH_VIEW_TITLE);
 			UserInfoDef[] userInfoTypes8 = new UserInfoDef[1];
 			UserInfoDef percentTotalBoundInfoDef = new UserInfoDef("Percentage Total Bandwidth", "%");
 			userInfoTypes8[0] = percentTotalBoundInfoDef;
 			subViews[8].setUserInfoDefs(userInfoTypes8);
 			subViews[8].setModelsType("current", graphTemplateName.getName());
 		}
		
 		
 		template.setAvailableSubViewsDefs(subViews);
 		// This must match a view name in subViews; "totalBandwidthView" is in both the eight-view
 		// and nine-view sets.
 		template.setDefaultSubViewName("totalBandwidthView");
     
 		// These are the criteria for sub-views 0 to 7, in the same order; the optional percentage
 		// view adds no criterion of its own.
 		StatisticType[] sortingCriterias = new StatisticType[]{StatisticType.TOTAL_BANDWIDTH, StatisticType.BANDWIDTH_IN, StatisticType.BANDWIDTH_OUT, StatisticType.LIVE_CONNECTIONS, StatisticType.NEW_CONNECTIONS, StatisticType.DROPPED_CONNECTIONS, StatisticType.PACKETS_IN, StatisticType.PACKETS_OUT};
	    template.setAvailableSortingCriterias(sortingCriterias);
		template.setDefaultSortingCriteria(StatisticType.TOTAL_BANDWIDTH);
		
		FilterType[] filterTypes = new FilterType[]{FilterType.INTERNAL_HOST, FilterType.EXTERNAL_HOST};
		template.setAvailableFilterTypes(filterTypes);
		
		template.setSubjectConf(true);
		template.setAnyConf(true);
    
		return template;
	}
     
     private GraphTemplate getGeneralDistributionTemplateTest (GraphTemplateName graphTemplateName, SubjectType graphSubjectType) throws MonClientException {
    	// The sub-views and graph mode come from the basic distribution template; this method adds
    	// only the subject type, all-others and the configuration flags.
    	GraphTemplate template = getBasicDistributionTemplate(graphTemplateName);
    	template.setGraphSubjectType(graphSubjectType);
    	// Distribution graphs ask for the all-others value in OVERTIME mode, while the most-active
    	// and most-popular graphs use PERIOD.
    	Boolean isAllOthers = getIsAllOthersCleverVal (graphTemplateName, GraphStructureMode.OVERTIME);
  		if ( isAllOthers != null){
  			template.setRequestAllOthers(isAllOthers); 
  		}
		template.setSubjectConf(true);
		template.setAnyConf(true);
		
		return template;
	}
     
     /**
      * Builds a period template with a single count sub-view whose name, title and label depend on
      * countType. The template sorts only by countType and filters only by host.
      */
     private GraphTemplate getGeneralMostPopularTemplateTest (GraphTemplateName graphTemplateName, SubjectType graphSubjectType, StatisticType countType) throws MonClientException {
    		
    	String viewName = "hostCount";
 		String viewTitle = MonLabels.USERS_COUNT_VIEW_TITLE;
 		String userInfodefStr = "Users Count";
 		// internal host counts and subscriber counts get their own view
 		if (countType.getValue() == 10){
 			viewName = "internalHostCount";
 			viewTitle = MonLabels.INT_USERS_COUNT_VIEW_TITLE;
 	 		userInfodefStr = "Internal Users Count";
 		} else if (countType.getValue() == 17){
 			viewName = "subscriberCount";
 			viewTitle = MonLabels.SUBSCRIBER_COUNT_VIEW_TITLE;
 	 		userInfodefStr = "Instances Count";
 		}
    	    	
     	GraphTemplate template = new GraphTemplate();
     	template.setAllNamesByTemplateName(graphTemplateName);
     	template.setGraphSubjectType(graphSubjectType);
 		template.setPeriodGraph(true);
 		template.setContGraph(false);
 		
 		Boolean isAllOthers = getIsAllOthersCleverVal (graphTemplateName, GraphStructureMode.PERIOD);
 		if ( isAllOthers != null){
 			template.setRequestAllOthers(isAllOthers); 
 		}
 		
 		GraphSubViewDef[] subViews = new GraphSubViewDef[1];
 		
 		subViews[0] = new GraphSubViewDef();
 		subViews[0].setViewName(viewName);
 		subViews[0].setViewTitle(viewTitle);
 		UserInfoDef[] userInfoTypes0 = new UserInfoDef[1];
 		UserInfoDef usersCountInfoDef = new UserInfoDef(userInfodefStr, "number");
 		userInfoTypes0[0] = usersCountInfoDef;
 		subViews[0].setUserInfoDefs(userInfoTypes0);
 		subViews[0].setModelsType("current", graphTemplateName.getName());
 			 		
 		template.setAvailableSubViewsDefs(subViews);
 		// The default reuses viewName so it always matches the single sub-view, whichever count
 		// type picked it.
 		template.setDefaultSubViewName(viewName);

 		// The count type being graphed is the only sorting criterion and also the default.
 		StatisticType[] sortingCriterias = new StatisticType[]{countType};
	    template.setAvailableSortingCriterias(sortingCriterias);
		template.setDefaultSortingCriteria(countType);
		
		FilterType[] filterTypes = new FilterType[]{FilterType.HOST};
		template.setAvailableFilterTypes(filterTypes);
		
		template.setSubjectConf(true);
		template.setAnyConf(true);
		
		return template;
 	}
     
    /**
     * Builds the Percentile_95 period template with one percentile sub-view. All-others is always
     * off, no subject type is set, and no filter types are set.
     */
    private GraphTemplate getPercentile95Template() throws MonClientException {  
    	GraphTemplate template = new GraphTemplate();
    	GraphTemplateName graphTemplateName = GraphTemplateName.Percentile_95;
    	template.setAllNamesByTemplateName(graphTemplateName);
		template.setPeriodGraph(true);
		template.setContGraph(false);
		// Percentile graphs never request all-others, so the setting is fixed here instead of
		// being looked up.
		template.setRequestAllOthers(false);
		
		int viewsNum = 1;
		GraphSubViewDef[] subViews = new GraphSubViewDef[viewsNum];
			
		subViews[0] = new GraphSubViewDef();
		subViews[0].setViewName("percentile95BandwidthView");
		subViews[0].setViewTitle(MonLabels.PERCENTILE_95_BANDWIDTH_VIEW_TITLE);
		UserInfoDef[] percentileTypes = new UserInfoDef[1];
		String infoTypeStr = "Percentile Bandwidth";
		UserInfoDef percentileBandInfoDef = new UserInfoDef(infoTypeStr, "bytes");
		percentileTypes[0] = percentileBandInfoDef;
		subViews[0].setUserInfoDefs(percentileTypes);
		// This reads the name that setAllNamesByTemplateName stored, so that call must come first.
		subViews[0].setModelsType("percentile", template.getGraphTemplateName());
				
		template.setAvailableSubViewsDefs(subViews);
		template.setDefaultSubViewName("percentile95BandwidthView");
	    
	 	StatisticType[] sortingCriterias = new StatisticType[]{StatisticType.PERCENTILE_BANDWIDTH};
		template.setAvailableSortingCriterias(sortingCriterias);
		template.setDefaultSortingCriteria(StatisticType.PERCENTILE_BANDWIDTH);
		
		template.setSubjectConf(true);
		template.setAnyConf(true);
		
		return template;
	}
     
     
     /**
      * Builds a percentile period template with host and subscriber average-bandwidth sub-views.
      * The template name depends on the subject type.
      */
     private GraphTemplate getPercentileBandwidthUsageTemplate(SubjectType subjectType) throws MonClientException {
     	
     	
     	GraphTemplate template = new GraphTemplate();
     	GraphTemplateName templateName = null;
     	// subject type 8 uses the protocols percentile template
     	if(null != subjectType && subjectType.getValue() == 8)
     	{
     		templateName = GraphTemplateName.Percentile_Protocols;
     	}
     	else
     	{
     		templateName = GraphTemplateName.Percentile_Bandwidth_Usage;
     	}
     	template.setAllNamesByTemplateName(templateName);
     	// The subject type is stored as passed, including null.
     	template.setGraphSubjectType(subjectType);
 		template.setPeriodGraph(true);
 		template.setContGraph(false);
 		template.setRequestAllOthers(false);
 		
 		int viewsNum = 2;
 		GraphSubViewDef[] subViews = new GraphSubViewDef[viewsNum];
 			
 		subViews[0] = new GraphSubViewDef();
 		subViews[0].setViewName("hostPercentileBandwidthView");
 		subViews[0].setViewTitle(MonLabels.HOST_PERCENTILE_BANDWIDTH_USAGE_VIEW_TITLE);
 		UserInfoDef[] percentileTypes = new UserInfoDef[1];
 		String infoTypeStr = "Percentile Host Average Bandwidth";
 		UserInfoDef percentileBandInfoDef = new UserInfoDef(infoTypeStr, "bytes");
 		percentileTypes[0] = percentileBandInfoDef;
 		subViews[0].setUserInfoDefs(percentileTypes);
 		subViews[0].setModelsType("percentile", templateName.getName());
 				
 		subViews[1] = new GraphSubViewDef();
 		subViews[1].setViewName("subsPercentileBandwidthView");
 		subViews[1].setViewTitle(MonLabels.SUBS_PERCENTILE_BANDWIDTH_USAGE_VIEW_TITLE);
 		UserInfoDef[] subsPercentileTypes = new UserInfoDef[1];
 		infoTypeStr = "Percentile Subscriber Average Bandwidth";
 		UserInfoDef subsPercentileBandInfoDef = new UserInfoDef(infoTypeStr, "bytes");
 		subsPercentileTypes[0] = subsPercentileBandInfoDef;
 		subViews[1].setUserInfoDefs(subsPercentileTypes);
 		subViews[1].setModelsType("percentile", templateName.getName());
 		
 		template.setAvailableSubViewsDefs(subViews);
 		template.setDefaultSubViewName("hostPercentileBandwidthView");
 	    
 	 	// The two criteria follow the order of the host and subscriber sub-views, and the host
 	 	// criterion is the default, just as the host view is the default view.
 	 	StatisticType[] sortingCriterias = new StatisticType[]{StatisticType.PERCENTILE_HOST_AVG_BANDWIDTH, StatisticType.PERCENTILE_SUBSCRIBER_AVG_BANDWIDTH};
 		template.setAvailableSortingCriterias(sortingCriterias);
 		template.setDefaultSortingCriteria(StatisticType.PERCENTILE_HOST_AVG_BANDWIDTH);
 		
 		template.setSubjectConf(true);
 		template.setAnyConf(true);
 		
 		return template;
     }


    
   
}
