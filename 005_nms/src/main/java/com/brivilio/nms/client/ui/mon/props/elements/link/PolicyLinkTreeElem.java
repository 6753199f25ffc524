package com.brivilio.nms.client.ui.mon.props.elements.link;

import com.brivilio.nms.monitor.common.Subject;

/**
 * PolicyLinkTreeElem - class for tree modeling during link selection
 * It contains a link, and adds more elements to the selection tree
 */
public class PolicyLinkTreeElem extends LinkTreeElem
{
	private boolean	isPrimaryPolicy = true;

	/**
	 * LinkTree.getSelectedSubjects rejects these elements, so they cannot be report targets.
	 */
	public PolicyLinkTreeElem(Subject subject, boolean isPrimaryPolicy)
	{
		super(subject);
		this.isPrimaryPolicy = isPrimaryPolicy;
	}

	/**
	 * @return the isPrimaryPolicy
	 */
	public boolean getIsPrimary()
	{
		return isPrimaryPolicy;
	}


	/**
	 * The renderer shows this label in place of the definer name.
	 */
	public String toString()
    {
    	if (isPrimaryPolicy)
    	{
    		return "Primary";
    	}
    	else
    	{
    		return "Secondary";
    	}
    }

}
