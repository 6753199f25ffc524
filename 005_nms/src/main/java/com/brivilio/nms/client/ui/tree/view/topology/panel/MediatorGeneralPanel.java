/*
 * The General tab of the mediator properties. It shows and edits the mediator's network address
 * and SSL flag, shows its high-availability mode, and in one working mode offers a CMTS wideband
 * option. The constructor lays out the rows and decides which address editor to use and whether
 * the CMTS row appears. init then fills the fields from a Collector and adds the backup row, and
 * the getters read the edited values back. The IPv6-capable address panel is used only when both
 * the feature toggle and the constructor argument are true; otherwise a plain IP field is used.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.utils.WLUtils;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * The Mediator General Panel of the Properties.
 * ("General" tab.)
 *
 */
final class MediatorGeneralPanel extends GridbagPanel {

	private IpTextField ipTextField;
	private NetAddrDefPanel netAddrDefPanel = new NetAddrDefPanel();
	private JCheckBox enableSslCheckBox;

	// HA info
	private GridbagPanel backupPanel = new GridbagPanel();
	private JLabel smpHightAvailLbl;
	private JLabel smpHighAvailVal;

	// CMTS
	private JCheckBox cbEnableCmtsWb;
	private boolean isCmtsVisible = false;
	/**
	 * This toggle is read from the shared parameter helper once, when the panel is created.
	 */
	private boolean ipv6hostNameFeatureToggle = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();
	private boolean needIpv6Fields = false;

