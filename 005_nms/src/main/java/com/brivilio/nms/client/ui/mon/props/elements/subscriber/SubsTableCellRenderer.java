package com.brivilio.nms.client.ui.mon.props.elements.subscriber;

import com.brivilio.nms.monitor.common.SubsDefiner;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a subscriber of the subscriber selection table by its name.
 */
public class SubsTableCellRenderer extends DefaultTableCellRenderer {

	@Override
	protected void setValue(Object value) {
		// Values of other types keep the default text.
		if (value instanceof SubsDefiner) {
			setText(((SubsDefiner)value).getName());
		} else {
			super.setValue(value);
		}
	}
}
