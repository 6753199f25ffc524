/*
 * Shows the client-device OS list. It downloads the XML, maps it to a ClientDevice list through
 * XMLMappingManager and displays it in the same modal dialog used for devices. Enabling follows
 * the same permission-and-availability rule, evaluated when the menu opens.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.admin.enumeration.KeyPropStatus;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDevice;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.catalogs.views.client_device.ClientDeviceAvailability;
import com.brivilio.nms.client.ui.catalogs.views.client_device.ClientDeviceDlg;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.communication.XMLMappingManager;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.webupdates.client.WuHelper;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ShowClientDeviceOSAction extends AppAbstractAction implements MenuListener {
	
	public ShowClientDeviceOSAction() {
		super(
			Msgi18n.getString("ShowClientDeviceAction.CLIENT_DEVICE_OS_LIST")); 	 //$NON-NLS-1$
			
		
	}

	public void actionPerformed(ActionEvent e) {
		try {
			
			WuHelper h = new WuHelper();
			// The bytes are decoded with the platform default charset.
			String xmlText    = new String(h.getFileByType("ClientDeviceOsIDsXmlHash")); //$NON-NLS-1$

			XMLMappingManager man = XMLMappingManager.getInstance();
			// The unchecked cast relies on the mapped result being a list. Any other type fails
			// with an exception that the Throwable handler below reports.
			ArrayList<ClientDevice> cdList = (ArrayList<ClientDevice>) man
			.fromXML(xmlText);
			// The true flag distinguishes this OS list from the device list, which passes false.
			ClientDeviceDlg dlg = new ClientDeviceDlg(cdList, true);
			dlg.setModal(true);
			dlg.pack();
			AppUtils.centerDialog(dlg);
			dlg.setVisible(true);
			// Runs only after the modal dialog closes, so other actions refresh against the
			// current state.
			AppContext.getInstance().selectionChanged(
					AppContext.getInstance().getActiveModuleMgr());
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error trying to show client device od list", t); //$NON-NLS-1$
			// The warning points at the protocol pack because a missing or unmappable file
			// surfaces here.
			AppUtils.showWarningMessage(
					Controller.getInstance().getFrame(), "Error trying to open Client Device list Table. Please check protocol pack.");
		}
	}

	public void selectionChanged(ModuleMgrI moduleMgr) {

	}

	@Override
	public void applicationBusy(boolean bBusy) {
	}
	@Override
	public String getTooltip() {
		return null;
	}
	
	@Override
	public void menuSelected(MenuEvent e) {
		// Recomputed on every menu open; selectionChanged is left empty.
		setEditableState();
	}

	@Override
	public void menuDeselected(MenuEvent e) {
	}

	@Override
	public void menuCanceled(MenuEvent e) {
	}
	
	/**
	 * Disabled without editing permission; otherwise enabled only for supportedNotExpired.
	 */
	private void setEditableState() {
		boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();

		if (!bCanEdit) {
			setEnabled(false);
			return;
		}
		KeyPropStatus status = ClientDeviceAvailability.getInstance().isCdAvailable();
		if (status.equals(KeyPropStatus.supportedNotExpired)) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}
	
	
}
