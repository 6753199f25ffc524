/*
 * Edits a single interface-port catalog entry by choosing a device and then one of that device's
 * ports from two combo boxes. `init` fills the device box and the port list of the first device;
 * changing the device reloads the ports. `updateView` selects the stored device and port.
 * `getData` builds the port data after checking that no other editable entry already uses the same
 * device, switch and port.
 */
package com.brivilio.nms.client.ui.catalogs.views.ifc;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.IfcPortUtils;
import com.brivilio.nms.client.data.catalogs.content.ifc.IfcPortData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.configuration.device.dto.InterfaceDTO;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public final class IfcPortView extends JPanel implements EntryViewI {

	private JComboBox cbDevice;
	private JComboBox cbPort;
	/**
	 * Ports currently in the port combo; `isSamePorts` compares a fresh port list against this
	 * one.
	 */
	private InterfaceDTO[] availPorts;
	/**
	 * Devices listed in the device combo; `updateView` searches this array for the stored device
	 * id.
	 */
	private Device[] availDevices;
	private EntryEditorDialog parentDlg;

	public IfcPortView() {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		GridbagPanel mainPanel = new GridbagPanel();
		mainPanel.setHorizontalFill();

		JLabel l = new JLabel("Device:");
		mainPanel.add(l, 0, 0, 1, 1);
		cbDevice = new JComboBox();
		mainPanel.add(cbDevice, 1, 0, 1, 1);

		l = new JLabel("Port:");
		mainPanel.add(l, 0, 1, 1, 1);
		cbPort = new JComboBox();
		mainPanel.add(cbPort, 1, 1, 1, 1);
		add(mainPanel);

		cbDevice.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deviceChanged();
			}
		});
		// Renders devices by name and ports by label; a null value, as for an empty model, renders
		// as an empty cell.
		cbDevice.setRenderer(new BasicComboBoxRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, value == null ? null : ((Device) value).getName(), index, isSelected, cellHasFocus);
			}
		});
		cbPort.setRenderer(new BasicComboBoxRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, value == null ? null : ((InterfaceDTO) value).getLabel(), index, isSelected, cellHasFocus);
			}
		});
	}

	@Override
	public void updateView(EntryDataI data) {
		IfcPortData d = (IfcPortData) data;
		// Selects the device whose id matches the stored one; if none matches, the current
		// selection stays.
		for (Device dev : availDevices) {
			if (d.getDeviceId().equals(dev.getDeviceId())) {
				cbDevice.setSelectedItem(dev);
				break;
			}
		}
		// Makes the port list match the selected device before the port is looked up below.
		deviceChanged();
		// A port matches on both switch id and port id; if none matches, the port combo keeps its
		// current selection.
		for (InterfaceDTO i : availPorts) {
			if (i.getSwitchId().equals(d.getSwitchId()) && i.getPortId().equals(d.getPortId())) {
				cbPort.setSelectedItem(i);
				break;
			}
		}
	}

	@Override
	public EntryDataI getData() throws ValidationException {
		// Reads the current selections; it assumes both combos have a selected item.
		Integer devId = ((Device) cbDevice.getSelectedItem()).getDeviceId();
		InterfaceDTO i = (InterfaceDTO) cbPort.getSelectedItem();
		Integer portId = i.getPortId();
		Integer switchId = i.getSwitchId();
		if (checkDupicate(devId, switchId, portId)) {
			throw new ValidationException(AppMsgs.CAT_152_IFC_DUPLICATE);
		}
		return new IfcPortData(devId, switchId, portId);
	}

	/**
	 * Reports a duplicate when any editable IFC port entry already holds the same device, switch
	 * and port. In UPDATE mode the entry being edited is skipped, so saving it unchanged is
	 * allowed. It relies on `setParentDialog` having been called.
	 */
	private boolean checkDupicate(Integer devId, Integer switchId, Integer portId) {
		CatalogEntry[] exists = Controller.getInstance().getDataController().getCatalogsModel().getCatalogEntries(CatalogType.IFC);
		for (CatalogEntry c : exists) {
			if (!c.getAccessRights().equals(AccessRights.READ_ONLY) && (c.getData() instanceof IfcPortData)) {
				CatalogEntry same = parentDlg.getEntry();
				if (parentDlg.getEditMode().equals(EditMode.UPDATE) && c.getEntryId().equals(same.getEntryId())) {
					continue;
				}
				IfcPortData d = (IfcPortData) c.getData();
				if (d.getDeviceId().equals(devId) && d.getPortId().equals(portId) && d.getSwitchId().equals(switchId)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void setEntryId(int entryId) {
	}

	@Override
	public JComponent getView() {
		return this;
	}

	@Override
	public CatalogType getCatalogType() {
		return CatalogType.IFC;
	}

	@Override
	public void setAccessRights(AccessRights accessRights) {
	}

	@Override
	public void init(DataController dataController, EditorContext editorContext) {

		TopologyModel topologyModel = dataController.getTopologyModel();
		Device[] devices = topologyModel.getDevices();
		ArrayList<Device> filteredDevices = new ArrayList<>();
		// Devices of every sg group are listed first, without the capability or port checks
		// applied to the topology devices below.
		if (topologyModel.getSgGroups().length > 0) {
			Arrays.stream(topologyModel.getSgGroups()).forEach(sgGroup -> filteredDevices.addAll(sgGroup.getDevices()));
		}
		for (int i = 0; i < devices.length; i++) {
			// A topology device is offered only if it supports interface catalogs and reports at
			// least one port.
			if (devices[i].isCapabilitySupported(Property.interfaceCatalogsSupport)) {
				InterfaceDTO[] devPorts = IfcPortUtils.getPorts(devices[i].getDeviceId());
				if (devPorts.length > 0) {
					filteredDevices.add(devices[i]);
				}
			}
		}
		availDevices = filteredDevices.toArray(new Device[filteredDevices.size()]);
		cbDevice.setModel(new DefaultComboBoxModel(availDevices));
		// A `DefaultComboBoxModel` built from a non-empty array selects its first item, so this
		// loads the ports of the first listed device.
		setPortsForSelectedDevice();
		// The device is fixed when an existing entry is updated; only the port can change.
		if (editorContext.getEditMode().equals(EditMode.UPDATE)) {
			cbDevice.setEnabled(false);
		}
	}

	private void setPortsForSelectedDevice() {
		Device d = (Device) cbDevice.getSelectedItem();
		if (d != null) {
			availPorts = IfcPortUtils.getPorts(d.getDeviceId());
			cbPort.setModel(new DefaultComboBoxModel(availPorts));
		}
	}

	protected void deviceChanged() {
		Device d = (Device) cbDevice.getSelectedItem();
		InterfaceDTO[] newPorts = IfcPortUtils.getPorts(d.getDeviceId());
		// The port model is replaced only when the port list differs, so a repeated call for the
		// same device keeps the current port selection.
		if (!isSamePorts(newPorts, availPorts)) {
			availPorts = newPorts;
			cbPort.setModel(new DefaultComboBoxModel(availPorts));
		}
	}

	/**
	 * Lists are equal only if they have the same length and the same ids in the same order; the
	 * same ports in another order count as different.
	 */
	private boolean isSamePorts(InterfaceDTO[] p1, InterfaceDTO[] p2) {
		if (p1.length != p2.length) {
			return false;
		}
		for (int i = 0; i < p1.length; i++) {
			if (!p1[i].getId().equals(p2[i].getId())) {
				return false;
			}
		}
		return true;
	}

	public Device[] getFilteredDevices() {
		return availDevices;
	}

	@Override
	public void setParentDialog(EntryEditorDialog d) {
		parentDlg = d;
	}
}
