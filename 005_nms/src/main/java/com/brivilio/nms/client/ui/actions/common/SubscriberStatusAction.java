/*
 * Shows subscriber status, choosing a session dialog or a plain status dialog according to the
 * cached session-mode parameter. The action stays enabled at all times.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.common.utils.ParamCacheMGR;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.subscriber.SubscriberSessionDlg;
import com.brivilio.nms.client.ui.subscriber.SubscriberStatusDlg;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * Action for Subscribers 
 */
public class SubscriberStatusAction extends AppAbstractAction {

	public SubscriberStatusAction() {
		super(
				Msgi18n.getString("SubscriberStatusAction.SUBSCRIBER_STATUS")); 	 //$NON-NLS-1$
		
		setEnabled(true);
	}

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "User request to show subscribers entered."); //$NON-NLS-1$
		
		
		// Read on each invocation, so a change to the cached mode takes effect on the next click.
		boolean isSession = ParamCacheMGR.getInstance().isSessionMode();
		if(isSession){
				// In session mode the session dialog is used; it is owned by the main frame and
				// centered before display.
				SubscriberSessionDlg subscribersStatusDlg = new SubscriberSessionDlg(
						Controller.getInstance().getFrame());	
				AppUtils.centerDialog(subscribersStatusDlg);
				subscribersStatusDlg.setVisible(true);
			
			LogUtils.info(getClass(), "Exiting user request to show subscribers ."); //$NON-NLS-1$
		}else{
			
			// Outside session mode the status dialog is shown with the same owner and centering.
			SubscriberStatusDlg subscribersStatusDlg = new SubscriberStatusDlg(
					Controller.getInstance().getFrame());
			
			AppUtils.centerDialog(subscribersStatusDlg);
			subscribersStatusDlg.setVisible(true);
			
			LogUtils.info(getClass(), "Exiting user request to show subscribers ."); //$NON-NLS-1$
		}

	}

	public void selectionChanged(ModuleMgrI moduleMgr) {
		// Always enabled, whatever the selection or the user's permission.
		setEnabled(true);
	}
	
	@Override
	public void applicationBusy(boolean bBusy) {
	}
	@Override
	public String getTooltip() {
		// Unlike the client-device actions, this action supplies a localized tooltip.
		return Msgi18n.getString("SubscriberStatusAction.SHOW_STATUS");
	}

	

}
