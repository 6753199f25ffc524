package com.brivilio.nms.client.ui.qoe.filter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * One-column, read-only table of net unit names. The list given is kept (not copied), so
 * getAll returns the entries as they stand after adds and deletes.
 */
public class QoeNetUnitNameListTableModel extends AbstractTableModel {

    private ArrayList<String> entries;
    private String[] columns;

    public QoeNetUnitNameListTableModel(ArrayList<String> entries, String[] columns) {
        this.entries = entries;
        this.columns = columns;
    }

    public int getRowCount() {
        return entries.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    /**
     * Every column shows the entry itself; with a single column the column index is never needed.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        return entries.get(rowIndex);
    }

    public void addEntry(String entry) {
        entries.add(entry);
        // The entry was appended, so it is the last row; with three entries the inserted row is 2.
        int row = entries.size() - 1;
        fireTableRowsInserted(row, row);
    }

    public void deleteEntries(List<String> toDelete) {
        // removeAll drops every occurrence of each name, so rows can vanish anywhere and the whole
        // table is refreshed.
        entries.removeAll(toDelete);
        fireTableDataChanged();
    }

    public ArrayList<String> getAll() {
        return entries;
    }
}
