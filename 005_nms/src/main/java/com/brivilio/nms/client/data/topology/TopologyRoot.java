/*
 * Top node of the topology tree; every instance looks the same, since its id, name and icon all
 * come from the TOPOLOGY_ROOT type and its id is built once in the CLEAN state.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class TopologyRoot implements TopologyObjI {

    private final StatableObjId statableObjId = new StatableObjId(CmsObjType.TOPOLOGY_ROOT.getId(),
        State.CLEAN, CmsObjType.TOPOLOGY_ROOT);

    private final String name = CmsObjType.TOPOLOGY_ROOT.getName();

    public CmsObjType getCmsObjType() {
        return CmsObjType.TOPOLOGY_ROOT;
    }

    /**
     * Accepts two child types, while getChildType reports only DEVICES_ROOT.
     */
    public boolean isChildType(CmsObjType type) {

        return (type == CmsObjType.DEVICES_ROOT) || (type == CmsObjType.COLLECTORS_ROOT);
    }

    public String getIconIdentifier() {
        return CmsObjType.TOPOLOGY_ROOT.getIconIdentifier();
    }

    public CmsObjIdI getCmsObjId() {
        return statableObjId;
    }

    public String getName() {
        return name;
    }

    public CmsObjType getChildType() {
        return CmsObjType.DEVICES_ROOT;
    }

    /**
     * The root has no tube path, so callers get null here.
     */
    public TubeIdPath getTubeIdPath() {
        return null;
    }

    public String toString() {
        return "TopologyRoot{" +
                ", statableObjId=" + statableObjId +
                '}';
    }
}
