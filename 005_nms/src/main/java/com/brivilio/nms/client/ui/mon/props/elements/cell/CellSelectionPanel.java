/*
 * Swing panel where the user builds a list of CellDefiner items in a sortable table, and where
 * that list is checked against limits from its manager. The constructor loads the manager's
 * preselected items into a CellListTableModel, wraps it in a TableSorter, and wires the Select,
 * Add, Edit and Remove buttons to actions that open dialogs or change that model; double-click
 * edits and Delete removes. getData and getSelectedItems return every row in the model, not just
 * the highlighted ones. validatePanel tests that list against the manager's maximum and its
 * empty-selection rule.
 */
package com.brivilio.nms.client.ui.mon.props.elements.cell;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionDlg;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.cell.list.CellListSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.CellDefiner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Have the Panel's code.
 * To use in CellSelectionPanelMgr
 */

public class CellSelectionPanel extends ItemsSelectionPanel {
    /**
     * Supplies the preselected items, the selection limits and the request to make the panel
     * visible before a warning is shown.
     */
    ItemsSelectionPanelMgr cellMgr = null;

    private JTable table;
    private AbstractAction selectAction;
    private AbstractAction addAction;
    private AbstractAction editAction;
    private AbstractAction removeAction;
    private JButton selectButton;
    private JButton addButton;
    private JButton editButton;
    private JButton removeButton;
    private CellListTableModel model;

    public CellSelectionPanel(ItemsSelectionPanelMgr panelMgr) {
        cellMgr = panelMgr;

        table = new JTable();
        AppLookAndFeel.tableGuiSet(table);
        selectButton = new JButton(MonLabels.SELECT);
        addButton = new JButton(MonLabels.ADD);
        editButton = new JButton(MonLabels.EDIT);
        removeButton = new JButton(MonLabels.REMOVE);
        // Only the remove button goes in the extra-buttons array; select, add and edit are passed
        // as separate arguments.
        JButton[] buttons = new JButton[]{removeButton};
        JPanel panel = PanelsFactory.createMutableTablePanel(
                table, selectButton, addButton, editButton, buttons);

        setPreferredSize(new Dimension(522, 402));
        setLayout(new BorderLayout(5, 5));
        add(Box.createRigidArea(new Dimension(0, 10)), BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(8, 10, 5, 11));

        selectAction = new AddFromListAction();
        addAction = new AddAction();
        editAction = new EditAction();
        removeAction = new RemoveAction();

        selectButton.setAction(selectAction);
        addButton.setAction(addAction);
        editButton.setAction(editAction);
        removeButton.setAction(removeAction);

        // The Delete key runs the same RemoveAction as the button, but only while the table itself
        // has focus.
        table.registerKeyboardAction(
                removeAction,
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                JComponent.WHEN_FOCUSED);

        table.addMouseListener(new MyMouseAdapter());

        table.setDefaultRenderer(CellDefiner.class, new CellTableCellRenderer());
        table.setShowGrid(false);


        // A null list from the manager becomes an empty array, so the model is never built from
        // null.
        ArrayList list = cellMgr.getPreSelectedItems();
        CellDefiner[] cells = null;
        if (list != null) {
            cells = new CellDefiner[list.size()];
            // Every element must be a CellDefiner, or toArray into the typed array throws
            // ArrayStoreException.
            cells = (CellDefiner[]) list.toArray(cells);
        } else {
            cells = new CellDefiner[0];
        }

        model = new CellListTableModel(cells);

        // The table shows the sorter, not the model, so row numbers from the table are view
        // positions; removeRqst, editRqst and addRqstFromList read cells through table.getValueAt,
        // so they get the item actually shown in that row after sorting.
        TableSorter sorter = new TableSorter(model, table.getTableHeader());
        table.setModel(sorter);
        ((TableSorter) table.getModel()).setSortingStatus(0, 1);
    }

    public ItemsSelectionPanelMgr getPanelMgr() {
        return cellMgr;
    }

    /**
     * Stops at the first failing rule and returns false; with bMuteError true nothing is shown,
     * only the result is returned. Example: a maximum of 3 with 5 rows in the table builds a
     * warning naming 3 and 5 and returns false.
     */
    public boolean validatePanel(boolean bMuteError) {
        if (cellMgr.isSelectionNumLimited()) {
            int iMaxCnt = cellMgr.getMaxAllowedSelections();
            int iSelectedCnt = getData().length;
            if (iSelectedCnt > iMaxCnt) {
                if (!bMuteError) {
                    // If the panel is off screen, the manager is asked to show it first so the
                    // user can see the list the warning refers to.
                    if (!this.isShowing()) {
                        cellMgr.setItemsPanelVisible(true);
                    }
                    String msg = MonLabels.TOO_MANY_SELECTED_ITEMS_PART_1 + " " + iMaxCnt + "." +
                            MonLabels.TOO_MANY_SELECTED_ITEMS_PART_2 + " " + iSelectedCnt +
                            " " + MonLabels.TOO_MANY_SELECTED_ITEMS_PART_3;
                    msg += ".\n" + MonLabels.PLEASE_ADJUST;
                    AppUtils.showWarningMessage(this, msg);
                }
                return false;
            }
        }

        // An empty table fails only when the manager does not allow an empty selection.
        if (((getSelectedItems() == null || getSelectedItems().isEmpty()) && !cellMgr.isEmptySelectionAllowed())) {
            if (!bMuteError) {
                if (!this.isShowing()) {
                    cellMgr.setItemsPanelVisible(true);
                }
                AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_SOME_ITEMS);
            }
            return false;
        }

