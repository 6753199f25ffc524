/*
 * Removes every alarm from the shared alarm table. It starts enabled and afterwards tracks only
 * whether user editing is allowed, checked again on each selection change.
 */
package com.brivilio.nms.client.ui.actions.alarms;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.alarm.log.view.AlarmTable;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

public class ClearAllAction  extends AppAbstractAction
{
	public ClearAllAction()
	{
		super(Msgi18n.getString("Alarm.Action.REMOVE_ALL_ALARMS"), Images.getImageIcon("common/empty16.png"));
		setEnabled(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		LogUtils.info(getClass(), "User request to remove all alarms entered.");
		// No confirmation is asked here; the request goes straight to the table singleton.
		AlarmTable.getInstance().clearAll();
		LogUtils.info(getClass(), "Exiting user request to remove all alarms.");
	}

	public void selectionChanged(ModuleMgrI moduleMgr) {
		boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
		setEnabled(bCanEdit);
	}

	public void applicationBusy(boolean bBusy)
	{}

	public String getTooltip() {
		return Msgi18n.getString("Alarm.Action.Tooltip.REMOVE_ALL");
	}

}
