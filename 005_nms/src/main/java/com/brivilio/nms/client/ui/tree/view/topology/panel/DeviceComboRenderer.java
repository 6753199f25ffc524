package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.data.topology.Device;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a device of a combo box by its name; other entries (such as "none") as they are.
 */
public class DeviceComboRenderer extends DefaultListCellRenderer
{
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		// The superclass call sets the colors and the default text; only a Device then has its
		// text replaced by its name.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof Device)
		{
			setText(((Device) value).getName());
		}
		return this;
	}
}
