package com.brivilio.nms.client.ui.mon.factory.open;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.monitor.common.SubjectType;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the fixed lookup tables used to open monitoring graphs: template name to subject type,
 * each distribution template to its most-active template and back, and related settings. The
 * tables are filled in the constructor. The HashMaps are not synchronized.
 */
public class MonGraphsTmplts {

	
	/**
	 * Built in initSubjectTemplatesMap(); it is null until init() has run.
	 */
	private Map<String,SubjectType> subjectTemplatesMap = null;
	private Map<IssueStructurePair, Boolean> allOthersFlagsMap = null;
	private Map<GraphTemplateName, GraphTemplateName> distToMostActiveTmpltMap = null;
	private Map<GraphTemplateName, GraphTemplateName> mostActiveToDistTmpltMap = null;
	private Map<GraphTemplateName, GraphIssueName> graphNameToGraphIssueNameMap = null;
	private Map<String, String> graphSubViewNameToTitleMap = null;
	/**
	 * The counts and limits start at -1, which is not a real count, so a value still at -1 has not
	 * been assigned.
	 */
	private int unscrolledBarsNum = -1;
	private int unscrolledTimePoints = -1;
	private int maxAllowedSelection = -1;
	private int subsListLength = -1;
	
	private boolean isStandAlone = false;
	/**
	 * This flag is the only one here that starts as true. The other boolean flags start as false.
	 */
	private boolean isCompoundReportEnabled = true;
	private boolean isFirstLayerOnly = false;
	
	/**
	 * Unlike the other fields, this one has no access modifier, so it is visible to the whole
	 * package.
	 */
	boolean isCellAwarenes = false;
	private boolean isCellAwarenessHasChanged = false;
	private int dataRequestTimeout = -1;	
	private int maxDaysForConversGraphs = -1;
	private int maxDaysForOtherGraphs = -1;
	private int maxDaysForMobileOnlineGraphs = -1;
	private boolean isOrthoginalQosActivatedInNX = false;
			
	private int bandKiloValue = -1;
	
	
	

	public MonGraphsTmplts(){
		init();
	}


	/**
	 * Runs once, from the constructor, so every map exists before any caller can use this object.
	 * The maps stay null until this point, and nothing here creates them lazily.
	 */
	private void init() {
		
		
		initSubjectTemplatesMap();
		// This class creates and owns the map. IssueMapperUtil only fills it, so the map must
		// exist before that call.
		allOthersFlagsMap = new HashMap<IssueStructurePair, Boolean>();
		IssueMapperUtil.initAllOthersFlagsMap(allOthersFlagsMap);
		initDistToMostActiveTmpltMap ();
		initMostActiveToDistTmpltMap();
		initGraphNameToGraphIssueNameMap();
		initGraphSubViewNameToTitleMap();
		
		initOtherParams ();		
	}
	
