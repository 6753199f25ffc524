/*
 * Opens the alarm definitions application with the alert catalog preselected, using the same
 * launch steps as the alarm action definition action. The label and tooltip are one localized
 * string fixed at class load, and selectionChanged and applicationBusy leave the action's state
 * alone.
 */
package com.brivilio.nms.client.ui.actions.alarmdefs;

import com.brivilio.nms.client.data.catalogs.common.Catalog;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

public class AlarmDefAction extends AppAbstractAction {
	public static final String ALARM_DEF = Msgi18n.getString("AlarmDef.Action.ALARM_DEFINITION");

	public AlarmDefAction() {
		super(ALARM_DEF, Images.getImageIcon("policy/alert16.png"));
	}
	
	public String getTooltip() {
		return ALARM_DEF;
	}

	public void selectionChanged(ModuleMgrI moduleMgr) {
	}

	public void applicationBusy(boolean bBusy)
	{}

	public void actionPerformed(ActionEvent e) {

		LogUtils.info(getClass(), "User request to display alarms entered.");
		// Launch the catalog application with the alert catalog selected.
		AppProperties props = new AppProperties();
		// The application id and the selected catalog go into one property set, which is passed to
		// the controller in a single launchApp call.
		Integer appType = new Integer(AppConsts.APP_ALARM_DEFS);
		props.put("PROP_APP_ID", appType);
		// Choosing the ALERT catalog rather than ALERT_ACTION is what sets this launch apart from
		// the alarm action definition launch.
		Catalog cat = Catalog.getInstance(CatalogType.ALERT);
		props.put("selection",cat);
		Controller.getInstance().launchApp(props);
		LogUtils.info(getClass(), "Exiting user request to display alarms.");
	}
}
