package com.brivilio.nms.client.ui.mon.factory.open;

import com.brivilio.nms.admin.enumeration.KeyPropStatus;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphStructureMode;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphSubViewDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.netawr.client.NetAwarenessHelper;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;

public class MonGraphsTmplts {
    /**
     * Starts at -1 and is only read through getSubsListLength.
     */
    private int subsListLength = -1;
    private boolean isStandAlone = false;
    private boolean isCompoundReportEnabled = true;
    private boolean isFirstLayerOnly = false;
    /**
     * Package-visible, unlike the other flags. It stays false until setCellAwarenessFlagAsChanged
     * and then setCellAwareness have both run, and code in this package can read or overwrite it
     * without that refresh.
     */
    boolean isCellAwarenes = false;
    private boolean isCellAwarenessHasChanged = false;
    /**
     * Starts at -1 and is only read through getMaxDaysForConversGraphs.
     */
    private int maxDaysForConversGraphs = -1;

    /**
     * Recomputed from the server license on every call, with nothing cached. True only when a
     * license adapter exists, at least one of the four attribute types is active, and the instance
     * is not stand-alone.
     */
    public boolean isSubscribers() {
        boolean isSubscribers = false;
        try {
            LicenseAdapter la = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
            boolean tempBol = false;
            // A null adapter counts as no license, giving false without an exception.
            if (la != null && (
                    la.isActive(NMSAttrTypes.TieredServices.getTypeId())
                            || la.isActive(NMSAttrTypes.TieredServicesGx.getTypeId())
                                || la.isActive(NMSAttrTypes.VolumeReporting.getTypeId())
                                    || la.isActive(NMSAttrTypes.subscriberMonitoring.getTypeId()))) {

                tempBol = true;
            }

            // This round trip through KeyPropStatus always yields the same value as tempBol.
            KeyPropStatus status = tempBol ? KeyPropStatus.supported:KeyPropStatus.notSupported;

            boolean subskeyVal = (status == KeyPropStatus.supported);
            isSubscribers = subskeyVal;
            // Stand-alone mode overrides the license, so an active subscriber attribute still
            // gives false.
            if (isStandAlone) {
                isSubscribers = false;
            }
        }catch (Throwable e){
            LogUtils.error(getClass(), "problem in setting isSubscriber param; going to set it hard-code." , e);
            isSubscribers =  false;
        }
        return isSubscribers;
    }

    /**
     * Returns the cached value only. It never queries, so it reflects the last setCellAwareness
     * refresh, or false if none has happened.
     */
    public boolean isCellAwarenes(){

        return  isCellAwarenes;

    }

    /**
     * Only marks the value as stale. The query happens on the next setCellAwareness call, not
     * here.
     */
    public void setCellAwarenessFlagAsChanged(){

        try {
            isCellAwarenessHasChanged = true;
        } catch (Throwable t) {
            LogUtils.error(getClass(),"in setCellAwarenessFlagAsChanged; Error when trying to set flag, because " + t.getMessage());
        }

    }

    /**
     * Queries the network-awareness state only when setCellAwarenessFlagAsChanged has been called
     * since the last query, so repeated calls cost nothing until the flag is raised again.
     */
    public void setCellAwareness(){

        if(isCellAwarenessHasChanged) {

            // The flag is cleared before the query, so a failing query is not retried on the next
            // call. The value stays false until the flag is raised again.
            isCellAwarenessHasChanged = false;
            // The value is reset before the query, so nothing from the previous query can survive
            // a failure inside initCellAwarenes.
            isCellAwarenes = false;

            initCellAwarenes();
        }
    }

    /**
     * Builds a new helper on every refresh. Any Throwable, including Errors, is logged and leaves
     * the value false.
     */
    private void initCellAwarenes(){
        try {
            NetAwarenessHelper helper = new NetAwarenessHelper();
            isCellAwarenes = helper.isNetAwareness();

        }catch (Throwable e){
            LogUtils.error(getClass(), "problem in setting isCellAwarenes param; going to set it hard-code." , e);

            isCellAwarenes = false;
        }

    }

