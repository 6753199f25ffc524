/*
 * Shows a sortable table of SectorDefiner items, starting from the manager's pre-selected list,
 * and lets the user add, edit, remove or pick sectors from a list dialog. The buttons, the Delete
 * key and a double-click all run private request methods that change the SectorListTableModel. The
 * table reads that model through a TableSorter, so values fetched with table.getValueAt follow the
 * sorted order the user sees. validatePanel checks the item count against the manager's limit and
 * its empty-selection rule, and shows warnings unless told to stay quiet.
 */
package com.brivilio.nms.client.ui.mon.props.elements.sector;

import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.mon.factory.open.OpenGraphFlowMgr;
import com.brivilio.nms.client.ui.mon.graph.view.table.MyTableComparator;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionDlg;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanel;
import com.brivilio.nms.client.ui.mon.props.elements.ItemsSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.props.elements.sector.list.SectorListSelectionPanelMgr;
import com.brivilio.nms.client.ui.mon.util.MonLabels;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.monitor.common.SectorDefiner;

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

public class SectorSelectionPanel extends ItemsSelectionPanel {

    /**
     * The manager must be non-null, because the constructor reads its pre-selected items. It is
     * stored first so later steps can use it.
     */
    public SectorSelectionPanel(ItemsSelectionPanelMgr m) {
        sectorMgr = m;
        table = new JTable();
        AppLookAndFeel.tableGuiSet(table);
        selectButton = new JButton(MonLabels.SELECT);
        addButton = new JButton(MonLabels.ADD);
        editButton = new JButton(MonLabels.EDIT);
        removeButton = new JButton(MonLabels.REMOVE);
        // Only the remove button goes in the extra-buttons array; select, add and edit have their
        // own parameters in the factory call.
        JButton[] buttons = {removeButton};
        JPanel panel = PanelsFactory.createMutableTablePanel (table,
                selectButton,
                addButton,
                editButton,
                buttons);
        setPreferredSize(new Dimension(522, 402));
        setLayout(new BorderLayout(5, 5));
        add(Box.createRigidArea(new Dimension(0, 10)), BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(8, 10, 5, 11));

        // defines action for buttons
        selectAction = new AddFromListAction();
        addAction = new AddAction();
        editAction = new EditAction();
        removeAction = new RemoveAction();
        selectButton.setAction(selectAction);
        addButton.setAction(addAction);
        editButton.setAction(editAction);
        removeButton.setAction(removeAction);

        // register a key action on del key always perform a remove action
        table.registerKeyboardAction(removeAction,
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                JComponent.WHEN_FOCUSED);
        // register a mouse event on table.
        table.addMouseListener(new MyMouseAdapter());

        // This one flag feeds both the cell renderer and the column comparator, so what the table
        // shows and how it sorts stay consistent.
        boolean isFirstLayerOnly = OpenGraphFlowMgr.getInstance().getMonTemplates().isFirstLayerOnly();
        table.setDefaultRenderer(Object.class, new SectorTableCellRenderer(isFirstLayerOnly));
        table.setShowGrid(false);

        // A null pre-selected list becomes an empty array, so the model is never built from null.
        ArrayList list = sectorMgr.getPreSelectedItems();
        SectorDefiner[] sectors = null;
        if (list != null) {
            sectors = new SectorDefiner[list.size()];
            // The list is copied into an array of exactly its size, so every element must be a
            // SectorDefiner or the copy fails.
            sectors = (SectorDefiner[])list.toArray(sectors);
        } else {
            sectors = new SectorDefiner[0];
        }
        model = new SectorListTableModel(sectors);
        // The sorter wraps the model and listens on the header, so clicking a header re-sorts the
        // rows without changing the model's own order.
        TableSorter sorter = new TableSorter(model, table.getTableHeader());
        MyTableComparator myTableComparator = new MyTableComparator(isFirstLayerOnly);
        sorter.setColumnComparator(Object.class, myTableComparator);
        // Once the sorter is the table's model, column 0 gets an initial sorting status, so the
        // rows open sorted.
        table.setModel(sorter);
        ((TableSorter)table.getModel()).setSortingStatus(0, 1);
    }

