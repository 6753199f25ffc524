/*
 * Swing table model for the members of a host group, one row per GroupItem with its edit state.
 * Rows keep items marked deleted, so the group data can still report deletions of saved items.
 * Additions skip items equal to a live member. Removals drop items that were never saved and
 * replace saved ones with their deleted form.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.group;

import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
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

public final class GroupTableModel extends AbstractTableModel implements StatablesTableModelI
{
	
	
	/**
	 * Default headers only; the constructor always replaces them with the array it is given.
	 */
	private String[] columns = { Msgi18n.getString("Catalog.Host.Group.HOST_ENTRY_NAME"), Msgi18n.getString("Catalog.Host.Group.SCOPE") };
	private List list;
	
    public GroupTableModel(GroupItem[] items, String[] columns)    {
        super();
		if (null == items) {
			throw new NullPointerException("items");
		}
		if (null == columns) {
			throw new NullPointerException("columns");
		}
		this.columns = columns;
        // Wrapped in an ArrayList because the list from Arrays.asList is fixed-size, and addItem
        // and removeItems change the list's length.
        this.list = new ArrayList(Arrays.asList(items));
    }
    
    
	public int getColumnCount()	{
		return columns.length;
	}

	public int getRowCount() {
		return list.size();
	}

	/**
	 * Every column returns the whole row item; turning it into a name or scope is left to the
	 * table's renderer.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)	{
		return list.get(rowIndex); // raw object
	}
    
	public String getColumnName(int column) {
		return columns[column];
	}
    
    
	public StatableI[] getStatables() {
		return getItems();
	}
	public StatableI getStatable(int rowIndex) {
		return (StatableI) list.get(rowIndex);
	}

	public GroupItem[] getItems() {
		GroupItem[] items = new GroupItem[list.size()];
    	// The presized array is filled in list order and includes items whose state is DELETED or
    	// NEW_DELETED.
    	items = (GroupItem[]) list.toArray(items);
		return items;
    }
    
	/**
	 * No table event is fired here, so a caller adding items must fire one afterwards, as
	 * HostGroupView.addRqst does with fireTableDataChanged.
	 */
	public void addItem(StatableI statable) {
		if (find(statable) == -1) {
			list.add(statable);
		}
	}

	//index of a non-deleted item equal to the given one, or -1
	private int find(StatableI statable) {
		for (int i = 0; i < list.size(); i++) {
			StatableI item = (StatableI) list.get(i);
			State state = item.getState();
			if (State.DELETED != state && State.NEW_DELETED != state)
			{
				if (item.equals(statable)) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Matches by StatableObjId through getItem, which also checks deleted items, then puts
	 * toUpdate at the old item's index and repaints only that row; returns false when no item has
	 * that id.
	 */
	public boolean setItem(StatableI toUpdate) {
		StatableI item = getItem(toUpdate.getStatableObjId()); //original item
		if (item != null) {
			int index = list.indexOf(item);
			list.set(index,toUpdate); //substitute
			fireTableRowsUpdated(index, index); 
			return true;
		}
		return false;
	}
    
	/**
	 * Items in state NEW or NEW_DIRTY leave the list outright; any other item stays in place as
	 * its toDeleted form. For example, removing one NEW item and one saved item from three rows
	 * leaves two rows, one of them marked deleted. One data-changed event follows the whole batch.
	 */
	public void removeItems(GroupItem[] items) {
		for (int i = items.length - 1; i >= 0; i--) {
			GroupItem item = items[i]; 
			int index = list.indexOf(item);
			if (item.getState().equals(State.NEW) || item.getState().equals(State.NEW_DIRTY)) {
				list.remove(index);
			}
			else {
				item = (GroupItem) item.toDeleted(); 
				list.set(index, item);
			} 
		}
		fireTableDataChanged();
	}
    

	private StatableI getItem(StatableObjId id) {
		for (int i = 0; i < list.size(); i++) {
			StatableI item = (StatableI) list.get(i);
			if (item.getStatableObjId().equals(id))
				return item;
		}
		return null;
	}
    
	public void setItems(GroupItem[] items) {
		list = new ArrayList(Arrays.asList(items));
		fireTableDataChanged();
	}
	
	public Enumeration items() {
		return Collections.enumeration(list);
	}
}
