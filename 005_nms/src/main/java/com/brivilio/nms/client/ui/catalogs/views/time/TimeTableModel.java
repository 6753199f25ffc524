/*
 * Table model behind the time view. It keeps a growable list copied from an array and shows each
 * time item as one row in a single column. Removal does not drop rows: an item is swapped for its
 * deleted copy in place. find ignores deleted items when it looks for duplicates, and both addItem
 * and setItem use it to reject a value equal to another live item. Every change fires the matching
 * table event so the JTable refreshes.
 */
package com.brivilio.nms.client.ui.catalogs.views.time;

import com.brivilio.nms.client.data.catalogs.content.time.AbstractTimeItem;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.StatablesTableModelI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class TimeTableModel extends AbstractTableModel implements StatablesTableModelI {
    String COLUMNS[] = {
        Msgi18n.getString("Catalog.Time.PropertiesDlg.TIME_ITEMS"),
    };

    private List list;

    public TimeTableModel(AbstractTimeItem items[]) {
        if (items == null) throw new IllegalArgumentException("time items cannot be null");
        // The items are copied into an ArrayList because Arrays.asList is fixed-size, and addItem
        // must be able to grow the list.
        list = new ArrayList(Arrays.asList(items));
    }


    public int getColumnCount() {
        return COLUMNS.length;
    }

    public int getRowCount() {
        return list.size();
    }

    /**
     * There is only one column, so columnIndex is ignored and the whole item is the cell value.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        return list.get(rowIndex);
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }


    public StatableI[] getStatables() {
        return getItems();
    }

    public StatableI getStatable(int rowIndex) {
        return (StatableI)list.get(rowIndex);
    }

    public AbstractTimeItem[] getItems() {
        AbstractTimeItem[] items = new AbstractTimeItem[list.size()];
        items = (AbstractTimeItem[])list.toArray(items);
        return items;
    }

    public void addItem(StatableI statable) {
        // The item is appended only when no other live item equals it. A duplicate is dropped
        // silently and fires no event.
        if (find(statable) == -1) {
            list.add(statable);
            fireTableRowsInserted(list.size() - 1, list.size() - 1);
        }
    }

    /**
     * Returns the index of a non-deleted item that equals statable but has a different id, or -1
     * if there is none. An equal item with the same id counts as statable itself. For example,
     * re-saving unchanged item id 5 matches only item 5 and returns -1.
     */
    private int find(StatableI statable) {
        for(int i = 0; i < list.size(); i++) {
            StatableI item = (StatableI)list.get(i);
            State state = item.getState();
            if (State.DELETED == state||
                State.NEW_DELETED      == state) continue;
            if (item.equals(statable)) {
                if (item.getStatableObjId().getId() == statable.getStatableObjId().getId()) {
                    return -1;
                }
                return i;
            }
        }

        return -1;
    }

    /**
     * Replaces the item with the same object id. Returns false only when another live item already
     * equals toUpdate. If no item has that id, nothing changes and the method still returns true.
     */
    public boolean setItem(StatableI toUpdate) {

        StatableI item = getItem(toUpdate.getStatableObjId());
        if (item != null) {
            if (find(toUpdate) != -1) return false;

            int index = list.indexOf(item);
            list.set(index, toUpdate);
            fireTableRowsUpdated(index, index);
            return true;
        }
        return true;
    }

    /**
     * Each given item is looked up by equals and replaced with its toDeleted() copy, so its row
     * keeps its index. Each item is expected to be present in the list.
     */
    public void removeItems(AbstractTimeItem[] items) {
        for (int i = 0; i < items.length; i++) {
            AbstractTimeItem item = items[i];
            int index = list.indexOf(item);
            item = (AbstractTimeItem)item.toDeleted();
            list.set(index, item);
            fireTableRowsUpdated(index, index);
        }
    }

    /**
     * Linear search by object id that also matches deleted items, so setItem can find any row.
     */
    private StatableI getItem(StatableObjId id) {
        for (int i = 0; i < list.size(); i++) {
            StatableI item = (StatableI)list.get(i);
            if (item.getStatableObjId().equals(id)) {
                return item ;
            }
        }

        return null;
    }

    public Enumeration items() {
        return Collections.enumeration(list);
    }
}
