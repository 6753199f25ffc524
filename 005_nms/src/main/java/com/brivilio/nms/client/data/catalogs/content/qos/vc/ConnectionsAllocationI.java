package com.brivilio.nms.client.data.catalogs.content.qos.vc;

/**
 * Connections allocation with its shaping method
 */

public interface ConnectionsAllocationI {
    /**
     * Lets callers tell the allocation kind without instanceof; the two implementations return CBR
     * or BURST.
     */
    ShapingMethod getShapingMethod();
}
