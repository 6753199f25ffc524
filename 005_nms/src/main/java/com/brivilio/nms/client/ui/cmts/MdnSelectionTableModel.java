package com.brivilio.nms.client.ui.cmts;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * One-column, read-only table of MDN / CMTS names. The list given is kept (not copied), so
 * getAll returns the entries as they stand after adds and deletes.
 */
public class MdnSelectionTableModel extends AbstractTableModel {

    private ArrayList<String> entries;
    private String[] columns;

    public MdnSelectionTableModel(ArrayList<String> entries, String[] columns) {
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

    public Object getValueAt(int rowIndex, int columnIndex) {
        // The column index is ignored; every column of a row shows the same name.
        return entries.get(rowIndex);
    }

    public void addEntry(String entry) {
        entries.add(entry);
        int row = entries.size() - 1;
        fireTableRowsInserted(row, row);
    }

    public void deleteEntries(List<String> toDelete) {
        // removeAll drops every occurrence of each value, duplicates included. The removed rows
        // may be scattered, so a full data change is fired.
        entries.removeAll(toDelete);
        fireTableDataChanged();
    }

    public ArrayList<String> getAll() {
        return entries;
    }
}
