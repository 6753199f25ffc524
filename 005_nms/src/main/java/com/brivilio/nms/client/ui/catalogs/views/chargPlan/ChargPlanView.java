/*
 * Edits a charging plan catalog entry in Swing: a combo turns session monitoring on or off, an
 * integer field holds the session rating group, and a table lists the plan's application group
 * items. The table shows AppGroupTableModel through MyStatablesTableModelFilter, which hides
 * deleted rows and the session item, so session monitoring is edited only through the combo and
 * field. The constructor builds the widgets, and init must run next to load the application
 * entries, find the session entry and install the comparator and renderer. updateView loads items
 * and sets the combo from whether a session item exists. getData briefly writes the combo and
 * field into the model as a session item, copies the items into a ChargPlanData, then restores the
 * model as it was loaded.
 */
package com.brivilio.nms.client.ui.catalogs.views.chargPlan;

import com.brivilio.nms.client.common.exceptions.InitException;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.common.swing.document.DocumentsFactory;
import com.brivilio.nms.client.common.swing.panels.GridbagPanel;
import com.brivilio.nms.client.common.swing.panels.PanelsFactory;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryDataI;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.chargPlan.ChargPlanAppGroupItem;
import com.brivilio.nms.client.data.catalogs.content.chargPlan.ChargPlanData;
import com.brivilio.nms.client.data.catalogs.content.chargPlan.SessionExclusionType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjIdI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.IdGenerator;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.catalogs.edit.EditorContext;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.chargPlan.appInPlan.AppGroupItemDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.EditableTableLogic;
import com.brivilio.nms.client.ui.catalogs.views.common.EntryViewI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Charging plan View.
 */
public final class ChargPlanView extends GridbagPanel implements EntryViewI {

    /**
     * Sorts the entries offered by the add and edit dialogs by name, ignoring case.
     */
    private static final Comparator ENTRY_NAME_ORDER = new EntryNameComparator();
    private JLabel sessionMonitoringLabel;
    private JComboBox sessionMonitoringCombo;
    /**
     * Index 0 means disabled and index 1 means enabled; MyActionListener and
     * updateModelWithSessionItemDetails both test for selected index 0, so the order of these two
     * options matters.
     */
    final static String[] sessionMonitorOptions = new String[]{"Disable", "Enable"};
    private ActionListener MyAL;
    private JLabel sessionRatingGroupLabel;
    private JTextField sessionRatingGroupTF;
    private JPanel cardPanel;
    private JPanel applicationsPanel;
    private JButton addButton;
    private JButton editButton;
    private JButton removeButton;
    private AbstractAction addAction;
    private AbstractAction editAction;
    private AbstractAction removeAction;
    private JTable applicationsTable;
    /**
     * Holds every item of the plan, including the session item; the table only sees it through the
     * filter built in buildApplicationsPanel.
     */
    private AppGroupTableModel tableModel;
    /**
     * Created in buildApplicationsPanel during construction, so it already exists when init sets
     * its column 0 comparator.
     */
    TableRowSorter<TableModel> tableSorter;
    private EditorContext editorContext;
    private int entryId = -1;
    private CatalogsModel catalogsModel;
    /**
     * Keyed by each entry's CmsObjId and filled in init; used to find the session entry and handed
     * to the name renderer.
     */
    private Map<CmsObjIdI, CatalogEntry> applicationEntriesMap;
    private AppGroupTableCellRenderer appNamerenderer;
    /**
     * Every charging application entry as read in init; add and edit start from this array when
     * working out which entries to offer.
     */
    private CatalogEntry[] appEntries;
    /**
     * Null when no application entry matches the fixed id used in init; createSessionItem reads
     * its EntryId.
     */
    private CatalogEntry sessionEntry;
    /**
     * Clone of the session item as loaded by updateView, or null if the plan had none;
     * rollBackSessionState puts it back after getData.
     */
    ChargPlanAppGroupItem orgSessionItem = null;
    /**
     * Column widths in pixels that adjustTable applies to columns 0 to 3, in this order.
     */
    int applicationNameWidth = 200;
    int ratingGroupWidth = 90;
    int sessionExclusionWidth = 220;
    int monitorStatusWidth = 100;


