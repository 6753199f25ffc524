/*
 * Opens a web portal in the system browser for a server selected in the SysTreesPanel.
 * selectionChanged supplies the address: for a DDOS_SECURE selection it stores the server's
 * network address through setNetAddress, which wraps IPv6 addresses in square brackets so they can
 * serve as a URL host. actionPerformed builds an https URL from that address plus the portal
 * parameter from OpenEsphionValidator and passes it to Desktop.browse. Without a stored address
 * the user gets a warning, and a failure while browsing is shown with its message as details and
 * logged.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.esphion.OpenEsphionValidator;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.ImageIcon;

/**
 * OpenEsphionAction
 */
public class OpenEsphionAction extends AppAbstractAction {

	/**
	 * Static, so the icon is loaded once when the class is initialised and shared by all
	 * instances.
	 */
	static ImageIcon OPEN_ESPHION_ICON = Images.getImageIcon("policy/ddos.png");
	static String OPEN_ESPHION_NAME = "Open DDoS Application...";

	/**
	 * Host part of the portal URL, already bracketed when IPv6. It is null until a DDOS_SECURE
	 * selection has been seen and is not cleared when the selection later changes.
	 */
	private String netAddress = null;

	/**
	 * Constructor
	 */
	public OpenEsphionAction() {
		super(OPEN_ESPHION_NAME, OPEN_ESPHION_ICON, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#applicationBusy(boolean)
	 */
	public void applicationBusy(boolean bBusy) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#getTooltip()
	 */
	public String getTooltip() {
		return "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#actionPerformed(java.awt.event. ActionEvent)
	 */

	public void actionPerformed(ActionEvent e) {
		LogUtils.info(getClass(), "User request to open Esphion entered.");

		try {

			// Null means no DDOS_SECURE server has been selected since this action was created.
			if (netAddress == null) {
				AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
					Msgi18n.getString("OpenEsphionAction.PARAMS_MUST_BE_SET"));
				return;
			}
			String portalAddrs = "https://" + netAddress + OpenEsphionValidator.getPortalUrlParam();
			// Desktop.getDesktop throws when desktop support is missing, browse can throw on I/O
			// failure, and a malformed URI throws URISyntaxException; all of these land in the
			// catch below.
			Desktop.getDesktop().browse(new URI(portalAddrs));

		} catch (Throwable t) {
			String errorMsg = new StringBuilder().append(AppMsgs.ESP_001_COULD_NOT_OPEN_SERVICE_PROTECTOR)
					.toString();
			AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errorMsg, t.getMessage());
			LogUtils.error(getClass(),
				"ERROR ! Could not open ServiceProtector because of an environmental problem in the relevant params."
						+ t.getMessage(),
				t);
		}

		LogUtils.info(getClass(), "Exiting user request to open Esphion.");
	}

	public String getNetAddress() {
		return netAddress;
	}

	public void setNetAddress(final String netAddress) {
		// The type is worked out from the raw value; only IPV6 gets brackets, and every other type
		// is stored unchanged.
		IPAddress.IPAddressType type = NetAddr.getIPAddressType(netAddress, false);
		String addr = netAddress;
		if (type.equals(IPAddress.IPAddressType.IPV6)) {
			addr = "[" + netAddress + "]";
		}
		this.netAddress = addr;
	}

	@Override
	public void selectionChanged(ModuleMgrI moduleMgr) {
		// Selection changes from other module managers are ignored, so they leave the enabled
		// state and the stored address as they were.
		if (moduleMgr instanceof SysTreesPanel) {
			Object selection = moduleMgr.getSelection();

			// The check is in regards to a server node in the SystemTrees panel
			if (selection == null) {
				this.setEnabled(false);
			} else if (((CmsObjI) selection).getCmsObjType() == CmsObjType.DDOS_SECURE) {
				final Collector server = (Collector) selection;
				setNetAddress(server.getNetAddress());
				this.setEnabled(true);
			} else {
				this.setEnabled(false);
			}
		}
	}

}
