/*
 * Swing tree model of topology nodes, with lookups that map a CMS object or a TubeIdPath to the
 * tree node that shows it. The root's child 0 is the topology branch, where plain and SgGroup
 * paths are searched, and child 1 is the collector branch. findNode picks a strategy from the
 * path. Collector and SgGroup paths are matched by their last component anywhere below their
 * branch, and other paths are walked one id per level. Lookups return null when nothing matches.
 */
package com.brivilio.nms.client.ui.tree.view.topology.model;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.RedundantGroup;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.data.topology.TopologyRoot;
import com.brivilio.nms.client.data.topology.TubeIdPath;

import java.util.Enumeration;

import javax.swing.tree.DefaultTreeModel;

public class TopologyTreeModel extends DefaultTreeModel {

	public TopologyTreeModel(TopologyTreeNode root) {
		super(root);
	}

	/**
	 * Returns the direct child whose object has an equal CmsObjId and exactly the same runtime
	 * class, so a Collector and a Device that share an id are told apart.
	 */
	public TopologyTreeNode getChildByCmsObj(TopologyTreeNode parent, CmsObjI cmsObj){
		int iChildCount;
		
		// Under the TopologyRoot only the first two children, the topology and collector branches,
		// are scanned, so the root must have at least two children.
		if (parent.getTopologyObj() instanceof TopologyRoot)
			iChildCount = 2;
		else
			iChildCount = parent.getChildCount();
		
		for (int j = 0; j < iChildCount; j++) {
			TopologyTreeNode childNode = (TopologyTreeNode)parent.getChildAt(j);
			CmsObjIdI nodeIdI = childNode.getTopologyObj().getCmsObjId();
			Class childClass = childNode.getTopologyObj().getClass();
			Class cmsObjClass =  cmsObj.getClass();
			if (nodeIdI.equals(cmsObj.getCmsObjId()) && childClass.equals(cmsObjClass)) {
				return childNode;
			}
		}
		
		return null;
	}
		
	
	public TopologyTreeNode findNode(TubeIdPath topologyIdPath){
		TopologyTreeNode treeNode = (TopologyTreeNode) getRoot();
		CmsObjIdI idI;
		TopologyTreeNode tempNode;
		
		// A null path selects the topology branch itself.
		if (topologyIdPath==null){
			tempNode = (TopologyTreeNode) treeNode.getChildAt(0);
			return tempNode;
		}
		
		if (topologyIdPath.isCollector()){
			tempNode = (TopologyTreeNode) treeNode.getChildAt(1);
			return findCollectorNode(tempNode, topologyIdPath);	
		} else if(topologyIdPath.isSgGroup()){
			tempNode = (TopologyTreeNode) treeNode.getChildAt(0);
		    return findSgGroupNode(tempNode, topologyIdPath);
		}else{		
			treeNode = (TopologyTreeNode) treeNode.getChildAt(0);
			// Each id descends one level from the previous match. For ids [3, 8], the node with id
			// 3 is found under the topology branch, then id 8 among its children. isCollector is
			// always false here, so Collector nodes are skipped.
			for (Enumeration<?> ids = topologyIdPath.ids(); ids.hasMoreElements();){
				idI = (CmsObjIdI)ids.nextElement();
				treeNode = findNode(treeNode, idI,topologyIdPath.isCollector());
				if (treeNode == null){
					return null;
				}
			}
		}
		return treeNode;
	}
	
	/**
	 * Linear scan of the direct children for an equal id; the flag decides whether only Collector
	 * objects or only non-Collector objects may match.
	 */
	private TopologyTreeNode findNode(TopologyTreeNode parent, CmsObjIdI idI, boolean isCollector){
		int iChildCount = parent.getChildCount();
		for (int i=0; i< iChildCount; i++){
			TopologyTreeNode tempNode = (TopologyTreeNode) parent.getChildAt(i);
			CmsObjIdI tempId = tempNode.getTopologyObj().getCmsObjId();
			
			if (tempId.equals(idI)){
				if(isCollector && tempNode.getTopologyObj() instanceof Collector){
					return tempNode;
				}else if (!isCollector && !(tempNode.getTopologyObj() instanceof Collector)){
					return tempNode;
				}
				
			}
		}
		return null;
	}
	
	private TopologyTreeNode findSgGroupNode(TopologyTreeNode node, TubeIdPath topologyIdPath){
		// Depth first: an SgGroup child is searched before it is compared itself, so a match
		// inside a group wins over the group. Matching uses only the last path component.
		for (Enumeration<?> nodes = node.children(); nodes.hasMoreElements();) {
			TopologyTreeNode nextNode = (TopologyTreeNode) nodes.nextElement();
			if(nextNode.getTopologyObj() instanceof SgGroup){
				TopologyTreeNode cNode = findSgGroupNode(nextNode, topologyIdPath);
				if(cNode!=null){
					return cNode;
				}
			}
			if (nextNode.getTopologyObj().getTubeIdPath().getLastPathComponent().equals(topologyIdPath.getLastPathComponent())){
				return nextNode;
			}
		}
		return null;
		
	}
	
	/**
	 * Same search as for SgGroups, but it descends through RedundantGroup nodes instead.
	 */
	private TopologyTreeNode findCollectorNode(TopologyTreeNode node, TubeIdPath topologyIdPath){
		for (Enumeration<?> nodes = node.children(); nodes.hasMoreElements();) {
			TopologyTreeNode nextNode = (TopologyTreeNode) nodes.nextElement();
			if(nextNode.getTopologyObj() instanceof RedundantGroup){
				TopologyTreeNode cNode = findCollectorNode(nextNode, topologyIdPath);
				if(cNode!=null){
					return cNode;
				}
			}
			if (nextNode.getTopologyObj().getTubeIdPath().getLastPathComponent().equals(topologyIdPath.getLastPathComponent())){
				return nextNode;
			}
		}
		return null;
	}

	
}
