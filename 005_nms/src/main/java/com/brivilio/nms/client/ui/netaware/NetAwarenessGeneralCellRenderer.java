package com.brivilio.nms.client.ui.netaware;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the text and capacity columns of the cells status table: the value as text with the
 * same text as tooltip (the columns are narrow); a missing value is empty.
 */
public class NetAwarenessGeneralCellRenderer extends DefaultTableCellRenderer {

	protected void setValue(Object value) {
		String text = (value == null) ? "" : value.toString();
		setText(text);
		// A null tooltip, not an empty one, so no tooltip shows for an empty cell.
		setToolTipText(text.length() == 0 ? null : text);
	}
}
