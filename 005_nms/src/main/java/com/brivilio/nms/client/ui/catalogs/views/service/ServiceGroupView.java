/*
 * Edits a service group as a table of GroupItem rows, each referring to another service catalog
 * entry, with add and remove actions and a last-modified label. The constructor builds the table
 * over a state filter and a row sorter. init rejects a new group that would nest too deep and
 * installs the comparator and renderer. updateView fills the rows from the group data plus every
 * group entry whose parent id equals this entry's id, and getData turns the rows back into
 * ServiceGroupData. init must precede updateView, getData and the add action, which use the model
 * and context it stores.
 */
package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.data.catalogs.common.Catalog;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.service.group.ServiceGroupData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.ServiceUtils;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.catalogs.views.common.EntrySelectionDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.catalogs.views.common.GroupItemComparator;
import com.brivilio.nms.client.ui.catalogs.views.host.group.GroupTableModel;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.StatablesTableModelFilter;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class ServiceGroupView extends GridbagPanel implements EntryViewI {

    private JTable table;
    /**
     * Holds the items; the table shows them through a StatablesTableModelFilter, so table row
     * indices may differ from indices here.
     */
    private GroupTableModel tableModel;
    private AbstractAction addAction;
    private AbstractAction removeAction;

    private JButton addButton;
    private JButton editButton;
    private JButton removeButton;
    private JLabel dateModifiedLabel;
    private CatalogsModel catalogsModel;
    private EditorContext editorContext;
    /**
     * -1 means no id has been set. In that case updateView adds no child groups and looks up the
     * modified date for -1.
     */
    private int entryId = -1;
    /**
     * No-argument SimpleDateFormat, so the modified date uses the default locale's pattern.
     */
    private DateFormat dateFormat = new SimpleDateFormat();

    /**
     * Sorts the filtered model; init installs the comparator for column 0.
     */
    TableRowSorter<TableModel> tableSorter;


    /**
     * Constructs the <code>ServiceGroupView</code>.
     */
    public ServiceGroupView() {
        super();

        addButton = new JButton(Msgi18n.getString("Catalog.Service.Group.ADD"));
        editButton = new JButton(Msgi18n.getString("Catalog.Service.Group.EDIT"));
        removeButton = new JButton(Msgi18n.getString("Catalog.Service.Group.REMOVE"));

        String[] columns = {Msgi18n.getString("Catalog.Service.Group.SERVICE_ENTRY_NAME"),};

        tableModel = new GroupTableModel(new GroupItem[0], columns);
        table = new MyTable();

        AppLookAndFeel.tableGuiSet(table);

        // The table shows the filter, not tableModel itself, so every read through the table goes
        // through the filter.
        TableModel filterLivingsModel = new StatablesTableModelFilter(tableModel);
        table.setModel(filterLivingsModel);

        dateModifiedLabel = new JLabel();

        // Built on the filter model, so it has to be created after setModel above.
        tableSorter = new TableRowSorter<>(table.getModel());
        table.setRowSorter(tableSorter);

        new EditableTableLogic(table, editButton, removeButton);

        JPanel panel = PanelsFactory.createMutableTablePanel(table, addButton, editButton, removeButton);
        this.add(panel, 0, 0, 2, 2, 100, 100);
        this.add(dateModifiedLabel, 0, 2, 2, 1, 100, 100);

        addAction = new AddAction();
        removeAction = new RemoveAction();

        addButton.setAction(addAction);
        removeButton.setAction(removeAction);

        // Delete uses the same action as the remove button. Disabling that action in
        // setAccessRights therefore also disables the key.
        table.registerKeyboardAction(removeAction,
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                JComponent.WHEN_FOCUSED);

        table.setShowGrid(false);
        editButton.setVisible(false); // not used for now
        new EditableTableLogic(table, editButton, removeButton);

    }


    /**
     * Throws InitException before installing anything if adding a group here would exceed the
     * maximum service path depth.
     */
    public void init(DataController dataController, EditorContext editorContext) throws InitException {
        this.editorContext = editorContext;
        this.catalogsModel = dataController.getCatalogsModel();

        if (!checkPathLength(catalogsModel, editorContext)) {
            throw new InitException(AppMsgs.CAT_026_SRV_ERR_PATH_LENGTH);
        }

        // Maps each service entry's object id to the entry; the map is handed to the renderer.
        Map<CmsObjIdI, CatalogEntry> serviceEntriesMap = new HashMap<>();

        CatalogEntry serviceEntries[] = catalogsModel.getCatalogEntries(CatalogType.SERVICE);
        for (int i = 0; i < serviceEntries.length; i++) {
            CatalogEntry serviceEntry = serviceEntries[i];
            serviceEntriesMap.put(serviceEntry.getCmsObjId(), serviceEntry);
        }

        // has to be accessed via a table model index
        GroupItemComparator comparator = new GroupItemComparator(catalogsModel, CatalogType.SERVICE);
        tableSorter.setComparator(0, comparator);

        // Registered for Object.class, so it serves every column whose class resolves to Object.
        GroupTableCellRenderer renderer = new GroupTableCellRenderer(serviceEntriesMap);
        table.setDefaultRenderer(Object.class, renderer);

    }


    /**
     * Only ADD mode with a catalog entry as context is checked; every other case passes. The
     * context's path among the service entries is counted, plus one level if the context is itself
     * a group, since the new group nests below it. For example, if the maximum were 4, a group
     * context whose path holds 4 entries gives 5 and fails, while a non-group context with 4
     * passes.
     */
    private boolean checkPathLength(CatalogsModel catalogsModel, EditorContext editorContext) {

        EditMode editMode = editorContext.getEditMode();
        if (EditMode.ADD != editMode) {
            return true;
        }

        CmsObjI con = editorContext.getCmsObj();
        if (con == null) {
            return true;
        }

        CmsObjType cnt = con.getCmsObjType();
        if (CmsObjType.CATALOG_ENTRY != cnt) {
            return true;
        }

        CatalogEntry ce = (CatalogEntry) con;
        CatalogEntry[] entries = catalogsModel.getCatalogEntries(CatalogType.SERVICE);
        CatalogEntry[] path = ServiceUtils.getEntryPath(ce, entries);
        int pathLength = path.length;
        // The context entry's data must be ServiceDataI for this cast.
        ServiceDataI data = (ServiceDataI) ce.getData();
        ServiceType type = data.getServiceType();

        if (ServiceType.GROUP == type) {
            pathLength++; // add one and check if its ok
        }

        if (pathLength > ServiceUtils.MAX_SERVICE_PATH_LENGTH) {
            return false;
        }

        return true;
    }


    public void setEntryId(int id) {
        entryId = id;
    }


    /**
     * Rows are the data's items plus, when an id is set, a new GroupItem for each GROUP service
     * entry whose ServiceGroupData parent id equals that id, so child groups show as members.
     */
    public void updateView(EntryDataI entryDataI) {
        ServiceGroupData sgd = (ServiceGroupData) entryDataI;
        ArrayList<GroupItem> itemList = new ArrayList<>(Arrays.asList(sgd.getItems()));

        // add items where parent = id
        Iterator services = Arrays.asList(catalogsModel.getCatalogEntries(CatalogType.SERVICE)).iterator();
        while (services.hasNext()) {
            CatalogEntry ce = (CatalogEntry) services.next();
            ServiceDataI data = (ServiceDataI) ce.getData();
            // The null check must come first, because == unboxes the Integer parent id to compare
            // it with the int field.
            if (entryId != -1 && data.getServiceType() == ServiceType.GROUP && ((ServiceGroupData) data).getParentId() != null
                    && ((ServiceGroupData) data).getParentId() == entryId) {
                int id = ce.getId();
                State state = ce.getState();
                // This local shadows the field, so from here to the end of the block entryId is
                // the child's EntryId.
                EntryId entryId = ce.getEntryId();
                GroupItem httpHostGroupItem = new GroupItem(id, state, entryId);
                itemList.add(httpHostGroupItem);
            }
        }
        GroupItem[] itemArray = new GroupItem[itemList.size()];
        for (int i = 0; i < itemList.size(); i++) {
            itemArray[i] = itemList.get(i);
        }
        // Replaces every row with the combined array.
        tableModel.setItems(itemArray);
        // The modified date is shown only when an entry exists for the current entryId.
        CatalogEntry entry = catalogsModel.getCatalogEntry(CatalogType.SERVICE, entryId);
        if (entry != null) {
            dateModifiedLabel.setText(Msgi18n.getString("Catalog.Service.Group.DATE_MODIFIED")
                    + dateFormat.format(new Date(entry.getLastChanged())));
        } else {
            dateModifiedLabel.setText("");
        }
    }


    /**
     * Only READ_WRITE enables the table and both actions; any other value, including null, leaves
     * the view read-only.
     */
    public void setAccessRights(AccessRights accessRights) {
        table.setEnabled(AccessRights.READ_WRITE.equals(accessRights));
        addAction.setEnabled(AccessRights.READ_WRITE.equals(accessRights));
        removeAction.setEnabled(AccessRights.READ_WRITE.equals(accessRights));
    }


    /**
     * A parent id is resolved only when the context is a SERVICE catalog entry; in every other
     * case it stays null. With no context, Catalog.SERVICE is used in its place and goes through
     * the same type check.
     */
    public EntryDataI getData() {
        EditMode editMode = editorContext.getEditMode();
        Integer parentId = null;
        CmsObjI contextCmsObj = editorContext.getCmsObj();
        if (contextCmsObj == null) {
            contextCmsObj = Catalog.SERVICE;
        }

        CmsObjType type = contextCmsObj.getCmsObjType();
        if (CmsObjType.CATALOG_ENTRY == type) {
            CatalogEntry contextEntry = (CatalogEntry) contextCmsObj;
            CatalogType catalogType = contextEntry.getCatalogType();
            if (CatalogType.SERVICE == catalogType) {
                CatalogEntry entries[] = catalogsModel.getCatalogEntries(CatalogType.SERVICE);
                CatalogEntry parentEntry = ServiceUtils.getParent(contextEntry, entries);
                // When adding, the new group takes the parent of the context entry as found among
                // the service entries. When editing, the context keeps its existing parent id, so
                // its data must be ServiceGroupData.
                if (EditMode.ADD == editMode) {
                    parentId = (parentEntry == null) ? null : new Integer(parentEntry.getId());
                } else {
                    ServiceGroupData serviceGroupData = (ServiceGroupData) contextEntry.getData();
                    parentId = serviceGroupData.getParentId();
                }
            }
        }

        ServiceGroupData serviceGroupData = new ServiceGroupData(parentId, tableModel.getItems());
        return serviceGroupData;
    }


    /**
     * Returns this panel.
     */
    public JComponent getView() {
        return this;
    }


    public CatalogType getCatalogType() {
        return CatalogType.SERVICE;
    }


    public void setParentDialog(EntryEditorDialog d) {
    }


    /**
     * Selected rows are view indices, which JTable.getValueAt maps through the sorter to the
     * filtered model. Column 0 must hold the GroupItem itself. With nothing selected, an empty
     * array is passed on.
     */
    private void removeRqst() {
        int iRows[] = table.getSelectedRows();
        GroupItem removedItems[] = new GroupItem[iRows.length];
        for (int i = 0; i < iRows.length; i++) {
            int iRow = iRows[i];
            removedItems[i] = (GroupItem) table.getValueAt(iRow, 0);
        }
        tableModel.removeItems(removedItems);
    }


    /**
     * Offers only service entries that are neither GROUP nor MON_GROUP, that are not the entry
     * being edited, and that no row already references. If none remain, it logs and returns
     * without opening the dialog.
     */
    private void addRqst() {
        Frame frame = JOptionPane.getFrameForComponent(ServiceGroupView.this);

        // filter out the group entries and the same entry
        CatalogEntry entries[] = catalogsModel.getCatalogEntries(CatalogType.SERVICE);

        List<CatalogEntry> list = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            CatalogEntry entry = entries[i];
            ServiceDataI hostData = (ServiceDataI) entry.getData();
            ServiceType entryType = hostData.getServiceType();
            if (ServiceType.GROUP != entryType && ServiceType.MON_GROUP != entryType) {
                if (EditMode.UPDATE == editorContext.getEditMode()) {
                    // filter out this entry
                    CatalogEntry me = (CatalogEntry) editorContext.getCmsObj();
                    if (me.getEntryId().equals(entry.getEntryId())) {
                        continue;
                    }
                }
            } else {
                // group - continue
                continue;
            }

            list.add(entry);
        }

        // filter out entries that are already in the group
        ArrayList<CatalogEntry> entriesInGroup = new ArrayList<>();
        GroupItem[] allItems = tableModel.getItems();
        for (int i = 0; i < allItems.length; i++) {
            GroupItem groupItem = allItems[i];
            // Rows whose referenced entry is no longer in the model are skipped.
            CatalogEntry e = catalogsModel.getCatalogEntry(CatalogType.SERVICE, groupItem.getRefEntryId().getId());
            if (e != null) {
                entriesInGroup.add(e);
            }
        }

        // Removal relies on CatalogEntry equality between the two lookups from the model.
        list.removeAll(entriesInGroup);

        entries = new CatalogEntry[list.size()];
        entries = list.toArray(entries);
        if (entries.length == 0) {
            // nothing to add
            LogUtils.info(getClass(), "addRqst() no entries to add");
            return;
        }

        // A null result leaves the table unchanged.
        CatalogEntry[] toAddEntries = EntrySelectionDialog.getCatalogEntries(frame, entries);
        if (toAddEntries != null) {
            for (int i = 0; i < toAddEntries.length; i++) {
                // Each chosen entry gets a fresh id and NEW state and is referred to by its object
                // id, which must be an EntryId.
                int id = IdGenerator.getInstance().getId();
                GroupItem groupItem = new GroupItem(id, State.NEW, (EntryId) toAddEntries[i].getCmsObjId());
                tableModel.addItem(groupItem);
            }
            // A single change event after all additions refreshes the table.
            tableModel.fireTableDataChanged();
        }
    }

    //
    // ACTIONS
    //
    /**
     * Adds service entries to the group.
     */
    private class AddAction extends AbstractAction {

        /**
         * Constructs the <code>AddAction</code>.
         */
        public AddAction() {
            super(Msgi18n.getString("Catalog.Service.Group.ADD"));
        }


        /**
         * Lets the user select service entries and adds them to the group.
         *
         * @param evt action event.
         */
        public void actionPerformed(ActionEvent evt) {
            addRqst();
        }
    } //end class AddAction

    /**
     * Removes the selected entries from the group.
     */
    private class RemoveAction extends AbstractAction {

        /**
         * Constructs the <code>RemoveAction</code>.
         */
        public RemoveAction() {
            super(Msgi18n.getString("Catalog.Service.Group.REMOVE"));
        }


        /**
         * Performs the delete from the data model.
         *
         * @param evt action event.
         */
        public void actionPerformed(ActionEvent evt) {
            removeRqst();
        }
    } //end class RemoveAction

    private class MyTable extends JTable {
    }


    /**
     * Scans the rows in view order and returns the first item whose referenced entry id equals id,
     * or null if none matches.
     */
    private GroupItem findGroupItem(int id) {
        int rowCount = table.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            GroupItem groupItem = (GroupItem) table.getValueAt(i, 0);
            if (groupItem.getRefEntryId().getId() == id) {
                return groupItem;
            }
        }
        return null;
    }
}
