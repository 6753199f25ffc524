package com.brivilio.nms.client.ui.report.view.wiz.mgr;

//manages the dialog info, syncs it with the user defs
public interface WizMgrI {

	/**
	 * Copies the panel's state into the definition; may throw when the data cannot be applied.
	 */
	public void mgrToDef() throws Exception; 

}
