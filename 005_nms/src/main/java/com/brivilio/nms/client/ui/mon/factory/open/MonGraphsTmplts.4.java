package com.brivilio.nms.client.ui.mon.factory.open;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphSubViewDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.monitor.common.StatisticType;
import com.brivilio.nms.monitor.common.SubjectType;

/**
 * Builds the GraphTemplate definitions for the monitoring graphs: each method fills a fresh
 * template with its subviews, their infos and model types, and its defaults.
 */
public class MonGraphsTmplts {

    /**
     * Eight continuous, non-period subviews for bandwidth, packets and connections, with
     * totalBandwidthView as the default. No sorting criteria are set and any configuration is off.
     */
    private GraphTemplate getTemplateForStatistics(GraphTemplateName graphTemplateName) throws MonClientException {
        GraphTemplate graphTemplate = new GraphTemplate();

        graphTemplate.setAllNamesByTemplateName(graphTemplateName);
        graphTemplate.setPeriodGraph(false);
        graphTemplate.setContGraph(true);

        // number of subviews = 8
        int maxNumberOfSubViews = 8;
        // The array length has to equal the number of subviews filled in below; a larger array
        // leaves null slots, and a smaller one throws ArrayIndexOutOfBoundsException.
        GraphSubViewDef[] taskSubviewDefs = new GraphSubViewDef[maxNumberOfSubViews];
        taskSubviewDefs[0] = new GraphSubViewDef();
        taskSubviewDefs[0].setViewName("totalBandwidthView");
        taskSubviewDefs[0].setViewTitle(MonLabels.TOTAL_BANDWIDTH_VIEW_TITLE);
        taskSubviewDefs[1] = new GraphSubViewDef();
        taskSubviewDefs[1].setViewName("inBandwidthView");
        taskSubviewDefs[1].setViewTitle(MonLabels.IN_BANDWIDTH_VIEW_TITLE);
        taskSubviewDefs[2] = new GraphSubViewDef();
        taskSubviewDefs[2].setViewName("outBandwidthView");
        taskSubviewDefs[2].setViewTitle(MonLabels.OUT_BANDWIDTH_VIEW_TITLE);
        taskSubviewDefs[3] = new GraphSubViewDef();
        taskSubviewDefs[3].setViewName("packetsInView");
        taskSubviewDefs[3].setViewTitle(MonLabels.PACKETS_IN_VIEW_TITLE);
        taskSubviewDefs[4] = new GraphSubViewDef();
        taskSubviewDefs[4].setViewName("packetsOutView");
        taskSubviewDefs[4].setViewTitle(MonLabels.PACKETS_OUT_VIEW_TITLE);
        taskSubviewDefs[5] = new GraphSubViewDef();
        taskSubviewDefs[5].setViewName("liveConnsView");
        taskSubviewDefs[5].setViewTitle(MonLabels.LIVE_CONNS_VIEW_TITLE);
        taskSubviewDefs[6] = new GraphSubViewDef();
        taskSubviewDefs[6].setViewName("newConnsView");
        taskSubviewDefs[6].setViewTitle(MonLabels.NEW_CONNS_VIEW_TITLE);
        taskSubviewDefs[7] = new GraphSubViewDef();
        taskSubviewDefs[7].setViewName("droppedConnsView");
        taskSubviewDefs[7].setViewTitle(MonLabels.DROPPED_CONNS_VIEW_TITLE);

        // the total view shows total, in and out bandwidth together
        UserInfoDef[] totalInfosBnd = new UserInfoDef[3];
        UserInfoDef infoTotalBW = new UserInfoDef("Total Bandwidth", "bytes");
        UserInfoDef infoBWIn = new UserInfoDef("In Bandwidth", "bytes");
        UserInfoDef infoBWOut = new UserInfoDef("Out Bandwidth", "bytes");
        totalInfosBnd[0] = infoTotalBW;
        totalInfosBnd[1] = infoBWIn;
        totalInfosBnd[2] = infoBWOut;

        taskSubviewDefs[0].setUserInfoDefs(totalInfosBnd);
        // Only this subview is built on multiple models, so its three infos plot together on one
        // graph; every other subview here uses a single continuous model.
        taskSubviewDefs[0].setModelsType("multiple models", graphTemplateName.getName());

        UserInfoDef[] infoInBnd = new UserInfoDef[1];
        // This is the same infoBWIn object held by the total view, so any later change to it shows
        // up in both subviews.
        infoInBnd[0] = infoBWIn;
        taskSubviewDefs[1].setUserInfoDefs(infoInBnd);
        taskSubviewDefs[1].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoOutBnd = new UserInfoDef[1];
        // This is the same infoBWOut object held by the total view, shared in the same way.
        infoOutBnd[0] = infoBWOut;
        taskSubviewDefs[2].setUserInfoDefs(infoOutBnd);
        taskSubviewDefs[2].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoInPacketsLedger = new UserInfoDef[1];
        UserInfoDef infoPacketsInLedger = new UserInfoDef("Packets In", "PPS");
        infoInPacketsLedger[0] = infoPacketsInLedger;
        taskSubviewDefs[3].setUserInfoDefs(infoInPacketsLedger);
        taskSubviewDefs[3].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoOutPacketsLedger = new UserInfoDef[1];
        UserInfoDef infoPacketsOutLedger = new UserInfoDef("Packets Out", "PPS");
        infoOutPacketsLedger[0] = infoPacketsOutLedger;
        taskSubviewDefs[4].setUserInfoDefs(infoOutPacketsLedger);
        taskSubviewDefs[4].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoInLiveConnsLedger = new UserInfoDef[1];
        UserInfoDef infoLiveConnsLedger = new UserInfoDef("Live Connections", "number");
        infoInLiveConnsLedger[0] = infoLiveConnsLedger;
        taskSubviewDefs[5].setUserInfoDefs(infoInLiveConnsLedger);
        taskSubviewDefs[5].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoInNewConnsLedger = new UserInfoDef[1];
        UserInfoDef infoNewConnsLedger = new UserInfoDef("New Connections", "conn/sec");
        infoInNewConnsLedger[0] = infoNewConnsLedger;
        taskSubviewDefs[6].setUserInfoDefs(infoInNewConnsLedger);
        taskSubviewDefs[6].setModelsType("cont", graphTemplateName.getName());


        UserInfoDef[] infoInDroppedConnsLedger = new UserInfoDef[1];
        UserInfoDef infoDroppedConnsLedger = new UserInfoDef("Dropped Connections", "number");
        infoInDroppedConnsLedger[0] = infoDroppedConnsLedger;
        taskSubviewDefs[7].setUserInfoDefs(infoInDroppedConnsLedger);
        taskSubviewDefs[7].setModelsType("cont", graphTemplateName.getName());

        graphTemplate.setAvailableSubViewsDefs(taskSubviewDefs);
        // This name has to equal the view name of one of the subviews above, here subview 0.
        graphTemplate.setDefaultSubViewName("totalBandwidthView");

        graphTemplate.setAnyConf(false);

        return graphTemplate;
    }


