package com.brivilio.nms.client.ui.mon.factory.open;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphStructureMode;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphSubViewDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;
import java.util.Map;

/**
 * Builds GraphTemplate definitions for mobile graphs. It also exposes request limits for graphs.
 */
public class MonGraphsTmplts {
	
 	private Map<IssueStructurePair, Boolean> allOthersFlagsMap = null;
 	
 	/**
 	 * These limits start at -1, and each getter returns -1 until a value is assigned.
 	 */
 	private int dataRequestTimeout = -1;
 	private int maxDaysForOtherGraphs = -1;
 	private int maxDaysForMobileOnlineGraphs = -1;

 	/**
 	 * number of days backwards for which it makes sense to ask online graphs
 	 * @return
 	 */
	public int getMaxDaysForMobileOnlineGraphs() {
		return maxDaysForMobileOnlineGraphs;
	}
	
 	/**
 	 * up to how many days backwards it makes sense to request general graphs
 	 * @return
 	 */
	public int getMaxDaysForOtherGraphs() {
		return this.maxDaysForOtherGraphs;
	}

	public int getDataRequestTimeout() {
		return dataRequestTimeout;
	}

	/**
	 * Looks up the all-others flag for the template's issue and structure mode. A missing entry, a
	 * null map or any exception from the issue-name lookup all end up as false instead of
	 * propagating.
	 */
	private boolean getIsAllOthersCleverVal(GraphTemplateName templateName, GraphStructureMode graphStructure) {
		// Set before the try so that the catch path still returns false.
		Boolean isAllOthers = false;

		try {
			GraphIssueName issueName = getGraphIssueNameForGraphTemplateName(templateName);
			isAllOthers = allOthersFlagsMap.get(
						new IssueStructurePair(issueName,graphStructure));
			if (isAllOthers == null) {	// assume false as the default value
				isAllOthers = Boolean.FALSE;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// go for false
		}
		// Never null here: both the null check and the catch leave a Boolean value, so unboxing at
		// return cannot throw.
		return isAllOthers;
	}
	
	/**
	 * 
	 * @param graphTemplateName
	 * @return Multitudes Percentages for Mobile Devices Volume Graph
	 * @throws MonClientException
	 */
	private GraphTemplate getMobileSubscribersPercentilesTemplate(
					GraphTemplateName graphTemplateName) 
					throws MonClientException
	{
		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);
		template.setGraphSubjectType(SubjectType.MOBILE_SUBSCRIBER_PERCENTILE);	
		// Period and continuous flags are always set as opposites in these templates. Change them
		// together.
		template.setPeriodGraph(true);
		template.setContGraph(false);
		Boolean isAllOthers = Boolean.FALSE;
		template.setRequestAllOthers(isAllOthers);

		// Must match the number of slots filled below (0..5). A slot left unfilled stays null in
		// the array handed to the template.
		final int viewsNum = 6;
		GraphSubViewDef[] subViews = new GraphSubViewDef[viewsNum];
		subViews[0] = new GraphSubViewDef();
		subViews[0].setViewName("mobileTotalVolume");
		subViews[0].setViewTitle( MonLabels.MOBILE_TOTAL_VOLUME_VIEW_TITLE );
		// Each sub view gets its own one-element UserInfoDef array. No array is shared between
		// views.
		UserInfoDef[] userInfoTypes0 = new UserInfoDef[1]; 
		final UserInfoDef totalVolumeInfoDef = new UserInfoDef("Mobile Percentile Group Total Volume",
																	"bytes");
		userInfoTypes0[0] = totalVolumeInfoDef;
		subViews[0].setUserInfoDefs(userInfoTypes0);
		// "current" pairs with setPeriodGraph(true) and setContGraph(false). Every view in a
		// template uses the same models-type key and the template's name.
		subViews[0].setModelsType("current", graphTemplateName.getName());
		
		
		subViews[1] = new GraphSubViewDef();
		subViews[1].setViewName("mobileDownLinkVolume");
		subViews[1].setViewTitle( MonLabels.MOBILE_DOWNLINK_VOLUME_VIEW_TITLE);
		UserInfoDef[] userInfoTypes = new UserInfoDef[1]; 
		final UserInfoDef downlinkVolume = new UserInfoDef("Mobile Percentile Group Downlink Volume",
				"bytes");
		userInfoTypes[0] = downlinkVolume;
		subViews[1].setUserInfoDefs(userInfoTypes);
		subViews[1].setModelsType("current", graphTemplateName.getName());	
		
		
		subViews[2] = new GraphSubViewDef();
		subViews[2].setViewName("mobileUpLinkVolume");
		subViews[2].setViewTitle(MonLabels.MOBILE_UPLINK_VOLUME_VIEW_TITLE);
		UserInfoDef[] userInfoTypes1 = new UserInfoDef[1]; 
		final UserInfoDef uplinkVolume = new UserInfoDef("Mobile Percentile Group Uplink Volume",
																	"bytes");
		userInfoTypes1[0] = uplinkVolume;
		subViews[2].setUserInfoDefs(userInfoTypes1);
		subViews[2].setModelsType("current", graphTemplateName.getName());
		
		subViews[3] = new GraphSubViewDef();
		subViews[3].setViewName("mobilePercentageTotalVolume");
		subViews[3].setViewTitle(MonLabels.MOBILE_PERCENTAGE_TOTAL_VOLUME_VIEW_TITLE);
		UserInfoDef[] userInfoTypes3 = new UserInfoDef[1]; 
		final UserInfoDef percentTotalVolumeInfoDef = new UserInfoDef("Mobile Percentile Group Percentage Total Volume",
																"%");
		userInfoTypes3[0] = percentTotalVolumeInfoDef;
		subViews[3].setUserInfoDefs(userInfoTypes3);
		subViews[3].setModelsType("current", graphTemplateName.getName());

		subViews[4] = new GraphSubViewDef();
		subViews[4].setViewName("mobilePercentageDownLinkVolume");
		subViews[4].setViewTitle(MonLabels.MOBILE_PERCENTAGE_DOWNLINK_VOLUME_VIEW_TITLE);
		UserInfoDef[] userInfoTypes4 = new UserInfoDef[1]; 
		final UserInfoDef percentDownlinkVolume = new UserInfoDef("Mobile Percentile Group Percentage Downlink Volume",
				"%");
		userInfoTypes4[0] = percentDownlinkVolume;
		subViews[4].setUserInfoDefs(userInfoTypes4);
		subViews[4].setModelsType("current", graphTemplateName.getName());		
		
		
		subViews[5] = new GraphSubViewDef();
		subViews[5].setViewName("mobilePercentageUpLinkVolume");
		subViews[5].setViewTitle(MonLabels.MOBILE_PERCENTAGE_UPLINK_VOLUME_VIEW_TITLE);
		UserInfoDef[] userInfoTypes5 = new UserInfoDef[1]; 
		final UserInfoDef percentUplinkVolume = new UserInfoDef("Mobile Percentile Group Percentage Uplink Volume",
				"%");
		userInfoTypes5[0] = percentUplinkVolume;
		subViews[5].setUserInfoDefs(userInfoTypes5);
		subViews[5].setModelsType("current", graphTemplateName.getName());
		
		
		template.setAvailableSubViewsDefs(subViews);
		// Matches subViews[3]'s view name. Renaming that view means changing this string too.
		template.setDefaultSubViewName("mobilePercentageTotalVolume");
		// Every template in this class offers the same two mobile-device filters.
		FilterType[] filterTypes = {FilterType.MOBILE_DEVICE_MODEL, FilterType.MOBILE_DEVICE_CATERGORY};
		template.setAvailableFilterTypes(filterTypes);
		
		// Only this template sets false here. The bitrate, duration and signaling templates set
		// true.
		template.setAvailSubViewsAlwaysRelevant(false);
		template.setSubjectConf(true);
		template.setScopeConf(true);
		template.setAnyConf(true);
		StatisticType[] sortingCriterias = {StatisticType.MOBILE_PERCENTAGE_TOTAL_VOLUME, 
				StatisticType.MOBILE_PERCENTAGE_DOWNLINK_VOLUME,
				StatisticType.MOBILE_PERCENTAGE_UPLINK_VOLUME};
		template.setAvailableSortingCriterias(sortingCriterias);
		// Also the first entry of sortingCriterias. Keep the default among the available criteria.
		template.setDefaultSortingCriteria(StatisticType.MOBILE_PERCENTAGE_TOTAL_VOLUME);
		
		return template;
	}
	
