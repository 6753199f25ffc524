/*
 * Holds the charging applications a service plan excludes as a one-column table of entry names.
 * setData swaps in the given list, with null meaning an empty list, and getData returns that same
 * list object.
 */
package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * One-column table of the charging applications a service plan excludes, shown by name.
 */
class ExcludeCATableModel extends AbstractTableModel {

    private ArrayList<CatalogEntry> data = new ArrayList<CatalogEntry>();

    public int getRowCount() {
        return data.size();
    }

    public int getColumnCount() {
        return 1;
    }

    public String getColumnName(int column) {
        return Msgi18n.getString("ExcludeChargingAppPanel.CHARGING_APPLICATIONS");
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // The column index is ignored, since there is only one column.
        return data.get(rowIndex).getName();
    }

    public ArrayList<CatalogEntry> getData() {
        return data;
    }

    public void setData(ArrayList<CatalogEntry> data) {
        this.data = data == null ? new ArrayList<CatalogEntry>() : data;
        fireTableDataChanged();
    }
}