    /**
     * Has the same eight subviews as the statistics template, but each has its own single info. It
     * adds sorting criteria, with total bandwidth as the default.
     */
    private GraphTemplate getBasicDistributionTemplate(GraphTemplateName graphTemplateName) throws MonClientException {
        GraphTemplate graphTemplate = new GraphTemplate();

        graphTemplate.setAllNamesByTemplateName(graphTemplateName);
        graphTemplate.setPeriodGraph(false);
        graphTemplate.setContGraph(true);

        // number of subviews = 8
        int maxNumberOfSubViews = 8;
        GraphSubViewDef[] taskSubviewDefs = new GraphSubViewDef[maxNumberOfSubViews];
        taskSubviewDefs[0] = new GraphSubViewDef();
        taskSubviewDefs[0].setViewName("totalBandwidthView");
        taskSubviewDefs[0].setViewTitle(MonLabels.TOTAL_BANDWIDTH_VIEW_TITLE);
        taskSubviewDefs[1] = new GraphSubViewDef();
        taskSubviewDefs[1].setViewName("inBandwidthView");
        taskSubviewDefs[1].setViewTitle(MonLabels.IN_BANDWIDTH_VIEW_TITLE);
        taskSubviewDefs[2] = new GraphSubViewDef();
        taskSubviewDefs[2].setViewName("outBandwidthView");
        taskSubviewDefs[2].setViewTitle(MonLabels.OUT_BANDWIDTH_VIEW_TITLE);
        taskSubviewDefs[3] = new GraphSubViewDef();
        taskSubviewDefs[3].setViewName("packetsInView");
        taskSubviewDefs[3].setViewTitle(MonLabels.PACKETS_IN_VIEW_TITLE);
        taskSubviewDefs[4] = new GraphSubViewDef();
        taskSubviewDefs[4].setViewName("packetsOutView");
        taskSubviewDefs[4].setViewTitle(MonLabels.PACKETS_OUT_VIEW_TITLE);
        taskSubviewDefs[5] = new GraphSubViewDef();
        taskSubviewDefs[5].setViewName("liveConnsView");
        taskSubviewDefs[5].setViewTitle(MonLabels.LIVE_CONNS_VIEW_TITLE);
        taskSubviewDefs[6] = new GraphSubViewDef();
        taskSubviewDefs[6].setViewName("newConnsView");
        taskSubviewDefs[6].setViewTitle(MonLabels.NEW_CONNS_VIEW_TITLE);
        taskSubviewDefs[7] = new GraphSubViewDef();
        taskSubviewDefs[7].setViewName("droppedConnsView");
        taskSubviewDefs[7].setViewTitle(MonLabels.DROPPED_CONNS_VIEW_TITLE);

        // Unlike the statistics template, the total view here holds one info on a "cont" model, so
        // in and out bandwidth each get their own objects and no info is shared between subviews.
        UserInfoDef[] totalInfosBnd = new UserInfoDef[1];
        UserInfoDef infoTotalBW = new UserInfoDef("Total Bandwidth", "bytes");
        totalInfosBnd[0] = infoTotalBW;

        taskSubviewDefs[0].setUserInfoDefs(totalInfosBnd);
        // The total view in this template is "cont", not "multiple models", because it holds only
        // one info.
        taskSubviewDefs[0].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoInBnd = new UserInfoDef[1];
        UserInfoDef infoBWIn = new UserInfoDef("In Bandwidth", "bytes");
        infoInBnd[0] = infoBWIn;
        taskSubviewDefs[1].setUserInfoDefs(infoInBnd);
        taskSubviewDefs[1].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoOutBnd = new UserInfoDef[1];
        UserInfoDef infoBWOut = new UserInfoDef("Out Bandwidth", "bytes");
        infoOutBnd[0] = infoBWOut;
        taskSubviewDefs[2].setUserInfoDefs(infoOutBnd);
        taskSubviewDefs[2].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoInPacketsLedger = new UserInfoDef[1];
        UserInfoDef infoPacketsInLedger = new UserInfoDef("Packets In", "PPS");
        infoInPacketsLedger[0] = infoPacketsInLedger;
        taskSubviewDefs[3].setUserInfoDefs(infoInPacketsLedger);
        taskSubviewDefs[3].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoOutPacketsLedger = new UserInfoDef[1];
        UserInfoDef infoPacketsOutLedger = new UserInfoDef("Packets Out", "PPS");
        infoOutPacketsLedger[0] = infoPacketsOutLedger;
        taskSubviewDefs[4].setUserInfoDefs(infoOutPacketsLedger);
        taskSubviewDefs[4].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoInLiveConnsLedger = new UserInfoDef[1];
        UserInfoDef infoLiveConnsLedger = new UserInfoDef("Live Connections", "number");
        infoInLiveConnsLedger[0] = infoLiveConnsLedger;
        taskSubviewDefs[5].setUserInfoDefs(infoInLiveConnsLedger);
        taskSubviewDefs[5].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoInNewConnsLedger = new UserInfoDef[1];
        UserInfoDef infoNewConnsLedger = new UserInfoDef("New Connections", "conn/sec");
        infoInNewConnsLedger[0] = infoNewConnsLedger;
        taskSubviewDefs[6].setUserInfoDefs(infoInNewConnsLedger);
        taskSubviewDefs[6].setModelsType("cont", graphTemplateName.getName());


        UserInfoDef[] infoInDroppedConnsLedger = new UserInfoDef[1];
        UserInfoDef infoDroppedConnsLedger = new UserInfoDef("Dropped Connections", "number");
        infoInDroppedConnsLedger[0] = infoDroppedConnsLedger;
        taskSubviewDefs[7].setUserInfoDefs(infoInDroppedConnsLedger);
        taskSubviewDefs[7].setModelsType("cont", graphTemplateName.getName());

        graphTemplate.setAvailableSubViewsDefs(taskSubviewDefs);
        graphTemplate.setDefaultSubViewName("totalBandwidthView");

        // The order here runs connections before packets, unlike the subview order; it is the
        // order of the sorting criteria, not of the views.
        StatisticType[] sortingCriterias = {StatisticType.TOTAL_BANDWIDTH, StatisticType.BANDWIDTH_IN, StatisticType.BANDWIDTH_OUT,
                                            StatisticType.LIVE_CONNECTIONS, StatisticType.NEW_CONNECTIONS, StatisticType.DROPPED_CONNECTIONS,
                                            StatisticType.PACKETS_IN, StatisticType.PACKETS_OUT};
        graphTemplate.setAvailableSortingCriterias(sortingCriterias);
        // The default criterion is total bandwidth, to match the default subview,
        // totalBandwidthView.
        graphTemplate.setDefaultSortingCriteria(StatisticType.TOTAL_BANDWIDTH);


        graphTemplate.setAnyConf(false);

        return graphTemplate;
    }


