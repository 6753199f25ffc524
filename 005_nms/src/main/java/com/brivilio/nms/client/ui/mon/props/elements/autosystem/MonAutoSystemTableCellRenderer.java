package com.brivilio.nms.client.ui.mon.props.elements.autosystem;

import com.brivilio.nms.monitor.common.AutoSystemDefiner;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an autonomous system of the selection table by its number (ASN).
 */
public class MonAutoSystemTableCellRenderer extends DefaultTableCellRenderer {

	@Override
	protected void setValue(Object value) {
		if (value instanceof AutoSystemDefiner) {
			AutoSystemDefiner autoSystem = (AutoSystemDefiner)value;
			// The all-others entry shows its name instead of an ASN.
			setText(autoSystem.isAllOthers() ? autoSystem.getName() : String.valueOf(autoSystem.getValASN()));
		} else {
			// Values of other types, null included, use the default text.
			super.setValue(value);
		}
	}
}
