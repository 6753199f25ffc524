package com.brivilio.nms.client.ui.asymmetry.view.panels.group;

import com.brivilio.nms.client.data.topology.Device;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the device column of the group devices table: a device by its name, the "none" entry as
 * it is.
 */
public class AsyDevicesTableCellRenderer extends DefaultTableCellRenderer {

	protected void setValue(Object value) {
		if (value instanceof Device) {
			setText(((Device) value).getName());
		} else {
			// A null value shows as an empty cell.
			setText(value == null ? "" : value.toString());
		}
	}
}
