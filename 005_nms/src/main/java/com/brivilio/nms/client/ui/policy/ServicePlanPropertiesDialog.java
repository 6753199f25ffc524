/*
 * Builds a modal dialog that shows a ServicePlanPropertiesPanel above an OK/Cancel row, fills the
 * panel, then shows itself. The constructor does not return until the dialog is disposed. OK hands
 * the dialog to okHandler, which decides what to do with it. Cancel sets isClosed and disposes the
 * dialog, so a later getData returns null. close() lets the handler dismiss the dialog.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ServicePlanPropertiesDialog extends JDialog implements
		TubeProperties {
	private ServicePlanPropertiesPanel servicePlanPropertiesPanel;
	private JPanel okCancelPanel;
	private TubePropertiesDispatcher.OkHandlerI okHandler;
	public boolean isClosed = false;

	ServicePlanPropertiesDialog(java.awt.Component parent,
			TubePropertiesDialog.Context context, DataController dataController,
			TubePropertiesDispatcher.OkHandlerI okHandler)
			throws DataModelException {
		// Passing true makes the dialog modal, so setVisible(true) at the end of the constructor
		// blocks until the dialog is disposed.
		super(JOptionPane.getFrameForComponent(parent), true);

		this.okHandler = okHandler;

		CatalogsModel catalogsModel = dataController.getCatalogsModel();

		setTitle(
				context.getTube().getCmsObjType().toString()
						+ Msgi18n
								.getString("Policy.ServicePlanPropertiesDialog.Prefix.PROPERTIES")
						+ context.getEditMode().getName());
		// The minimum width grows with the title: a 30-character title gives 300 pixels by 150.
		setMinimumSize(new Dimension(getTitle().length() * 10, 150));

		JButton okButton = new JButton(
				Msgi18n.getString("Policy.ServicePlanPropertiesDialog.OK"));
		// OK is disabled when the user may not edit, while Cancel always stays enabled.
		okButton.setEnabled(Controller.getInstance().isUserEditingAllowed());

		JButton cancelButton = new JButton(
				Msgi18n.getString("Policy.ServicePlanPropertiesDialog.CANCEL"));

		servicePlanPropertiesPanel = new ServicePlanPropertiesPanel(
				catalogsModel, context);

		okCancelPanel = PanelsFactory
				.createOkCancelPanel(okButton, cancelButton);

		getContentPane().add(servicePlanPropertiesPanel, BorderLayout.CENTER);
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

		GuiUtils.installDefaultDialogBehavior(this, okButton);

		// The panel is filled before pack() so that the dialog is sized to its content. A
		// DataModelException from updateView leaves the constructor before the dialog is shown.
		servicePlanPropertiesPanel.init();
		servicePlanPropertiesPanel.updateView();

		okButton.addActionListener(new OkActionListener());
		cancelButton.addActionListener(new CancelActionListener());

		pack();
		AppUtils.centerDialog(this);
		setVisible(true);
	}

	public Tube getResult() {
		return null;
	}
	
	private class OkActionListener implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// The handler gets the whole dialog and can call getData and close on it.
			okHandler.ok(ServicePlanPropertiesDialog.this);
		}
	}

	private class CancelActionListener implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// The flag is set before dispose so that getData reports the dialog as cancelled
			// rather than returning panel data.
			ServicePlanPropertiesDialog.this.isClosed = true;
			ServicePlanPropertiesDialog.this.dispose();
		}
	}

	public Tube getData() throws ValidationException {
		return isClosed ? null : servicePlanPropertiesPanel.getData();
	}

	public void close() {
		dispose();
	}

}
