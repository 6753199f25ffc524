/*
 * Editor panel for an autonomous-system entry: a table of numbers with Add and Remove buttons and
 * a hidden edit button. The table reads an AutoSystemTableModel through a
 * StatablesTableModelFilter and a TableSorter. updateView loads items into the model, Add opens a
 * modal AutoSystemItemDialog that appends to the same model, Remove marks the selected rows
 * deleted, and getData wraps the model's items in AutoSystemData. setEntryId must run before
 * updateView, because updateView reads entryId to decide whether add and remove stay usable.
 */
package com.brivilio.nms.client.ui.catalogs.views.autoSystem;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.autoSystem.AutoSystemData;
import com.brivilio.nms.client.data.catalogs.content.autoSystem.AutoSystemItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * View panel of autoSystem entry
 */

public class AutoSystemView extends GridbagPanel implements EntryViewI{
    //------------------- data -----------------------
    private JTable table;
    private AutoSystemTableModel tableModel;
    private AbstractAction addAction;
    private AbstractAction removeAction;
    private JButton addButton;
    private JButton editButton;
    private JButton removeButton;

    //main
    private JPanel mainPanel;
    private EntryEditorDialog parent;
    /* A system entry should not have (the add and remove) buttons in dialog of the entry. */
    private int entryId = -1;
    String[] columns = {"Autonomous System Number (ASN)"};
    Vector columnsVec;

    public AutoSystemView() {
        buildMainPanel();
        add(mainPanel, 0, 0, 1, 1, 100, 100);
    }

    private void buildMainPanel() {
        try {
            mainPanel = new JPanel();
            addButton = new JButton(Msgi18n.getString("Catalog.AutonomousSystem.PropertiesDlg.ADD"));
            editButton = new JButton();
            removeButton = new JButton(Msgi18n.getString("Catalog.AutonomousSystem.PropertiesDlg.REMOVE"));

            columnsVec = new Vector();
            columnsVec.add(columns[0]);
            table = new JTable();
            AppLookAndFeel.tableGuiSet(table);
            Dimension dim = table.getTableHeader().getPreferredSize();
            // The header's preferred size is read after AppLookAndFeel has styled the table, then
            // made two pixels taller.
            dim.height += 2;
            table.getTableHeader().setPreferredSize(dim);
            mainPanel.setLayout(new BorderLayout(5,5));
            JPanel panel = PanelsFactory.createMutableTablePanel(table, addButton, editButton, removeButton);
            mainPanel.add(panel, BorderLayout.CENTER);
            // Keeps the panel's natural preferred width and fixes its preferred height at 120
            // pixels.
            mainPanel.setPreferredSize(new Dimension(mainPanel.getPreferredSize().width, 120));

            addAction = new AddAction();
            removeAction = new RemoveAction();

            addButton.setAction(addAction);
            removeButton.setAction(removeAction);

            table.setShowGrid(false);
            // The edit button is still created and passed to the panel factory and to
            // EditableTableLogic, but it is hidden.
            editButton.setVisible(false);

            // Each cell value is a whole AutoSystemItem, so the column class matches this
            // renderer, which shows the item's toString text.
            table.setDefaultRenderer(AutoSystemItem.class, new DefaultTableCellRenderer());
            table.setShowGrid(false);

            tableModel = new AutoSystemTableModel(new ArrayList<AutoSystemItem>());
            StatablesTableModelFilter statablesTableModelFilter = new StatablesTableModelFilter(tableModel);
            TableSorter sorter = new TableSorter(statablesTableModelFilter, table.getTableHeader());
            // Model chain: tableModel holds the items, the filter wraps it, the sorter wraps the
            // filter, and the table shows the sorter; row indices the table reports are therefore
            // sorter indices, not tableModel indices.
            table.setModel(sorter);
            ((TableSorter)table.getModel()).setSortingStatus(0, 1);
            // comparator used by TableSorter to sort the item column
            sorter.setColumnComparator(AutoSystemItem.class,  TableSorter.COMPARABLE_COMAPRATOR);
        } catch (Throwable t) {
            // A failure while building is printed to standard error, and construction continues.
            t.printStackTrace();
        }
    }

