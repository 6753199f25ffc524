package com.brivilio.nms.client.ui.mon.factory.open;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.monitor.common.SubjectType;
import java.util.Vector;

/**
 * Builds the lists of graph template names for each subject level, by either
 * grouping or time-of-day mode, and exposes the stored unscrolled and
 * selection limits.
 */
public class MonGraphsTmplts
{
    /**
     * -1 is the initial value and what the getters return until the field is assigned.
     */
    private int unscrolledBarsNum       = -1;
    private int unscrolledTimePoints    = -1;

    /**
     * Holds -1 until assigned. A caller reading -1 gets no real selection limit.
     */
    private int     maxAllowedSelection     = -1;

  /**
   * Builds the grouping-mode list for NET_ENFORCER, LINE, PIPE and VC. The order of the additions
   * is the order of the returned array. Each level lists "most active" entries only for the levels
   * below it: NET_ENFORCER lists lines, pipes and virtual channels, and VC lists none.
   */
  private String[] getGraphTemplatesNamesForLevelAndGroup(SubjectType level)
    {
        Vector<String> graphs = new Vector<String>();
        // Read once per call so every branch uses the same subscriber setting for its optional
        // block.
        final boolean isSubscribers = isSubscribers();

        // Each branch opens with Statistics and then the distribution of its own level, here
        // NetEnforcers_Distribution. The time-of-day lists leave out the level's own distribution.
        if (level == SubjectType.NET_ENFORCER){
            graphs.addElement(GraphTemplateName.Statistics.getName());
            graphs.addElement(GraphTemplateName.NetEnforcers_Distribution.getName());
            graphs.addElement(GraphTemplateName.Protocols_Distribution.getName());
            graphs.addElement(GraphTemplateName.Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.Internal_Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.External_Hosts_Distribution.getName());
            graphs.addElement(GraphTemplateName.AutoSystem_Next_Hop_Distribution.getName());
            graphs.addElement(GraphTemplateName.AutoSystem_Destination_Distribution.getName());
            // "Separator" is a literal marker, not a GraphTemplateName. It sits between groups in
            // the returned array, so anything reading the result gets it mixed in with the real
            // names.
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
            // The separator is inside the block, so when isSubscribers is false no extra separator
            // is left before the popularity group.
            if (isSubscribers){
                graphs.addElement("Separator");
                graphs.addElement(GraphTemplateName.Subscribers_Distribution.getName());
                graphs.addElement(GraphTemplateName.Most_Active_Subscribers.getName());
            }
            graphs.addElement("Separator");
            graphs.addElement(GraphTemplateName.Protocols_Popularity_Distribution.getName());
            graphs.addElement(GraphTemplateName.Most_Popular_Protocols.getName());
            // For NET_ENFORCER this gives 23 entries without subscribers: 8 distributions, 1
            // separator, 3 most-active levels, 1 separator, 7 most-active items and 3 popularity
            // entries (separator included). With subscribers it gives 26.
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
            // Percentile_95 always comes last, behind its own separator, and only for LINE, PIPE
            // and VC in grouping mode.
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

            // VC is the lowest level, so there is no group of lower-level most-active entries. A
            // single separator leads straight into the protocol and host entries.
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

        // Any level not matched above returns null instead of an empty array, including
        // ENTERPRISE, which only the time-of-day list handles. Callers must check for null.
        return null;
    }

  /**
   * Builds the time-of-day list for ENTERPRISE, NET_ENFORCER, LINE, PIPE and VC. This mode adds
   * Monitored_Service_Groups entries and leaves out the AutoSystem entries and Percentile_95 that
   * grouping mode has.
   */
  private String[] getGraphTemplatesNamesForLevelAndTOD(SubjectType level, boolean isTemplate)
    {
        Vector<String> graphs = new Vector<String>();
        final boolean isSubscribers = isSubscribers();

      	// ENTERPRISE is handled only in this mode. It lists distributions and most-active entries
      	// for every level, starting at NetEnforcers.
      	if (level == SubjectType.ENTERPRISE){
            graphs.addElement(GraphTemplateName.Statistics.getName());

            // Here Statistics stands alone, behind a separator, instead of heading the
            // distribution group as it does in grouping mode.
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
            // The Average popularity entries appear only for ENTERPRISE and NET_ENFORCER.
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
            // Popularity of lower levels follows the same narrowing as the most-active groups.
            // NET_ENFORCER and LINE show pipes and virtual channels, PIPE shows only virtual
            // channels, and VC shows only protocols.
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

        // Any other level returns null, so callers must check for it.
        return null;
    }

    public int getUnscrolledBarsNum(){
        return unscrolledBarsNum;
    }

    public int getUnscrolledTimePoints(){
        return unscrolledTimePoints;
    }

    public int getMaxAllowedSelection(){
        return maxAllowedSelection;
    }

  
}
