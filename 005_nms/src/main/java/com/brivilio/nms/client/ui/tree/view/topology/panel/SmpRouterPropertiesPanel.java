/*
 * Holds a router collector's name, address, SSL flag and selected groups, prefilled by init from
 * an existing collector, and builds a Collector from them in getData. The address is entered in a
 * NetAddrDefPanel when both the IPv6 host name toggle and the collector's IPv6 support are on, and
 * in a plain IP field otherwise. getData checks the address and fills fixed values for type, MD
 * type, collection mode and routing flag, keeping the edited collector's identity fields when
 * there is one.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorStatus;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

final class SmpRouterPropertiesPanel extends GridbagPanel {
	
	private JLabel nameLabel;
	private final JTextField nameTextField;
	private IpTextField ipTextField;
	private NetAddrDefPanel netAddrDefPanel = new NetAddrDefPanel();
	private JLabel ipLabel;
	private JCheckBox enableSslCheckBox;
	private SmpSelectionPanel selectionPanel = null;
	/**
	 * Set only when init gets a non-null collector; getData uses it to choose between keeping the
	 * existing id and related fields or starting a new collector.
	 */
	Collector editedSmp = null;
	
	
	/**
	 * Read once per panel, so a toggle change takes effect only for panels built afterwards.
	 */
	private boolean ipv6hostNameFeatureToggle = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();
	private boolean needIpv6Fields = false;

	public SmpRouterPropertiesPanel(TopologyModel topologyModel, boolean ipv6support) {
		
		// Both must hold: with the toggle on but a collector lacking IPv6 support, the plain IP
		// field is used.
		needIpv6Fields = ipv6hostNameFeatureToggle && ipv6support;
		
		nameLabel = new JLabel(Msgi18n.getString("SMP.PropertiesDlg.NAME") + "        ");
		nameTextField = new JTextField(40);
		nameTextField.setDocument(DocumentsFactory.createNameDocument(128));
		ipTextField = new IpTextField();
		ipLabel = new JLabel(Msgi18n.getString("SMP.PropertiesDlg.IP_ADDRESS"));
		selectionPanel = new SmpSelectionPanel(topologyModel);
		JPanel namePanel = new JPanel();
		namePanel.add(nameLabel);
		namePanel.add(nameTextField);
		JPanel ipPanel = new JPanel();
		
		if (needIpv6Fields) {
			// Only the address part of the panel is shown; the host name entry is hidden.
			netAddrDefPanel.setHostNameVisible(false);
			ipPanel.add(netAddrDefPanel);
		} else {
			ipPanel.add(ipLabel);
			ipPanel.add(ipTextField);
		}
		
		add(namePanel,0, 0, 1, 1);
		add(ipPanel,0, 1, 1, 1);
		JPanel communicationPanel = new JPanel();
		enableSslCheckBox = new JCheckBox();
		enableSslCheckBox.setText(Msgi18n.getString("Configuration.NetEnforcer.Security.ENABLE_SSL_BETWEEN_NETXPLORER_SERVER_AND_DEVICE"));
		communicationPanel.add(enableSslCheckBox);
		add(communicationPanel,0, 2, 1, 1);
		setHorizontalFill(); 
		add(selectionPanel,0, 3, 1, 1,1,1);
	}

	public void init(Collector smp) {
		if (smp != null) {
			editedSmp = smp;
			nameTextField.setText(smp.getName());
			if (needIpv6Fields) {
				try {
					// A stored address the panel cannot accept is only logged; the rest of the
					// form is still filled.
					netAddrDefPanel.setNetAddress(smp.getNetAddress());
				} catch (IllegalAddressException e) {
					LogUtils.error(getClass(), "init Mediator - net address", e);
				}
			} else {
				ipTextField.setText(smp.getNetAddress());
			}
			selectionPanel.init(smp);
			enableSslCheckBox.setSelected(smp.getSsl());
		}
	}

	public void selectTab(Component c) {
	}

	public com.brivilio.nms.client.data.topology.Collector getData()
			throws ValidationException {
		
		String ipAddr = null;
		
		ArrayList<Integer> smpGroupIds = new ArrayList<Integer>();
		// Groups are gathered first, so an address error is reported even when groups are
		// selected.
		for (MediatorGroup group : selectionPanel.getSelectedSmpGroup() ) {
			smpGroupIds.add(group.getId());
		}
		
		try {
			if ( needIpv6Fields ) {
				// Only the first address returned by the panel is used.
				ipAddr = netAddrDefPanel.getNetAddresses()[0];
			} else {
				// parsing validates the address; an illegal one throws
				new Ip(ipTextField.getText());
				ipAddr = ipTextField.getText();
			}
		} catch (IllegalAddressException  e) {
			// Any address the parser refuses becomes a ValidationException with a localized
			// message, which the dialog shows as a warning.
			throw new ValidationException(Msgi18n.getString("AppMsg.CFG_001_ADD_SERVER_GET_ILLEGAL_IP"));
		}
		
		// The name is taken as entered and is not checked here. Both branches use type 2, MD type
		// 5, collection mode 0, routing flag 1 and status UNKNOWN; a new collector gets an
		// IdGenerator id and nulls for group, backup, device, operational and administrator.
		if (editedSmp == null) {
			return new Collector(IdGenerator.getInstance().getId(), null, nameTextField.getText(), 
					ipAddr, 
					CollectorStatus.UNKNOWN, null, null, Integer.valueOf(2),  Integer.valueOf(5), null, null,Integer.valueOf(0), smpGroupIds, Integer.valueOf(1),
					enableSslCheckBox.isSelected());
		} else {
			// When editing, id, group, backup collector, device, operational and administrator
			// come from the edited collector, while name, address, groups and SSL come from the
			// form.
			return new Collector(editedSmp.getCollectorId(), editedSmp.getGroupId(),
					nameTextField.getText() , 
					ipAddr,
					CollectorStatus.UNKNOWN, editedSmp.getBackupCollectorId(), editedSmp.getDeviceId(), 
					Integer.valueOf(2),  Integer.valueOf(5), editedSmp.getOperational(), editedSmp.getAdministrator(),Integer.valueOf(0), smpGroupIds, Integer.valueOf(1),
					enableSslCheckBox.isSelected());
		}
		
	}
}
