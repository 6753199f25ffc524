/*
 * Swing tree node that keeps a TopologyObjI in its own field and uses it for its label, its icon
 * and its path.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.data.topology.TopologyObjI;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class TopologyNode extends DefaultMutableTreeNode {
    private TopologyObjI topologyObj;

    TopologyNode(TopologyObjI userObject) {
        topologyObj = userObject;
    }

    public TopologyObjI getTopologyObj() {
        return topologyObj;
    }

    public void setCmsObj(TopologyObjI topologyObj) {
        this.topologyObj = topologyObj;
    }


    /**
     * Casts every node from the root down, so any node on the path that isn't a TopologyNode
     * throws ClassCastException; the result is ordered root first.
     */
    public TopologyPath getTopologyPath() {
        TreeNode[] nodes = getPath();
        TopologyObjI[] topologyObjs = new TopologyObjI[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            TopologyNode node = (TopologyNode) nodes[i];
            topologyObjs[i] = node.getTopologyObj();
        }
        return new TopologyPath(topologyObjs);
    }

    /**
     * Delegates to the held object, so a null topologyObj throws here and in toString.
     */
    public String getIconName() {
        return topologyObj.getIconIdentifier();
    }

    public String toString() {
        return topologyObj.toString();
    }

}
