/*
 * Lays out the trap target form: a network address panel spanning two columns with its host name
 * field shown, and below it a port label and an integer-document port field that starts at 162.
 * netAddrDefPanel and portText are package-visible, so TrapTargetPropertiesDialog reads and fills
 * them directly.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise;

import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class TrapTargetPropertiesPanel extends GridbagPanel {

	private JLabel portLabel = new JLabel(Msgi18n
				.getString("Configuration.Enterprise.TrapTargetProperties.Target_Port"));

	NetAddrDefPanel netAddrDefPanel = new NetAddrDefPanel(true);
	JTextField portText = new JTextField();
	
	/**
	 * Ctor
	 *
	 */
	public TrapTargetPropertiesPanel() {
		setHorizontalFill();
		netAddrDefPanel.setTitle("Target Network Address");
		netAddrDefPanel.setHostNameVisible(true);
		portText.setDocument(DocumentsFactory.createIntDocument());
		portText.setText("162");
		init();
	}
	
	/**
	 * init()
	 */
	private void init() {
		add(netAddrDefPanel, 0, 0, 2, 1, 1,
                            1);
		add(portLabel, 0, 1, 1, 1, 1, 1);
		add(portText, 1, 1, 1, 1, 1, 1);
	}

}
