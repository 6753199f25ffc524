/*
 * Shows one charging policy as an editable rule table and connects it to the application's shared
 * actions, menus and selection tracking. The constructor builds a CPModel over a CPTableModel and
 * registers it with the DataController under sourceId. It then builds every column the Settings
 * define and shows only those that CPPreferences enables. Rules are loaded on a background thread
 * started by init(), and hasClosed() unregisters the model and the catalog listener. Editing
 * commands (properties, paste, insert, cut, delete, move) act on the remembered selectedRow rather
 * than always on the table's live selection.
 */
package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.common.swing.table.ColumnFitAdapter;
import com.brivilio.nms.client.common.swing.table.QuickTableSearch;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.cp.CPRule;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.cp.CPModel;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.CatalogsModelListener;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.cp.CPEditEntryAction;
import com.brivilio.nms.client.ui.actions.cp.SaveCPAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.AppTransferHandler;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.components.table.GroupableTableHeader;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.SelectionUtils;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public final class CPPanel extends WorkPane implements ModuleMgrI {

    private DataController dataController;

    /**
     * Key for this policy in the DataController. It is used to register, save, reload and remove
     * the model, and it picks the tab icon.
     */
    private String sourceId = null;
    private CPTable table;
    private JPopupMenu popup = null;

    private CPModel policyModel;
    private CPTableModel tableModel;
    private CPTableColumnModel columnModel;
    private AppToolbar toolbar;
    private AppMenubar menubar;
    private StatusLine statusLine;
    private ActionsRepositoryI actionsRepository;
    /**
     * Every column the Settings define, whether shown or not, indexed by model column. The column
     * chooser dialog offers these.
     */
    private TableColumn[] availableColumns;
    private AppMgrI appMgr;
    private MyCatalogsModelListener catalogsDataModelListener;
    /**
     * First row of the most recent non-empty selection, or -1 before any row has been selected.
     * Clearing the selection does not reset it, so commands still know where to act.
     */
    private int selectedRow = -1;

    public CPPanel(String sourceId, DataController dataController, AppMgrI appMgr, ActionsRepositoryI actionsRepository) {
        super();
        this.sourceId = sourceId;
        this.dataController = dataController;

        // The save action is handed to the CPModel, so the model is built with the same shared
        // action the toolbar and menus use.
        SaveCPAction saveAction = (SaveCPAction) actionsRepository.getAction(ActionType.SAVE_CP);

        tableModel = new CPTableModel();
        policyModel = new CPModel(tableModel, saveAction);
        // This registration is undone in hasClosed(); each pane needs its own sourceId for the
        // lookup to find the right model.
        this.dataController.addCPModel(sourceId, policyModel);
        this.appMgr = appMgr;
        this.actionsRepository = actionsRepository;

        table = new CPTable();
        table.setTableHeader(new GroupableTableHeader());
        columnModel = new CPTableColumnModel(table);
        // Without this, table.setModel below would rebuild default columns from the model and
        // throw away the column model built here.
        table.setAutoCreateColumnsFromModel(false);
        table.getTableHeader().setColumnModel(columnModel);

        CatalogsModel catalogsModel = dataController.getCatalogsModel();

        ColumnType[] columnTypes = Settings.getColumnTypes();
        availableColumns = new TableColumn[columnTypes.length];
        // Column i reads model column i. Each column's identifier is its ColumnType, which later
        // code uses to find and sort columns.
        for (int i = 0; i < columnTypes.length; i++) {
            ColumnType columnType = columnTypes[i];
            // Columns are 20 wide by default and the SP column is 40.
            int width = 20;
            if (columnType.equals(ColumnType.SP)) {
                width = 40;
            }

            TableColumn tableColumn = new TableColumn(i, width); // model index, width
            tableColumn.setIdentifier(columnType);
            tableColumn.setHeaderValue(columnType.getName());
            availableColumns[i] = tableColumn; //this must be set prior to any remove columns operations
            // Hidden columns are still kept in availableColumns so the chooser can add them back
            // later. Only the columns actually added get a renderer here.
            if (CPPreferences.getInstance().columnAppears(columnType)) {
                columnModel.addColumn(tableColumn);
                setRendererEditor(tableColumn);
            }
        }
        // The column model is set on both the table and the table model before setModel, so the
        // table model knows which columns are on screen.
        table.setColumnModel(columnModel);
        tableModel.setColumnModel(columnModel);

        table.setModel(tableModel);
        tableModel.setModel(policyModel);
        table.setShowGrid(true);
        table.setRowHeight(24);

        toolbar = new CPToolbar(actionsRepository);
        menubar = new CPMenubar(actionsRepository);
        statusLine = new StatusLine(6);

        // Ctrl+X, Ctrl+C and Ctrl+V are bound to the repository's shared cut, copy and paste
        // actions.
        initInputMap(actionsRepository);

        this.catalogsDataModelListener = new MyCatalogsModelListener();
        // The listener refreshes the table when a catalog entry changes. It stays registered until
        // hasClosed() removes it.
        catalogsModel.addDataModelListener(this.catalogsDataModelListener);
        table.getSelectionModel().addListSelectionListener(
                new MyListSelectionListener());
        TableMouseAdapter tableAdapter = new TableMouseAdapter();
        table.addMouseListener(tableAdapter);
        table.getTableHeader().addMouseListener(new TableHeaderMouseAdapter());
        table.addFocusListener(new MyFocusAdapter());

        table.addKeyListener(new QuickTableSearch(table));
        // Stores the selected row only when a row is selected, so an empty selection keeps the
        // last remembered row.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (table.getSelectedRow() != -1) {
                    selectedRow = table.getSelectedRow();
                }
            }
        });
        // A double press in view column 0 opens the rule editor. A double press in any other
        // column passes the click to that cell's CPTableCellRenderer, if it has one.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getClickCount() > 1) {
                    //if the selected column is 0 then open the edit rule dialog.
                    if (table.getSelectedColumn() == 0) {
                        properties();
                    } else {
                        TableCellRenderer r = table.getCellRenderer(table.getSelectedRow(), table.getSelectedColumn());
                        if (r instanceof CPTableCellRenderer) {
                            ((CPTableCellRenderer) r).editRqst(e, table, policyModel);
                        }
                    }
                }
            }
        });


        setLayout(new BorderLayout());

        //Add color to table
        JPanel colorPane = new JPanel();
        colorPane.setLayout(new BorderLayout());
        colorPane.setBackground(Color.WHITE);
        colorPane.add(table, BorderLayout.CENTER);
        // The table sits inside a white panel, so clicks in the empty area below the rows reach
        // the same popup and selection handling as clicks on the table.
        colorPane.addMouseListener(tableAdapter);
        table.getTableHeader().addMouseListener(tableAdapter);

        JScrollPane scrollPane = new JScrollPane(colorPane);
        // The table is not the viewport's own view, so the header has to be placed in the scroll
        // pane by hand.
        scrollPane.setColumnHeaderView(table.getTableHeader());
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        add(scrollPane);
    }

    /**
     * Gives every column that is shown a type-specific renderer. Only the DESCR column is also
     * given a cell editor.
     */
    private void setRendererEditor(TableColumn tc) {
        ColumnType type = (ColumnType) tc.getIdentifier();
        tc.setCellRenderer(new CPTableCellRenderer(type));
        if (type.equals(ColumnType.DESCR)) {
            tc.setCellEditor(new DescrCellEditor());
        }
    }

    /**
     * The action's NAME value is the key that links each keystroke in the input map to the action
     * in the action map. With WHEN_ANCESTOR_OF_FOCUSED_COMPONENT the keys also work while a child
     * of the table, such as a cell editor, has focus.
     */
    private void initInputMap(ActionsRepositoryI actionsRepository) {
        AbstractAction action = actionsRepository.getAction(ActionType.CUT);
        InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = table.getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(
                KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK), action.getValue(Action.NAME));
        actionMap.put(action.getValue(Action.NAME), action);

        action = actionsRepository.getAction(ActionType.COPY);
        inputMap.put(KeyStroke.getKeyStroke(
                KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK),
                action.getValue(Action.NAME));
        actionMap.put(action.getValue(Action.NAME), action);

        action = actionsRepository.getAction(ActionType.PASTE);
        inputMap.put(KeyStroke.getKeyStroke(
                KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK),
                action.getValue(Action.NAME));
        actionMap.put(action.getValue(Action.NAME), action);
    }

    @Override
    public ModuleType getAppType() {
        return ModuleType.CHARGING_EDITOR;
    }

    @Override
    public Object getSelection() {
        int i = table.getSelectedRow();
        if (i != -1) {
            return policyModel.getRule(i);
        }
        return null;
    }

    /**
     * True only when exactly one row is selected.
     */
    public boolean isSingleSelection() {
        if (table.getSelectedRowCount() > 1) {
            return false;
        }
        int i = table.getSelectedRow();
        if (i == -1) {
            return false;
        }
        return true;
    }

    /**
     * Returns false if any selected rule is a fallback rule. It returns true when nothing is
     * selected.
     */
    public boolean canDelete() {
        CPRule[] rules = getSelRules();
        for (CPRule r : rules) {
            if (r.isFallback()) {
                return false;
            }
        }
        return true;
    }

    private CPRule[] getSelRules() {
        return policyModel.getSelRules(table.getSelectedRows());
    }

    @Override
    public AppToolbar getSysToolBar() {
        return toolbar;
    }

    @Override
    public AppMenubar getSysMenuBar() {
        return menubar;
    }

    @Override
    public StatusLine getStatusLine() {
        return statusLine;
    }

    @Override
    public boolean canClose() {
        if (policyModel == null) {
            return true;
        }
        if (!policyModel.isChanged()) {
            return true;
        }
        if (policyModel.isChanged()) {
            if (!Controller.getInstance().isUserEditingAllowed()) {
                return true;
            }
            int choice = JOptionPane.showConfirmDialog(Controller.getInstance().getFrame(),
                    Msgi18n.getString(
                    "CP.Popup.POLICY_CHANGES_HAVE_NOT_BEEN_SAVED_SAVE_CHANGES_BEFORE_CONTINUING"),
                    AppMsgs.SYSTEM_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (choice == JOptionPane.CANCEL_OPTION) {
                return false;
            }
            if (choice == JOptionPane.YES_OPTION) {
                if (savePriorToClose()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * On a DataModelException the error is logged and shown, and false is returned so that
     * canClose keeps the pane open.
     */
    private boolean savePriorToClose() {
        try {
            dataController.saveCP(sourceId);
            Controller.getInstance().clearAllStatusLines();
            Controller.getInstance().writeStatusMessage(
                    Msgi18n.getString("Common.Action.Save.Statusline.CP_SAVED_SUCCESSFULLY"));
            return true;
        } catch (DataModelException e) {
            LogUtils.error(getClass(), "run()", e);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.CHP_002_CP_SAVE_FAILED, e.getDetailedMessage());
        }
        return false;
    }

    @Override
    public void hasClosed() {
        dataController.removeCPModel(sourceId);
        dataController.getCatalogsModel().removeDataModelListener(this.catalogsDataModelListener);
    }

    /**
     * The busy flag is raised before the loader thread starts. Init clears it on success and on
     * both failure paths it catches.
     */
    public synchronized void init() {
        Thread thread = new Thread(new Init());
        AppContext.getInstance().setBusy(true);
        thread.start();
    }

    /**
     * A null result from the dialog means the user cancelled. Each chosen column already shown is
     * taken out of curColumns, so whatever is left there at the end is a column to hide. For
     * example, with A, B, C shown and A, C, D chosen, D is added and B is removed. The choice is
     * saved in CPPreferences either way.
     */
    public void chooseColumnsRqst() {
        TableColumn[] newColumns = CPChooseColumnsDialog.getColumns(this,
                availableColumns, table);
        if (newColumns == null) {
            return;
        }

        Enumeration<TableColumn> enumeration = table.getColumnModel().getColumns();
        ArrayList<TableColumn> curColumns = new ArrayList<TableColumn>();
        while (enumeration.hasMoreElements()) {
            TableColumn aTableColumn = enumeration.nextElement();
            curColumns.add(aTableColumn);
        }

        for (TableColumn tc : newColumns) {
            if (curColumns.contains(tc)) {
                curColumns.remove(tc);
            } else {
                ColumnType ct = (ColumnType) tc.getIdentifier();
                CPPreferences.getInstance().setColumnAppears(ct, true);
                setRendererEditor(tc);
                table.getColumnModel().addColumn(tc);
                moveColumnToItsPlace(tc);
            }
        }

        for (TableColumn tc : curColumns) {
            ColumnType ct = (ColumnType) tc.getIdentifier();
            CPPreferences.getInstance().setColumnAppears(ct, false);
            table.getColumnModel().removeColumn(tc);
        }
    }

    /**
     * addColumn places the new column last. It is moved in front of the first column whose type
     * has a greater weight, or left last if none does. For example, with weights 1, 3, 5 and a new
     * column of weight 4 at index 3, the first greater weight is at index 2, so the column moves
     * from 3 to 2.
     */
    private void moveColumnToItsPlace(TableColumn tc) {
        int index = table.getColumnModel().getColumnIndex(tc.getIdentifier());
        int newIndex = index;
        ColumnType columnType = (ColumnType) tc.getIdentifier();
        Enumeration enumeration = table.getColumnModel().getColumns();
        TableColumn aColumn = null;
        while (enumeration.hasMoreElements()) {
            aColumn = (TableColumn) enumeration.nextElement();
            ColumnType aColumnType = (ColumnType) aColumn.getIdentifier();
            if (columnType.getWeight() < aColumnType.getWeight()) {
                newIndex = table.getColumnModel().getColumnIndex(aColumnType);
                break;
            }
        }
        table.getColumnModel().moveColumn(index, newIndex);
    }

    /**
     * Only a change to a catalog entry triggers a table refresh. Data, removal and insertion
     * events are ignored.
     */
    private class MyCatalogsModelListener implements CatalogsModelListener {

        @Override
        public void catalogDataChanged(CatalogType catalogType) {
        }

        @Override
        public void catalogEntryChanged(CatalogEntry catalogEntry) {
            if (tableModel != null) {
                tableModel.catalogChanged();
            }
        }

        @Override
        public void catalogEntryRemoved(CatalogEntry catalogEntry) {
        }

        @Override
        public void catalogEntryInserted(CatalogEntry catalogEntry) {
        }
    }


    /**
     * If several rows are selected and the click is outside them, the selection shrinks to the
     * clicked row. If exactly one row is selected, the clicked row becomes the selection. The menu
     * is then built anew on each request.
     */
    private void popupRqst(MouseEvent event) {
        if (event.getSource() instanceof JTable) {
            JTable table = (JTable) event.getSource();
            int row = table.rowAtPoint(event.getPoint());
            if (table.getSelectedRowCount() > 1) {
                int[] rows = table.getSelectedRows();
                boolean contains = false;
                for (int i = 0; i < rows.length; i++) {
                    if (rows[i] == row) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    table.setRowSelectionInterval(row, row);
                    AppContext.getInstance().selectionChanged(this);
                }
            } else if (table.getSelectedRowCount() == 1) {
                table.getSelectionModel().setSelectionInterval(row, row);
                AppContext.getInstance().selectionChanged(this);
            }
        }
        popup = new JPopupMenu();
        Action action = actionsRepository.getAction(ActionType.INSERT_CP_RULE);
        popup.add(action);
        popup.addSeparator();

        action = actionsRepository.getAction(ActionType.CP_MOVE_UP);
        popup.add(action);
        action = actionsRepository.getAction(ActionType.CP_MOVE_DOWN);
        popup.add(action);
        popup.addSeparator();

        ArrayList<CatalogEntry> catalogEntries = getSelectedCatalogEntries(
                table.rowAtPoint(event.getPoint()), table.columnAtPoint(event.getPoint()));

        // An edit item is offered only for the catalog entries in the clicked cell. Service plans
        // get a submenu with one item per plan; any other entry gets one item. Nothing is added
        // when the list is empty or starts with ANY_SERVICE_PLAN.
        if (!catalogEntries.isEmpty() && !catalogEntries.get(0).equals(CatalogEntry.ANY_SERVICE_PLAN)) {
            if (catalogEntries.get(0).getCatalogType().equals(CatalogType.SERVICE_PLAN)) {
                JMenu m = new JMenu(Msgi18n.getString("CPPanel.EDIT_CAT"));
                for (CatalogEntry ce : catalogEntries) {
                    action = new CPEditEntryAction(ce, table);
                    m.add(action);
                }
                popup.add(m);
            } else {
                action = new CPEditEntryAction(catalogEntries.get(0), table);
                popup.add(action);
            }
            popup.addSeparator();
        }

        popup.add(actionsRepository.getAction(ActionType.CP_CHOOSE_COLUMNS));
        popup.addSeparator();

        popup.add(actionsRepository.getAction(ActionType.RELOAD));
        popup.addSeparator();

        popup.add(actionsRepository.getAction(ActionType.CUT));
        popup.add(actionsRepository.getAction(ActionType.COPY));
        popup.add(actionsRepository.getAction(ActionType.PASTE));
        action = actionsRepository.getAction(ActionType.DELETE);
        popup.add(action);
        popup.addSeparator();
        popup.add(actionsRepository.getAction(ActionType.PRINT));

        popup.addSeparator();
        action = actionsRepository.getAction(ActionType.PROPERTIES);
        popup.add(action);

        AppUtils.doMenuScrollable(popup);

        popup.show(table, event.getX(), event.getY());
    }

    /**
     * Returns an empty list when the point is outside any row or column. The column is looked up
     * through the column model, so the result stays correct after columns are hidden or moved. A
     * CP cell gives the rule action's entry, and an SP cell gives the service plans of the rule's
     * first condition.
     */
    private ArrayList<CatalogEntry> getSelectedCatalogEntries(int row,
            int column) {
        ArrayList<CatalogEntry> res = new ArrayList<CatalogEntry>();
        if (row == -1) {
            return res;
        }
        CPRule rule = policyModel.getRule(row);

        if (column == -1) {
            return res;
        }
        TableColumn tableColumn = table.getColumnModel().getColumn(column);
        ColumnType columnType = (ColumnType) tableColumn.getIdentifier();
        switch (columnType) {
            case CP:
                res.add(rule.getAction().getCp());
                break;
            case SP:
                res.addAll(rule.getConditions().get(0).getServicePlans());
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Tells AppContext about non-empty selections only.
     */
    private class MyListSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (!(e.getSource() instanceof DefaultListSelectionModel)) {
                return;
            }
            DefaultListSelectionModel lModel = (DefaultListSelectionModel) e.getSource();
            if (lModel.getMinSelectionIndex() != -1) {
                AppContext.getInstance().selectionChanged(CPPanel.this);
            }
        }
    }

    private class TableMouseAdapter extends MouseAdapter {

        @Override
        public void mouseReleased(MouseEvent e) {

            // Selection is reported again when another module is active or several rows are
            // selected, so AppContext sees this pane's current state.
            ModuleType moduleType = AppContext.getInstance().getActiveModuleMgr().getAppType();
            if (ModuleType.CHARGING_EDITOR != moduleType) {
                AppContext.getInstance().selectionChanged(CPPanel.this);
            }
            if (table.getSelectedRowCount() > 1) {
                AppContext.getInstance().selectionChanged(CPPanel.this);
            }

            if (e.isPopupTrigger()) {
                int row = table.rowAtPoint(new Point(e.getX(), e
                        .getY()));
                // A right-click below the last row clears the selection before the popup is shown.
                if (row == -1 && table.getRowCount() > 0) {
                    table.removeRowSelectionInterval(0, table.getRowCount() - 1);
                }
                SelectionUtils.adjustSelectionsForPopup(e);
                popupRqst(e);
            } else if (e.getClickCount() > 1) {
                editRefRqst(e);
            } else {
                // A plain click that leaves nothing selected selects the first row and gives the
                // table focus.
                if (table.getSelectedRowCount() < 1) {
                    table.setRowSelectionInterval(0, 0);
                    table.grabFocus();
                }
            }
        }
    }

    private void editRefRqst(MouseEvent mouseEvent) {
        try {
            if (mouseEvent.getSource() instanceof GroupableTableHeader) {
                return;
            }
            int column = table.columnAtPoint(new Point(mouseEvent.getX(),
                    mouseEvent.getY()));
            if (column == -1) {
                return;
            }
            int row = table.rowAtPoint(new Point(mouseEvent.getX(), mouseEvent.getY()));
            if (row == -1) {
                return;
            }
            TableColumn tableColumn = table.getColumnModel().getColumn(column);
            ColumnType columnType = (ColumnType) tableColumn.getIdentifier();
            if (columnType.equals(ColumnType.DESCR)) {
                return;
            }
            CPRule sel = (CPRule) tableModel.getValueAt(row, column);
            if (!sel.isFallback() || columnType.equals(ColumnType.CP)) {
                return;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void findRqst() {
    }

    @Override
    public void printContents() {
        CPTablePrinter.getInstance().print2systemPrinter(getName(), table,
                statusLine);
    }

    @Override
    public void properties() {
        if (selectedRow == -1) {
            return;
        }
        CPRule r = RuleEditorDlg.updateRule(policyModel,
                policyModel.getRule(selectedRow));
        if (r != null) {
            policyModel.updateRule(r);
            setSelected();
        }
    }

    @Override
    public void paste() {
        Transferable transferable = AppTransferHandler.getInstance().getClipboardContents();
        CPRule cpRule = null;
        boolean cpFlavorSupported = transferable.isDataFlavorSupported(CPRule.cpRuleDataFlavor);
        if (cpFlavorSupported) {
            try {
                cpRule = (CPRule) transferable.getTransferData(CPRule.cpRuleDataFlavor);
            } catch (UnsupportedFlavorException e) {
                LogUtils.error(getClass(), "paste()", e);
                return;
            } catch (IOException e) {
                LogUtils.error(getClass(), "paste()", e);
                return;
            }
        }
        if (cpRule == null) {
            return;
        }
        if (selectedRow == -1) {
            JOptionPane.showMessageDialog(CPPanel.this,
                    AppMsgs.CHP_007_FAILED_TO_PASTE_RULE);
            return;
        }
        CPRule r = RuleEditorDlg.insertRule(policyModel, cpRule);
        if (r != null) {
            policyModel.insertRule(r, selectedRow);
            setSelected();
        }
    }

    @Override
    public Transferable copy() {
        CPRule r = policyModel.getRule(table.getSelectedRow());
        return r.copyOf();
    }

    @Override
    public Transferable cut() {
        CPRule r = policyModel.getRule(table.getSelectedRow());
        policyModel.deleteRules(new CPRule[]{r});
        if (selectedRow >= table.getRowCount()) {
            selectedRow = table.getRowCount() - 1;
        }
        setSelected();
        return r.copyOf();
    }

    @Override
    public void selectAll() {
        table.selectAll();
    }

    @Override
    public void delete() {
        CPRule r[] = getSelRules();
        policyModel.deleteRules(r);
        if (selectedRow >= table.getRowCount()) {
            selectedRow = table.getRowCount() - 1;
        }
        setSelected();
    }

    @Override
    public void reload() {
        if (canClose()) {
            init();
        }
    }

    private class MyFocusAdapter extends FocusAdapter {

        @Override
        public void focusGained(FocusEvent e) {
            AppContext.getInstance().selectionChanged(CPPanel.this);
        }
    }

    @Override
    public ImageIcon getTabIcon() {
        if (sourceId.equals(AppConsts.APP_CP_ONLINE_LBL)) {
            return Images.getImageIcon("policy/cpon.png");
        } else {
            return Images.getImageIcon("policy/cpoff.png");
        }
    }

    /**
     * On the header, a popup trigger gives the table focus and opens the same popup menu. Any
     * other release falls through to ColumnFitAdapter.
     */
    private class TableHeaderMouseAdapter extends ColumnFitAdapter {

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                table.grabFocus();
                popupRqst(e);
            } else {
                super.mouseReleased(e);
            }
        }
    }

    private class Init implements Runnable {

        @Override
        public void run() {
            LogUtils.info(getClass(), "Entered load charging policy.");
            StatusLine statusLine = appMgr.getStatusLine();
            statusLine.writeCell(0,
                    "Loading Charging Policy...", "",
                    Images.getImageIcon("common/aniwait16.gif"));
            try {
                dataController.reloadCP(sourceId);
                LogUtils.info(getClass(), "End load charging policy.");
            } catch (DataModelException e) {
                AppContext.getInstance().setBusy(false);
                LogUtils.error(getClass(), "run()", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                        AppMsgs.CHP_001_OPEN_POLICY_EDITOR_FAILED, e.getDetailedMessage());
                Controller.getInstance().closeWorkPane(27, sourceId);

                return;
            } catch (IllegalArgumentException e) {
                AppContext.getInstance().setBusy(false);
                LogUtils.error(getClass(), "run()", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                        AppMsgs.CHP_001_OPEN_POLICY_EDITOR_FAILED, e.getMessage());
                Controller.getInstance().closeWorkPane(27, sourceId);
                return;
            }
            statusLine.writeCell(0,
                    sourceId + " loaded successfully", "", null);
            AppContext.getInstance().setBusy(false);

            if (Controller.getInstance().isWorkAreaActive(true)) {
                AppContext.getInstance().selectionChanged(CPPanel.this);
            }
            setSelected();
        }
    }

    /**
     * Selects the remembered row again. When it is -1 the table's selection is left as it is.
     */
    public void setSelected() {
        if (selectedRow != -1) {
            table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
        }
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    /**
     * Needs a remembered row. The editor opens empty (null template), and a confirmed rule is
     * inserted at selectedRow.
     */
    public void insertRuleRqst() {
        if (selectedRow == -1) {
            return;
        }
        CPRule r = RuleEditorDlg.insertRule(policyModel, null);
        if (r != null) {
            policyModel.insertRule(r, selectedRow);
            setSelected();
        }
    }

    @Override
    public String getAppSourceId() {
        return sourceId;
    }

    /**
     * Allowed only for a single selected rule that is not a fallback rule. The first row cannot
     * move up, and the row at count - 2 cannot move down. For example, with 5 rows, row 3 cannot
     * move down into row 4.
     */
    public boolean canMoveSelRule(boolean isUp) {
        if (!isSingleSelection()) {
            return false;
        }
        Object o = getSelection();
        if (o == null) {
            return false;
        }
        CPRule r = (CPRule) getSelection();
        if (r.isFallback()) {
            return false;
        }
        int i = table.getSelectedRow();
        int count = table.getRowCount();
        if (isUp && i == 0) {
            return false;
        }
        if (!isUp && i == count - 2) {
            return false;
        }
        return true;
    }

    /**
     * selectedRow is shifted before the model moves the rule, so that setSelected follows the rule
     * to its new row. The cast argument is read before moveRule runs, so it is still the rule
     * being moved.
     */
    public void moveRuleRqst(boolean isUp) {
        if (getSelection() == null) {
            return;
        }
        if (isUp) {
            selectedRow--;
        } else {
            selectedRow++;
        }
        policyModel.moveRule((CPRule) getSelection(), isUp);
        setSelected();
    }
}
