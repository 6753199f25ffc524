/*
 * Table model keeping catalog entries in a private list, one entry per row, under column names
 * supplied by the caller. Reads go straight to the list, while the update methods change the list
 * and then fire the matching table event so listening tables repaint. Entries are matched by
 * equals() when adding, by getId() when updating and by indexOf() when removing.
 */
package com.brivilio.nms.client.ui.catalogs.views.common;

import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.common.StatableI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model for selection of catalog entries.
 *
 */
class EntrySelectionTableModel extends AbstractTableModel {

    private String[] columns;
    private List list;

    public EntrySelectionTableModel(CatalogEntry[] catalogEntries, String[] columns) {
        super();
        // A null entries or columns argument fails at once with a NullPointerException naming the
        // argument.
        if (catalogEntries == null) {
            throw new NullPointerException("catalogEntries");
        }
        if (columns == null) {
            throw new NullPointerException("columns");
        }
        this.columns = columns;

        // Copying into a new ArrayList lets later adds and sets work without writing back into the
        // caller's array.
        list = new ArrayList(Arrays.asList(catalogEntries));
    }

    /** =============================== TableModel methods implementation  ===================================*/

    public int getColumnCount() {
        return columns.length;
    }

    public int getRowCount() {
        return list.size();
    }

    public Class getColumnClass(int columnIndex) {
        return CatalogEntry.class;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // The column index is ignored, so every column of a row shows the same entry.
        return list.get(rowIndex);
    }

    /** ================================ BL table methods ===================================================*/

    /**
     * get column name
     *
     * @param column col index
     * @return col name
     */
    public String getColumnName(int column) {
        return columns[column];
    }

    public StatableI[] getLivings() {
        return getItems();
    }

    public StatableI getLivingObj(int rowIndex) {
        return (StatableI) list.get(rowIndex);
    }


    /**
     * toArray fills the presized array in list order; three rows give a three-element array.
     */
    public CatalogEntry[] getItems() {
        CatalogEntry[] items = new CatalogEntry[list.size()];
        items = (CatalogEntry[]) list.toArray(items);
        return items;
    }

    /** ================================ Model update methods ===================================================*/

    public void addItem(CatalogEntry item) {
        // An entry already present by equals() is skipped, and no event is fired.
        if (find(item) == -1) {
            list.add(item);
            fireTableRowsInserted(list.size(), list.size());
        }
    }

    public void updateItem(CatalogEntry toUpdate) {
        // Matching on id lets the new object replace an older one with the same id at its old
        // index; an unknown id changes nothing.
        CatalogEntry item = getItem(toUpdate.getId());
        if (item != null) {
            int index = list.indexOf(item);
            list.set(index, toUpdate);
            fireTableRowsUpdated(index, index);
        }
    }

    public void removeItems(CatalogEntry[] items) {
        for (int i = 0; i < items.length; i++) {
            CatalogEntry item = items[i];
            int index = list.indexOf(item);
            // Rows are not taken out: each entry is swapped for its toDeleted() form at the same
            // position, and an update event is fired for that row.
            item = (CatalogEntry) item.toDeleted();
            list.set(index, item);
            fireTableRowsUpdated(index, index);
        }
    }

    /**
     * Finds the given entry by a linear search, without relying on sorting.
     *
     * @param timeItem entry to look for
     * @return its index, or -1 if not found
     */
    private int find(CatalogEntry timeItem) {
        for (int i = 0; i < list.size(); i++) {
            CatalogEntry item = (CatalogEntry) list.get(i);
            if (item.equals(timeItem)) {
                return i;
            }
        }
        return -1;
    }

    private CatalogEntry getItem(int id) {
        for (int i = 0; i < list.size(); i++) {
            CatalogEntry item = (CatalogEntry) list.get(i);
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public void setItems(CatalogEntry[] items) {
        // Replaces the whole list and fires a full data change, so the table rereads every row.
        list = new ArrayList(Arrays.asList(items));
        fireTableDataChanged();
    }
}
