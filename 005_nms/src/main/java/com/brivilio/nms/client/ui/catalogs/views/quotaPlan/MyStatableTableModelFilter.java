/*
 * Presents a filtered view of a StatablesTableModelI whose items are QuotaRuleActionItem objects,
 * hiding every item whose state is deleted. refresh walks the model's items and records, for each
 * visible one, its model row index in viewToModel. Every read, write, editability check and item
 * lookup translates the view row through that list before calling the wrapped model. A listener
 * registered on the wrapped model calls refresh on each change event, so the mapping is rebuilt
 * whenever the model fires.
 */
package com.brivilio.nms.client.ui.catalogs.views.quotaPlan;

import com.brivilio.nms.client.data.catalogs.content.quotaPlan.QuotaRuleActionItem;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.ui.common.StatablesTableModelI;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class MyStatableTableModelFilter extends AbstractTableModel {
    public MyStatableTableModelFilter(StatablesTableModelI model) {
        super();
        // The listener is registered before the first refresh, so any change the model fires after
        // construction rebuilds the mapping.
        setModel(model);
        refresh();
    }

    private void refresh() {
        // Rebuilds the mapping from scratch. Example: items with states live, deleted, live give
        // two rows holding model indexes 0 and 2, so view row 1 reads model row 2.
        viewToModel = new ArrayList();
        int i=0;
        for (Enumeration enumeration = model.items(); enumeration.hasMoreElements();) {
            QuotaRuleActionItem ruleActionItem = (QuotaRuleActionItem) enumeration.nextElement();
            Row row = null;
            if (!ruleActionItem.getState().isDeleted()) {
                row = new Row(i);
                viewToModel.add(row);    
            }
            // Counts every item, deleted ones included, so i stays equal to the item's row index
            // in the wrapped model.
            i++;
        }
        // Tells this table's own listeners that all rows may have changed, since view indexes
        // shift whenever an item is hidden or shown.
        fireTableDataChanged();
    }
    
    /**
     * Recounts the non-deleted items directly from the model rather than reading the size of
     * viewToModel.
     */
    protected int getVisibleItemsNum() {
        int j =0;
        for (Enumeration enumeration = model.items(); enumeration.hasMoreElements();) {
            QuotaRuleActionItem ruleActionItem = (QuotaRuleActionItem) enumeration.nextElement();
            if (ruleActionItem.getState().isDeleted()) continue;
            j++;
        }
        return j;
    }
    
    public int modelIndex(int viewIndex) {
        Row row = (Row) viewToModel.get(viewIndex);
        return row.getModelIndex();
    }
    
    public int getRowCount() {
        return viewToModel.size();
    }

    public Object getValueAt(int aRow, int aColumn) {
        Row row = (Row) viewToModel.get(aRow);
        return model.getValueAt(row.getModelIndex(), aColumn);
    }

    public TableModel getModel() {
        return model;
    }

    /**
     * Does not rebuild viewToModel itself; the constructor calls refresh right after this.
     */
    public void setModel(StatablesTableModelI model) {
        if (this.model != null) {
            this.model.removeTableModelListener(modelListener);
        }
        this.model = model;
        modelListener = new MyTableModelListener();
        model.addTableModelListener(modelListener);
    }

    public void setValueAt(Object aValue, int aRow, int aColumn) {
        Row row = (Row) viewToModel.get(aRow);
        model.setValueAt(aValue, row.getModelIndex(), aColumn);
    }

    public int getColumnCount() {
        return (model == null) ? 0 : model.getColumnCount();
    }

    public String getColumnName(int aColumn) {
        return model.getColumnName(aColumn);
    }

    public Class getColumnClass(int aColumn) {
        return model.getColumnClass(aColumn);
    }

    public boolean isCellEditable(int row, int column) {
        Row aRow = (Row) viewToModel.get(row);
        return model.isCellEditable(aRow.modelIndex,column);
    }
    
    private class MyTableModelListener implements TableModelListener {
        public void tableChanged(TableModelEvent e) {
            refresh();
        }
    }
    private StatablesTableModelI model;
    private List viewToModel;
    private MyTableModelListener modelListener;
    
    private class Row {
        private int modelIndex;
        public Row(int index) {
            modelIndex = index;
        }
        public int getModelIndex() {
            return modelIndex;
        }
    }

    /**
     * Gives callers holding a selected view index the matching statable of the wrapped model, even
     * when deleted rows before it are hidden.
     */
    public StatableI getItem(int iSelectedRow) {
        Row row = (Row) viewToModel.get(iSelectedRow);
        return model.getStatable(row.getModelIndex());
    }
}