    public void updateView(EntryDataI data) {
        // Casts to AutoSystemData, so any other EntryDataI type throws ClassCastException;
        // setItems copies the items into the model.
        List<AutoSystemItem> items = ((AutoSystemData) data).getItems();
        tableModel.setItems(items);
        ((TableSorter)table.getModel()).setSortingStatus(0, 1);

        // Only entryId 1 gets disabled add and remove buttons. Every other id, including the
        // default -1 when setEntryId was never called, gets the Delete key binding and an
        // EditableTableLogic on each updateView call.
        if (entryId == 1) {
            // we should not add or remove entries
            addButton.setEnabled(false);
            removeButton.setEnabled(false);
        } else {
            table.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
            new EditableTableLogic(table, editButton, removeButton);
        }
    }


    public EntryDataI getData() throws ValidationException {
        // Counts rows as the table shows them through the filter and sorter, while the returned
        // AutoSystemData takes every item the model holds, including rows marked deleted.
        if (table.getRowCount() == 0) {
            throw new ValidationException(AppMsgs.CAT_166_CAT_166_AS_LIST_CANNOT_BE_EMPTY);
        }
        return new AutoSystemData(tableModel.getItems());
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public JComponent getView() {
        return this;
    }

    public CatalogType getCatalogType() {
        return CatalogType.AUTO_SYSTEM;
    }

    //============================== implements EntryViewI ===========================================================
    public void setAccessRights(AccessRights accessRight) {
        // Only READ_WRITE enables the table and both actions; any other rights value, null
        // included, disables them.
        table.setEnabled(AccessRights.READ_WRITE == accessRight);
        addAction.setEnabled(AccessRights.READ_WRITE == accessRight);
        removeAction.setEnabled(AccessRights.READ_WRITE == accessRight);
    }


    //================================================================================================================

    private class AddAction extends AbstractAction {
        public AddAction() {
            super(Msgi18n.getString("Catalog.AutonomousSystem.PropertiesDlg.ADD"));
        }

        public void actionPerformed(ActionEvent e) {
            addRqst();
        }
    }

    private class RemoveAction extends AbstractAction {
        public RemoveAction() {
            super(Msgi18n.getString("Catalog.AutonomousSystem.PropertiesDlg.REMOVE"));
        }

        public void actionPerformed(ActionEvent e) {
            removeRqst();
        }
    }
    private void addRqst() {
        try {
            Frame frame = JOptionPane.getFrameForComponent(this);
            // The dialog is modal, so setVisible blocks until the user closes it; rows it adds
            // reach the table through the shared model while it is open, and errors here are only
            // logged.
            AutoSystemItemDialog dialog = new AutoSystemItemDialog(frame, tableModel);
            AppUtils.centerDialog(dialog);
            dialog.setVisible(true);
        } catch (Throwable t) {
            LogUtils.error(getClass(), "Error while trying to add new entry, because " + t.getMessage());
        }
    }

    private void removeRqst() {
        int[] iRows = table.getSelectedRows();
        AutoSystemItem items[] = new AutoSystemItem[iRows.length];
        for (int i = 0; i < iRows.length; i++) {
            int iRow = iRows[i];
            // getValueAt is called on the table, so view row indices resolve through the sorter
            // and filter to the stored AutoSystemItem; removeItems then finds each one by equality
            // in the model's list.
            items[i] = (AutoSystemItem) table.getValueAt(iRow, 0);
        }
        tableModel.removeItems(items);
    }


    public void setParentDialog(EntryEditorDialog d) {
        parent = d;
    }

    public void init(DataController dataController, EditorContext editorContext) throws InitException {
    }
}
