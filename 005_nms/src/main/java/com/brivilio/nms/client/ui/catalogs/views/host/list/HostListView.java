/*
 * Swing panel for editing a host-list catalog entry: a table of host items with add, edit and
 * remove buttons, and below it an entry-scope control and a suppress-distributed control.
 * updateView loads a HostListData into the table model and both controls, and getData builds a new
 * HostListData from them. init must run before setAccessRights, because it stores the
 * EditorContext whose edit mode decides whether the scope control is enabled. The table shows the
 * HostListTableModel through a StatablesTableModelFilter and a TableSorter, so selected view rows
 * are turned back into items by reading model column 0, never by row index. After an add or an
 * edit, a checked suppress-distributed box makes the control show its yes/no warning.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.list;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.table.TableSorter;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyModel;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.catalogs.views.host.common.EntryScopeControl;
import com.brivilio.nms.client.ui.catalogs.views.host.common.SuppressDistributedControl;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;

public class HostListView extends JPanel implements EntryViewI {

    private JTable table;

    // actions
    private AbstractAction addAction;
    private AbstractAction editAction;
    private AbstractAction removeAction;

    // buttons
    private JButton addButton;
    private JButton editButton;
    private JButton removeButton;

    // model
    private HostListTableModel model;

    // view controls
    private EntryScopeControl entryScopeControl = new EntryScopeControl();
    private EditorContext editorContext;
    private EntryEditorDialog parent;

    private SuppressDistributedControl suppressDistributedControl;

    public HostListView() {
        // construct host list table

        table = new JTable() {
            // Tooltips and their position are computed per cell by GuiUtils from the mouse event,
            // so a long cell value can be read in full when hovered.
            public String getToolTipText(MouseEvent e) {
                return GuiUtils.getTableCellToolTipText(e);
            }

            public Point getToolTipLocation(MouseEvent event) {
                return GuiUtils.getDataTipLocation(event);
            }
        };

        AppLookAndFeel.tableGuiSet(table);

        // construct entries buttons panel

        addButton = new JButton(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.ADD"));
        editButton = new JButton(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.EDIT"));
        removeButton = new JButton(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.REMOVE"));

        JPanel panel = PanelsFactory.createMutableTablePanel(table, addButton, editButton, removeButton, 540, 80);

        // The control is built before the layout code below because its checkbox width is needed
        // to place it.
        suppressDistributedControl = new SuppressDistributedControl(this);

        // complete panel layout

        setLayout(new BorderLayout(5, 5));
        add(panel, BorderLayout.CENTER);

        GridbagPanel bottomPanel = new GridbagPanel();

        bottomPanel.setInsets(new Insets(0, 0, 0, 0));

        bottomPanel.add(entryScopeControl, 0, 0, 1, 1, 0, 0);

        // calculate optimal space between controls

        int tableWidth = panel.getComponent(0).getPreferredSize().width;

        int checkBoxWidth = suppressDistributedControl.getSuppressDistributedCBWidth();

        int scopePanelWidth = entryScopeControl.getPreferredSize().width;

        // The gap is the table width left over after the scope control and the checkbox; for
        // example 540 - 120 - 300 gives 120, while a zero or negative result falls back to 10 so
        // the two controls never touch.
        int optimalSpace = tableWidth - checkBoxWidth - scopePanelWidth;

        optimalSpace = (optimalSpace <= 0) ? 10 : optimalSpace;

        // Insets are reset only after the scope control was added with zero insets, so the
        // computed left gap applies to the suppress control alone.
        bottomPanel.setInsets(new Insets(0, optimalSpace, 0, 0));

        bottomPanel.add(suppressDistributedControl, 1, 0, 1, 1, 100, 100);
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 13, 0));

        add(bottomPanel, BorderLayout.SOUTH);

        // add actions

        addAction = new AddAction();
        editAction = new EditAction();
        removeAction = new RemoveAction();

        addButton.setAction(addAction);
        editButton.setAction(editAction);
        removeButton.setAction(removeAction);
        // The Delete key runs the same removeAction as the button, so disabling that action for
        // read-only rights also blocks the key.
        table.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
        table.addMouseListener(new MyMouseAdapter());

        // Renderers are chosen by column class: item columns use plain text, and ItemType columns
        // show the type's name.
        table.setDefaultRenderer(HostListItemI.class, new DefaultTableCellRenderer());
        table.setDefaultRenderer(ItemType.class, new ItemTypeCellRenderer());
        table.setShowGrid(false);

        // construct table

        model = new HostListTableModel(new HostListItemI[0]);

        // The suppress control gets the same model the table shows, so it works on the same item
        // list.
        suppressDistributedControl.setItemsModel(model);

        // Wrapping order is model, then filter, then sorter, and the table sees only the sorter;
        // any view row must go through table.getValueAt to reach the right item.
        StatablesTableModelFilter statablesTableModelFilter = new StatablesTableModelFilter(model);
        TableSorter sorter = new TableSorter(statablesTableModelFilter, table.getTableHeader());

        table.setModel(sorter);

        // construct table logic

        new HostEditableTableLogic(table, editButton, removeButton);
    }

    /**
     * The cast throws ClassCastException for any EntryDataI that is not a HostListData.
     */
    public void updateView(EntryDataI data) {
        HostListData hostListData = (HostListData) data;

        entryScopeControl.updateView(hostListData.getEntryScope());
        // Items replace the model contents, and the sorter is then set again on column 0, so each
        // reload starts from the same sort order.
        HostListItemI[] items = hostListData.getItems();
        model.setItems(items);
        ((TableSorter) table.getModel()).setSortingStatus(0, 1);

        suppressDistributedControl.updateView(hostListData.isSuppressDistributed());
    }

    /**
     * getRowCount counts rows after filtering, so an entry whose table shows no rows is rejected
     * with CAT_012 and never built.
     */
    public EntryDataI getData() throws ValidationException {
        if (table.getRowCount() == 0) {
            throw new ValidationException(AppMsgs.CAT_012_HOST_NO_HOST_ENTRIES);
        }
        EntryScope entryScope = entryScopeControl.getEntryScope();
        boolean isSuppressDistributed = suppressDistributedControl.getIsSuppress();

        return new HostListData(entryScope, isSuppressDistributed, model.getItems(), false, false);
    }

    /**
     * Entry ids are ignored; the view needs only the data passed to updateView.
     */
    public void setEntryId(int entryId) {
    }

    public JComponent getView() {
        return this;
    }

    public CatalogType getCatalogType() {
        return CatalogType.HOST;
    }

    /**
     * The table and all three actions are enabled only for READ_WRITE. The scope control also
     * needs ADD mode, so it can be set only while an entry is being created. editorContext must
     * already be set by init, or this throws NullPointerException.
     */
    public void setAccessRights(AccessRights accessRights) {
        table.setEnabled(AccessRights.READ_WRITE == accessRights);
        addAction.setEnabled(AccessRights.READ_WRITE == accessRights);
        editAction.setEnabled(AccessRights.READ_WRITE == accessRights);
        removeAction.setEnabled(AccessRights.READ_WRITE == accessRights);
        entryScopeControl.setEnabled(AccessRights.READ_WRITE == accessRights && EditMode.ADD == editorContext.getEditMode());
    }

    /**
     * The scope control is filled with the devices of the current topology model.
     */
    public void init(DataController dataController, EditorContext editorContext) {
        this.editorContext = editorContext;

        TopologyModel topologyModel = dataController.getTopologyModel();

        Device[] devices = topologyModel.getDevices();

        entryScopeControl.init(devices);
    }

    /**
     * Items are gathered by object from the selected view rows, so the sort order does not matter.
     * An empty selection passes an empty array to removeItems.
     */
    private void removeRqst() {
        int[] iRows = table.getSelectedRows();
        HostListItemI[] items = new HostListItemI[iRows.length];
        int iRow;
        for (int i = 0; i < iRows.length; i++) {
            iRow = iRows[i];
            // Model column 0 holds the HostListItemI itself. The other columns are rendered from it.
            items[i] = (HostListItemI) table.getValueAt(iRow, table.convertColumnIndexToView(0));
        }
        model.removeItems(items);
    }

    /**
     * Only the first selected row is edited. A null result from the dialog is taken as no change,
     * and the model is left as it was.
     */
    private void editRqst() {
        int iRow = table.getSelectedRow();


        if (iRow > -1) {
            HostListItemI hostItem = (HostListItemI) table.getValueAt(iRow, table.convertColumnIndexToView(0));
            Frame frame = JOptionPane.getFrameForComponent(this);

            hostItem = EditHostItemDialog.getHostItem(frame, hostItem);

            if (hostItem != null) {
                // setItem returns false when the edited item would duplicate another one, and a
                // warning is shown.
                if (!model.setItem(hostItem))
                    AppUtils.showWarningMessage(parent, Msgi18n.getString("Catalog.Common.ITEM_ALREADY_EXISTS"));

                if (suppressDistributedControl.getIsSuppress())  // If Suppress Distributed is checked -> "Yes- No" warning
                    suppressDistributedControl.checkYesNoWarning();
            }
        }
    }

    /**
     * The add dialog gets the model itself and adds items to it directly; the suppress check runs
     * only after setVisible returns.
     */
    private void addRqst() {
        Frame frame = JOptionPane.getFrameForComponent(this);
        AddHostItemDialog dialog = new AddHostItemDialog(frame,model);
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);

        if (suppressDistributedControl.getIsSuppress()) // If Suppress Distributed is checked -> "Yes- No" warning
            suppressDistributedControl.checkYesNoWarning();
    }

    private class AddAction extends AbstractAction {
        public AddAction() {
            super(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.ADD2"));
        }

        public void actionPerformed(ActionEvent e) {
            addRqst();
        }


    }

    private class EditAction extends AbstractAction {
        public EditAction() {
            super(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.EDIT2"));
        }

        public void actionPerformed(ActionEvent e) {
            editRqst();
        }


    }

    /**
     * This one action object is shared by the Remove button and the Delete-key binding.
     */
    private class RemoveAction extends AbstractAction {
        public RemoveAction() {
            super(Msgi18n.getString("Catalog.Host.List.PropertiesDlg.REMOVE"));
        }

        public void actionPerformed(ActionEvent e) {
            removeRqst();
        }
    }

    /**
     * Row double click opens the editor, except for host name and MAC address items.
     */
    private class MyMouseAdapter extends MouseAdapter {

        public void mouseReleased(MouseEvent e) {
            if (e.getClickCount() == 2) {
                int selectedIndex = table.getSelectedRow();
                // A double click that leaves no row selected does nothing.
                if (selectedIndex < 0)
                    return;
                HostListItemI hostItem = (HostListItemI) table.getValueAt(selectedIndex, table.convertColumnIndexToView(0));

                if (hostItem.getItemType() == ItemType.HOST_NAME ||
                    hostItem.getItemType() == ItemType.MAC_ADDRESS)
                    return;

                editRqst();
            }
        }
    }

    /**
     * The super call keeps the default selection colours and font; only the text is replaced with
     * the type's name, not its toString.
     */
    private static class ItemTypeCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            ItemType itemType = (ItemType) value;

            setText(itemType.getName());
            return this;
        }
    }

    /**
     * The stored dialog is the owner of the duplicate-item warning in editRqst.
     */
    public void setParentDialog(EntryEditorDialog dialog) {
        parent = dialog;
    }
}
