/*
 * Opens a modal dialog for exporting catalog data to CSV and passes it the frame and data
 * controller given at construction. It registers as an application-context listener but ignores
 * selection and busy events, so nothing in this class changes its enabled state after that.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.catalogs.ExportToCsvDialog;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class  ExportToCsvAction extends AppAbstractAction {

	private final JFrame frame;
	private final DataController dataController;

	public ExportToCsvAction(JFrame frame, DataController controller) {
		super(Msgi18n.getString("Catalogs.Tree.Menu.EXPORT_TO_CSV"),
		      Images.getImageIcon("common/empty16.png"));
		this.frame = frame;
		this.dataController = controller;

		AppContext.getInstance().addAppContextListener(this);

	}

	@Override
	public String getTooltip() {
		return Msgi18n.getString("Catalogs.Action.Tooltip.EXPORT_TO_CSV_DIALOG");
	}

	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
	}

	@Override
	public void applicationBusy(boolean bBusy) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {


		ExportToCsvDialog exportToCsvDialog = new ExportToCsvDialog(frame, dataController);
		exportToCsvDialog.setModal(true);
		// Because the dialog is modal, setVisible blocks until it closes; pack runs before
		// centering so the dialog is centered at its final size.
		exportToCsvDialog.pack();
		AppUtils.centerDialog(exportToCsvDialog);
		exportToCsvDialog.setVisible(true);
	}

}
