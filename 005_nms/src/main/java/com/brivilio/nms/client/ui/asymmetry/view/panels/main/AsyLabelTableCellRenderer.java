package com.brivilio.nms.client.ui.asymmetry.view.panels.main;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the device name column of the group status table; a device without a name is empty.
 */
public class AsyLabelTableCellRenderer extends DefaultTableCellRenderer {

	protected void setValue(Object value) {
		String text = (value == null) ? null : value.toString();
		setText(text == null ? "" : text);
		// A null tooltip turns the tooltip off, so an empty cell shows none.
		setToolTipText(text);
	}
}