    /**
     * A single continuous subview that counts hosts. countType chooses its view name, title and
     * info label. The subject type comes from the caller, and subject and any configuration are
     * on.
     */
    private GraphTemplate getGeneralPopDistributionTemplateTest(GraphTemplateName graphTemplateName, SubjectType graphSubjectType, StatisticType countType) throws MonClientException {
        // These defaults apply for every countType value except the two checked below.
        String viewName = "hostCount";
        String viewTitle = MonLabels.USERS_COUNT_VIEW_TITLE;
        String userInfodefStr = "Users Count";
        // the count type's value selects internal users or subscribers instead of all users
        if (countType.getValue() == 10) {
            // countType must be non-null; getValue() on null throws a NullPointerException before
            // any template is built.
            viewName = "internalHostCount";
            viewTitle = MonLabels.INT_USERS_COUNT_VIEW_TITLE;
            userInfodefStr =  "Internal Users Count";
        } else if (countType.getValue() == 17) {
            viewName = "subscriberCount";
            viewTitle = MonLabels.SUBSCRIBER_COUNT_VIEW_TITLE;
            userInfodefStr = "Instances Count";
        }

        GraphTemplate graphTemplate = new GraphTemplate();

        graphTemplate.setAllNamesByTemplateName(graphTemplateName);
        graphTemplate.setPeriodGraph(false);
        graphTemplate.setContGraph(true);

        // There is one subview, so the default subview name below has to be viewName.
        int maxNumberOfSubViews = 1;
        GraphSubViewDef[] taskSubviewDefs = new GraphSubViewDef[maxNumberOfSubViews];
        taskSubviewDefs[0] = new GraphSubViewDef();
        taskSubviewDefs[0].setViewName(viewName);
        taskSubviewDefs[0].setViewTitle(viewTitle);

        UserInfoDef[] infoInLiveConnsLedger = new UserInfoDef[1];
        // Only the info label changes with countType; the unit is always "number".
        UserInfoDef infoLiveConnsLedger = new UserInfoDef(userInfodefStr, "number");
        infoInLiveConnsLedger[0] = infoLiveConnsLedger;
        taskSubviewDefs[0].setUserInfoDefs(infoInLiveConnsLedger);
        taskSubviewDefs[0].setModelsType("cont", graphTemplateName.getName());

        graphTemplate.setAvailableSubViewsDefs(taskSubviewDefs);
        // The default subview name comes from the same variable as the only subview's name, so the
        // two always match whichever branch set it.
        graphTemplate.setDefaultSubViewName(viewName);

        // Unlike the statistics and basic distribution templates, this one sets a subject type and
        // turns on subject and any configuration.
        graphTemplate.setGraphSubjectType(graphSubjectType);
        graphTemplate.setSubjectConf(true);
        graphTemplate.setAnyConf(true);

        return graphTemplate;
    }


