package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.monitor.common.StatisticType;

public class GraphTemplateUtil {


    /**
     * Returns the first sub-view whose first user-info definition has the same type value as the
     * argument, or null when none match. Only element 0 of each sub-view's user-info definitions
     * is compared, so a sub-view whose matching type sits at a later index is never found.
     */
    public static GraphSubViewDef getSubViewDefByUserInfoType(UserInfoType userInfoType, GraphTemplate graphTemplate) {
        int userInfoTypeVal = userInfoType.getValue();
        GraphSubViewDef[] subViews = graphTemplate.getAvailableSubViewsDefs();
        for (int i = 0; i < subViews.length; i++) {
            // Types are compared by their int values, not by reference, so equal values count as a
            // match even on different instances.
            if (subViews[i].getUserInfoDefs()[0].userInfoType.getValue() == userInfoTypeVal) {
                return subViews[i];
            }
        }
        return null;
    }

    /**
     * Copies view names in the same order as the definitions, so a returned index also indexes the
     * input array. An empty array gives an empty result.
     */
    public static String[] getTemplateSubViewNames(GraphSubViewDef[] subViews) {
        String[] names = new String[subViews.length];
        for (int i = 0; i < names.length; i++) names[i] = subViews[i].getViewName();
        return names;
    }


    /**
     * Returns the sub-view names offered for a sorting criterion, in display order. The first name
     * in each list matches the view used for that criterion. Templates flagged as always relevant
     * skip the criterion and offer all their own sub-views.
     */
    public static String[] getAvailableSubViewsNamesForSortingCriteria(StatisticType sortingCriteria,
                                                                       GraphTemplate graphTemplate) throws MonClientException {
        if (graphTemplate.isAvailSubViewsAlwaysRelevant()) {
            return getTemplateSubViewNames(graphTemplate.getAvailableSubViewsDefs());
        }
        // Read before the switch because only the mobile volume cases use it.
        int templateNameVal = graphTemplate.getGraphTemplateNameEnum().getValue();
        // percentage of total bandwidth uses the same views as total bandwidth
        if (sortingCriteria.getValue() == 40) {
            // Reassigning the parameter also changes the name shown in the exception message, so a
            // failure for value 40 reports the total bandwidth name.
            sortingCriteria = StatisticType.TOTAL_BANDWIDTH;
        }
        // Values without a case here, such as 41 to 44, reach the default and throw.
        // This differs from setDefaultSubViewBySortingCriteria, which accepts them.
        switch (sortingCriteria.getValue()) {
            case 1: {
                return new String[]{"totalBandwidthView", "percentageTotalBandwidthView",
                        "inBandwidthView", "outBandwidthView", "utilization", "liveConnsView",
                        "newConnsView", "droppedConnsView", "packetsInView", "packetsOutView",
                        "numberOfSubscribersView", "inPercentageQuotaUsageView"};
            }
            case 2: {
                return new String[]{"inBandwidthView", "outBandwidthView",
                        "totalBandwidthView", "percentageTotalBandwidthView",
                        "liveConnsView", "newConnsView", "droppedConnsView",
                        "packetsInView", "packetsOutView", "numberOfSubscribersView"};
            }
            case 3: {
                return new String[]{"outBandwidthView", "inBandwidthView",
                        "totalBandwidthView", "percentageTotalBandwidthView",
                        "liveConnsView", "newConnsView", "droppedConnsView",
                        "packetsInView", "packetsOutView", "numberOfSubscribersView"};
            }
            case 4: {
                return new String[]{"liveConnsView", "newConnsView",
                        "droppedConnsView", "totalBandwidthView", "percentageTotalBandwidthView",
                        "inBandwidthView", "outBandwidthView",
                        "packetsInView", "packetsOutView", "numberOfSubscribersView"};
            }
            case 5: {
                return new String[]{"newConnsView", "liveConnsView",
                        "droppedConnsView", "totalBandwidthView", "percentageTotalBandwidthView",
                        "inBandwidthView", "outBandwidthView",
                        "packetsInView", "packetsOutView", "numberOfSubscribersView"};
            }
            case 6: {
                return new String[]{"droppedConnsView", "liveConnsView",
                        "newConnsView",
                        "totalBandwidthView", "percentageTotalBandwidthView", "inBandwidthView", "outBandwidthView",
                        "packetsInView", "packetsOutView"};
            }
            case 7: {
                return new String[]{
                        "packetsInView", "packetsOutView",
                        "inBandwidthView", "outBandwidthView", "totalBandwidthView",
                        "percentageTotalBandwidthView", "liveConnsView", "newConnsView",
                        "droppedConnsView", "numberOfSubscribersView"};
            }
            case 8: {
                return new String[]{"packetsOutView", "packetsInView",
                        "outBandwidthView", "inBandwidthView", "totalBandwidthView", "percentageTotalBandwidthView",
                        "liveConnsView", "newConnsView",
                        "droppedConnsView", "numberOfSubscribersView"};
            }
            case 9: {
                return new String[]{"hostCount"};
            }
            case 10: {
                return new String[]{"internalHostCount"};
            }
            case 11: {
                return new String[]{"totalPercentageQuotaUsageView", "totalQuotaVolumeView"};
            }
            case 12: {
                return new String[]{"inPercentageQuotaUsageView", "inQuotaVolumeView"};
            }
            case 13: {
                return new String[]{"outPercentageQuotaUsageView", "outQuotaVolumeView"};
            }
            case 14: {
                return new String[]{"totalQuotaVolumeView", "totalPercentageQuotaUsageView"};
            }
            case 15: {
                return new String[]{"inQuotaVolumeView", "inPercentageQuotaUsageView"};
            }
            case 16: {
                return new String[]{"outQuotaVolumeView", "outPercentageQuotaUsageView"};
            }
            case 17: {
                return new String[]{"subscriberCount"};
            }
            // Each pair shares one list, so both the percentage and the volume criteria offer the
            // same two average quota views.
            case 18:
            case 21: {
                return new String[]{"avgTotalPercentageQuotaUsageView", "avgTotalQuotaVolumeView"};
            }
            case 19:
            case 22: {
                return new String[]{"avgInPercentageQuotaUsageView", "avgInQuotaVolumeView"};
            }
            case 20:
            case 23: {
                return new String[]{"avgOutPercentageQuotaUsageView", "avgOutQuotaVolumeView"};
            }
            case 30: {
                return new String[]{"percentile95BandwidthView"};
            }
            case 31: {
                return new String[]{"hostPercentileBandwidthView"};
            }
            case 33: {
                return new String[]{"subsPercentileBandwidthView"};
            }
            case 80: {
                return new String[]{"inCallsVoipMinutesOfUse"};
            }
            case 81: {
                return new String[]{"outCallsVoipMinutesOfUse"};
            }
            case 1000: {
                return new String[]{"totalCallsVoipMinutesOfUse"};
            }
            case 105 :{
                return new String[]{"numberOfHitsView", "liveConnsView", "newConnsView",
                        "numberOfSubscribersView"};

            }
            case 106:{
                return new String[]{"numberOfSubscribersView", "liveConnsView", "newConnsView",
                        "totalBandwidthView", "percentageTotalBandwidthView",
                        "inBandwidthView", "outBandwidthView",
                        "packetsInView", "packetsOutView"};
            }

            // the mobile volume views are only offered by template 206
            case 201:
            // There is no break after the template check. With any other template, control falls
            // through the later mobile checks, which fail the same way, and then reaches the
            // default, so these values throw unless the template is 206.
            case 2001:
                if (templateNameVal == 206) {
                    return new String[]{"mobileTotalVolume", "mobilePercentageTotalVolume"};
                }

            case 202:
            case 2002:
                if (templateNameVal == 206) {
                    return new String[]{"mobileDownLinkVolume", "mobilePercentageDownLinkVolume"};
                }

            case 203:
            case 2003:
                if (templateNameVal == 206) {
                    return new String[]{"mobileUpLinkVolume", "mobilePercentageUpLinkVolume"};
                }

            default: {
                throw new MonClientException("in GraphTemplate.getAvailableSubViewsNamesForSortingCriteria.\n" +
                        "No subViews associated with this sorting criteria: " + sortingCriteria.getName());
            }
        }
    }

