/*
 * Builds the address row of the DDoS Secure properties form and reads it back. The constructor
 * picks one of two layouts, once. When both the IPv6 hostname feature toggle and the caller's IPv6
 * flag are set, it uses a combined network-address panel with its host name hidden; otherwise it
 * uses a plain label and IP text field. init fills whichever editor was chosen from a collector,
 * and getNetAddress reads and validates that same editor, so both depend on the needIpv6Fields
 * value fixed at construction.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel.ddosSecure;

import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.ip.IpTextField;
import com.brivilio.nms.client.common.swing.ip.NetAddrDefPanel;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import javax.swing.JLabel;

/**
 * The Class DDoSGeneralPanel.
 */

public class DDoSGeneralPanel extends GridbagPanel {

    // ===============================================================================
    // Data members
    // ===============================================================================

	private IpTextField ipTextField = null;
	private NetAddrDefPanel netAddrDefPanel = new NetAddrDefPanel();


	// ===============================================================================
	// IPv6 hostname related data members
	// ===============================================================================

	private boolean ipv6hostNameFeatureToggle = ParameterHelper.getInstance().isToggleIpv6HostnameEnabled();

	/**
	 * Decided once in the constructor from the toggle, which is read in a field initializer before
	 * the constructor body runs; init and getNetAddress both branch on it, so the shown editor and
	 * the read and write path always agree.
	 */
	private boolean needIpv6Fields = false;


	// ===============================================================================
	// Constructors
	// ===============================================================================

	/**
	 * DDoSGeneralPanel.
	 * @param isIpv6Support
	 */
	public DDoSGeneralPanel(final boolean isIpv6Support) {

		// init switches
		this.needIpv6Fields = ipv6hostNameFeatureToggle && isIpv6Support;

		// create and add components
		final JLabel ipLabel = new JLabel(Msgi18n.getString("CDC.PropertiesDlg.IP_ADDRESS"));
		// Created in both modes but added to the layout only when the IPv6 fields are not needed.
		ipTextField = new IpTextField();

		final GridbagPanel namePanel = new GridbagPanel();

		// Set components layout
		namePanel.setHorizontalFill();
		if (needIpv6Fields) {
			netAddrDefPanel.setHostNameVisible(false);
		    // The address panel spans both grid columns, taking the place of the label and text
		    // field pair.
		    namePanel.add(netAddrDefPanel,0,0,2,1);
		} else {
			namePanel.add(ipLabel,0, 0, 1, 1);
		    namePanel.add(ipTextField, 1, 0, 1, 1,100,100);
		}
		add(namePanel,0,0,1,1);
	}

	/**
	 * Init.
	 *
	 * @param ddosSecure the DDoS Secure collector
	 */
	public void init(Collector ddosSecure) {
		// A null collector, as in add mode, leaves the editors empty.
		if (ddosSecure == null){
			return;
		}

		if (needIpv6Fields){
            try {
                netAddrDefPanel.setNetAddress(ddosSecure.getNetAddress());
            } catch (IllegalAddressException e) {
                // An address the panel rejects is logged and not rethrown, so the dialog still
                // opens.
                LogUtils.error(getClass(), "init ddosSecure - net address", e);
            }
        } else {
			ipTextField.setText(ddosSecure.getNetAddress());
		}
	}

	/**
	 * Gets the net address.
	 *
	 * @return the net address
	 * @throws ValidationException the validation exception
	 */
	public String getNetAddress() throws ValidationException {

		try {

			if (needIpv6Fields) {
				// Only the first address the panel returns is used.
				return netAddrDefPanel.getNetAddresses()[0];

			} else {
				// validates the address, throws IllegalAddressException if illegal
				new Ip(ipTextField.getText());
				return ipTextField.getText();
			}

		} catch	(IllegalAddressException e) {
			// The IllegalAddressException from either branch ends here and becomes a
			// ValidationException; the dialog's ok() shows it as a warning and keeps the dialog
			// open.
			LogUtils.error(this.getClass(),"getCollector()", e);
			throw new ValidationException(AppMsgs.NET_018_ILLEGAL_MEDIATOR_IP_ADDRESS);
		}
	}

	public Integer getType(){
		return 8;
	}

}