    public int getSubsListLength() {
        return subsListLength;
    }

    public boolean isStandAlone() {
        return isStandAlone;
    }

    public boolean isCompoundReportEnabled() {
        return isCompoundReportEnabled;
    }

    /**
     * Period (ranked) graph of integrated services with four views. Period templates use the
     * "current" model type, while the continuous templates in this class use "cont".
     */
    private GraphTemplate getMostActiveIntegratedServicesTemplate()
            throws MonClientException {

        GraphTemplate template = new GraphTemplate();
        GraphTemplateName graphTemplateName = GraphTemplateName.Most_Active_Integrated_Services;
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setGraphSubjectType(SubjectType.INTEGRATED_SRV);
        template.setPeriodGraph(true);
        template.setContGraph(false);

        // A null result leaves the template's own all-others default untouched, and only a
        // definite answer overrides it.
        Boolean isAllOthers = getIsAllOthersCleverVal(graphTemplateName,GraphStructureMode.PERIOD);
        if (isAllOthers != null) {
            template.setRequestAllOthers(isAllOthers);
        }

        // Must equal the number of views filled below, indices 0 to 3. A larger value would leave
        // null entries in the array handed to the template.
        int viewsNum = 4;

        GraphSubViewDef[] subViews = new GraphSubViewDef[viewsNum];

        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("totalBandwidthView");
        subViews[0].setViewTitle(MonLabels.TOTAL_BANDWIDTH_VIEW_TITLE);

        UserInfoDef[] userInfoTypes0 = new UserInfoDef[1];
        UserInfoDef totalBoundInfoDef = new UserInfoDef("Total Bandwidth", "bytes");
        userInfoTypes0[0] = totalBoundInfoDef;
        subViews[0].setUserInfoDefs(userInfoTypes0);
        // The model type is keyed by the template name, so every view of one template shares that
        // name.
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

        template.setAvailableSubViewsDefs(subViews);
        // Must match one of the view names set above, or no default view exists.
        template.setDefaultSubViewName("totalBandwidthView");

        // Listed in the same order as the four views. TOTAL_BANDWIDTH is the default here and
        // matches the default view totalBandwidthView.
        StatisticType[] sortingCriterias ={StatisticType.TOTAL_BANDWIDTH,
                StatisticType.BANDWIDTH_IN,
                        StatisticType.BANDWIDTH_OUT,
                            StatisticType.LIVE_CONNECTIONS};

        template.setAvailableSortingCriterias(sortingCriterias);
        template.setDefaultSortingCriteria(StatisticType.TOTAL_BANDWIDTH);
        template.setSubjectConf(true);
        template.setScopeConf(false);
        template.setAnyConf(true);

        return template;
    }