	private GraphTemplate getMobileBitrateRangesTemplate(
			GraphTemplateName graphTemplateName) 
			throws MonClientException
	{
		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);
		// This template differs from getMobileDurationRangesTemplate only in subject type and
		// view-title expression, so changes to one usually belong in both.
		template.setGraphSubjectType(SubjectType.MOBILE_BITRATE_GROUP);
		template.setPeriodGraph(true);
		template.setContGraph(false);
		Boolean isAllOthers = Boolean.FALSE;
		template.setRequestAllOthers(isAllOthers);

		final int viewsNum = 2;
		GraphSubViewDef[] subViews = new GraphSubViewDef[viewsNum];
		subViews[0] = new GraphSubViewDef();
		subViews[0].setViewName("mobileNumOfSessions");
		subViews[0].setViewTitle( MonLabels.MOBILE_NUM_OF_SESSIONS_VIEW_TITLE);
		UserInfoDef[] userInfoTypes0 = new UserInfoDef[1]; 
		final UserInfoDef numOfSessionsInfoDef = new UserInfoDef("Mobile Number of Sessions",
																	"number");
		userInfoTypes0[0] = numOfSessionsInfoDef;
		subViews[0].setUserInfoDefs(userInfoTypes0);
		subViews[0].setModelsType("current", graphTemplateName.getName()); 
		
		
		subViews[1] = new GraphSubViewDef();
		subViews[1].setViewName("mobilePercentageNumOfSessions");
		subViews[1].setViewTitle(MonLabels.MOBILE_PERCENTAGE_NUM_OF_SESSIONS_VIEW_TITLE);
		UserInfoDef[] userInfoTypes = new UserInfoDef[1]; 
		final UserInfoDef percentageNumOfSessionsInfoDef = new UserInfoDef("Mobile Percentage Number of Sessions",
																"%");
		userInfoTypes[0] = percentageNumOfSessionsInfoDef;
		subViews[1].setUserInfoDefs(userInfoTypes);
		subViews[1].setModelsType("current", graphTemplateName.getName());
		
