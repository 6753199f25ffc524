/*
 * Single-column table model over HTTP header definition items, where each cell holds the whole
 * item for its row. It works on copies of the lists it is given, and removal replaces a row with
 * its deleted-state copy rather than dropping it. Deleted items therefore stay in getItems and in
 * the row count, and getNotDeletedItems filters them out.
 */
package com.brivilio.nms.client.ui.catalogs.views.httpHeaderEnrich;

import com.brivilio.nms.client.data.catalogs.content.httpHeaderEnrich.HttpHeaderDefinitionItem;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.StatablesTableModelI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class HttpHeaderEnrichTableModel extends AbstractTableModel implements StatablesTableModelI {

    /**
     * Only one column; getValueAt ignores the column index and returns the row's item, so the cell
     * renderer receives the item itself.
     */
    String[] COLUMNS = new String[]{Msgi18n.getString("Catalog.HttpHeaderEnrich.PropertiesDlg.HTTP_HEADER_DEFINITION") };

    private List list;

    public HttpHeaderEnrichTableModel(ArrayList<HttpHeaderDefinitionItem> items) {
        if (items==null)
            throw new IllegalArgumentException("Header items cannot be null");
		list = new ArrayList<>(items);
	}

	public int getColumnCount() {
	    return COLUMNS.length;
    }

    public int getRowCount() {
        return list.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return list.get(rowIndex);
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public StatableI getStatable(int rowIndex) {
        return (StatableI) list.get(rowIndex);
    }

    public List<HttpHeaderDefinitionItem> getItems() {
        return list;
    }

    public List<HttpHeaderDefinitionItem> getNotDeletedItems() {
        List<HttpHeaderDefinitionItem> res = new ArrayList<>();
        for (Object item : list) {
            HttpHeaderDefinitionItem i = (HttpHeaderDefinitionItem) item;
            if( !i.getState().isDeleted() ) {
                res.add(i);
            }
        }
        return res;
    }
    
    /**
     * Appends only when find reports no clash, then signals one inserted row at the new last
     * index.
     */
    public void addItem(StatableI statable) {
        if( find(statable) == -1 ) {
            list.add(statable);
            fireTableRowsInserted(list.size() - 1, list.size() - 1);
        }
    }
    
    // Index of a non-deleted item equal to the given one but with another id, or -1.
    private int find(StatableI statable) {
        for( int i = 0; i < list.size(); i++) {
            StatableI item = (StatableI) list.get(i);
            State state = item.getState();
            if( State.DELETED == state || State.NEW_DELETED == state ) {
                continue;
            }
            if( item.equals(statable) ) {
                if( item.getStatableObjId().getId() == statable.getStatableObjId().getId() ) {
                    return -1;
                } else {
                    return i;
                }
            }
        }
        return -1; 
    }
    
    /**
     * Replaces in place the row whose StatableObjId equals the given item's id; when no row has
     * that id, the list is left unchanged and no event fires.
     */
    public boolean setItem(StatableI toUpdate) {
        StatableI item = getItem(toUpdate.getStatableObjId());
        if (item!=null) {
            int index = list.indexOf(item);
            list.set(index, toUpdate);
            fireTableRowsUpdated(index, index);
            return true;
        }
        return true;
    }

    /**
     * Each given item's row is found through indexOfActive and overwritten with the item's
     * toDeleted copy. Of two equal rows where one is already deleted, the active one is the row
     * that gets marked.
     */
    public void removeItems(HttpHeaderDefinitionItem[] items) {
        for( int i = 0; i < items.length; i++) {
            HttpHeaderDefinitionItem item = items[i];
            int index = indexOfActive(item);
            item = (HttpHeaderDefinitionItem) item.toDeleted();
            list.set(index, item);
            fireTableRowsUpdated(index, index);
        }
    }

    // Index of the first non-deleted item equal to the given one, else the first equal item.
    private int indexOfActive(StatableI statable) {
        for (int i = 0; i < list.size(); i++) {
            StatableI item = (StatableI) list.get(i);
            if (!item.getState().isDeleted() && item.equals(statable)) {
                return i;
            }
        }
        return list.indexOf(statable);
    }

    private StatableI getItem(StatableObjId id) {
        for (int i = 0; i < list.size(); i++) {
            StatableI item = (StatableI) list.get(i);
            if (item.getStatableObjId().equals(id))
                return item;
        }
        return null;

    }

    /**
     * Enumerates the live list, so changes made during iteration are visible to it.
     */
    public Enumeration items() {
        return Collections.enumeration(list);
    }

    /**
     * Replaces the contents with a copy and refreshes the whole table.
     */
    public void setItems(List<HttpHeaderDefinitionItem> items) {
        list = new ArrayList<>(items);
        fireTableDataChanged();
    }
}
