/*
 * Opens a modal table of network-awareness cells, meant to be usable only while the monitoring
 * templates report that cell awareness is on. Both selectionChanged and menuSelected read the
 * current flag to set the enabled state, but only menuSelected first asks the templates to
 * recompute it. actionPerformed checks the flag once more, so a stale enabled state ends in a
 * warning instead of an open dialog. After the dialog closes, a selection change is fired again
 * for the active module manager.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.netaware.NetAwarenessStatusDlg;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * NetAwarenessCellsTableAction
 * 
 */
public class NetAwarenessCellsTableAction extends AppAbstractAction implements
		MenuListener {
	/**
	 * Constructor
	 */
	public NetAwarenessCellsTableAction() {
		super(Msgi18n.getString("Frame.ToolsMenu.NETWARENESS_CELLS_TABLE"));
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
		// Reads the flag as it stands; the recompute happens only in menuSelected.
		boolean bCellAwareness = OpenGraphFlowMgr.getInstance()
				.getMonTemplates().isCellAwarenes();
		setEnabled(bCellAwareness);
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
		LogUtils.info(getClass(),
				"Entered user request to display NetAwareness Cells Table");
		try {
			boolean bCellAwareness = OpenGraphFlowMgr.getInstance()
					.getMonTemplates().isCellAwarenes();
			// Throwing here sends the disabled case into the same catch as any other failure,
			// giving an error log plus a generic warning over the main frame.
			if (bCellAwareness == false) {
				throw new Exception("Cell Awareness is not enabled");
			}

			NetAwarenessStatusDlg statusDlg = new NetAwarenessStatusDlg(
					Controller.getInstance().getFrame());
			// Modal, so the selectionChanged call below runs only after the user closes the
			// dialog.
			statusDlg.setModal(true);
			AppUtils.centerDialog(statusDlg);
			statusDlg.setVisible(true);
			AppContext.getInstance().selectionChanged(
					AppContext.getInstance().getActiveModuleMgr());

			LogUtils.info(getClass(),
					"Exiting user request to display NetAwareness Cells Table");
		} catch (Throwable t) {
			LogUtils.error(getClass(),
					"Error trying to open NetAwareness Cells Table", t);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					"Error trying to open NetAwareness Cells Table");
		}

	}

	/**
	 * Runs when a menu this object listens to is opened, so the enabled state is current at the
	 * moment the item becomes visible.
	 */
	public void menuSelected(MenuEvent e) {
		// Force the cell awareness state to be refreshed before it is queried.
		OpenGraphFlowMgr.getInstance().getMonTemplates().setCellAwareness();
		boolean bCellAwareness = OpenGraphFlowMgr.getInstance()
				.getMonTemplates().isCellAwarenes();
		setEnabled(bCellAwareness);

	}

	public void menuDeselected(MenuEvent e) {
	}

	public void menuCanceled(MenuEvent e) {
	}
}
