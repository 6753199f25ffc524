/*
 * Action that opens the Esphion configuration dialog, centered on the main frame. It is enabled at
 * construction and never disabled, because its selection and busy callbacks do nothing.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.esphion.OpenEsphionDlg;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ConfigEsphionAction extends AppAbstractAction {

	/**
	 * The icon and label text are static and resolved once, when the class loads, before any
	 * instance is created.
	 */
	static ImageIcon OPEN_ESPHION_ICON = Images.getImageIcon("common/empty16.png");

	 // Esphion product name
	static String CONFIG_ESPHION_NAME = Msgi18n.getString("ConfigEsphionAction.CONFIG_ESPHION_NAME");
	
	
	/**
	 * CTOR
	 */
	public ConfigEsphionAction(){
		// The trailing true registers the action with MonContext rather than AppContext.
		super( CONFIG_ESPHION_NAME + "...", OPEN_ESPHION_ICON , true);
		this.setEnabled(true);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "User request to config Esphion entered.");

		try {
			
			OpenEsphionDlg openEsphionDlg = new OpenEsphionDlg(Controller.getInstance().getFrame(),true);//modal dialog
			
			AppUtils.centerDialog(openEsphionDlg);
			openEsphionDlg.setVisible(true);
		} catch (Throwable t) {
			LogUtils.error(getClass(), "ERROR ! " + t.getMessage(), t);
		}

		LogUtils.info(getClass(), "Exiting user request to open Esphion.");
		
	}

	@Override
	public String getTooltip() {
		return "";
	}

	@Override
	public void applicationBusy(boolean bBusy) {
		//do nothing
		
	}

	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
		//do nothing
	}

}
