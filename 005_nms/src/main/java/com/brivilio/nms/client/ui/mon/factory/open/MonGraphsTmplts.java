/*
 * Builds the monitoring client's catalogue of graph templates and the menus that list them. The
 * constructor fills several lookup maps and reads display and request limits from the config file
 * and the parameter cache, using a hard-coded fallback for each. Callers ask
 * getTemplateForTemplateNameAndStructureMode for a GraphTemplate by name. It either routes to a
 * dedicated builder or, for generic subjects, picks a most-active or distribution builder by
 * structure mode. The paired maps let a caller swap a template for its counterpart, and the
 * issue-name map drives both lookups by issue and the per-template 'all others' flag.
 */
package com.brivilio.nms.client.ui.mon.factory.open;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphIssueName;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.monitor.common.SubjectType;

import java.util.HashMap;
import java.util.Map;
import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplate;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphStructureMode;
import com.brivilio.nms.common.config.ConfigManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;
import com.brivilio.nms.monitor.common.StatisticType;
import java.util.Set;
import java.util.Vector;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphSubViewDef;
import com.brivilio.nms.client.ui.mon.graph.definition.UserInfoDef;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.monitor.common.util.FilterUtil;
import com.brivilio.nms.admin.enumeration.KeyPropStatus;
import com.brivilio.nms.admin.license.dto.LicenseAdapter;
import com.brivilio.nms.admin.license.utils.NMSAttrTypes;
import com.brivilio.nms.client.ui.users.RegistrationKeyValidator;
import com.brivilio.nms.configuration.netawr.client.NetAwarenessHelper;
import com.brivilio.nms.client.ui.frm.Controller;

/**
 * State lives in instance maps and fields filled once by init. Only the two cell-awareness fields
 * change after construction, through setCellAwarenessFlagAsChanged and setCellAwareness. Every
 * template request therefore builds a fresh GraphTemplate from the same maps, and a caller can
 * edit a returned template without affecting later requests for the same name.
 */
public class MonGraphsTmplts {

	
	/**
	 * Maps a template's name string, not its enum, to the SubjectType that the generic builders
	 * plot. getTemplateSubjectByTemplateName reads it with the String from getName(). A name
	 * missing here makes the generic path of the dispatcher throw MonClientException, so a new
	 * generic template needs an entry here as well as a menu entry.
	 */
	private Map<String,SubjectType> subjectTemplatesMap = null;
	/**
	 * Keyed by an issue name plus a structure mode, and read by getIsAllOthersCleverVal to decide
	 * whether a template requests an 'all others' bucket. The map is created in init and its
	 * entries come from IssueMapperUtil.initAllOthersFlagsMap, so the flag values are chosen
	 * there, not here.
	 */
	private Map<IssueStructurePair, Boolean> allOthersFlagsMap = null;
	/**
	 * Distribution template to its most-active or most-popular counterpart. A key mapped to null
	 * marks a template that is known to have no counterpart. getMostTmplForRegTmpl returns null
	 * for such a key but throws for a template that is not a key at all, so the null entries are
	 * meaningful and must not be removed.
	 */
	private Map<GraphTemplateName, GraphTemplateName> distToMostActiveTmpltMap = null;
	/**
	 * Reverse direction of the previous map, for most-active and most-popular templates. The two
	 * domain templates are keys with null values. getRegTmplForMostTmpl also tolerates a fixed
	 * list of names that are not keys here, so those names return null instead of throwing.
	 */
	private Map<GraphTemplateName, GraphTemplateName> mostActiveToDistTmpltMap = null;
	/**
	 * Template to issue name. A distribution template and its most-active twin share one issue:
	 * Pipes_Distribution and Most_Active_Pipes both map to Pipes.
	 * getGraphTemplateNameVecForGraphIssueName relies on this grouping, and
	 * getIsAllOthersCleverVal uses the issue as half of its flag key.
	 */
	private Map<GraphTemplateName, GraphIssueName> graphNameToGraphIssueNameMap = null;
	/**
	 * Sub-view name to the MonLabels title string, used by getGraphViewTitleForGraphViewName. The
	 * keys are the same literals that the builders below pass to setViewName, so renaming a view
	 * in a builder without renaming it here makes the title lookup return null.
	 */
	private Map<String, String> graphSubViewNameToTitleMap = null;
	/**
	 * The -1 initialisers on these int fields mean 'not loaded yet'. initOtherParams overwrites
	 * each of them with a configuration value or a hard-coded fallback, so no getter returns the
	 * initialiser after construction. A configured -1 can still survive for maxAllowedSelection,
	 * which has no -1 check.
	 */
	private int unscrolledBarsNum = -1;
	private int unscrolledTimePoints = -1;
	private int maxAllowedSelection = -1;
	private int subsListLength = -1;
	
	/**
	 * True only when the standalone parameter's integer value is 1. When it is true, isSubscribers
	 * answers false whatever the license says, which removes every subscriber entry from the
	 * menus.
	 */
	private boolean isStandAlone = false;
	/**
	 * Never reassigned in this class, so isCompoundReportEnabled always returns true.
	 */
	private boolean isCompoundReportEnabled = true;
	/**
	 * True when the network awareness parameter Enable_1st_Layer_Only equals 1, and also when
	 * reading that parameter fails. When it is true, the level menus drop the Cells entries and
	 * keep the Sectors ones.
	 */
	private boolean isFirstLayerOnly = false;
	
	/**
	 * Cell-awareness flag returned by isCellAwarenes(). initCellAwarenes sets it from
	 * NetAwarenessHelper during construction. Afterwards setCellAwareness re-reads it, but only
	 * when the change flag below has been raised.
	 */
	boolean isCellAwarenes = false;
	/**
	 * Raised by setCellAwarenessFlagAsChanged and cleared by setCellAwareness just before the
	 * re-read. Each raise therefore causes at most one refresh, however many times the flag is
	 * raised in between.
	 */
	private boolean isCellAwarenessHasChanged = false;
	/**
	 * Timeout for graph data requests, in minutes according to the log text in initOtherParams. It
	 * falls back to 300 when the parameter is missing or cannot be read.
	 */
	private int dataRequestTimeout = -1;	
	/**
	 * Three day limits read from the GUI_MONITORING_GRAPHS parameter group: conversation graphs,
	 * other graphs and mobile online graphs. Their fallbacks are 7, 7 and 14 days, applied
	 * separately so that one bad parameter does not reset the others.
	 */
	private int maxDaysForConversGraphs = -1;
	private int maxDaysForOtherGraphs = -1;
	private int maxDaysForMobileOnlineGraphs = -1;
	private boolean isOrthoginalQosActivatedInNX = false;
			
	/**
	 * Value read from the MONITOR group's KILO_VALUE parameter and returned by getBandKiloValue.
	 * It is 1000 when the parameter cannot be read.
	 */
	private int bandKiloValue = -1;
	
	
	

	/**
	 * All loading happens during construction. Creating an instance therefore reaches the config
	 * file, the parameter cache, the standalone parameter helper and NetAwarenessHelper. Errors
	 * from those reads are logged and replaced by defaults instead of escaping the constructor.
	 */
	public MonGraphsTmplts(){
		init();
	}


	/**
	 * Fills the lookup maps first and loads the runtime limits last. None of these steps builds a
	 * template, so the map initialisers may run in any order. All maps must be filled before the
	 * first template request, because the builders read allOthersFlagsMap and
	 * graphNameToGraphIssueNameMap through getIsAllOthersCleverVal.
	 */
	private void init() {
		
		
		initSubjectTemplatesMap();
		// The map is created here and handed to IssueMapperUtil to fill. This class owns the map,
		// while the helper chooses which issue and structure pairs get a flag.
		allOthersFlagsMap = new HashMap<IssueStructurePair, Boolean>();
		IssueMapperUtil.initAllOthersFlagsMap(allOthersFlagsMap);
		initDistToMostActiveTmpltMap ();
		initMostActiveToDistTmpltMap();
		initGraphNameToGraphIssueNameMap();
		initGraphSubViewNameToTitleMap();
		
		initOtherParams ();		
	}
	