    /**
     * Sets the template's default sub-view name from a fixed criterion-to-view map. A null
     * criterion leaves the template unchanged. The names here must match the names offered by
     * getAvailableSubViewsNamesForSortingCriteria, or the default may point at a view that is not
     * offered.
     */
    public static void setDefaultSubViewBySortingCriteria(StatisticType sortingCriteria, GraphTemplate graphTemplate) throws MonClientException {
        if (sortingCriteria == null) return;
        switch (sortingCriteria.getValue()) {
            case 1:
                graphTemplate.setDefaultSubViewName("totalBandwidthView");
                break;
            case 2:
                graphTemplate.setDefaultSubViewName("inBandwidthView");
                break;
            case 3:
                graphTemplate.setDefaultSubViewName("outBandwidthView");
                break;
            case 4:
                graphTemplate.setDefaultSubViewName("liveConnsView");
                break;
            case 5:
                graphTemplate.setDefaultSubViewName("newConnsView");
                break;
            case 6:
                graphTemplate.setDefaultSubViewName("droppedConnsView");
                break;
            case 7:
                graphTemplate.setDefaultSubViewName("packetsInView");
                break;
            case 8:
                graphTemplate.setDefaultSubViewName("packetsOutView");
                break;
            case 9:
                graphTemplate.setDefaultSubViewName("hostCount");
                break;
            case 10:
                graphTemplate.setDefaultSubViewName("internalHostCount");
                break;
            case 11:
                graphTemplate.setDefaultSubViewName("totalPercentageQuotaUsageView");
                break;
            case 12:
                graphTemplate.setDefaultSubViewName("inPercentageQuotaUsageView");
                break;
            case 13:
                graphTemplate.setDefaultSubViewName("outPercentageQuotaUsageView");
                break;
            case 14:
                graphTemplate.setDefaultSubViewName("totalQuotaVolumeView");
                break;
            case 15:
                graphTemplate.setDefaultSubViewName("inQuotaVolumeView");
                break;
            case 16:
                graphTemplate.setDefaultSubViewName("outQuotaVolumeView");
                break;
            case 17:
                graphTemplate.setDefaultSubViewName("subscriberCount");
                break;
            case 18:
                graphTemplate.setDefaultSubViewName("avgTotalPercentageQuotaUsageView");
                break;
            case 19:
                graphTemplate.setDefaultSubViewName("avgInPercentageQuotaUsageView");
                break;
            case 20:
                graphTemplate.setDefaultSubViewName("avgOutPercentageQuotaUsageView");
                break;
            case 21:
                graphTemplate.setDefaultSubViewName("avgTotalQuotaVolumeView");
                break;
            case 22:
                graphTemplate.setDefaultSubViewName("avgInQuotaVolumeView");
                break;
            case 23:
                graphTemplate.setDefaultSubViewName("avgOutQuotaVolumeView");
                break;
            // Unlike the available-views lookup, 40 is not remapped to total bandwidth here and
            // selects its own percentage view.
            case 40:
                graphTemplate.setDefaultSubViewName("percentageTotalBandwidthView");
                break;
            case 41:
                graphTemplate.setDefaultSubViewName("totalQuotaActiveSubscribersView");
                break;
            case 42:
                graphTemplate.setDefaultSubViewName("inQuotaActiveSubscribersView");
                break;
            case 43:
                graphTemplate.setDefaultSubViewName("outQuotaActiveSubscribersView");
                break;
            case 44:
                graphTemplate.setDefaultSubViewName("spRegisteredSubscribersView");
                break;
            case 30:
                graphTemplate.setDefaultSubViewName("percentile95BandwidthView");
                break;
            case 31:
                graphTemplate.setDefaultSubViewName("hostPercentileBandwidthView");
                break;
            case 33:
                graphTemplate.setDefaultSubViewName("subsPercentileBandwidthView");
                break;
            // Value 81 has no case here. It goes to the default lookup by user-info type instead
            // of mapping directly to the outbound call minutes view.
            case 80:
                graphTemplate.setDefaultSubViewName("inCallsVoipMinutesOfUse");
                break;
            case 1000:
                graphTemplate.setDefaultSubViewName("totalCallsVoipMinutesOfUse");
                break;
            case 100:
                graphTemplate.setDefaultSubViewName("websafeInspectedRequestsView");
                break;
            case 101:
                graphTemplate.setDefaultSubViewName("websafeDroppedRequestsView");
                break;
            case 102:
                graphTemplate.setDefaultSubViewName("asyInBandwidthView");
                break;
            case 103:
                graphTemplate.setDefaultSubViewName("asyOutBandwidthView");
                break;
            case 104:
                graphTemplate.setDefaultSubViewName("asySessionsView");
                break;
            case 105:
                graphTemplate.setDefaultSubViewName("numberOfHitsView");
                break;
            case 106:
                graphTemplate.setDefaultSubViewName("numberOfSubscribersView");
                break;
            default: {
                // For criteria without a fixed view, the template's sub-views are searched by the
                // user-info type that matches the criterion. If none matches, the method throws
                // and the default view is left as it was.
                UserInfoType userInfoType = UserInfoType.getUserInfoTypeForStatisticType(sortingCriteria, graphTemplate);
                GraphSubViewDef subViewDef = getSubViewDefByUserInfoType(userInfoType, graphTemplate);
                if (subViewDef != null) {
                    graphTemplate.setDefaultSubViewName(subViewDef.getViewName());
                    return;
                }
                throw new MonClientException("in GraphTemplate.setDefaultSubViewBySortingCriteria.\n" +
                        "No default subView associated with this sorting criteria: " + sortingCriteria.getName());
            }
        }
    }
}
