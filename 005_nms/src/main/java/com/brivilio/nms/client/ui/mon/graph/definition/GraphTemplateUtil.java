/*
 * Maps a monitoring statistic, used as a sorting criterion, to the graph sub-view names a
 * GraphTemplate should offer, and writes the template's default sub-view for that statistic. All
 * methods are static and keep no state of their own. The only object changed is the GraphTemplate
 * passed in, whose default sub-view name is set by setDefaultSubViewBySortingCriteria. Most
 * criteria are handled by hard-coded switch tables of view-name strings. When
 * setDefaultSubViewBySortingCriteria has no entry for a statistic, it falls back to UserInfoType:
 * it resolves the type for the statistic, then searches the template's sub-views for one whose
 * first user-info definition carries that type.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.monitor.common.StatisticType;

/**
 * Holds only static helpers and has no fields, so calls share nothing between them.
 */
public class GraphTemplateUtil {


    /**
     * Scans the template's available sub-views in array order and returns the first one whose
     * first user-info definition has the same numeric value as userInfoType; later definitions in
     * a sub-view are never looked at. Returns null when no sub-view matches or the array is empty.
     * Every sub-view scanned must have at least one user-info definition, since index 0 is read
     * without a guard.
     */
    public static GraphSubViewDef getSubViewDefByUserInfoType(UserInfoType userInfoType, GraphTemplate graphTemplate) {
        // Types are compared by getValue rather than by reference, so two distinct UserInfoType
        // objects with the same value count as a match.
        int userInfoTypeVal = userInfoType.getValue();
        GraphSubViewDef[] subViews = graphTemplate.getAvailableSubViewsDefs();
        for (int i = 0; i < subViews.length; i++) {
            if (subViews[i].getUserInfoDefs()[0].userInfoType.getValue() == userInfoTypeVal) {
                return subViews[i];
            }
        }
        return null;
    }

    /**
     * Builds a name array of the same length and order as subViews. An empty input yields an empty
     * array, and a null input throws NullPointerException at subViews.length.
     */
    public static String[] getTemplateSubViewNames(GraphSubViewDef[] subViews) {
        String[] names = new String[subViews.length];
        for (int i = 0; i < names.length; i++) names[i] = subViews[i].getViewName();
        return names;
    }


