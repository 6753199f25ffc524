/*
 * Modal dialog over the main application frame that shows a list of ClientDevice entries in a
 * ClientDeviceView. Its title comes from isOs, and its only button, Close, hides it.
 */
package com.brivilio.nms.client.ui.catalogs.views.client_device;

import com.brivilio.nms.catalog.devicecatalog.dto.ClientDevice;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public final class ClientDeviceDlg extends JDialog {
	/**
	 * Built with this dialog as its owner and the same isOs flag, then given data once in the
	 * constructor.
	 */
	private ClientDeviceView view;
	/**
	 * Reference to the list handed to the view in the constructor.
	 */
	private ArrayList<ClientDevice> data;

	public ClientDeviceDlg(ArrayList<ClientDevice> data,boolean isOs) throws HeadlessException {
		super(Controller.getInstance().getFrame(), true);
		if(isOs) {
			this.setTitle(Msgi18n.getString("ClientDeviceDlg.client_device_os"));
		}else {
			this.setTitle(Msgi18n.getString("ClientDeviceDlg.client_device"));
		}

		this.setResizable(false);
		this.data=data;
		// The button caption reuses a message key from the host search.
		JButton cancelButton=new JButton(Msgi18n.getString("Catalog.Common.HostSearch.CLOSE"));
		view=new ClientDeviceView(this,isOs);
		view.setData(data);

		JPanel okCancelPanel = PanelsFactory.createHorizontalButtonsPanel(new JButton[]{cancelButton});

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
		getContentPane().add(view, BorderLayout.CENTER);
		cancelButton.addActionListener(new CancelActionListener());
	}


	/**
	 * Only hides; neither the dialog nor its view is disposed.
	 */
	private void cancel() {
		setVisible(false);
	}

	private class CancelActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	}


}
