package com.brivilio.nms.client.ui.mon.factory.open;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.monitor.common.SubjectType;
import java.util.Vector;

/**
 * Builds the ordered lists of graph template names offered for a monitored subject level. Each
 * list mixes template names with literal "Separator" entries, so any code reading the result has
 * to tell the two apart.
 */
public class MonGraphsTmplts {

	/**
	 * Package-visible flag that defaults to false. getGraphTemplatesNamesForLevel declares a local
	 * of the same name, so that method gets its cell-awareness value from isCellAwarenes() and
	 * never reads this field directly.
	 */
	boolean isCellAwarenes = false;
	/**
	 * When true, every cell block keeps only the sector entries and drops Cells_Distribution and
	 * Most_Active_Cells. That gives 3 entries (a separator plus two sector graphs) instead of 5.
	 * Defaults to false.
	 */
	private boolean isFirstLayerOnly = false;



	/**
	 * Returns the template names for one subject level, in the order they are added. Group
	 * requests take priority over TOD requests, and both are handed off before any level is
	 * checked. isTemplate only removes Utilization from the LINE, PIPE and VC lists, and is also
	 * passed on for TOD. isSecondaryTube only matters for LINE, PIPE and VC. Any level other than
	 * the five handled here gives null rather than an empty array. That includes a null level on
	 * the non-group, non-TOD path, since the checks below only compare with ==.
	 */
	protected String[] getGraphTemplatesNamesForLevel(SubjectType level, boolean isGroup, boolean isTemplate,
														boolean isTOD, boolean isSecondaryTube) {

		String graphTemplate;
		boolean isSubscribers = false;
		// Shadows the field of the same name for the rest of this method.
		boolean isCellAwarenes = false;
		Vector<String> graphs;
		String[] graphsNames = null;

		// Both flags are read once per call, so every check below uses the same values for the
		// whole call.
		isSubscribers = isSubscribers();
		// This runs before isCellAwarenes() is read on the next line, so keep the set call ahead
		// of the read. It also runs ahead of the group and TOD early returns, so it happens on
		// every call.
		OpenGraphFlowMgr.getInstance().getMonTemplates().setCellAwareness();
		isCellAwarenes = isCellAwarenes();

		// The group check wins. A call with both isGroup and isTOD true goes to the group variant
		// and ignores isTOD.
		if( isGroup ) {
			return getGraphTemplatesNamesForLevelAndGroup(level);
		} else if( isTOD ) {
			return getGraphTemplatesNamesForLevelAndTOD(level, isTemplate);
		}

		// Each level lists distribution and most-active graphs only for the levels below it.
		// ENTERPRISE starts at NetEnforcers, NET_ENFORCER at Lines, LINE at Pipes, PIPE at
		// Virtual_Channels and VC at Protocols. Keep that pattern when adding a level-specific
		// graph.
		if( (level == SubjectType.ENTERPRISE) ) {
			// Worked size: with no subscribers and no cell awareness this list has 41 entries.
			// Subscribers add 13 and cell awareness adds 5 (3 when isFirstLayerOnly), so with
			// everything enabled it has 59.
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
			// The enterprise subscriber block is larger than at the other levels. Besides the two
			// subscriber graphs it adds the service plan groups, 13 entries in all including its
			// three separators.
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

			// The same cell block appears in all five non-secondary lists. When editing it, change
			// every copy so the lists stay alike.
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

			// The target array is sized exactly to the vector, so toArray fills and returns that
			// same array. A smaller array would make toArray allocate a new one instead.
			graphsNames = new String[graphs.size()];
			graphsNames = (String[]) graphs.toArray(graphsNames);
		} else if( level == SubjectType.NET_ENFORCER ) {
			// Unlike ENTERPRISE, this list has no separator between the AutoSystem destination
			// entry and Most_Active_Conversations. It never takes a Utilization entry, whatever
			// isTemplate is, and isSecondaryTube has no effect at this level.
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
			// Here and at LINE, PIPE and VC the subscriber block is just a separator plus two
			// entries. The service plan graphs appear only at ENTERPRISE.
			if( isSubscribers ) {
				graphs.addElement("Separator");
				graphTemplate = GraphTemplateName.Subscribers_Distribution.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Most_Active_Subscribers.getName();
				graphs.addElement(graphTemplate);
			}
			graphs.addElement("Separator");
			// Integrated services, asymmetry and domain name graphs appear only at this level.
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
			// This level has the bandwidth and protocol percentile graphs but not Percentile_95,
			// which only the LINE, PIPE and VC lists carry. The average popularity and VOIP
			// entries appear only at ENTERPRISE and this level.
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
			graphsNames = (String[]) graphs.toArray(graphsNames);
		} else if( level == SubjectType.LINE ) {
			// A secondary tube gets a short list with no separators: Statistics plus the virtual
			// channel distribution and most-active graphs, 3 entries in all.
			if( isSecondaryTube ) {
				graphs = new Vector<String>();
				graphTemplate = GraphTemplateName.Statistics.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Virtual_Channels_Distribution.getName();
				graphs.addElement(graphTemplate);

				graphTemplate = GraphTemplateName.Most_Active_Virtual_Channels.getName();
				graphs.addElement(graphTemplate);
				graphsNames = new String[graphs.size()];
				graphsNames = (String[]) graphs.toArray(graphsNames);
			} else {
				graphs = new Vector<String>();
				graphTemplate = GraphTemplateName.Statistics.getName();
				graphs.addElement(graphTemplate);
				// Utilization is left out when building for a template, so a template list at this
				// level is one entry shorter than the same list for a concrete subject.
				if( !isTemplate ) {
					graphTemplate = GraphTemplateName.Utilization.getName();
					graphs.addElement(graphTemplate);
				}

				graphs.addElement("Separator");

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

				// Percentile_95 opens the percentile group at LINE, PIPE and VC, ahead of the
				// bandwidth and protocol percentiles.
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
				graphsNames = (String[]) graphs.toArray(graphsNames);
			}

		} else if( level == SubjectType.PIPE ) {
			// Same shape as LINE, one level down. The secondary list is the same 3 entries, and
			// the full list drops the pipe entries and starts its distributions at
			// Virtual_Channels.
			if( isSecondaryTube ) {
				graphs = new Vector<String>();
				graphTemplate = GraphTemplateName.Statistics.getName();
				graphs.addElement(graphTemplate);
				graphTemplate = GraphTemplateName.Virtual_Channels_Distribution.getName();
				graphs.addElement(graphTemplate);

				graphTemplate = GraphTemplateName.Most_Active_Virtual_Channels.getName();
				graphs.addElement(graphTemplate);
				graphsNames = new String[graphs.size()];
				graphsNames = (String[]) graphs.toArray(graphsNames);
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
				graphsNames = (String[]) graphs.toArray(graphsNames);
			}
		} else if( level == SubjectType.VC ) {
			// A secondary tube at this level yields only Statistics, a one-entry array.
			if( isSecondaryTube ) {
				graphs = new Vector<String>();
				graphTemplate = GraphTemplateName.Statistics.getName();
				graphs.addElement(graphTemplate);
				graphsNames = new String[graphs.size()];
				graphsNames = (String[]) graphs.toArray(graphsNames);
			} else {
				// Worked size: a non-template VC list with no subscribers and no cell awareness
				// has 26 entries. isTemplate makes it 25, subscribers add 3, and cell awareness
				// adds 5 (3 when isFirstLayerOnly).
				graphs = new Vector<String>();
				graphTemplate = GraphTemplateName.Statistics.getName();
				graphs.addElement(graphTemplate);
				if( !isTemplate ) {
					graphTemplate = GraphTemplateName.Utilization.getName();
					graphs.addElement(graphTemplate);
				}
				graphs.addElement("Separator");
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
				graphsNames = (String[]) graphs.toArray(graphsNames);
			}
		}

		// null for any other subject level
		return graphsNames;

	}


}
