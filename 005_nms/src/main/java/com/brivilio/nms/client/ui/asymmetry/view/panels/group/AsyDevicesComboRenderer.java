package com.brivilio.nms.client.ui.asymmetry.view.panels.group;

import com.brivilio.nms.client.data.topology.Device;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a device of the group devices combo by its name; other entries (the "none" entry) as
 * they are.
 */
public class AsyDevicesComboRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// The superclass sets colours, font and a default text first; for a device only the text
		// is then replaced by its name.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof Device) {
			setText(((Device) value).getName());
		}
		return this;
	}
}
