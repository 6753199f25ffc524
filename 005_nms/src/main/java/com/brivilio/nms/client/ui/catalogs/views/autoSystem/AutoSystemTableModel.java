/*
 * Table model holding the autonomous system number items of one entry in a single column, where
 * each row's value is the whole AutoSystemItem. Rows are never physically removed: removal puts
 * the item's deleted form in its place, so getItems returns live and deleted items alike. A
 * duplicate check shared by addItem and setItem ignores deleted rows and the item's own id, so the
 * same number cannot appear twice among live rows.
 */
package com.brivilio.nms.client.ui.catalogs.views.autoSystem;

import com.brivilio.nms.client.data.catalogs.content.autoSystem.AutoSystemItem;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.StatablesTableModelI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the autonomous system number (ASN) list
 */
public class AutoSystemTableModel extends AbstractTableModel implements StatablesTableModelI {
    private List<AutoSystemItem> list;
    private String[] columns = {"Autonomous System Number (ASN)"};

    public AutoSystemTableModel(ArrayList<AutoSystemItem> items) {
        // The incoming list is copied here and in setItems, so later changes to the caller's list
        // do not reach the table.
        list = new ArrayList<AutoSystemItem>(items);
    }

    public int getColumnCount() {
        return columns.length;
    }

    public int getRowCount() {
        return list.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        AutoSystemItem item = list.get(rowIndex);
        return item;
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public Class getColumnClass(int columnIndex) {
        return AutoSystemItem.class;
    }

    public StatableI getStatable(int rowIndex) {
        return (StatableI) list.get(rowIndex);
    }

    public List<AutoSystemItem> getItems() {
        // Returns the internal list itself, not a copy, so callers see later model changes,
        // including items marked deleted.
        return list;
    }

    public void removeItems(AutoSystemItem[] items) {
        for (int i = 0; i < items.length; i++) {
            AutoSystemItem item = items[i];
            int index = list.indexOf(item);
            // The deleted copy replaces the original at the same index, and the row is reported as
            // updated rather than deleted.
            item = (AutoSystemItem) item.toDeleted();
            list.set(index, item);
            fireTableRowsUpdated(index, index);
        }
    }

    public boolean setItem(StatableI toUpdate) {
        StatableI item = getItem(toUpdate.getStatableObjId());
        if (item != null) {
            // Even when the id matches, the update is refused if another live row already carries
            // the new number.
            if (find(toUpdate) != -1) {
                return false;
            }
            int index = list.indexOf(item);
            list.set(index, (AutoSystemItem) toUpdate);
            fireTableRowsUpdated(index, index);
            return true;
        } else
            return false;
    }

    private StatableI getItem(StatableObjId id) {
        for (int i = 0; i < list.size(); i++) {
            StatableI item = (StatableI) list.get(i);
            if (item.getStatableObjId().equals(id))
                return item;
        }
        return null;
    }


    public void addItem(StatableI statable) {
        int res = find(statable);
        if (res == -1) {
            list.add((AutoSystemItem) statable);
            int index = list.size() - 1;
            fireTableRowsInserted(index, index);
        } else {
            StatableI item = list.get(res);
            int itemVal = ((AutoSystemItem) item).getItemVal();
            throw new RuntimeException(itemVal + " already exists.");
        }
    }

    /**
     *
     * @return index of another non-deleted item with the same number, or -1 if there is none
     */
    private int find(StatableI statable) {
        for (int i = 0; i < list.size(); i++) {
            StatableI item = list.get(i);
            State state = item.getState();
            // Rows in DELETED or NEW_DELETED state are skipped, so a removed number can be added
            // again. Example: the list holds id 5 with number 100; adding id 9 with 100 returns 0,
            // the index of id 5, and addItem throws "100 already exists."; passing id 5 itself
            // returns -1.
            if ((State.DELETED != state) && (State.NEW_DELETED != state)) {
                if (((AutoSystemItem) item).getItemVal().intValue() == ((AutoSystemItem) statable).getItemVal().intValue()) {
                    if (item.getStatableObjId().getId() == statable.getStatableObjId().getId())
                        return -1;
                    else return i;
                }
            }
        }
        return -1;
    }

    public void setItems(List<AutoSystemItem> items) {
        list = new ArrayList(items);
        fireTableDataChanged();
    }

    public Enumeration items() {
        return Collections.enumeration(list);
    }
}
