/*
 * Keeps the services of a charging application as a list of GroupItem and serves them to a JTable
 * and through StatablesTableModelI. Edits replace list elements with the objects returned by
 * setTethering, toDeleted or setItem. Each change fires the matching table event so the view
 * repaints. The default-entry flag only gates isCellEditable.
 */
package com.brivilio.nms.client.ui.catalogs.views.chargApp.serviceInApp;

import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Tethering;
import com.brivilio.nms.client.ui.common.StatablesTableModelI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over the services of a charging application: every cell holds the service's group
 * item, and the tethering column (1) can be edited unless the application is the default entry.
 * Removed saved items stay in the list in a deleted state, so the removal can be reported.
 */
public class AppInPlanGroupTableModel extends AbstractTableModel implements StatablesTableModelI
{
    private static final int TETHERING_COLUMN = 1;

    private final String[] columns;
    private List<GroupItem> list;
    private boolean isDefaultEntry = false;

    public AppInPlanGroupTableModel(GroupItem[] items, String[] columns)
    {
        this.columns = columns;
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to let
        // removeItems and addItem change it.
        this.list = new ArrayList<GroupItem>(Arrays.asList(items));
    }

    public int getColumnCount()
    {
        return columns.length;
    }

    public int getRowCount()
    {
        return list.size();
    }

    public String getColumnName(int column)
    {
        return columns[column];
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // The column is ignored: each cell gets the whole item, and the renderers and editor pick
        // the part they show.
        return list.get(rowIndex);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return columnIndex == TETHERING_COLUMN && !isDefaultEntry;
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        if (columnIndex == TETHERING_COLUMN && value instanceof Tethering)
        {
            GroupItem item = list.get(rowIndex);
            // The comparison is by identity, so choosing the tethering already set fires no event.
            if (item.getTethering() != value)
            {
                // The row takes the object setTethering returns, so the code does not rely on the
                // item changing in place.
                list.set(rowIndex, (GroupItem) item.setTethering((Tethering) value));
                fireTableRowsUpdated(rowIndex, rowIndex);
            }
        }
    }

    /**
     * The default entry's services are shown read-only.
     */
    public void setDefaultEntry(boolean isDefaultEntry)
    {
        // No table event is fired; the flag takes effect on the next isCellEditable call.
        this.isDefaultEntry = isDefaultEntry;
    }

    public GroupItem[] getItems()
    {
        return list.toArray(new GroupItem[list.size()]);
    }

    public void setItems(GroupItem[] items)
    {
        list = new ArrayList<GroupItem>(Arrays.asList(items));
        fireTableDataChanged();
    }

    public void setItems(List<GroupItem> items)
    {
        list = new ArrayList<GroupItem>(items);
        fireTableDataChanged();
    }

    /**
     * The item referring to the given service entry, or null.
     */
    public GroupItem getItemWithSameRefEntryId(EntryId entryId)
    {
        for (GroupItem item : list)
        {
            // The first match wins, and an item already marked deleted can match.
            if (item.getRefEntryId().equals(entryId)) return item;
        }
        return null;
    }

    /**
     * Items never saved are dropped; saved ones are replaced by their deleted copy.
     */
    public void removeItems(GroupItem[] items)
    {
        for (GroupItem item : items)
        {
            int index = list.indexOf(item);
            if (index < 0) continue;
            // For example, removing [A new, B saved] from [A, B, C] leaves [B deleted, C]. Items
            // not in the list are skipped, and one data-changed event covers the whole batch.
            if (item.getState().isNew()) list.remove(index);
            else list.set(index, (GroupItem) item.toDeleted());
        }
        fireTableDataChanged();
    }

    public Enumeration items()
    {
        return Collections.enumeration(list);
    }

    public StatableI getStatable(int index)
    {
        return list.get(index);
    }

    public boolean setItem(StatableI statable)
    {
        for (int i = 0; i < list.size(); i++)
        {
            // Rows match by statable object id, not by equals. False means no row has that id and
            // nothing changed.
            if (list.get(i).getStatableObjId().equals(statable.getStatableObjId()))
            {
                list.set(i, (GroupItem) statable);
                fireTableRowsUpdated(i, i);
                return true;
            }
        }
        return false;
    }

    public void addItem(StatableI statable)
    {
        list.add((GroupItem) statable);
        // The new row is the last one, so a list grown to 3 items reports an insertion at row 2.
        fireTableRowsInserted(list.size() - 1, list.size() - 1);
    }
}
