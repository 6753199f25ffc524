/*
 * Contract for the topology tree: selecting a node by its tube id path and reading the current
 * selection back as a topology path.
 */
package com.brivilio.nms.client.ui.app;

import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.model.topology.TopologyPath;

public interface TopologyTreeMgrI
{
//----------------------------------------------------
// public methods
//----------------------------------------------------

    public void select(TubeIdPath tubeIdPath);

    public TopologyPath getSelectionPath();
}
