/*
 * Downloads the client-device ID XML, parses it with SAX into ClientDevice objects and shows them
 * in a modal dialog. Its enabled state is recomputed whenever the owning menu opens, from editing
 * permission and client-device availability. Selection changes do not affect it.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.admin.enumeration.KeyPropStatus;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDevice;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.catalogs.views.client_device.ClientDeviceAvailability;
import com.brivilio.nms.client.ui.catalogs.views.client_device.ClientDeviceDlg;
import com.brivilio.nms.client.ui.catalogs.views.client_device.SaxHandler;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.webupdates.client.WuHelper;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ShowClientDeviceAction  extends AppAbstractAction implements MenuListener{
	

	public ShowClientDeviceAction() {
		super(
			Msgi18n.getString("ShowClientDeviceAction.CLIENT_DEVICE_LIST")); 	 //$NON-NLS-1$
			
		
	}

	public void actionPerformed(ActionEvent e) {
		try {
			WuHelper h = new WuHelper();
			// Fetches the file by its type key as raw bytes, which are then parsed from memory.
			byte[] input = h.getFileByType("ClientDeviceIDsXmlHash"); 
			LogUtils.info(getClass(), "Start convert client device list from xml"); //$NON-NLS-1$
			
			// External general and parameter entities are switched off, so entity references in
			// the downloaded file are not fetched.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities from the downloaded file
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			InputStream xmlInput = new ByteArrayInputStream(input);
			SAXParser saxParser = factory.newSAXParser();
			SaxHandler handler = new SaxHandler();
			// The handler collects devices while parsing; the list is read only after parse
			// returns.
			saxParser.parse(xmlInput, handler);
			ArrayList<ClientDevice> cdList = handler.getCds();
		
			
			LogUtils.info(getClass(), "End convert client device list from xml"); //$NON-NLS-1$
			// Passes false where the OS-list action passes true for the same dialog.
			ClientDeviceDlg dlg = new ClientDeviceDlg(cdList, false);
			// Modal, so setVisible blocks until the dialog closes; selectionChanged then lets
			// other actions refresh.
			dlg.setModal(true);
			dlg.pack();
			AppUtils.centerDialog(dlg);
			dlg.setVisible(true);
			AppContext.getInstance().selectionChanged(
					AppContext.getInstance().getActiveModuleMgr());
		} catch (Throwable t) {
			LogUtils.error(getClass(), "Error trying to show client device list", t); //$NON-NLS-1$
			AppUtils.showWarningMessage(
					Controller.getInstance().getFrame(), "Error trying to open Client Device list Table");
		}
	}

	/**
	 * Intentionally empty, since the enabled state is driven by menu events.
	 */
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
		// Re-checks each time the menu opens, so permission or licence changes take effect without
		// a selection change.
		setEditableState();
	}

	@Override
	public void menuDeselected(MenuEvent e) {
	}

	@Override
	public void menuCanceled(MenuEvent e) {
	}
	
	/**
	 * Without editing permission the action is disabled. With permission it is enabled only when
	 * the status equals supportedNotExpired; every other status disables it.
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