    /**
     * Six continuous subviews of average quota usage in percent and average quota volume in bytes.
     * The template name is fixed to Service_Plans and the subject type to SERVICE_PLAN.
     */
    private GraphTemplate getServicePlansTemplate() throws MonClientException {

        GraphTemplate graphTemplate = new GraphTemplate();

        // Every setModelsType call below uses this fixed name, so all six subviews are tied to
        // Service_Plans.
        GraphTemplateName graphTemplateName = GraphTemplateName.Service_Plans;
        graphTemplate.setAllNamesByTemplateName(graphTemplateName);
        graphTemplate.setPeriodGraph(false);
        graphTemplate.setContGraph(true);

        graphTemplate.setGraphSubjectType(SubjectType.SERVICE_PLAN);
        graphTemplate.setSubjectConf(true);
        graphTemplate.setAnyConf(true);

        graphTemplate.setSubjectConf(true);
        graphTemplate.setAnyConf(true);
        // The array length has to equal the six subviews filled in below, indices 0 to 5.
        int maxNumberOfSubViews = 6;
        GraphSubViewDef[] taskSubviewDefs = new GraphSubViewDef[maxNumberOfSubViews];
        taskSubviewDefs[0] = new GraphSubViewDef();
        taskSubviewDefs[0].setViewName("avgTotalPercentageQuotaUsageView");
        taskSubviewDefs[0].setViewTitle(MonLabels.AVG_TOTAL_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);
        taskSubviewDefs[1] = new GraphSubViewDef();
        taskSubviewDefs[1].setViewName("avgInPercentageQuotaUsageView");
        taskSubviewDefs[1].setViewTitle(MonLabels.AVG_IN_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);
        taskSubviewDefs[2] = new GraphSubViewDef();
        taskSubviewDefs[2].setViewName("avgOutPercentageQuotaUsageView");
        taskSubviewDefs[2].setViewTitle(MonLabels.AVG_OUT_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);
        taskSubviewDefs[3] = new GraphSubViewDef();
        taskSubviewDefs[3].setViewName("avgTotalQuotaVolumeView");
        taskSubviewDefs[3].setViewTitle(MonLabels.AVG_TOTAL_QUOTA_VOLUME_VIEW_TITLE);
        taskSubviewDefs[4] = new GraphSubViewDef();
        taskSubviewDefs[4].setViewName("avgInQuotaVolumeView");
        taskSubviewDefs[4].setViewTitle(MonLabels.AVG_IN_QUOTA_VOLUME_VIEW_TITLE);
        taskSubviewDefs[5] = new GraphSubViewDef();
        taskSubviewDefs[5].setViewName("avgOutQuotaVolumeView");
        taskSubviewDefs[5].setViewTitle(MonLabels.AVG_OUT_QUOTA_VOLUME_VIEW_TITLE);


        UserInfoDef[] totalInfosQuotaPercentage = new UserInfoDef[1];
        // The percentage views use "%" and the volume views use "bytes", so one info array is
        // never mixed across the two units.
        UserInfoDef infoTotalQuotaUsage = new UserInfoDef("Average Total Quota Usage", "%");
        totalInfosQuotaPercentage[0] = infoTotalQuotaUsage;

        taskSubviewDefs[0].setUserInfoDefs(totalInfosQuotaPercentage);
        taskSubviewDefs[0].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoInQuotaUsage = new UserInfoDef[1];
        UserInfoDef infoInQuotaUsageDef = new UserInfoDef("Average In Quota Usage", "%");
        infoInQuotaUsage[0] = infoInQuotaUsageDef;
        taskSubviewDefs[1].setUserInfoDefs(infoInQuotaUsage);
        taskSubviewDefs[1].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoOutQuotaUsage = new UserInfoDef[1];
        UserInfoDef infoOutQuotaUsageDef = new UserInfoDef("Average Out Quota Usage", "%");
        infoOutQuotaUsage[0] = infoOutQuotaUsageDef;
        taskSubviewDefs[2].setUserInfoDefs(infoOutQuotaUsage);
        taskSubviewDefs[2].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoTotalQuotaVolume = new UserInfoDef[1];
        UserInfoDef infoTotalQuotaVolumeDef = new UserInfoDef("Average Total Quota Volume", "bytes");
        infoTotalQuotaVolume[0] = infoTotalQuotaVolumeDef;
        taskSubviewDefs[3].setUserInfoDefs(infoTotalQuotaVolume);
        taskSubviewDefs[3].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoInQuotaVolume = new UserInfoDef[1];
        UserInfoDef infoInQuotaVolumeDef = new UserInfoDef("Average In Quota Volume", "bytes");
        infoInQuotaVolume[0] = infoInQuotaVolumeDef;
        taskSubviewDefs[4].setUserInfoDefs(infoInQuotaVolume);
        taskSubviewDefs[4].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoOutQuotaVolume = new UserInfoDef[1];
        UserInfoDef infoOutQuotaVolumeDef = new UserInfoDef("Average Out Quota Volume", "bytes");
        infoOutQuotaVolume[0] = infoOutQuotaVolumeDef;
        taskSubviewDefs[5].setUserInfoDefs(infoOutQuotaVolume);
        taskSubviewDefs[5].setModelsType("cont", graphTemplateName.getName());

        graphTemplate.setAvailableSubViewsDefs(taskSubviewDefs);
        // The default subview is the total quota usage view, and the default sorting criterion
        // below is the matching AVG_TOTAL_QUOTA_USAGE.
        graphTemplate.setDefaultSubViewName("avgTotalPercentageQuotaUsageView");

        graphTemplate.setSubjectConf(true);
        graphTemplate.setAnyConf(true);

        // Only the three quota-usage averages are sorting criteria; the three volume subviews have
        // no matching criterion.
        StatisticType[] sortingCriterias = {StatisticType.AVG_TOTAL_QUOTA_USAGE, StatisticType.AVG_IN_QUOTA_USAGE, StatisticType.AVG_OUT_QUOTA_USAGE};
        graphTemplate.setAvailableSortingCriterias(sortingCriterias);
        graphTemplate.setDefaultSortingCriteria(StatisticType.AVG_TOTAL_QUOTA_USAGE);

        return graphTemplate;
    }


}
