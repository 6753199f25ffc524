/*
 * Opens the event type configuration inside the alarm definitions application. It passes the same
 * application id as the alarm definition actions, but it adds a sub-application id instead of a
 * catalog selection. The label comes from an application constant, while the tooltip is localized.
 */
package com.brivilio.nms.client.ui.actions.alarmdefs;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

public class LaunchEventTypeAction extends AppAbstractAction
{
	public LaunchEventTypeAction() {
		super(AppConsts.APP_EVENT_TYPE_CFG_LBL, Images.getImageIcon("alarmdef/eventTypes16.png"));
	}
	
	public String getTooltip() {
		return Msgi18n.getString("AlarmDef.Action.Tooltip.EVENT_TYPES_CONFIGURATION");
	}

	public void selectionChanged(ModuleMgrI moduleMgr) {
	}

	public void applicationBusy(boolean bBusy)
	{}

	public void actionPerformed(ActionEvent e) {

		LogUtils.info(getClass(), "User request to display event types entered.");
		// Launch the event types application.
		AppProperties props = new AppProperties();
		// Without the PROP_SUB_APP_ID entry below, these properties would match the alarm
		// definition launches minus their "selection" entry.
		Integer appType = new Integer(AppConsts.APP_ALARM_DEFS);
		props.put("PROP_APP_ID", appType);

		//Setting the application internal id.
		props.put("PROP_SUB_APP_ID", new Integer(AppConsts.APP_SUB_EVENT_TYPE_CFG));
		
		Controller.getInstance().launchApp(props);
		LogUtils.info(getClass(), "Exiting user request to display alarms.");
	}
}
