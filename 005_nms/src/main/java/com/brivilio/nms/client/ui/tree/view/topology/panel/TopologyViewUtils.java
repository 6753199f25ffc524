/*
 * Defines the sort order for topology tree siblings, as a shared Comparator and a static compare
 * helper that delegates to it. Nodes are ranked first by the type level order in TopologyUtils.
 * Collectors are put after devices. Nodes of the same type are ordered by tube cost or by name.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TopologyUtils;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeNode;

import java.util.Comparator;

final class TopologyViewUtils {

    /**
     * A raw Comparator that takes TopologyTreeNode arguments; anything else fails the cast in
     * compare.
     */
    public static final Comparator TOPOLOGY_NODE_ORDER = new TopologyNodesComparator();

    private TopologyViewUtils() {
    }

    /**
     * Gives the same result as TOPOLOGY_NODE_ORDER.compare for the two nodes.
     */
    public static int compare(final TopologyTreeNode netIfNode1, final TopologyTreeNode netIfNode2) {
        return TOPOLOGY_NODE_ORDER.compare(netIfNode1, netIfNode2);
    }

    private static class TopologyNodesComparator implements Comparator {
        public final int compare(final Object o1, final Object o2) {
           final   TopologyTreeNode node1 = (TopologyTreeNode) o1;
           final   TopologyTreeNode node2 = (TopologyTreeNode) o2;
           final   TopologyObjI topologyObj1 = node1.getTopologyObj();
           final   TopologyObjI topologyObj2 = node2.getTopologyObj();
           final   CmsObjType type1 = topologyObj1.getCmsObjType();
           final   CmsObjType type2 = topologyObj2.getCmsObjType();

            // When both types are mediator, group, data mediation, VDC, BI, DW, CDC, DDoS or SG
            // types, only the type level order decides, so two nodes of the same such type never
            // reach the name comparison.
            if( (type1 == CmsObjType.MEDIATOR || type1 == CmsObjType.MEDIATOR_GROUP || type1 == CmsObjType.COLLECTOR_GROUP || type1 == CmsObjType.DATA_MEDIATION || type1 == CmsObjType.VDC || type1 == CmsObjType.CS_BI || type1 == CmsObjType.CS_BI_HA_GROUP || type1 == CmsObjType.CDC || type1 == CmsObjType.CS_DW || type1 == CmsObjType.DDOS_SECURE || type1 == CmsObjType.SG_GROUP )
                     && ( type2 == CmsObjType.MEDIATOR || type2 == CmsObjType.MEDIATOR_GROUP ||  type2 == CmsObjType.COLLECTOR_GROUP  || type2 == CmsObjType.DATA_MEDIATION || type2 == CmsObjType.VDC || type2 == CmsObjType.CS_BI || type2 == CmsObjType.CS_BI_HA_GROUP || type2 == CmsObjType.CS_DW || type2 == CmsObjType.CDC || type2 == CmsObjType.DDOS_SECURE|| type2 == CmsObjType.SG_GROUP ) )
               return TopologyUtils.TOPOLOGY_TYPE_LEVEL_ORDER.compare(type1,type2);
            else if( ( type1 == CmsObjType.STM_COLLECTOR || type1 == CmsObjType.LTM_COLLECTOR )
                     && type2 == CmsObjType.DEVICE ) {
                // An STM or LTM collector compared with a device always sorts after it; the
                // reverse pairing is decided by the level order below.
                return 1;
            } else if (!type1.equals(type2)) {
                return TopologyUtils.TOPOLOGY_TYPE_LEVEL_ORDER.compare(type1, type2);
            } else {
                // For two nodes of the same type, a type ranked before DEVICE in the level order
                // is treated as a Tube and sorted by cost; DEVICE and types after it are sorted by
                // name.
                int compare2device = TopologyUtils.TOPOLOGY_TYPE_LEVEL_ORDER.compare(type1, CmsObjType.DEVICE);
                if (compare2device < 0) {
                    final Tube tube1 = (Tube)topologyObj1;
                    final Tube tube2 = (Tube)topologyObj2;
                    return Tube.COST_ORDER.compare(tube1, tube2);
                } else {
                    return CmsObjI.NAME_ORDER.compare(topologyObj1, topologyObj2);
                }
            }
        }

    }
}
