package com.brivilio.nms.client.ui.mon.props.elements.link;

import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.monitor.common.Subject;

/**
 * Interface for used panels for selecting the items
 */
public interface LinkSelectionPanelI {
	
	/**
	 * Called when a tree node is built or expanded to fill in the node's children under the given
	 * policy.
	 */
	public void addChildrenToParentNode(LinkTreeElem linkTreeElem, LinkSelTreeNode parentNode, boolean isPrimaryPolicy);
	
	public ItemsSelectionPanelMgr getPanelMgr();

	public void doAvailToSel();
	
	/**
	 * @param linkTreeElem
	 * @return whether the given element is a leaf
	 */
	public boolean isNodeLeaf(LinkTreeElem linkTreeElem);
	
	/**
	 * Check to see that this subject has already been selected
	 * @param dummyEntity
	 * @return
	 */
	public boolean isSubjectInTable(Subject dummyEntity);
	
	
	/**
	 * 
	 * @param val
	 */
	public void setSpecificMode(boolean val);
	
	/**
	 * Repaints the tree
	 */
	public void repaintTree();

}
