package com.brivilio.nms.client.ui.asymmetry.view.panels.group;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Check box renderer for the Boolean columns of the group devices table. A cell the model does
 * not let the user edit is shown disabled.
 */
public class AsyCheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer {

	private JTable table;

	public AsyCheckBoxTableCellRenderer(JTable table) {
		this.table = table;
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(false);
	}

	/**
	 * The same check box is returned for every cell, so every property it shows is set again on
	 * each call.
	 */
	public Component getTableCellRendererComponent(JTable tbl, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		// A null value shows unchecked; a value that is not a Boolean throws ClassCastException.
		setSelected(value != null && ((Boolean) value).booleanValue());
		// JTable.isCellEditable takes view indices and maps them to the model.
		setEnabled(table.isCellEditable(row, column));
		return this;
	}
}
