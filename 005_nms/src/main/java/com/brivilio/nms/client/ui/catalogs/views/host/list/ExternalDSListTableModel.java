/*
 * Table model over a mutable list of host list items that also keeps track of each item's edit
 * state. When a stored item is deleted, its row stays in the list in a deleted state; an item that
 * was never stored is removed outright. Duplicate checks ignore rows already marked deleted.
 * setItem finds rows by StatableObjId, whereas addItem and removeItems match by equals among rows
 * that are not deleted.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.list;

import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.StatablesTableModelI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class ExternalDSListTableModel extends AbstractTableModel implements StatablesTableModelI {
	private String columns[] = null;
	private List<HostListItemI> list;

	public ExternalDSListTableModel(HostListItemI[] items, String[] columns) {
		if (items == null) {
			throw new NullPointerException("items");
		}

		if (columns == null) {
			throw new NullPointerException("columns");
		}

		this.columns = columns;
		// The array is copied into a new ArrayList, so the list can grow and later changes to the
		// caller's array do not reach the model.
		list = new ArrayList<HostListItemI>(Arrays.asList(items));
	}

	public int getColumnCount() {
		return columns.length;
	}

	public int getRowCount() {
		return list.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		HostListItemI item = list.get(rowIndex);
		// Column 0 shows the item's string form, and every other column index shows the item
		// type's name.
		if (columnIndex == 0) {
			return item.toString();
		} else {
			return item.getItemType().getName();
		}
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	/**
	 * Returns a new array built from the current rows, not the list itself.
	 */
	public StatableI[] getStatables() {
		return getItems();
	}

	public StatableI getStatable(int rowIndex) {
		return list.get(rowIndex);
	}

	public HostListItemI[] getItems() {
		HostListItemI[] items = new HostListItemI[list.size()];
		items = list.toArray(items);
		return items;
	}

	public void addItem(StatableI statable) {
		// Example: with rows [A, B marked DELETED], adding an item equal to B finds no live match.
		// It is appended at index 2, and row 2 alone is reported as inserted.
		if (find(statable) == -1) {
			list.add((HostListItemI) statable);
			fireTableRowsInserted(list.size() - 1, list.size() - 1);
		}
	}

	/**
	 * Returns the index of the first row equal to the given item, skipping rows in state DELETED
	 * or NEW_DELETED; returns -1 when there is none.
	 */
	private int find(StatableI statable) {
		for (int i = 0; i < list.size(); i++) {
			StatableI item = list.get(i);
			State state = item.getState();
			if (State.DELETED != state && State.NEW_DELETED != state &&
					item.equals(statable)) {
				return i;
			}
		}
		return -1;
	}

	public boolean setItem(StatableI toUpdate) {
		boolean result = false;
		// Matches on StatableObjId, so an item whose other fields changed still replaces its row.
		// Returns false and changes nothing when no row has that id.
		StatableI item = getItem(toUpdate.getStatableObjId());
		if (item != null) {
			result = true;
			int index = list.indexOf(item);
			list.set(index, (HostListItemI) toUpdate);
			fireTableRowsUpdated(index, index);
		}
		return result;
	}

	public void removeItems(HostListItemI[] items) {
		// Walks the array from its end. An item in state NEW or NEW_DIRTY is removed from the
		// list; any other item is replaced by its toDeleted() form, so its row stays and records
		// the deletion.
		for (int i = items.length - 1; i >= 0; --i) {
			HostListItemI item = items[i];
			int index = find(item);
			if (!item.getState().equals(State.NEW) && !item.getState().equals(State.NEW_DIRTY)) {
				item = (HostListItemI) item.toDeleted();
				list.set(index, item);
				fireTableRowsUpdated(index, index);
			} else {
				list.remove(index);
				fireTableRowsDeleted(index, index);
			}
		}
	}

	private StatableI getItem(StatableObjId id) {
		StatableI result = null;
		for (int i = 0; i < list.size(); i++) {
			StatableI item = list.get(i);
			if (item.getStatableObjId().equals(id)) {
				result = item;
				break;
			}
		}
		return result;
	}

	public void setItems(HostListItemI[] items) {
		// Unlike the constructor, there is no null check here; a null array makes Arrays.asList
		// throw NullPointerException.
		list = new ArrayList<HostListItemI>(Arrays.asList(items));
		fireTableDataChanged();
	}

	public Enumeration items() {
		// The enumeration walks the live list, not a copy.
		return Collections.enumeration(list);
	}
}
