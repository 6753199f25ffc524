/*
 * Builds the read-only General tab of the enterprise properties. A heading label with an
 * enterprise icon and a separator sit in the north, and an address label and text field sit in the
 * center. The address is read once, at construction, from the topology network held by the
 * controller's data model. The field shows the value current when the panel was built and is not
 * refreshed afterwards.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.Network;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
final class EnterprisePropertiesGeneralPanel extends JPanel {

	private final JTextField addressTextField;

	EnterprisePropertiesGeneralPanel() {

		JLabel nameLabel = new JLabel(Msgi18n.getString("NetworkEnterprise.PropertiesDlg.General.NETWORK"));
		ImageIcon icon = Images.getImageIcon("policy/enterprise16.png");
		nameLabel.setIcon(icon);
		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
		JLabel addressLabel = new JLabel(Msgi18n.getString("NetworkEnterprise.PropertiesDlg.ADDRESS"));
		addressTextField = new JTextField(12);

		GridbagPanel namePanel = new GridbagPanel();
		GridbagPanel gridbagPanel = new GridbagPanel();
		this.setLayout(new BorderLayout());

		namePanel.setHorizontalFill();
		namePanel.add(nameLabel, 0, 0, 2, 1);
		namePanel.add(separator, 0, 2, 2, 1, 100, 100);
		this.add(namePanel, BorderLayout.NORTH);

		gridbagPanel.add(addressLabel, 0, 0, 1, 1);
		gridbagPanel.add(addressTextField, 1, 0, 1, 1, 100, 100);
		this.add(gridbagPanel, BorderLayout.CENTER);

		// init data
		addressTextField.setText(((Network) Controller.getInstance().getDataController().getTopologyModel().getTopologyNetwork()).getAddress());
		// The field is made non-editable after it is filled, so the address is display-only and
		// nothing in this panel writes it back.
		addressTextField.setEditable(false);

		// The width comes from the preferred size once all children are added, while the height is
		// pinned at 110 for both minimum and preferred size.
		int width = this.getPreferredSize().width;
		this.setMinimumSize(new Dimension(width, 110));
		this.setPreferredSize(new Dimension(width, 110));

	}
}
