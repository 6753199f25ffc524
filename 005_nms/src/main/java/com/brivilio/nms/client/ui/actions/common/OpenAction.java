/*
 * Defines an Open command with a localized label, icon and tooltip that starts disabled. Busy and
 * selection notifications are ignored, so nothing in this class enables it. Triggering it only
 * shows an informational message.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * OpenAction
 */
public class OpenAction extends AppAbstractAction {

	/**
	 * Constructor
	 */
	public OpenAction() {
		super(Msgi18n.getString("Common.Action.OPEN"), Images.getImageIcon("common/open16.gif"));
		// Disabled at creation; no method here turns it back on.
		setEnabled(false);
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
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#getTooltip()
	 */
	public String getTooltip() {
		return Msgi18n.getString("Common.Action.Tooltip.OPEN");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#actionPerformed(java.awt.event. ActionEvent)
	 */

	public void actionPerformed(ActionEvent e) {
		// The message is parented on a newly created JFrame, not on the application's main frame.
		AppUtils.showInfoMessage(new JFrame(), "Do Open ");
	}

}
