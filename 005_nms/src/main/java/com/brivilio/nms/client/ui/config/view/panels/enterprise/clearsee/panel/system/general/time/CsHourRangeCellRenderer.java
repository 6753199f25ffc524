package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general.time;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders an hour range of the selected hours table as "start:00 - end:00".
 */
public class CsHourRangeCellRenderer extends DefaultTableCellRenderer {

	protected void setValue(Object value) {
		// The "start:00 - end:00" form comes from the value's own toString; null shows empty.
		setText(value == null ? "" : value.toString());
	}
}
