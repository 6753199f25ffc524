/*
 * Shows a modal, fixed-size dialog that holds an EnterprisePropertiesPanel above a Save/Cancel
 * button row. Callers use the static show method, which builds the dialog, packs it, centers it
 * and makes it visible; because the dialog is modal, that call blocks until a button hides it.
 * Save and Cancel both only hide the dialog, and Save starts disabled. Nothing in this class
 * enables it.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

final class EnterprisePropertiesDialog extends JDialog {
	// The dialog's main panel
	private EnterprisePropertiesPanel enterprisePropertiesPanel;

	// Button
	private JButton okButton;

	// Button
	private JButton cancelButton;

	/**
	 * Create the dialog
	 * 
	 * @param owner
	 *            the parent of the dialog
	 */
	private EnterprisePropertiesDialog(Frame owner) throws HeadlessException {
		// The superclass is created first, and only then is a null owner rejected with a
		// NullPointerException.
		super(owner, true);
		setResizable(false);

		if (null == owner) {
			throw new NullPointerException("owner");
		}

		setTitle(Msgi18n.getString("NetworkEnterprise.PropertiesDlg.NETWORK_PROPERTIES"));

		okButton = new JButton(Msgi18n.getString("NetworkEnterprise.PropertiesDlg.SAVE"));
		okButton.setEnabled(false);

		cancelButton = new JButton(Msgi18n.getString("NetworkEnterprise.PropertiesDlg.CANCEL"));

		JPanel okCancelPanel = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

		// The main panel
		getContentPane().setLayout(new BorderLayout(5, 5));
		// If the panel cannot be created, the error is only logged at debug level, and the dialog
		// then shows just the button row.
		try {
			enterprisePropertiesPanel = new EnterprisePropertiesPanel();
			getContentPane().add(enterprisePropertiesPanel, BorderLayout.NORTH);
		} catch (DataModelException e1) {
			LogUtils.debug(getClass(), "EnterprisePropertiesDialog()", e1);
		}
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

		// Called after both panels are added, so the default behaviour applies to the finished
		// content and uses the Save button.
		GuiUtils.installDefaultDialogBehavior(this, okButton);

		// Add actions
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
	}

	/**
	 * Cancel the dialog
	 */
	private void cancel() {
		this.setVisible(false);
	}

	/**
	 * Close the dialog.
	 */
	private void ok() {
		// Only hides the dialog; nothing is read from the panel or saved here.
		this.setVisible(false);
	}

	/**
	 * Create and show the dialog.
	 * 
	 * @param parentFrame
	 *            the parent of the dialog
	 */
	public static void show(Frame parentFrame) {
		EnterprisePropertiesDialog dialog = new EnterprisePropertiesDialog(parentFrame);
		// Packing before centering lets the centering use the dialog's final size.
		dialog.pack();
		AppUtils.centerDialog(dialog);
		// Because the dialog is modal, this call returns only after Save or Cancel hides it.
		dialog.setVisible(true);
	}

}
