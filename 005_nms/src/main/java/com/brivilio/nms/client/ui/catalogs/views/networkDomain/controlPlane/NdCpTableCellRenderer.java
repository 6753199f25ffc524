/*
 * Renders cells of the control-plane identifiers table, where each cell's value is a whole
 * ControlPlaneIdentKeyItem and the column index chooses what is shown. Column 0 shows the key name
 * and column 1 the plane. Any other column shows the values, joined by semicolons or resolved to a
 * host name through the catalogs model.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.controlPlane;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyItem;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyValueItem;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.sms.domain.ejb.Plane;
import com.brivilio.nms.sms.domain.ejb.ValueType;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class NdCpTableCellRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		ControlPlaneIdentKeyItem keyItem = (ControlPlaneIdentKeyItem) value;
		if(keyItem == null) return null;
		String text = "";
		if (column == 0) {
			text = keyItem.getKeyTypeName().getKeyName();
		} else if (column == 1) {
			text = "c-plane";
			// Plane.user gives "u-plane"; every other plane keeps "c-plane".
			if (Plane.user.equals(keyItem.getKeyTypeName().getPlane())) {
				text = "u-plane";
			}
		} else {
			ArrayList<ControlPlaneIdentKeyValueItem> valueItems = keyItem.getKeyValues();
			if (ValueType.host.equals(keyItem.getKeyTypeName().getValueType())) {
				text = getHostName(valueItems);
			} else {
				// Values are joined with ';' and no separator before the first, so "a" and "b"
				// become "a;b".
				for (int i = 0; i < valueItems.size(); i++) {
					if (i > 0) {
						text += ';';
					}
					text += valueItems.get(i).getValueStr();
				}
			}
		}
		// DefaultTableCellRenderer returns itself, so setting the text on this also sets it on the
		// returned label.
		this.setText(text);
		return label;
	}

	/**
	 * Only the first value's host id is looked up. An empty value list or an id not found in the
	 * HOST catalog gives an empty string.
	 */
	private String getHostName(ArrayList<ControlPlaneIdentKeyValueItem> valueItems) {
		String res = "";
		if (valueItems.size() > 0) {
			CatalogEntry host = Controller
					.getInstance()
					.getDataController()
					.getCatalogsModel()
					.getCatalogEntry(CatalogType.HOST,
							valueItems.get(0).getHostCatId());
			if(host != null){
				return host.getName();
			}
		}
		return res;
	}

}