		template.setAvailableSubViewsDefs(subViews);
		// Matches subViews[1]'s view name, the percentage view, not the first view in the array.
		template.setDefaultSubViewName("mobilePercentageNumOfSessions");
		
		template.setAvailSubViewsAlwaysRelevant(true);	// two available Charts always
		template.setSubjectConf(true);
		template.setScopeConf(true);
		template.setAnyConf(true);
		FilterType[] filterTypes = {FilterType.MOBILE_DEVICE_MODEL, FilterType.MOBILE_DEVICE_CATERGORY};
		template.setAvailableFilterTypes(filterTypes);
		return template;
	}
	
	private GraphTemplate getMobileDurationRangesTemplate(
			GraphTemplateName graphTemplateName) 
			throws MonClientException
	{
		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);
		// Same layout as getMobileBitrateRangesTemplate, with the duration group as subject.
		template.setGraphSubjectType(SubjectType.MOBILE_DURATION_GROUP);	// Duration
		template.setPeriodGraph(true);
		template.setContGraph(false);
		Boolean isAllOthers = Boolean.FALSE;
		template.setRequestAllOthers(isAllOthers);

		final int viewsNum = 2;
		GraphSubViewDef[] subViews = new GraphSubViewDef[viewsNum];
		subViews[0] = new GraphSubViewDef();
		subViews[0].setViewName("mobileNumOfSessions");
		subViews[0].setViewTitle(MonLabels.MOBILE_NUM_OF_SESSIONS_VIEW_TITLE);
		UserInfoDef[] userInfoTypes0 = new UserInfoDef[1]; 
		final UserInfoDef numOfSessionsInfoDef = new UserInfoDef("Mobile Number of Sessions",
																	"number");
		userInfoTypes0[0] = numOfSessionsInfoDef;
		subViews[0].setUserInfoDefs(userInfoTypes0);
		subViews[0].setModelsType("current", graphTemplateName.getName());
		
		subViews[1] = new GraphSubViewDef();
		subViews[1].setViewName("mobilePercentageNumOfSessions");
		subViews[1].setViewTitle(MonLabels.MOBILE_PERCENTAGE_NUM_OF_SESSIONS_VIEW_TITLE);		
		UserInfoDef[] userInfoTypes = new UserInfoDef[1]; 
		final UserInfoDef percentageNumOfSessionsInfoDef = new UserInfoDef("Mobile Percentage Number of Sessions",
																"%");
		userInfoTypes[0] = percentageNumOfSessionsInfoDef;
		subViews[1].setUserInfoDefs(userInfoTypes);
		subViews[1].setModelsType("current", graphTemplateName.getName());		
				
		template.setAvailableSubViewsDefs(subViews);
		// Matches subViews[1]'s view name. Keep it in step with the setViewName calls above.
		template.setDefaultSubViewName("mobilePercentageNumOfSessions");

		template.setAvailSubViewsAlwaysRelevant(true);	// two available Charts always
		template.setSubjectConf(true);
		template.setScopeConf(true);
		template.setAnyConf(true);
		FilterType[] filterTypes = {FilterType.MOBILE_DEVICE_MODEL, FilterType.MOBILE_DEVICE_CATERGORY};
		template.setAvailableFilterTypes(filterTypes);
		return template;
	}
	
	private GraphTemplate old_getMobileSessionSignalingTemplate(
			GraphTemplateName graphTemplateName) 
			throws MonClientException
	{
		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);		
		// Leaves the graph subject type unset and turns subject configuration off, unlike the
		// general signaling template.
		template.setPeriodGraph(false);	// this means continuously running graph
		template.setContGraph(true);
		Boolean isAllOthers = Boolean.FALSE;
		template.setRequestAllOthers(isAllOthers);

		final int viewsNum = 3;
		GraphSubViewDef[] subViews = new GraphSubViewDef[viewsNum];
		subViews[0] = new GraphSubViewDef();
		subViews[0].setViewName("mobileSignalingEventsPerSub");
		subViews[0].setViewTitle(MonLabels.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER_VIEW_TITLE);
		UserInfoDef[] userInfoTypes0 = new UserInfoDef[1]; 
		final UserInfoDef eventsPerSubInfoDef = new UserInfoDef("Mobile Signaling Events per Active Subscriber",
																	"number");
		userInfoTypes0[0] = eventsPerSubInfoDef;
		subViews[0].setUserInfoDefs(userInfoTypes0);
		// "cont" pairs with the continuous-graph flags set above. The period templates use
		// "current" instead.
		subViews[0].setModelsType("cont", graphTemplateName.getName());

		subViews[1] = new GraphSubViewDef();
		subViews[1].setViewName("mobileNumOfSignalingEvents");
		subViews[1].setViewTitle(MonLabels.MOBILE_NUM_OF_SIGNALING_EVENTS_VIEW_TITLE);
		
		UserInfoDef[] userInfoTypes = new UserInfoDef[1]; 
		final UserInfoDef numOfEventsInfoDef = new UserInfoDef("Mobile Number of Signaling Events",
				"number");
		userInfoTypes[0] = numOfEventsInfoDef;
		subViews[1].setUserInfoDefs(userInfoTypes);
		subViews[1].setModelsType("cont", graphTemplateName.getName());
		
		subViews[2] = new GraphSubViewDef();
		subViews[2].setViewName("mobileNumOfActiveSubs");
		subViews[2].setViewTitle(MonLabels.MOBILE_NUM_OF_ACTIVE_SUBSCRIBERS_VIEW_TITLE);
		
		UserInfoDef[] userInfoTypes1 = new UserInfoDef[1]; 
		final UserInfoDef numOfSubsInfoDef = new UserInfoDef("Mobile Number of Active Subscriber",
				"number");
		userInfoTypes1[0] = numOfSubsInfoDef;
		subViews[2].setUserInfoDefs(userInfoTypes1);
		subViews[2].setModelsType("cont", graphTemplateName.getName());
		
		template.setAvailableSubViewsDefs(subViews);
		// subViews[0] is also the first view in the array.
		template.setDefaultSubViewName("mobileSignalingEventsPerSub"); 	// Events per Subscriber by default
		FilterType[] filterTypes = {FilterType.MOBILE_DEVICE_MODEL, FilterType.MOBILE_DEVICE_CATERGORY};
		template.setAvailableFilterTypes(filterTypes);
		
		template.setAvailSubViewsAlwaysRelevant(true);
		template.setSubjectConf(false);
		template.setScopeConf(true);
		template.setAnyConf(true);

		return template;
	}
	
	private GraphTemplate getMobileSessionSignalingGeneralTemplate(
			GraphTemplateName graphTemplateName) 
			throws MonClientException
	{
		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);	
		// Unlike old_getMobileSessionSignalingTemplate, this variant sets a subject type, turns
		// subject configuration on and adds sorting criteria.
		template.setGraphSubjectType(SubjectType.ENTERPRISE);
		template.setPeriodGraph(false);	// this means continuously running graph
		template.setContGraph(true);
		// The only template here that requests all-others; the others pass FALSE.
		Boolean isAllOthers = Boolean.TRUE;
		template.setRequestAllOthers(isAllOthers);

		final int viewsNum = 3;
		GraphSubViewDef[] subViews = new GraphSubViewDef[viewsNum];
		subViews[0] = new GraphSubViewDef();
		subViews[0].setViewName("mobileSignalingEventsPerSub");
		subViews[0].setViewTitle(MonLabels.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER_VIEW_TITLE);
		UserInfoDef[] userInfoTypes0 = new UserInfoDef[1]; 
		final UserInfoDef eventsPerSubInfoDef = new UserInfoDef("Mobile Signaling Events per Active Subscriber",
						"number");
		userInfoTypes0[0] = eventsPerSubInfoDef;
		subViews[0].setUserInfoDefs(userInfoTypes0);
		subViews[0].setModelsType("cont", graphTemplateName.getName());
		

		subViews[1] = new GraphSubViewDef();
		subViews[1].setViewName("mobileNumOfSignalingEvents");
		subViews[1].setViewTitle(MonLabels.MOBILE_NUM_OF_SIGNALING_EVENTS_VIEW_TITLE);
		
		UserInfoDef[] userInfoTypes = new UserInfoDef[1]; 
		final UserInfoDef numOfEventsInfoDef = new UserInfoDef("Mobile Number of Signaling Events",
				"number");
		userInfoTypes[0] = numOfEventsInfoDef;
		subViews[1].setUserInfoDefs(userInfoTypes);
		subViews[1].setModelsType("cont", graphTemplateName.getName());

		
		subViews[2] = new GraphSubViewDef();
		subViews[2].setViewName("mobileNumOfActiveSubs");
		subViews[2].setViewTitle(MonLabels.MOBILE_NUM_OF_ACTIVE_SUBSCRIBERS_VIEW_TITLE);
		
		UserInfoDef[] userInfoTypes1 = new UserInfoDef[1]; 
		final UserInfoDef numOfSubsInfoDef = new UserInfoDef("Mobile Number of Active Subscriber",
				"number");
		userInfoTypes1[0] = numOfSubsInfoDef;
		subViews[2].setUserInfoDefs(userInfoTypes1);
		subViews[2].setModelsType("cont", graphTemplateName.getName());

		
		template.setAvailableSubViewsDefs(subViews);
		// Matches subViews[0]'s view name.
		template.setDefaultSubViewName("mobileSignalingEventsPerSub");
		FilterType[] filterTypes = {FilterType.MOBILE_DEVICE_MODEL, FilterType.MOBILE_DEVICE_CATERGORY};
		template.setAvailableFilterTypes(filterTypes);
		
		template.setAvailSubViewsAlwaysRelevant(true);
		StatisticType[] sortingCriterias = {StatisticType.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER, 
				StatisticType.MOBILE_SUBSCRIBER_COUNT,
				StatisticType.MOBILE_SIGNALING_EVENTS_COUNT};
		template.setAvailableSortingCriterias(sortingCriterias);
		// Also the first entry of sortingCriterias above.
		template.setDefaultSortingCriteria(StatisticType.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER);
		
		template.setSubjectConf(true);
		template.setScopeConf(true);
		template.setAnyConf(true);

		return template;
	}
	
}
