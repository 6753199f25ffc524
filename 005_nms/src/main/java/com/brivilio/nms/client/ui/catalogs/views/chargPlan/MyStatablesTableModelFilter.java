/*
 * Shows a StatablesTableModelI in a JTable without its deleted items and its session item, by
 * keeping a list of Row objects that map each visible row to its model position. Every change
 * event from the underlying model rebuilds the whole list and then fires tableDataChanged. Reads,
 * writes, editability and getItem all translate the row index first, while column calls pass
 * straight through. Example: model items [A, deleted B, session S, C] give two visible rows, 0
 * mapping to 0 and 1 mapping to 3.
 */
package com.brivilio.nms.client.ui.catalogs.views.chargPlan;

import com.brivilio.nms.client.data.catalogs.content.chargPlan.ChargPlanAppGroupItem;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.ui.common.StatablesTableModelI;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Table model that hides deleted items and the session item of the underlying model.
 */
public class MyStatablesTableModelFilter extends AbstractTableModel {

    private StatablesTableModelI model;
    // This maps an index in the view to an index in the model.
    private List viewToModel;
    private MyTableModelListener modelListener;

    public MyStatablesTableModelFilter(StatablesTableModelI model) {
        setModel(model);
        refresh();
    }

    private void refresh() {

        viewToModel = new ArrayList();
        Row row;
        Enumeration enumeration = model.items();
        int i = 0;
        while (enumeration.hasMoreElements()) {
            // The cast requires every item in the model to be a ChargPlanAppGroupItem.
            ChargPlanAppGroupItem appGroupItem = (ChargPlanAppGroupItem) enumeration.nextElement();
            row = null;

            if (!appGroupItem.getState().isDeleted() && !appGroupItem.isSessionAppGroupItem()) {
                row = new Row(i);
                viewToModel.add(row);
            }
            // The index advances for every item, hidden ones included, so each Row stores the
            // item's true model position.
            i++;
        }

        fireTableDataChanged();
    }

    /**
     * Translates a row index in the filtered view to its corresponding index in
     * the model.
     */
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

    public void setModel(StatablesTableModelI model) {
        // Detaches the listener from the old model before the swap, so that model's events no
        // longer trigger refresh.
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
        // Reports zero columns while no model is set.
        return model == null ? 0 : model.getColumnCount();
    }

    public String getColumnName(int aColumn) {
        return model.getColumnName(aColumn);
    }

    public Class getColumnClass(int aColumn) {
        return model.getColumnClass(aColumn);
    }

    public boolean isCellEditable(int row, int column) {
        Row aRow = (Row) viewToModel.get(row);
        return model.isCellEditable(aRow.modelIndex, column);
    }

    private class MyTableModelListener implements TableModelListener {

        public void tableChanged(TableModelEvent e) {
            // Any change, however small, rebuilds the whole row mapping.
            refresh();
        }
    }

    public StatableI getItem(int iSelectedRow) {
        Row row = (Row) viewToModel.get(iSelectedRow);
        return model.getStatable(row.getModelIndex());
    }

    private class Row {

        private int modelIndex;

        public Row(int index) {
            modelIndex = index;
        }

        public int getModelIndex() {
            return modelIndex;
        }
    }
}
