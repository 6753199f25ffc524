/*
 * Read-only view of a topology tree node: its topology object, its own and descendant alarms, its
 * icon key and its root-to-node TopologyPath.
 */
package com.brivilio.nms.client.ui.tree.view.topology.model;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.model.topology.TopologyPath;

public interface TopologyTreeNodeI {
	
	public TopologyPath getTopologyPath();
	
	public Alarm getAlarm();
	
	public Alarm getDescendentSeverestUnackedAlarm();
	
	public String getIconIdentifier();

	public TopologyObjI getTopologyObj();
	

}
