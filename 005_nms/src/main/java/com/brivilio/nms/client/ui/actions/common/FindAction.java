/*
 * Provides a find command with a fixed label and icon that hands the request to whichever module
 * manager the controller reports as active. Its enabled state follows selection changes. It is on
 * only while the module type is SYSTEM_TREE, CATALOG_TABLE, POLICY_EDITOR or EVENT_TYPE, and off
 * for every other type.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * FindAction, this class responsible to to the find action.
 */
public class FindAction extends AppAbstractAction {

	/**
	 * Constructor
	 */
	public FindAction() {
		super(Msgi18n.getString("Common.Action.FIND"), Images.getImageIcon("common/find16.png"));
		// Starts enabled, so the command is usable until the first selectionChanged call applies
		// the module-type rule.
		setEnabled(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#applicationBusy(boolean)
	 */
	public void applicationBusy(boolean bBusy) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#selectionChanged(ModuleMgrI)
	 */
	public void selectionChanged(ModuleMgrI moduleMgr) {

		// The type comes from the manager passed in, while actionPerformed targets the
		// controller's active manager, so the enabled state matches the find target only when
		// these are the same manager.
		ModuleType moduleType = moduleMgr.getAppType();
		if ((ModuleType.SYSTEM_TREE == moduleType) || (ModuleType.CATALOG_TABLE == moduleType)
				|| (ModuleType.POLICY_EDITOR == moduleType) || (ModuleType.EVENT_TYPE == moduleType)) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#getTooltip()
	 */
	public String getTooltip() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#actionPerformed(java.awt.event. ActionEvent)
	 */

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "User request to find entered.");

		// The search itself is delegated, this action keeps no search state, and the module type
		// is not checked again here.
		Controller.getInstance().getActiveModuleMgr().findRqst();

		LogUtils.info(getClass(), "Exiting user request to exit application.");
	}

}
