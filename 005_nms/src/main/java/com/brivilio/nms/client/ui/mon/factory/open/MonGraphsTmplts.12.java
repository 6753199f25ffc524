package com.brivilio.nms.client.ui.mon.factory.open;
import com.brivilio.nms.client.ui.frm.Controller;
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

/**
 * Builds the GraphTemplate definitions for the mobile and domain monitoring graphs. Each builder
 * creates a fresh template and fresh view arrays on every call, so callers can change a result
 * without affecting later ones.
 */
public class MonGraphsTmplts {

	private boolean isOrthoginalQosActivatedInNX = false;

	private int bandKiloValue = -1;

	/**
	 * Period graph keyed on SubjectType.MOBILE_LOCALIZATION with six views: three volume views in
	 * bytes and three percentage views. It opens on the percentage-of-total view.
	 */
	private GraphTemplate getMobileRoamingOutVolumeTemplate(final GraphTemplateName graphTemplateName) throws MonClientException {

		final GraphTemplate template = new GraphTemplate();
		// The same graphTemplateName also keys every view's model type below, so the names and
		// models stay tied to one template.
		template.setAllNamesByTemplateName(graphTemplateName);

		template.setGraphSubjectType(SubjectType.MOBILE_LOCALIZATION);
		template.setPeriodGraph(true);
		template.setContGraph(false);

		// viewsNum sizes the array exactly; each index from 0 to viewsNum - 1 must be filled
		// below, or that slot is left null in the array passed to the template.
		final int viewsNum = 6;
		final Boolean isAllOthers = false;
		template.setRequestAllOthers(isAllOthers);

		final GraphSubViewDef[] subViews = new GraphSubViewDef[viewsNum];

		subViews[0] = new GraphSubViewDef();
		subViews[0].setViewName("mobileTotalVolume");
		subViews[0].setViewTitle(MonLabels.MOBILE_TOTAL_VOLUME_VIEW_TITLE);
		// Each view carries exactly one UserInfoDef. Its unit string ("bytes", "%" or "number")
		// must match what the view plots.
		final UserInfoDef[] userInfoTypes0 = new UserInfoDef[1];
		UserInfoDef totalVolumeInfoDef = new UserInfoDef("Mobile Total Volume", "bytes");
		userInfoTypes0[0] = totalVolumeInfoDef;
		subViews[0].setUserInfoDefs(userInfoTypes0);
		// Period templates (period true, cont false) register their views with the "current" model
		// type. Continuous templates use "cont", so this string must follow the two flags above.
		subViews[0].setModelsType("current", graphTemplateName.getName());

		subViews[1] = new GraphSubViewDef();
		subViews[1].setViewName("mobileDownLinkVolume");
		subViews[1].setViewTitle(MonLabels.MOBILE_DOWNLINK_VOLUME_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes = new UserInfoDef[1];
		final UserInfoDef downlinkVolume = new UserInfoDef("Mobile Downlink Volume", "bytes");
		userInfoTypes[0] = downlinkVolume;
		subViews[1].setUserInfoDefs(userInfoTypes);
		subViews[1].setModelsType("current", graphTemplateName.getName());

		subViews[2] = new GraphSubViewDef();
		subViews[2].setViewName("mobileUpLinkVolume");
		subViews[2].setViewTitle(MonLabels.MOBILE_UPLINK_VOLUME_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
		final UserInfoDef uplinkVolume = new UserInfoDef("Mobile Uplink Volume", "bytes");
		userInfoTypes1[0] = uplinkVolume;
		subViews[2].setUserInfoDefs(userInfoTypes1);
		subViews[2].setModelsType("current", graphTemplateName.getName());

		subViews[3] = new GraphSubViewDef();
		subViews[3].setViewName("mobilePercentageTotalVolume");
		subViews[3].setViewTitle(MonLabels.MOBILE_PERCENTAGE_TOTAL_VOLUME_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes3 = new UserInfoDef[1];
		// The three percentage views mirror the three volume views in total, downlink, uplink
		// order but use "%" instead of "bytes".
		final UserInfoDef percentTotalVolumeInfoDef = new UserInfoDef("Mobile Percentage Total Volume", "%");
		userInfoTypes3[0] = percentTotalVolumeInfoDef;
		subViews[3].setUserInfoDefs(userInfoTypes3);
		subViews[3].setModelsType("current", graphTemplateName.getName());

		subViews[4] = new GraphSubViewDef();
		subViews[4].setViewName("mobilePercentageDownLinkVolume");
		subViews[4].setViewTitle(MonLabels.MOBILE_PERCENTAGE_DOWNLINK_VOLUME_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes4 = new UserInfoDef[1];
		final UserInfoDef percentDownlinkVolume = new UserInfoDef("Mobile Percentage Downlink Volume", "%");
		userInfoTypes4[0] = percentDownlinkVolume;
		subViews[4].setUserInfoDefs(userInfoTypes4);
		subViews[4].setModelsType("current", graphTemplateName.getName());

		subViews[5] = new GraphSubViewDef();
		subViews[5].setViewName("mobilePercentageUpLinkVolume");
		subViews[5].setViewTitle(MonLabels.MOBILE_PERCENTAGE_UPLINK_VOLUME_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes5 = new UserInfoDef[1];
		final UserInfoDef percentUplinkVolume = new UserInfoDef("Mobile Percentage Uplink Volume", "%");
		userInfoTypes5[0] = percentUplinkVolume;
		subViews[5].setUserInfoDefs(userInfoTypes5);
		subViews[5].setModelsType("current", graphTemplateName.getName());

		template.setAvailableSubViewsDefs(subViews);
		// The default must equal one of the view names set above; here it selects subViews[3], the
		// percentage-of-total view.
		template.setDefaultSubViewName("mobilePercentageTotalVolume");

		final FilterType[] filterTypes = {
				FilterType.MOBILE_DEVICE_MODEL,
				FilterType.MOBILE_DEVICE_CATERGORY
		};
		template.setAvailableFilterTypes(filterTypes);

		template.setAvailSubViewsAlwaysRelevant(true);
		template.setSubjectConf(false);
		template.setScopeConf(true);
		template.setAnyConf(true);

		return template;
	}

	/**
	 * Continuous graph keyed on SubjectType.SERVICE_PLAN. It offers volume, active-subscriber and
	 * session-count views and opens on total volume.
	 */
	private GraphTemplate getMobileServicePlansMetricsTemplate(final GraphTemplateName graphTemplateName) throws MonClientException {

		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);

		template.setGraphSubjectType(SubjectType.SERVICE_PLAN);
		template.setPeriodGraph(false);
		template.setContGraph(true);

		// Five views: three volume views followed by two count views whose unit is "number".
		final int viewsNum = 5;
		final Boolean isAllOthers = false;
		template.setRequestAllOthers(isAllOthers);

		final GraphSubViewDef[] subViews = new GraphSubViewDef[viewsNum];

		subViews[0] = new GraphSubViewDef();
		subViews[0].setViewName("mobileTotalVolume");
		subViews[0].setViewTitle(MonLabels.MOBILE_TOTAL_VOLUME_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes0 = new UserInfoDef[1];
		UserInfoDef totalVolumeInfoDef = new UserInfoDef("Mobile Total Volume", "bytes");
		userInfoTypes0[0] = totalVolumeInfoDef;
		subViews[0].setUserInfoDefs(userInfoTypes0);
		// Continuous template, so every view uses "cont" rather than "current".
		subViews[0].setModelsType("cont", graphTemplateName.getName());

		subViews[1] = new GraphSubViewDef();
		subViews[1].setViewName("mobileDownLinkVolume");
		subViews[1].setViewTitle(MonLabels.MOBILE_DOWNLINK_VOLUME_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes = new UserInfoDef[1];
		final UserInfoDef downlinkVolume = new UserInfoDef("Mobile Downlink Volume", "bytes");
		userInfoTypes[0] = downlinkVolume;
		subViews[1].setUserInfoDefs(userInfoTypes);
		subViews[1].setModelsType("cont", graphTemplateName.getName());

		subViews[2] = new GraphSubViewDef();
		subViews[2].setViewName("mobileUpLinkVolume");
		subViews[2].setViewTitle(MonLabels.MOBILE_UPLINK_VOLUME_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
		final UserInfoDef uplinkVolume = new UserInfoDef("Mobile Uplink Volume", "bytes");
		userInfoTypes1[0] = uplinkVolume;
		subViews[2].setUserInfoDefs(userInfoTypes1);
		subViews[2].setModelsType("cont", graphTemplateName.getName());

		subViews[3] = new GraphSubViewDef();
		// This and the next view exist only in the continuous service-plan template; the period
		// mobile templates stop at volume or percentage views.
		subViews[3].setViewName("mobileNumOfActiveSubs");
		subViews[3].setViewTitle(MonLabels.MOBILE_NUM_OF_ACTIVE_SUBSCRIBERS_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes3 = new UserInfoDef[1];
		final UserInfoDef subsCountInfoDef = new UserInfoDef("Mobile Number of Active Subscriber", "number");
		userInfoTypes3[0] = subsCountInfoDef;
		subViews[3].setUserInfoDefs(userInfoTypes3);
		subViews[3].setModelsType("cont", graphTemplateName.getName());

		subViews[4] = new GraphSubViewDef();
		subViews[4].setViewName("mobileNumOfSessions");
		subViews[4].setViewTitle(MonLabels.MOBILE_NUM_OF_SESSIONS_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes4 = new UserInfoDef[1];
		final UserInfoDef sessionsCountInfoDef = new UserInfoDef("Mobile Number of Sessions", "number");
		userInfoTypes4[0] = sessionsCountInfoDef;
		subViews[4].setUserInfoDefs(userInfoTypes4);
		subViews[4].setModelsType("cont", graphTemplateName.getName());

		template.setAvailableSubViewsDefs(subViews);
		// The default names subViews[0]; renaming that view means updating this string too.
		template.setDefaultSubViewName("mobileTotalVolume");

		final FilterType[] filterTypes = {
				FilterType.MOBILE_DEVICE_MODEL,
				FilterType.MOBILE_DEVICE_CATERGORY
		};
		template.setAvailableFilterTypes(filterTypes);

		template.setAvailSubViewsAlwaysRelevant(true);
		template.setSubjectConf(true);
		template.setScopeConf(true);
		template.setAnyConf(true);

		return template;	
	}


	/**
	 * Period graph of service-plan transit counts, keyed on
	 * SubjectType.MOBILE_TRANSIT_SERVICE_PLAN.
	 */
	private GraphTemplate getMobileServicePlansTransitsTemplate(final GraphTemplateName graphTemplateName) throws MonClientException {

		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);

		template.setGraphSubjectType(SubjectType.MOBILE_TRANSIT_SERVICE_PLAN);
		template.setPeriodGraph(true);
		template.setContGraph(false);

		// A single view, so it must also be the default named below.
		final int viewsNum = 1;
		final Boolean isAllOthers = false;
		template.setRequestAllOthers(isAllOthers);

		final GraphSubViewDef[] subViews = new GraphSubViewDef[viewsNum];

		subViews[0] = new GraphSubViewDef();
		subViews[0].setViewName("mobileNumOfSpTransits");
		subViews[0].setViewTitle(MonLabels.MOBILE_NUM_OF_SP_TRANSITS_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes0 = new UserInfoDef[1];
		final UserInfoDef transitsCountInfoDef = new UserInfoDef("Mobile Number of Service Plans Transits", "number");
		userInfoTypes0[0] = transitsCountInfoDef;
		subViews[0].setUserInfoDefs(userInfoTypes0);
		subViews[0].setModelsType("current", graphTemplateName.getName());

		template.setAvailableSubViewsDefs(subViews);
		template.setDefaultSubViewName("mobileNumOfSpTransits");

		// This is the only mobile template here that also offers SERVICE_PLAN as a filter, on top
		// of the two device filters.
		final FilterType[] filterTypes = {
				FilterType.SERVICE_PLAN,
				FilterType.MOBILE_DEVICE_MODEL,
				FilterType.MOBILE_DEVICE_CATERGORY
		};
		template.setAvailableFilterTypes(filterTypes);

		template.setAvailSubViewsAlwaysRelevant(true);
		// This template alone enables the all-in-scope and distributors settings; the other
		// builders leave them at GraphTemplate's defaults.
		template.setAllInScopeConf(true);
		template.setDistributorsConf(true);
		template.setSubjectConf(false);
		template.setScopeConf(true);
		template.setAnyConf(true);

		return template;
	}

	/**
	 * Period graph ranking protocols by mobile volume, with sorting criteria for total, downlink
	 * and uplink.
	 */
	private GraphTemplate getMobileTopProtocolsTemplate(final GraphTemplateName graphTemplateName) throws MonClientException {

		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);

		template.setGraphSubjectType(SubjectType.PROTOCOL);
		template.setPeriodGraph(true);
		template.setContGraph(false);

		final int viewsNum = 3;
		// Top-protocols requests all-others, while the localization and service-plan builders pass
		// false.
		final Boolean isAllOthers = true;
		template.setRequestAllOthers(isAllOthers);

		final GraphSubViewDef[] subViews = new GraphSubViewDef[viewsNum];

		subViews[0] = new GraphSubViewDef();
		subViews[0].setViewName("mobileTotalVolume");
		subViews[0].setViewTitle(MonLabels.MOBILE_TOTAL_VOLUME_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes0 = new UserInfoDef[1];
		UserInfoDef totalBoundInfoDef = new UserInfoDef("Mobile Total Volume", "bytes");
		userInfoTypes0[0] = totalBoundInfoDef;
		subViews[0].setUserInfoDefs(userInfoTypes0);
		subViews[0].setModelsType("current", graphTemplateName.getName());

		subViews[1] = new GraphSubViewDef();
		subViews[1].setViewName("mobileDownLinkVolume");
		subViews[1].setViewTitle(MonLabels.MOBILE_DOWNLINK_VOLUME_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes = new UserInfoDef[1];
		final UserInfoDef InBoundInfoDef = new UserInfoDef("Mobile Downlink Volume", "bytes");
		userInfoTypes[0] = InBoundInfoDef;
		subViews[1].setUserInfoDefs(userInfoTypes);
		subViews[1].setModelsType("current", graphTemplateName.getName());

		subViews[2] = new GraphSubViewDef();
		subViews[2].setViewName("mobileUpLinkVolume");
		subViews[2].setViewTitle(MonLabels.MOBILE_UPLINK_VOLUME_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
		final UserInfoDef outBoundInfoDef = new UserInfoDef("Mobile Uplink Volume", "bytes");
		userInfoTypes1[0] = outBoundInfoDef;
		subViews[2].setUserInfoDefs(userInfoTypes1);
		subViews[2].setModelsType("current", graphTemplateName.getName());

		template.setAvailableSubViewsDefs(subViews);
		template.setDefaultSubViewName("totalBandwidthView");

		// The sorting criteria follow the view order (total, downlink, uplink). The default is the
		// first entry, so it is always one of the available criteria.
		final StatisticType[] sortingCriterias = {
				StatisticType.MOBILE_TOTAL_VOLUME, 
				StatisticType.MOBILE_DOWNLINK_VOLUME, 
				StatisticType.MOBILE_UPLINK_VOLUME	
		};
		template.setAvailableSortingCriterias(sortingCriterias);
		template.setDefaultSortingCriteria(StatisticType.MOBILE_TOTAL_VOLUME);

		final FilterType[] filterTypes = {
				FilterType.MOBILE_DEVICE_MODEL,
				FilterType.MOBILE_DEVICE_CATERGORY,
		};
		template.setAvailableFilterTypes(filterTypes);

		template.setAvailSubViewsAlwaysRelevant(true);
		template.setSubjectConf(true);
		template.setScopeConf(true);
		template.setAnyConf(true);

		return template;
	}
	/**
	 * Continuous graph with the same three volume views and sorting criteria as the top-protocols
	 * template.
	 */
	private GraphTemplate getMobileNetworkUsageTemplate(final GraphTemplateName graphTemplateName) throws MonClientException {

		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);

		template.setPeriodGraph(false);
		template.setContGraph(true);

		final int viewsNum = 3;
		// All-others is requested here, as in the top-protocols template.
		final Boolean isAllOthers = true;
		template.setRequestAllOthers(isAllOthers);

		final GraphSubViewDef[] subViews = new GraphSubViewDef[viewsNum];

		subViews[0] = new GraphSubViewDef();
		subViews[0].setViewName("mobileTotalVolume");
		subViews[0].setViewTitle(MonLabels.MOBILE_TOTAL_VOLUME_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes0 = new UserInfoDef[1];
		UserInfoDef totalVolumeInfoDef = new UserInfoDef("Mobile Total Volume", "bytes");
		userInfoTypes0[0] = totalVolumeInfoDef;
		subViews[0].setUserInfoDefs(userInfoTypes0);
		subViews[0].setModelsType("cont", graphTemplateName.getName());

		subViews[1] = new GraphSubViewDef();
		subViews[1].setViewName("mobileDownLinkVolume");
		subViews[1].setViewTitle(MonLabels.MOBILE_DOWNLINK_VOLUME_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes = new UserInfoDef[1];
		final UserInfoDef downlinkVolume = new UserInfoDef("Mobile Downlink Volume", "bytes");
		userInfoTypes[0] = downlinkVolume;
		subViews[1].setUserInfoDefs(userInfoTypes);
		subViews[1].setModelsType("cont", graphTemplateName.getName());

		subViews[2] = new GraphSubViewDef();
		subViews[2].setViewName("mobileUpLinkVolume");
		subViews[2].setViewTitle(MonLabels.MOBILE_UPLINK_VOLUME_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
		final UserInfoDef uplinkVolume = new UserInfoDef("Mobile Uplink Volume", "bytes");
		userInfoTypes1[0] = uplinkVolume;
		subViews[2].setUserInfoDefs(userInfoTypes1);
		subViews[2].setModelsType("cont", graphTemplateName.getName());

		template.setAvailableSubViewsDefs(subViews);
		template.setDefaultSubViewName("mobileTotalVolume");

		final FilterType[] filterTypes = {
				FilterType.MOBILE_DEVICE_MODEL,
				FilterType.MOBILE_DEVICE_CATERGORY
		};
		template.setAvailableFilterTypes(filterTypes);

		template.setAvailSubViewsAlwaysRelevant(true);

		// This list uses the same total, downlink, uplink order as the views above and defaults to
		// the total.
		final StatisticType[] sortingCriterias = {
				StatisticType.MOBILE_TOTAL_VOLUME, 
				StatisticType.MOBILE_DOWNLINK_VOLUME, 
				StatisticType.MOBILE_UPLINK_VOLUME	
		};
		template.setAvailableSortingCriterias(sortingCriterias);
		template.setDefaultSortingCriteria(StatisticType.MOBILE_TOTAL_VOLUME);

		template.setSubjectConf(true);
		template.setScopeConf(true);
		template.setAnyConf(true);

		return template;
	}


	/**
	 * Unlike the other builders, this one fixes its own template name instead of taking one, so
	 * every call yields the Most_Active_Domain template.
	 */
	private GraphTemplate getMostActiveDomainTemplate() throws MonClientException {
		final GraphTemplate template = new GraphTemplate();
		final GraphTemplateName graphTemplateName = GraphTemplateName.Most_Active_Domain;
		template.setAllNamesByTemplateName(graphTemplateName);

		template.setGraphSubjectType(SubjectType.DOMAIN);
		template.setPeriodGraph(true);
		template.setContGraph(false);

		final int viewsNum = 3;
		// The all-others flag is resolved for PERIOD mode, which matches setPeriodGraph(true)
		// above; if the structure mode changes, this argument must change with it.
		final Boolean isAllOthers = getIsAllOthersCleverVal(graphTemplateName, GraphStructureMode.PERIOD);
		// A null result leaves the template's own default for request-all-others untouched instead
		// of forcing false.
		if(isAllOthers != null) {
			template.setRequestAllOthers(isAllOthers);
		}

		final GraphSubViewDef[] subViews = new GraphSubViewDef[viewsNum];

		subViews[0] = new GraphSubViewDef();
		subViews[0].setViewName("totalBandwidthView");
		subViews[0].setViewTitle(MonLabels.TOTAL_BANDWIDTH_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes0 = new UserInfoDef[1];
		UserInfoDef totalBoundInfoDef = new UserInfoDef("Total Bandwidth", "bytes");
		userInfoTypes0[0] = totalBoundInfoDef;
		subViews[0].setUserInfoDefs(userInfoTypes0);
		subViews[0].setModelsType("current", graphTemplateName.getName());

		subViews[1] = new GraphSubViewDef();
		subViews[1].setViewName("inBandwidthView");
		subViews[1].setViewTitle(MonLabels.IN_BANDWIDTH_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes = new UserInfoDef[1];
		final UserInfoDef InBoundInfoDef = new UserInfoDef("In Bandwidth", "bytes");
		userInfoTypes[0] = InBoundInfoDef;
		subViews[1].setUserInfoDefs(userInfoTypes);
		subViews[1].setModelsType("current", graphTemplateName.getName());

		subViews[2] = new GraphSubViewDef();
		subViews[2].setViewName("outBandwidthView");
		subViews[2].setViewTitle(MonLabels.OUT_BANDWIDTH_VIEW_TITLE);
		final UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
		final UserInfoDef outBoundInfoDef = new UserInfoDef("Out Bandwidth", "bytes");
		userInfoTypes1[0] = outBoundInfoDef;
		subViews[2].setUserInfoDefs(userInfoTypes1);
		subViews[2].setModelsType("current", graphTemplateName.getName());

		template.setAvailableSubViewsDefs(subViews);
		template.setDefaultSubViewName("totalBandwidthView");

		// The bandwidth criteria match the three bandwidth views in order. The default,
		// TOTAL_BANDWIDTH, is paired with the default view "totalBandwidthView".
		final StatisticType[] sortingCriterias = {
				StatisticType.TOTAL_BANDWIDTH, 
				StatisticType.BANDWIDTH_IN, 
				StatisticType.BANDWIDTH_OUT	
		};
		template.setAvailableSortingCriterias(sortingCriterias);
		template.setDefaultSortingCriteria(StatisticType.TOTAL_BANDWIDTH);

		// This is the only template here with scope configuration turned off; subject and any
		// configuration stay on.
		template.setSubjectConf(true);
		template.setScopeConf(false);
		template.setAnyConf(true);

		return template;
	}

	
	
	public boolean isOrthoginalQosActivatedInNX(){
		// Read from the data controller on every call, so the result follows the controller's
		// current multi-policy support rather than anything held in this object.
		return Controller.getInstance().getDataController().getIsMultiPolicySupported();
	}
	
	public int getBandKiloValue(){
		return bandKiloValue;
	}


	public boolean getIsSubscriberSessionParamsSupport() {
		// Always true here, whatever the connected system reports.
		return true;
	}

	public static boolean isSubscribersTest() {
		// Always false; static, so it can be checked without an instance.
		return false;
	}

}
