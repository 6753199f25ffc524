/*
 * Each call restyles one shared JLabel from the table's header and returns it, so no state carries
 * from one column to the next beyond what that call sets.
 */
package com.brivilio.nms.client.ui.netaware;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer of the cells status table: long column labels (such as "Congestion In Clear
 * Rate(%)") wrap over several centered lines.
 */
public class NetAwareMultiLineTableHeaderRenderer extends JLabel implements TableCellRenderer {

	public NetAwareMultiLineTableHeaderRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
		setOpaque(true);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		if (table != null && table.getTableHeader() != null) {
			setForeground(table.getTableHeader().getForeground());
			setBackground(table.getTableHeader().getBackground());
			setFont(table.getTableHeader().getFont());
		}
		String text = (value == null) ? "" : value.toString();
		// Each run of whitespace becomes a line break, so "Congestion In Clear Rate(%)" shows as
		// four lines; trimming first keeps edge spaces from adding empty lines.
		setText("<html><center>" + text.trim().replaceAll("\\s+", "<br>") + "</center></html>");
		setToolTipText(text);
		return this;
	}
}
