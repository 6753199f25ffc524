/*
 * Select-all action that forwards to the active module manager and enables itself from the module
 * type it is notified about. It registers with AppContext so that each selection change
 * re-evaluates it.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.app.SystemModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

public class SelectAllAction extends AppAbstractAction {

	public SelectAllAction() {
		super(Msgi18n.getString("Common.Action.SELECT_ALL"), Images.getImageIcon("common/empty16.png")); //$NON-NLS-1$ //$NON-NLS-2$
		AppContext.getInstance().addAppContextListener(this);
		// Starts disabled until the first selection notification arrives.
		setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "User request to select all entered."); //$NON-NLS-1$
		ModuleMgrI moduleMgr = AppContext.getInstance()
				.getActiveModuleMgr();
		// The call is delegated to whichever module is active when the action fires.
		moduleMgr.selectAll();
		
		
		
		LogUtils.info(getClass(), "Exiting user request to select all."); //$NON-NLS-1$

	}

	public void selectionChanged(ModuleMgrI moduleMgr) {
		ModuleType moduleType = moduleMgr.getAppType();
		// In the system tree only a focused GROUP enables the action, and no focus disables it.
		// Favorite and configuration views disable it; every other type enables it.
		if (moduleType == ModuleType.SYSTEM_TREE) {
			// Assumes every system-tree module manager implements SystemModuleMgrI.
			SystemModuleMgrI systemModuleMgr = (SystemModuleMgrI) moduleMgr;
			CmsObjI objI = systemModuleMgr.getFocusedCmsObj();
			if (objI == null) {
				setEnabled(false);
			} else {
				CmsObjType type = objI.getCmsObjType();
				if (type == CmsObjType.GROUP) {
					setEnabled(true);
				} else
					setEnabled(false);
			}
		} else if (moduleType == ModuleType.FAVORITE_VIEW) {
			setEnabled(false);
		} else if (moduleType == ModuleType.CONFIGURATION) {
			setEnabled(false);
		} 
		else {
			setEnabled(true);
		}

	}

	@Override
	public void applicationBusy(boolean bBusy) {
	}
	@Override
	public String getTooltip() {
		return Msgi18n.getString("Common.Action.Tooltip.SELECT_ALL");
	}
}