    public ItemsSelectionPanelMgr getPanelMgr() {
        return sectorMgr;
    }

    /**
     * The count limit is checked before emptiness. For example, with a maximum of 5 and 7 items,
     * the warning reports 5 and 7 and the method returns false. With bMuteError true, no dialog
     * appears and only the result is returned.
     */
    public boolean validatePanel(boolean bMuteError) {
        if (sectorMgr.isSelectionNumLimited()) {
            int iMaxCnt = sectorMgr.getMaxAllowedSelections();
            int iSelectedCnt = getData().length;
            if (iSelectedCnt > iMaxCnt) {
                if (bMuteError == false) {
                    // If the panel is hidden, the manager is asked to show it first, so the
                    // warning appears next to the items it refers to.
                    if (isShowing() == false ) {
                        sectorMgr.setItemsPanelVisible (true);
                    }
                    String msg = MonLabels.TOO_MANY_SELECTED_ITEMS_PART_1 + " " + iMaxCnt + "." +
                            MonLabels.TOO_MANY_SELECTED_ITEMS_PART_2 + " " + iSelectedCnt
                            + " " + MonLabels.TOO_MANY_SELECTED_ITEMS_PART_3;
                    msg += ".\n" + MonLabels.PLEASE_ADJUST;
                    AppUtils.showWarningMessage(this, msg);
                }
                return false;
            }
        }
        // An empty list passes only when the manager allows empty selection; otherwise the method
        // warns (unless muted) and returns false.
        if (getSelectedItems() == null || getSelectedItems().isEmpty()) {
            if (sectorMgr.isEmptySelectionAllowed()) {
                return true;
            }
            if (bMuteError == false) {
                if (isShowing() == false) {
                    sectorMgr.setItemsPanelVisible(true);
                }
                AppUtils.showWarningMessage(this, MonLabels.PLEASE_INDICATE_SOME_ITEMS);
            }
            return false;
        }
        return true;
    }

    public void updateView(SectorDefiner[] items) {
        model.setItems(items);
    }

    public SectorDefiner[] getData() {
        return model.getItems();
    }

    public JComponent getView() {
        return this;
    }

    /**
     * remove selected
     */
    private void removeRqst() {
        // The selected objects are collected first and then removed by value, so row indices are
        // never used after the model starts changing. With no rows selected, an empty array is
        // passed.
        int[] iRows = table.getSelectedRows();
        SectorDefiner[] items = new SectorDefiner[iRows.length];
        for (int i = 0; i < iRows.length; i++) {
            int iRow = iRows[i];
            items[i] = (SectorDefiner) table.getValueAt(iRow, 0);
        }
        model.removeItems(items);
    }

    private void editRqst() {
        int iRow = table.getSelectedRow();
        // getSelectedRow gives -1 when nothing is selected, and then nothing happens. With several
        // rows selected, only the first one is edited.
        if (iRow > -1) {
            SectorDefiner item = (SectorDefiner) table.getValueAt(iRow, 0);
            Frame frame = JOptionPane.getFrameForComponent(this);
            item = EditSectorItemDialog.getSectorItem(frame, item, model);
            // A non-null result means the edit was accepted. Setting the model's items again from
            // themselves refreshes the table with the edited values.
            if (item != null) {
                model.setItems(model.getItems());
            }
        }
    }