    /**
     * Constructor
     */
    public ChargPlanView() {
        // Row 0 holds the monitoring label and combo, then the rating group label and field, in
        // grid columns 0 to 3; row 1 holds the card panel across all four columns.
        sessionMonitoringLabel = new JLabel(Msgi18n.getString("ChargPlanView.SESSION_MON") + ":");
        sessionMonitoringCombo = new JComboBox();
        MyAL = new MyActionListener();
        sessionMonitoringCombo.addActionListener(MyAL);
        sessionRatingGroupLabel = new JLabel(Msgi18n.getString("ChargPlanView.RATING_GROUP") + ":");
        sessionRatingGroupTF = new JTextField();
        // createSessionItem later parses this field's text with Integer.parseInt.
        sessionRatingGroupTF.setDocument(DocumentsFactory.createIntDocument());
        cardPanel = new JPanel(new CardLayout());
        // Must run before the card panel is filled, because it creates applicationsPanel, the
        // table, its model and tableSorter.
        buildApplicationsPanel();
        cardPanel.add("applications", applicationsPanel);
        add(sessionMonitoringLabel, 0, 0, 1, 1);
        // Insets apply to the add calls that follow, so only the combo gets the 50 pixel right
        // gap; the next setInsets call restores the defaults.
        setInsets(new Insets(5, 5, 5, 50));
        add(sessionMonitoringCombo, 1, 0, 1, 1);
        this.setInsets(DEFAULT_INSETS);
        add(sessionRatingGroupLabel, 2, 0, 1, 1, 0, 0);
        add(sessionRatingGroupTF, 3, 0, 1, 1);
        // The card panel gets weights of 100 in both directions, so it takes up the extra space
        // when the view is resized.
        add(cardPanel, 0, 1, 4, 4, 100, 100);
    }

    public CatalogType getCatalogType() {
        return CatalogType.CHARGING_PLAN;
    }

    /**
     * Any Throwable becomes a ValidationException carrying its message. For example, an empty
     * rating group field raises the CAT_158 message, and a rating group of 3000000000 is outside
     * the int range, so Integer.parseInt throws NumberFormatException, which is wrapped the same
     * way.
     */
    public EntryDataI getData() throws ValidationException {
        try {
            // Here we need to update the model items according to the 'session monitoring' state and data.
            updateModelWithSessionItemDetails();
            // Built from the full item array of the unfiltered model, so the session item written
            // just before is included even though the table never shows it.
            ChargPlanData newData = new ChargPlanData(tableModel.getItems());
            // Now we have to undo the changes we had done in order to update model.
            rollBackSessionState();
            return newData;
        } catch (Throwable t) {
            LogUtils.info(getClass(), "problem in getData from Charging-Plan dialog, because " + t.getMessage());
            throw new ValidationException(t.getMessage());
        }
    }

    /**
     * Bring the model items back to the state they were in before getData, removing the synthetic 'session' item
     * that was built from the current 'session monitoring' combo state and rating group textfield.
     */
    private void rollBackSessionState() {
        // Takes out the session item written by updateModelWithSessionItemDetails. When the plan
        // was loaded with a session item, a clone of the stored original is added back, so
        // orgSessionItem itself never goes into the model and each getData call starts from the
        // same items.
        tableModel.takeOutSessionItem();
        if (orgSessionItem != null) {
            tableModel.addItem(orgSessionItem.asClone());
        }
    }

    public JComponent getView() {
        return this;
    }

    public void init(DataController dataController, EditorContext editorContext) throws InitException {
        this.editorContext = editorContext;
        catalogsModel = dataController.getCatalogsModel();
        // The combo gets its model here rather than in the constructor; the listener added there
        // then reacts to this selection.
        ComboBoxModel model = new DefaultComboBoxModel(sessionMonitorOptions);
        sessionMonitoringCombo.setModel(model);
        // This is only a default; updateView sets the combo again from the loaded plan.
        sessionMonitoringCombo.setSelectedItem(sessionMonitorOptions[1]); // select 'Enable' by default
        // Gives the rating group field the combo's preferred size, so the two widgets in row 0
        // match.
        sessionRatingGroupTF.setPreferredSize(new Dimension(sessionMonitoringCombo.getPreferredSize().width, sessionMonitoringCombo.getPreferredSize().height));
        // Get application entries from the Catalogs model and cache them in a map.
        applicationEntriesMap = new HashMap<CmsObjIdI, CatalogEntry>();
        appEntries = catalogsModel.getCatalogEntries(CatalogType.CHARGING_APPLICATION);
        for (int i = 0; i < appEntries.length; i++) {
            CatalogEntry entry = appEntries[i];
            applicationEntriesMap.put(entry.getCmsObjId(), entry);
        }
        // Save the session entry. We have to remove it from the viewer.
        EntryId sessionEntryId = new EntryId(1, State.CLEAN, null, CmsObjType.CATALOG_ENTRY);
        sessionEntry = applicationEntriesMap.get(sessionEntryId);

        // Set the AppGroupItemComparator on the 'name' column to sort the table.
        AppGroupItemComparator comparator = new AppGroupItemComparator(catalogsModel, CatalogType.CHARGING_APPLICATION);
        // Column 0 of the sorter holds the item objects, so sorting by name goes through
        // AppGroupItemComparator, which is given the catalogs model to look up entries.
        tableSorter.setComparator(0, comparator);

        appNamerenderer = new AppGroupTableCellRenderer(applicationEntriesMap);
        // Applies to each column whose class is ChargPlanAppGroupItem, and the renderer gets the
        // entry map to turn items into application names.
        applicationsTable.setDefaultRenderer(ChargPlanAppGroupItem.class, appNamerenderer);

        adjustTable();
    }

