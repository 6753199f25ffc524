/*
 * A one-column Swing table model over a private copy of the given AutoSystemDefiner list, together
 * with the type used for new items. addItem appends only items not already present by equals and
 * fires an insert event. removeItems deletes rows one at a time and fires a delete event for each.
 * Each cell returns the whole item, while the column class is reported as Integer.
 */
package com.brivilio.nms.client.ui.mon.props.elements.autosystem;

import com.brivilio.nms.monitor.common.AutoSystemDefiner;
import com.brivilio.nms.monitor.common.FilterType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.table.AbstractTableModel;

public class MonAutoSystemListTableModel extends AbstractTableModel
{
    private ArrayList<AutoSystemDefiner> list;
    private String[] columns = {"Autonomous System Number (ASN)"};
    private FilterType autoSystemType;

    public MonAutoSystemListTableModel(ArrayList items, FilterType autoSystemType)
    {
        // The list is copied, so adds and removes here do not change the caller's list.
        list = new ArrayList<AutoSystemDefiner>(items);
        this.autoSystemType = autoSystemType;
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
        AutoSystemDefiner item = list.get(rowIndex);

        return item;
    }

    public String getColumnName(int column)
    {
        return columns[column];
    }

    public Class getColumnClass(int columnIndex)
    {
        // Reporting Integer here makes the sorter comparator and cell renderer registered for
        // Integer.class apply to these cells, even though the cells hold AutoSystemDefiner
        // objects.
        return Integer.class;
    }

    /**
     * This returns the live list, not a copy, so callers see later adds and removes.
     */
    public ArrayList<AutoSystemDefiner> getItems()
    {
        return list;
    }

    /**
     * The index is looked up again for each item after the previous removals. The row event
     * therefore always uses the item's current position.
     */
    public void removeItems(AutoSystemDefiner[] items)
    {
        for (int i = 0; i < items.length; i++)
        {
            AutoSystemDefiner item = items[i];
            int index = list.indexOf(item);
            list.remove(index);
            fireTableRowsDeleted(index, index);
        }
    }

    /**
     * A duplicate by equals is skipped without firing any event.
     */
    public void addItem(AutoSystemDefiner item)
    {
        if (find(item) == -1)
        {
            list.add(item);
            fireTableRowsInserted(list.size() - 1, list.size() - 1);
        }
    }

    protected int find(AutoSystemDefiner item)
    {
        return list.indexOf(item);
    }

    public Enumeration items()
    {
        return Collections.enumeration(list);
    }

    protected FilterType getAutoSystemTypeType()
    {
        return autoSystemType;
    }
}
