/*
 * Runs a modal dialog that lets the user pick a transport protocol through a
 * TransportProtocolPropertiesPanel and returns the chosen value. getTransportProtocol builds,
 * packs, centers and shows the dialog. Because the dialog is modal, that call blocks until ok or
 * cancel disposes it, and the stored result is then read back. OK validates through the panel and,
 * on failure, keeps the dialog open with a warning; cancel leaves the result null.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.content.service.member.TransportProtocol;
import com.brivilio.nms.client.model.topology.ServiceLibrary;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

class TransportProtocolPropertiesDialog extends JDialog {
	private TransportProtocol result;
	private TransportProtocolPropertiesPanel transportProtocolPropertiesPanel;

	public TransportProtocolPropertiesDialog(Frame owner, ServiceLibrary serviceLibrary, TransportProtocol transportProtocol) throws HeadlessException {
		super(owner, Msgi18n.getString("Catalog.Service.TransportProtocolPropertiesDlg.TRANSPORT_PROTOCOL_SELECTION"), true);

		setResizable(false);

		JButton okButton = new JButton(Msgi18n.getString("Catalog.Service.TransportProtocolPropertiesDlg.OK"));
		JButton cancelButton = new JButton(Msgi18n.getString("Catalog.Service.TransportProtocolPropertiesDlg.CANCEL"));
		JPanel panelActions = PanelsFactory.createOkCancelPanel(okButton, cancelButton);

		transportProtocolPropertiesPanel = new TransportProtocolPropertiesPanel(serviceLibrary);

		getContentPane().add(transportProtocolPropertiesPanel, BorderLayout.CENTER);
		getContentPane().add(panelActions, BorderLayout.SOUTH);

		panelActions.add(okButton);
		panelActions.add(cancelButton);

		// When the argument is null, the panel keeps its initial state: the list button is
		// selected and the combo box shows the first entry of its sorted list.
		if (transportProtocol != null) {
			transportProtocolPropertiesPanel.updateView(transportProtocol);
		}
		
		GuiUtils.installDefaultDialogBehavior(this, okButton); 		
		okButton.addActionListener(new OkActionListener());
		cancelButton.addActionListener(new CancelActionListener());
	}

	public static TransportProtocol getTransportProtocol(Frame frame, ServiceLibrary serviceLibrary, TransportProtocol transportProtocol) {
		TransportProtocolPropertiesDialog portsPropertiesDialog = new TransportProtocolPropertiesDialog(frame, serviceLibrary, transportProtocol);
		portsPropertiesDialog.pack();
        
		AppUtils.centerDialog(portsPropertiesDialog);
		portsPropertiesDialog.setVisible(true);
		// Returns null when the user cancels or closes the window, because result is set only by a
		// successful ok.
		return portsPropertiesDialog.getResult();
	}
	
	private TransportProtocol getResult() {
		return result;
	}

	private TransportProtocol createTransportProtocol() throws ValidationException {
		return transportProtocolPropertiesPanel.getData();
	}

	/**
	 * On ValidationException, result is not assigned and the dialog is not disposed, so the user
	 * can correct the input and try again.
	 */
	private void ok() {
		try {
			result = createTransportProtocol();
	        dispose();
		} catch (ValidationException e) {
			LogUtils.debug(getClass(), "ok()", e);
			AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
		}
	}

	private void cancel() {
		// Clears any value set earlier, so getResult reports that nothing was chosen.
		result = null;
        dispose();
	}

	private class OkActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			ok();
		}
	}
	
	private class CancelActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	}
}
