/*
 * Backs a one-column table of a session map's device items, where each cell holds the whole item.
 * Rows are never removed: deleting replaces an item with its deleted-state version in place.
 * Duplicates are judged by device name among items that are in neither the DELETED nor the
 * NEW_DELETED state, both when adding and when updating. getDeviceItems and getNotDeletedItems
 * return filtered copies for callers, while items() enumerates every row, including deleted ones.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps.deviceItem;

import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapDeviceItem;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.StatablesTableModelI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class NdRmDevicesTableModel extends AbstractTableModel implements StatablesTableModelI {

    private ArrayList<RoutingMapDeviceItem> list;

    private String[] columns = {Msgi18n.getString("NetworkDomain.SERVICE_GATEWAYS.NAME")};

    public NdRmDevicesTableModel(ArrayList<RoutingMapDeviceItem> items) {
        // Copies the caller's list, so adding or marking rows here does not change it.
        this.list = new ArrayList<RoutingMapDeviceItem>(items);
    }

    public int getColumnCount() {
        return columns.length;
    }

    public int getRowCount() {
        return list.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        RoutingMapDeviceItem item = list.get(rowIndex);
        // Every column returns the item itself, leaving the cell renderer to choose what to
        // display.
        return item;
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public Class getColumnClass(int columnIndex) {
        return RoutingMapDeviceItem.class;
    }

    public StatableI getStatable(int rowIndex) {
        return (StatableI) list.get(rowIndex);
    }

    /**
     * Drops NEW_DELETED items, which were added and then deleted before ever being saved, but
     * keeps DELETED ones with their state.
     */
    public ArrayList<RoutingMapDeviceItem> getDeviceItems() {
        // Items that were added and then deleted are left out
        ArrayList<RoutingMapDeviceItem> items = new ArrayList<RoutingMapDeviceItem>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getState() != State.NEW_DELETED) {
                items.add(list.get(i));
            }
        }
        return items;
    }

    /**
     * Stricter than getDeviceItems: any item whose state counts as deleted is left out.
     */
    public List<RoutingMapDeviceItem> getNotDeletedItems() {
        List<RoutingMapDeviceItem> res = new ArrayList<RoutingMapDeviceItem>();
        for (RoutingMapDeviceItem i : list) {
            if (!i.getState().isDeleted()) {
                res.add(i);
            }
        }

        return res;
    }

    public void removeItems(RoutingMapDeviceItem[] items) {
        for (int i = 0; i < items.length; i++) {
            RoutingMapDeviceItem item = items[i];
            int index = list.indexOf(item);
            item = (RoutingMapDeviceItem) item.toDeleted();
            // The deleted version takes over the same index, so row numbers stay stable and the
            // row is only repainted.
            list.set(index, item);
            fireTableRowsUpdated(index, index);
        }
    }

    /**
     * Finds the row by object id, then refuses the update when another live row has the same
     * device name: with rows 0 "gw1" and 1 "gw2", renaming row 0 to "gw2" returns false, while
     * "gw1" or "gw3" returns true. An unknown id also returns false.
     */
    public boolean setItem(StatableI toUpdate) {
        StatableI item = getItem(toUpdate.getStatableObjId());
        if (item != null) {
            // if same object (id), but different name, is fine
            int index = list.indexOf(item);
            int found = find(toUpdate);
            if (found == -1 || found == index) {
                list.set(index, (RoutingMapDeviceItem) toUpdate);
                fireTableRowsUpdated(index, index);
                return true;
            } else {
                // already exists
                return false;
            }
        }
        return false;
    }

    private StatableI getItem(StatableObjId id) {
        for (int i = 0; i < list.size(); i++) {
            StatableI item = (StatableI)list.get(i);
            if (item.getStatableObjId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    public void addItem(StatableI statable) {
        int res = find(statable);
        // A name held only by deleted rows does not block adding, so a removed device can be added
        // again as a new row.
        if (res == -1) {
            list.add((RoutingMapDeviceItem) statable);
            fireTableRowsInserted(list.size() - 1, list.size() - 1);
    } else {
          StatableI item = (StatableI)list.get(res);
          String deviceName =  ((RoutingMapDeviceItem)item).getDeviceName();
          // The warning names the device of the existing live row with that name.
          AppUtils.showWarningMessage( Controller.getInstance().getFrame(), deviceName +" already added");
        }
    }

    private int find(StatableI statable) {
        for (int i = 0; i < list.size(); i++) {
            StatableI item = list.get(i);
            State state = item.getState();
            // Deleted and NEW_DELETED rows are skipped, so only live rows count for duplicates.
            if (State.DELETED != state && State.NEW_DELETED != state &&
                ((RoutingMapDeviceItem)statable).getDeviceName().equals(((RoutingMapDeviceItem)item).getDeviceName())) {
                return i;
            }
        }
        return -1;
    }

    public void setRmDeviceitems(List<RoutingMapDeviceItem> items) {
        // Replaces all rows with a copy of the given list and refreshes the whole table.
        list = new ArrayList<RoutingMapDeviceItem>(items);
        fireTableDataChanged();
    }

    public Enumeration items() {
        return Collections.enumeration(list);
    }

}
