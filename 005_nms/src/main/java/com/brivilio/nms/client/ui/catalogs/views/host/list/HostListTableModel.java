/*
 * Swing table model for a host list, where column 0 shows the item itself and column 1 its type,
 * both read from one backing list. Removal never drops a row: removeItems swaps each row for its
 * deleted form. addItem and setItem use find to refuse a value equal to another live row, and
 * setItems replaces the whole list at once.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.list;

import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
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

public class HostListTableModel extends AbstractTableModel implements StatablesTableModelI {
    /**
     * Copy of the constructor's array, so adds and sets never write through to the caller's array.
     */
    private List list;
	/**
	 * Column titles are resolved once, when the model is created.
	 */
	private String[] columns = new String[] {
    	Msgi18n.getString("Catalog.Host.List.Table.HOST_ITEM"),
    	Msgi18n.getString("Catalog.Host.List.Table.TYPE")
    };

	public HostListTableModel(HostListItemI[] items) {
		list = new ArrayList(Arrays.asList(items));
	}

    public int getColumnCount() { 
    	return columns.length; 
    }
    public int getRowCount() { 
    	return list.size();
    }
    /**
     * Column 0 returns the whole item, matching the HostListItemI class reported by
     * getColumnClass.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
    	HostListItemI item = (HostListItemI) list.get(rowIndex);
		if (columnIndex == 0) return item;
		else return (Object) item.getItemType();
    }
	@Override
	public String getColumnName(int column) {
		return columns[column];
	}
	@Override
	public Class getColumnClass(int columnIndex) {
		if (columnIndex == 0) return HostListItemI.class;
		return ItemType.class;
	}    
	public StatableI[] getStatables() {
		return getItems();
	}
	public StatableI getStatable(int rowIndex) {
		return (StatableI)list.get(rowIndex);
	}

	public HostListItemI[] getItems() {
		HostListItemI[] items = new HostListItemI[list.size()];
		items = (HostListItemI[]) list.toArray(items);
		return items;
	}
	/**
	 * Each item must already be in the list. The row is found by identity, so an earlier deleted
	 * row that is equal to the item is left alone.
	 */
	public void removeItems(HostListItemI[] items) {
		for (int i=0; i<items.length; i++) {
			HostListItemI item = items[i];
			int index = 0;
			while (list.get(index) != item) index++;
			// The deleted copy takes the old row's place, so the row count stays the same and each
			// row gets its own update event.
			item = (HostListItemI) item.toDeleted();
			list.set(index, item);
			fireTableRowsUpdated(index, index);     
		}
	}

	/**
	 * Finds the row by StatableObjId and returns false when no row has that id or when another
	 * live row already equals the new value; otherwise it replaces the row and fires an update.
	 * For example, with rows A (id 1) and B (id 2), updating id 1 to a value equal to B returns
	 * false and A is kept.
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
        return false;
    }

	private StatableI getItem(StatableObjId id) {
        for (int i=0; i<list.size(); i++) {
            StatableI item = (StatableI) list.get(i);
            if (item.getStatableObjId().equals(id)) {
                return item;
            }
        }
        return null;
    }
    
	/**
	 * Appends only when no other live row is equal, so a duplicate is dropped without notice; the
	 * insert event names the new last row.
	 */
	public void addItem(StatableI statable) {
		if (find(statable) == -1) {
			list.add(statable);
			fireTableRowsInserted(list.size() - 1, list.size() - 1);
		}   
	}
    
	// Index of the first non-deleted item equal to the given one; -1 if there is none
	// or if that item has the same id (i.e. it is the item itself).
	private int find(StatableI statable) {
		for (int i=0; i<list.size(); i++) {  
			StatableI item = (StatableI) list.get(i);
			State state = item.getState();  
			if (State.DELETED == state || State.NEW_DELETED == state) continue;
			// Deleted and new-deleted rows are skipped above, so a removed entry never blocks an
			// equal one from being added again.
			if (item.equals(statable) && item.equals(statable)) {
				if (item.getStatableObjId().getId() == statable.getStatableObjId().getId())
					return -1;
				else return i;
			}
		}
		return -1;
	}

	   /**
	    * Copies the array and fires a full data change, since every row may differ.
	    */
	   public void setItems(HostListItemI[] items) {
		   list = new ArrayList(Arrays.asList(items));
		   fireTableDataChanged();
	   }

	/**
	 * Enumerates the backing list itself, so deleted rows are included.
	 */
	public Enumeration items() {
		return Collections.enumeration(list);
	}
}