    /**
     * Returns the sub-view names to offer for a sorting criterion, as a fresh array on each call,
     * so callers may change it. Outside the always-relevant case, the list depends only on the
     * criterion value, plus the template number for the mobile volume criteria. For most criteria
     * the first name is the criterion's own view, followed by related views.
     */
    public static String[] getAvailableSubViewsNamesForSortingCriteria(StatisticType sortingCriteria,
                                                                       GraphTemplate graphTemplate) throws MonClientException {
        // When the template marks its sub-views as always relevant, the criterion is ignored and
        // every available sub-view name is returned in template order, so no criterion throws on
        // this path.
        if (graphTemplate.isAvailSubViewsAlwaysRelevant()) {
            return getTemplateSubViewNames(graphTemplate.getAvailableSubViewsDefs());
        }
        // Read before the switch even though only the mobile cases use it, so
        // getGraphTemplateNameEnum must return a non-null value here for every criterion.
        int templateNameVal = graphTemplate.getGraphTemplateNameEnum().getValue();
        // percentage of total bandwidth uses the same views as total bandwidth
        if (sortingCriteria.getValue() == StatisticType.StatisticTypeConstants.PERCENTAGE_TOTAL_BANDWIDTH_VALUE) {
            // Only the local parameter is replaced; the caller's object is unchanged, and the
            // switch then lands in the TOTAL_BANDWIDTH case.
            sortingCriteria = StatisticType.TOTAL_BANDWIDTH;
        }
        // Values without a case here, such as 41 to 44, reach the default and throw.
        // This differs from setDefaultSubViewBySortingCriteria, which accepts them.
        switch (sortingCriteria.getValue()) {
            // Example: TOTAL_BANDWIDTH and PERCENTAGE_TOTAL_BANDWIDTH both return these twelve
            // names, starting with totalBandwidthView; this is the only list in the switch that
            // includes utilization.
            case StatisticType.StatisticTypeConstants.TOTAL_BANDWIDTH_VALUE: {
                return new String[]{"totalBandwidthView", "percentageTotalBandwidthView",
                        "inBandwidthView", "outBandwidthView", "utilization", "liveConnsView",
                        "newConnsView", "droppedConnsView", "packetsInView", "packetsOutView",
                        "numberOfSubscribersView", "inPercentageQuotaUsageView"};
            }
            // The directional lists put the matching direction first and its opposite second:
            // BANDWIDTH_IN gives inBandwidthView then outBandwidthView, and the BANDWIDTH_OUT case
            // below swaps them.
            case StatisticType.StatisticTypeConstants.BANDWIDTH_IN_VALUE: {
                return new String[]{"inBandwidthView", "outBandwidthView",
                        "totalBandwidthView", "percentageTotalBandwidthView",
                        "liveConnsView", "newConnsView", "droppedConnsView",
                        "packetsInView", "packetsOutView", "numberOfSubscribersView"};
            }
            case StatisticType.StatisticTypeConstants.BANDWIDTH_OUT_VALUE: {
                return new String[]{"outBandwidthView", "inBandwidthView",
                        "totalBandwidthView", "percentageTotalBandwidthView",
                        "liveConnsView", "newConnsView", "droppedConnsView",
                        "packetsInView", "packetsOutView", "numberOfSubscribersView"};
            }
            // The connection criteria lead with their own view and then the other two connection
            // views, before the bandwidth and packet views.
            case StatisticType.StatisticTypeConstants.LIVE_CONNECTIONS_VALUE: {
                return new String[]{"liveConnsView", "newConnsView",
                        "droppedConnsView", "totalBandwidthView", "percentageTotalBandwidthView",
                        "inBandwidthView", "outBandwidthView",
                        "packetsInView", "packetsOutView", "numberOfSubscribersView"};
            }
            case StatisticType.StatisticTypeConstants.NEW_CONNECTIONS_VALUE: {
                return new String[]{"newConnsView", "liveConnsView",
                        "droppedConnsView", "totalBandwidthView", "percentageTotalBandwidthView",
                        "inBandwidthView", "outBandwidthView",
                        "packetsInView", "packetsOutView", "numberOfSubscribersView"};
            }
            case StatisticType.StatisticTypeConstants.DROPPED_CONNECTIONS_VALUE: {
                return new String[]{"droppedConnsView", "liveConnsView",
                        "newConnsView",
                        "totalBandwidthView", "percentageTotalBandwidthView", "inBandwidthView", "outBandwidthView",
                        "packetsInView", "packetsOutView"};
            }
            case StatisticType.StatisticTypeConstants.PACKETS_IN_VALUE: {
                return new String[]{
                        "packetsInView", "packetsOutView",
                        "inBandwidthView", "outBandwidthView", "totalBandwidthView",
                        "percentageTotalBandwidthView", "liveConnsView", "newConnsView",
                        "droppedConnsView", "numberOfSubscribersView"};
            }
            case StatisticType.StatisticTypeConstants.PACKETS_OUT_VALUE: {
                return new String[]{"packetsOutView", "packetsInView",
                        "outBandwidthView", "inBandwidthView", "totalBandwidthView", "percentageTotalBandwidthView",
                        "liveConnsView", "newConnsView",
                        "droppedConnsView", "numberOfSubscribersView"};
            }
            // Host count, internal host count and subscriber count each offer a single view and no
            // alternatives.
            case StatisticType.StatisticTypeConstants.HOST_COUNT_VALUE: {
                return new String[]{"hostCount"};
            }
            case StatisticType.StatisticTypeConstants.INTERNAL_HOST_COUNT_VALUE: {
                return new String[]{"internalHostCount"};
            }
            // The quota criteria pair a percentage-usage view with a volume view for the same
            // direction, with the criterion's own kind first: TOTAL_QUOTA_USAGE gives
            // totalPercentageQuotaUsageView first, and TOTAL_QUOTA_VOLUME reverses the pair.
            case StatisticType.StatisticTypeConstants.TOTAL_QUOTA_USAGE_VALUE: {
                return new String[]{"totalPercentageQuotaUsageView", "totalQuotaVolumeView"};
            }
            case StatisticType.StatisticTypeConstants.IN_QUOTA_USAGE_VALUE: {
                return new String[]{"inPercentageQuotaUsageView", "inQuotaVolumeView"};
            }
            case StatisticType.StatisticTypeConstants.OUT_QUOTA_USAGE_VALUE: {
                return new String[]{"outPercentageQuotaUsageView", "outQuotaVolumeView"};
            }
            case StatisticType.StatisticTypeConstants.TOTAL_QUOTA_VOLUME_VALUE: {
                return new String[]{"totalQuotaVolumeView", "totalPercentageQuotaUsageView"};
            }
            case StatisticType.StatisticTypeConstants.IN_QUOTA_VOLUME_VALUE: {
                return new String[]{"inQuotaVolumeView", "inPercentageQuotaUsageView"};
            }
            case StatisticType.StatisticTypeConstants.OUT_QUOTA_VOLUME_VALUE: {
                return new String[]{"outQuotaVolumeView", "outPercentageQuotaUsageView"};
            }
            case StatisticType.StatisticTypeConstants.SUBSCRIBER_COUNT_VALUE: {
                return new String[]{"subscriberCount"};
            }
            // The averaged usage and volume criteria share one list, so the percentage-usage view
            // comes first even when sorting by averaged volume. The non-averaged quota cases above
            // order their pair by the criterion instead.
            case StatisticType.StatisticTypeConstants.AVG_TOTAL_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_TOTAL_QUOTA_VOLUME_VALUE: {
                return new String[]{"avgTotalPercentageQuotaUsageView", "avgTotalQuotaVolumeView"};
            }
            case StatisticType.StatisticTypeConstants.AVG_IN_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_IN_QUOTA_VOLUME_VALUE: {
                return new String[]{"avgInPercentageQuotaUsageView", "avgInQuotaVolumeView"};
            }
            case StatisticType.StatisticTypeConstants.AVG_OUT_QUOTA_USAGE_VALUE:
            case StatisticType.StatisticTypeConstants.AVG_OUT_QUOTA_VOLUME_VALUE: {
                return new String[]{"avgOutPercentageQuotaUsageView", "avgOutQuotaVolumeView"};
            }
            // Percentile bandwidth and the VoIP duration criteria each map to exactly one view.
            case StatisticType.StatisticTypeConstants.PERCENTILE_BANDWIDTH_VALUE: {
                return new String[]{"percentile95BandwidthView"};
            }
            case StatisticType.StatisticTypeConstants.PERCENTILE_HOST_AVG_BANDWIDTH_VALUE: {
                return new String[]{"hostPercentileBandwidthView"};
            }
            case StatisticType.StatisticTypeConstants.PERCENTILE_SUBSCRIBER_AVG_BANDWIDTH_VALUE: {
                return new String[]{"subsPercentileBandwidthView"};
            }
            case StatisticType.StatisticTypeConstants.INCOMING_VOIP_CALLS_DURATION_VALUE: {
                return new String[]{"inCallsVoipMinutesOfUse"};
            }
            case StatisticType.StatisticTypeConstants.OUTGOING_VOIP_CALLS_DURATION_VALUE: {
                return new String[]{"outCallsVoipMinutesOfUse"};
            }
            case StatisticType.StatisticTypeConstants.TOTAL_VOIP_CALLS_DURATION_VALUE: {
                return new String[]{"totalCallsVoipMinutesOfUse"};
            }
            case StatisticType.StatisticTypeConstants.NUMBER_OF_HITS_VALUE :{
                return new String[]{"numberOfHitsView", "liveConnsView", "newConnsView",
                        "numberOfSubscribersView"};

            }
            case StatisticType.StatisticTypeConstants.NUMBER_OF_SUBSCRIBERS_VALUE:{
                return new String[]{"numberOfSubscribersView", "liveConnsView", "newConnsView",
                        "totalBandwidthView", "percentageTotalBandwidthView",
                        "inBandwidthView", "outBandwidthView",
                        "packetsInView", "packetsOutView"};
            }

            // the mobile volume views are only offered by template 206
            case StatisticType.StatisticTypeConstants.MOBILE_TOTAL_VOLUME_VALUE:
            case StatisticType.StatisticTypeConstants.MOBILE_PERCENTAGE_TOTAL_VOLUME_VALUE:
                // The mobile cases rely on fall-through. With template 206, each pair returns its
                // own two names. With any other template, control drops into the next pair's test,
                // which also fails, then into the last pair's test and finally into default.
                // Example: MOBILE_TOTAL_VOLUME with a template other than 206 fails the 206 check
                // three times and then throws MonClientException.
                if (templateNameVal == 206) {
                    return new String[]{"mobileTotalVolume", "mobilePercentageTotalVolume"};
                }

            // The percentage and plain volume criteria of one direction share a list, so
            // MOBILE_PERCENTAGE_DOWNLINK_VOLUME still puts mobileDownLinkVolume first.
            case StatisticType.StatisticTypeConstants.MOBILE_DOWNLINK_VOLUME_VALUE:
            case StatisticType.StatisticTypeConstants.MOBILE_PERCENTAGE_DOWNLINK_VOLUME_VALUE:
                if (templateNameVal == 206) {
                    return new String[]{"mobileDownLinkVolume", "mobilePercentageDownLinkVolume"};
                }

            case StatisticType.StatisticTypeConstants.MOBILE_UPLINK_VOLUME_VALUE:
            case StatisticType.StatisticTypeConstants.MOBILE_PERCENTAGE_UPLINK_VOLUME_VALUE:
                if (templateNameVal == 206) {
                    return new String[]{"mobileUpLinkVolume", "mobilePercentageUpLinkVolume"};
                }

            // Only PERCENTAGE_TOTAL_BANDWIDTH is remapped, and it never reaches this branch, so
            // the name in the message is always the caller's original criterion.
            default: {
                throw new MonClientException("in GraphTemplate.getAvailableSubViewsNamesForSortingCriteria.\n" +
                        "No subViews associated with this sorting criteria: " + sortingCriteria.getName());
            }
        }
    }

