package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.data.topology.TopologyObjI;

/**
 * TopologyModelEvent - a change of the topology model under one path: the children inserted,
 * changed or removed there with their indices; both are null when the whole structure under the
 * path changed.
 */
public class TopologyModelEvent {

    private final TopologyPath topologyPath;
    private final int[] childIndices;
    private final TopologyObjI[] children;

    /**
     * The arrays are kept as given, not copied, so changing them later changes the event;
     * childIndices[i] is the index of children[i].
     */
    public TopologyModelEvent(TopologyPath topologyPath, int[] childIndices, TopologyObjI[] children) {
        this.topologyPath = topologyPath;
        this.childIndices = childIndices;
        this.children = children;
    }

    public TopologyPath getTopologyPath() {
        return topologyPath;
    }

    public int[] getChildIndices() {
        return childIndices;
    }

    public TopologyObjI[] getChildren() {
        return children;
    }
}
