package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.data.topology.Collector;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a collector of a combo box by its name; other entries (such as "none") as they are.
 */
public class CollectorComboRenderer extends DefaultListCellRenderer
{
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		// The superclass sets colours and the toString text first; only Collector values have that
		// text replaced by the name.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof Collector)
		{
			setText(((Collector) value).getName());
		}
		return this;
	}
}
