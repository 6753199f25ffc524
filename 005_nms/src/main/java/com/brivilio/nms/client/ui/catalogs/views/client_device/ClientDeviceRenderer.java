/*
 * Renders cells of a ClientDeviceTable. Text turns bold when the table's filter is non-blank, the
 * value matches it and the column is one the SearchBy selection covers. Rows get alternating
 * backgrounds, with colours read from a plain JTable.
 */
package com.brivilio.nms.client.ui.catalogs.views.client_device;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ClientDeviceRenderer extends DefaultTableCellRenderer {
	private final Font REGULAR;
	private final Font BOLD;
	/**
	 * A bare JTable used only to read default foreground, background and selection colours.
	 */
	private JTable tmpTable = new JTable();
	private boolean isOs;

	public ClientDeviceRenderer(boolean isOs) {
		this.isOs=isOs;
		JTable t = new JTable();
		REGULAR = t.getFont();
		// BOLD keeps the default table font's name and size and changes only the style.
		BOLD = new Font(REGULAR.getName(), Font.BOLD, REGULAR.getSize());	
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		if(column==0){
			System.out.println();
		}
		// The cast requires that this renderer is installed only on a ClientDeviceTable.
		ClientDeviceTable t=(ClientDeviceTable)table;
		String s=t.getFilterText(); // s is the text you wish to highlight
		SearchBy sb=t.getSearchBy();
		JLabel c = (JLabel) super.getTableCellRendererComponent(table, value,isSelected, hasFocus, row, column);
		// A blank or whitespace-only filter highlights nothing.
		if (s.trim().equals("")) {
			c.setFont(REGULAR);
		} 
		else if (t.containFilter(value.toString()) && searchInThisColumn(column,sb,t)){
			c.setFont(BOLD);
		} else {
			c.setFont(REGULAR);
		}

		c.setIcon(null);

		if (isSelected) {
			c.setOpaque(true);
			Color selForegroundColor = tmpTable.getSelectionForeground();
			Color selBackgroundColor = tmpTable.getSelectionBackground();
			c.setForeground(selForegroundColor);
			c.setBackground(selBackgroundColor);

		} else {

			c.setOpaque(true);
			Color foregroundColor = tmpTable.getForeground();
			Color backgroundColor = null;
			// Even rows (0, 2, ...) get the fixed light tint, and odd rows keep the default
			// background.
			if (row % 2 == 0) {
				backgroundColor = new Color(237, 241, 244);
			} else {
				backgroundColor = tmpTable.getBackground();
			}
			c.setForeground(foregroundColor);
			c.setBackground(backgroundColor);

		}

		return c;
	}

	/**
	 * An empty selection searches every column. Otherwise the view index is converted to a model
	 * index, so column reordering does not break the match.
	 */
	private boolean searchInThisColumn(int column,SearchBy sb,ClientDeviceTable t) {
		if(sb.getSelectedColumns().isEmpty()) return true;
		for (ClientDeviceColumnType mt : sb.getSelectedColumns()) {
			if(mt.getColumnNumber(isOs) == t.convertColumnIndexToModel(column)) return true;
		}
		return false;
	}

}
