package com.brivilio.nms.client.ui.mon.factory.open;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the lookup tables that tie graph templates to issue names, sub-view names to display
 * titles, and distribution templates to their most-active counterparts. Each map stays null until
 * something assigns it, so readers of a map must not run before it is filled.
 */
public class MonGraphsTmplts {

    /**
     * A key may be present with a null value, meaning the template is known but has no most-active
     * counterpart. getMostTmplForRegTmpl relies on this difference, so an entry should be given a
     * null value instead of being removed.
     */
    private Map<GraphTemplateName, GraphTemplateName> distToMostActiveTmpltMap = null;
    private Map<GraphTemplateName, GraphIssueName> graphNameToGraphIssueNameMap = null;
    private Map<String, String> graphSubViewNameToTitleMap = null;

    /**
     * Builds a fresh map on each call and replaces any earlier one, so entries added to the old
     * instance by other code are lost. Several templates share one issue name: the distribution,
     * most-active and most-popular forms of the same entity all map to it. For example,
     * Lines_Distribution and Most_Active_Lines both give GraphIssueName.Lines. Because of this the
     * map cannot be inverted to find a single template from an issue name. A template that is not
     * listed gets null from get.
     */
    private void initGraphNameToGraphIssueNameMap() {
        graphNameToGraphIssueNameMap = new HashMap<>();
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Statistics, GraphIssueName.Statistics);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Websafe_traffic, GraphIssueName.Websafe_Traffic);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.NetEnforcers_Distribution, GraphIssueName.Netenforcers);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Lines_Distribution, GraphIssueName.Lines);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Pipes_Distribution, GraphIssueName.Pipes);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Virtual_Channels_Distribution, GraphIssueName.VCs);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Protocols_Distribution, GraphIssueName.Protocols);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Hosts_Distribution, GraphIssueName.Hosts);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Internal_Hosts_Distribution, GraphIssueName.Internal_Hosts);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.External_Hosts_Distribution, GraphIssueName.External_Hosts);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Subscribers_Distribution, GraphIssueName.Subscribers);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Pipes_Popularity_Distribution,
                GraphIssueName.Pipes_Popularity);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Virtual_Channels_Popularity_Distribution,
                GraphIssueName.VCs_Popularity);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Protocols_Popularity_Distribution,
                GraphIssueName.Protocols_Popularity);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Average_Protocols_Popularity_Distribution,
                GraphIssueName.Average_Protocols_Popularity);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Service_Plans, GraphIssueName.Service_Plans);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Service_Plans_Popularity_Distribution,
                GraphIssueName.Service_Plans_Popularity);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Service_Plans_Subscribers_Distribution,
                GraphIssueName.Service_Plan_Subscribers);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.A_Service_Plan_Usage_Analysis,
                GraphIssueName.A_Service_Plan_Usage_Analysis);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.A_Service_Plan_Volume_Analysis,
                GraphIssueName.A_Service_Plan_Volume_Analysis);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.A_Service_Plan_Popularity_Analysis,
                GraphIssueName.A_Service_Plan_Popularity_Analysis);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.A_Subscriber_Usage_Analysis,
                GraphIssueName.A_Subscriber_Usage_Analysis);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.A_Subscriber_Volume_Analysis,
                GraphIssueName.A_Subscriber_Volume_Analysis);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Integrated_Services_Distribution,
                GraphIssueName.Integrated_Services);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Integrated_Service_Servers_Distribution,
                GraphIssueName.Integrated_Service_Servers);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Asymmetry_Group_Bandwidth_Distribution,
                GraphIssueName.Asymmetry_Bandwidth);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.AutoSystem_Next_Hop_Distribution,
                GraphIssueName.AutoSystem_Next_Hop);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.AutoSystem_Destination_Distribution,
                GraphIssueName.AutoSystem_Destination);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Monitored_Service_Groups_Distribution,
                GraphIssueName.Monitored_Service_Groups);

        // Most-active and most-popular templates reuse the issue names of their distribution
        // counterparts above. A new most-active template should therefore point at the same issue
        // name as its distribution form.
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_NetEnforcers, GraphIssueName.Netenforcers);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Lines, GraphIssueName.Lines);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Pipes, GraphIssueName.Pipes);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Virtual_Channels, GraphIssueName.VCs);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Protocols, GraphIssueName.Protocols);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Hosts, GraphIssueName.Hosts);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Internal_Hosts, GraphIssueName.Internal_Hosts);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_External_Hosts, GraphIssueName.External_Hosts);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Conversations, GraphIssueName.Conversations);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Subscribers, GraphIssueName.Subscribers);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Popular_Pipes, GraphIssueName.Pipes_Popularity);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Popular_Virtual_Channels, GraphIssueName.VCs_Popularity);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Popular_Protocols, GraphIssueName.Protocols_Popularity);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Average_Most_Popular_Protocols,
                GraphIssueName.Average_Protocols_Popularity);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Service_Plans_Most_Active_Subscribers,
                GraphIssueName.Service_Plan_Subscribers);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Popular_Service_Plans,
                GraphIssueName.Service_Plans_Popularity);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Integrated_Services,
                GraphIssueName.Integrated_Services);
        // These two domain templates have no distribution form in this map, so HTTP and DOMAIN are
        // reached only through them.
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Domain_Names, GraphIssueName.HTTP);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Domain, GraphIssueName.DOMAIN);

        // Percentile templates map one-to-one to issue names of the same spelling.
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Percentile_95, GraphIssueName.Percentile_95);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Percentile_Bandwidth_Usage, GraphIssueName.Percentile_Bandwidth_Usage);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Percentile_Protocols, GraphIssueName.Percentile_Protocols);

        graphNameToGraphIssueNameMap.put(GraphTemplateName.Utilization, GraphIssueName.Utilization);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Cells_Distribution, GraphIssueName.Cells);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Sectors_Distribution, GraphIssueName.Sectors);
        // Cells and Sectors follow the same sharing rule: each distribution and most-active pair
        // gives one issue name.
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Cells, GraphIssueName.Cells);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Sectors, GraphIssueName.Sectors);

        graphNameToGraphIssueNameMap.put(GraphTemplateName.VOIP_Minutes_of_Use, GraphIssueName.VOIP_Minutes_of_Use);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Mobile_Session_Signaling, GraphIssueName.Mobile_Session_Signaling);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Mobile_Roaming_Out_Volume, GraphIssueName.Mobile_Roaming_Out_Volume);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Mobile_Service_Plans_Metrics, GraphIssueName.Mobile_Service_Plans_Metrics);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Mobile_Service_Plans_Transits, GraphIssueName.Mobile_Service_Plans_Transits);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Mobile_Top_Protocols, GraphIssueName.Mobile_Top_Protocols);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Mobile_Subs_Volume_percentiles, GraphIssueName.Mobile_Subs_Volume_percentiles);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Mobile_Sessions_Bitrate_Ranges, GraphIssueName.Mobile_Sessions_Bitrate_Ranges);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Mobile_Sessions_Duration_Ranges, GraphIssueName.Mobile_Sessions_Duration_Ranges);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Mobile_Network_Usage, GraphIssueName.Mobile_Network_Usage);

        // These follow the same sharing rule as the block above, pairing with the AutoSystem and
        // Monitored Service Groups distribution entries.
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_AutoSystem_Next_Hop, GraphIssueName.AutoSystem_Next_Hop);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_AutoSystem_Destination, GraphIssueName.AutoSystem_Destination);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Monitored_Service_Groups, GraphIssueName.Monitored_Service_Groups);
    }

    /**
     * Builds a fresh map on each call. Keys are compared as exact, case-sensitive strings, and a
     * sub-view name that is not listed gives null rather than a default title.
     */
    private void initGraphSubViewNameToTitleMap() {
        graphSubViewNameToTitleMap = new HashMap<String, String>();
        graphSubViewNameToTitleMap.put("totalBandwidthView", MonLabels.TOTAL_BANDWIDTH_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("inBandwidthView", MonLabels.IN_BANDWIDTH_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("outBandwidthView", MonLabels.OUT_BANDWIDTH_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("packetsInView", MonLabels.PACKETS_IN_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("packetsOutView", MonLabels.PACKETS_OUT_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("inOutBandwidthView", MonLabels.IN_OUT_BANDWIDTH_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("liveConnsView", MonLabels.LIVE_CONNS_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("newConnsView", MonLabels.NEW_CONNS_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("droppedConnsView", MonLabels.DROPPED_CONNS_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("burstInView", MonLabels.BURST_IN_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("burstOutView", MonLabels.BURST_OUT_VIEW_TITLE);
        // Unlike most keys here, this key and the two count keys below have no "View" suffix.
        // Lookups must use these exact spellings.
        graphSubViewNameToTitleMap.put("utilization", MonLabels.UTILIZATION_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("hostCount", MonLabels.USERS_COUNT_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("internalHostCount", MonLabels.INT_USERS_COUNT_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("subscriberCount", MonLabels.SUBSCRIBER_COUNT_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("inOutTotalBandwidthView", MonLabels.IN_OUT_TOTAL_BANDWIDTH_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("percentageTotalBandwidthView", MonLabels.PERCENTAGE_TOTAL_BANDWIDTH_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("totalQuotaVolumeView", MonLabels.TOTAL_QUOTA_VOLUME_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("totalPercentageQuotaUsageView", MonLabels.TOTAL_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("inQuotaVolumeView", MonLabels.IN_QUOTA_VOLUME_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("inPercentageQuotaUsageView", MonLabels.IN_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("outQuotaVolumeView", MonLabels.OUT_QUOTA_VOLUME_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("outPercentageQuotaUsageView", MonLabels.OUT_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("avgTotalQuotaVolumeView", MonLabels.AVG_TOTAL_QUOTA_VOLUME_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("avgTotalPercentageQuotaUsageView", MonLabels.AVG_TOTAL_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("avgInQuotaVolumeView", MonLabels.AVG_IN_QUOTA_VOLUME_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("avgInPercentageQuotaUsageView", MonLabels.AVG_IN_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("avgOutQuotaVolumeView", MonLabels.AVG_OUT_QUOTA_VOLUME_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("avgOutPercentageQuotaUsageView", MonLabels.AVG_OUT_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("hostPercentileBandwidthView", MonLabels.HOST_PERCENTILE_BANDWIDTH_USAGE_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("subsPercentileBandwidthView", MonLabels.SUBS_PERCENTILE_BANDWIDTH_USAGE_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("percentile95BandwidthView", MonLabels.PERCENTILE_95_BANDWIDTH_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("totalQuotaActiveSubscribersView", MonLabels.TOTAL_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("inQuotaActiveSubscribersView", MonLabels.IN_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("outQuotaActiveSubscribersView", MonLabels.OUT_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("spRegisteredSubscribersView", MonLabels.SP_REGISTERED_SUBSCRIBERS_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("asyInBandwidthView", MonLabels.ASY_IN_BANDWIDTH_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("asyOutBandwidthView", MonLabels.ASY_OUT_BANDWIDTH_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("asySessionsView", MonLabels.ASY_SESSIONS_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("websafeInspectedRequestsView", MonLabels.WEBSAFE_INSPECTED_REQUESTS_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("websafeDroppedRequestsView", MonLabels.WEBSAFE_DROPPED_REQUESTS_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("numberOfHitsView", MonLabels.NUMBER_OF_HITS_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("numberOfSubscribersView", MonLabels.NUMBER_OF_SUBSCRIBERS_VIEW_TITLE);

        // The VoIP and mobile keys below follow their own naming without the "View" suffix.
        graphSubViewNameToTitleMap.put("totalCallsVoipMinutesOfUse", MonLabels.TOTAL_CALLS_VOIP_MINUTES_OF_USE_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("inCallsVoipMinutesOfUse", MonLabels.IN_CALLS_VOIP_MINUTES_OF_USE_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("outCallsVoipMinutesOfUse", MonLabels.OUT_CALLS_VOIP_MINUTES_OF_USE_VIEW_TITLE);

        graphSubViewNameToTitleMap.put("mobileNumOfActiveSubs", MonLabels.MOBILE_NUM_OF_ACTIVE_SUBSCRIBERS_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("mobileNumOfSignalingEvents", MonLabels.MOBILE_NUM_OF_SIGNALING_EVENTS_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("mobileSignalingEventsPerSub", MonLabels.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("mobileTotalVolume", MonLabels.MOBILE_TOTAL_VOLUME_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("mobileDownLinkVolume", MonLabels.MOBILE_DOWNLINK_VOLUME_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("mobileUpLinkVolume", MonLabels.MOBILE_UPLINK_VOLUME_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("mobilePercentageTotalVolume", MonLabels.MOBILE_PERCENTAGE_TOTAL_VOLUME_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("mobilePercentageDownLinkVolume", MonLabels.MOBILE_PERCENTAGE_DOWNLINK_VOLUME_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("mobilePercentageUpLinkVolume", MonLabels.MOBILE_PERCENTAGE_UPLINK_VOLUME_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("mobileNumOfSessions", MonLabels.MOBILE_NUM_OF_SESSIONS_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("mobilePercentageNumOfSessions", MonLabels.MOBILE_PERCENTAGE_NUM_OF_SESSIONS_VIEW_TITLE);
        graphSubViewNameToTitleMap.put("mobileNumOfSpTransits", MonLabels.MOBILE_NUM_OF_SP_TRANSITS_VIEW_TITLE);
    }


    /**
     * Takes a regular (distribution) template and returns the most-active template that matches
     * it, built in that template's default structure mode. There are three outcomes. If the
     * template is mapped to a most-active name, that template is returned. If the template is
     * mapped to null, the method returns null. If the template is not in the map at all, it
     * throws. distToMostActiveTmpltMap is read directly, so it must be filled before the first
     * call.
     */
    public GraphTemplate getMostTmplForRegTmpl(GraphTemplate graphTemplate) throws MonClientException {

        // The template is matched by its name string, so the template object itself is not used as
        // the key.
        GraphTemplateName graphTmplName = GraphTemplateName.findByName(graphTemplate.getGraphTemplateName());
        // A null result here covers two cases, an absent key and a key whose value is null. The
        // containsKey check below tells them apart.
        GraphTemplateName newTmplName = distToMostActiveTmpltMap.get(graphTmplName);

        if (newTmplName == null) {
            // The key is present with a null value, so the template is known and null is returned
            // without an error. Callers must handle a null result.
            if (distToMostActiveTmpltMap.containsKey(graphTmplName)) {
                // template is mapped, but to no most-active template
                return null;
            } else {
                // The key is absent. An unmapped template is reported as an error rather than
                // silently returning null, so that a missing entry is noticed when the template is
                // added.
                throw new MonClientException(
                        "no equivalent most-active template for this template: " + graphTemplate.getGraphTemplateName());
            }
        } else {
            // The caller's own structure mode is not carried over. The most-active template always
            // uses its own default structure mode.
            return getTemplateForTemplateNameAndStructureMode(newTmplName, newTmplName.getDefaultStructureMode());
        }
    }

}
