/*
 * Opens a modal status filter dialog for the net unit status report, labelled with a fixed English
 * name. Busy and selection notifications are ignored, so this class never disables the command.
 * Once the dialog closes, the application context re-runs selection handling for the active module
 * manager. Any exception or error along the way is logged and shown as a warning over the main
 * frame.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.qoe.filter.QoeStatusFilterDlg;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * NetUnitStatusReportAction
 * 
 */
public class NetUnitStatusReportAction extends AppAbstractAction {
	/**
	 * Constructor
	 */
	public NetUnitStatusReportAction() {
		super("Net Unit Status Report...");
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
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#actionPerformed(java.awt.event. ActionEvent)
	 */

	public void actionPerformed(ActionEvent e) {
		try {
			QoeStatusFilterDlg statusDlg = new QoeStatusFilterDlg(Controller
					.getInstance().getFrame());
			// Modal, so setVisible returns only after the dialog closes, and the refresh below
			// sees whatever the dialog changed.
			statusDlg.setModal(true);
			AppUtils.centerDialog(statusDlg);
			statusDlg.setVisible(true);
			AppContext.getInstance().selectionChanged(
					AppContext.getInstance().getActiveModuleMgr());

			LogUtils.info(getClass(),
					"Exiting user request to display Net Unit Status Report Table");
		} catch (Throwable t) {
			// Catching Throwable means even errors raised while building or showing the dialog end
			// here as a log entry and a warning.
			LogUtils.error(getClass(),
					"Error trying to open Net Unit Status Report Table", t);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					"Error trying to open Net Unit Status Report Table");
		}

	}
}
