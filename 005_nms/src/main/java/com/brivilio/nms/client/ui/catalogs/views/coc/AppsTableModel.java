/*
 * Single-column table model over a private copy of a list of application-group items, each of
 * which carries a State. New or edited items are added or replaced in place, and removal either
 * drops an item or swaps it for its deleted form, depending on whether it is still new. canMoreAdd
 * caps the live items at 256, and find skips deleted items when it checks for duplicates.
 */
package com.brivilio.nms.client.ui.catalogs.views.coc;

import com.brivilio.nms.client.data.catalogs.content.coc.AppGroupItem;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.StatableObjId;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.ui.common.StatablesTableModelI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.table.AbstractTableModel;

public final class AppsTableModel extends AbstractTableModel implements StatablesTableModelI
{
	private String[] columns;
	/**
	 * The cap counts only items whose state is not deleted, so deleted entries kept in the list do
	 * not use up room.
	 */
	private final int MAX_NUM_APP_RULES = 256;

	private ArrayList<AppGroupItem> list;

	public AppsTableModel(ArrayList<AppGroupItem> items)
	{
		columns = new String[1];
		columns[0] = Msgi18n.getString("Catalog.Service.Group.SERVICE_ENTRY_NAME");
		if (items == null)
		{
			throw new NullPointerException("items");
		}
		// The list is copied, so later changes to the caller's list do not reach the model.
		// getItemsList, though, returns this internal list itself.
		list = new ArrayList<AppGroupItem>(items);
	}

	public int getColumnCount()
	{
		return columns.length;
	}

	public int getRowCount()
	{
		return list.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Every column returns the whole item, and the cell renderer works out the text to show.
		return list.get(rowIndex);
	}

	public String getColumnName(int column)
	{
		return columns[column];
	}

	public StatableI[] getStatables()
	{
		// The cast works because getItems returns an AppGroupItem array, and Java array types are
		// covariant.
		return (StatableI[])getItems();
	}

	public StatableI getStatable(int rowIndex)
	{
		return list.get(rowIndex);
	}

	public AppGroupItem[] getItems()
	{
		AppGroupItem[] ss = new AppGroupItem[list.size()];
		ss = list.toArray(ss);
		return ss;
	}

	public ArrayList<AppGroupItem> getItemsList()
	{
		return list;
	}

	public void addItem(StatableI stat)
	{
		// An item is added only below the cap and only if no item that is not deleted equals it,
		// so a deleted duplicate does not block adding it again. No table event is fired here.
		if (canMoreAdd() && -1 == find(stat))
		{
			list.add((AppGroupItem) stat);
		}
	}

	public boolean canMoreAdd()
	{
		int counter = 0;
		for(AppGroupItem i : list)
		{
			if(!i.getState().isDeleted())
				counter++;
		}
		// For example, 256 non-deleted items give false, and further addItem calls are ignored.
		return counter < MAX_NUM_APP_RULES;
	}

	private int find(StatableI stat)
	{
		for (int i = 0; i < list.size(); i++)
		{
			StatableI item = list.get(i);
			State state = item.getState();
			if(State.DELETED != state && State.NEW_DELETED != state)
			{
				if(item.equals(stat))
				{
					return i;
				}
			}
		}
		return -1;
	}

	public boolean setItem(StatableI si)
	{
		// The item is matched by its StatableObjId, not by equals, and the replacement stays at
		// the same row.
		StatableI rule = getItem(si.getStatableObjId());
		if (rule != null)
		{
			int i = list.indexOf(rule);
			list.set(i, (AppGroupItem)si);
			fireTableRowsUpdated(i, i);
			return true;
		}
		return false;
	}

	public void removeItems(AppGroupItem[] items)
	{
		// NEW and NEW_DIRTY items are dropped outright, since they exist only locally. Every other
		// item stays in the list as its toDeleted() form, so the deletion can still be seen.
		for (int i = items.length - 1; i >= 0; i--)
		{
			AppGroupItem item = items[i];
			int index = list.indexOf(item);
			if(item.getState().equals(State.NEW) || item.getState().equals(State.NEW_DIRTY))
			{
				list.remove(index);
			}
			else
			{
				item = (AppGroupItem)item.toDeleted();
				list.set(index, item);
			}
		}
		// A single data-changed event covers all removals and replacements.
		fireTableDataChanged();
	}

	private StatableI getItem(StatableObjId id)
	{
		for (int i = 0; i < list.size(); i++)
		{
			StatableI item = list.get(i);
			if (item.getStatableObjId().equals(id)) return item;
		}
		return null;
	}

	public void setItems(ArrayList<AppGroupItem> li)
	{
		list = new ArrayList<AppGroupItem>(li);
		fireTableDataChanged();
	}

	public Enumeration items()
	{
		return Collections.enumeration(list);
	}
}
