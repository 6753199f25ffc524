package com.brivilio.nms.client.ui.mon.props.time.timeOfDay;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Paints an hour cell of the time-of-day table in the table's selection colors when it is
 * selected, in its plain colors otherwise.
 */
public class TODcellRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Super is called with no text, selection or focus, so the table's own selection highlight
		// is ignored. Only the cell's own flag decides.
		super.getTableCellRendererComponent(table, "", false, false, row, column);
		// A value that is not a TODtableCell is always painted unselected.
		boolean cellSelected = (value instanceof TODtableCell) && ((TODtableCell)value).isSelected();
		setBackground(cellSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(cellSelected ? table.getSelectionForeground() : table.getForeground());
		return this;
	}
}