    /**
     * Set the column widths and center the rating group and monitor status columns.
     */
    private void adjustTable() {
        // The preferred widths set below act as proportions, because AUTO_RESIZE_ALL_COLUMNS still
        // spreads the table width over all columns.
        applicationsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        applicationsTable.getTableHeader().setReorderingAllowed(false);

        TableColumnModel columnModel = applicationsTable.getColumnModel();

        int columnNum = columnModel.getColumnCount();
        // With no columns it stops here; otherwise the code below needs at least four columns.
        if (columnNum == 0) {
            return;
        }
        TableColumn col = columnModel.getColumn(0);
        col.setPreferredWidth(applicationNameWidth);
        col.setWidth(applicationNameWidth);
        col = columnModel.getColumn(1);
        col.setPreferredWidth(ratingGroupWidth);
        col.setWidth(ratingGroupWidth);
        // Each centered column gets its own DefaultTableCellRenderer, so setting the alignment
        // through the cast changes only that column.
        col.setCellRenderer(new DefaultTableCellRenderer());
        ((DefaultTableCellRenderer) col.getCellRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        col = columnModel.getColumn(2);
        col.setPreferredWidth(sessionExclusionWidth);
        col.setWidth(sessionExclusionWidth);
        col = columnModel.getColumn(3);
        col.setPreferredWidth(monitorStatusWidth);
        col.setWidth(monitorStatusWidth);
        col.setCellRenderer(new DefaultTableCellRenderer());
        ((DefaultTableCellRenderer) col.getCellRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

        // Lays the table out again so the new widths show right away.
        applicationsTable.doLayout();
        applicationsTable.revalidate();
        revalidate();
    }

    public void setAccessRights(AccessRights accessRights) {
        // Only READ_WRITE enables the table and the three actions; any other value disables all
        // four, and the buttons follow their actions.
        applicationsTable.setEnabled(AccessRights.READ_WRITE == accessRights);
        addAction.setEnabled(AccessRights.READ_WRITE == accessRights);
        editAction.setEnabled(AccessRights.READ_WRITE == accessRights);
        removeAction.setEnabled(AccessRights.READ_WRITE == accessRights);
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public void setParentDialog(EntryEditorDialog d) {
    }

    /**
     * Shows the given charging plan data on the view.
     * @param entryDataI data to show on the view.
     */
    public void updateView(EntryDataI entryDataI) {
        // The cast throws ClassCastException for any data that is not ChargPlanData.
        ChargPlanData chargPlanData = (ChargPlanData) entryDataI;
        ChargPlanAppGroupItem[] items = chargPlanData.getItems();
        tableModel.setItems(items);
        // findSessionItem returns -1 when the plan has no session item; this picks which branch
        // sets the combo.
        int sessionItemIndex = tableModel.findSessionItem();
        if (sessionItemIndex != -1) { // Session item found
            ChargPlanAppGroupItem sessionItem = tableModel.getListGroupItem(sessionItemIndex);
            // Keeps a clone so that later changes to the model item do not alter the copy that
            // rollBackSessionState restores.
            orgSessionItem = (ChargPlanAppGroupItem) sessionItem.asClone();
            // Selecting 'Enable' also fires MyActionListener, which enables the field as well.
            sessionMonitoringCombo.setSelectedItem(sessionMonitorOptions[1]);
            sessionRatingGroupTF.setEnabled(true);
            sessionRatingGroupTF.setText("" + sessionItem.getRatingGroup());
        } else { // Session item not found
            orgSessionItem = null;
            // The rating group text is left as it was; only the field's enabled state changes.
            sessionMonitoringCombo.setSelectedItem(sessionMonitorOptions[0]);
            sessionRatingGroupTF.setEnabled(false);
        }
    }

    /**
     * Initialize the "applications" GUI
     */
    private void buildApplicationsPanel() {
        try {
            applicationsPanel = new JPanel();
            addButton = new JButton(Msgi18n.getString("Catalog.ChargingPlan.PropertiesDlg.ADD"));
            editButton = new JButton(Msgi18n.getString("Catalog.ChargingPlan.PropertiesDlg.EDIT"));
            removeButton = new JButton(Msgi18n.getString("Catalog.ChargingPlan.PropertiesDlg.REMOVE"));

            // Starts with no items; updateView fills it later.
            tableModel = new AppGroupTableModel(new ChargPlanAppGroupItem[0]);
            // The table sees only items that are neither deleted nor the session item, and the
            // filter rebuilds its row list on every change to tableModel.
            TableModel filterLivingsModel = new MyStatablesTableModelFilter(tableModel);
            applicationsTable = new JTable();
            AppLookAndFeel.tableGuiSet(applicationsTable);

            // The row height is raised by 3 pixels and the header height by 2.
            applicationsTable.setRowHeight(applicationsTable.getRowHeight() + 3); //increase rows height

            Dimension dim = applicationsTable.getTableHeader().getPreferredSize();//increase  header height
            dim.height += 2;
            applicationsTable.getTableHeader().setPreferredSize(dim);

            applicationsTable.setModel(filterLivingsModel);
            // The sorter wraps the filter, so view rows are sorted filter rows. JTable.getValueAt
            // turns a view row into a model row before reading, so editRqst and removeRqst can
            // pass selected view rows straight in.
            tableSorter = new TableRowSorter<TableModel>(applicationsTable.getModel());
            applicationsTable.setRowSorter(tableSorter);

            applicationsPanel.setLayout(new BorderLayout(5, 5));
            JPanel panel = PanelsFactory.createMutableTablePanel(applicationsTable, addButton, editButton, removeButton);
            applicationsPanel.add(panel, BorderLayout.CENTER);
            // Adds 250 pixels to the natural width and fixes the height at 120 pixels.
            applicationsPanel.setPreferredSize(new Dimension(applicationsPanel.getPreferredSize().width + 250, 120));
            addAction = new AddAction();
            editAction = new EditAction();
            removeAction = new RemoveAction();
            addButton.setAction(addAction);
            editButton.setAction(editAction);
            removeButton.setAction(removeAction);
            // Delete runs removeAction only while the table itself has focus.
            applicationsTable.registerKeyboardAction(removeAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
            applicationsTable.setShowGrid(false);
            // The new object is not kept in any field.
            new EditableTableLogic(applicationsTable, editButton, removeButton);
        } catch (Throwable t) {
            // Any failure while building is printed, and construction goes on.
            t.printStackTrace();
        }
    }

    /**
     * Action for adding a charging application.
     */
    private class AddAction extends AbstractAction {

        public AddAction() {
            super(Msgi18n.getString("Catalog.ChargingApp.PropertiesDlg.ADD"));
        }

        public void actionPerformed(ActionEvent e) {
            addRqst();
        }
    }

    /**
     * Action for editing a charging application
     */
    private class EditAction extends AbstractAction {

        public EditAction() {
            super("Edit");
        }

        public void actionPerformed(ActionEvent e) {
            editRqst();
        }
    }

    /**
     * Action for removing charging application/s
     */
    private class RemoveAction extends AbstractAction {

        public RemoveAction() {
            super(Msgi18n.getString("Catalog.ChargingApp.PropertiesDlg.REMOVE"));
        }

        public void actionPerformed(ActionEvent e) {
            removeRqst();
        }
    }

    /**
     * Adds a charging application.
     * Shows a dialog containing all the applications that have not been added to the plan.
     */
    private void addRqst() {
        Frame frame = JOptionPane.getFrameForComponent(this);

        String title = Msgi18n.getString("Catalog.ChargingPlan.PropertiesDlg.ADD_CHARGING_APPLICATION_ITEM");
        // Starts from every application entry; entries already in the plan and the session entry
        // are then removed.
        ArrayList<CatalogEntry> list = new ArrayList<CatalogEntry>(Arrays.asList(appEntries));  // a list containing all entries
        ArrayList<CatalogEntry> entriesInGroup = new ArrayList<CatalogEntry>();   // A list which will contain the entries in group.
        ChargPlanAppGroupItem[] allItems = tableModel.getItems();
        for (int i = 0; i < allItems.length; i++) {
            ChargPlanAppGroupItem groupItem = allItems[i];
            // Each item's referenced entry is looked up by id, and items whose entry is not found
            // are skipped.
            CatalogEntry e = catalogsModel.getCatalogEntry(CatalogType.CHARGING_APPLICATION, groupItem.getRefEntryId().getId());
            if (e != null) {
                entriesInGroup.add(e);
            }
        }
        // removeAll matches by equals. Example: with 6 entries, 2 of them already in the plan and
        // 1 of them the session entry, 3 are offered.
        list.removeAll(entriesInGroup); // Remove the 'group-entries' from the 'all entries' list, and get only available entries"
        list.remove(sessionEntry);  // remove the session entry.
        CatalogEntry[] availEntries = new CatalogEntry[list.size()];
        availEntries = list.toArray(availEntries); // a list of all available applications that hasn't been added to the charging plan.
        // When nothing is left to offer, a warning is shown and no dialog opens.
        if (availEntries.length == 0) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CAT_159_ALL_AVAILABLE_APPLICATIONS_HAVE_BEEN_ADDED_TO_PLAN);
            LogUtils.info(getClass(), "addRqst() no entries to add");
            return;
        }
        Arrays.sort(availEntries, ENTRY_NAME_ORDER);
        // The dialog gets the table model, the sorted entries and null as the item to edit.
        AppGroupItemDialog dialog = new AppGroupItemDialog(frame, tableModel, title, availEntries, null);
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);

    }

    /**
     * Updates the chosen charging application.
     */
    private void editRqst() {
        // No selection gives -1, and then nothing happens.
        int iRow = applicationsTable.getSelectedRow();
        if (iRow == -1) {
            return;
        }
        // Column 0 holds the item object itself, read through the sorter and filter, so this is
        // the model's item.
        ChargPlanAppGroupItem selectedAppGroupItem = (ChargPlanAppGroupItem) applicationsTable.getValueAt(iRow, 0);
        Frame frame = JOptionPane.getFrameForComponent(this);

        String title = Msgi18n.getString("Catalog.ChargingPlan.PropertiesDlg.EDIT_CHARGING_APPLICATION_ITEM");
        ArrayList<CatalogEntry> list = new ArrayList<CatalogEntry>(Arrays.asList(appEntries));
        ArrayList<CatalogEntry> entriesInGroup = new ArrayList<CatalogEntry>();
        ChargPlanAppGroupItem[] allItems = tableModel.getItems();
        for (int i = 0; i < allItems.length; i++) {
            ChargPlanAppGroupItem groupItem = allItems[i];
            // The selected item is left out of the in-plan list, so its own application stays
            // among the choices. Example: with A and B in the plan and A selected, A stays on
            // offer and B does not.
            if (groupItem.getId() != selectedAppGroupItem.getId()) {
                CatalogEntry e = catalogsModel.getCatalogEntry(CatalogType.CHARGING_APPLICATION, groupItem.getRefEntryId().getId());
                if (e != null) {
                    entriesInGroup.add(e);
                }
            }
        }
        list.removeAll(entriesInGroup); // Remove the 'group-entries' from the 'all entries' list, and get only available entries"
        list.remove(sessionEntry);      //remove the session entry, if present.
        CatalogEntry[] availEntries = new CatalogEntry[list.size()];
        availEntries = list.toArray(availEntries); // a list of all available applications that hasn't been added to the charging plan.
        if (availEntries.length == 0) {
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), AppMsgs.CAT_159_ALL_AVAILABLE_APPLICATIONS_HAVE_BEEN_ADDED_TO_PLAN);
            LogUtils.info(getClass(), "addRqst() no entries to add");
            return;
        }
        Arrays.sort(availEntries, ENTRY_NAME_ORDER);
        // Unlike addRqst, the selected item is passed in, so the dialog works on that item.
        AppGroupItemDialog dialog = new AppGroupItemDialog(frame, tableModel, title, availEntries, selectedAppGroupItem);
        AppUtils.centerDialog(dialog);
        dialog.setVisible(true);
    }

    /**
     * Removes a chosen charging application.
     */
    private void removeRqst() {
        // Reads the items for every selected row before removing any of them, because removing
        // changes the model and the filter rebuilds its rows. No selection passes an empty array.
        int[] iRows = applicationsTable.getSelectedRows();
        ChargPlanAppGroupItem[] items = new ChargPlanAppGroupItem[iRows.length];
        for (int i = 0; i < iRows.length; i++) {
            int iRow = iRows[i];
            items[i] = (ChargPlanAppGroupItem) applicationsTable.getValueAt(iRow, 0);
        }
        tableModel.removeItems(items);
    }

    /**
     * Comparator for application entry names.
     */
    private static class EntryNameComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            CatalogEntry entry1 = (CatalogEntry) o1;
            CatalogEntry entry2 = (CatalogEntry) o2;

            // Compares names ignoring case, so "voip" and "VoIP" count as equal and keep their
            // input order in Arrays.sort.
            return String.CASE_INSENSITIVE_ORDER.compare(entry1.getName(), entry2.getName());
        }
    }

    /**
     * Action listener for the sessionMonitoringCombo. when the "chosen" item is changed, we enable/disable
     * the session rating group text field.
     */
    private class MyActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            JComboBox cb = (JComboBox) e.getSource();
            // Reads the index from the combo field, not from the event source cb. Only index 0
            // disables the field; any other index, including -1 when nothing is selected, enables
            // it.
            int newStatus = sessionMonitoringCombo.getSelectedIndex();
            if (newStatus == 0) { // Session monitoring is disabled. Disable rating-group-value field
                sessionRatingGroupTF.setEnabled(false);
            } else {
                sessionRatingGroupTF.setEnabled(true);
            }
        }
    }

    /**
     * create a model item to represent the 'session monitoring'
     * @param editableItem - An existing item to update with the new data.
     * @return a charging application item of type <b>session</b>.
     */
    private ChargPlanAppGroupItem createSessionItem(ChargPlanAppGroupItem editableItem) throws ValidationException {
        // A new session item gets a fresh id from IdGenerator and State NEW; an existing one keeps
        // its id and takes the state from its toDirty() result.
        int id = (editableItem == null) ? IdGenerator.getInstance().getId() : editableItem.getId();
        State state = (editableItem == null) ? State.NEW : editableItem.toDirty().getState();
        EntryId entryId = sessionEntry.getEntryId();
        String sessionRatingGroupStr = sessionRatingGroupTF.getText();
        // An empty field is rejected before parsing; text that is not a valid int makes
        // Integer.parseInt throw NumberFormatException, which getData wraps.
        if (sessionRatingGroupStr.equals("")) {
            throw new ValidationException((AppMsgs.CAT_158_SESSION_RATING_GROUP_CANNOT_BE_EMPTY));
        }
        Integer sessionRatingGroup = Integer.parseInt(sessionRatingGroupStr);
        // Session items always get exclusion off and a monitor status of 1; only the rating group
        // comes from the view.
        SessionExclusionType exclusionType = SessionExclusionType.SESSION_EXLUSION_OFF;
        Integer monitorStatus = new Integer(1);
        return new ChargPlanAppGroupItem(id, state, entryId, sessionRatingGroup, exclusionType,
                                                                      monitorStatus);
    }

    /**
     * Updates the model items with data of the new session item. The item may be a new item, or an updated item.
     */
    private void updateModelWithSessionItemDetails() throws ValidationException {
        // There are four cases. Disabled with a session item removes it, and disabled without one
        // changes nothing. Enabled with a session item replaces it through setItem, and enabled
        // without one adds a new item.
        int newStatus = sessionMonitoringCombo.getSelectedIndex();
        int sessionItemIndex = tableModel.findSessionItem();
        if (newStatus == 0) {  // session monitoring is disabled
            if (sessionItemIndex != -1) { // If a session item exists, remove it from the table
                ChargPlanAppGroupItem sessionItem = tableModel.getListGroupItem(sessionItemIndex);
                ChargPlanAppGroupItem[] toDeleteItems = new ChargPlanAppGroupItem[]{sessionItem};
                tableModel.removeItems(toDeleteItems);
            }
        } else { // session monitoring is enabled
            if (sessionItemIndex != -1) { // If a session item already exists, update it.
                ChargPlanAppGroupItem sessionItem = tableModel.getListGroupItem(sessionItemIndex);
                ChargPlanAppGroupItem editableItem = createSessionItem(sessionItem);
                tableModel.setItem(editableItem);
            } else {
                ChargPlanAppGroupItem newItem = createSessionItem(null);
                tableModel.addItem(newItem);
            }
        }
    }

}
