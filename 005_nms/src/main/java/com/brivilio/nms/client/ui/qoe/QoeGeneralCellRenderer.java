package com.brivilio.nms.client.ui.qoe;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a cell of the QoE status table: text left-aligned, numbers right-aligned, each with
 * its text as tooltip; a missing value is empty.
 */
public class QoeGeneralCellRenderer extends DefaultTableCellRenderer {

	protected void setValue(Object value) {
		// Alignment is set per value because one renderer serves all columns; Integer and Float
		// values align right.
		setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
		String text = (value == null) ? "" : value.toString();
		setText(text);
		// A null tooltip, not an empty one, so no tooltip shows for an empty cell.
		setToolTipText(text.length() == 0 ? null : text);
	}
}
