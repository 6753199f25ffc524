/*
 * Runs a modal add-or-edit dialog for a single session map and hands back the edited
 * RoutingMapItem, or null. getSessionMapItem clones the given item and builds the dialog around
 * NdSingleSessionMapPanel. It then blocks in setVisible until OK or Cancel disposes the dialog,
 * after which the result field carries the answer. OK only closes the dialog when the panel's
 * getData succeeds, so input errors keep it open.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapItem;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class NdSingleSessionMapDlg extends JDialog {

	private NdSingleSessionMapPanel mapItemPanel;
	private RoutingMapItem result;
	private JButton buttonOk;
	private JButton buttonCancel;

	private NdSingleSessionMapDlg(Frame frame, RoutingMapItem clonedMapItem,
			NdSessionMapsTablePanel parentSessionMapsPanel, boolean isNew) throws HeadlessException, DataModelException {
		super(frame, true); //modal

		setResizable( false );
		// The title follows whether an item was passed, not isNew, so a failed clone leaves the
		// item null and shows the add title.
		if (clonedMapItem == null)
			setTitle(Msgi18n.getString("NetworkDomain.ADD_SESSION_MAP") );
		else
			setTitle(Msgi18n.getString("NetworkDomain.EDIT_SESSION_MAP") );

		buttonOk = new JButton(Msgi18n.getString("General.Button.OK") );
		buttonCancel = new JButton(Msgi18n.getString("General.Button.CANCEL") );

		mapItemPanel = new NdSingleSessionMapPanel(clonedMapItem, parentSessionMapsPanel, isNew);

		JPanel panelActions = PanelsFactory.createOkCancelPanel(buttonOk, buttonCancel);

		getContentPane().add(mapItemPanel, BorderLayout.CENTER);
		getContentPane().add(panelActions, BorderLayout.SOUTH);

		AbstractAction actionOk = new OkAction();
		buttonOk.setAction(actionOk);
		AbstractAction actionCancel = new CancelAction();
		buttonCancel.setAction(actionCancel);

		pack();
		GuiUtils.installDefaultDialogBehavior(this, buttonOk);
	}

	public static RoutingMapItem getSessionMapItem(Frame frame, RoutingMapItem mapItem,
			NdSessionMapsTablePanel parentSessionMapsPanel, boolean isNew) {
		try {
			RoutingMapItem clonedMapItem = null;
			if (mapItem != null) {
				try {
					// Editing a clone leaves the table's item untouched until the caller stores
					// the result.
					clonedMapItem = (RoutingMapItem) mapItem.clone();

				} catch (CloneNotSupportedException c) {
					LogUtils.error( NdSingleSessionMapDlg.class, "could not clone RoutingMapItem, id: " + mapItem.getId(), c );
				}
			}

			NdSingleSessionMapDlg dialog = new NdSingleSessionMapDlg(frame, clonedMapItem, parentSessionMapsPanel, isNew );
			AppUtils.centerDialog( dialog );
			// The dialog is modal, so this call blocks until the dialog is disposed. If the window
			// is closed without OK or Cancel, result keeps its default null.
			dialog.setVisible( true );

			mapItem = dialog.getResult();
			return mapItem;
		} catch (Throwable t) {
			LogUtils.error(NdSingleSessionMapDlg.class, "Error on open session map dialog()", t);
			// Any failure while building or running the dialog is shown to the user and reported
			// to the caller as null, the same as a cancel.
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), t.getMessage());
			return null;
		}
	}

	private void ok() {
		try {
			// If getData throws, a warning is shown and the dialog stays open with result
			// unchanged.
			result = mapItemPanel.getData();
		} catch (Throwable e) {
			LogUtils.error( getClass(), "ok()", e );
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
			return;
		}
		dispose();
	}

	private void cancel() {
		result = null;
		dispose();
	}

	private RoutingMapItem getResult() {
		return result;
	}

	private class OkAction extends AbstractAction {
		public OkAction() {
			super( Msgi18n.getString("General.Button.OK") );
		}

		public void actionPerformed(ActionEvent e) {
			ok();
		}

	}

	private class CancelAction extends AbstractAction {
		public CancelAction() {
			super( Msgi18n.getString("General.Button.CANCEL") );
		}

		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	}
}
