/*
 * Swing action that asks the active module to open its column-chooser dialog, but only when that
 * module is a CPPanel; with any other module a click does nothing. The label comes from the i18n
 * bundle, and getTooltip, applicationBusy and selectionChanged do no work, so this class never
 * changes its own enabled state.
 */
package com.brivilio.nms.client.ui.actions.cp;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.cp.CPPanel;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * This action choose the columns on the charging policy table
 */
public class CPChooseColumnsAction extends AppAbstractAction {

    /**
	 * Class Constructor
	 */
	public CPChooseColumnsAction() {
		super(Msgi18n.getString("Policy.Action.TABLE_COLUMN_CONFIGURATION"),Images.getImageIcon("common/empty16.png"));		
	}	

	public void applicationBusy(boolean busy) {
		
	}	


    /**
     * Action performed..
     *
     * @param e
     *            the e
     */
    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered user request for choose columns dialog");
    	ModuleMgrI moduleMgr=AppContext.getInstance().getActiveModuleMgr();
    	// instanceof is already false for null, so any module that is not a CPPanel falls through
    	// here without error.
    	if(moduleMgr!=null && moduleMgr instanceof CPPanel) {
    		((CPPanel)moduleMgr).chooseColumnsRqst();
    		// The exit message is written only when the request reached a CPPanel, so an entry
    		// line in the log with no exit line means the active module was something else.
    		LogUtils.info(getClass(), "Exiting user request for choose columns dialog");
    	}
    }
	
	public String getTooltip() {
		// No tooltip text is supplied; callers receive null.
		return null;
	}
	
	public void selectionChanged(ModuleMgrI moduleMgr) {
	}	
}
