package com.brivilio.nms.client.ui.mon.props.elements.link;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;

/**
 * Interface for tree implementation
 */
public interface LinkChildrenI {
	
	/**
	 * 
	 * @param linkTreeElem
	 * @param isPrimaryPolicy
	 * @return the children of the given element
	 */
	public LinkTreeElem[] getNodeChildren(LinkTreeElem linkTreeElem, boolean isPrimaryPolicy);

	
	/**
	 * 
	 * @param linkTreeElem
	 * @return whether the given element is a leaf
	 */
	public boolean isNodeLeaf(LinkTreeElem linkTreeElem) throws MonClientException;

}
