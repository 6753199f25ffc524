/*
 * Wraps a statables table model and shows only the rows whose item is not deleted and, for
 * ServiceContent or ContentValue items, is also marked visible. A list of Row objects maps each
 * view row to its index in the wrapped model, and every read, write, editability query and item
 * lookup goes through that mapping. The mapping is rebuilt from scratch whenever the wrapped model
 * fires any change, and after setAllItemsVisible. Each rebuild fires a full data-changed event to
 * this model's own listeners.
 */
package com.brivilio.nms.client.ui.common;

import com.brivilio.nms.client.data.catalogs.content.service.member.ContentValue;
import com.brivilio.nms.client.data.catalogs.content.service.member.ServiceContent;
import com.brivilio.nms.client.data.common.StatableI;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class StatablesVisibleTableModelFilter extends AbstractTableModel
{
    private StatablesTableModelI model;
    /**
     * Holds Row entries in model order, so view row n maps to the n-th shown item.
     */
    private List viewToModel;
    private MyTableModelListener modelListener;

    public StatablesVisibleTableModelFilter(StatablesTableModelI model)
    {
        setModel(model);
        // Must follow setModel, because refresh reads items from the wrapped model.
        refresh();
    }

    private void refresh()
    {
        viewToModel = new ArrayList();
        Enumeration enumeration = model.items();
        // Counts every item, hidden ones included, so i is always the model row index. Example:
        // items A deleted, B, C a hidden ServiceContent, D gives rows 1 and 3, so view row 1 reads
        // model row 3.
        int i=0;
        while (enumeration.hasMoreElements())
        {
            StatableI statable = (StatableI) enumeration.nextElement();
            Row row = null;
            // Items of any other type count as visible and are filtered only by their deleted
            // state.
            boolean isVisible = true;
            if (statable instanceof ServiceContent)
            {
                ServiceContent content = (ServiceContent) statable;
                isVisible = content.isVisible();
            }
            else if (statable instanceof ContentValue)
            {
                ContentValue content = (ContentValue) statable;
                isVisible = content.isVisible();
            }
            if (!statable.getState().isDeleted() && isVisible)
            {
                row = new Row(i);
                viewToModel.add(row);
            }
            i++;
        }
        // A full data-changed event is used because any number of rows may have appeared or
        // vanished.
        fireTableDataChanged();
    }

    /**
     * Marks every ServiceContent and ContentValue item visible and rebuilds the mapping; deleted
     * items stay hidden.
     */
    public void setAllItemsVisible()
    {
        Enumeration enumeration = model.items();
        while (enumeration.hasMoreElements())
        {
            StatableI statable = (StatableI) enumeration.nextElement();
            if (statable instanceof ServiceContent)
            {
                ServiceContent content = (ServiceContent) statable;
                content.setVisible(true);
                continue;
            }
            else if (statable instanceof ContentValue)
            {
                ContentValue content = (ContentValue) statable;
                content.setVisible(true);
            }
        }
        // Rebuilds the mapping so the changed flags take effect in the view.
        refresh();
    }

    /**
     * A view index outside 0 to getRowCount()-1 makes List.get throw IndexOutOfBoundsException;
     * the same holds for the other row-based methods.
     */
    public int modelIndex(int viewIndex)
    {
        Row row = (Row) viewToModel.get(viewIndex);
        return row.getModelIndex();
    }

    public int getRowCount()
    {
        return viewToModel.size();
    }

    public Object getValueAt(int aRow, int aColumn)
    {
        Row row = (Row) viewToModel.get(aRow);
        return model.getValueAt(row.getModelIndex(), aColumn);
    }

    public TableModel getModel()
    {
        return model;
    }

    /**
     * Detaches the listener from the previous model first, so only the current model triggers
     * refreshes. Does not refresh by itself.
     */
    public void setModel(StatablesTableModelI model)
    {
        if (this.model != null)
            this.model.removeTableModelListener(modelListener);
        this.model = model;

        modelListener = new MyTableModelListener();
        model.addTableModelListener(modelListener);
    }

    public void setValueAt(Object aValue, int aRow, int aColumn)
    {
        Row row = (Row) viewToModel.get(aRow);
        model.setValueAt(aValue, row.getModelIndex(), aColumn);
    }

    public int getColumnCount()
    {
        return model == null ? 0 : model.getColumnCount();
    }

    public String getColumnName(int aColumn)
    {
        return model.getColumnName(aColumn);
    }


    public Class getColumnClass(int aColumn)
    {
        return model.getColumnClass(aColumn);
    }

    public boolean isCellEditable(int row, int column)
    {
        Row aRow = (Row)viewToModel.get(row);
        return model.isCellEditable(aRow.modelIndex, column);
    }

    private class Row
    {
        private int modelIndex;

        public Row(int index)
        {
            modelIndex = index;
        }

        public int getModelIndex()
        {
            return modelIndex;
        }
    }

    /**
     * Rebuilds the mapping for any event, whatever its type or row range.
     */
    private class MyTableModelListener implements TableModelListener
    {
        public void tableChanged(TableModelEvent e)
        {
            refresh();
        }
    }

    /**
     * Returns the underlying item for a view row, for example the selected row of a table that
     * uses this model.
     */
    public StatableI getItem(int iSelectedRow)
    {
        Row row  = (Row)viewToModel.get(iSelectedRow);
        return model.getStatable(row.getModelIndex());
    }
}
