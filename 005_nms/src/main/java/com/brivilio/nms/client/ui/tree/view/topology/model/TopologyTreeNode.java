/*
 * Tree node that wraps one topology object together with its own alarm and the severest
 * unacknowledged alarm among its descendants. The node decides leaf status from the object's type,
 * filters which alarms it accepts, builds an icon key from the object and both alarms, and turns
 * its tree path into a TopologyPath. Leaf status for a device is looked up in the shared
 * TopologyModel through the Controller singleton, so it can change when group membership changes.
 */
package com.brivilio.nms.client.ui.tree.view.topology.model;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collectors;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.Network;
import com.brivilio.nms.client.data.topology.RedundantGroup;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.frm.Controller;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class TopologyTreeNode  extends DefaultMutableTreeNode implements TopologyTreeNodeI{

	private TopologyObjI topologyObj;

	private Alarm alarm;

	private Alarm descendentSeverestUnackedAlarm;

	public TopologyTreeNode(TopologyObjI topologyObj,Alarm alarm,Alarm descendentAlarm){
		this.topologyObj = topologyObj;
		this.alarm = alarm;
		this.descendentSeverestUnackedAlarm = descendentAlarm;
	}

	public TopologyObjI getTopologyObj() {
		return topologyObj;
	}

	public Alarm getAlarm(){
		return alarm;
	}

	public Alarm getDescendentSeverestUnackedAlarm(){
		return descendentSeverestUnackedAlarm;
	}

	/**
	 * The listed types never show children. A DEVICE is a leaf only while the topology model
	 * reports it in a group, and the cast relies on DEVICE objects being Device instances.
	 */
	public boolean isLeaf() {
		return  topologyObj.getCmsObjType() == CmsObjType.VC || 
				topologyObj.getCmsObjType() == CmsObjType.SERVICE_PLAN_VC ||
				topologyObj.getCmsObjType() == CmsObjType.VC_APPLICATION ||
				topologyObj.getCmsObjType() == CmsObjType.LTM_COLLECTOR ||
				topologyObj.getCmsObjType() == CmsObjType.STM_COLLECTOR ||
				topologyObj.getCmsObjType() == CmsObjType.MEDIATOR ||
				topologyObj.getCmsObjType() == CmsObjType.DATA_MEDIATION ||
				topologyObj.getCmsObjType()== CmsObjType.VDC || 
				topologyObj.getCmsObjType() == CmsObjType.CS_BI || 
				topologyObj.getCmsObjType() == CmsObjType.CS_DW || 
				topologyObj.getCmsObjType() == CmsObjType.CDC ||
				topologyObj.getCmsObjType() == CmsObjType.DDOS_SECURE ||
				(topologyObj.getCmsObjType() == CmsObjType.DEVICE && isDeviceInGroup((Device) topologyObj));
	}
	
	private boolean isDeviceInGroup(Device device) {
		TopologyModel topologyModel = Controller.getInstance().getDataController().getTopologyModel();
		// getDeviceInGroup returns -1 when the device belongs to no group.
		return topologyModel.getDeviceInGroup(device.getDeviceId()) != -1;
	}
	
	public void setTopologyobj(TopologyObjI topologyObj){
		if (topologyObj == null)
			throw new NullPointerException ("topology obj cannot be null");
		this.topologyObj = topologyObj;
	}
	
	public void setDescendentSeverestUnackedAlarm(Alarm alarm){
		this.descendentSeverestUnackedAlarm = alarm;
	}
	
	/**
	 * Returns whether the alarm was stored. Network nodes reject alarms that carry a collector id,
	 * Collectors nodes reject alarms without one (id -1), and RedundantGroup nodes reject
	 * everything, even null. On any other node a null alarm clears the stored one.
	 */
	public boolean setAlarm(Alarm alarm){
		if (alarm != null)
			if ((topologyObj instanceof Network) && alarm.getCollectorId() != -1)
				return false;
			else if ((topologyObj instanceof Collectors) && alarm.getCollectorId() == -1)
				return false;
		if (getTopologyObj() instanceof RedundantGroup)
			return false;	
		this.alarm = alarm;
		return true;
	}
	
	/**
	 * Parts are joined without separators. A base icon "B", own alarm icon "A" and descendant icon
	 * "D" give "BalarmA_ackD", and each alarm part is left out when that alarm is null.
	 */
	public String getIconIdentifier(){
		String sIconName = getTopologyObj().getIconIdentifier();
		StringBuffer buffer=new StringBuffer(sIconName);
		if (alarm != null){
		    buffer.append("alarm");
			buffer.append(alarm.getIconIdentifier());
		}	
		if (descendentSeverestUnackedAlarm != null){
			buffer.append("_ack");
			buffer.append(descendentSeverestUnackedAlarm.getIconIdentifier());
		}
		
		return buffer.toString();

	}
	
	public TopologyPath getTopologyPath(){
		// getPath runs from the root first, so the TopologyPath is ordered from the root to this
		// node. Every node on the path must be a TopologyTreeNode, or the cast fails.
		TreeNode[] nodes = getPath();
		TopologyObjI[] toplogyObjs = new TopologyObjI[nodes.length];
		
		TopologyTreeNode node;
		
		for (int i=0; i< nodes.length; i++){
			node = (TopologyTreeNode) nodes[i];
			toplogyObjs[i] =  node.getTopologyObj();
		}	
		
		return new TopologyPath(toplogyObjs);
	}
	
	public String toString(){
		return topologyObj.toString();
	}

	public TubeIdPath getIdPath() {
		return this.getTopologyObj().getTubeIdPath();
	}

	
	

}
