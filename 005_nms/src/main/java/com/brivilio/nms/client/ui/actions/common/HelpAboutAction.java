/*
 * Defines the about command, which opens a centred about dialog owned by the main frame. The label
 * is the localized about text with an ellipsis appended. The small icon is picked once, in the
 * constructor, from the white-labelling toggle read through ParameterHelper, so a later change to
 * that toggle does not swap the icon on an existing instance. Busy and selection notifications are
 * ignored, so this class never changes its own enabled state.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.AboutDialog;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * 
 * HelpAboutAction
 */
public class HelpAboutAction extends AppAbstractAction {

	/**
	 * Constructor
	 */
	public HelpAboutAction() {
		// The one-argument superclass constructor takes no icon, so the icon is stored afterwards
		// under the SMALL_ICON key.
		super(Msgi18n.getString("Frame.HelpMenu.ABOUT") + "...");
		boolean isWl = ParameterHelper.getInstance().isToggleWhiteLabelingEnabled();
		Icon icon;

		// With white labelling on, the alternative frame icon is used; otherwise the standard one
		// is used.
		if (isWl) {
			icon = Images.getImageIcon("common/allotFrameIconWl16.png");
		} else {
			icon = Images.getImageIcon("common/allotFrameIcon16.png");
		}
		
		putValue(Action.SMALL_ICON, icon );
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
		return Msgi18n.getString("Frame.HelpMenu.About.Tooltip.ABOUT_NMS");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#actionPerformed(java.awt.event. ActionEvent)
	 */

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "User request to show help about entered.");
		AboutDialog aboutDialog = new AboutDialog(Controller.getInstance().getFrame());
		// Centring before setVisible makes the dialog first appear at its final position.
		AppUtils.centerDialog(aboutDialog);
		aboutDialog.setVisible(true);
		LogUtils.info(getClass(), "Exiting user request to show help about.");
	}

}
