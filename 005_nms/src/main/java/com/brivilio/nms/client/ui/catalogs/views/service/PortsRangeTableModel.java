/*
 * Table model listing a service's port entries, one PortItem per row, with the item, its method
 * name, its port text and its servers as columns. Deleting does not drop rows: removeItems swaps
 * each row for its deleted state, so the list and getStatables still hold it. addItem, setItem,
 * removeItems and setItems change the list and fire the matching table events so attached tables
 * refresh.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.address.Port;
import com.brivilio.nms.client.common.address.PortRange;
import com.brivilio.nms.client.data.catalogs.content.service.member.PortItem;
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

/**
 * Table model for the list of port ranges of a service.
 */
final class PortsRangeTableModel  extends AbstractTableModel
        implements StatablesTableModelI {
    /**
     * Raw list of StatableI rows, deleted ones included.
     */
    private List list;
    private String[] columns;

    PortsRangeTableModel(StatableI[] data, String[] columns) {
        this.columns = columns;
        // Copied into an ArrayList because the fixed-size Arrays.asList view could not take
        // addItem's later adds.
        list = new ArrayList(Arrays.asList(data));
    }

    /**
     * Column 0 returns the PortItem itself, 1 the method name, 2 the port text and 3 the servers
     * entry; any other index falls back to the item.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        PortItem item = (PortItem)list.get(rowIndex);
        if (columnIndex == 1)
            return item.getPortType().getName();
        else if (columnIndex == 0)
            return item;
        else if (columnIndex == 2){
            String parsedText = PortRangeParser.parse(item.getPortRange());
            return parsedText;
        }
        else if (columnIndex == 3)
            return item.getServers();

        return item;  
    }

    public Object getValueAt(int rowIndex) {
        PortItem item = (PortItem)list.get(rowIndex);
        return item;
    }

    private static class PortRangeParser {
        /**
         * WHOLE_RANGE gives the localized All text, equal ends give one number such as "80", and
         * other ranges give "from-to" such as "1000-2000".
         */
        public static String parse(PortRange portRange) {
            Port fromPort = portRange.getFromPort();
            Port toPort = portRange.getToPort();
            if (PortRange.WHOLE_RANGE.equals(portRange))
                return Msgi18n.getString("Catalog.Service.PortRangeTable.ALL");
            if (fromPort.intValue() == toPort.intValue())
                return  "" + fromPort.intValue();
            return fromPort.intValue() + "-" + toPort.intValue();
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Class getColumnClass(int index) {
        // Every column reports PortItem, so JTable uses one renderer class for all cells even
        // though columns 1 and 2 hold strings.
        return PortItem.class;
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    /**
     * @return number of columns
     */
    public int getColumnCount() {
        return columns.length;
    }

    /**
     * @return number of ranges in list
     */
    public int getRowCount() {
        if (list != null)
            return list.size();
        return 0;
    }

    public StatableI getStatable(int rowIndex) {
        // Returns the row as stored, deleted rows included.
        return (StatableI)list.get(rowIndex);
    }

    public StatableI[] getStatables() {
        // The array holds every row, deleted ones included, in list order.
        PortItem[] queryDefs = new PortItem[list.size()];
        list.toArray(queryDefs);
        return queryDefs;
    }

    /**
     * Each item must already be in the list, found by equals. It is replaced in place by its
     * toDeleted result, so the row stays and is repainted.
     */
    public void removeItems(StatableI[] items) {
        for (int i = 0; i < items.length; i++) {
            StatableI item = items[i];
            int index = list.indexOf(item);
            item = item.toDeleted();
            list.set(index, item);
            fireTableRowsUpdated(index, index);
        }
    }

    public boolean setItem(StatableI toUpdate) {
        // Matches by StatableObjId rather than equals, so an edited copy replaces its original.
        // Returns false and changes nothing when no row has that id.
        StatableI item = getItem(toUpdate.getStatableObjId());
        if (item != null) {
            int index = list.indexOf(item);
            list.set(index, toUpdate);
            fireTableRowsUpdated(index, index);
            return true;
        }
        return false;
    }
    
    private StatableI getItem(StatableObjId id) {
        for (int i = 0; i < list.size(); i++) {
            StatableI item = (StatableI)list.get(i);
            if (item.getStatableObjId().equals(id))
                return item;
        }
        return null;
    }

    public void addItem(StatableI statable) {
        if (statable == null)
            throw new NullPointerException("cannot add null item");
        // The duplicate check skips deleted rows, so an item equal only to a deleted row is
        // appended as a new row.
        if (find(statable) == -1) {
            list.add(statable);
            fireTableRowsInserted(list.size() - 1, list.size() - 1);
        }
    }

    /**
     * Return the index of the found element, -1 otherwise.
     * @return int
     * @param statable StatableI
     */
    private int find (StatableI statable) {
        // Deleted and new-deleted rows are ignored when searching.
        for (int i = 0; i < list.size(); i++) {
            StatableI item = (StatableI)list.get(i);
            State state = item.getState();
            if (State.DELETED != state &&
                    State.NEW_DELETED != state){
                if (item.equals(statable))
                    return i;
            }
        }
        return -1;
    }

    public void setItems(StatableI[] statables) {
        // Replaces the whole list with a fresh copy and tells the table to reload every row.
        list = new ArrayList(Arrays.asList(statables));
        fireTableDataChanged();
    }

    public Enumeration items() {
        // Enumerates the live list, deleted rows included.
        return (Collections.enumeration(list));
    }
}
