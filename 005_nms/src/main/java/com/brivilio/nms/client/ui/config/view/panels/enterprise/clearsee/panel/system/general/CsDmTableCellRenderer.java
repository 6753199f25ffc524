package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general;

import com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def.CsEtlDmDef;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the DM column of the DMs table by the DM's name.
 */
public class CsDmTableCellRenderer extends DefaultTableCellRenderer {

	protected void setValue(Object value) {
		// A DM definition shows its DM collector's name; other values show their toString, and
		// null shows empty.
		if (value instanceof CsEtlDmDef) {
			setText(((CsEtlDmDef) value).getDmColl().getName());
		} else {
			setText(value == null ? "" : value.toString());
		}
	}
}
