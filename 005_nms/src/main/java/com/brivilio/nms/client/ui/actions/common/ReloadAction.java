/*
 * Provides a Reload action that calls reload() on the active module manager. It runs directly on
 * the thread that delivers the action event, with no busy flag. It is disabled for short-term,
 * long-term and mobile-monitoring modules and enabled for every other module type.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

public class ReloadAction extends AppAbstractAction {
	

	public ReloadAction(){
		super(Msgi18n.getString("Common.Action.RELOAD"),
				Images.getImageIcon("common/reload16.png"));
	}
		
	public void actionPerformed(ActionEvent e) {
		LogUtils.info(this.getClass(),"User request to reload entered.");
		ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();
		// The manager is taken from AppContext when the action fires, so whichever module is
		// active at that moment is the one reloaded.
		moduleMgr.reload();
		LogUtils.info(this.getClass(),"Exiting user request to reload.");
	}

	public void applicationBusy(boolean bBusy) {
		
		
	}

	public void selectionChanged(ModuleMgrI moduleMgr) {
		ModuleType moduleType = moduleMgr.getAppType();

		// Only these three module types disable reload; selection content is not considered.
		if ((moduleType == ModuleType.SHORT_TERM) ||
			(moduleType == ModuleType.LONG_TERM) ||
			(moduleType == ModuleType.MOBILE_MON)){
			setEnabled(false);
		} else {
			setEnabled(true);
		}
	}

	public String getTooltip() {
		return Msgi18n.getString("Common.Action.Tooltip.RELOAD");
	}
}