        return true;
    }

    /**
     * Replaces the whole table contents with the given items.
     */
    public void updateView(CellDefiner[] items) {
        model.setItems(items);
    }

    public CellDefiner[] getData() {
        return model.getItems();
    }

    public JComponent getView() {
        return this;
    }

    // Private
    ///////////////////////////////////////////////////////

    private void removeRqst() {
        // Collects the items of all highlighted rows through the sorted view, then removes them by
        // value from the model; with nothing highlighted the array is empty.
        int[] iRows = table.getSelectedRows();
        CellDefiner[] items = new CellDefiner[iRows.length];
        for (int i = 0; i < iRows.length; i++) {
            int iRow = iRows[i];
            items[i] = (CellDefiner) table.getValueAt(iRow, 0);
        }

        model.removeItems(items);
    }

    /**
     * Works only on the first highlighted row and does nothing when none is highlighted (-1). A
     * null result from the dialog means it was cancelled; otherwise the model is reset with its
     * own items so the table redraws.
     */
    private void editRqst() {
        int iRow = table.getSelectedRow();
        if (iRow > -1) {
            CellDefiner item = (CellDefiner) table.getValueAt(iRow, 0);
            Frame frame = JOptionPane.getFrameForComponent(this);
            item = EditCellItemDialog.getCellItem(frame, item, model);
            if (item != null)
                model.setItems(model.getItems());
        }
    }


    /**
     * The dialog receives the model and adds to it itself, so nothing is read back here once the
     * dialog closes.
     */
    private void addRqst() {
        Frame frame = JOptionPane.getFrameForComponent(this);
        AddCellItemDialog dialog = new AddCellItemDialog(frame, model);
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);

    }

    /**
     * All rows now in the table become the preselection of the list dialog; on OK the table is
     * emptied and refilled with exactly what the dialog returns. Any Throwable is logged and the
     * table is left as it was, unless the failure comes after removeAllItems.
     */
    private void addRqstFromList() {
        try {
            Frame frame = JOptionPane.getFrameForComponent(this);

            ArrayList preSelected = new ArrayList();
            int rowsNum = table.getRowCount();
            for (int i = 0; i < rowsNum; i++) {
                preSelected.add(table.getValueAt(i, 0));
            }
            ItemsSelectionPanelMgr panelMgr = new CellListSelectionPanelMgr(preSelected);
            ItemsSelectionDlg dlg = new ItemsSelectionDlg(frame, panelMgr, true, true);
            AppUtils.centerDialog(dlg);
            // Modal, so setVisible blocks until the dialog closes and isOK can be read right
            // after.
            dlg.setModal(true);
            dlg.setVisible(true);

            if (dlg.isOK()) {
                model.removeAllItems();
                ArrayList selItems = panelMgr.getSelectedItems();
                for (int i = 0; i < selItems.size(); i++) {
                    CellDefiner cell = (CellDefiner) selItems.get(i);
                    model.addItem(cell);
                }
            }
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Problem while trying to open Cells-list dialog", t);
        }
    }

    /**
     * Copied into a new ArrayList, so callers get a list that can grow or shrink, unlike the
     * fixed-size Arrays.asList view.
     */
    public ArrayList getSelectedItems() {
        return new ArrayList(Arrays.asList(getData()));
    }

    private class AddAction extends AbstractAction {
        public AddAction() {
            super(MonLabels.ADD + "...");
        }

        public void actionPerformed(ActionEvent e) {
            CellSelectionPanel.this.addRqst();
        }
    }

    private class AddFromListAction extends AbstractAction {
        public AddFromListAction() {
            super(MonLabels.SELECT + "...");
        }

        public void actionPerformed(ActionEvent e) {
            CellSelectionPanel.this.addRqstFromList();
        }
    }

    private class EditAction extends AbstractAction {
        public EditAction() {
            super(MonLabels.EDIT + "...");
        }

        public void actionPerformed(ActionEvent e) {
            CellSelectionPanel.this.editRqst();
        }
    }

    private class RemoveAction extends AbstractAction {
        public RemoveAction() {
            super(MonLabels.REMOVE);
        }

        public void actionPerformed(ActionEvent e) {
            CellSelectionPanel.this.removeRqst();
        }
    }


    /**
     * A double-click release opens the editor for the highlighted row; editRqst ignores it if no
     * row is highlighted.
     */
    private class MyMouseAdapter extends MouseAdapter {
        public void mouseReleased(MouseEvent e) {
            if (e.getClickCount() == 2) {
                CellSelectionPanel.this.editRqst();
            }
        }
    }

    /**
     * No mode switching in this panel.
     */
    public void setSpecificMode(boolean specific) {
    }

    /**
     * Enabling is passed on to the table and all four buttons together.
     */
    public void setEnabled(boolean enabled) {
        table.setEnabled(enabled);
        selectButton.setEnabled(enabled);
        addButton.setEnabled(enabled);
        editButton.setEnabled(enabled);
        removeButton.setEnabled(enabled);
    }
}
