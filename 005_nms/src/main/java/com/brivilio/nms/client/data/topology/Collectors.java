/*
 * Represents the fixed root of the collectors branch. Its id, name and tube path all come from the
 * COLLECTORS_ROOT type, so every instance carries the same values, and nothing changes after
 * construction. It reports STM_COLLECTOR as its child type. equals is inherited from Object, so
 * two instances still compare by reference.
 */
package com.brivilio.nms.client.data.topology;

import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;

public final class Collectors implements TopologyObjI {
    private final StatableObjId statableObjId =
            new StatableObjId(CmsObjType.COLLECTORS_ROOT.getId(), State.CLEAN, CmsObjType.COLLECTORS_ROOT);
    private final String name = CmsObjType.COLLECTORS_ROOT.getName();
    private final TubeIdPath tubeIdPath = TubeIdPath.createCollectorsRootPath();

    /** {@inheritDoc} */
    @Override
    public CmsObjType getCmsObjType() {
        return CmsObjType.COLLECTORS_ROOT;
    }

    /** {@inheritDoc} */
    @Override
    public String getIconIdentifier() {
        return CmsObjType.COLLECTORS_ROOT.getIconIdentifier();
    }

    /** {@inheritDoc} */
    @Override
    public CmsObjIdI getCmsObjId() {
        return statableObjId;
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        return name;
    }

    /** {@inheritDoc} */
    @Override
    public CmsObjType getChildType() {
        return CmsObjType.STM_COLLECTOR;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isChildType(CmsObjType type) {
        // Accepts STM_COLLECTOR, LTM_COLLECTOR and MEDIATOR, a wider set than the single type
        // getChildType reports.
        if (type == CmsObjType.STM_COLLECTOR || type == CmsObjType.LTM_COLLECTOR || type == CmsObjType.MEDIATOR) {
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public TubeIdPath getTubeIdPath() {
        return tubeIdPath;
    }

    public String toString() {
    	return "CollectorsRoot{, statableObjId=" + statableObjId + '}';
    }
}
