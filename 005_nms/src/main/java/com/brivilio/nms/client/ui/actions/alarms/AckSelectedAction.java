/*
 * Acknowledges the rows currently selected in the shared alarm table. Its enabled state depends
 * only on whether user editing is allowed, so it can be enabled even when no row is selected.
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

public class AckSelectedAction  extends AppAbstractAction
{
	public AckSelectedAction()
	{
		super(Msgi18n.getString("Alarm.Action.ACKNOWLEDGE_SELECTED_ALARMS"), Images.getImageIcon("alarm/plainAck16.png"));
		setEnabled(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		LogUtils.info(getClass(), "User request to acknowledge selected alarms entered.");
		// Which rows count as selected is decided inside the table singleton, not passed in from
		// here.
		AlarmTable.getInstance().ackSelected();
		LogUtils.info(getClass(), "Exiting user request to acknowledge selected alarms.");
	}

	public void selectionChanged(ModuleMgrI moduleMgr) {
		boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
		setEnabled(bCanEdit);
	}

	public void applicationBusy(boolean bBusy)
	{}

	public String getTooltip() {
		return Msgi18n.getString("Alarm.Action.Tooltip.ACKNOWLEDGE_SELECTED");
	}

}
