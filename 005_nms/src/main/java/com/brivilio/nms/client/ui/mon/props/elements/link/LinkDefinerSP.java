/*
 * A LinkDefiner subclass whose constructors only forward the ids and name to the parent, and whose
 * clone returns a LinkDefinerSP rather than a plain LinkDefiner.
 */
package com.brivilio.nms.client.ui.mon.props.elements.link;

import com.brivilio.nms.monitor.common.LinkDefiner;

public class LinkDefinerSP extends LinkDefiner {

	/**
	 * @param sgGroupId
	 * @param netEnforcerId
	 * @param lineId
	 * @param pipeId
	 * @param vcId
	 * @param name
	 */
	public LinkDefinerSP(int sgGroupId, int netEnforcerId, int lineId, int pipeId, int vcId, String name) {
		super(sgGroupId, netEnforcerId, lineId, pipeId, vcId, name);
		
	}
	
	public LinkDefinerSP(int netEnforcerId, int lineId, int pipeId, int vcId, String name) {
		// The five-argument form fills sgGroupId with 0.
		this(0, netEnforcerId, lineId, pipeId, vcId, name);
		
	}
	
	/**
	 * Returns a clone of the object
	 */
	public Object clone() throws CloneNotSupportedException {
		try {
			// The copy is rebuilt from the parent clone's getters so its runtime type is
			// LinkDefinerSP; template flag and path name aren't constructor arguments, so they are
			// set afterwards.
			LinkDefiner cloneLinkDef = (LinkDefiner) super.clone();
			LinkDefinerSP clone = new LinkDefinerSP(cloneLinkDef.getSgGroupId(), cloneLinkDef.getNetEnforcerId(), 
					cloneLinkDef.getLineId(), cloneLinkDef.getPipeId() ,cloneLinkDef.getVcId(), cloneLinkDef.getName());
			clone.setTemplate(this.isTemplate());
			clone.setPathName(cloneLinkDef.getPathName());
			return clone;
		} catch (Exception e) {
			throw new CloneNotSupportedException(e.getMessage());
		}
	}

}
