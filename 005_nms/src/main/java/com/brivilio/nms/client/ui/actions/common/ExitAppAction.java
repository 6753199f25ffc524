/*
 * Menu action that logs off and exits by calling the controller's doLogOff with true, and ignores
 * selection and busy changes.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * Exit application.
 */
public class ExitAppAction extends AppAbstractAction {
	/**
	 * Creates new instance of the action.
	 */
	public ExitAppAction() {
		super(Msgi18n.getString("Frame.FileMenu.EXIT"), Images
				.getImageIcon("common/logoff16.png"));
	}

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "User request to exit application entered.");
		// The log line after this call runs only if doLogOff returns.
		Controller.getInstance().doLogOff(true);
		LogUtils.info(getClass(), "Exiting user request to exit application.");
	}

	public void selectionChanged(ModuleMgrI moduleMgr) {
	}

	public void applicationBusy(boolean bBusy) {// gonna be ignored...
	};
	
	public String getTooltip(){
		return Msgi18n.getString("Frame.FileMenu.Tooltip.EXIT");
	}
}
