package com.brivilio.nms.client.ui.catalogs.views.service_plan;

import com.brivilio.nms.client.data.catalogs.content.service_plan.common.PlanConditions;
import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.ui.common.StatablesTableModelI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over the conditions of a service plan: one row per condition, and every cell holds
 * the row's PlanConditions; the renderer picks what each column shows.
 */
class ConditionsTableModel extends AbstractTableModel implements StatablesTableModelI {

    private final String[] columns;
    private List<PlanConditions> list = new ArrayList<PlanConditions>();

    public ConditionsTableModel(String[] columns) {
        this.columns = columns;
    }

    public int getColumnCount() {
        return columns.length;
    }

    public int getRowCount() {
        return list.size();
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public Class getColumnClass(int column) {
        return PlanConditions.class;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // The column index is ignored: every cell of a row returns the same condition.
        return list.get(rowIndex);
    }

    public void setItems(List<PlanConditions> conditions) {
        // The given list is copied, so later adds and removes here leave the caller's list
        // unchanged.
        list = new ArrayList<PlanConditions>(conditions);
        fireTableDataChanged();
    }

    public Enumeration items() {
        return Collections.enumeration(list);
    }

    public StatableI getStatable(int index) {
        return list.get(index);
    }

    /**
     * Replaces the condition with the same id as the given one.
     */
    public boolean setItem(StatableI statable) {
        for (int i = 0; i < list.size(); i++) {
            // A row matches by identity or by equal id; the first match is replaced. The argument
            // must be a PlanConditions.
            if (list.get(i) == statable || list.get(i).getStatableObjId().getId() == statable.getStatableObjId().getId()) {
                list.set(i, (PlanConditions) statable);
                fireTableRowsUpdated(i, i);
                return true;
            }
        }
        return false;
    }

    public void addItem(StatableI statable) {
        list.add((PlanConditions) statable);
        // New conditions are appended, so the inserted row is always the last one.
        fireTableRowsInserted(list.size() - 1, list.size() - 1);
    }

    /**
     * Conditions never saved are dropped; saved ones stay as deleted rows so the removal is sent.
     */
    public void removeItem(PlanConditions cond) {
        if (cond.getState().isNew()) {
            list.remove(cond);
        } else {
            cond.toDeleted();
        }
        // A full data change is fired because the row either disappears or stays with a changed
        // state.
        fireTableDataChanged();
    }
}