    /**
     * add new user defined item
     */
    private void addRqst() {
        Frame frame = JOptionPane.getFrameForComponent(this);
        // The dialog gets the model itself and does any adding there; this method does nothing
        // after the dialog closes.
        AddSectorItemDialog dialog = new AddSectorItemDialog(frame, model);
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);
    }

    /**
     * add sectors from list.
     */
    private void addRqstFromList() {
        try {
            Frame frame = JOptionPane.getFrameForComponent(this);

            // create preSelected
            ArrayList preSelected = new ArrayList();
            // Every row, not just the highlighted ones, is sent in sorted order as the dialog's
            // pre-selection.
            int rowsNum = table.getRowCount();
            for (int i = 0; i < rowsNum; i++) {
                preSelected.add(table.getValueAt(i, 0));
            }

            // call to mgr & dialog
            ItemsSelectionPanelMgr panelMgr = new SectorListSelectionPanelMgr(preSelected);
            ItemsSelectionDlg dlg = new ItemsSelectionDlg(frame, panelMgr, true, true);
            AppUtils.centerDialog(dlg);
            dlg.setModal(true);
            dlg.setVisible(true);
            // On OK the model is cleared and refilled from the dialog's result. Sectors the user
            // dropped in the dialog therefore disappear, and new ones are appended in the dialog's
            // order.
            if (dlg.isOK()) {
                model.removeAllItems();
                ArrayList selItems = panelMgr.getSelectedItems();
                for (int i = 0; i < selItems.size(); i++) {
                    SectorDefiner sector = (SectorDefiner) selItems.get(i);
                    model.addItem(sector);
                }
            }
        } catch (Throwable t) {
            // Any failure is only logged. If it happens before removeAllItems, the table keeps its
            // previous contents.
            LogUtils.error(getClass(), "Problem while trying to open Sectors-list dialog", t);
        }
    }

    /**
     * Returns every item in the model, not just the highlighted rows, as a new list. Adding to or
     * removing from it does not change the model.
     */
    public ArrayList getSelectedItems() {
        return new ArrayList(Arrays.asList(getData()));
    }

    /**
     * add a user defined item.
     */
    private class AddAction extends AbstractAction {
        public AddAction() {
            super(MonLabels.ADD + "...");
        }

        public void actionPerformed(ActionEvent e) {
            addRqst();
        }
    }

    /**
     * select items from the sectors list.
     */
    private class AddFromListAction extends AbstractAction {
        public AddFromListAction() {
            super(MonLabels.SELECT + "...");
        }

        public void actionPerformed(ActionEvent e) {
            addRqstFromList();
        }
    }

    /**
     * edit the selected item.
     */
    private class EditAction extends AbstractAction {
        public EditAction() {
            super(MonLabels.EDIT + "...");
        }

        public void actionPerformed(ActionEvent e) {
            editRqst();
        }
    }

    /**
     * The same instance serves the Remove button and the Delete key, so both behave identically.
     */
    private class RemoveAction extends AbstractAction {
        public RemoveAction() {
            super(MonLabels.REMOVE);
        }

        public void actionPerformed(ActionEvent e) {
            removeRqst();
        }
    }

    private class MyMouseAdapter extends MouseAdapter {
        public void mouseReleased(MouseEvent e) {
            // A double-click opens the editor on the row under the selection, using the same path
            // as the Edit button.
            if (e.getClickCount() == 2) {
                editRqst();
            }
        }
    }

    // must have panel objects
    private JTable table;
    private AbstractAction selectAction, addAction, editAction, removeAction;
    private JButton selectButton, addButton, editButton, removeButton;
    /**
     * Package-private and set only in the constructor; validation and pre-selection both read the
     * manager through it.
     */
    ItemsSelectionPanelMgr sectorMgr = null;
    private SectorListTableModel model;

    /**
     * Does nothing for this panel.
     */
    public void setSpecificMode (boolean val) {}

    /**
     * Enables or disables the table and all four buttons together.
     */
    public void setEnabled(boolean val) {
        table.setEnabled(val);
        selectButton.setEnabled(val);
        addButton.setEnabled(val);
        editButton.setEnabled(val);
        removeButton.setEnabled(val);
    }
}