    /**
     * Sets the default sub-view name of graphTemplate for the given criterion; a null criterion
     * leaves the template unchanged. Listed criteria set a fixed name without checking that the
     * template has such a sub-view. Any other value is resolved through UserInfoType, and if that
     * finds no sub-view, MonClientException is thrown and the default is left as it was.
     */
    public static void setDefaultSubViewBySortingCriteria(StatisticType sortingCriteria, GraphTemplate graphTemplate) throws MonClientException {
        if (sortingCriteria == null) return;
        switch (sortingCriteria.getValue()) {
            case StatisticType.StatisticTypeConstants.TOTAL_BANDWIDTH_VALUE:
                graphTemplate.setDefaultSubViewName("totalBandwidthView");
                break;
            case StatisticType.StatisticTypeConstants.BANDWIDTH_IN_VALUE:
                graphTemplate.setDefaultSubViewName("inBandwidthView");
                break;
            case StatisticType.StatisticTypeConstants.BANDWIDTH_OUT_VALUE:
                graphTemplate.setDefaultSubViewName("outBandwidthView");
                break;
            case StatisticType.StatisticTypeConstants.LIVE_CONNECTIONS_VALUE:
                graphTemplate.setDefaultSubViewName("liveConnsView");
                break;
            case StatisticType.StatisticTypeConstants.NEW_CONNECTIONS_VALUE:
                graphTemplate.setDefaultSubViewName("newConnsView");
                break;
            case StatisticType.StatisticTypeConstants.DROPPED_CONNECTIONS_VALUE:
                graphTemplate.setDefaultSubViewName("droppedConnsView");
                break;
            case StatisticType.StatisticTypeConstants.PACKETS_IN_VALUE:
                graphTemplate.setDefaultSubViewName("packetsInView");
                break;
            case StatisticType.StatisticTypeConstants.PACKETS_OUT_VALUE:
                graphTemplate.setDefaultSubViewName("packetsOutView");
                break;
            case StatisticType.StatisticTypeConstants.HOST_COUNT_VALUE:
                graphTemplate.setDefaultSubViewName("hostCount");
                break;
            case StatisticType.StatisticTypeConstants.INTERNAL_HOST_COUNT_VALUE:
                graphTemplate.setDefaultSubViewName("internalHostCount");
                break;
            case StatisticType.StatisticTypeConstants.TOTAL_QUOTA_USAGE_VALUE:
                graphTemplate.setDefaultSubViewName("totalPercentageQuotaUsageView");
                break;
            case StatisticType.StatisticTypeConstants.IN_QUOTA_USAGE_VALUE:
                graphTemplate.setDefaultSubViewName("inPercentageQuotaUsageView");
                break;
            case StatisticType.StatisticTypeConstants.OUT_QUOTA_USAGE_VALUE:
                graphTemplate.setDefaultSubViewName("outPercentageQuotaUsageView");
                break;
            case StatisticType.StatisticTypeConstants.TOTAL_QUOTA_VOLUME_VALUE:
                graphTemplate.setDefaultSubViewName("totalQuotaVolumeView");
                break;
            case StatisticType.StatisticTypeConstants.IN_QUOTA_VOLUME_VALUE:
                graphTemplate.setDefaultSubViewName("inQuotaVolumeView");
                break;
            case StatisticType.StatisticTypeConstants.OUT_QUOTA_VOLUME_VALUE:
                graphTemplate.setDefaultSubViewName("outQuotaVolumeView");
                break;
            case StatisticType.StatisticTypeConstants.SUBSCRIBER_COUNT_VALUE:
                graphTemplate.setDefaultSubViewName("subscriberCount");
                break;
            // The averaged usage and volume criteria get separate defaults here, although the list
            // method returns one shared pair for both: AVG_TOTAL_QUOTA_VOLUME defaults to
            // avgTotalQuotaVolumeView, the second name of its list.
            case StatisticType.StatisticTypeConstants.AVG_TOTAL_QUOTA_USAGE_VALUE:
                graphTemplate.setDefaultSubViewName("avgTotalPercentageQuotaUsageView");
                break;
            case StatisticType.StatisticTypeConstants.AVG_IN_QUOTA_USAGE_VALUE:
                graphTemplate.setDefaultSubViewName("avgInPercentageQuotaUsageView");
                break;
            case StatisticType.StatisticTypeConstants.AVG_OUT_QUOTA_USAGE_VALUE:
                graphTemplate.setDefaultSubViewName("avgOutPercentageQuotaUsageView");
                break;
            case StatisticType.StatisticTypeConstants.AVG_TOTAL_QUOTA_VOLUME_VALUE:
                graphTemplate.setDefaultSubViewName("avgTotalQuotaVolumeView");
                break;
            case StatisticType.StatisticTypeConstants.AVG_IN_QUOTA_VOLUME_VALUE:
                graphTemplate.setDefaultSubViewName("avgInQuotaVolumeView");
                break;
            case StatisticType.StatisticTypeConstants.AVG_OUT_QUOTA_VOLUME_VALUE:
                graphTemplate.setDefaultSubViewName("avgOutQuotaVolumeView");
                break;
            // Unlike the list method, percentage of total bandwidth keeps its own default view
            // here instead of being mapped to total bandwidth.
            case StatisticType.StatisticTypeConstants.PERCENTAGE_TOTAL_BANDWIDTH_VALUE:
                graphTemplate.setDefaultSubViewName("percentageTotalBandwidthView");
                break;
            case StatisticType.StatisticTypeConstants.TOTAL_QUOTA_SUBSCRIBER_COUNT_VALUE:
                graphTemplate.setDefaultSubViewName("totalQuotaActiveSubscribersView");
                break;
            case StatisticType.StatisticTypeConstants.IN_QUOTA_SUBSCRIBER_COUNT_VALUE:
                graphTemplate.setDefaultSubViewName("inQuotaActiveSubscribersView");
                break;
            case StatisticType.StatisticTypeConstants.OUT_QUOTA_SUBSCRIBER_COUNT_VALUE:
                graphTemplate.setDefaultSubViewName("outQuotaActiveSubscribersView");
                break;
            case StatisticType.StatisticTypeConstants.SP_REGISTERED_SUBSCRIBER_COUNT_VALUE:
                graphTemplate.setDefaultSubViewName("spRegisteredSubscribersView");
                break;
            case StatisticType.StatisticTypeConstants.PERCENTILE_BANDWIDTH_VALUE:
                graphTemplate.setDefaultSubViewName("percentile95BandwidthView");
                break;
            case StatisticType.StatisticTypeConstants.PERCENTILE_HOST_AVG_BANDWIDTH_VALUE:
                graphTemplate.setDefaultSubViewName("hostPercentileBandwidthView");
                break;
            case StatisticType.StatisticTypeConstants.PERCENTILE_SUBSCRIBER_AVG_BANDWIDTH_VALUE:
                graphTemplate.setDefaultSubViewName("subsPercentileBandwidthView");
                break;
            // There is no explicit case for outgoing VoIP duration or for the mobile volume
            // criteria, so those reach the default branch and depend on the UserInfoType lookup.
            case StatisticType.StatisticTypeConstants.INCOMING_VOIP_CALLS_DURATION_VALUE:
                graphTemplate.setDefaultSubViewName("inCallsVoipMinutesOfUse");
                break;
            case StatisticType.StatisticTypeConstants.TOTAL_VOIP_CALLS_DURATION_VALUE:
                graphTemplate.setDefaultSubViewName("totalCallsVoipMinutesOfUse");
                break;
            case StatisticType.StatisticTypeConstants.INSPECTED_REQUESTS_VALUE:
                graphTemplate.setDefaultSubViewName("websafeInspectedRequestsView");
                break;
            case StatisticType.StatisticTypeConstants.DROPPED_REQUESTS_VALUE:
                graphTemplate.setDefaultSubViewName("websafeDroppedRequestsView");
                break;
            case StatisticType.StatisticTypeConstants.ASYMMETRIC_IN_VALUE:
                graphTemplate.setDefaultSubViewName("asyInBandwidthView");
                break;
            case StatisticType.StatisticTypeConstants.ASYMMETRIC_OUT_VALUE:
                graphTemplate.setDefaultSubViewName("asyOutBandwidthView");
                break;
            case StatisticType.StatisticTypeConstants.ASYMMETRIC_SESSIONS_VALUE:
                graphTemplate.setDefaultSubViewName("asySessionsView");
                break;
            case StatisticType.StatisticTypeConstants.NUMBER_OF_HITS_VALUE:
                graphTemplate.setDefaultSubViewName("numberOfHitsView");
                break;
            case StatisticType.StatisticTypeConstants.NUMBER_OF_SUBSCRIBERS_VALUE:
                graphTemplate.setDefaultSubViewName("numberOfSubscribersView");
                break;
            default: {
                // Resolves the user-info type for the criterion in the context of this template,
                // then takes the first sub-view whose first user-info definition matches it.
                UserInfoType userInfoType = UserInfoType.getUserInfoTypeForStatisticType(sortingCriteria, graphTemplate);
                GraphSubViewDef subViewDef = getSubViewDefByUserInfoType(userInfoType, graphTemplate);
                // On a match, the name comes from the template's own available sub-view list, so
                // unlike the fixed names above it names a sub-view the template actually has.
                if (subViewDef != null) {
                    graphTemplate.setDefaultSubViewName(subViewDef.getViewName());
                    // This return is needed because the throw follows directly; without it, a
                    // found sub-view would still raise the exception.
                    return;
                }
                throw new MonClientException("in GraphTemplate.setDefaultSubViewBySortingCriteria.\n" +
                        "No default subView associated with this sorting criteria: " + sortingCriteria.getName());
            }
        }
    }
}
