/*
 * Opens the subscriber activation dialog for stopping and removing subscribers. The action is
 * enabled only while the Controller reports that editing is allowed. That rule is re-checked both
 * when the selection changes and when the owning menu opens.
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

/**
 * Action for Stop And Remove Subscribers 
 */
public class StopAndRemoveSubscribersAction extends AppAbstractAction implements MenuListener {

	public StopAndRemoveSubscribersAction() {
		super(
				Msgi18n.getString("StopAndRemoveSubscribersAction.STOP_AND_REMOVE_SUBSSCRIBERS")); 	 //$NON-NLS-1$
		
		// Starts enabled; the first selection change or menu open applies the permission rule.
		setEnabled(true);
	}

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "User request to stop and remove subscribers entered."); //$NON-NLS-1$
		
		// The dialog is owned by the main frame and created with a false flag; it is centered
		// before being shown.
		SubscribersActivationDlg subscribersActivationDlg = new SubscribersActivationDlg(
				Controller.getInstance().getFrame(), false);
		AppUtils.centerDialog(subscribersActivationDlg);
		subscribersActivationDlg.setVisible(true);
		
		LogUtils.info(getClass(), "Exiting user request to stop and remove subscribers ."); //$NON-NLS-1$

	}

	public void selectionChanged(ModuleMgrI moduleMgr) {
		// Uses the same rule as menuSelected, so the state cannot drift between the two triggers.
		setEnabled(canEnable());
	}
	
	@Override
	public void applicationBusy(boolean bBusy) {
	}
	@Override
	public String getTooltip() {
		return Msgi18n.getString("StopAndRemoveSubscribersAction.TOOLTIP_STOP_AND_REMOVE_SUBSCRIBERS");
	}
	

	@Override
	public void menuCanceled(MenuEvent e) {
		
	}

	@Override
	public void menuDeselected(MenuEvent e) {

	}

	@Override
	public void menuSelected(MenuEvent e) {
		// Re-checks on each menu open so a permission change is picked up immediately.
		setEnabled(canEnable());
	}
	
	/**
	 * Mirrors Controller.isUserEditingAllowed.
	 */
	private boolean canEnable() {
		if (Controller.getInstance()
				.isUserEditingAllowed()) {
			return true;
		}
		return false;
	}
}
