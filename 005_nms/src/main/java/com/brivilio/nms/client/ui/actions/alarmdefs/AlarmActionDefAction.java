/*
 * Opens the alarm definitions application with the alert action catalog preselected. The label and
 * tooltip are one localized string, and selection or busy changes do not alter the action's state
 * here.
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

public class AlarmActionDefAction extends AppAbstractAction {
	/**
	 * Resolved once when the class loads, so the string is fixed for the life of the class.
	 */
	public static final String ALARM_ACTION_DEF = Msgi18n.getString("AlarmDef.Action.ALARM_ACTION_DEFINITION");

	public AlarmActionDefAction() {
		super(ALARM_ACTION_DEF, Images.getImageIcon("policy/alertActions16.png"));
	}
	
	public String getTooltip() {
		return ALARM_ACTION_DEF;
	}

	public void selectionChanged(ModuleMgrI moduleMgr) {
	}

	public void applicationBusy(boolean bBusy)
	{}

	public void actionPerformed(ActionEvent e) {

		LogUtils.info(getClass(), "User request to display alarm actions entered.");
		// Launch the catalog application with the alert action catalog selected.
		AppProperties props = new AppProperties();
		// Uses the same application id as the alarm definition action; the two differ only in the
		// catalog put under "selection" and in the icon.
		Integer appType = new Integer(AppConsts.APP_ALARM_DEFS);
		props.put("PROP_APP_ID", appType);
		Catalog cat = Catalog.getInstance(CatalogType.ALERT_ACTION);
		props.put("selection",cat);
		Controller.getInstance().launchApp(props);
		LogUtils.info(getClass(), "Exiting user request to display alarm actions.");
	}
}
