package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.ui.images.Images;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a device associated with a collector by its name, with the device icon.
 */
class CollectorDevicesTableCellRenderer extends DefaultTableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		// The text comes from the value's toString via the superclass; every row gets the same
		// device icon.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setIcon(Images.getImageIcon("policy/device16.png"));
		return this;
	}
}
