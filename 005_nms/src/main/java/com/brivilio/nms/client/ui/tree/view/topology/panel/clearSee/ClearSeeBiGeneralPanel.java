/*
 * Builds the General panel of the properties dialog for a single ClearSee BI collector. The panel
 * has an address box above a read-only details box. The constructor builds only the address box,
 * and it picks one of two address widgets: a network-address panel or a plain IP label and field.
 * `init` must run next, because it fills the address and builds and attaches the details box with
 * server type, redundancy mode, optional HA rows and deployment type. `getNetAddress` reads the
 * address back from whichever widget was chosen and checks it.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.clearSee;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.ClearSeeDeviceProperties;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsDefUtil;
import com.brivilio.nms.client.ui.tree.view.topology.panel.MdType;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class ClearSeeBiGeneralPanel extends GridbagPanel {
	
	private IpTextField ipTextField;
	private NetAddrDefPanel netAddrDefPanel = new NetAddrDefPanel();
	private GridbagPanel biDetailsPanel = new GridbagPanel();
	
	private JLabel serverTypeLbl, redundancyModeLbl, haStatusLbl, haTypeLbl, deploymentTypeLbl;
	private JLabel serverTypeVal, redundancyModeVal, haStatusVal, haTypeVal, deploymentTypeVal;

	/**
	 * Read once, when each instance is built, from the client parameters.
	 */
	private boolean ipv6hostNameFeatureToggle = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();
	/**
	 * Set only in the constructor and never changed afterwards. The constructor, `init` and
	 * `getNetAddress` all branch on it, so they always use the same address widget.
	 */
	private boolean needIpv6Fields = false;

	/**
	 * Network-address fields are used only when both the feature toggle and the caller's
	 * `isIpv6Supported` are true. The details box is not attached here; `init` attaches it.
	 */
	ClearSeeBiGeneralPanel(boolean isIpv6Supported) {
		this.needIpv6Fields = ipv6hostNameFeatureToggle && isIpv6Supported;
		
		JLabel ipLabel = new JLabel(Msgi18n.getString("ClearSeeBI.PropertiesDlg.IP_ADDRESS"));
		ipTextField = new IpTextField();
		GridbagPanel idPanel = new GridbagPanel();
		idPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("ClearSeeBI.PropertiesDlg.Title.IP_ADDRESS")));
		biDetailsPanel.setBorder(BorderFactory.createTitledBorder(Msgi18n.getString("ClearSeeBI.PropertiesDlg.BI_TYPE")));

		setHorizontalFill();
		// The shared `constraints` object is changed before the `add` calls, so the inset is set
		// first to give the address box its padding.
		idPanel.constraints.insets = new Insets(20, 4, 22, 2);

		if (needIpv6Fields) {
			// Host name entry is hidden, so only an address can be typed.
			netAddrDefPanel.setHostNameVisible(false);
			idPanel.add(netAddrDefPanel, 0, 0, 2, 1);
		} else {
			idPanel.add(ipLabel, 0, 0, 1, 1);						// label: Ip address
			idPanel.add(ipTextField, 1, 0, 1, 1, 100, 100);			// field: Ip address
		}

		add(idPanel, 0, 00, 1, 1, 1, 1);
	}
	
	/**
	 * A null collector returns at once, leaving the address empty and never attaching the details
	 * box. Value labels are created here rather than in the constructor.
	 */
	public void init(Collector bi) {
		if (bi == null)
			return;

		if (needIpv6Fields)	{
			try {
				netAddrDefPanel.setNetAddress(bi.getNetAddress());
			} catch (IllegalAddressException e) {
				LogUtils.error(getClass(), "init Mediator - net address", e);
			}
		} else {
			ipTextField.setText(bi.getNetAddress());
		}
		
		// create labels
		serverTypeLbl = new JLabel(Msgi18n.getString("ClearSeeBI.PropertiesDlg.SERVER_TYPE")+":");
		redundancyModeLbl = new JLabel(Msgi18n.getString("ClearSeeBI.PropertiesDlg.REDUNDANCY_MODE")+":");
		haStatusLbl = new JLabel(Msgi18n.getString("ClearSeeBI.PropertiesDlg.HA_STATUS")+":");
		haTypeLbl = new JLabel(Msgi18n.getString("ClearSeeBI.PropertiesDlg.HA_TYPE")+":");
		deploymentTypeLbl = new JLabel(Msgi18n.getString("ClearSeeBI.PropertiesDlg.DEPLOYMENT_TYPE")+":");
		
		serverTypeVal = new JLabel();
		redundancyModeVal = new JLabel();
		haStatusVal = new JLabel();
		haTypeVal = new JLabel();
		deploymentTypeVal = new JLabel();

		biDetailsPanel.setHorizontalFill();
		biDetailsPanel.constraints.insets = new Insets(12,15,2,1);
		biDetailsPanel.add(serverTypeLbl, 0,0,1,1);							// "Server Type" ------------- value
		biDetailsPanel.add(redundancyModeLbl, 0,1,1,1);					// "Redundancy Mode" --------- value
		biDetailsPanel.constraints.insets = new Insets(12,5,2,1);
		
		// The server type text defaults to NA. For example, an MD type that matches neither
		// `isCsBI` nor `isCsBiDW` shows the NA text.
		int mdType = bi.getMDType();
		String biTypeValStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.NA");
		if (MdType.isCsBI(mdType))
			biTypeValStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.BI");
		else if (MdType.isCsBiDW(mdType))
			biTypeValStr = Msgi18n.getString("ClearSeeBI.PropertiesDlg.BI_DW");
		serverTypeVal.setText(biTypeValStr);
		biDetailsPanel.add(serverTypeVal, 1,0,1,1,1,1);
		
		ClearSeeDeviceProperties props = bi.getCsDeviceProperties();
		// `isHA` chooses the layout. In HA mode, HA status and HA type fill rows 2 and 3, an empty
		// spacer label fills row 4 and deployment type goes on row 5. Otherwise deployment type
		// sits directly on row 2.
		boolean isHA = CsDefUtil.isBiHaRedundancyMode(props);
		String redundancyModeStr = CsDefUtil.getBiRedundancyMode(props);
		
		redundancyModeVal.setText(redundancyModeStr);
		biDetailsPanel.add(redundancyModeVal, 1, 1, 1, 1);
		
		String deploymentStr = CsDefUtil.getBiDeploymentType(props);
		// Deployment text is set before the branch because both layouts show it, only on different
		// rows.
		deploymentTypeVal.setText(deploymentStr);
		
		if (isHA) {
			biDetailsPanel.constraints.insets = new Insets(10,30,1,1);
			biDetailsPanel.add(haStatusLbl, 0,2,1,1);						// "HA Status" --------------- value
			biDetailsPanel.add(haTypeLbl, 0,3,1,1);							// "HA Type" ----------------- value
			biDetailsPanel.constraints.insets = new Insets(10,20,1,1);

			String haStatusStr = CsDefUtil.getBiHaStatus(props);
			haStatusVal.setText(haStatusStr);
			biDetailsPanel.add(haStatusVal, 1, 2, 1, 1);

			String haTypeStr = CsDefUtil.getBiHaType(props);
			haTypeVal.setText(haTypeStr);
			biDetailsPanel.add(haTypeVal, 1, 3, 1, 1);

			biDetailsPanel.constraints.insets = new Insets(12,15,6,1);
			// The empty label only reserves a gap row between the HA rows and the deployment row.
			biDetailsPanel.add(new JLabel(""), 0,4,1,1);
			biDetailsPanel.add(deploymentTypeLbl, 0,5,1,1);			// "Deployment Type" ------------ value
			biDetailsPanel.constraints.insets = new Insets(12,5,6,1);
			biDetailsPanel.add(deploymentTypeVal, 1, 5, 1, 1);
		}
		else {
			biDetailsPanel.constraints.insets = new Insets(12,15,8,1);
			biDetailsPanel.add(deploymentTypeLbl, 0,2,1,1);			// "Deployment Type" ------------ value
			biDetailsPanel.constraints.insets = new Insets(12,5,8,1);
			biDetailsPanel.add(deploymentTypeVal, 1, 2, 1, 1);
		}
		
		// The details box goes in row 1, under the address box. Its weights of 100 let it take the
		// extra space.
		add(biDetailsPanel, 0,01,1,1, 100,100);
	}

	/**
	 * In network-address mode this returns the first address from the panel. In plain mode it
	 * builds an `Ip` only so that bad text throws `IllegalAddressException`, then returns the raw
	 * text unchanged. Either failure is logged and rethrown as a `ValidationException` with the
	 * illegal mediator address message.
	 */
	public String getNetAddress() throws ValidationException {
		try {
			if (needIpv6Fields)
				return netAddrDefPanel.getNetAddresses()[0];
			else {
				new Ip(ipTextField.getText());
				return ipTextField.getText();
			}
		} catch (IllegalAddressException e) {
			LogUtils.error(getClass(), "getCollector()", e);
			throw new ValidationException(AppMsgs.NET_018_ILLEGAL_MEDIATOR_IP_ADDRESS);
		}
	}

	public Integer getType() {
		return 5;
	}

}
