/*
 * Enumerates the graph issue kinds, each with three values: a lookup string, a user-facing label
 * and an integer code taken from the nested constants class. Most labels come from MonLabels, but
 * the two subscriber analysis entries use literal text. findByName and findByValue turn a stored
 * string or code back into a constant by scanning values() in declaration order, and return null
 * when nothing matches. The codes are compile-time constants, so other code can use them where a
 * constant expression is required, and each code must stay unique for findByValue to resolve
 * correctly.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import com.brivilio.nms.client.ui.mon.util.MonLabels;

public enum GraphIssueName {

	/**
	 * The first argument is the lookup string that findByName matches, and it is not always the
	 * constant's Java identifier: VCs_Popularity is found by "VirtualChannelsPopularity" and
	 * Internal_Hosts by "InternalHosts", so Enum.valueOf and findByName are not interchangeable.
	 */
	Statistics (					"Statistics", 						MonLabels.STATISTICS_ISSUE_LBL, 								GraphIssueNameConstants.Statistics_VALUE),
	Netenforcers (					"NetEnforcers", 					MonLabels.NETENFORCERS_ISSUE_LBL, 								GraphIssueNameConstants.NetEnforcers_VALUE),
	Lines (							"Lines", 							MonLabels.LINES_ISSUE_LBL, 										GraphIssueNameConstants.Lines_VALUE),
	Pipes (							"Pipes", 							MonLabels.PIPES_ISSUE_LBL, 										GraphIssueNameConstants.Pipes_VALUE),
	VCs (							"VCs", 								MonLabels.VCS_ISSUE_LBL, 										GraphIssueNameConstants.VCs_VALUE),
	Protocols (						"Protocols", 						MonLabels.PROTOCOLS_ISSUE_LBL, 									GraphIssueNameConstants.Protocols_VALUE),
	Hosts (							"Hosts", 							MonLabels.HOSTS_ISSUE_LBL, 										GraphIssueNameConstants.Hosts_VALUE),
	Internal_Hosts (				"InternalHosts", 					MonLabels.INTERNAL_HOSTS_ISSUE_LBL, 							GraphIssueNameConstants.Internal_Hosts_VALUE),
	External_Hosts (				"ExternalHosts",					MonLabels.EXTERNAL_HOSTS_ISSUE_LBL, 							GraphIssueNameConstants.External_Hosts_VALUE),
	Conversations (					"Conversations",					MonLabels.CONVERSATIONS_ISSUE_LBL, 								GraphIssueNameConstants.Conversations_VALUE),
	Subscribers (					"Subscribers", 						MonLabels.SUBSCRIBERS_ISSUE_LBL, 								GraphIssueNameConstants.Subscribers_VALUE),
	Pipes_Popularity (				"PipesPopularity", 					MonLabels.PIPES_POPULARITIY_ISSUE_LBL, 							GraphIssueNameConstants.Pipes_Popularity_VALUE),
	VCs_Popularity (				"VirtualChannelsPopularity", 		MonLabels.VCS_POPULARITIY_ISSUE_LBL, 							GraphIssueNameConstants.VCs_Popularity_VALUE),
	Protocols_Popularity (			"ProtocolsPopularity", 				MonLabels.PROTOCOLS_POPULARITIY_ISSUE_LBL, 						GraphIssueNameConstants.Protocols_Popularity_VALUE),
	Average_Protocols_Popularity (	"AverageProtocolsPopularity", 		MonLabels.AVERAGE_PROTOCOLS_POPULARITIY_ISSUE_LBL, 				GraphIssueNameConstants.Average_Protocols_Popularity_VALUE),
	Utilization (					"Utilization", 						MonLabels.UTILIZATION_ISSUE_LBL, 								GraphIssueNameConstants.Utilization_VALUE),
	Service_Plans (					"ServicePlans", 					MonLabels.SERVICE_PLANS_ISSUE_LBL, 								GraphIssueNameConstants.Service_Plans_VALUE),
	Service_Plans_Popularity (		"ServicePlansPopularity", 			MonLabels.SERVICE_PLANS_POPULARITY_ISSUE_LBL, 					GraphIssueNameConstants.Service_Plans_Popularity_VALUE),
	Service_Plan_Subscribers (		"ServicePlanSubscribers",           MonLabels.SERVICE_PLAN_SUBSCRIBERS_ISSUE_LBL,                    GraphIssueNameConstants.Service_Plan_Subscribers_VALUE),
	A_Service_Plan_Usage_Analysis (	"ServicePlanUsageAnalysis", 		MonLabels.A_SERVICE_PLAN_USAGE_ANALYSIS_ISSUE_LBL, 				GraphIssueNameConstants.A_Service_Plan_Usage_Analysis_VALUE),
	A_Service_Plan_Volume_Analysis (	"ServicePlanVolumeAnalysis", 		MonLabels.A_SERVICE_PLAN_VOLUME_ANALYSIS_ISSUE_LBL, 			GraphIssueNameConstants.A_Service_Plan_Volume_Analysis_VALUE),
	A_Service_Plan_Popularity_Analysis (	"ServicePlanPopularityAnalysis", 	MonLabels.A_SERVICE_PLAN_POPULARITY_ANALYSIS_ISSUE_LBL, 	GraphIssueNameConstants.A_Service_Plan_Popularity_Analysis_VALUE),
	/**
	 * The display label here is a literal string rather than a MonLabels constant, so it is shown
	 * exactly as written.
	 */
	A_Subscriber_Usage_Analysis (	"SubscriberUsageAnalysis", 			"Subscriber Quota Usage Analysis", 								GraphIssueNameConstants.A_Subscriber_Usage_Analysis_VALUE),
	A_Subscriber_Volume_Analysis (	"SubscriberVolumeAnalysis", 		"Subscriber Quota Volume Analysis", 							GraphIssueNameConstants.A_Subscriber_Volume_Analysis_VALUE),
	/**
	 * findByName needs exactly the text "BandwidthUsagPercentiles", character for character, to
	 * return this constant.
	 */
	Percentile_Bandwidth_Usage (	"BandwidthUsagPercentiles", 		MonLabels.PERCENTILE_BANDWIDTH_ISSUE_LBL, 						GraphIssueNameConstants.Percentile_Bandwidth_Usage_VALUE),
	Percentile_95 (					"Percentile95", 					MonLabels.PERCENTILE_95_ISSUE_LBL, 								GraphIssueNameConstants.Percentile_95_VALUE),
	Percentile_Protocols (			"PercentileProtocols", 				MonLabels.PERCENTILE_PROTOCOLS_ISSUE_LBL, 						GraphIssueNameConstants.Percentile_Protocols_VALUE),
	Integrated_Services (			"IntegratedServices", 				MonLabels.INTEGRATED_SERVICES_ISSUE_LBL, 						GraphIssueNameConstants.Integrated_Services_VALUE),
	Integrated_Service_Servers (	"IntegratedServiceServers", 		MonLabels.INTEGRATED_SERVICE_SERVERS_ISSUE_LBL, 				GraphIssueNameConstants.Integrated_Service_Servers_VALUE),
	Asymmetry_Bandwidth (			"AsymmetryBandwidth", 				MonLabels.ASYMMETRY_BANDWIDTH_ISSUE_LBL, 						GraphIssueNameConstants.Asymmetry_Bandwidth_VALUE),
	Websafe_Traffic (				"WebsafeTraffic", 					MonLabels.WEBSAFE_TRAFFIC_ISSUE_LBL, 							GraphIssueNameConstants.Websafe_Traffic_VALUE),
	HTTP (							"HTTP", 							MonLabels.HTTP_ISSUE_LBL, 										GraphIssueNameConstants.HTTP_VALUE),
	DOMAIN (						"DOMAIN", 							MonLabels.DOMAIN_ISSUE_LBL, 									GraphIssueNameConstants.DOMAIN_VALUE),
        Cells(							"Cells", 							MonLabels.CELLS_ISSUE_LBL, 										GraphIssueNameConstants.Cells_VALUE),
	Sectors (						"Sectors", 							MonLabels.SECTORS_ISSUE_LBL, 									GraphIssueNameConstants.Sectors_VALUE),
	VOIP_Minutes_of_Use (			"VoipMinutesOfUse", 				MonLabels.VOIP_MINUTES_OF_USE_ISSUE_LBL, 						GraphIssueNameConstants.VOIP_Minutes_of_Use_VALUE),
	Mobile_Session_Signaling (		"MobileSessionSignaling", 			MonLabels.MOBILE_SESSION_SIGNALING_ISSUE_LBL, 					GraphIssueNameConstants.Mobile_Session_Signaling_VALUE),
	Mobile_Roaming_Out_Volume (		"MobileRoamingOutVolume", 			MonLabels.MOBILE_ROAMING_OUT_VOLUME_ISSUE_LBL, 					GraphIssueNameConstants.Mobile_Roaming_Out_Volume_VALUE),
	Mobile_Service_Plans_Metrics (	"MobileServicePlanMetrics", 		MonLabels.MOBILE_SERVICE_PLANS_METRICS_ISSUE_LBL, 				GraphIssueNameConstants.Mobile_Service_Plans_Metrics_VALUE),
	Mobile_Service_Plans_Transits (	"MobileServicePlanTransits", 		MonLabels.MOBILE_SERVICE_PLANS_TRANSITS_ISSUE_LBL, 				GraphIssueNameConstants.Mobile_Service_Plans_Transits_VALUE),
	Mobile_Top_Protocols (			"MobileTopProtocols", 				MonLabels.MOBILE_TOP_PROTOCOLS_ISSUE_LBL, 						GraphIssueNameConstants.Mobile_Top_Protocols_VALUE),
	Mobile_Subs_Volume_percentiles ("MobileSubscriberPercentiles",		MonLabels.MOBILE_SUBS_VOLUME_PERCENTILES_ISSUE_LBL,				GraphIssueNameConstants.Mobile_Subs_Volume_percentiles_VALUE),
	Mobile_Sessions_Bitrate_Ranges ("MobileSessionBitrate", 			MonLabels.MOBILE_SESSIONS_BITRATE_RANGES_ISSUE_LBL, 			GraphIssueNameConstants.Mobile_Sessions_Bitrate_Ranges_VALUE),
	Mobile_Sessions_Duration_Ranges("MobileSessionDuration",			MonLabels.MOBILE_SESSIONS_DURATION_RANGES_ISSUE_LBL,			GraphIssueNameConstants.Mobile_Sessions_Duration_Ranges_VALUE),
	Mobile_Network_Usage(			"MobileNetworkUsage",				MonLabels.MOBILE_NETWORK_USAGE_ISSUE_LBL,						GraphIssueNameConstants.Mobile_Network_Usage_VALUE),
	AutoSystem_Next_Hop (			"AutoSystemNextHop", 				MonLabels.AUTOSYSTEM_NEXT_HOP_ISSUE_LBL, 						GraphIssueNameConstants.AutoSystem_Next_Hop_VALUE),
	AutoSystem_Destination (		"AutoSystemDestination", 			MonLabels.AUTOSYSTEM_DESTINATION_ISSUE_LBL, 					GraphIssueNameConstants.AutoSystem_Destination_VALUE),
	Monitored_Service_Groups (		"MonitoredServiceGroups", 			MonLabels.MONITORED_SERVICE_GROUPS_ISSUE_LBL, 					GraphIssueNameConstants.Monitored_Service_Groups_VALUE);

	/**
	 * Label returned by getIssueDisplayName; it is the second constructor argument and neither
	 * lookup compares it.
	 */
	private String issueDisplayName;
	/**
	 * Integer code compared by findByValue. Codes do not follow declaration order
	 * (Pipes_Popularity is 17 while the later Protocols_Popularity is 12), so ordinal() cannot
	 * stand in for it.
	 */
	private int iValue;
	/**
	 * Lookup string compared by findByName; it is separate from Enum.name(), so getName() and
	 * name() can return different text.
	 */
	private String name;
	
	/**
	 * Parameter order differs from field order: lookup string first, then display label, then
	 * code.
	 */
	GraphIssueName(String graphIssueName, String issueName, int value) {
            this.name = graphIssueName;
            this.iValue = value;
            issueDisplayName = issueName;

	}

    public String getIssueDisplayName() {
        return issueDisplayName;
    }

    public int getValue() {
		return iValue;
	}
	public String getName() {
		return name;
	}
	/**
	 * Linear, case-sensitive String.equals scan over each constant's lookup string. A null or
	 * unknown argument matches nothing and yields null, because every constant's stored name is
	 * non-null, so callers must check the result before using it.
	 */
	public static GraphIssueName findByName(String name) {
		for(GraphIssueName value : values())
		{
			if (value.getName().equals(name)) {
				return value;				
			}
		}
		return null; //not found
	}
	/**
	 * Returns the first constant whose code equals val. Every code in the constants class is
	 * distinct, so at most one constant can match: findByValue(101) gives Cells and
	 * findByValue(37) gives null.
	 */
	public static GraphIssueName findByValue(int val) {
		for(GraphIssueName value : values())
		{
			if (value.getValue() == val) {
				return value;				
			}
		}
		return null; //not found
	}

	/**
	 * Codes are static final int values, usable as switch case labels. They cover 1 to 36 without
	 * gaps, then 101, 102, 110 and 201 to 209. A new entry needs a code not used here, or
	 * findByValue would only ever return the earlier-declared constant.
	 */
	public static class GraphIssueNameConstants {
		public static final int Statistics_VALUE = 1;
		public static final int NetEnforcers_VALUE = 2;	
		public static final int Lines_VALUE = 3;
		public static final int Pipes_VALUE = 4;		
		public static final int VCs_VALUE = 5;	
		public static final int Protocols_VALUE = 6;
		public static final int Hosts_VALUE = 7;
		public static final int Internal_Hosts_VALUE = 8; 
		public static final int External_Hosts_VALUE = 9;
		public static final int Conversations_VALUE = 10;
		public static final int Subscribers_VALUE = 11;
		/**
		 * Listed out of numeric order (17 and 18 come before 12 to 16); only uniqueness matters,
		 * not sequence.
		 */
		public static final int Pipes_Popularity_VALUE = 17;
		public static final int VCs_Popularity_VALUE = 18;
		public static final int Protocols_Popularity_VALUE = 12;
		public static final int Average_Protocols_Popularity_VALUE = 13;
		public static final int Utilization_VALUE = 14;
		public static final int Service_Plans_VALUE = 15;
		public static final int Service_Plans_Popularity_VALUE = 23;
		public static final int Service_Plan_Subscribers_VALUE = 16;
		public static final int A_Service_Plan_Usage_Analysis_VALUE = 22;		
		public static final int A_Service_Plan_Volume_Analysis_VALUE = 24;
		public static final int A_Service_Plan_Popularity_Analysis_VALUE = 25;
		public static final int Percentile_Bandwidth_Usage_VALUE = 19;
		public static final int Percentile_95_VALUE = 20;
		public static final int Percentile_Protocols_VALUE = 21;
		public static final int A_Subscriber_Usage_Analysis_VALUE = 26;
		public static final int A_Subscriber_Volume_Analysis_VALUE = 27;
		public static final int Integrated_Services_VALUE = 28;
		public static final int Integrated_Service_Servers_VALUE = 29;
		public static final int Asymmetry_Bandwidth_VALUE = 30;
		public static final int Websafe_Traffic_VALUE = 31;
		public static final int HTTP_VALUE = 32;
		public static final int Cells_VALUE=101;
		public static final int Sectors_VALUE = 102;
		public static final int VOIP_Minutes_of_Use_VALUE = 110;
		public static final int Mobile_Session_Signaling_VALUE=201;
		public static final int Mobile_Roaming_Out_Volume_VALUE=202;
		public static final int Mobile_Service_Plans_Metrics_VALUE=203;
		public static final int Mobile_Service_Plans_Transits_VALUE=204;
		public static final int Mobile_Top_Protocols_VALUE=205;
		public static final int Mobile_Subs_Volume_percentiles_VALUE=206;
		public static final int Mobile_Sessions_Bitrate_Ranges_VALUE=207;
		public static final int Mobile_Sessions_Duration_Ranges_VALUE=208;
		public static final int Mobile_Network_Usage_VALUE=209;
		/**
		 * 33 to 36 appear after the 200-range codes but still continue the run after 32, keeping 1
		 * to 36 contiguous.
		 */
		public static final int AutoSystem_Next_Hop_VALUE = 33;
		public static final int AutoSystem_Destination_VALUE = 34;
		public static final int Monitored_Service_Groups_VALUE = 35;
		public static final int DOMAIN_VALUE = 36;
	}
}
