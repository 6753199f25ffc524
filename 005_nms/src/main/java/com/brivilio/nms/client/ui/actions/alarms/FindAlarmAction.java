/*
 * Opens a modal find dialog over the main frame for searching alarms. The action starts enabled,
 * and selection or busy changes leave it as it is.
 */
package com.brivilio.nms.client.ui.actions.alarms;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.alarm.log.view.FindAlarmDialog;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

public class FindAlarmAction extends AppAbstractAction
{
	public FindAlarmAction()
	{
		super(Msgi18n.getString("Alarm.Action.FIND"), Images.getImageIcon("common/find16.png"));
		setEnabled(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		LogUtils.info(getClass(), "User request to find alarms entered.");
		FindAlarmDialog findDialog = new FindAlarmDialog(Controller.getInstance().getFrame());
		// Modal must be set before setVisible, so that the call blocks and the exit log is written
		// only after the dialog closes.
		findDialog.setModal(true);
		findDialog.setVisible(true);
		LogUtils.info(getClass(), "Exiting user request to find alarms.");
	}

	/**
	 * Left empty, so nothing here checks editing permission again, unlike in the acknowledge and
	 * remove actions.
	 */
	public void selectionChanged(ModuleMgrI moduleMgr) {
	}

	public void applicationBusy(boolean bBusy)
	{}

	public String getTooltip()
	{
		return Msgi18n.getString("Alarm.Action.Tooltip.FIND");

	}
}
