/*
 * Holds a working copy of session map entries for a Swing table and records edits as state changes
 * instead of dropping rows. Removal swaps each item for its deleted form in place, and edits
 * replace the entry that has the same statable object id. Every cell of a row returns the whole
 * RoutingMapItem. Adds and edits pass through find, which ignores deleted entries and rejects a
 * second live entry with the same id: addItem throws on a clash, while setItem returns false. Each
 * change fires the matching table event so that wrapping models and views refresh.
 */
package com.brivilio.nms.client.ui.catalogs.views.networkDomain.sessionMaps;

import com.brivilio.nms.client.data.catalogs.content.networkDomain.RoutingMapItem;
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

/*
 * Provide data model for NDE Routing Map and Session Map entries
 */

public class NdSessionMapsTableModel extends AbstractTableModel implements StatablesTableModelI {

	/**
	 * Backing rows. setRoutingMaps replaces this list wholesale, and getItems hands it out live,
	 * so callers see and can change the same list.
	 */
	private ArrayList<RoutingMapItem> list;
	private String[] columns = {
			Msgi18n.getString("NetworkDomain.SESSION_MAPS.MAP_NAME"),
			Msgi18n.getString("NetworkDomain.SESSION_MAPS.MAP_IDENTIFIER"),
			Msgi18n.getString("NetworkDomain.SESSION_MAPS.SMP_GROUP"),
			Msgi18n.getString("NetworkDomain.SESSION_MAPS.SERVICE_GATEWAYS")};

	public NdSessionMapsTableModel(ArrayList<RoutingMapItem> srgs) {
		super();
		// Copies the given list so that later changes to the caller's list do not reach the table.
		list = new ArrayList <RoutingMapItem>(srgs);

	}

	public int getColumnCount() {
		return columns.length;
	}

	public int getRowCount() {
		return list.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// The column index is ignored, so every column of a row gets the same item.
		RoutingMapItem rtr = list.get(rowIndex);
		return rtr;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public Class getColumnClass(int columnIndex) {
		// Column 0 reports RoutingMapItem, the class that the panel's sorter maps to its
		// comparable comparator; the other columns report String.
		if (columnIndex == 0)
			return RoutingMapItem.class;
		else
			return String.class;
	}

	/**
	 * get Statable instance in a given row
	 */
	public StatableI getStatable(int rowIndex) {
		return (StatableI)list.get(rowIndex);
	}


	public ArrayList<RoutingMapItem> getItems() {
		return list;
	}


	public List<RoutingMapItem> getNotDeletedItems() {
		List<RoutingMapItem> res = new ArrayList<RoutingMapItem>();
		for (RoutingMapItem item : list) {
			RoutingMapItem i = item;
			// Items marked deleted stay in the list, so they are filtered out here.
			if (!i.getState().isDeleted())
				res.add( i );
		}
		return res;
	}


	public void removeItems(RoutingMapItem[] items ) {
		for (int i=0; i<items.length; i++) {
			RoutingMapItem item = items[i];
			int index = list.indexOf(item);

			// The item is swapped for its deleted form at the same index instead of being removed,
			// so the row count and row indexes stay the same.
			item = (RoutingMapItem) item.toDeleted();
			list.set(index, item);
			fireTableRowsUpdated(index, index);
		}
	}


	/**
	 * set item to table at any column without sorting.
	 */
	public boolean setItem(StatableI toUpdate) {
		StatableI item = getItem(toUpdate.getStatableObjId());
		if (item != null) {
			// A different live entry with the same id blocks the update. The entry matching itself
			// comes back from find as -1 and is allowed.
			int res = find(toUpdate);
			if (res != -1)
				return false;
			int index = list.indexOf(item);
			list.set(index, (RoutingMapItem) toUpdate);
			fireTableRowsUpdated(index, index);
			return true;
		}
		return false;
	}

	/**
	 * get item by statable's objId. Return null if item is not found
	 */
	private StatableI getItem(StatableObjId id) {
		for (int i=0;i<list.size(); i++) {
			StatableI item = list.get(i);
			if (item.getStatableObjId().equals(id))
				return item;
		}
		return null;
	}

	public void addItem(StatableI statable) {
		int res = find(statable);
		if (res == -1) {
			list.add((RoutingMapItem) statable);
			// The new item goes at the end, so the inserted row index is size - 1 after the add;
			// for a list that was empty, that is row 0.
			fireTableRowsInserted(list.size() - 1, list.size() - 1);

		} else {
			StatableI item = list.get(res);
			String mapName = ((RoutingMapItem) item).getName();
			throw new RuntimeException(mapName + " already exists.");
		}
	}

	/**
	 * find index of a not deleted item that has the same id as a given one but is another object.
	 * Return -1 if there is none or the match is the given item itself.
	 */
	private int find(StatableI statable) {
		int i=0;
		for (i=0; i<list.size(); i++) {
			StatableI item = list.get(i);
			State state = item.getState();
			// Entries in either deleted state cannot clash, so the id of a removed map may be used
			// again.
			if (State.DELETED == state || State.NEW_DELETED == state) {
				continue;
			}
			RoutingMapItem netItem = (RoutingMapItem) item;
			RoutingMapItem myNet = ((RoutingMapItem) statable);

			if (netItem.getId() == myNet.getId()) {
				// The same id and the same statable object id mean that the entry being checked
				// has found itself.
				if (item.getStatableObjId().getId() == statable.getStatableObjId().getId()) {
					//the match is the given item itself
					return -1;
				} else
					return i;
			}

		}
		return -1;
	}


	public void setRoutingMaps(List<RoutingMapItem> entries) {
		list = new ArrayList <RoutingMapItem> (entries);
		fireTableDataChanged();
	}


	@SuppressWarnings("unchecked")
	public Enumeration items() {
		return Collections.enumeration(this.list);
	}

}
