package com.brivilio.nms.client.ui.mon.props.elements.cell;

import com.brivilio.nms.monitor.common.CellDefiner;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell of the cell selection table by its name.
 */
public class CellTableCellRenderer extends DefaultTableCellRenderer {

	@Override
	protected void setValue(Object value) {
		// Values of other types keep the default text.
		if (value instanceof CellDefiner) {
			setText(((CellDefiner)value).getName());
		} else {
			super.setValue(value);
		}
	}
}