	/**
	 * Keys are the getName() strings, matching the String that getTemplateSubjectByTemplateName
	 * receives. A popularity template and a most-active template for the same subject share one
	 * SubjectType: Most_Popular_Pipes and Pipes_Distribution both map to PIPE.
	 */
	private void initSubjectTemplatesMap () {
		subjectTemplatesMap = new HashMap ();
		
		// Most-active and most-popular templates. When one of these names reaches the generic path
		// in PERIOD mode, the subject given here is set on the template built by
		// getGeneralMostActiveTemplateTest.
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
		
		// Distribution templates. On the generic path with a non-PERIOD mode they are built from
		// getBasicDistributionTemplate, with the subject given here added by
		// getGeneralDistributionTemplateTest.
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
		
		
		// Service plan and quota entries. The five analysis templates share QUOTA_IN_SP, and their
		// dedicated builders also set that subject themselves, so these entries matter to other
		// callers of getTemplateSubjectByTemplateName.
		subjectTemplatesMap.put(GraphTemplateName.Service_Plans.getName(), SubjectType.SERVICE_PLAN );
		subjectTemplatesMap.put(GraphTemplateName.Service_Plans_Popularity_Distribution.getName(), SubjectType.SERVICE_PLAN );
		subjectTemplatesMap.put(GraphTemplateName.Service_Plans_Subscribers_Distribution.getName(), SubjectType.SUBSCRIBER );
		subjectTemplatesMap.put(GraphTemplateName.A_Service_Plan_Usage_Analysis.getName(), SubjectType.QUOTA_IN_SP );
		subjectTemplatesMap.put(GraphTemplateName.A_Service_Plan_Volume_Analysis.getName(), SubjectType.QUOTA_IN_SP );
		subjectTemplatesMap.put(GraphTemplateName.A_Service_Plan_Popularity_Analysis.getName(), SubjectType.QUOTA_IN_SP );
		subjectTemplatesMap.put(GraphTemplateName.A_Subscriber_Usage_Analysis.getName(), SubjectType.QUOTA_IN_SP );
		subjectTemplatesMap.put(GraphTemplateName.A_Subscriber_Volume_Analysis.getName(), SubjectType.QUOTA_IN_SP );
		
		subjectTemplatesMap.put(GraphTemplateName.Integrated_Services_Distribution.getName(), SubjectType.INTEGRATED_SRV );
		subjectTemplatesMap.put(GraphTemplateName.Integrated_Service_Servers_Distribution.getName(), SubjectType.INTEGRATED_SRV_SERVER );
		
		subjectTemplatesMap.put(GraphTemplateName.Asymmetry_Group_Bandwidth_Distribution.getName(), SubjectType.ASYMMETRIC_CONVERSATION );
		
		// Cell and sector entries. These templates have no dedicated builder, so they take the
		// generic path with these subjects. The level menus list them only when cell awareness is
		// on.
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Cells.getName(), SubjectType.CELL);
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Sectors.getName(), SubjectType.SECTOR);
		
		subjectTemplatesMap.put(GraphTemplateName.Cells_Distribution.getName(), SubjectType.CELL);
		subjectTemplatesMap.put(GraphTemplateName.Sectors_Distribution.getName(), SubjectType.SECTOR);

		

		// The dispatcher sends the mobile templates to dedicated builders before its generic
		// lookup. These entries therefore serve direct callers of
		// getTemplateSubjectByTemplateName, not template building.
		subjectTemplatesMap.put(GraphTemplateName.Mobile_Roaming_Out_Volume.getName(), SubjectType.MOBILE_LOCALIZATION);
		subjectTemplatesMap.put(GraphTemplateName.Mobile_Service_Plans_Metrics.getName(), SubjectType.SERVICE_PLAN);
		subjectTemplatesMap.put(GraphTemplateName.Mobile_Service_Plans_Transits.getName(), SubjectType.MOBILE_TRANSIT_SERVICE_PLAN);
		subjectTemplatesMap.put(GraphTemplateName.Mobile_Top_Protocols.getName(), SubjectType.PROTOCOL);
		subjectTemplatesMap.put(GraphTemplateName.Mobile_Subs_Volume_percentiles.getName(), SubjectType.MOBILE_SUBSCRIBER_PERCENTILE);
		subjectTemplatesMap.put(GraphTemplateName.Mobile_Sessions_Bitrate_Ranges.getName(), SubjectType.MOBILE_BITRATE_GROUP);
		subjectTemplatesMap.put(GraphTemplateName.Mobile_Top_Protocols.getName(), SubjectType.MOBILE_DURATION_GROUP);
		

		// Monitored service groups have no dedicated builder. Both entries send them through the
		// generic most-active or distribution builder with the MONITORED_SRV_GROUP subject.
		subjectTemplatesMap.put(GraphTemplateName.Monitored_Service_Groups_Distribution.getName(), SubjectType.MONITORED_SRV_GROUP);
		subjectTemplatesMap.put(GraphTemplateName.Most_Active_Monitored_Service_Groups.getName(), SubjectType.MONITORED_SRV_GROUP);
		
		
	}


	/**
	 * Each key is a continuous or distribution template, and its value is the matching most-active
	 * or most-popular template. For example, Protocols_Popularity_Distribution leads to
	 * Most_Popular_Protocols.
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
		// These keys have null values: the templates are known here but have no most-active
		// counterpart. getMostTmplForRegTmpl returns null for them instead of throwing
		// MonClientException.
		distToMostActiveTmpltMap.put(GraphTemplateName.Statistics, null);
		distToMostActiveTmpltMap.put(GraphTemplateName.Websafe_traffic, null);	
		distToMostActiveTmpltMap.put(GraphTemplateName.VOIP_Minutes_of_Use, null);	
		
		
		// The service plan analysis templates also map to null.
		// Service_Plans_Popularity_Distribution is the exception and pairs with
		// Most_Popular_Service_Plans, which the reverse map pairs back.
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

		// The cell, sector, autonomous-system and monitored-group pairs are mirrored in the
		// reverse map below. For these pairs, swapping twice returns the starting template:
		// Cells_Distribution to Most_Active_Cells and back.
		distToMostActiveTmpltMap.put(GraphTemplateName.Cells_Distribution, GraphTemplateName.Most_Active_Cells);
		distToMostActiveTmpltMap.put(GraphTemplateName.Sectors_Distribution, GraphTemplateName.Most_Active_Sectors);
		distToMostActiveTmpltMap.put(GraphTemplateName.AutoSystem_Next_Hop_Distribution, GraphTemplateName.Most_Active_AutoSystem_Next_Hop);
		distToMostActiveTmpltMap.put(GraphTemplateName.AutoSystem_Destination_Distribution, GraphTemplateName.Most_Active_AutoSystem_Destination);
		distToMostActiveTmpltMap.put(GraphTemplateName.Monitored_Service_Groups_Distribution, GraphTemplateName.Most_Active_Monitored_Service_Groups);
		
	}


	/**
	 * Inverse of every non-null pair in distToMostActiveTmpltMap. Most_Active_Conversations has no
	 * entry here. getRegTmplForMostTmpl recognises it by name and returns null instead of
	 * throwing.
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
		// The domain templates are keys with null values, so the map lookup alone yields null for
		// them. They are also in getRegTmplForMostTmpl's list of tolerated names.
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Domain_Names, null);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Domain, null);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Cells, GraphTemplateName.Cells_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Sectors, GraphTemplateName.Sectors_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_AutoSystem_Next_Hop, GraphTemplateName.AutoSystem_Next_Hop_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_AutoSystem_Destination, GraphTemplateName.AutoSystem_Destination_Distribution);
		mostActiveToDistTmpltMap.put(GraphTemplateName.Most_Active_Monitored_Service_Groups, GraphTemplateName.Monitored_Service_Groups_Distribution);

	}
		

    /**
     * Both forms of a subject map to one issue, so an issue groups related templates.
     * getGraphIssueNameForGraphTemplateName throws for any template missing here.
     * getIsAllOthersCleverVal catches that exception and answers false.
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

        // The most-active and most-popular templates reuse the issues of their distribution
        // counterparts, for example Most_Popular_Pipes to Pipes_Popularity.
        // Most_Active_Conversations gets its own issue even though it has no distribution twin.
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
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Domain_Names, GraphIssueName.HTTP);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Domain, GraphIssueName.DOMAIN);

        // Percentile, utilization, cell and sector templates. The percentile builders set 'all
        // others' to false directly, so for them these entries serve issue lookups only.
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Percentile_95, GraphIssueName.Percentile_95);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Percentile_Bandwidth_Usage, GraphIssueName.Percentile_Bandwidth_Usage);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Percentile_Protocols, GraphIssueName.Percentile_Protocols);

        graphNameToGraphIssueNameMap.put(GraphTemplateName.Utilization, GraphIssueName.Utilization);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Cells_Distribution, GraphIssueName.Cells);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Sectors_Distribution, GraphIssueName.Sectors);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Cells, GraphIssueName.Cells);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Sectors, GraphIssueName.Sectors);

        // VOIP and mobile templates. The mobile builders set 'all others' themselves, so these
        // entries feed getGraphIssueNameForGraphName and getGraphTemplateNameVecForGraphIssueName
        // rather than flag resolution.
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

        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_AutoSystem_Next_Hop, GraphIssueName.AutoSystem_Next_Hop);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_AutoSystem_Destination, GraphIssueName.AutoSystem_Destination);
        graphNameToGraphIssueNameMap.put(GraphTemplateName.Most_Active_Monitored_Service_Groups, GraphIssueName.Monitored_Service_Groups);
    }

    /**
     * Keys repeat the view-name literals used by the builders. A builder that introduces a new
     * view name needs a matching entry here; otherwise getGraphViewTitleForGraphViewName logs an
     * error and returns null for that view.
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
     * Finds the most-active counterpart of a distribution template and builds it in that
     * counterpart's default structure mode. There are three outcomes. A mapped counterpart gives a
     * new template. A key mapped to null, such as Statistics, gives null. A name absent from the
     * map, such as Utilization, throws MonClientException.
     */
    public GraphTemplate getMostTmplForRegTmpl(GraphTemplate graphTemplate) throws MonClientException {

        GraphTemplateName graphTmplName = GraphTemplateName.findByName(graphTemplate.getGraphTemplateName());
        // get alone cannot tell a null value from a missing key, which is why the branch below
        // checks containsKey before deciding between returning null and throwing.
        GraphTemplateName newTmplName = distToMostActiveTmpltMap.get(graphTmplName);

        if (newTmplName == null) {
            if (distToMostActiveTmpltMap.containsKey(graphTmplName)) {
                // template is mapped, but to no most-active template
                return null;
            } else {
                throw new MonClientException(
                        "no equivalent most-active template for this template: " + graphTemplate.getGraphTemplateName());
            }
        } else {
            // The counterpart is built from scratch through the dispatcher, not copied from the
            // argument. Sub-view, filter or flag changes made on the passed template are therefore
            // not carried over.
            return getTemplateForTemplateNameAndStructureMode(newTmplName, newTmplName.getDefaultStructureMode());
        }
    }

    /**
     * Inverse lookup: Most_Active_Pipes gives a new Pipes_Distribution template in its default
     * structure mode. A null result from the map throws, unless the name is one of seven templates
     * known to lack a distribution counterpart; those return null.
     */
    public GraphTemplate getRegTmplForMostTmpl  (GraphTemplate graphTemplate) throws MonClientException{

        GraphTemplateName graphTmplName = GraphTemplateName.findByName(graphTemplate.getGraphTemplateName());
        GraphTemplateName newTmplName =  mostActiveToDistTmpltMap.get(graphTmplName);
        if (newTmplName == null){
            // Compared by name string. The list covers the two domain templates, which are keys
            // mapped to null, and Most_Active_Conversations, Utilization and the three percentile
            // templates, which are not keys in the map at all.
            if (!graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Most_Active_Conversations.getName()) &&
                !graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Utilization.getName()) &&
                !graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Percentile_95.getName()) &&
                !graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Percentile_Bandwidth_Usage.getName()) &&
                !graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Percentile_Protocols.getName()) &&
                !graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Most_Active_Domain_Names.getName())&&
                !graphTemplate.getGraphTemplateName().equals(GraphTemplateName.Most_Active_Domain.getName())) {
               throw new MonClientException("no equivalent regular template for this template: " + graphTemplate.getGraphTemplateName());
            }
            return null; //this is a most graph but No regular equal graph
        }

        return getTemplateForTemplateNameAndStructureMode(newTmplName, newTmplName.getDefaultStructureMode());
    }

    /**
     * Converts the stored name to the enum with findByName and delegates. Lookups by string and by
     * enum therefore share one map and one exception path.
     */
    public GraphIssueName getGraphIssueNameForGraphName(String graphInnerName) throws MonClientException {
        GraphTemplateName graphTmplName = GraphTemplateName.findByName(graphInnerName);
        return getGraphIssueNameForGraphTemplateName(graphTmplName);
    }

    /**
     * Throws instead of returning null when a template has no issue. Callers that want a default,
     * such as getIsAllOthersCleverVal, must catch the exception.
     */
    public GraphIssueName getGraphIssueNameForGraphTemplateName(GraphTemplateName graphTmplName) throws MonClientException{

        GraphIssueName issueName = graphNameToGraphIssueNameMap.get(graphTmplName);
        if (issueName == null){
            throw new MonClientException("no issue name for this graph name: " + graphTmplName.getName());
        }

        return issueName;
    }

    /**
     * Scans every entry and keeps the keys whose issue has the same numeric value as the argument;
     * for example, Pipes collects Pipes_Distribution and Most_Active_Pipes. The order follows
     * HashMap iteration, which is unspecified. An issue with no templates throws instead of
     * returning an empty Vector.
     */
    public Vector<GraphTemplateName> getGraphTemplateNameVecForGraphIssueName(GraphIssueName issueName) throws MonClientException{

        Vector<GraphTemplateName> issueGraphTemplateNamesVec = new Vector<GraphTemplateName>();
        Set<Map.Entry<GraphTemplateName, GraphIssueName>> entrySet = graphNameToGraphIssueNameMap.entrySet();
        for (Map.Entry<GraphTemplateName, GraphIssueName> entry : entrySet){
           // Compares getValue() numbers rather than enum identity. Every value placed in the map
           // is a GraphIssueName constant, so the inner getValue() call is never made on null.
           if (entry.getValue().getValue() == issueName.getValue()){
               issueGraphTemplateNamesVec.add(entry.getKey());
           }
        }

        if (issueGraphTemplateNamesVec.isEmpty()){
            throw new MonClientException("no graphTemplateNames were found for this issue: " + issueName.getName());
        }

        return issueGraphTemplateNamesVec;
    }

    /**
     * An unknown view name is logged and null is returned. Callers must therefore cope with a null
     * title instead of an exception.
     */
    public String getGraphViewTitleForGraphViewName(String graphViewName){
        String viewTitle = graphSubViewNameToTitleMap.get(graphViewName);
        if (viewTitle == null){
            LogUtils.error(getClass(), "no subView title for this subView name: " + graphViewName);
        }

        return viewTitle;
    }

    /**
     * Each setting is read in its own try block, so one failure defaults only that setting.
     * Config-file integers treat -1 as 'no value' and throw into their catch. For parameter-table
     * reads, a missing parameter object throws on getIntVal and lands in the same catch, which
     * applies the fallback.
     */
    private void  initOtherParams (){

        //unscrolled bars num
        try {
            // The code treats a return of -1 as no value. The explicit throw below routes it into
            // the same catch as a real error, which sets the fallback of 10 bars.
            unscrolledBarsNum = ConfigManager.getIntProperty("unscrolledBarsNum", "monitorClient");
            if (unscrolledBarsNum == -1) throw new Exception("no value in config file");

        }catch (Throwable e) {
            LogUtils.error(getClass(), "problem in setting unscrolledBarsNum param from config file; going to set it hard-code.", e);
             unscrolledBarsNum = 10;
        }

        //unscrolled time points
        try {
            // Same pattern as the bars setting: either -1 or an error gives 120 time points.
            unscrolledTimePoints = ConfigManager.getIntProperty("unscrolledTimePoints", "monitorClient");
            if (unscrolledTimePoints == -1) throw new Exception("no value in config file");

        }catch (Throwable e) {
            LogUtils.error(getClass(), "problem in setting unscrolledTimePoints param from config file; going to set it hard-code.", e);
            unscrolledTimePoints = 120;
        }


        try {
            // Only an integer value of exactly 1 turns standalone mode on. A null parameter or any
            // other value leaves the default false, and an error logs and also keeps false.
            ParameterDTO standAloneParam = ParameterHelper.getInstance().isStandaloneForGui();
            if (standAloneParam != null) {
                if (standAloneParam.getIntVal().equals(1)){
                    isStandAlone = true;
                }
            }
        }catch (Throwable e) {
            LogUtils.error(getClass(), "problem in setting isStandAlone param from config file; going to set it hard-code as false.", e);

        }

        //maxSelections num
        try{
            // This read has no -1 check, unlike its neighbours. A -1 from the config file is kept
            // as it is, and only a thrown error gives the fallback of 150.
            maxAllowedSelection = ConfigManager.getIntProperty("maxAllowedSelection", "monitorClient");

        }catch (Throwable e) {
            LogUtils.error(getClass(), "problem in setting maxAllowedSelections param from config file; going to set it hard-code.", e);
            maxAllowedSelection = 150;
        }

        //subscribers list length
        try {
            // Failures here are logged at info level, not error, before the fallback of 20 is
            // applied.
            subsListLength = ConfigManager.getIntProperty("subsListLength", "monitorClient");
            if (subsListLength == -1) throw new Exception("no value in config file");

        }catch (Throwable e) {
            LogUtils.info(getClass(), "problem in setting subsListLength param from config file; going to set it hard-code.", e);
            subsListLength = 20;
        }


        try{

            // The failure fallback here is true. If the parameter cannot be read, the level menus
            // hide the Cells templates and show only the Sectors ones.
            ParameterDTO firstLayerParam = ParamCacheMGR.getInstance().getParameter("Network Awareness", "Enable_1st_Layer_Only");
            if (firstLayerParam != null){
                if (firstLayerParam.getIntVal().equals(1)){
                    isFirstLayerOnly = true;
                }
            }
        }catch (Throwable t) {
            LogUtils.error(getClass(), "problem in setting isFirstLayerOnly param from param table; going to set it hard-code as true.", t);
            isFirstLayerOnly = true;
        }


       // Cell awareness is read once here. Later changes are picked up only when
       // setCellAwarenessFlagAsChanged is followed by setCellAwareness.
       initCellAwarenes();

       //dataRequestTimeout
       try{
           // A missing parameter makes getIntVal throw a NullPointerException. The catch turns it
           // into the 300-minute fallback and logs only the message, not the stack trace. On
           // success, the info line records the value actually used.
           ParameterDTO dataRequestTimeoutParam = ParamCacheMGR.getInstance().getParameter("MONITORING_GRAPHS", "dataRequestTimeout");
           dataRequestTimeout = dataRequestTimeoutParam.getIntVal();
           LogUtils.info(getClass(), "graphs data request timeout was set to " + dataRequestTimeout + " minutes.");

       }catch (Throwable e) {
           LogUtils.error(getClass(), "problem in setting dataRequestTimeout param from param table; going to set it to 300 minutes. + " + e.getMessage());
           dataRequestTimeout = 300;
       }

       //maxDaysForConversGraphs
       try{
           // Conversation graphs have their own day limit, read the same way. A missing or
           // unreadable parameter gives 7 days.
           ParameterDTO maxDaysForConversGraphsParam = ParamCacheMGR.getInstance().getParameter("GUI_MONITORING_GRAPHS", "Max_days_for_conversation_graphs");
           maxDaysForConversGraphs = maxDaysForConversGraphsParam.getIntVal();
           LogUtils.info(getClass(), "maxDaysForConversGraphs was set to " + maxDaysForConversGraphs + " days.");

       }catch (Throwable e) {
           LogUtils.error(getClass(), "problem in setting maxDaysForConversGraphs param from param table; going to set it to 7 days. + " + e.getMessage());
           maxDaysForConversGraphs = 7;
       }

       //maxDaysForOtherGraphs
       try{
           // Day limit for the remaining general graphs. It is read and defaulted independently of
           // the conversation limit, also to 7 days.
           ParameterDTO maxDaysForOtherGraphsParam = ParamCacheMGR.getInstance().getParameter("GUI_MONITORING_GRAPHS", "Max_days_for_other_graphs");
           maxDaysForOtherGraphs = maxDaysForOtherGraphsParam.getIntVal();
           LogUtils.info(getClass(), "maxDaysForOtherGraphs was set to " + maxDaysForOtherGraphs + " days.");

       }catch (Throwable e) {
           LogUtils.error(getClass(), "problem in setting maxDaysForOtherGraphs param from param table; going to set it to 7 days. + " + e.getMessage());
           maxDaysForOtherGraphs = 7;
       }

        //maxDaysForMobileOnlineGraphs
       try{
           // Day limit for mobile online graphs. Its fallback is 14 days, twice the general
           // default.
           ParameterDTO maxDaysForMobileOnlineGraphsParam = ParamCacheMGR.getInstance().getParameter("GUI_MONITORING_GRAPHS", "Max_days_for_mobile_online_graph");
           maxDaysForMobileOnlineGraphs = maxDaysForMobileOnlineGraphsParam.getIntVal();
           LogUtils.info(getClass(), "maxDaysForMobileOnlineGraphs was set to " + maxDaysForMobileOnlineGraphs + " days.");

       }catch (Throwable e) {
           LogUtils.error(getClass(), "problem in setting maxDaysForMobileOnlineGraphs param from param table; going to set it to 14 days. + " + e.getMessage());
           maxDaysForMobileOnlineGraphs = 14;
       }


        try{

            ParameterDTO orthoginalQoSParam =  null ;

            if (orthoginalQoSParam != null){
                if (orthoginalQoSParam.getIntVal().equals(1)){
                    isOrthoginalQosActivatedInNX = true;
                }
            }
        }catch (Throwable t) {
            LogUtils.error(getClass(), "problem in setting isOrthoginalQosActivated param from param table; going to set it hard-code as false.", t);
            isOrthoginalQosActivatedInNX = false;
        }

        //bandKiloValue
        try{

            // Any failure here, including a missing parameter, sets 1000 and logs the exception
            // message.
            ParameterDTO bandKiloValueParam = ParamCacheMGR.getInstance().getParameter("MONITOR", "KILO_VALUE");
            bandKiloValue = bandKiloValueParam.getIntVal();
            LogUtils.info(getClass(), "bandKiloValue was set to " + bandKiloValue);

        }catch (Throwable e) {
            LogUtils.error(getClass(), "problem in setting bandKiloValue param from param table; going to set it to 1000. + " + e.getMessage());
            bandKiloValue = 1000;
        }


    }

    /**
     * Returns null for a name not present in subjectTemplatesMap. The generic path of the
     * dispatcher turns that null into a MonClientException naming the template.
     */
    protected SubjectType getTemplateSubjectByTemplateName(String templateName){

         SubjectType value = subjectTemplatesMap.get(templateName);
         if (value != null){
          return   value;
         }

        return null;
    }

    /**
     * Checks the special templates one by one with equals and returns the first dedicated builder
     * that matches; structureMode is ignored for them. Any other name takes the generic path,
     * which needs a subject from subjectTemplatesMap. That path uses the most-active builder for
     * PERIOD and the distribution builder for every other mode. A null name returns null.
     */
    public GraphTemplate getTemplateForTemplateNameAndStructureMode(GraphTemplateName graphTemplateName,
                                                                    GraphStructureMode structureMode) throws MonClientException {

        GraphTemplate graphTemplate;

        try{

            // A null name, such as a null value taken from one of the counterpart maps, gives null
            // instead of an exception.
            if (graphTemplateName == null)
            {
                return null;
            }

            if(graphTemplateName.equals(GraphTemplateName.Statistics)){
                return  getTemplateForStatistics(GraphTemplateName.Statistics);
            }

            if(graphTemplateName.equals(GraphTemplateName.Utilization)){
                return  getTemplateForUtilization(GraphTemplateName.Utilization);
            }

            // The most-popular templates share one builder, and the count type passed decides the
            // single view. Pipes, VCs and service plans use SUBSCRIBER_COUNT, protocols use
            // HOST_COUNT, and the average protocols variant uses INTERNAL_HOST_COUNT.
            if(graphTemplateName.equals(GraphTemplateName.Most_Popular_Pipes)){
                return  getGeneralMostPopularTemplateTest(GraphTemplateName.Most_Popular_Pipes, SubjectType.PIPE, StatisticType.SUBSCRIBER_COUNT);
            }

            if(graphTemplateName.equals(GraphTemplateName.Most_Popular_Virtual_Channels)){
                  return  getGeneralMostPopularTemplateTest(GraphTemplateName.Most_Popular_Virtual_Channels, SubjectType.VC, StatisticType.SUBSCRIBER_COUNT);
            }

            if(graphTemplateName.equals(GraphTemplateName.Most_Popular_Protocols)){
                  return  getGeneralMostPopularTemplateTest(GraphTemplateName.Most_Popular_Protocols, SubjectType.PROTOCOL, StatisticType.HOST_COUNT);
            }

            if(graphTemplateName.equals(GraphTemplateName.Average_Most_Popular_Protocols)){
                return  getGeneralMostPopularTemplateTest(GraphTemplateName.Average_Most_Popular_Protocols, SubjectType.PROTOCOL, StatisticType.INTERNAL_HOST_COUNT);
            }

            // One builder serves both service plan subscriber templates. The argument true gives
            // the period, most-active form; false, used further down, gives the continuous
            // distribution form.
            if(graphTemplateName.equals(GraphTemplateName.Service_Plans_Most_Active_Subscribers)){
                return getServicePlanSubscibersTemplate(true);
            }

            if(graphTemplateName.equals(GraphTemplateName.Most_Popular_Service_Plans)){
                return  getGeneralMostPopularTemplateTest(GraphTemplateName.Most_Popular_Service_Plans, SubjectType.SERVICE_PLAN, StatisticType.SUBSCRIBER_COUNT);
            }

            if(graphTemplateName.equals(GraphTemplateName.Most_Active_Integrated_Services)){
                return getMostActiveIntegratedServicesTemplate();
            }

            //MostActiveDomainNames
            if(graphTemplateName.equals(GraphTemplateName.Most_Active_Domain_Names)){
                return  getMostActiveDomainNamesTemplate();
            }

            //Most_Active_Domain
            if(graphTemplateName.equals(GraphTemplateName.Most_Active_Domain)){
                return  getMostActiveDomainTemplate();
            }

            //Pipes_Popularity_Distribution
            if(graphTemplateName.equals(GraphTemplateName.Pipes_Popularity_Distribution)){
                  // The popularity distributions use the same subject and count type as their
                  // most-popular counterparts above, but are built as continuous single-view
                  // templates.
                  return getGeneralPopDistributionTemplateTest(GraphTemplateName.Pipes_Popularity_Distribution, SubjectType.PIPE, StatisticType.SUBSCRIBER_COUNT);
            }

            //VC_Popularity_Distribution
            if(graphTemplateName.equals(GraphTemplateName.Virtual_Channels_Popularity_Distribution)){
                  return  getGeneralPopDistributionTemplateTest(GraphTemplateName.Virtual_Channels_Popularity_Distribution, SubjectType.VC, StatisticType.SUBSCRIBER_COUNT);
            }

            //Protocols_Popularity_Distribution
            if(graphTemplateName.equals(GraphTemplateName.Protocols_Popularity_Distribution)){
                return  getGeneralPopDistributionTemplateTest(GraphTemplateName.Protocols_Popularity_Distribution, SubjectType.PROTOCOL, StatisticType.HOST_COUNT);
            }

             if(graphTemplateName.equals(GraphTemplateName.Average_Protocols_Popularity_Distribution)){
                return  getGeneralPopDistributionTemplateTest(GraphTemplateName.Average_Protocols_Popularity_Distribution, SubjectType.PROTOCOL, StatisticType.INTERNAL_HOST_COUNT);
            }

            //Service_Plans_Subscribers_Distribution

            if(graphTemplateName.equals(GraphTemplateName.Service_Plans_Subscribers_Distribution)){
                return  getServicePlanSubscibersTemplate(false);
            }

            if(graphTemplateName.equals(GraphTemplateName.Service_Plans)){
                return  getServicePlansTemplate();
            }

            //Service_Plans_Popularity_Distribution
            if(graphTemplateName.equals(GraphTemplateName.Service_Plans_Popularity_Distribution)){
                return  getGeneralPopDistributionTemplateTest(GraphTemplateName.Service_Plans_Popularity_Distribution, SubjectType.SERVICE_PLAN, StatisticType.SUBSCRIBER_COUNT);
            }

            //A_Service_Plan_Usage_Analysis
            if(graphTemplateName.equals(GraphTemplateName.A_Service_Plan_Usage_Analysis)){
                // The subscriber usage and volume analysis builders start from the service plan
                // analysis builders and then change the names and filters.
                return  getServicePlanUsageAnalysisTemplate();
            }

            //A_Subscriber_Usage_Analysis
            if(graphTemplateName.equals(GraphTemplateName.A_Subscriber_Usage_Analysis)){
                return  getSubscriberUsageAnalysisTemplate();
            }

             //A_Service_Plan_Volume_Analysis
            if(graphTemplateName.equals(GraphTemplateName.A_Service_Plan_Volume_Analysis)){
                return  getServicePlanVolumeAnalysisTemplate();
            }

            //A_Subscriber_Volume_Analysis
            if(graphTemplateName.equals(GraphTemplateName.A_Subscriber_Volume_Analysis)){
                return  getSubscriberVolumeAnalysisTemplate();
            }

            //A_Service_Plan_Popularity_Analysis
            if(graphTemplateName.equals(GraphTemplateName.A_Service_Plan_Popularity_Analysis)){
                return  getServicePlanPopularityAnalysisTemplate();
            }

            //Percentile_95
            if(graphTemplateName.equals(GraphTemplateName.Percentile_95)){
                return  getPercentile95Template();
            }

            //Percentile_Bandwidth_Usage
             if(graphTemplateName.equals(GraphTemplateName.Percentile_Bandwidth_Usage)){
                // A null subject makes the builder choose Percentile_Bandwidth_Usage; PROTOCOL,
                // passed below, makes it choose Percentile_Protocols.
                return  getPercentileBandwidthUsageTemplate(null);
            }

            //Percentile_Protocols
            if(graphTemplateName.equals(GraphTemplateName.Percentile_Protocols)){
                return  getPercentileBandwidthUsageTemplate(SubjectType.PROTOCOL);
            }

            //Integrated_Services_Distribution
            if(graphTemplateName.equals(GraphTemplateName.Integrated_Services_Distribution)){
                // Integrated services have their own distribution builder with four bandwidth and
                // connection views, instead of the eight-view basic distribution.
                return  getGeneralDistributionTemplateForIntegratedServices(GraphTemplateName.Integrated_Services_Distribution, SubjectType.INTEGRATED_SRV);
            }

            //Integrated_Service_Servers_Distribution
            if(graphTemplateName.equals(GraphTemplateName.Integrated_Service_Servers_Distribution)){
                return  getGeneralDistributionTemplateForIntegratedServices(GraphTemplateName.Integrated_Service_Servers_Distribution,
                                                                            SubjectType.INTEGRATED_SRV_SERVER);
            }

           //Asymmetry_Group_Bandwidth_Distribution
           if(graphTemplateName.equals(GraphTemplateName.Asymmetry_Group_Bandwidth_Distribution)){
               return getAsymmetryDistributionTemplate(GraphTemplateName.Asymmetry_Group_Bandwidth_Distribution);
           }

            //Websafe_traffic
           if(graphTemplateName.equals(GraphTemplateName.Websafe_traffic)){
               return getWebSafeTrafficTemplate(GraphTemplateName.Websafe_traffic);
           }

          //VOIP_Minutes_of_Use
           if(graphTemplateName.equals(GraphTemplateName.VOIP_Minutes_of_Use)){
               return getVoipMinutesOfUseTemplate(GraphTemplateName.VOIP_Minutes_of_Use);
           }

           // Each mobile template has a dedicated builder and never reaches the generic path. That
           // is why the mobile subjects in subjectTemplatesMap are not used here.
           if(graphTemplateName.equals(GraphTemplateName.Mobile_Session_Signaling)){
               return getMobileSessionSignalingGeneralTemplate(graphTemplateName);
           }

           if(graphTemplateName.equals(GraphTemplateName.Mobile_Roaming_Out_Volume)){
              return getMobileRoamingOutVolumeTemplate(graphTemplateName);
            }

            if(graphTemplateName.equals(GraphTemplateName.Mobile_Service_Plans_Metrics)){
               return getMobileServicePlansMetricsTemplate(graphTemplateName);
            }

            if(graphTemplateName.equals(GraphTemplateName.Mobile_Service_Plans_Transits)){
              return getMobileServicePlansTransitsTemplate(graphTemplateName);
            }

            if(graphTemplateName.equals(GraphTemplateName.Mobile_Top_Protocols)){
            return getMobileTopProtocolsTemplate(graphTemplateName);
            }

            if(graphTemplateName.equals(GraphTemplateName.Mobile_Subs_Volume_percentiles)){
            return getMobileSubscribersPercentilesTemplate(graphTemplateName);
             }

            if(graphTemplateName.equals(GraphTemplateName.Mobile_Sessions_Bitrate_Ranges)){
            return getMobileBitrateRangesTemplate(graphTemplateName);
            }

            if(graphTemplateName.equals(GraphTemplateName.Mobile_Sessions_Duration_Ranges)){
            return getMobileDurationRangesTemplate(graphTemplateName);
            }

            if(graphTemplateName.equals(GraphTemplateName.Mobile_Network_Usage)){
            return getMobileNetworkUsageTemplate(graphTemplateName);
              }



            //general graphs
            SubjectType subjectType = getTemplateSubjectByTemplateName(graphTemplateName.getName());
            // The generic path uses the name only for the subject. For example, Most_Active_Pipes
            // gives PIPE and is built by the most-active builder in PERIOD mode. In any other mode
            // it is built by the distribution builder, whatever kind of template the name denotes.
            if (subjectType == null) {
                throw new MonClientException("could not find a subjectType for this template name: " + graphTemplateName.getName());
            }

            if (structureMode == GraphStructureMode.PERIOD){
                graphTemplate = getGeneralMostActiveTemplateTest(graphTemplateName, subjectType);
            }
            else{
                graphTemplate = getGeneralDistributionTemplateTest(graphTemplateName, subjectType);
            }

            return graphTemplate;

        }catch (Throwable t){
           // Every failure, including a MonClientException thrown above, is printed, logged and
           // rethrown as a new MonClientException that carries only the message. The original
           // exception is not attached as a cause.
           t.printStackTrace();
            LogUtils.error(getClass(), "Error !!! could not find a suitable graphTemplate because " + t.getMessage(), t);
            throw new MonClientException(t.getMessage());
        }
    }

    /**
     * Continuous template with eight fixed views and no subject type, sorting criteria or filters,
     * built with setAnyConf(false). The total view plots three series under the 'multiple models'
     * type; every other view has one series under 'cont'.
     */
    private GraphTemplate getTemplateForStatistics(GraphTemplateName graphTemplateName) throws MonClientException {
        GraphTemplate graphTemplate = new GraphTemplate();

        graphTemplate.setAllNamesByTemplateName(graphTemplateName);
        graphTemplate.setPeriodGraph(false);
        graphTemplate.setContGraph(true);

        // number of subviews = 8
        int maxNumberOfSubViews = 8;
        // The array length and the number of views filled below must match. A slot left unset
        // would stay null inside the array passed to setAvailableSubViewsDefs.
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
        // The in and out definitions are reused by the single-series views below. The same
        // UserInfoDef objects therefore appear in two views of this template.
        UserInfoDef infoTotalBW = new UserInfoDef("Total Bandwidth", "bytes");
        UserInfoDef infoBWIn = new UserInfoDef("In Bandwidth", "bytes");
        UserInfoDef infoBWOut = new UserInfoDef("Out Bandwidth", "bytes");
        totalInfosBnd[0] = infoTotalBW;
        totalInfosBnd[1] = infoBWIn;
        totalInfosBnd[2] = infoBWOut;

        taskSubviewDefs[0].setUserInfoDefs(totalInfosBnd);
        taskSubviewDefs[0].setModelsType("multiple models", graphTemplateName.getName());

        UserInfoDef[] infoInBnd = new UserInfoDef[1];
        infoInBnd[0] = infoBWIn;
        taskSubviewDefs[1].setUserInfoDefs(infoInBnd);
        taskSubviewDefs[1].setModelsType("cont", graphTemplateName.getName());

        UserInfoDef[] infoOutBnd = new UserInfoDef[1];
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

        graphTemplate.setAnyConf(false);

        return graphTemplate;
    }

    /**
     * Has the same eight views as the statistics template, but the total view shows only total
     * bandwidth as one 'cont' series, and each view gets its own UserInfoDef objects. Eight
     * sorting criteria are set, with TOTAL_BANDWIDTH as the default. The subject and 'all others'
     * settings are added afterwards by getGeneralDistributionTemplateTest.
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

        UserInfoDef[] totalInfosBnd = new UserInfoDef[1];
        UserInfoDef infoTotalBW = new UserInfoDef("Total Bandwidth", "bytes");
        totalInfosBnd[0] = infoTotalBW;

        taskSubviewDefs[0].setUserInfoDefs(totalInfosBnd);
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

        // The sorting list does not follow the view order: the connection statistics come before
        // the packet statistics. The criterion at each index is therefore not tied to the view at
        // the same index.
        StatisticType[] sortingCriterias = {StatisticType.TOTAL_BANDWIDTH, StatisticType.BANDWIDTH_IN, StatisticType.BANDWIDTH_OUT,
                                            StatisticType.LIVE_CONNECTIONS, StatisticType.NEW_CONNECTIONS, StatisticType.DROPPED_CONNECTIONS,
                                            StatisticType.PACKETS_IN, StatisticType.PACKETS_OUT};
        graphTemplate.setAvailableSortingCriterias(sortingCriterias);
        graphTemplate.setDefaultSortingCriteria(StatisticType.TOTAL_BANDWIDTH);


        graphTemplate.setAnyConf(false);

        return graphTemplate;
    }

    /**
     * Builds a continuous single-view template whose view depends on the count type's value.
     * INTERNAL_HOST_COUNT gives internalHostCount. SUBSCRIBER_COUNT gives subscriberCount with the
     * series label 'Instances Count'. Any other value, such as HOST_COUNT for protocols, keeps
     * hostCount. No sorting criteria or filters are set, and 'all others' is left unset.
     */
    private GraphTemplate getGeneralPopDistributionTemplateTest(GraphTemplateName graphTemplateName, SubjectType graphSubjectType, StatisticType countType) throws MonClientException {
        String viewName = "hostCount";
        String viewTitle = MonLabels.USERS_COUNT_VIEW_TITLE;
        String userInfodefStr = "Users Count";
        // the count type's value selects internal users or subscribers instead of all users
        if (countType.getValue() == StatisticType.StatisticTypeConstants.INTERNAL_HOST_COUNT_VALUE) {
            viewName = "internalHostCount";
            viewTitle = MonLabels.INT_USERS_COUNT_VIEW_TITLE;
            userInfodefStr =  "Internal Users Count";
        } else if (countType.getValue() == StatisticType.StatisticTypeConstants.SUBSCRIBER_COUNT_VALUE) {
            viewName = "subscriberCount";
            viewTitle = MonLabels.SUBSCRIBER_COUNT_VIEW_TITLE;
            userInfodefStr = "Instances Count";
        }

        GraphTemplate graphTemplate = new GraphTemplate();

        graphTemplate.setAllNamesByTemplateName(graphTemplateName);
        graphTemplate.setPeriodGraph(false);
        graphTemplate.setContGraph(true);

        int maxNumberOfSubViews = 1;
        GraphSubViewDef[] taskSubviewDefs = new GraphSubViewDef[maxNumberOfSubViews];
        // The single view takes the name chosen above, and the default sub-view name set below
        // uses the same variable, so the two always agree.
        taskSubviewDefs[0] = new GraphSubViewDef();
        taskSubviewDefs[0].setViewName(viewName);
        taskSubviewDefs[0].setViewTitle(viewTitle);

        UserInfoDef[] infoInLiveConnsLedger = new UserInfoDef[1];
        UserInfoDef infoLiveConnsLedger = new UserInfoDef(userInfodefStr, "number");
        infoInLiveConnsLedger[0] = infoLiveConnsLedger;
        taskSubviewDefs[0].setUserInfoDefs(infoInLiveConnsLedger);
        taskSubviewDefs[0].setModelsType("cont", graphTemplateName.getName());

        graphTemplate.setAvailableSubViewsDefs(taskSubviewDefs);
        graphTemplate.setDefaultSubViewName(viewName);

        // The subject comes from the caller, so the same builder produces the pipe, VC, protocol
        // and service plan popularity distributions.
        graphTemplate.setGraphSubjectType(graphSubjectType);
        graphTemplate.setSubjectConf(true);
        graphTemplate.setAnyConf(true);

        return graphTemplate;
    }

    /**
     * Continuous SERVICE_PLAN template with six average quota views, the three percentage views
     * first. Both the default view and the default sort use average total quota usage.
     */
    private GraphTemplate getServicePlansTemplate() throws MonClientException {

        GraphTemplate graphTemplate = new GraphTemplate();

        GraphTemplateName graphTemplateName = GraphTemplateName.Service_Plans;
        graphTemplate.setAllNamesByTemplateName(graphTemplateName);
        graphTemplate.setPeriodGraph(false);
        graphTemplate.setContGraph(true);

        graphTemplate.setGraphSubjectType(SubjectType.SERVICE_PLAN);
        graphTemplate.setSubjectConf(true);
        graphTemplate.setAnyConf(true);

        graphTemplate.setSubjectConf(true);
        graphTemplate.setAnyConf(true);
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
        graphTemplate.setDefaultSubViewName("avgTotalPercentageQuotaUsageView");

        graphTemplate.setSubjectConf(true);
        graphTemplate.setAnyConf(true);

        // Only the three average usage statistics are sortable. The volume views have no matching
        // criterion, so sorting always uses a usage percentage.
        StatisticType[] sortingCriterias = {StatisticType.AVG_TOTAL_QUOTA_USAGE, StatisticType.AVG_IN_QUOTA_USAGE, StatisticType.AVG_OUT_QUOTA_USAGE};
        graphTemplate.setAvailableSortingCriterias(sortingCriterias);
        graphTemplate.setDefaultSortingCriteria(StatisticType.AVG_TOTAL_QUOTA_USAGE);

        return graphTemplate;
    }

    /**
     * isMost true builds Service_Plans_Most_Active_Subscribers as a period graph with 'current'
     * models, a resolved 'all others' flag and a SERVICE_PLAN filter. isMost false builds
     * Service_Plans_Subscribers_Distribution as a continuous graph with 'cont' models and no
     * filter. Both forms share the six quota views and three sorting criteria.
     */
    private GraphTemplate getServicePlanSubscibersTemplate(boolean isMost) throws MonClientException {
        GraphTemplate template = new GraphTemplate();
        GraphTemplateName graphTemplateName = isMost ? GraphTemplateName.Service_Plans_Most_Active_Subscribers : GraphTemplateName.Service_Plans_Subscribers_Distribution;        
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setGraphSubjectType(SubjectType.SP_SUBSCRIBER);        
        template.setPeriodGraph(isMost);
        template.setContGraph(!isMost);
        
        // For a period-only graph (like Most Active Subscribers), the "all others" request flag is resolved per template
        if (isMost) { // if isPeriodGraph && !isContGraph
            // The lookup uses the enum just stored by setAllNamesByTemplateName, and answers false
            // when no flag exists for the issue in PERIOD mode.
            Boolean isAllOthers = getIsAllOthersCleverVal(template.getGraphTemplateNameEnum(), GraphStructureMode.PERIOD); 
            if(isAllOthers != null) {
                template.setRequestAllOthers(isAllOthers);
            }
        }
         
        // Sub Views
        int viewsNum = 6;
        // One model type string is applied to all six views, so every view agrees with the period
        // or continuous setting chosen above.
        String modelType = isMost ? "current" : "cont";
        GraphSubViewDef [] subViews = new GraphSubViewDef[viewsNum];
        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("totalPercentageQuotaUsageView");
        subViews[0].setViewTitle(MonLabels.TOTAL_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);
                
        UserInfoDef[] userInfoTypes = new UserInfoDef[1];
        UserInfoDef totalQuotaUsageInfoDef = new UserInfoDef("Total Quota Usage", "%");
        userInfoTypes[0] = totalQuotaUsageInfoDef;
        subViews[0].setUserInfoDefs(userInfoTypes);          
        subViews[0].setModelsType(modelType, graphTemplateName.getName());
        
        subViews[1] = new GraphSubViewDef();
        subViews[1].setViewName("inPercentageQuotaUsageView");
        subViews[1].setViewTitle(MonLabels.IN_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);
                
        UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
        UserInfoDef inQuotaUsageInfoDef = new UserInfoDef("In Quota Usage", "%");
        userInfoTypes1[0] = inQuotaUsageInfoDef;
        subViews[1].setUserInfoDefs(userInfoTypes1);          
        subViews[1].setModelsType(modelType, graphTemplateName.getName());
        
        subViews[2] = new GraphSubViewDef();
        subViews[2].setViewName("outPercentageQuotaUsageView");
        subViews[2].setViewTitle(MonLabels.OUT_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);
                
        UserInfoDef[] userInfoTypes2 = new UserInfoDef[1];
        UserInfoDef outQuotaUsageInfoDef = new UserInfoDef("Out Quota Usage", "%");
        userInfoTypes2[0] = outQuotaUsageInfoDef;
        subViews[2].setUserInfoDefs(userInfoTypes2);          
        subViews[2].setModelsType(modelType, graphTemplateName.getName());
        
        subViews[3] = new GraphSubViewDef();
        subViews[3].setViewName("totalQuotaVolumeView");
        subViews[3].setViewTitle(MonLabels.TOTAL_QUOTA_VOLUME_VIEW_TITLE);
                
        UserInfoDef[] userInfoTypes3 = new UserInfoDef[1];
        UserInfoDef totalQuotaVolumeInfoDef = new UserInfoDef("Total Quota Volume", "bytes");
        userInfoTypes3[0] = totalQuotaVolumeInfoDef;
        subViews[3].setUserInfoDefs(userInfoTypes3);          
        subViews[3].setModelsType(modelType, graphTemplateName.getName());
        
        subViews[4] = new GraphSubViewDef();
        subViews[4].setViewName("inQuotaVolumeView");
        subViews[4].setViewTitle(MonLabels.IN_QUOTA_VOLUME_VIEW_TITLE);
                
        UserInfoDef[] userInfoTypes4 = new UserInfoDef[1];
        UserInfoDef inQuotaVolumeInfoDef = new UserInfoDef("In Quota Volume", "bytes");
        userInfoTypes4[0] = inQuotaVolumeInfoDef;
        subViews[4].setUserInfoDefs(userInfoTypes4);          
        subViews[4].setModelsType(modelType, graphTemplateName.getName());
        
        subViews[5] = new GraphSubViewDef();
        subViews[5].setViewName("outQuotaVolumeView");
        subViews[5].setViewTitle(MonLabels.OUT_QUOTA_VOLUME_VIEW_TITLE);
                
        UserInfoDef[] userInfoTypes5 = new UserInfoDef[1];
        UserInfoDef outQuotaVolumeInfoDef = new UserInfoDef("Out Quota Volume", "bytes");
        userInfoTypes5[0] = outQuotaVolumeInfoDef;
        subViews[5].setUserInfoDefs(userInfoTypes5);          
        subViews[5].setModelsType(modelType, graphTemplateName.getName());
        
        template.setAvailableSubViewsDefs(subViews);        
        template.setDefaultSubViewName("totalPercentageQuotaUsageView");
        
        // Sorting Criterias
        StatisticType[] sortingCriterias = {StatisticType.TOTAL_QUOTA_USAGE, StatisticType.IN_QUOTA_USAGE, StatisticType.OUT_QUOTA_USAGE};
        
        template.setAvailableSortingCriterias(sortingCriterias);
        template.setDefaultSortingCriteria(StatisticType.TOTAL_QUOTA_USAGE);
        
        // Filter Types
        if(isMost) {
            // Only the most-active form can be filtered by service plan. The distribution form
            // leaves the filter types unset.
            FilterType [] FilterTypes = { FilterType.SERVICE_PLAN };
            template.setAvailableFilterTypes(FilterTypes);
        }
        
        // To Show Module and Conf panes
        template.setSubjectConf(true);        
        template.setAnyConf(true);
        
        return template;
    }

    /**
     * Reuses the service plan usage template and replaces its name, display name and filter. The
     * subject stays QUOTA_IN_SP. The views keep the model type set inside that builder with
     * A_Service_Plan_Usage_Analysis's name, because setModelsType is not called again here.
     */
    private GraphTemplate getSubscriberUsageAnalysisTemplate() throws MonClientException {
        
        GraphTemplate template = getServicePlanUsageAnalysisTemplate();
        template.setGraphTemplateName(GraphTemplateName.A_Subscriber_Usage_Analysis.getName());
        template.setGraphTemplateDisplayName(GraphTemplateName.A_Subscriber_Usage_Analysis.getGraphDisplayName());
        // SP_SUBSCRIBER is the only filter, so this variant is narrowed to subscribers. The
        // sub-views and sorting criteria stay identical to the service plan version.
        FilterType [] FilterTypes = { FilterType.SP_SUBSCRIBER };
        template.setAvailableFilterTypes(FilterTypes);
        
        return template;
    }

    /**
     * Same approach as the usage variant, but renamed through setAllNamesByTemplateName. The views
     * still carry A_Service_Plan_Volume_Analysis's name in their model type, set inside
     * getServicePlanVolumeAnalysisTemplate.
     */
    private GraphTemplate getSubscriberVolumeAnalysisTemplate() throws MonClientException {
        
        GraphTemplate template = getServicePlanVolumeAnalysisTemplate();
        GraphTemplateName graphTemplateName = GraphTemplateName.A_Subscriber_Volume_Analysis;
        template.setAllNamesByTemplateName(graphTemplateName);
        FilterType [] FilterTypes = { FilterType.SP_SUBSCRIBER };
        template.setAvailableFilterTypes(FilterTypes);
        
        return template;
    }

    /**
     * Continuous QUOTA_IN_SP template with three average quota usage views of the 'quotaInSp'
     * model type. All available sub-views are marked always relevant.
     * getSubscriberUsageAnalysisTemplate also starts from this template.
     */
    private GraphTemplate getServicePlanUsageAnalysisTemplate() throws MonClientException {
        GraphTemplate template = new GraphTemplate();
        GraphTemplateName graphTemplateName = GraphTemplateName.A_Service_Plan_Usage_Analysis;
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setPeriodGraph(false);
        template.setContGraph(true);
        template.setGraphSubjectType(SubjectType.QUOTA_IN_SP);        
        // To Show Module and Conf panes
        template.setSubjectConf(true);        
        template.setAnyConf(true);
        
        // Sub Views
        GraphSubViewDef [] subViews = new GraphSubViewDef[3];
        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("avgTotalPercentageQuotaUsageView");
        subViews[0].setViewTitle(MonLabels.AVG_TOTAL_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);        
                
        subViews[1] = new GraphSubViewDef();
        subViews[1].setViewName("avgInPercentageQuotaUsageView");
        subViews[1].setViewTitle(MonLabels.AVG_IN_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);              
        
        subViews[2] = new GraphSubViewDef();
        subViews[2].setViewName("avgOutPercentageQuotaUsageView");
        subViews[2].setViewTitle(MonLabels.AVG_OUT_PERCENTAGE_QUOTA_USAGE_VIEW_TITLE);                          
        
        UserInfoDef[] userInfoTypes0 = new UserInfoDef[1];
        UserInfoDef totalQuotaUsageInfoDef = new UserInfoDef("Average Total Quota Usage", "%");
        userInfoTypes0[0] = totalQuotaUsageInfoDef;
        subViews[0].setUserInfoDefs(userInfoTypes0);          
        subViews[0].setModelsType("quotaInSp", graphTemplateName.getName());
        
        UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
        UserInfoDef inQuotaUsageInfoDef = new UserInfoDef("Average In Quota Usage", "%");
        userInfoTypes1[0] = inQuotaUsageInfoDef;
        subViews[1].setUserInfoDefs(userInfoTypes1);          
        subViews[1].setModelsType("quotaInSp", graphTemplateName.getName());
                        
        UserInfoDef[] userInfoTypes2 = new UserInfoDef[1];
        UserInfoDef outQuotaUsageInfoDef = new UserInfoDef("Average Out Quota Usage", "%");
        userInfoTypes2[0] = outQuotaUsageInfoDef;
        subViews[2].setUserInfoDefs(userInfoTypes2);          
        subViews[2].setModelsType("quotaInSp", graphTemplateName.getName());
        
        template.setAvailableSubViewsDefs(subViews);   
        template.setDefaultSubViewName("avgTotalPercentageQuotaUsageView");
        
        // Sorting Criterias
        StatisticType[] sortingCriterias = {StatisticType.AVG_TOTAL_QUOTA_USAGE, StatisticType.AVG_IN_QUOTA_USAGE, StatisticType.AVG_OUT_QUOTA_USAGE};
        
        template.setAvailableSortingCriterias(sortingCriterias);
        template.setDefaultSortingCriteria(StatisticType.AVG_TOTAL_QUOTA_USAGE);
        
        template.setAvailSubViewsAlwaysRelevant(true);
        
        return template;        
    }

    /**
     * Volume counterpart of the usage analysis: the three average quota volume views use
     * 'quotaInSp' models, and sorting is by average volume with total volume as the default.
     */
    private GraphTemplate getServicePlanVolumeAnalysisTemplate() throws MonClientException {
        GraphTemplate template = new GraphTemplate();
        GraphTemplateName graphTemplateName = GraphTemplateName.A_Service_Plan_Volume_Analysis;
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setPeriodGraph(false);
        template.setContGraph(true);
        template.setGraphSubjectType(SubjectType.QUOTA_IN_SP);        
        // To Show Module and Conf panes
        template.setSubjectConf(true);        
        template.setAnyConf(true);
        
        // Sub Views
        GraphSubViewDef [] subViews = new GraphSubViewDef[3];
        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("avgTotalQuotaVolumeView");
        subViews[0].setViewTitle(MonLabels.AVG_TOTAL_QUOTA_VOLUME_VIEW_TITLE);        
                
        subViews[1] = new GraphSubViewDef();
        subViews[1].setViewName("avgInQuotaVolumeView");
        subViews[1].setViewTitle(MonLabels.AVG_IN_QUOTA_VOLUME_VIEW_TITLE);              
        
        subViews[2] = new GraphSubViewDef();
        subViews[2].setViewName("avgOutQuotaVolumeView");
        subViews[2].setViewTitle(MonLabels.AVG_OUT_QUOTA_VOLUME_VIEW_TITLE);                          
        
        UserInfoDef[] userInfoTypes0 = new UserInfoDef[1];
        UserInfoDef totalQuotaVolumeInfoDef = new UserInfoDef("Average Total Quota Volume", "bytes");
        userInfoTypes0[0] = totalQuotaVolumeInfoDef;
        subViews[0].setUserInfoDefs(userInfoTypes0);          
        subViews[0].setModelsType("quotaInSp", graphTemplateName.getName());
        
        UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
        UserInfoDef inQuotaVolumeInfoDef = new UserInfoDef("Average In Quota Volume", "bytes");
        userInfoTypes1[0] = inQuotaVolumeInfoDef;
        subViews[1].setUserInfoDefs(userInfoTypes1);          
        subViews[1].setModelsType("quotaInSp", graphTemplateName.getName());
                        
        UserInfoDef[] userInfoTypes2 = new UserInfoDef[1];
        UserInfoDef outQuotaVolumeInfoDef = new UserInfoDef("Average Out Quota Volume", "bytes");
        userInfoTypes2[0] = outQuotaVolumeInfoDef;
        subViews[2].setUserInfoDefs(userInfoTypes2);          
        subViews[2].setModelsType("quotaInSp", graphTemplateName.getName());
        
        template.setAvailableSubViewsDefs(subViews);   
        template.setDefaultSubViewName("avgTotalQuotaVolumeView");
        
        // Sorting Criterias
        StatisticType[] sortingCriterias = {StatisticType.AVG_TOTAL_QUOTA_VOLUME, StatisticType.AVG_IN_QUOTA_VOLUME, StatisticType.AVG_OUT_QUOTA_VOLUME};
        
        template.setAvailableSortingCriterias(sortingCriterias);
        template.setDefaultSortingCriteria(StatisticType.AVG_TOTAL_QUOTA_VOLUME);
        
        template.setAvailSubViewsAlwaysRelevant(true);
        
        return template;
    }

    /**
     * Continuous QUOTA_IN_SP template with four counting views: total, in-quota and out-of-quota
     * active subscribers, and service plan registered subscribers. Each view has a matching sort
     * criterion, with total quota active subscribers as the default.
     */
    private GraphTemplate getServicePlanPopularityAnalysisTemplate() throws MonClientException {
        GraphTemplate template = new GraphTemplate();
        GraphTemplateName graphTemplateName = GraphTemplateName.A_Service_Plan_Popularity_Analysis;
        template.setAllNamesByTemplateName(graphTemplateName);        
        template.setPeriodGraph(false);
        template.setContGraph(true);
        template.setGraphSubjectType(SubjectType.QUOTA_IN_SP);             
        // To Show Module and Conf panes
        template.setSubjectConf(true);        
        template.setAnyConf(true);
        
        // Sub Views
        GraphSubViewDef [] subViews = new GraphSubViewDef[4];
        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("totalQuotaActiveSubscribersView");
        subViews[0].setViewTitle(MonLabels.TOTAL_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_TITLE);        
                
        subViews[1] = new GraphSubViewDef();
        subViews[1].setViewName("inQuotaActiveSubscribersView");
        subViews[1].setViewTitle(MonLabels.IN_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_TITLE);              
        
        subViews[2] = new GraphSubViewDef();
        subViews[2].setViewName("outQuotaActiveSubscribersView");
        subViews[2].setViewTitle(MonLabels.OUT_QUOTA_ACTIVE_SUBSCRIBERS_VIEW_TITLE);                          
        
        subViews[3] = new GraphSubViewDef();
        subViews[3].setViewName("spRegisteredSubscribersView");
        subViews[3].setViewTitle(MonLabels.SP_REGISTERED_SUBSCRIBERS_VIEW_TITLE);                 
        
        UserInfoDef[] userInfoTypes0 = new UserInfoDef[1];
        UserInfoDef totalQuotaActiveSubInfoDef = new UserInfoDef("Total Quota Active Subscribers", "number");
        userInfoTypes0[0] = totalQuotaActiveSubInfoDef;
        subViews[0].setUserInfoDefs(userInfoTypes0);          
        subViews[0].setModelsType("quotaInSp", graphTemplateName.getName());
        
        UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
        UserInfoDef inQuotaActiveSubInfoDef = new UserInfoDef("In Quota Active Subscribers", "number");
        userInfoTypes1[0] = inQuotaActiveSubInfoDef;
        subViews[1].setUserInfoDefs(userInfoTypes1);          
        subViews[1].setModelsType("quotaInSp", graphTemplateName.getName());
                        
        UserInfoDef[] userInfoTypes2 = new UserInfoDef[1];
        UserInfoDef outQuotaActiveSubInfoDef = new UserInfoDef("Out Quota Active Subscribers", "number");
        userInfoTypes2[0] = outQuotaActiveSubInfoDef;
        subViews[2].setUserInfoDefs(userInfoTypes2);          
        subViews[2].setModelsType("quotaInSp", graphTemplateName.getName());
        
        UserInfoDef[] userInfoTypes3 = new UserInfoDef[1];
        UserInfoDef spRegisteredSubInfoDef = new UserInfoDef("Service Plan Registered Subscribers", "number");
        userInfoTypes3[0] = spRegisteredSubInfoDef;
        subViews[3].setUserInfoDefs(userInfoTypes3);          
        subViews[3].setModelsType("quotaInSp", graphTemplateName.getName());
        
        template.setAvailableSubViewsDefs(subViews);   
        template.setDefaultSubViewName("totalQuotaActiveSubscribersView");
        
        // Sorting Criterias
        StatisticType[] sortingCriterias = {StatisticType.TOTAL_QUOTA_SUBSCRIBER_COUNT, StatisticType.IN_QUOTA_SUBSCRIBER_COUNT, StatisticType.OUT_QUOTA_SUBSCRIBER_COUNT, StatisticType.SP_REGISTERED_SUBSCRIBER_COUNT};
        
        template.setAvailableSortingCriterias(sortingCriterias);
        template.setDefaultSortingCriteria(StatisticType.TOTAL_QUOTA_SUBSCRIBER_COUNT);
        
        template.setAvailSubViewsAlwaysRelevant(true);
        
        return template;
    }

    /**
     * Period template with one 'utilization' view and TOTAL_BANDWIDTH as the only sort criterion.
     * No subject type is set, and it is built with setAnyConf(false). The level menu offers it for
     * non-secondary lines, pipes and VCs only when isTemplate is false.
     */
    private GraphTemplate getTemplateForUtilization(GraphTemplateName graphTemplateName) throws MonClientException {
        GraphTemplate template = new GraphTemplate();
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setPeriodGraph(true);
        template.setContGraph(false);
        
        // Sub Views
        GraphSubViewDef [] subViews = new GraphSubViewDef[1];
        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("utilization");
        subViews[0].setViewTitle(MonLabels.UTILIZATION_VIEW_TITLE);
                
        UserInfoDef[] userInfoTypes = new UserInfoDef[1];
        UserInfoDef utilizationInfoDef = new UserInfoDef("Utilization", "bytes");
        userInfoTypes[0] = utilizationInfoDef;
        subViews[0].setUserInfoDefs(userInfoTypes);          
        subViews[0].setModelsType("utilization", graphTemplateName.getName());
        
        template.setAvailableSubViewsDefs(subViews);      
        template.setDefaultSubViewName("utilization");
        
        // Sorting Criterias
        StatisticType[] sortingCriterias = {StatisticType.TOTAL_BANDWIDTH};
        
        template.setAvailableSortingCriterias(sortingCriterias);
        template.setDefaultSortingCriteria(StatisticType.TOTAL_BANDWIDTH);
        
        template.setAnyConf(false);        
        
        return template;
    }

   /**
    * Continuous template named by a literal rather than a GraphTemplateName. It has an in/out view
    * with two series of the 'multiple models' type and a live connections view, and both model
    * types use that literal name.
    */
   private GraphTemplate getTemplateFor2InfoTypesInOneViewTest() throws MonClientException {
       GraphTemplate template = new GraphTemplate();
       template.setGraphTemplateName("Test Complicate View Graph");
       template.setPeriodGraph(false);
       template.setContGraph(true);
        
        // Sub Views
        GraphSubViewDef [] subViews = new GraphSubViewDef[2];
        subViews[0] = new GraphSubViewDef();
        subViews[0].setViewName("inOutBandwidthView");       
        subViews[0].setViewTitle(MonLabels.IN_OUT_BANDWIDTH_VIEW_TITLE);
        
        subViews[1] = new GraphSubViewDef();
        subViews[1].setViewName("liveConnsView");
        subViews[1].setViewTitle(MonLabels.LIVE_CONNS_VIEW_TITLE);
        
        UserInfoDef[] userInfoTypes = new UserInfoDef[2];
        UserInfoDef InBoundInfoDef = new UserInfoDef("In Bandwidth", "bytes");
        UserInfoDef OutBoundInfoDef = new UserInfoDef("Out Bandwidth", "bytes");
        userInfoTypes[0] = InBoundInfoDef;
        userInfoTypes[1] = OutBoundInfoDef;
        subViews[0].setUserInfoDefs(userInfoTypes);          
        subViews[0].setModelsType("multiple models", template.getGraphTemplateName());
        
        UserInfoDef[] userInfoTypes1 = new UserInfoDef[1];
        UserInfoDef connectionsInfoDef = new UserInfoDef("Live Connections", "number");
        userInfoTypes1[0] = connectionsInfoDef;
        subViews[1].setUserInfoDefs(userInfoTypes1);          
        subViews[1].setModelsType("cont", template.getGraphTemplateName());
        
        template.setAvailableSubViewsDefs(subViews);      
        template.setDefaultSubViewName("inOutBandwidthView");               
        template.setAnyConf(false);        
        
        return template;
    }

     /**
      * Both the period and continuous flags are false here. The two burst views use the 'stack by
      * counters' model type with the literal template name and a percentage unit.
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
		template.setDefaultSubViewName("burstInView");
    
		template.setAnyConf(false);
		
		return template;
	}

     /**
      * Period template for any subject in subjectTemplatesMap, with eight 'current' views in a
      * fixed order and a ninth percentage view when 'all others' is requested. For example,
      * Most_Active_Hosts with the flag true gets 9 views and otherwise 8. Sorting covers the eight
      * base statistics, and the filters are internal and external host.
      */
     private GraphTemplate getGeneralMostActiveTemplateTest (GraphTemplateName graphTemplateName, SubjectType graphSubjectType) throws MonClientException {
 		GraphTemplate template = new GraphTemplate();
 		template.setAllNamesByTemplateName(graphTemplateName);
 		template.setGraphSubjectType(graphSubjectType);
 		template.setPeriodGraph(true);
 		template.setContGraph(false);
 		
 		Boolean isAllOthers = getIsAllOthersCleverVal (graphTemplateName, GraphStructureMode.PERIOD);
 		if ( isAllOthers != null){
 			template.setRequestAllOthers(isAllOthers);
 		}
 		
 		// an extra percentage view is added when "all others" is requested
 		int viewsNum = (isAllOthers) ? 9 : 8;
 		// The array length has to match the views filled below. Index 8 is filled only in the
 		// 9-view case, so the two checks on the flag must stay in step.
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
 		template.setDefaultSubViewName("totalBandwidthView");
     
 		// No sort criterion exists for the percentage view, so sorting stays on the absolute
 		// statistics even when that view is present.
 		StatisticType[] sortingCriterias = new StatisticType[]{StatisticType.TOTAL_BANDWIDTH, StatisticType.BANDWIDTH_IN, StatisticType.BANDWIDTH_OUT, StatisticType.LIVE_CONNECTIONS, StatisticType.NEW_CONNECTIONS, StatisticType.DROPPED_CONNECTIONS, StatisticType.PACKETS_IN, StatisticType.PACKETS_OUT};
	    template.setAvailableSortingCriterias(sortingCriterias);
		template.setDefaultSortingCriteria(StatisticType.TOTAL_BANDWIDTH);
		
		// The internal and external host filters are offered on every generic most-active
		// template, including the host templates themselves.
		FilterType[] filterTypes = new FilterType[]{FilterType.INTERNAL_HOST, FilterType.EXTERNAL_HOST};
		template.setAvailableFilterTypes(filterTypes);
		
		template.setSubjectConf(true);
		template.setAnyConf(true);
    
		return template;
	}

     /**
      * Adds the subject and the 'all others' flag to the basic eight-view distribution. The flag
      * is looked up with OVERTIME, so a subject can have different 'all others' settings in its
      * distribution and most-active forms. The view count does not depend on the flag here.
      */
     private GraphTemplate getGeneralDistributionTemplateTest (GraphTemplateName graphTemplateName, SubjectType graphSubjectType) throws MonClientException {
    	GraphTemplate template = getBasicDistributionTemplate(graphTemplateName);
    	template.setGraphSubjectType(graphSubjectType);
    	Boolean isAllOthers = getIsAllOthersCleverVal (graphTemplateName, GraphStructureMode.OVERTIME);
  		if ( isAllOthers != null){
  			template.setRequestAllOthers(isAllOthers); 
  		}
		template.setSubjectConf(true);
		template.setAnyConf(true);
		
		return template;
	}

     /**
      * Period counterpart of getGeneralPopDistributionTemplateTest, with the same count-type
      * choice of view. The single sort criterion is the count type itself, for example
      * SUBSCRIBER_COUNT for Most_Popular_Pipes. HOST is the only filter.
      */
     private GraphTemplate getGeneralMostPopularTemplateTest (GraphTemplateName graphTemplateName, SubjectType graphSubjectType, StatisticType countType) throws MonClientException {
    		
    	String viewName = "hostCount";
 		String viewTitle = MonLabels.USERS_COUNT_VIEW_TITLE;
 		String userInfodefStr = "Users Count";
 		// internal host counts and subscriber counts get their own view
 		if (countType.getValue() == StatisticType.StatisticTypeConstants.INTERNAL_HOST_COUNT_VALUE){
 			viewName = "internalHostCount";
 			viewTitle = MonLabels.INT_USERS_COUNT_VIEW_TITLE;
 	 		userInfodefStr = "Internal Users Count";
 		} else if (countType.getValue() == StatisticType.StatisticTypeConstants.SUBSCRIBER_COUNT_VALUE){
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
 		template.setDefaultSubViewName(viewName);

 		// The one-element array and the default both use countType, so the only sortable statistic
 		// is the one the view displays.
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
     * Period template with one 'percentile' view and 'all others' forced off. No subject type is
     * set. The model type reads the name back from the template, which setAllNamesByTemplateName
     * has just filled.
     */
    private GraphTemplate getPercentile95Template() throws MonClientException {  
    	GraphTemplate template = new GraphTemplate();
    	GraphTemplateName graphTemplateName = GraphTemplateName.Percentile_95;
    	template.setAllNamesByTemplateName(graphTemplateName);
		template.setPeriodGraph(true);
		template.setContGraph(false);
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
      * Two period views, host and subscriber average bandwidth percentiles, each with a sort
      * criterion; the host view is the default. subjectType is stored as given, including null for
      * the plain bandwidth usage variant.
      */
     private GraphTemplate getPercentileBandwidthUsageTemplate(SubjectType subjectType) throws MonClientException {
     	
     	
     	GraphTemplate template = new GraphTemplate();
     	GraphTemplateName templateName = null;
     	// subject type 8 uses the protocols percentile template
     	if(null != subjectType && subjectType.getValue() == SubjectType.SubjectTypeConstants.PROTOCOL_VALUE)
     	{
     		templateName = GraphTemplateName.Percentile_Protocols;
     	}
     	else
     	{
     		templateName = GraphTemplateName.Percentile_Bandwidth_Usage;
     	}
     	template.setAllNamesByTemplateName(templateName);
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
 	    
 	 	StatisticType[] sortingCriterias = new StatisticType[]{StatisticType.PERCENTILE_HOST_AVG_BANDWIDTH, StatisticType.PERCENTILE_SUBSCRIBER_AVG_BANDWIDTH};
 		template.setAvailableSortingCriterias(sortingCriterias);
 		template.setDefaultSortingCriteria(StatisticType.PERCENTILE_HOST_AVG_BANDWIDTH);
 		
 		template.setSubjectConf(true);
 		template.setAnyConf(true);
 		
 		return template;
     }

    /**
     * Returns the template names offered once a filter of the given type is applied, with
     * 'Separator' strings between groups. Unhandled filter types give null, while SERVICE_PLAN can
     * give an empty array. subjectType is read only in the host branch and graphDef only in the
     * SERVICE_PLAN branch, so the other branches accept null for them.
     */
    protected String[] getGraphTemplatesNamesForFilterType(FilterType thisFilterType, SubjectType subjectType, GraphDef graphDef)
    {
        Vector<String> vGraphs = new Vector<String>();

        // Read once, so the license is queried a single time for the whole list rather than once
        // per subscriber entry.
        boolean isSubscribers = isSubscribers();

        // Protocol and monitored-group filters list every distribution by network element and host
        // kind, but no protocol or monitored-group template.
        if (thisFilterType == FilterType.PROTOCOL || thisFilterType == FilterType.MONITORED_SRV_GROUP){
            vGraphs.addElement(GraphTemplateName.NetEnforcers_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Lines_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Pipes_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Virtual_Channels_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Hosts_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Internal_Hosts_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.External_Hosts_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.AutoSystem_Next_Hop_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.AutoSystem_Destination_Distribution.getName());
            if (isSubscribers) {
                vGraphs.addElement(GraphTemplateName.Subscribers_Distribution.getName());
            }

            vGraphs.addElement("Separator");
            vGraphs.addElement(GraphTemplateName.Most_Active_NetEnforcers.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_Lines.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_Pipes.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_Virtual_Channels.getName());

            vGraphs.addElement("Separator");
            vGraphs.addElement(GraphTemplateName.Most_Active_Hosts.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_Internal_Hosts.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_External_Hosts.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_AutoSystem_Next_Hop.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_AutoSystem_Destination.getName());

            vGraphs.addElement(GraphTemplateName.Most_Active_Conversations.getName());
            if (isSubscribers) {
                vGraphs.addElement(GraphTemplateName.Most_Active_Subscribers.getName());
            }
        }
        else if (thisFilterType == FilterType.HOST ||
                thisFilterType == FilterType.INTERNAL_HOST ||
                thisFilterType == FilterType.EXTERNAL_HOST ||
                FilterUtil.isAutoSystemKind(thisFilterType)) {
            // Host, internal host, external host and autonomous-system filters share this list.
            // Entries of the filter's own kind are left out below; for example, an INTERNAL_HOST
            // filter omits Most_Active_Internal_Hosts, and a HOST filter gets no Most_Active_Hosts
            // at all.
            vGraphs.addElement(GraphTemplateName.NetEnforcers_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Lines_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Pipes_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Virtual_Channels_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Protocols_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Monitored_Service_Groups_Distribution.getName());
            if (isSubscribers) {
                vGraphs.addElement(GraphTemplateName.Subscribers_Distribution.getName());
            }

            vGraphs.addElement("Separator");
            vGraphs.addElement(GraphTemplateName.Most_Active_NetEnforcers.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_Lines.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_Pipes.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_Virtual_Channels.getName());

            vGraphs.addElement("Separator");
            vGraphs.addElement(GraphTemplateName.Most_Active_Protocols.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_Monitored_Service_Groups.getName());

            if (thisFilterType != FilterType.INTERNAL_HOST) {
                vGraphs.addElement(GraphTemplateName.Most_Active_Internal_Hosts.getName());
            }
            if (thisFilterType != FilterType.EXTERNAL_HOST) {
                vGraphs.addElement(GraphTemplateName.Most_Active_External_Hosts.getName());
            }

            if (thisFilterType != FilterType.AUTO_SYSTEM_NEXT_HOP) {
                vGraphs.addElement(GraphTemplateName.Most_Active_AutoSystem_Next_Hop.getName());
            }

            if (thisFilterType != FilterType.AUTO_SYSTEM_DESTINATION) {
                vGraphs.addElement(GraphTemplateName.Most_Active_AutoSystem_Destination.getName());
            }

            // A conversation subject hides Most_Active_Conversations. subjectType must be non-null
            // whenever this branch is reached.
            if (subjectType.getValue() != SubjectType.SubjectTypeConstants.CONVERSATION_VALUE) {
                vGraphs.addElement(GraphTemplateName.Most_Active_Conversations.getName());
            }

            if (isSubscribers) {
                vGraphs.addElement(GraphTemplateName.Most_Active_Subscribers.getName());
            }
            vGraphs.addElement("Separator");
            vGraphs.addElement(GraphTemplateName.Protocols_Popularity_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Most_Popular_Protocols.getName());
        }
        else if (thisFilterType == FilterType.SUBSCRIBER && isSubscribers) {
            // Reached only when subscribers are licensed. A SUBSCRIBER filter without that license
            // falls through to the final else and yields null, not an empty list.
            vGraphs.addElement(GraphTemplateName.NetEnforcers_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Lines_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Pipes_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Virtual_Channels_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Protocols_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Monitored_Service_Groups_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Hosts_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.AutoSystem_Next_Hop_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.AutoSystem_Destination_Distribution.getName());

            vGraphs.addElement("Separator");
            vGraphs.addElement(GraphTemplateName.Most_Active_NetEnforcers.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_Lines.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_Pipes.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_Virtual_Channels.getName());

            vGraphs.addElement("Separator");
            vGraphs.addElement(GraphTemplateName.Most_Active_Protocols.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_Monitored_Service_Groups.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_Hosts.getName());

            vGraphs.addElement(GraphTemplateName.Most_Active_Internal_Hosts.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_External_Hosts.getName());

            vGraphs.addElement(GraphTemplateName.Most_Active_AutoSystem_Next_Hop.getName());
            vGraphs.addElement( GraphTemplateName.Most_Active_AutoSystem_Destination.getName());
            vGraphs.addElement(GraphTemplateName.Most_Active_Conversations.getName());

            vGraphs.addElement("Separator");

            vGraphs.addElement(GraphTemplateName.Protocols_Popularity_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Most_Popular_Protocols.getName());
        }
        else if (thisFilterType == FilterType.SERVICE_PLAN) {
            // Adds the service plan subscribers template only when the graph definition reports a
            // quota graph and its subject type's isQuotaInSP() is false. Otherwise the array
            // returned is empty.
            if (!graphDef.getSubjectType().isQuotaInSP()
                    && graphDef.getIsQuotaGraph()
                    ) {
                vGraphs.addElement(GraphTemplateName.Service_Plans_Most_Active_Subscribers.getName());
            }
        }
        else if (thisFilterType == FilterType.INTEGRATED_SRV) {
            // An integrated service filter offers only the servers distribution, which breaks that
            // service down further.
            vGraphs.addElement(GraphTemplateName.Integrated_Service_Servers_Distribution.getName());
        }
        else if (thisFilterType == FilterType.SECTOR) {
            // A sector filter offers protocols, plus subscribers when licensed.
            vGraphs.addElement(GraphTemplateName.Most_Active_Protocols.getName());
            if (isSubscribers) {
                vGraphs.addElement(GraphTemplateName.Most_Active_Subscribers.getName());
            }
        }
        else if (thisFilterType == FilterType.CELL) {
            // A cell filter offers only the most-active sectors list.
            vGraphs.addElement(GraphTemplateName.Most_Active_Sectors.getName());
        }
        else {
            // Null tells the caller that no filter-specific list exists for this filter type.
            return null;
        }

        return vGraphs.toArray(new String[vGraphs.size()]);
    }

    /**
     * Fixed list of the nine mobile templates, with no separators and no license or awareness
     * checks.
     */
    protected String[] getGraphNamesForMobile() {
        Vector<String> vGraphs = new Vector<String>();

        vGraphs.addElement(GraphTemplateName.Mobile_Session_Signaling.getName());
        vGraphs.addElement(GraphTemplateName.Mobile_Roaming_Out_Volume.getName());
        vGraphs.addElement(GraphTemplateName.Mobile_Service_Plans_Metrics.getName());
        vGraphs.addElement(GraphTemplateName.Mobile_Service_Plans_Transits.getName());
        vGraphs.addElement(GraphTemplateName.Mobile_Top_Protocols.getName());
        vGraphs.addElement(GraphTemplateName.Mobile_Subs_Volume_percentiles.getName());
        vGraphs.addElement(GraphTemplateName.Mobile_Sessions_Bitrate_Ranges.getName());
        vGraphs.addElement(GraphTemplateName.Mobile_Sessions_Duration_Ranges.getName());
        vGraphs.addElement(GraphTemplateName.Mobile_Network_Usage.getName());

        return vGraphs.toArray(new String[vGraphs.size()]);
    }

	/**
	 * Builds the template menu for a subject level. isGroup and isTOD delegate and return early.
	 * Otherwise ENTERPRISE, NET_ENFORCER, LINE, PIPE and VC each get their own list with
	 * 'Separator' strings between groups, and any other level returns null. Subscriber entries
	 * depend on the license; cell entries depend on cell awareness and isFirstLayerOnly.
	 */
	protected String[] getGraphTemplatesNamesForLevel(SubjectType level, boolean isGroup, boolean isTemplate,
														boolean isTOD, boolean isSecondaryTube) {

		String graphTemplate;
		boolean isSubscribers = false;
		// This local hides the field of the same name. It is filled from isCellAwarenes() after
		// the refresh call below.
		boolean isCellAwarenes = false;
		Vector<String> graphs;
		String[] graphsNames = null;

		isSubscribers = isSubscribers();
		// Applies any pending cell-awareness change on the templates object returned by
		// OpenGraphFlowMgr, before this object's flag is read on the next line.
		OpenGraphFlowMgr.getInstance().getMonTemplates().setCellAwareness();
		isCellAwarenes = isCellAwarenes();

		// isGroup is checked first, so a request with both isGroup and isTOD set gets the group
		// list.
		if( isGroup ) {
			return getGraphTemplatesNamesForLevelAndGroup(level);
		} else if( isTOD ) {
			return getGraphTemplatesNamesForLevelAndTOD(level, isTemplate);
		}

		// The widest list: element distributions, most-active lists and conversations, then
		// subscriber and service plan groups when licensed, WebSafe, popularity templates,
		// optional cell entries and VOIP.
		if( (level == SubjectType.ENTERPRISE) ) {
			graphs = new Vector<String>();

			graphTemplate = GraphTemplateName.Statistics.getName();
			graphs.addElement(graphTemplate);
			graphs.addElement("Separator");
			graphTemplate = GraphTemplateName.NetEnforcers_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Lines_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Pipes_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Virtual_Channels_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Protocols_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Monitored_Service_Groups_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Hosts_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Internal_Hosts_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.External_Hosts_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.AutoSystem_Next_Hop_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.AutoSystem_Destination_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphs.addElement("Separator");
			graphTemplate = GraphTemplateName.Most_Active_NetEnforcers.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_Lines.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_Pipes.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_Virtual_Channels.getName();
			graphs.addElement(graphTemplate);
			graphs.addElement("Separator");
			graphTemplate = GraphTemplateName.Most_Active_Protocols.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_Monitored_Service_Groups.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_Hosts.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_Internal_Hosts.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_External_Hosts.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_AutoSystem_Next_Hop.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_AutoSystem_Destination.getName();
			graphs.addElement(graphTemplate);
			graphs.addElement("Separator");
			graphTemplate = GraphTemplateName.Most_Active_Conversations.getName();
			graphs.addElement(graphTemplate);
			// The service plan and quota analysis templates appear only in this enterprise list,
			// and only with a subscriber license.
			if( isSubscribers ) {
				graphs.addElement("Separator");
				graphTemplate = GraphTemplateName.Subscribers_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_Subscribers.getName();
				graphs.addElement(graphTemplate);

				graphTemplate = GraphTemplateName.Service_Plans_Subscribers_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Service_Plans_Most_Active_Subscribers.getName();
				graphs.addElement(graphTemplate);

				graphs.addElement("Separator");
				graphTemplate = GraphTemplateName.Service_Plans.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Service_Plans_Popularity_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Popular_Service_Plans.getName();
				graphs.addElement(graphTemplate);

				graphs.addElement("Separator");
				graphTemplate = GraphTemplateName.A_Service_Plan_Usage_Analysis.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.A_Service_Plan_Volume_Analysis.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.A_Service_Plan_Popularity_Analysis.getName();
				graphs.addElement(graphTemplate);
			}
			graphs.addElement("Separator");
			graphTemplate = GraphTemplateName.Websafe_traffic.getName();
			graphs.addElement(graphTemplate);

			graphs.addElement("Separator");

			graphTemplate = GraphTemplateName.Pipes_Popularity_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Virtual_Channels_Popularity_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Protocols_Popularity_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Popular_Pipes.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Popular_Virtual_Channels.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Popular_Protocols.getName();
			graphs.addElement(graphTemplate);

			graphTemplate = GraphTemplateName.Average_Protocols_Popularity_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Average_Most_Popular_Protocols.getName();
			graphs.addElement(graphTemplate);

			// Cells entries need cell awareness with isFirstLayerOnly false, while Sectors entries
			// need only awareness. With awareness on and first layer only, this section adds a
			// Separator, Sectors_Distribution and Most_Active_Sectors.
			if( isCellAwarenes ) {
				graphs.addElement("Separator");
				if( !isFirstLayerOnly ) {
					graphTemplate = GraphTemplateName.Cells_Distribution.getName();
					graphs.addElement(graphTemplate);
				}
				graphTemplate = GraphTemplateName.Sectors_Distribution.getName();
				graphs.addElement(graphTemplate);
				if( !isFirstLayerOnly ) {
					graphTemplate = GraphTemplateName.Most_Active_Cells.getName();
					graphs.addElement(graphTemplate);
				}
				graphTemplate = GraphTemplateName.Most_Active_Sectors.getName();
				graphs.addElement(graphTemplate);
			}
			graphs.addElement("Separator");
			graphTemplate = GraphTemplateName.VOIP_Minutes_of_Use.getName();
			graphs.addElement(graphTemplate);

			// Presizing the array lets toArray fill it in place. The same pattern ends every
			// branch of this method.
			graphsNames = new String[graphs.size()];
			graphsNames = graphs.toArray(graphsNames);
		} else if( level == SubjectType.NET_ENFORCER ) {
			graphs = new Vector<String>();

			graphTemplate = GraphTemplateName.Statistics.getName();
			graphs.addElement(graphTemplate);
			graphs.addElement("Separator");
			graphTemplate = GraphTemplateName.Lines_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Pipes_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Virtual_Channels_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Protocols_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Monitored_Service_Groups_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Hosts_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Internal_Hosts_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.External_Hosts_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.AutoSystem_Next_Hop_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.AutoSystem_Destination_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphs.addElement("Separator");
			graphTemplate = GraphTemplateName.Most_Active_Lines.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_Pipes.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_Virtual_Channels.getName();
			graphs.addElement(graphTemplate);
			graphs.addElement("Separator");
			graphTemplate = GraphTemplateName.Most_Active_Protocols.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_Monitored_Service_Groups.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_Hosts.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_Internal_Hosts.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_External_Hosts.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_AutoSystem_Next_Hop.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_AutoSystem_Destination.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_Conversations.getName();
			graphs.addElement(graphTemplate);
			if( isSubscribers ) {
				graphs.addElement("Separator");
				graphTemplate = GraphTemplateName.Subscribers_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_Subscribers.getName();
				graphs.addElement(graphTemplate);
			}
			graphs.addElement("Separator");
			graphTemplate = GraphTemplateName.Integrated_Services_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Active_Integrated_Services.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Integrated_Service_Servers_Distribution.getName();
			graphs.addElement(graphTemplate);

			graphs.addElement("Separator");
			graphTemplate = GraphTemplateName.Asymmetry_Group_Bandwidth_Distribution.getName();
			graphs.addElement(graphTemplate);

			graphs.addElement("Separator");
			graphTemplate = GraphTemplateName.Websafe_traffic.getName();
			graphs.addElement(graphTemplate);

			graphs.addElement("Separator");
			// Most_Active_Domain_Names is offered only at this level in the menus built here.
			graphTemplate = GraphTemplateName.Most_Active_Domain_Names.getName();
			graphs.addElement(graphTemplate);

			graphs.addElement("Separator");
			graphTemplate = GraphTemplateName.Pipes_Popularity_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Virtual_Channels_Popularity_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Protocols_Popularity_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Popular_Pipes.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Popular_Virtual_Channels.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Most_Popular_Protocols.getName();
			graphs.addElement(graphTemplate);

			graphTemplate = GraphTemplateName.Average_Protocols_Popularity_Distribution.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Average_Most_Popular_Protocols.getName();
			graphs.addElement(graphTemplate);

			graphs.addElement("Separator");
			// Percentile_95 is not in this list; it appears in the line, pipe and VC lists.
			graphTemplate = GraphTemplateName.Percentile_Bandwidth_Usage.getName();
			graphs.addElement(graphTemplate);
			graphTemplate = GraphTemplateName.Percentile_Protocols.getName();
			graphs.addElement(graphTemplate);

			if( isCellAwarenes ) {
				graphs.addElement("Separator");
				if( !isFirstLayerOnly ) {
					graphTemplate = GraphTemplateName.Cells_Distribution.getName();
					graphs.addElement(graphTemplate);
				}
				graphTemplate = GraphTemplateName.Sectors_Distribution.getName();
				graphs.addElement(graphTemplate);
				if( !isFirstLayerOnly ) {
					graphTemplate = GraphTemplateName.Most_Active_Cells.getName();
					graphs.addElement(graphTemplate);
				}
				graphTemplate = GraphTemplateName.Most_Active_Sectors.getName();
				graphs.addElement(graphTemplate);
			}
			graphs.addElement("Separator");
			graphTemplate = GraphTemplateName.VOIP_Minutes_of_Use.getName();
			graphs.addElement(graphTemplate);

			graphsNames = new String[graphs.size()];
			graphsNames = graphs.toArray(graphsNames);
		} else if( level == SubjectType.LINE ) {
			// A secondary line gets only Statistics, Virtual_Channels_Distribution and
			// Most_Active_Virtual_Channels, with no separators.
			if( isSecondaryTube ) {
				graphs = new Vector<String>();
				graphTemplate = GraphTemplateName.Statistics.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Virtual_Channels_Distribution.getName();
				graphs.addElement(graphTemplate);

				graphTemplate = GraphTemplateName.Most_Active_Virtual_Channels.getName();
				graphs.addElement(graphTemplate);
				graphsNames = new String[graphs.size()];
				graphsNames = graphs.toArray(graphsNames);
			} else {
				graphs = new Vector<String>();
				graphTemplate = GraphTemplateName.Statistics.getName();
				graphs.addElement(graphTemplate);
				// Utilization is left out when the menu is built for a template.
				if( !isTemplate ) {
					graphTemplate = GraphTemplateName.Utilization.getName();
					graphs.addElement(graphTemplate);
				}

				graphs.addElement("Separator");

				// Distributions start at pipes, one level below the line itself, and the
				// most-active section below likewise lists only pipes and VCs.
				graphTemplate = GraphTemplateName.Pipes_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Virtual_Channels_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Protocols_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Monitored_Service_Groups_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Hosts_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Internal_Hosts_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.External_Hosts_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.AutoSystem_Next_Hop_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.AutoSystem_Destination_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphs.addElement("Separator");
				graphTemplate = GraphTemplateName.Most_Active_Pipes.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_Virtual_Channels.getName();
				graphs.addElement(graphTemplate);
				graphs.addElement("Separator");
				graphTemplate = GraphTemplateName.Most_Active_Protocols.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_Monitored_Service_Groups.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_Hosts.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_Internal_Hosts.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_External_Hosts.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_AutoSystem_Next_Hop.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_AutoSystem_Destination.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_Conversations.getName();
				graphs.addElement(graphTemplate);
				if( isSubscribers ) {
					graphs.addElement("Separator");
					graphTemplate = GraphTemplateName.Subscribers_Distribution.getName();
					graphs.addElement(graphTemplate);
					graphTemplate = GraphTemplateName.Most_Active_Subscribers.getName();
					graphs.addElement(graphTemplate);
				}
				graphs.addElement("Separator");
				graphTemplate = GraphTemplateName.Pipes_Popularity_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Virtual_Channels_Popularity_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Protocols_Popularity_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Popular_Pipes.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Popular_Virtual_Channels.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Popular_Protocols.getName();
				graphs.addElement(graphTemplate);

				graphs.addElement("Separator");

				// Lines, pipes and VCs add Percentile_95 to the two percentile templates offered
				// at the NetEnforcer level.
				graphTemplate = GraphTemplateName.Percentile_95.getName();
				graphs.addElement(graphTemplate);

				graphTemplate = GraphTemplateName.Percentile_Bandwidth_Usage.getName();
				graphs.addElement(graphTemplate);

				graphTemplate = GraphTemplateName.Percentile_Protocols.getName();
				graphs.addElement(graphTemplate);

				if( isCellAwarenes ) {
					graphs.addElement("Separator");
					if( !isFirstLayerOnly ) {
						graphTemplate = GraphTemplateName.Cells_Distribution.getName();
						graphs.addElement(graphTemplate);
					}
					graphTemplate = GraphTemplateName.Sectors_Distribution.getName();
					graphs.addElement(graphTemplate);
					if( !isFirstLayerOnly ) {
						graphTemplate = GraphTemplateName.Most_Active_Cells.getName();
						graphs.addElement(graphTemplate);
					}
					graphTemplate = GraphTemplateName.Most_Active_Sectors.getName();
					graphs.addElement(graphTemplate);
				}

				graphsNames = new String[graphs.size()];
				graphsNames = graphs.toArray(graphsNames);
			}

		} else if( level == SubjectType.PIPE ) {
			// Same structure as LINE. A secondary pipe gets the same three entries as a secondary
			// line, and the full list starts its distributions at VCs.
			if( isSecondaryTube ) {
				graphs = new Vector<String>();
				graphTemplate = GraphTemplateName.Statistics.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Virtual_Channels_Distribution.getName();
				graphs.addElement(graphTemplate);

				graphTemplate = GraphTemplateName.Most_Active_Virtual_Channels.getName();
				graphs.addElement(graphTemplate);
				graphsNames = new String[graphs.size()];
				graphsNames = graphs.toArray(graphsNames);
			} else {
				graphs = new Vector<String>();
				graphTemplate = GraphTemplateName.Statistics.getName();
				graphs.addElement(graphTemplate);
				if( !isTemplate ) {
					graphTemplate = GraphTemplateName.Utilization.getName();
					graphs.addElement(graphTemplate);
				}
				graphs.addElement("Separator");
				graphTemplate = GraphTemplateName.Virtual_Channels_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Protocols_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Monitored_Service_Groups_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Hosts_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Internal_Hosts_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.External_Hosts_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.AutoSystem_Next_Hop_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.AutoSystem_Destination_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphs.addElement("Separator");
				graphTemplate = GraphTemplateName.Most_Active_Virtual_Channels.getName();
				graphs.addElement(graphTemplate);
				graphs.addElement("Separator");
				graphTemplate = GraphTemplateName.Most_Active_Protocols.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_Monitored_Service_Groups.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_Hosts.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_Internal_Hosts.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_External_Hosts.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_AutoSystem_Next_Hop.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_AutoSystem_Destination.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_Conversations.getName();
				graphs.addElement(graphTemplate);

				if( isSubscribers ) {
					graphs.addElement("Separator");
					graphTemplate = GraphTemplateName.Subscribers_Distribution.getName();
					graphs.addElement(graphTemplate);
					graphTemplate = GraphTemplateName.Most_Active_Subscribers.getName();
					graphs.addElement(graphTemplate);
				}

				graphs.addElement("Separator");
				graphTemplate = GraphTemplateName.Virtual_Channels_Popularity_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Protocols_Popularity_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Popular_Virtual_Channels.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Popular_Protocols.getName();
				graphs.addElement(graphTemplate);

				graphs.addElement("Separator");

				graphTemplate = GraphTemplateName.Percentile_95.getName();
				graphs.addElement(graphTemplate);

				graphTemplate = GraphTemplateName.Percentile_Bandwidth_Usage.getName();
				graphs.addElement(graphTemplate);

				graphTemplate = GraphTemplateName.Percentile_Protocols.getName();
				graphs.addElement(graphTemplate);

				if( isCellAwarenes ) {
					graphs.addElement("Separator");
					if( !isFirstLayerOnly ) {
						graphTemplate = GraphTemplateName.Cells_Distribution.getName();
						graphs.addElement(graphTemplate);
					}
					graphTemplate = GraphTemplateName.Sectors_Distribution.getName();
					graphs.addElement(graphTemplate);
					if( !isFirstLayerOnly ) {
						graphTemplate = GraphTemplateName.Most_Active_Cells.getName();
						graphs.addElement(graphTemplate);
					}
					graphTemplate = GraphTemplateName.Most_Active_Sectors.getName();
					graphs.addElement(graphTemplate);
				}

				graphsNames = new String[graphs.size()];
				graphsNames = graphs.toArray(graphsNames);
			}
		} else if( level == SubjectType.VC ) {
			// A secondary VC gets Statistics alone.
			if( isSecondaryTube ) {
				graphs = new Vector<String>();
				graphTemplate = GraphTemplateName.Statistics.getName();
				graphs.addElement(graphTemplate);
				graphsNames = new String[graphs.size()];
				graphsNames = graphs.toArray(graphsNames);
			} else {
				graphs = new Vector<String>();
				graphTemplate = GraphTemplateName.Statistics.getName();
				graphs.addElement(graphTemplate);
				if( !isTemplate ) {
					graphTemplate = GraphTemplateName.Utilization.getName();
					graphs.addElement(graphTemplate);
				}
				graphs.addElement("Separator");
				// Distributions start at protocols, since no element level lies below the VC in
				// these lists.
				graphTemplate = GraphTemplateName.Protocols_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Monitored_Service_Groups_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Hosts_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Internal_Hosts_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.External_Hosts_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.AutoSystem_Next_Hop_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.AutoSystem_Destination_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphs.addElement("Separator");
				graphTemplate = GraphTemplateName.Most_Active_Protocols.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_Monitored_Service_Groups.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_Hosts.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_Internal_Hosts.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_External_Hosts.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_AutoSystem_Next_Hop.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_AutoSystem_Destination.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_Conversations.getName();
				graphs.addElement(graphTemplate);

				if( isSubscribers ) {
					graphs.addElement("Separator");
					graphTemplate = GraphTemplateName.Subscribers_Distribution.getName();
					graphs.addElement(graphTemplate);
					graphTemplate = GraphTemplateName.Most_Active_Subscribers.getName();
					graphs.addElement(graphTemplate);
				}

				graphs.addElement("Separator");
				graphTemplate = GraphTemplateName.Protocols_Popularity_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Popular_Protocols.getName();
				graphs.addElement(graphTemplate);

				graphs.addElement("Separator");
				graphTemplate = GraphTemplateName.Percentile_95.getName();
				graphs.addElement(graphTemplate);

				graphTemplate = GraphTemplateName.Percentile_Bandwidth_Usage.getName();
				graphs.addElement(graphTemplate);

				graphTemplate = GraphTemplateName.Percentile_Protocols.getName();
				graphs.addElement(graphTemplate);

				if( isCellAwarenes ) {
					graphs.addElement("Separator");
					if( !isFirstLayerOnly ) {
						graphTemplate = GraphTemplateName.Cells_Distribution.getName();
						graphs.addElement(graphTemplate);
					}
					graphTemplate = GraphTemplateName.Sectors_Distribution.getName();
					graphs.addElement(graphTemplate);
					if( !isFirstLayerOnly ) {
						graphTemplate = GraphTemplateName.Most_Active_Cells.getName();
						graphs.addElement(graphTemplate);
					}
					graphTemplate = GraphTemplateName.Most_Active_Sectors.getName();
					graphs.addElement(graphTemplate);
				}

				graphsNames = new String[graphs.size()];
				graphsNames = graphs.toArray(graphsNames);
			}
		}

		// null for any other subject level
		return graphsNames;

	}

  /**
   * Group menus for NET_ENFORCER, LINE, PIPE and VC; other levels, including ENTERPRISE, give
   * null. Unlike the single-item lists, each includes its own level's distribution, for example
   * Lines_Distribution for a line group. Monitored service groups and cell entries are left out.
   */
  private String[] getGraphTemplatesNamesForLevelAndGroup(SubjectType level)
    {
        Vector<String> graphs = new Vector<String>();
        final boolean isSubscribers = isSubscribers();

        if (level == SubjectType.NET_ENFORCER){
            graphs.addElement(GraphTemplateName.Statistics.getName());
            graphs.addElement(GraphTemplateName.NetEnforcers_Distribution.getName());
            graphs.addElement(GraphTemplateName.Protocols_Distribution.getName());
            graphs.addElement(GraphTemplateName.Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.Internal_Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.External_Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.AutoSystem_Next_Hop_Distribution.getName());
            graphs.addElement(GraphTemplateName.AutoSystem_Destination_Distribution.getName());
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Most_Active_Lines.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Pipes.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Virtual_Channels.getName());
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Most_Active_Protocols.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Internal_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_External_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_AutoSystem_Next_Hop.getName());
            graphs.addElement(GraphTemplateName.Most_Active_AutoSystem_Destination.getName());
          graphs.addElement(GraphTemplateName.Most_Active_Conversations.getName());
            // Subscriber entries follow the same license rule as the single-item lists, read once
            // at the top of this method.
            if (isSubscribers){
                graphs.addElement("Separator");
                graphs.addElement(GraphTemplateName.Subscribers_Distribution.getName());
                graphs.addElement(GraphTemplateName.Most_Active_Subscribers.getName());
            }
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Protocols_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Most_Popular_Protocols.getName());
            return graphs.toArray(new String[graphs.size()]);
        }else if (level == SubjectType.LINE){
            graphs.addElement(GraphTemplateName.Statistics.getName());
            graphs.addElement(GraphTemplateName.Lines_Distribution.getName());
            graphs.addElement(GraphTemplateName.Protocols_Distribution.getName());
            graphs.addElement(GraphTemplateName.Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.Internal_Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.External_Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.AutoSystem_Next_Hop_Distribution.getName());
            graphs.addElement(GraphTemplateName.AutoSystem_Destination_Distribution.getName());
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Most_Active_Pipes.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Virtual_Channels.getName());
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Most_Active_Protocols.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Internal_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_External_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_AutoSystem_Next_Hop.getName());
            graphs.addElement(GraphTemplateName.Most_Active_AutoSystem_Destination.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Conversations.getName());
            if (isSubscribers){
                graphs.addElement("Separator");
                graphs.addElement(GraphTemplateName.Subscribers_Distribution.getName());
                graphs.addElement(GraphTemplateName.Most_Active_Subscribers.getName());
            }
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Protocols_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Most_Popular_Protocols.getName());
            graphs.addElement("Separator");
            // Percentile_95 is added for line, pipe and VC groups but not for NetEnforcer groups.
            graphs.addElement(GraphTemplateName.Percentile_95.getName());

            return graphs.toArray(new String[graphs.size()]);
        }else if (level == SubjectType.PIPE){
            graphs.addElement(GraphTemplateName.Statistics.getName());
            graphs.addElement(GraphTemplateName.Pipes_Distribution.getName());
            graphs.addElement(GraphTemplateName.Protocols_Distribution.getName());
            graphs.addElement(GraphTemplateName.Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.Internal_Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.External_Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.AutoSystem_Next_Hop_Distribution.getName());
            graphs.addElement(GraphTemplateName.AutoSystem_Destination_Distribution.getName());
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Most_Active_Virtual_Channels.getName());
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Most_Active_Protocols.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Internal_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_External_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_AutoSystem_Next_Hop.getName());
            graphs.addElement(GraphTemplateName.Most_Active_AutoSystem_Destination.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Conversations.getName());
            if (isSubscribers){
                graphs.addElement("Separator");
                graphs.addElement(GraphTemplateName.Subscribers_Distribution.getName());
                graphs.addElement(GraphTemplateName.Most_Active_Subscribers.getName());
            }
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Protocols_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Most_Popular_Protocols.getName());
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Percentile_95.getName());

            return graphs.toArray(new String[graphs.size()]);
        }else if (level == SubjectType.VC){
            graphs.addElement(GraphTemplateName.Statistics.getName());
            graphs.addElement(GraphTemplateName.Virtual_Channels_Distribution.getName());
            graphs.addElement(GraphTemplateName.Protocols_Distribution.getName());
            graphs.addElement(GraphTemplateName.Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.Internal_Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.External_Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.AutoSystem_Next_Hop_Distribution.getName());
            graphs.addElement(GraphTemplateName.AutoSystem_Destination_Distribution.getName());
            graphs.addElement("Separator");

            graphs.addElement(GraphTemplateName.Most_Active_Protocols.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Internal_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_External_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_AutoSystem_Next_Hop.getName());
            graphs.addElement(GraphTemplateName.Most_Active_AutoSystem_Destination.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Conversations.getName());
            if (isSubscribers){
                graphs.addElement("Separator");
                graphs.addElement(GraphTemplateName.Subscribers_Distribution.getName());
                graphs.addElement(GraphTemplateName.Most_Active_Subscribers.getName());
            }
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Protocols_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Most_Popular_Protocols.getName());
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Percentile_95.getName());

            return graphs.toArray(new String[graphs.size()]);
        }

        return null;
    }

  /**
   * Time-of-day menus for the same five levels as the main list, without autonomous-system,
   * percentile, utilization, cell, integrated services or WebSafe entries. Each popularity
   * distribution is followed directly by its most-popular counterpart. Other levels give null.
   */
  private String[] getGraphTemplatesNamesForLevelAndTOD(SubjectType level, boolean isTemplate)
    {
        Vector<String> graphs = new Vector<String>();
        final boolean isSubscribers = isSubscribers();

      	if (level == SubjectType.ENTERPRISE){
            graphs.addElement(GraphTemplateName.Statistics.getName());

            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.NetEnforcers_Distribution.getName());
            graphs.addElement(GraphTemplateName.Lines_Distribution.getName());
            graphs.addElement(GraphTemplateName.Pipes_Distribution.getName());
            graphs.addElement(GraphTemplateName.Virtual_Channels_Distribution.getName());
            graphs.addElement(GraphTemplateName.Protocols_Distribution.getName());
            graphs.addElement(GraphTemplateName.Monitored_Service_Groups_Distribution.getName());
            graphs.addElement(GraphTemplateName.Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.Internal_Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.External_Hosts_Distribution.getName());

            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Most_Active_NetEnforcers.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Lines.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Pipes.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Virtual_Channels.getName());

            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Most_Active_Protocols.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Monitored_Service_Groups.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Internal_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_External_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Conversations.getName());
            if (isSubscribers){
                graphs.addElement("Separator");
                graphs.addElement(GraphTemplateName.Subscribers_Distribution.getName());
                graphs.addElement(GraphTemplateName.Most_Active_Subscribers.getName());
            }
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Protocols_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Most_Popular_Protocols.getName());
            // The average protocol popularity pair appears only in the enterprise and NetEnforcer
            // time-of-day lists.
            graphs.addElement(GraphTemplateName.Average_Protocols_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Average_Most_Popular_Protocols.getName());
            return graphs.toArray(new String[graphs.size()]);
        }else if (level == SubjectType.NET_ENFORCER){
            graphs.addElement(GraphTemplateName.Statistics.getName());

            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Lines_Distribution.getName());
            graphs.addElement(GraphTemplateName.Pipes_Distribution.getName());
            graphs.addElement(GraphTemplateName.Virtual_Channels_Distribution.getName());
            graphs.addElement(GraphTemplateName.Protocols_Distribution.getName());
            graphs.addElement(GraphTemplateName.Monitored_Service_Groups_Distribution.getName());
            graphs.addElement(GraphTemplateName.Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.Internal_Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.External_Hosts_Distribution.getName());

            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Most_Active_Lines.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Pipes.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Virtual_Channels.getName());

            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Most_Active_Protocols.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Monitored_Service_Groups.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Internal_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_External_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Conversations.getName());
            if (isSubscribers){
                graphs.addElement("Separator");
                graphs.addElement(GraphTemplateName.Subscribers_Distribution.getName());
                graphs.addElement(GraphTemplateName.Most_Active_Subscribers.getName());
            }
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Pipes_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Most_Popular_Pipes.getName());
            graphs.addElement(GraphTemplateName.Virtual_Channels_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Most_Popular_Virtual_Channels.getName());
            graphs.addElement(GraphTemplateName.Protocols_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Most_Popular_Protocols.getName());
            graphs.addElement(GraphTemplateName.Average_Protocols_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Average_Most_Popular_Protocols.getName());
            return graphs.toArray(new String[graphs.size()]);
        }else if (level == SubjectType.LINE){
            graphs.addElement(GraphTemplateName.Statistics.getName());
            
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Pipes_Distribution.getName());
            graphs.addElement(GraphTemplateName.Virtual_Channels_Distribution.getName());
            graphs.addElement(GraphTemplateName.Protocols_Distribution.getName());
            graphs.addElement(GraphTemplateName.Monitored_Service_Groups_Distribution.getName());
            graphs.addElement(GraphTemplateName.Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.Internal_Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.External_Hosts_Distribution.getName());

            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Most_Active_Pipes.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Virtual_Channels.getName());

            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Most_Active_Protocols.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Monitored_Service_Groups.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Internal_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_External_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Conversations.getName());
            if (isSubscribers){
                graphs.addElement("Separator");
                graphs.addElement(GraphTemplateName.Subscribers_Distribution.getName());
                graphs.addElement(GraphTemplateName.Most_Active_Subscribers.getName());
            }
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Pipes_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Most_Popular_Pipes.getName());
            graphs.addElement(GraphTemplateName.Virtual_Channels_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Most_Popular_Virtual_Channels.getName());
            graphs.addElement(GraphTemplateName.Protocols_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Most_Popular_Protocols.getName());

            return graphs.toArray(new String[graphs.size()]);
        }else if (level == SubjectType.PIPE){
            graphs.addElement(GraphTemplateName.Statistics.getName());
            
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Virtual_Channels_Distribution.getName());
            graphs.addElement(GraphTemplateName.Protocols_Distribution.getName());
            graphs.addElement(GraphTemplateName.Monitored_Service_Groups_Distribution.getName());
            graphs.addElement(GraphTemplateName.Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.Internal_Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.External_Hosts_Distribution.getName());
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Most_Active_Virtual_Channels.getName());
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Most_Active_Protocols.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Monitored_Service_Groups.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Internal_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_External_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Conversations.getName());
            if (isSubscribers){
                graphs.addElement("Separator");
                graphs.addElement(GraphTemplateName.Subscribers_Distribution.getName());
                graphs.addElement(GraphTemplateName.Most_Active_Subscribers.getName());
            }
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Virtual_Channels_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Most_Popular_Virtual_Channels.getName());
            graphs.addElement(GraphTemplateName.Protocols_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Most_Popular_Protocols.getName());

            return graphs.toArray(new String[graphs.size()]);
        }else if (level == SubjectType.VC){
            graphs.addElement(GraphTemplateName.Statistics.getName());
            
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Protocols_Distribution.getName());
            graphs.addElement(GraphTemplateName.Monitored_Service_Groups_Distribution.getName());
            graphs.addElement(GraphTemplateName.Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.Internal_Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.External_Hosts_Distribution.getName());
            
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Most_Active_Protocols.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Monitored_Service_Groups.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Internal_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_External_Hosts.getName());
            graphs.addElement(GraphTemplateName.Most_Active_Conversations.getName());
            if (isSubscribers){
                graphs.addElement("Separator");
                graphs.addElement(GraphTemplateName.Subscribers_Distribution.getName());
                graphs.addElement(GraphTemplateName.Most_Active_Subscribers.getName());
            }
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Protocols_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Most_Popular_Protocols.getName());

            return graphs.toArray(new String[graphs.size()]);
        }

        return null;
    }

    /**
     * Config value, or 10 when it was missing or unreadable.
     */
    public int getUnscrolledBarsNum(){
        return unscrolledBarsNum;
    }

    /**
     * Config value, or 120 when it was missing or unreadable.
     */
    public int getUnscrolledTimePoints(){
        return unscrolledTimePoints;
    }

    /**
     * Config value as read, or 150 after an error.
     */
    public int getMaxAllowedSelection(){
        return maxAllowedSelection;
    }

    /**
     * Queries the server license on every call: if any of four subscriber-related license
     * attributes is active the answer is true, unless standalone mode forces false. A null adapter
     * or any thrown error gives false. The KeyPropStatus step turns the boolean into supported or
     * notSupported and back without changing it.
     */
    public boolean isSubscribers() {
        boolean isSubscribers = false;
        try {
            LicenseAdapter la = RegistrationKeyValidator.getInstance().getServerLicenseAdapter();
            boolean tempBol = false;
            if (la != null && (
                    la.isActive(NMSAttrTypes.TieredServices.getTypeId())
                            || la.isActive(NMSAttrTypes.TieredServicesGx.getTypeId())
                                || la.isActive(NMSAttrTypes.VolumeReporting.getTypeId())
                                    || la.isActive(NMSAttrTypes.subscriberMonitoring.getTypeId()))) {

                tempBol = true;
            }

            KeyPropStatus status = tempBol ? KeyPropStatus.supported:KeyPropStatus.notSupported;

            boolean subskeyVal = (status == KeyPropStatus.supported);
            isSubscribers = subskeyVal;
            // Standalone mode overrides the license, so the menus hide subscriber templates even
            // on a licensed server.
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
     * Returns the stored flag without refreshing it. Call setCellAwareness first to apply a
     * pending change, as getGraphTemplatesNamesForLevel does.
     */
    public boolean isCellAwarenes(){

        return  isCellAwarenes;

    }

    /**
     * Only raises the flag. The re-read happens on the next setCellAwareness call, so several
     * raises in a row cause a single refresh.
     */
    public void setCellAwarenessFlagAsChanged(){

        try {
            isCellAwarenessHasChanged = true;
        } catch (Throwable t) {
            LogUtils.error(getClass(),"in setCellAwarenessFlagAsChanged; Error when trying to set flag, because " + t.getMessage());
        }

    }

    /**
     * Does nothing unless a change was flagged. It clears the flag and resets awareness to false
     * before re-reading, so a failed read leaves awareness off.
     */
    public void setCellAwareness(){

        if(isCellAwarenessHasChanged) {

            isCellAwarenessHasChanged = false;
            isCellAwarenes = false;

            initCellAwarenes();
        }
    }

    /**
     * Creates a new NetAwarenessHelper on each call. Any Throwable is logged and leaves awareness
     * false.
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

    /**
     * Config value, or 20 when it was missing or unreadable.
     */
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
     * Period INTEGRATED_SRV template with four 'current' views (total, in and out bandwidth, live
     * connections) matching four sort criteria. Scope configuration is switched off, and 'all
     * others' follows the issue flag for PERIOD.
     */
    private GraphTemplate getMostActiveIntegratedServicesTemplate()
            throws MonClientException {

        GraphTemplate template = new GraphTemplate();
        GraphTemplateName graphTemplateName = GraphTemplateName.Most_Active_Integrated_Services;
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setGraphSubjectType(SubjectType.INTEGRATED_SRV);
        template.setPeriodGraph(true);
        template.setContGraph(false);

        Boolean isAllOthers = getIsAllOthersCleverVal(graphTemplateName,GraphStructureMode.PERIOD);
        if (isAllOthers != null) {
            template.setRequestAllOthers(isAllOthers);
        }

        int viewsNum = 4;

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

        template.setAvailableSubViewsDefs(subViews);
        template.setDefaultSubViewName("totalBandwidthView");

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
     * Continuous distribution builder used for both integrated services and their servers, which
     * differ only in the name and subject passed in. It has four 'cont' views and sets no sorting
     * criteria and no 'all others' flag.
     */
    private GraphTemplate getGeneralDistributionTemplateForIntegratedServices(GraphTemplateName graphTemplateName,
                                                                              SubjectType graphSubjectType)
            throws MonClientException {

        GraphTemplate template = new GraphTemplate();
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setGraphSubjectType(graphSubjectType);
        template.setPeriodGraph(false);
        template.setContGraph(true);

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
     * Continuous ASYMMETRIC_CONVERSATION template with in bandwidth, out bandwidth and session
     * views. Subject configuration is on but setAnyConf is false, unlike most subject templates
     * here.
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
        template.setDefaultSubViewName("asyInBandwidthView");
        template.setSubjectConf(true);
        template.setAnyConf(false);

        return template;
    }

    /**
     * Continuous single-view VOIP template with protocol and service plan filters and subject
     * configuration off. It sets no subject type and no sort criteria.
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
     * Continuous two-view template for WebSafe inspected and dropped requests per second. It has
     * no subject, sorting or filters, and setAnyConf is false.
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
     * Period DOMAIN_NAME template with seven 'current' views, including a subscriber count view
     * with its own sort criterion. Live and dropped connection views are not offered, and 'all
     * others' follows the issue flag for PERIOD.
     */
    private GraphTemplate getMostActiveDomainNamesTemplate()
            throws MonClientException {

        GraphTemplate template = new GraphTemplate();
        GraphTemplateName graphTemplateName = GraphTemplateName.Most_Active_Domain_Names;
        template.setAllNamesByTemplateName(graphTemplateName);
        template.setGraphSubjectType(SubjectType.DOMAIN_NAME);
        template.setPeriodGraph(true);
        template.setContGraph(false);

        Boolean isAllOthers = getIsAllOthersCleverVal(graphTemplateName,GraphStructureMode.PERIOD);
        if (isAllOthers != null) {
            template.setRequestAllOthers(isAllOthers);
        }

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
        UserInfoDef newConnInfoDef = new UserInfoDef("New Connections", "conn/sec");
        userInfoTypes3[0] = newConnInfoDef;
        subViews[3].setUserInfoDefs(userInfoTypes3);
        subViews[3].setModelsType("current", graphTemplateName.getName());

		subViews[4] = new GraphSubViewDef();
		subViews[4].setViewName("packetsInView");
		subViews[4].setViewTitle(MonLabels.PACKETS_IN_VIEW_TITLE);
		
		UserInfoDef[] userInfoTypes5 = new UserInfoDef[1];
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

    /**
     * True when the Enable_1st_Layer_Only parameter equals 1 or could not be read.
     */
    public boolean isFirstLayerOnly() {
        return isFirstLayerOnly;
    }

    /**
     * Conversation graph day limit, falling back to 7.
     */
    public int getMaxDaysForConversGraphs() {
        return maxDaysForConversGraphs;
    }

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

	/**
	 * Request timeout as loaded; the log text gives minutes as its unit.
	 */
	public int getDataRequestTimeout() {
		return dataRequestTimeout;
	}

	/**
	 * Looks up the flag for a template's issue and structure mode; Most_Active_Pipes in PERIOD
	 * mode gives the key (Pipes, PERIOD). A missing issue name throws inside and is caught, and a
	 * missing flag becomes FALSE, so the caller always gets a definite boolean.
	 */
	private boolean getIsAllOthersCleverVal(GraphTemplateName templateName, GraphStructureMode graphStructure) {
		Boolean isAllOthers = false;

		try {
			GraphIssueName issueName = getGraphIssueNameForGraphTemplateName(templateName);
			// The key is a new object, so this HashMap lookup finds entries only if
			// IssueStructurePair's equals and hashCode compare contents.
			isAllOthers = allOthersFlagsMap.get(
						new IssueStructurePair(issueName,graphStructure));
			if (isAllOthers == null) {	// assume false as the default value
				isAllOthers = Boolean.FALSE;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// go for false
		}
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
		// Period template for mobile subscriber percentile groups, with three volume views and
		// three percentage views, defaulting to percentage total volume. 'All others' is off and
		// only the percentage statistics are sortable. Unlike the other mobile templates, the
		// sub-views are not marked always relevant.
		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);
		template.setGraphSubjectType(SubjectType.MOBILE_SUBSCRIBER_PERCENTILE);	
		template.setPeriodGraph(true);
		template.setContGraph(false);
		Boolean isAllOthers = Boolean.FALSE;
		template.setRequestAllOthers(isAllOthers);

		final int viewsNum = 6;
		GraphSubViewDef[] subViews = new GraphSubViewDef[viewsNum];
		subViews[0] = new GraphSubViewDef();
		subViews[0].setViewName("mobileTotalVolume");
		subViews[0].setViewTitle( MonLabels.MOBILE_TOTAL_VOLUME_VIEW_TITLE );
		UserInfoDef[] userInfoTypes0 = new UserInfoDef[1]; 
		final UserInfoDef totalVolumeInfoDef = new UserInfoDef("Mobile Percentile Group Total Volume",
																	"bytes");
		userInfoTypes0[0] = totalVolumeInfoDef;
		subViews[0].setUserInfoDefs(userInfoTypes0);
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
		template.setDefaultSubViewName("mobilePercentageTotalVolume");
		FilterType[] filterTypes = {FilterType.MOBILE_DEVICE_MODEL, FilterType.MOBILE_DEVICE_CATERGORY};
		template.setAvailableFilterTypes(filterTypes);
		
		template.setAvailSubViewsAlwaysRelevant(false);
		template.setSubjectConf(true);
		template.setScopeConf(true);
		template.setAnyConf(true);
		StatisticType[] sortingCriterias = {StatisticType.MOBILE_PERCENTAGE_TOTAL_VOLUME, 
				StatisticType.MOBILE_PERCENTAGE_DOWNLINK_VOLUME,
				StatisticType.MOBILE_PERCENTAGE_UPLINK_VOLUME};
		template.setAvailableSortingCriterias(sortingCriterias);
		template.setDefaultSortingCriteria(StatisticType.MOBILE_PERCENTAGE_TOTAL_VOLUME);
		
		return template;
	}

	/**
	 * Period MOBILE_BITRATE_GROUP template with a session count view and a session percentage
	 * view, defaulting to the percentage. No sorting criteria are set, and only device model and
	 * category filters are offered.
	 */
	private GraphTemplate getMobileBitrateRangesTemplate(
			GraphTemplateName graphTemplateName) 
			throws MonClientException
	{
		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);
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
		template.setDefaultSubViewName("mobilePercentageNumOfSessions");
		
		template.setAvailSubViewsAlwaysRelevant(true);	// two available Charts always
		template.setSubjectConf(true);
		template.setScopeConf(true);
		template.setAnyConf(true);
		FilterType[] filterTypes = {FilterType.MOBILE_DEVICE_MODEL, FilterType.MOBILE_DEVICE_CATERGORY};
		template.setAvailableFilterTypes(filterTypes);
		return template;
	}

	/**
	 * Same as the bitrate template except for the MOBILE_DURATION_GROUP subject, so both range
	 * graphs offer the same two views and filters.
	 */
	private GraphTemplate getMobileDurationRangesTemplate(
			GraphTemplateName graphTemplateName) 
			throws MonClientException
	{
		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);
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
		template.setDefaultSubViewName("mobilePercentageNumOfSessions");

		template.setAvailSubViewsAlwaysRelevant(true);	// two available Charts always
		template.setSubjectConf(true);
		template.setScopeConf(true);
		template.setAnyConf(true);
		FilterType[] filterTypes = {FilterType.MOBILE_DEVICE_MODEL, FilterType.MOBILE_DEVICE_CATERGORY};
		template.setAvailableFilterTypes(filterTypes);
		return template;
	}

	/**
	 * Continuous signaling template with three 'cont' views, no subject type and no sort criteria,
	 * built with subject configuration off. The dispatcher calls
	 * getMobileSessionSignalingGeneralTemplate for Mobile_Session_Signaling.
	 */
	private GraphTemplate old_getMobileSessionSignalingTemplate(
			GraphTemplateName graphTemplateName) 
			throws MonClientException
	{
		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);		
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
		template.setDefaultSubViewName("mobileSignalingEventsPerSub"); 	// Events per Subscriber by default
		FilterType[] filterTypes = {FilterType.MOBILE_DEVICE_MODEL, FilterType.MOBILE_DEVICE_CATERGORY};
		template.setAvailableFilterTypes(filterTypes);
		
		template.setAvailSubViewsAlwaysRelevant(true);
		template.setSubjectConf(false);
		template.setScopeConf(true);
		template.setAnyConf(true);

		return template;
	}

	/**
	 * Continuous ENTERPRISE-subject signaling template with 'all others' forced on and three
	 * views, each matched by a sort criterion. It defaults to events per active subscriber both
	 * for the view and for sorting.
	 */
	private GraphTemplate getMobileSessionSignalingGeneralTemplate(
			GraphTemplateName graphTemplateName) 
			throws MonClientException
	{
		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);	
		template.setGraphSubjectType(SubjectType.ENTERPRISE);
		template.setPeriodGraph(false);	// this means continuously running graph
		template.setContGraph(true);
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
		template.setDefaultSubViewName("mobileSignalingEventsPerSub");
		FilterType[] filterTypes = {FilterType.MOBILE_DEVICE_MODEL, FilterType.MOBILE_DEVICE_CATERGORY};
		template.setAvailableFilterTypes(filterTypes);
		
		template.setAvailSubViewsAlwaysRelevant(true);
		StatisticType[] sortingCriterias = {StatisticType.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER, 
				StatisticType.MOBILE_SUBSCRIBER_COUNT,
				StatisticType.MOBILE_SIGNALING_EVENTS_COUNT};
		template.setAvailableSortingCriterias(sortingCriterias);
		template.setDefaultSortingCriteria(StatisticType.MOBILE_SIGNALING_EVENTS_PER_SUBSCRIBER);
		
		template.setSubjectConf(true);
		template.setScopeConf(true);
		template.setAnyConf(true);

		return template;
	}

	/**
	 * Period MOBILE_LOCALIZATION template with the same six volume and percentage views as the
	 * percentile template. Subject configuration is off, the sub-views are always relevant, and no
	 * sorting criteria are set.
	 */
	private GraphTemplate getMobileRoamingOutVolumeTemplate(final GraphTemplateName graphTemplateName) throws MonClientException {

		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);

		template.setGraphSubjectType(SubjectType.MOBILE_LOCALIZATION);
		template.setPeriodGraph(true);
		template.setContGraph(false);

		final int viewsNum = 6;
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
	 * Continuous SERVICE_PLAN mobile template with volume, active subscriber and session views,
	 * all with 'cont' models. 'All others' is off and no sort criteria are set.
	 */
	private GraphTemplate getMobileServicePlansMetricsTemplate(final GraphTemplateName graphTemplateName) throws MonClientException {

		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);

		template.setGraphSubjectType(SubjectType.SERVICE_PLAN);
		template.setPeriodGraph(false);
		template.setContGraph(true);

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
	 * Period single-view template counting service plan transits, with service plan and device
	 * filters. It is the only builder here that switches on the all-in-scope and distributors
	 * configuration flags.
	 */
	private GraphTemplate getMobileServicePlansTransitsTemplate(final GraphTemplateName graphTemplateName) throws MonClientException {

		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);

		template.setGraphSubjectType(SubjectType.MOBILE_TRANSIT_SERVICE_PLAN);
		template.setPeriodGraph(true);
		template.setContGraph(false);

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

		final FilterType[] filterTypes = {
				FilterType.SERVICE_PLAN,
				FilterType.MOBILE_DEVICE_MODEL,
				FilterType.MOBILE_DEVICE_CATERGORY
		};
		template.setAvailableFilterTypes(filterTypes);

		template.setAvailSubViewsAlwaysRelevant(true);
		template.setAllInScopeConf(true);
		template.setDistributorsConf(true);
		template.setSubjectConf(false);
		template.setScopeConf(true);
		template.setAnyConf(true);

		return template;
	}

	/**
	 * Period PROTOCOL template with 'all others' forced on and three volume views, each matched by
	 * a sort criterion, defaulting to total volume.
	 */
	private GraphTemplate getMobileTopProtocolsTemplate(final GraphTemplateName graphTemplateName) throws MonClientException {

		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);

		template.setGraphSubjectType(SubjectType.PROTOCOL);
		template.setPeriodGraph(true);
		template.setContGraph(false);

		final int viewsNum = 3;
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
		template.setDefaultSubViewName("mobileTotalVolume");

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
	 * Continuous counterpart of the top-protocols template: the same three volume views with
	 * 'cont' models and 'all others' on, but no subject type is set.
	 */
	private GraphTemplate getMobileNetworkUsageTemplate(final GraphTemplateName graphTemplateName) throws MonClientException {

		final GraphTemplate template = new GraphTemplate();
		template.setAllNamesByTemplateName(graphTemplateName);

		template.setPeriodGraph(false);
		template.setContGraph(true);

		final int viewsNum = 3;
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
	 * Period DOMAIN template with three bandwidth views and matching sort criteria. 'All others'
	 * follows the issue flag for PERIOD, and scope configuration is off.
	 */
	private GraphTemplate getMostActiveDomainTemplate() throws MonClientException {
		final GraphTemplate template = new GraphTemplate();
		final GraphTemplateName graphTemplateName = GraphTemplateName.Most_Active_Domain;
		template.setAllNamesByTemplateName(graphTemplateName);

		template.setGraphSubjectType(SubjectType.DOMAIN);
		template.setPeriodGraph(true);
		template.setContGraph(false);

		final int viewsNum = 3;
		final Boolean isAllOthers = getIsAllOthersCleverVal(graphTemplateName, GraphStructureMode.PERIOD);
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

		final StatisticType[] sortingCriterias = {
				StatisticType.TOTAL_BANDWIDTH, 
				StatisticType.BANDWIDTH_IN, 
				StatisticType.BANDWIDTH_OUT	
		};
		template.setAvailableSortingCriterias(sortingCriterias);
		template.setDefaultSortingCriteria(StatisticType.TOTAL_BANDWIDTH);

		template.setSubjectConf(true);
		template.setScopeConf(false);
		template.setAnyConf(true);

		return template;
	}

	/**
	 * Reads the multi-policy support flag from the controller's data controller on every call;
	 * nothing is cached in this object.
	 */
	public boolean isOrthoginalQosActivatedInNX(){
		return Controller.getInstance().getDataController().getIsMultiPolicySupported();
	}

	/**
	 * KILO_VALUE as loaded, or 1000.
	 */
	public int getBandKiloValue(){
		return bandKiloValue;
	}

	/**
	 * Constant true; no parameter is consulted.
	 */
	public boolean getIsSubscriberSessionParamsSupport() {
		return true;
	}

	/**
	 * Static constant false, independent of the license check made by isSubscribers.
	 */
	public static boolean isSubscribersTest() {
		return false;
	}
}
