/*
 * Menu action that opens the subscriber add-and-activate dialog and is enabled only while the
 * current user may edit. The permission is checked at construction and rechecked through canEnable
 * on every selection change and whenever a menu this listener is attached to is selected. A change
 * in rights therefore shows up the next time either event fires.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.subscriber.SubscribersActivationDlg;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class AddActivateSubscribersAction extends AppAbstractAction implements MenuListener {

	public AddActivateSubscribersAction() {
		super(Msgi18n.getString("AddActivateSubscribersAction.ADD_ACTIVATE_SUBSCRIBERS"));
		setEnabled(Controller.getInstance().isUserEditingAllowed());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "User request to add and activate subscribers entered.");

        SubscribersActivationDlg subscribersActivationDlg = new SubscribersActivationDlg(Controller.getInstance().getFrame(), true);
        AppUtils.centerDialog(subscribersActivationDlg);
        subscribersActivationDlg.setVisible(true);
        LogUtils.info(getClass(), "Exiting user request to  to add and activate subscribers .");
	}

	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
		
		setEnabled(canEnable());
	}

	@Override
	public void applicationBusy(boolean bBusy) {
		// do nothing
	}

	@Override
	public String getTooltip() {
		return Msgi18n.getString("AddActivateSubscribersAction.TOOLTIP_ADD_ACTIVATE_SUBSCRIBERS");
	}

	/**
	 * Cancel and deselect need no reaction; only menuSelected refreshes the enabled state.
	 */
	@Override
	public void menuCanceled(MenuEvent e) {
	}

	@Override
	public void menuDeselected(MenuEvent e) {
	}

	@Override
	public void menuSelected(MenuEvent e) {
		setEnabled(canEnable());		
	}
	
	/**
	 * Mirrors isUserEditingAllowed directly, so the selection path and the menu path share one
	 * rule.
	 */
	private boolean canEnable(){
		if (Controller.getInstance().isUserEditingAllowed()) {
			return true;
		}
		return false;
	}
}