	/**
	 * Keys are the template names from getName(), not the GraphTemplateName values, so lookups
	 * must use that same string. Several templates share one SubjectType, so the map cannot be
	 * inverted to find a template from a subject. A second put with an existing key replaces the
	 * earlier value.
	 */
	private void initSubjectTemplatesMap () {
		// Raw HashMap; it compiles only with an unchecked warning, and the declared field type is
		// what limits keys to String and values to SubjectType.
		subjectTemplatesMap = new HashMap ();
		
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_NetEnforcers.getName(), SubjectType.NET_ENFORCER);
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Lines.getName(), SubjectType.LINE);
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Pipes.getName(), SubjectType.PIPE);
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Virtual_Channels.getName(), SubjectType.VC);
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Hosts.getName(), SubjectType.HOST);
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Internal_Hosts.getName(), SubjectType.INTERNAL_HOST);
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_External_Hosts.getName(), SubjectType.EXTERNAL_HOST);
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Protocols.getName(), SubjectType.PROTOCOL);
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Conversations.getName(), SubjectType.CONVERSATION);
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Subscribers.getName(), SubjectType.SUBSCRIBER);
		subjectTemplatesMap.put(GraphTemplateName.Most_Popular_Pipes.getName(), SubjectType.PIPE);
		subjectTemplatesMap.put(GraphTemplateName.Most_Popular_Virtual_Channels.getName(), SubjectType.VC);
		subjectTemplatesMap.put(GraphTemplateName.Most_Popular_Protocols.getName(), SubjectType.PROTOCOL);
		subjectTemplatesMap.put(GraphTemplateName.Average_Most_Popular_Protocols.getName(), SubjectType.PROTOCOL);
		subjectTemplatesMap.put(GraphTemplateName.Service_Plans_Most_Active_Subscribers.getName(), SubjectType.SUBSCRIBER);
		subjectTemplatesMap.put(GraphTemplateName.Most_Popular_Service_Plans.getName(), SubjectType.SERVICE_PLAN);	
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Integrated_Services.getName(), SubjectType.INTEGRATED_SRV);	
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Domain_Names.getName(), SubjectType.DOMAIN_NAME);
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Domain.getName(), SubjectType.DOMAIN);
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_AutoSystem_Next_Hop.getName(), SubjectType.AUTO_SYSTEM_NEXT_HOP);	
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_AutoSystem_Destination.getName(), SubjectType.AUTO_SYSTEM_DESTINATION);	
		
		// Each distribution template maps to the same SubjectType as its most-active template
		// above. This keeps the pairs in distToMostActiveTmpltMap consistent.
		subjectTemplatesMap.put(GraphTemplateName.NetEnforcers_Distribution.getName(), SubjectType.NET_ENFORCER);
		subjectTemplatesMap.put(GraphTemplateName.Lines_Distribution.getName(), SubjectType.LINE );
		subjectTemplatesMap.put(GraphTemplateName.Pipes_Distribution.getName(), SubjectType.PIPE );
		subjectTemplatesMap.put(GraphTemplateName.Virtual_Channels_Distribution.getName(), SubjectType.VC );
		subjectTemplatesMap.put(GraphTemplateName.Hosts_Distribution.getName(), SubjectType.HOST);
		subjectTemplatesMap.put(GraphTemplateName.Internal_Hosts_Distribution.getName(), SubjectType.INTERNAL_HOST);
		subjectTemplatesMap.put(GraphTemplateName.External_Hosts_Distribution.getName(), SubjectType.EXTERNAL_HOST);
		subjectTemplatesMap.put(GraphTemplateName.Protocols_Distribution.getName(), SubjectType.PROTOCOL );
		subjectTemplatesMap.put(GraphTemplateName.Subscribers_Distribution.getName(), SubjectType.SUBSCRIBER);
		subjectTemplatesMap.put(GraphTemplateName.Pipes_Popularity_Distribution.getName(), SubjectType.PIPE );
		subjectTemplatesMap.put(GraphTemplateName.Virtual_Channels_Popularity_Distribution.getName(), SubjectType.VC );
		subjectTemplatesMap.put(GraphTemplateName.Protocols_Popularity_Distribution.getName(), SubjectType.PROTOCOL );
		subjectTemplatesMap.put(GraphTemplateName.Average_Protocols_Popularity_Distribution.getName(), SubjectType.PROTOCOL );
		subjectTemplatesMap.put(GraphTemplateName.AutoSystem_Next_Hop_Distribution.getName(), SubjectType.AUTO_SYSTEM_NEXT_HOP );
		subjectTemplatesMap.put(GraphTemplateName.AutoSystem_Destination_Distribution.getName(), SubjectType.AUTO_SYSTEM_DESTINATION );
		
		
		subjectTemplatesMap.put(GraphTemplateName.Service_Plans.getName(), SubjectType.SERVICE_PLAN );
		subjectTemplatesMap.put(GraphTemplateName.Service_Plans_Popularity_Distribution.getName(), SubjectType.SERVICE_PLAN );
		subjectTemplatesMap.put(GraphTemplateName.Service_Plans_Subscribers_Distribution.getName(), SubjectType.SUBSCRIBER );
		// All single-plan and single-subscriber analysis templates resolve to QUOTA_IN_SP,
		// whatever the plan or subscriber they show.
		subjectTemplatesMap.put(GraphTemplateName.A_Service_Plan_Usage_Analysis.getName(), SubjectType.QUOTA_IN_SP );
		subjectTemplatesMap.put(GraphTemplateName.A_Service_Plan_Volume_Analysis.getName(), SubjectType.QUOTA_IN_SP );
		subjectTemplatesMap.put(GraphTemplateName.A_Service_Plan_Popularity_Analysis.getName(), SubjectType.QUOTA_IN_SP );
		subjectTemplatesMap.put(GraphTemplateName.A_Subscriber_Usage_Analysis.getName(), SubjectType.QUOTA_IN_SP );
		subjectTemplatesMap.put(GraphTemplateName.A_Subscriber_Volume_Analysis.getName(), SubjectType.QUOTA_IN_SP );
		
		subjectTemplatesMap.put(GraphTemplateName.Integrated_Services_Distribution.getName(), SubjectType.INTEGRATED_SRV );
		subjectTemplatesMap.put(GraphTemplateName.Integrated_Service_Servers_Distribution.getName(), SubjectType.INTEGRATED_SRV_SERVER );
		
		subjectTemplatesMap.put(GraphTemplateName.Asymmetry_Group_Bandwidth_Distribution.getName(), SubjectType.ASYMMETRIC_CONVERSATION );
		
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Cells.getName(), SubjectType.CELL);
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Sectors.getName(), SubjectType.SECTOR);
		
		subjectTemplatesMap.put(GraphTemplateName.Cells_Distribution.getName(), SubjectType.CELL);
		subjectTemplatesMap.put(GraphTemplateName.Sectors_Distribution.getName(), SubjectType.SECTOR);

		

		subjectTemplatesMap.put(GraphTemplateName.Mobile_Roaming_Out_Volume.getName(), SubjectType.MOBILE_LOCALIZATION);
		subjectTemplatesMap.put(GraphTemplateName.Mobile_Service_Plans_Metrics.getName(), SubjectType.SERVICE_PLAN);
		subjectTemplatesMap.put(GraphTemplateName.Mobile_Service_Plans_Transits.getName(), SubjectType.MOBILE_TRANSIT_SERVICE_PLAN);
		subjectTemplatesMap.put(GraphTemplateName.Mobile_Top_Protocols.getName(), SubjectType.PROTOCOL);
		subjectTemplatesMap.put(GraphTemplateName.Mobile_Subs_Volume_percentiles.getName(), SubjectType.MOBILE_SUBSCRIBER_PERCENTILE);
		subjectTemplatesMap.put(GraphTemplateName.Mobile_Sessions_Bitrate_Ranges.getName(), SubjectType.MOBILE_BITRATE_GROUP);
		subjectTemplatesMap.put(GraphTemplateName.Mobile_Top_Protocols.getName(), SubjectType.MOBILE_DURATION_GROUP);
		

		subjectTemplatesMap.put(GraphTemplateName.Monitored_Service_Groups_Distribution.getName(), SubjectType.MONITORED_SRV_GROUP);
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Monitored_Service_Groups.getName(), SubjectType.MONITORED_SRV_GROUP);
		
		
	}


	/**
	 * Pairs each distribution template with the most-active template for the same subject. Each
	 * non-null pair here has the same SubjectType on both sides in subjectTemplatesMap, so
	 * switching between the two views keeps the subject.
	 */
	private void initDistToMostActiveTmpltMap() {
		
		
		distToMostActiveTmpltMap = new HashMap <GraphTemplateName, GraphTemplateName>();
		distToMostActiveTmpltMap.put(GraphTemplateName.NetEnforcers_Distribution, GraphTemplateName.Most_Active_NetEnforcers);
		distToMostActiveTmpltMap.put(GraphTemplateName.Lines_Distribution, GraphTemplateName.Most_Active_Lines);
		distToMostActiveTmpltMap.put(GraphTemplateName.Pipes_Distribution, GraphTemplateName.Most_Active_Pipes);
		distToMostActiveTmpltMap.put(GraphTemplateName.Virtual_Channels_Distribution, GraphTemplateName.Most_Active_Virtual_Channels);
		distToMostActiveTmpltMap.put(GraphTemplateName.Protocols_Distribution, GraphTemplateName.Most_Active_Protocols);
		distToMostActiveTmpltMap.put(GraphTemplateName.Hosts_Distribution, GraphTemplateName.Most_Active_Hosts);
		distToMostActiveTmpltMap.put(GraphTemplateName.Internal_Hosts_Distribution, GraphTemplateName.Most_Active_Internal_Hosts);
		distToMostActiveTmpltMap.put(GraphTemplateName.External_Hosts_Distribution, GraphTemplateName.Most_Active_External_Hosts);
		distToMostActiveTmpltMap.put(GraphTemplateName.Subscribers_Distribution, GraphTemplateName.Most_Active_Subscribers);
		distToMostActiveTmpltMap.put(GraphTemplateName.Pipes_Popularity_Distribution, GraphTemplateName.Most_Popular_Pipes);
		distToMostActiveTmpltMap.put(GraphTemplateName.Virtual_Channels_Popularity_Distribution, GraphTemplateName.Most_Popular_Virtual_Channels);
		distToMostActiveTmpltMap.put(GraphTemplateName.Protocols_Popularity_Distribution, GraphTemplateName.Most_Popular_Protocols);
		distToMostActiveTmpltMap.put(GraphTemplateName.Average_Protocols_Popularity_Distribution, GraphTemplateName.Average_Most_Popular_Protocols);
		distToMostActiveTmpltMap.put(GraphTemplateName.Service_Plans_Subscribers_Distribution, GraphTemplateName.Service_Plans_Most_Active_Subscribers);
		// A null value marks a template that has no most-active counterpart but is still a known
		// distribution template. get() returns null both for these keys and for keys never added,
		// so use containsKey() where the difference matters.
		distToMostActiveTmpltMap.put(GraphTemplateName.Statistics, null);
		distToMostActiveTmpltMap.put(GraphTemplateName.Websafe_traffic, null);	
		distToMostActiveTmpltMap.put(GraphTemplateName.VOIP_Minutes_of_Use, null);	
		
		
		distToMostActiveTmpltMap.put(GraphTemplateName.Service_Plans, null);	
		distToMostActiveTmpltMap.put(GraphTemplateName.Service_Plans_Popularity_Distribution, GraphTemplateName.Most_Popular_Service_Plans);	
		distToMostActiveTmpltMap.put(GraphTemplateName.A_Service_Plan_Usage_Analysis, null);	
		distToMostActiveTmpltMap.put(GraphTemplateName.A_Service_Plan_Volume_Analysis, null);	
		distToMostActiveTmpltMap.put(GraphTemplateName.A_Service_Plan_Popularity_Analysis, null);	
		distToMostActiveTmpltMap.put(GraphTemplateName.A_Subscriber_Usage_Analysis, null);	
		distToMostActiveTmpltMap.put(GraphTemplateName.A_Subscriber_Volume_Analysis, null);
		distToMostActiveTmpltMap.put(GraphTemplateName.Integrated_Services_Distribution, GraphTemplateName.Most_Active_Integrated_Services);
		distToMostActiveTmpltMap.put(GraphTemplateName.Integrated_Service_Servers_Distribution, null);
		distToMostActiveTmpltMap.put(GraphTemplateName.Asymmetry_Group_Bandwidth_Distribution, null);

		distToMostActiveTmpltMap.put(GraphTemplateName.Cells_Distribution, GraphTemplateName.Most_Active_Cells);
		distToMostActiveTmpltMap.put(GraphTemplateName.Sectors_Distribution, GraphTemplateName.Most_Active_Sectors);
		distToMostActiveTmpltMap.put(GraphTemplateName.AutoSystem_Next_Hop_Distribution, GraphTemplateName.Most_Active_AutoSystem_Next_Hop);
		distToMostActiveTmpltMap.put(GraphTemplateName.AutoSystem_Destination_Distribution, GraphTemplateName.Most_Active_AutoSystem_Destination);
		distToMostActiveTmpltMap.put(GraphTemplateName.Monitored_Service_Groups_Distribution, GraphTemplateName.Most_Active_Monitored_Service_Groups);
		
	}


	/**
	 * Builds the reverse of distToMostActiveTmpltMap for the templates that have a pair. A pair
	 * added to one map should be added to the other with its ends swapped, or switching views
	 * works in only one direction. Keys such as Statistics appear only in the distribution map,
	 * because they have no most-active side.
	 */
	private void initMostActiveToDistTmpltMap () {
		
		mostActiveToDistTmpltMap = new HashMap <GraphTemplateName, GraphTemplateName> ();
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_NetEnforcers, GraphTemplateName.NetEnforcers_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Lines, GraphTemplateName.Lines_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Pipes, GraphTemplateName.Pipes_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Virtual_Channels, GraphTemplateName.Virtual_Channels_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Protocols, GraphTemplateName.Protocols_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Hosts, GraphTemplateName.Hosts_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Internal_Hosts, GraphTemplateName.Internal_Hosts_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_External_Hosts, GraphTemplateName.External_Hosts_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Subscribers, GraphTemplateName.Subscribers_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Popular_Pipes, GraphTemplateName.Pipes_Popularity_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Popular_Virtual_Channels, GraphTemplateName.Virtual_Channels_Popularity_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Popular_Protocols, GraphTemplateName.Protocols_Popularity_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Average_Most_Popular_Protocols, GraphTemplateName.Average_Protocols_Popularity_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Service_Plans_Most_Active_Subscribers, GraphTemplateName.Service_Plans_Subscribers_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Popular_Service_Plans, GraphTemplateName.Service_Plans_Popularity_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Integrated_Services, GraphTemplateName.Integrated_Services_Distribution);
		// These most-active templates have no distribution counterpart and are stored with null
		// for the same reason as the null entries in distToMostActiveTmpltMap.
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Domain_Names, null);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Domain, null);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Cells, GraphTemplateName.Cells_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Sectors, GraphTemplateName.Sectors_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_AutoSystem_Next_Hop, GraphTemplateName.AutoSystem_Next_Hop_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_AutoSystem_Destination, GraphTemplateName.AutoSystem_Destination_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Monitored_Service_Groups, GraphTemplateName.Monitored_Service_Groups_Distribution);

	}
		
}
