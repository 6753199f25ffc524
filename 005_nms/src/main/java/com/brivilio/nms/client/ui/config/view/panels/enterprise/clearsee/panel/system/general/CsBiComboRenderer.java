package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general;

import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.Collector;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a BI / DM collector or a BI group of a combo box by its name.
 */
public class CsBiComboRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// Super sets the colours and the toString text first; only collectors and groups are
		// renamed, and other values keep that text.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof Collector) {
			setText(((Collector) value).getName());
		} else if (value instanceof ClearSeeBiGroup) {
			setText(((ClearSeeBiGroup) value).getName());
		}
		return this;
	}
}
