package com.brivilio.nms.client.ui.mon.factory.open;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;
import com.brivilio.nms.client.ui.mon.graph.definition.GraphTemplateName;
import com.brivilio.nms.monitor.common.FilterType;
import com.brivilio.nms.monitor.common.SubjectType;
import com.brivilio.nms.monitor.common.util.FilterUtil;
import java.util.Vector;

// Builds the lists of graph template names for a given filter type and for mobile graphs.
public class MonGraphsTmplts {
    /**
     * Returns the ordered template names offered for a filter type, with "Separator" markers
     * between groups, or null when the filter type has no graphs here.
     */
    protected String[] getGraphTemplatesNamesForFilterType(FilterType thisFilterType, SubjectType subjectType, GraphDef graphDef)
    {
        Vector<String> vGraphs = new Vector<String>();

        // Read once so that every subscriber entry and the SUBSCRIBER branch see the same answer
        // within one call.
        boolean isSubscribers = isSubscribers();

        // Protocol and monitored service group filters get distributions, then two "Most active"
        // groups. With subscribers this is 10 + 1 + 4 + 1 + 7 = 23 entries; without them it is 21.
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

            // The literal "Separator" is stored as an ordinary entry between groups, so the
            // returned array mixes markers with template names and the order of entries matters.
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
            // Host, internal, external and auto-system filters share this list. The entries differ
            // only where noted below.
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
            if (!FilterUtil.isAutoSystemKind(thisFilterType)) {
                vGraphs.addElement(GraphTemplateName.Most_Active_Internal_Hosts.getName());
                vGraphs.addElement(GraphTemplateName.Most_Active_External_Hosts.getName());
            }

            if (thisFilterType != FilterType.AUTO_SYSTEM_NEXT_HOP) {
                vGraphs.addElement(GraphTemplateName.Most_Active_AutoSystem_Next_Hop.getName());
            }

            if (thisFilterType != FilterType.AUTO_SYSTEM_DESTINATION) {
                vGraphs.addElement(GraphTemplateName.Most_Active_AutoSystem_Destination.getName());
            }

            // subjectType is dereferenced only in this branch, so it must be non-null for host and
            // auto-system filters. Conversations are dropped when its value is 9.
            if (subjectType.getValue() != 9) {
                vGraphs.addElement(GraphTemplateName.Most_Active_Conversations.getName());
            }

            if (isSubscribers) {
                vGraphs.addElement(GraphTemplateName.Most_Active_Subscribers.getName());
            }
            // The popularity group always ends the host and auto-system list, after the optional
            // subscriber entry.
            vGraphs.addElement("Separator");
            vGraphs.addElement(GraphTemplateName.Protocols_Popularity_Distribution.getName());
            vGraphs.addElement(GraphTemplateName.Most_Popular_Protocols.getName());
        }
        else if (thisFilterType == FilterType.SUBSCRIBER && isSubscribers) {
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
            // graphDef is read only for SERVICE_PLAN and must be non-null then. When the condition
            // fails, the result is an empty array, not null.
            if (!graphDef.getSubjectType().isQuotaInSP()
                    && graphDef.getIsQuotaGraph()
                    ) {
                vGraphs.addElement(GraphTemplateName.Service_Plans_Most_Active_Subscribers.getName());
            }
        }
        else if (thisFilterType == FilterType.INTEGRATED_SRV) {
            vGraphs.addElement(GraphTemplateName.Integrated_Service_Servers_Distribution.getName());
        }
        else if (thisFilterType == FilterType.SECTOR) {
            vGraphs.addElement(GraphTemplateName.Most_Active_Protocols.getName());
            if (isSubscribers) {
                vGraphs.addElement(GraphTemplateName.Most_Active_Subscribers.getName());
            }
        }
        else if (thisFilterType == FilterType.CELL) {
            vGraphs.addElement(GraphTemplateName.Most_Active_Sectors.getName());
        }
        else {
            // Filter types not handled above get null rather than an empty array, and so does
            // SUBSCRIBER when the subscriber check is false. Callers must tell null (unsupported
            // filter) apart from an empty array, which the SERVICE_PLAN branch can return.
            return null;
        }

        // Copies the names into an array sized to the vector, keeping insertion order.
        return vGraphs.toArray(new String[vGraphs.size()]);
    }

    /**
     * Fixed list of nine mobile templates, independent of any filter. It always returns a non-null
     * array in this order.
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

}