    /**
     * Continuous graph with the same four views as the most-active template, for whatever subject
     * type the caller passes. Unlike the period template, it sets no sorting criteria and no
     * all-others value.
     */
    private GraphTemplate getGeneralDistributionTemplateForIntegratedServices(GraphTemplateName graphTemplateName,
                                                                              SubjectType graphSubjectType)
            throws MonClientException {

        GraphTemplate template = new GraphTemplate();
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setGraphSubjectType(graphSubjectType);
        template.setPeriodGraph(false);
        template.setContGraph(true);

        // The views are created first and given their user info afterwards, so the index order 0
        // total, 1 in, 2 out, 3 live must be kept in both places.
        GraphSubViewDef[] subViews = new GraphSubViewDef[4];

        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("totalBandwidthView");
        subViews[0].setViewTitle(MonLabels.TOTAL_BANDWIDTH_VIEW_TITLE);

        subViews[1] = new GraphSubViewDef();
        subViews[1].setViewName("inBandwidthView");
        subViews[1].setViewTitle(MonLabels.IN_BANDWIDTH_VIEW_TITLE);

        subViews[2] = new GraphSubViewDef();
        subViews[2].setViewName("outBandwidthView");
        subViews[2].setViewTitle(MonLabels.OUT_BANDWIDTH_VIEW_TITLE);

        subViews[3] = new GraphSubViewDef();
        subViews[3].setViewName("liveConnsView");
        subViews[3].setViewTitle(MonLabels.LIVE_CONNS_VIEW_TITLE);

        UserInfoDef[] totalBandTypes = new UserInfoDef[1];
        UserInfoDef totalBoundInfoDef = new UserInfoDef("Total Bandwidth", "bytes");
        totalBandTypes[0] = totalBoundInfoDef;
        subViews[0].setUserInfoDefs(totalBandTypes);
        subViews[0].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] inBandTypes = new UserInfoDef[1];
        UserInfoDef InBoundInfoDef = new UserInfoDef("In Bandwidth", "bytes");
        inBandTypes[0] = InBoundInfoDef;
        subViews[1].setUserInfoDefs(inBandTypes);
        subViews[1].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] outBandTypes = new UserInfoDef[1];
        UserInfoDef outBoundInfoDef = new UserInfoDef("Out Bandwidth", "bytes");
        outBandTypes[0] = outBoundInfoDef;
        subViews[2].setUserInfoDefs(outBandTypes);
        subViews[2].setModelsType("cont", graphTemplateName.getName());


        UserInfoDef[] liveConnTypes = new UserInfoDef[1];
        UserInfoDef connectionsInfoDef = new UserInfoDef("Live Connections", "number");
        liveConnTypes[0] = connectionsInfoDef;
        subViews[3].setUserInfoDefs(liveConnTypes);
        subViews[3].setModelsType("cont", graphTemplateName.getName());

        template.setAvailableSubViewsDefs(subViews);
        template.setDefaultSubViewName("totalBandwidthView");
        template.setSubjectConf(true);
        template.setScopeConf(false);
        template.setAnyConf(true);

        return template;
    }

    /**
     * The subject type is fixed to asymmetric conversations whatever name is passed, and the name
     * only supplies the titles and model keys. Scope configuration is left at the template's
     * default.
     */
    private GraphTemplate getAsymmetryDistributionTemplate(
            GraphTemplateName graphTemplateName) throws MonClientException {

        GraphTemplate template = new GraphTemplate();
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setGraphSubjectType(SubjectType.ASYMMETRIC_CONVERSATION);
        template.setPeriodGraph(false);
        template.setContGraph(true);

        GraphSubViewDef[] subViews = new GraphSubViewDef[3];

        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("asyInBandwidthView");
        subViews[0].setViewTitle(MonLabels.ASY_IN_BANDWIDTH_VIEW_TITLE);

        subViews[1] = new GraphSubViewDef();
        subViews[1].setViewName("asyOutBandwidthView");
        subViews[1].setViewTitle(MonLabels.ASY_OUT_BANDWIDTH_VIEW_TITLE);

        subViews[2] = new GraphSubViewDef();
        subViews[2].setViewName("asySessionsView");
        subViews[2].setViewTitle(MonLabels.ASY_SESSIONS_VIEW_TITLE);


        UserInfoDef[] inBandTypes = new UserInfoDef[1];
        UserInfoDef inBoundInfoDef = new UserInfoDef("Asy In Bandwidth", "bytes");
        inBandTypes[0] = inBoundInfoDef;
        subViews[0].setUserInfoDefs(inBandTypes);
        subViews[0].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] outBandTypes = new UserInfoDef[1];
        UserInfoDef outBoundInfoDef = new UserInfoDef("Asy Out Bandwidth", "bytes");
        outBandTypes[0] = outBoundInfoDef;
        subViews[1].setUserInfoDefs(outBandTypes);
        subViews[1].setModelsType("cont", graphTemplateName.getName());


        UserInfoDef[] sessionsTypes = new UserInfoDef[1];
        UserInfoDef sessionsInfoDef = new UserInfoDef("Asy Sessions", "number");
        sessionsTypes[0] = sessionsInfoDef;
        subViews[2].setUserInfoDefs(sessionsTypes);
        subViews[2].setModelsType("cont", graphTemplateName.getName());

        template.setAvailableSubViewsDefs(subViews);
        // Must match the first view's name above.
        template.setDefaultSubViewName("asyInBandwidthView");
        template.setSubjectConf(true);
        template.setAnyConf(false);

        return template;
    }

    /**
     * No subject type is set and subject configuration is off. Instead, the graph is narrowed only
     * by the protocol and service-plan filters listed below.
     */
    private GraphTemplate getVoipMinutesOfUseTemplate(
            GraphTemplateName graphTemplateName) throws MonClientException {

        GraphTemplate template = new GraphTemplate();
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setPeriodGraph(false);
        template.setContGraph(true);

        GraphSubViewDef[] subViews = new GraphSubViewDef[1];

        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("totalCallsVoipMinutesOfUse");
        subViews[0].setViewTitle(MonLabels.TOTAL_CALLS_VOIP_MINUTES_OF_USE_VIEW_TITLE);

        UserInfoDef[] totalCallsVoipMinutes = new UserInfoDef[1];
        UserInfoDef totalCalls = new UserInfoDef("Total Calls VOIP Minutes of Use", "number");
        totalCallsVoipMinutes[0] = totalCalls;
        subViews[0].setUserInfoDefs(totalCallsVoipMinutes);
        subViews[0].setModelsType("cont", graphTemplateName.getName());

        template.setAvailableSubViewsDefs(subViews);
        template.setDefaultSubViewName("totalCallsVoipMinutesOfUse");

        FilterType[] filterTypes = {FilterType.PROTOCOL, FilterType.SERVICE_PLAN};
        template.setAvailableFilterTypes(filterTypes);
        template.setSubjectConf(false);
        template.setAnyConf(true);

        return template;
    }

    /**
     * Continuous graph with two per-second rate views. No subject type, subject configuration or
     * scope configuration is set, so those keep the template's defaults.
     */
    private GraphTemplate getWebSafeTrafficTemplate(
            GraphTemplateName graphTemplateName) throws MonClientException {


        GraphTemplate template = new GraphTemplate();
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setPeriodGraph(false);
        template.setContGraph(true);


        GraphSubViewDef[] subViews = new GraphSubViewDef[2];

        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("websafeInspectedRequestsView");
        subViews[0].setViewTitle(MonLabels.WEBSAFE_INSPECTED_REQUESTS_VIEW_TITLE);

        subViews[1] = new GraphSubViewDef();
        subViews[1].setViewName("websafeDroppedRequestsView");
        subViews[1].setViewTitle(MonLabels.WEBSAFE_DROPPED_REQUESTS_VIEW_TITLE);


        UserInfoDef[] inspectedRequestsTypes = new UserInfoDef[1];
        UserInfoDef inspectedInfoDef = new UserInfoDef("WebSafe Inspected Requests", "number/sec");
        inspectedRequestsTypes[0] = inspectedInfoDef;
        subViews[0].setUserInfoDefs(inspectedRequestsTypes);
        subViews[0].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] droppedRequestsTypes = new UserInfoDef[1];
        UserInfoDef droppedInfoDef = new UserInfoDef("WebSafe Dropped Requests", "number/sec");
        droppedRequestsTypes[0] = droppedInfoDef;
        subViews[1].setUserInfoDefs(droppedRequestsTypes);
        subViews[1].setModelsType("cont", graphTemplateName.getName());


        template.setAvailableSubViewsDefs(subViews);
        template.setDefaultSubViewName("websafeInspectedRequestsView");
        template.setAnyConf(false);

        return template;
    }

    /**
     * Period graph of domain names with seven views. All seven have a sorting criterion, and the
     * default for both the view and the sort is total bandwidth.
     */
    private GraphTemplate getMostActiveDomainNamesTemplate()
            throws MonClientException {

        GraphTemplate template = new GraphTemplate();
        GraphTemplateName graphTemplateName = GraphTemplateName.Most_Active_Domain_Names;
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setGraphSubjectType(SubjectType.DOMAIN_NAME);
        template.setPeriodGraph(true);
        template.setContGraph(false);

        // A null result leaves the template's own all-others default untouched.
        Boolean isAllOthers = getIsAllOthersCleverVal(graphTemplateName,GraphStructureMode.PERIOD);
        if (isAllOthers != null) {
            template.setRequestAllOthers(isAllOthers);
        }

        // Must equal the number of views filled below, indices 0 to 6. Adding a view without
        // raising it throws ArrayIndexOutOfBoundsException, and lowering it does the same.
        int viewsNum = 7;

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
        subViews[3].setViewName("newConnsView");
        subViews[3].setViewTitle(MonLabels.NEW_CONNS_VIEW_TITLE);

        UserInfoDef[] userInfoTypes3 = new UserInfoDef[1];
        // A rate in connections per second, unlike the "Live Connections" count used by the
        // integrated-services templates.
        UserInfoDef newConnInfoDef = new UserInfoDef("New Connections", "conn/sec");
        userInfoTypes3[0] = newConnInfoDef;
        subViews[3].setUserInfoDefs(userInfoTypes3);
        subViews[3].setModelsType("current", graphTemplateName.getName());

		subViews[4] = new GraphSubViewDef();
		subViews[4].setViewName("packetsInView");
		subViews[4].setViewTitle(MonLabels.PACKETS_IN_VIEW_TITLE);
		
		UserInfoDef[] userInfoTypes5 = new UserInfoDef[1];
		// Packets per second, with one view per direction.
		UserInfoDef inPacketsInfoDef = new UserInfoDef("Packets In", "PPS");
		userInfoTypes5[0] = inPacketsInfoDef;
		subViews[4].setUserInfoDefs(userInfoTypes5);
		subViews[4].setModelsType("current", graphTemplateName.getName());

		subViews[5] = new GraphSubViewDef();
		subViews[5].setViewName("packetsOutView");
		subViews[5].setViewTitle(MonLabels.PACKETS_OUT_VIEW_TITLE);
		
		UserInfoDef[] userInfoTypes6 = new UserInfoDef[1];
		UserInfoDef outPacketsInfoDef = new UserInfoDef("Packets Out", "PPS");
		userInfoTypes6[0] = outPacketsInfoDef;
		subViews[5].setUserInfoDefs(userInfoTypes6);
		subViews[5].setModelsType("current", graphTemplateName.getName());

        subViews[6] = new GraphSubViewDef();
        subViews[6].setViewName("numberOfSubscribersView");
        subViews[6].setViewTitle(MonLabels.NUMBER_OF_SUBSCRIBERS_VIEW_TITLE);

        UserInfoDef[] userInfoTypes8 = new UserInfoDef[1];
        UserInfoDef numOfSubscribersInfoDef = new UserInfoDef("Number of Subscribers", "number");
        userInfoTypes8[0] = numOfSubscribersInfoDef;
        subViews[6].setUserInfoDefs(userInfoTypes8);
        subViews[6].setModelsType("current", graphTemplateName.getName());

        template.setAvailableSubViewsDefs(subViews);
        template.setDefaultSubViewName("totalBandwidthView");

        // This list is not in the same order as the view array. Subscribers is fifth here but view
        // 6, and packets in/out are sixth and seventh here but views 4 and 5. Do not pair criteria
        // with views by index.
        StatisticType[] sortingCriterias = {StatisticType.TOTAL_BANDWIDTH,
                StatisticType.BANDWIDTH_IN,
                StatisticType.BANDWIDTH_OUT,
                StatisticType.NEW_CONNECTIONS,
                StatisticType.NUMBER_OF_SUBSCRIBERS,
				StatisticType.PACKETS_IN,
				StatisticType.PACKETS_OUT};

        template.setAvailableSortingCriterias(sortingCriterias);
        template.setDefaultSortingCriteria(StatisticType.TOTAL_BANDWIDTH);
        template.setSubjectConf(true);
        template.setScopeConf(false);
        template.setAnyConf(true);

        return template;
    }

    public boolean isFirstLayerOnly() {
        return isFirstLayerOnly;
    }

    public int getMaxDaysForConversGraphs() {
        return maxDaysForConversGraphs;
    }
}
