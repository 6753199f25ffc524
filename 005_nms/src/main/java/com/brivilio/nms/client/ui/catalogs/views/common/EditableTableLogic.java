package com.brivilio.nms.client.ui.catalogs.views.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * This class is intended for easily managing tables that can use the common logic of 'Edit', 'Remove' buttons. If buttons' states only needs to change according to the number of rows in the table, this
 * class is fit to use. It takes the buttons and the table for operation.
 * <p>
 * To use:
 * <p>
 * This class does most of the operations automatically after construction of the instance.
 * <p>
 * Nothing need to be done in order to update the buttons' state according to table's values changes. If ability to setEnabled() on the table is being used (see JTable.setEnabled()), it will work along with
 * this logic and take its disabling to account.
 */
public class EditableTableLogic {

    private JButton removeButton;
    protected JButton editButton;

    protected TableModel tableModel;
    protected JTable table;

    /**
     * Kept so the same listener instance can be detached from the old model when the table's model
     * is replaced.
     */
    private MyTableModelListener tableModelListener;
    /**
     * Remove stays disabled while the row count is at or below this floor, so the table cannot be
     * emptied below it by the button.
     */
    private int minRowCount;

    public EditableTableLogic(JTable table, JButton buttonEdit, JButton buttonRemove, int minRowCount) {
        this.minRowCount = minRowCount;

        removeButton = buttonRemove;
        editButton = buttonEdit;

        this.table = table;
        // Cached model; must be swapped in tableModelReplaced() or listeners would stay on a model
        // the table no longer shows.
        tableModel = this.table.getModel();

        // updateView tables buttons
        updateView();

        this.table.getSelectionModel().addListSelectionListener(new MyListSelectionListener());
        tableModelListener = new MyTableModelListener();
        tableModel.addTableModelListener(tableModelListener);
        // Only the "model" property is watched; other property changes do not reach
        // tableModelReplaced().
        this.table.addPropertyChangeListener("model", new MyPropertyChangeListener());
    }

    public EditableTableLogic(JTable table, JButton buttonEdit, JButton buttonRemove) {
        this(table, buttonEdit, buttonRemove, 0);
    }

    /**
     * Recomputes both button states from row count, selection and the table's enabled flag; later
     * steps override earlier ones.
     */
    protected void updateView() {
        int iRowCount = tableModel.getRowCount();

        removeButton.setEnabled(iRowCount > minRowCount);

        editButton.setEnabled(iRowCount > 0);

        // Get the selected row from the table
        int iRow = -1;
        iRow = table.getSelectedRow();

        // Below or at the floor the earlier false stands even with a selection.
        if (iRowCount > minRowCount) {
            removeButton.setEnabled(iRow > -1);
        }
        editButton.setEnabled(iRow > -1 && table.getSelectedRowCount() == 1);//Edit is enabled only for a single selected row

        // A disabled table disables both buttons
        if (table.isEnabled() == false) {
            editButton.setEnabled(false);
            removeButton.setEnabled(false);
        }
    }

    private void tableModelReplaced() {
        // Detach first so the old model no longer drives updateView() after replacement.
        tableModel.removeTableModelListener(tableModelListener);

        tableModel = table.getModel();
        tableModel.addTableModelListener(tableModelListener);

        updateView();
    }

    private class MyTableModelListener implements TableModelListener {
        public void tableChanged(TableModelEvent e) {
            updateView();
            // Buttons are refreshed before the selection moves; the selection change then triggers
            // updateView() again through the selection listener.
            if (e.getType() == TableModelEvent.INSERT) {
                int iRowFirst = e.getFirstRow();
                int iRowLast = e.getLastRow();
                // Selects one row before the inserted range; with addItem firing (size, size),
                // this lands on the row just appended.
                table.getSelectionModel().setSelectionInterval(iRowFirst - 1, iRowLast - 1);
            } else if (e.getType() == TableModelEvent.UPDATE) {
                // A whole-row update such as fireTableDataChanged is ignored here so it does not
                // reset the selection.
                if (e.getColumn() == TableModelEvent.ALL_COLUMNS) {//continue only for a single column update
                    return;
                }
                int iRowFirst = e.getFirstRow();
                int iRowLast = e.getLastRow();
                table.getSelectionModel().setSelectionInterval(iRowFirst, iRowLast);
            } else if (e.getType() == TableModelEvent.DELETE) {
                int iRowFirst = e.getFirstRow();
                int iRowCount = tableModel.getRowCount();
                // After a delete the row above the first removed one is selected; with first row 0
                // the interval is (-1, -1).
                if (iRowFirst <= iRowCount) {
                    table.getSelectionModel().setSelectionInterval(iRowFirst - 1, iRowFirst - 1);
                }
            }
        }
    }

    private class MyListSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            updateView();
        }
    }

    private class MyPropertyChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            tableModelReplaced();
        }
    }
}
