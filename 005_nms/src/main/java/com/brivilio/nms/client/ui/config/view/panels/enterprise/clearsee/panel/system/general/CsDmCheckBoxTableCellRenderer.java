package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Check box renderer of the "enable data collection" column of the DMs table; shown disabled
 * when the table is disabled (read-only user).
 */
public class CsDmCheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer {

	public CsDmCheckBoxTableCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// One instance paints every cell, so both colour cases are set each time.
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		// A null value shows unchecked; any other value must be a Boolean.
		setSelected(value != null && ((Boolean) value).booleanValue());
		// Follows the table, so a read-only user sees the boxes disabled.
		setEnabled(table.isEnabled());
		return this;
	}
}