	MediatorGeneralPanel(boolean ipv6support) {
		// This choice is fixed for the panel's life and decides which editor is laid out, which
		// one init fills, and which one getNetAddress reads.
		needIpv6Fields = ipv6hostNameFeatureToggle && ipv6support;
		JLabel ipLabel = new JLabel(Msgi18n.getString("SMP.PropertiesDlg.IP_ADDRESS"));
		ipTextField = new IpTextField();

		// IP address panel
		GridbagPanel idPanel = new GridbagPanel();
		idPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("SMP.PropertiesDlg.Title.IP_ADDRESS")));
		backupPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("SMP.PropertiesDlg.SMP_TYPE")));
		setHorizontalFill();
		idPanel.constraints.insets = new Insets(12, 4, 12, 2);
		if (needIpv6Fields) {
			// The host name entry is hidden, and the address panel spans both grid columns without
			// a separate label.
			netAddrDefPanel.setHostNameVisible(false);
			idPanel.add(netAddrDefPanel, 0, 0, 2, 1);
		} else {
			idPanel.add(ipLabel, 0, 0, 1, 1);
			idPanel.add(ipTextField, 1, 0, 1, 1, 100, 100);
		}
		add(idPanel, 0, 0, 1, 1);

		// Communication panel
		GridbagPanel communicationPanel = new GridbagPanel();
		communicationPanel.constraints.insets = new Insets(12, 4, 12, 2);
		enableSslCheckBox = new JCheckBox();
		enableSslCheckBox.setText(Msgi18n.getString("Configuration.NetEnforcer.Security.ENABLE_SSL_BETWEEN_NETXPLORER_SERVER_AND_DEVICE"));
		communicationPanel.add(enableSslCheckBox, 0, 0, 1, 1, 100, 100);
		add(communicationPanel, 0, 1, 1, 1);

		// CMTS panel
		GridbagPanel cmtsPanel = new GridbagPanel();
		cmtsPanel.setBorder(BorderFactory.createTitledBorder("CMTS"));
		cbEnableCmtsWb = new JCheckBox("Enable downstream wideband interfaces management");
		// The checkbox starts selected, and init replaces this with the mediator's wideband flag.
		cbEnableCmtsWb.setSelected(true);
		cmtsPanel.add(cbEnableCmtsWb, 0, 0, 1, 1, 1, 1);

		ParameterHelper ph = ParameterHelper.getInstance();
		ParameterDTO p = ph.getParameter("Network Awareness", "Working_mode");
		if (p != null && p.getIntVal() != null) {
			// Only working mode 3 shows the CMTS row; a missing parameter or a null value keeps it
			// hidden.
			isCmtsVisible = p.getIntVal().equals(3);
		}

		// When visible, the CMTS panel takes row 3, below the backup panel that init places in
		// row 2.
		if (isCmtsVisible) {
			add(cmtsPanel, 0, 3, 1, 1);
		}


	}

	public void init(Collector mediator) {

		// IP
		if (mediator == null) {
			// With a null mediator nothing is filled and the backup row is never added.
			return;
		}

		if (needIpv6Fields) {
			try {
				// A stored address that cannot be parsed is logged, and init goes on with the
				// remaining fields.
				netAddrDefPanel.setNetAddress(mediator.getNetAddress());
			} catch (IllegalAddressException e) {
				LogUtils.error(getClass(), "init Mediator - net address", e);
			}
		} else {
			ipTextField.setText(mediator.getNetAddress());
		}

		// SSL
		enableSslCheckBox.setSelected(mediator.getSsl());

		// Backup information
		smpHightAvailLbl = new JLabel(WLUtils.processWhiteLabeling("SMP High Availability Mode:"));
		smpHighAvailVal = new JLabel();
		// The backup row is built here rather than in the constructor, so it appears only after
		// init runs with a mediator. It takes row 2, between the communication row and the
		// optional CMTS row.
		backupPanel.setHorizontalFill();
		backupPanel.constraints.insets = new Insets(12, 2, 2, 20);
		backupPanel.add(smpHightAvailLbl, 0, 0, 1, 1);
		backupPanel.add(smpHighAvailVal, 1, 0, 1, 1, 100, 1);
		add(backupPanel, 0, 2, 1, 1, 100, 100);

		// The persistence mode is mapped to a label, and a mode that matches none of the three
		// constants keeps "None".
		String smpHighAvailabilityStr = "None";
		Integer smpHighAvailInteger = mediator.getPersistenceMode();
		if (smpHighAvailInteger.equals(Collector.PERSISTENCE_MODE_NONE)) {
			smpHighAvailabilityStr = "None";
		} else if (smpHighAvailInteger.equals(Collector.PERSISTENCE_MODE_ACTIVE_PASSIVE)) {
			smpHighAvailabilityStr = "Active-Passive";
		} else if (smpHighAvailInteger.equals(Collector.PERSISTENCE_MODE_ACTIVE_ACTIVE)) {
			smpHighAvailabilityStr = "Active-Active";
		}

		smpHighAvailVal.setText(smpHighAvailabilityStr);

		// CMTS
		cbEnableCmtsWb.setSelected(mediator.getWidebandEnabled());

	}

	public boolean getWidebandEnabled() {

		// While the CMTS row is hidden the result is false whatever the checkbox holds, so its
		// initial selection is never reported.
		if (!isCmtsVisible) {
			return false;
		}

		return cbEnableCmtsWb.isSelected();
	}

	public String getNetAddress() throws ValidationException {
		try {
			if (needIpv6Fields) {
				// In IPv6 mode only the first address from the panel is returned, and the Ip check
				// below is not run.
				return netAddrDefPanel.getNetAddresses()[0];
			}
			// to check if valid IP
			new Ip(ipTextField.getText());
			// The Ip built above serves only as a check. An IllegalAddressException becomes a
			// ValidationException with the illegal mediator address message; otherwise the field
			// text is returned as typed.
			return ipTextField.getText();

		} catch (IllegalAddressException e) {
			LogUtils.error(this.getClass(), "getCollector()", e);
			throw new ValidationException(AppMsgs.NET_018_ILLEGAL_MEDIATOR_IP_ADDRESS);
		}
	}

	public Boolean getSSL() {
		return enableSslCheckBox.isSelected();
	}

	public Integer getMdType() {
		// The value is fixed at 6, the code of smf_stc_qouta_pcc, so getType always takes the case
		// 6 branch and returns 0.
		return 6;
	}

	public Integer getType() {
		// Maps a mediator code to another code: 2 gives 2 and every other value gives 0.
		switch (getMdType()) {
		case 2:// MdType.smf
			return 2;
		case 3:// MdType.smf_stc
		case 4:// MdType.smf_stc_qouta
		case 6:// MdType.smf_stc_qouta_pcc
			return 0;
		default:
			return 0;

		}
	}

}
