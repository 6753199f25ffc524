/*
 * Shows the selected hour ranges in a one-column table and lets the user remove them, while new
 * ranges arrive through addRange from the enclosing panel. The data lives in a
 * CsHourRangeTableModel wrapped by a TableSorter. The JTable therefore sees rows ordered by start
 * hour, while deletions must use the underlying model indexes. addRange validates against the
 * model before adding, and the remove listener maps the selected view row back to the model; both
 * paths end by refreshing the remove button and focusing the table. getAllRanges reads back
 * through the sorter, so it returns ranges in displayed order.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.panel.system.general.time;

import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumnModel;

public class CsHourRangeTablePanel extends GridbagPanel {
    String removeStr = Msgi18n.getString("ClearSee.REMOVE");
    private JButton removeButton = new JButton(removeStr);

    JTable myTable;
    /**
     * This is the unsorted model that owns the range list; the table itself holds the sorter that
     * wraps it, so myTable.getModel() returns the TableSorter.
     */
    private CsHourRangeTableModel model;
    private ActionListener myAL;


    /**
     * Ctor
     */
    public CsHourRangeTablePanel(ArrayList<CsHourStartEndDef> hours) {
        // buildPanel must run first because it creates the model and table that setListeners and
        // setAllRanges rely on.
        buildPanel(hours);
        setListeners();
        //set the initial hours, can be empty
        setAllRanges(hours);
    }

    /**
     * Builds the main panel
     */
    private void buildPanel(ArrayList<CsHourStartEndDef> hours) {

        // build table
        myTable = new JTable();
        model = new CsHourRangeTableModel();
        // The sorter wraps the model and listens on the header. The comparator registered for
        // CsHourStartEndDef makes column 0 sort through compareTo, which compares start hours
        // only.
        TableSorter sorter = new TableSorter(model, myTable.getTableHeader());
        sorter.setColumnComparator(CsHourStartEndDef.class, TableSorter.COMPARABLE_COMAPRATOR);
        myTable.setModel(sorter);

        // set the default sorting to be the #0 column ascending
        ((TableSorter) myTable.getModel()).setSortingStatus(0, 1);

        // set the hour range cell renderer for column 0
        TableColumnModel columnModel = myTable.getColumnModel();
        int columnNum = columnModel.getColumnCount();
        // The column model is built from the sorter's column count, which is 1 here, so the hour
        // range renderer goes on that single column.
        if (columnNum == 1) {
            columnModel.getColumn(0).setCellRenderer(new CsHourRangeCellRenderer());
        }


        // table view settings
        AppLookAndFeel.tableGuiSet(myTable);
        myTable.setRowHeight(22);
        myTable.setShowGrid(false);
        myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myTable.setColumnSelectionAllowed(false);
        myTable.getTableHeader().setReorderingAllowed(false);

        // scroll pane with table
        JScrollPane scrollPane = new JScrollPane(myTable);
        scrollPane.setPreferredSize(new Dimension(335, 95));
        scrollPane.setColumnHeaderView(myTable.getTableHeader());
        scrollPane.getViewport().setBackground(Color.WHITE);

        //right buttons panel
        JPanel fixPanel = new JPanel();
        // With a null layout, the remove button is placed by absolute bounds inside this 104 by 95
        // area, which matches the scroll pane's height.
        fixPanel.setLayout(null);
        fixPanel.setPreferredSize(new Dimension(104, 95));

        //////////////////////////////Remove Range Button///////////////////////////////////////
        removeButton.setBounds(12, 65, 80, 25);
        fixPanel.add(removeButton);
        removeButton.setEnabled(false);


        JPanel utilPanel = new JPanel();
        utilPanel.setLayout(new BorderLayout(0, 0));
        utilPanel.add(BorderLayout.EAST, fixPanel);
        utilPanel.add(BorderLayout.CENTER, scrollPane);

        TitledBorder titledBorder = new TitledBorder(
                Msgi18n.getString("ClearSee.CsHourRangeTablePanel.HOUR_RANGES"));
        Border emptyBorder = BorderFactory.createEmptyBorder(10, 5, 10, 5);
        utilPanel.setBorder(BorderFactory.createCompoundBorder(titledBorder, emptyBorder));

        setLayout(new BorderLayout(2, 2));

        add(utilPanel, BorderLayout.NORTH);

        // The model is still empty at this point, so this leaves the remove button disabled until
        // ranges are set.
        setEnabledButtons(true);
    }

    protected void setEnabledButtons(boolean doEnable) {
        // With doEnable true, the remove button is enabled only when the model holds at least one
        // range.
        if (doEnable && model.getRanges().isEmpty()) {
            removeButton.setEnabled(false);
        } else {
            removeButton.setEnabled(true);
        }
    }

    private void setListeners() {
        myAL = new MyAL();
        removeButton.addActionListener(myAL);
    }

    /**
     * Inner action listener to handle the action taken by the user
     */
    private class MyAL implements ActionListener {
        public void actionPerformed(ActionEvent e) {

            Object objSource = e.getSource();
            if (objSource == removeButton) {
                // The selected row is a view index in the sorted table; -1 means nothing is
                // selected.
                Integer viewIndex = myTable.getSelectedRow();
                if (viewIndex == -1) {
                    return;
                }
                CsHourStartEndDef selectedRange = (CsHourStartEndDef) myTable.getModel().getValueAt(viewIndex, 0);
                // Convert to the model index before deleting, because view and model orders can
                // differ: with model [10-12, 2-4] the view shows [2-4, 10-12], and view row 0 maps
                // to model row 1.
                int modelIndex = ((TableSorter)myTable.getModel()).modelIndex(viewIndex);
                handleRemoveRangeAction(selectedRange, modelIndex, viewIndex);
            }
        }
    }


    /**
     * Called when the remove button is pressed; removes the range and selects the previous row
     */
    private void handleRemoveRangeAction(CsHourStartEndDef rangeToRemove, Integer modelSystemIndex, Integer viewSystemIndex) {
        try {
            setEnabledButtons(false);
            model.deleteItem(modelSystemIndex);
            // When the last range is gone there is nothing to select; the finally block still runs
            // and disables the remove button because the list is now empty.
            if(model.getRowCount() == 0){
                return;
            }
            int goToViewIndex;
            // Select the row above the removed one, or the first row when the top row was removed;
            // for example, removing view row 3 selects row 2.
            if(viewSystemIndex == 0){
                goToViewIndex = 0;
            }
            else {
                goToViewIndex = viewSystemIndex - 1;
            }
            myTable.setRowSelectionInterval(goToViewIndex, goToViewIndex);
            Rectangle rect = myTable.getCellRect(goToViewIndex, 0, true);
            myTable.scrollRectToVisible(rect);
        } catch (Throwable e) {
            String errMsg = "cannot remove range";
            LogUtils.info(this.getClass(), errMsg + " , because " + e);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), errMsg, e.getLocalizedMessage());
            return;
        }
        finally {
            setEnabledButtons(true);
            myTable.grabFocus();
        }

    }

    /**
     * Returns the current range list
     *
     * @return the ranges list
     */
    protected ArrayList<CsHourStartEndDef> getAllRanges() {

        ArrayList<CsHourStartEndDef> ranges = new ArrayList();
        // Reading through the sorter rather than the model returns a new list in displayed order,
        // sorted by start hour.
        TableSorter sorter = (TableSorter) myTable.getModel();
        int num = sorter.getRowCount();
        for (int i = 0; i < num; i++) {
            ranges.add((CsHourStartEndDef) sorter.getValueAt(i, 0));
        }
        return ranges;
    }

    /**
     * Adds a range to the table
     * @param range
     */
    protected void addRange(CsHourStartEndDef range) {
        try {
            // validateAgainstExistingRanges throws a ValidationException when the range overlaps
            // an existing one or shares its start hour, so addItem is reached only for a range
            // that passed; the message is then shown with a retry hint.
            model.validateAgainstExistingRanges(range);
            model.addItem(range);
        } catch (Throwable t) {
            AppUtils.showWarningMessage(this, t.getMessage() + "\nPlease adjust and retry.");
            return;
        }finally {
            setEnabledButtons(true);
            myTable.grabFocus();
        }
    }

    /**
     * Set all ranges at once. The ranges are not validated here
     * @param ranges
     */
    public void setAllRanges(ArrayList<CsHourStartEndDef> ranges) {

        // The model keeps this list object itself rather than a copy, so later adds and removes
        // also change the caller's list.
        model.setRanges(ranges);
        model.fireTableDataChanged();

        // Scrolls back to the top row after the content changes.
        int selectionIndex = 0;
        myTable.scrollRectToVisible(myTable.getCellRect(selectionIndex, 0, true));
        myTable.requestFocusInWindow();

        setEnabledButtons(true);
    }


}
