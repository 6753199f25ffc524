/*
 * Shows one policy as a table of tubes laid out as a tree, and turns cell edits and clicks into
 * saved tube changes and dialogs. For a parent row, column 0 is drawn by an InternalTree, and the
 * column headers are sorted into identification, conditions and actions groups. When an edit ends,
 * editingStopped picks a strategy by the column's ColumnTypeType. The strategy builds a new Tube
 * with the edited filter or action, and DataController saves it under the active module's source
 * id and this policy name. Expanding or collapsing first notifies the will-expand listeners, then
 * updates PolicyTableModel, then mirrors the change on the internal tree so the two stay in step.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.common.utils.Demo;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.data.policy.Filter;
import com.brivilio.nms.client.data.policy.Ref;
import com.brivilio.nms.client.data.policy.RefType;
import com.brivilio.nms.client.data.policy.RefTypeType;
import com.brivilio.nms.client.data.topology.AccessType;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.ReportingAction;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.data.topology.TubeAction;
import com.brivilio.nms.client.data.topology.TubeIdPath;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.components.table.ColumnGroup;
import com.brivilio.nms.client.ui.common.components.table.GroupableTableHeader;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.ejb.CongestionStateEnum;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Registers itself as its own key listener in the constructor, so that releasing Tab moves focus
 * out of the table.
 */
public final class PolicyTable extends JTable implements KeyListener {
    /**
     * Created in the constructor and given this table's PolicyTableModel in setModel; serves as
     * the column 0 renderer for parent rows, the source of column 0 tooltips, and the tree whose
     * expansion state mirrors the model's.
     */
    private InternalTree internalTree;
    private DataController dataController;
    /**
     * Looked up in editingStopped by the ColumnTypeType of the edited column; each key maps to one
     * strategy, and NAME is stored with a null strategy.
     */
    private Map<ColumnTypeType, ColumnEditingStrategyI> columnTypeType2columnEditingStrategy;
    /**
     * These three header groups are filled by addColumnToGroup and emptied by
     * removeColumnFromGroup according to each column's ColumnType.
     */
    private ColumnGroup identitification;
    private ColumnGroup conditions;
    private ColumnGroup actions;
    /**
     * Answers the catalog-sync questions in isTubeSyncWithCatalog and isSpHasCompletion.
     */
    private ServicePlanObserver catalogSyncObserver;
    private PolicyPanel parentPanel;
    /**
     * Passed with every save to DataController.setTube and to TubePropertiesDispatcher.editTube,
     * so all changes go to this policy.
     */
    private String policyName;

    @SuppressWarnings("override")
    @Override
    public String getToolTipText(MouseEvent event) {
        Component comp = event.getComponent();
        JTable table = (JTable) comp;
        int column = table.columnAtPoint(event.getPoint());
        if (column == 0) {
            return internalTree.getToolTipText(event);
        }

        return GuiUtils.getTableCellToolTipText(event);
    }

    @SuppressWarnings("override")
    @Override
    public Point getToolTipLocation(MouseEvent event) {
        // All columns use the same data-tip placement from GuiUtils.
        return GuiUtils.getDataTipLocation(event);
    }

    public String getPolicyName() {
        return policyName;
    }

    public PolicyTable(PolicyPanel parentPanel, DataController dataController, ServicePlanObserver catalogSyncObserver,
                       String policyName) {
        // When a keystroke starts editing, the editor component receives focus and the typed key.
        setSurrendersFocusOnKeystroke(true);
        this.parentPanel = parentPanel;
        this.dataController = dataController;
        this.policyName = policyName;
        // The mouse adapter handles tree-handle clicks on release and opens properties on double
        // click.
        addMouseListener(new MyMouseAdapter());
        // JTable's constructor has already called setModel before this point, so this field is
        // still null during that first call.
        internalTree = new InternalTree(this);
        this.catalogSyncObserver = catalogSyncObserver;
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);

        this.getCellEditor();
        columnTypeType2columnEditingStrategy = new HashMap<>();
        columnTypeType2columnEditingStrategy.put(ColumnTypeType.ACCESS, new AccessColumnEditingStrategy());
        columnTypeType2columnEditingStrategy.put(ColumnTypeType.REPORTING, new ReportingColumnEditingStrategy());
        columnTypeType2columnEditingStrategy.put(ColumnTypeType.TETHERING, new TetheringColumnEditingStrategy());
        columnTypeType2columnEditingStrategy.put(ColumnTypeType.CONGESTION_STATE, new CongStateColumnEditingStrategy());
        columnTypeType2columnEditingStrategy.put(ColumnTypeType.DIRECTION, new DirectionColumnEditingStrategy());
        // With the map filled, editingStopped can dispatch by column kind without a switch.
        columnTypeType2columnEditingStrategy.put(ColumnTypeType.NAME, null); //names can't be edited
        columnTypeType2columnEditingStrategy.put(ColumnTypeType.REF, new RefColumnEditingStrategy());
        columnTypeType2columnEditingStrategy.put(ColumnTypeType.STATUS, new StatusColumnEditingStrategy());


        // Columns cannot be dragged, so the on-screen column order stays the column model's order.
        getTableHeader().setReorderingAllowed(false);

        // The cast to GroupableTableHeader below holds because JTable's construction installs the
        // header from the overridden createDefaultTableHeader.
        identitification = new ColumnGroup(Msgi18n.getString("Policy.Table.IDENTIFICATION"));
        conditions = new ColumnGroup(Msgi18n.getString("Policy.Table.CONDITIONS"));
        actions = new ColumnGroup(Msgi18n.getString("Policy.Table.ACTIONS"));
        ((GroupableTableHeader) tableHeader).addColumnGroup(identitification);
        ((GroupableTableHeader) tableHeader).addColumnGroup(conditions);
        ((GroupableTableHeader) tableHeader).addColumnGroup(actions);

        // Tab handling lives in keyReleased on this same object.
        addKeyListener(this);
    }

    @SuppressWarnings("override")
    @Override
    protected JTableHeader createDefaultTableHeader() {
        // Called by JTable during construction, so the header is grouped from the start.
        return new GroupableTableHeader();
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        // Replaces JTable's handling: super is not called, so the editor is removed only after a
        // successful save.
        TableCellEditor editor = getCellEditor();

        if (editor != null) {
            // Both editingColumn and getColumn take view column indexes. The column's identifier
            // must be a ColumnType for the strategy lookup to work.
            TableColumn column = getColumnModel().getColumn(editingColumn);
            ColumnType columnType = (ColumnType) column.getIdentifier();
            ColumnTypeType columnTypeType = columnType.getColumnTypeType();
            ColumnEditingStrategyI strategy = columnTypeType2columnEditingStrategy.get(columnTypeType);
            PolicyTableModel model = (PolicyTableModel) getModel();
            // The strategy reads the editor's value and returns a tube rebuilt with that value;
            // the shown strategies never change the row in place.
            Tube tube = strategy.editingStopped(editingRow, columnType, editor, model,
                dataController);
            // Only a non-null tube is saved.
            if (tube != null) {
                try {
                    // The active module manager's source id is turned into a string and passed
                    // with the tube and the policy name.
                    String sourceId = String.valueOf(AppContext.getInstance().getActiveModuleMgr().getAppSourceId());
                    dataController.setTube(sourceId, tube, policyName);
                    // If setTube throws DataModelException, the exception message is shown as a
                    // warning and this removeEditor is skipped.
                    removeEditor();
                } catch (DataModelException e1) {
                    AppUtils.showWarningMessage(Controller.getInstance().getFrame(),
                        e1.getMessage());
                }
            }
        }
    }

    @Override
    public void setModel(TableModel tableModel) {
        // The instanceof guard lets JTable's default model, which is set while internalTree is
        // still null, go straight to super. Only a PolicyTableModel is shared with the internal
        // tree.
        if (tableModel instanceof PolicyTableModel) {
            internalTree.setModel((PolicyTableModel) tableModel);
        }
        super.setModel(tableModel);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        // Column 0 values are Row objects. A filter index of 0 marks a tube's parent row (see
        // mouseReleased), which is drawn as a tree node; rows for the tube's further filters use
        // the normal renderer.
        if (column == 0) {
            Row aRow = (Row) getValueAt(row, column);
            if (aRow.getFilterIdx() == 0) {
                return internalTree;
            }
        }
        return super.getCellRenderer(row, column);
    }

    /**
     * Reads from JTable's inherited listenerList, the same list that holds the will-expand
     * listeners.
     */
    public TreeExpansionListener[] getTreeExpansionListeners() {
        return (listenerList.getListeners(TreeExpansionListener.class));
    }

    public ServicePlanObserver getCatalogSyncObserver() {
        return catalogSyncObserver;
    }


    /**
     * Listeners are stored in the inherited EventListenerList, keyed by
     * TreeWillExpandListener.class.
     */
    public void addTreeWillExpandListener(TreeWillExpandListener tel) {
        listenerList.add(TreeWillExpandListener.class, tel);
    }

    public void fireTreeWillExpand(TreePath path)
        throws ExpandVetoException {
        // EventListenerList keeps pairs of class and listener, so the loop walks back two entries
        // at a time and calls the last-added listener first. With two listeners the array has
        // length 4, and i takes the values 2 then 0. One event is created lazily and shared. A
        // listener that throws ExpandVetoException stops the loop, and the exception reaches the
        // caller.
        Object[] listeners = listenerList.getListenerList();
        TreeExpansionEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeWillExpandListener.class) {
                if (e == null) {
                    e = new TreeExpansionEvent(this, path);
                }
                ((TreeWillExpandListener) listeners[i + 1]).treeWillExpand(e);
            }
        }
    }

    public void fireTreeWillCollapse(TreePath path)
        throws ExpandVetoException {
        // Same pairwise reverse walk as fireTreeWillExpand, but it calls treeWillCollapse. A veto
        // propagates to the caller before the model is touched.
        Object[] listeners = listenerList.getListenerList();
        TreeExpansionEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeWillExpandListener.class) {
                if (e == null) {
                    e = new TreeExpansionEvent(this, path);
                }
                ((TreeWillExpandListener) listeners[i + 1]).treeWillCollapse(e);
            }
        }
    }


    /**
     * The point counts as on the handle if its x lies within the node's indentation. For a level-2
     * node, x=35 returns true (35 < 40) and x=45 returns false. The caller has already rejected
     * points below the last row.
     */
    private boolean isPointInHandle(Point point) {
        int iRow = rowAtPoint(point);
        PolicyTableModel model = (PolicyTableModel) getModel();
        PolicyTableNode node = model.getNodeAt(iRow);
        int level = node.getLevel();
        // each tree level is indented by 20 pixels
        if (point.x < level * 20) {
            return true;
        }

        return false;
    }

    /**
     * Used together with isMultiLineEditingSupport to decide whether a fallback pipe row may be
     * expanded or opened.
     */
    public boolean isMultiLineSupport() {
        return parentPanel.isMultiLineSupport();
    }

    public boolean isMultiLineEditingSupport() {
        return parentPanel.isFullMultiLineEditingSupport();
    }

    public PolicyPanel getPanel() {
        return parentPanel;
    }

    /**
     * Opens the path's ancestors so its row exists, then scrolls to its column 0 cell. When
     * isActive is true, that single row also becomes the selection. Nothing happens for a null
     * path or missing bounds.
     */
    public void scrollPathToVisible(TreePath path,
                                    boolean isActive) {
        if (path != null) {
            makeVisible(path);
            Rectangle bounds = getPathBounds(path);
            if (bounds != null) {
                scrollRectToVisible(bounds);
                if (isActive) {
                    PolicyTableModel model = (PolicyTableModel) getModel();
                    PolicyTableNode node = (PolicyTableNode) path.getLastPathComponent();
                    int row = model.getRowIdxAt(node);
                    getSelectionModel().setSelectionInterval(row, row);
                }
            }
        }
    }

    public void selectRowByPath(TubeIdPath tubeIdPath) {
        parentPanel.selectRow(tubeIdPath);
    }

    /**
     * The node's row index comes from the model, and the bounds are for column 0 including cell
     * spacing.
     */
    private Rectangle getPathBounds(TreePath path) {
        PolicyTableModel model = (PolicyTableModel) getModel();
        PolicyTableNode node = (PolicyTableNode) path.getLastPathComponent();
        int row = model.getRowIdxAt(node);
        return getCellRect(row, 0, true);
    }


    public InternalTree getInternalTree() {
        return internalTree;
    }

    /**
     * Only the parent path is expanded, so the node itself becomes visible without opening. A
     * single-element path has no parent and changes nothing.
     */
    public void makeVisible(TreePath path) {
        if (path != null) {
            TreePath parentPath = path.getParentPath();
            if (parentPath != null) {
                expandPath(parentPath);
            }
        }
    }

    /**
     * Requires the table model to be a TreeModel as well; leaf nodes are skipped because they
     * cannot expand.
     */
    public void expandPath(TreePath path) {
        TreeModel model = (TreeModel) getModel();
        if (path != null && model != null &&
            !model.isLeaf(path.getLastPathComponent())) {

            setExpandedState(path, true);
        }
    }

    /**
     * Walks the path from its first element to its last, so each ancestor is expanded before its
     * descendants.
     */
    protected void setExpandedState(TreePath path, boolean state) {
        Object[] nodes = path.getPath();
        for (int i = 0; i < nodes.length; i++) {
            PolicyTableNode node = (PolicyTableNode) nodes[i];
            expand(node);
        }
    }

    /**
     * Nodes that are already expanded are left alone. If a listener vetoes, the veto is logged and
     * this node stays collapsed, and setExpandedState goes on to the next node.
     */
    private void expand(PolicyTableNode node) {
        PolicyTableModel model = (PolicyTableModel) getModel();

        Object[] objects = node.getPath();
        TreePath path = new TreePath(objects);
        if (node.isCollapsed()) {
            try {
                fireTreeWillExpand(path);
            } catch (ExpandVetoException e) {
                LogUtils.error(getClass(), "expand() node=" + node, e);
                return;
            }
            model.expand(path);


            // Node paths start at the absolute root, and the node at index i has level i. Dropping
            // the first root.getLevel() entries makes the path start at the model's root. For
            // example, with a root at level 1 and a 4-node path, dest keeps 3 nodes copied from
            // index 1.
            Object[] nodes = path.getPath();
            model = (PolicyTableModel) getModel();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
            TreeNode[] dest = new TreeNode[nodes.length - root.getLevel()];
            System.arraycopy(nodes, root.getLevel(), dest, 0, nodes.length - root.getLevel());
            internalTree.expandPath(new TreePath(dest));
        }
    }

    /**
     * Returns early when the device lacks the TCA capability or the selected row is the root. A
     * CLEAN tube is swapped for its dirty copy before the properties dialog is opened through
     * TubePropertiesDispatcher. The active module manager must be a PolicyPanel for the cast to
     * succeed.
     */
    private void showAlarmsAssignment() {
        Device device = ((PolicyPanel) AppContext.getInstance().getActiveModuleMgr()).getDevice();
        if (!device.isCapabilitySupported(Property.TCA)) {
            return;
        }
        int iRow = getSelectedRow();
        PolicyTableModel tableModel = (PolicyTableModel) getModel();
        PolicyTableNode node = tableModel.getNodeAt(iRow);
        if (node == tableModel.getRoot()) {
            return;
        }
        Tube tube = node.getTube();
        State state = tube.getState();
        if (State.CLEAN == state) {
            tube = (Tube) tube.toDirty();
        }
        // Whether the device belongs to an SG group is asked of the parent panel by device id.
        TubePropertiesDialog.Context context =
            TubePropertiesDialog.Context.createPropertiesContext(2,
                tube, device,
                parentPanel.isDeviceFromSgGroup(device.getDeviceId()));
        PolicyPanel pp = (PolicyPanel) AppContext.getInstance().getActiveModuleMgr();
        tube = TubePropertiesDispatcher.editTube(pp, context, dataController, policyName);
    }

    public void changeSelection(int rowIndex,
                                int columnIndex,
                                boolean toggle,
                                boolean extend) {

        // Both the rows and the columns can be expanded if the user presses
        // ctrl. This behavior is consistent with JTables being embedded in
        // JScrollPanes that have inputs bound for ScrollUpChangeSelection, etc.
        // If only one is allowed to have multiple intervals selected (as is done
        // if selectionMode is SINGLE_INTERVAL_SELECTION for example), then
        // changeSelection() will gracefully degenerate to a select.
        ListSelectionModel rsm = getSelectionModel();
        // The column selection is always set or extended and never toggled; only the row selection
        // honours toggle.
        ListSelectionModel csm = getColumnModel().getSelectionModel();

        changeSelectionModel(csm, columnIndex, false, extend);
        changeSelectionModel(rsm, rowIndex, toggle, extend);

        // Scrolls only when autoscrolls is on and the cell rectangle exists.
        if (getAutoscrolls()) {
            Rectangle cellRect = getCellRect(rowIndex, columnIndex, false);
            if (cellRect != null) {
                scrollRectToVisible(cellRect);
            }
        }

    }

    /**
     * Extend with toggle moves only the anchor, and extend alone moves the lead so the range
     * grows. Toggle alone flips the one index. Neither replaces the selection with the one index.
     * For example, with row 3 selected, a toggle on row 5 leaves rows 3 and 5 selected, and a
     * second toggle on row 5 leaves only row 3.
     */
    private void changeSelectionModel(ListSelectionModel sm,
                                      int index,
                                      boolean toggle,
                                      boolean extend) {
        if (extend) {
            if (toggle) {
                sm.setAnchorSelectionIndex(index);
            } else {
                sm.setLeadSelectionIndex(index);
            }
        } else {
            if (toggle) {
                if (sm.isSelectedIndex(index)) {
                    sm.removeSelectionInterval(index, index);
                } else {
                    sm.addSelectionInterval(index, index);
                }
            } else {
                sm.setSelectionInterval(index, index);
            }
        }
    }

    /**
     * Expansion is handled on release and properties on click, so a click on the handle area does
     * both when it is a double click.
     */
    private class MyMouseAdapter extends MouseAdapter {
        @SuppressWarnings("override")
        @Override
        public void mouseReleased(MouseEvent e) {
            int iColumn = columnAtPoint(e.getPoint());
            int iRow = rowAtPoint(e.getPoint());
            // rowAtPoint gives -1 for a point below the last row.
            if (iRow == -1) {
                return;
            }
            if (iColumn == 0) {
                PolicyTableModel model = (PolicyTableModel) getModel();
                Row row = model.getRowAt(iRow);
                if (row.getFilterIdx() == 0) { //parent
                    PolicyTableNode node = model.getNodeAt(iRow);
                    // A fallback pipe whose parent tube is not a fallback is locked when
                    // multi-line support is on but full multi-line editing is not.
                    if (node.getTube().isFallback() &&
                        node.getTube().getCmsObjType() == CmsObjType.PIPE) {
                        if (isMultiLineSupport() && !isMultiLineEditingSupport()) {
                            if (!((PolicyTableNode) node.getParent()).getTube().isFallback()) {
                                return;
                            }
                        }

                    }
                    // Only nodes that allow children have a handle, and only a release inside the
                    // indentation toggles the node.
                    if (node.getAllowsChildren()) {
                        if (isPointInHandle(e.getPoint())) {
                            TreePath path = new TreePath(node.getPath());
                            try {
                                // Listeners are asked first, so a veto leaves both the model and
                                // the internal tree unchanged and is only logged.
                                if (node.isCollapsed()) {
                                    fireTreeWillExpand(path);
                                    model.expand(path);


                                    // Trims the path to start at the model root before mirroring
                                    // it on the internal tree, as in expand().
                                    Object[] nodes = path.getPath();
                                    model = (PolicyTableModel) getModel();
                                    DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
                                    TreeNode[] dest = new TreeNode[nodes.length - root.getLevel()];
                                    System.arraycopy(nodes, root.getLevel(), dest, 0, nodes.length - root.getLevel());
                                    internalTree.expandPath(new TreePath(dest));
                                } else {
                                    fireTreeWillCollapse(path);
                                    model.collapse(path);


                                    // Same root-level trimming as the expand branch, so the
                                    // internal tree collapses the matching node.
                                    Object[] nodes = path.getPath();
                                    model = (PolicyTableModel) getModel();
                                    DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
                                    TreeNode[] dest = new TreeNode[nodes.length - root.getLevel()];
                                    System.arraycopy(nodes, root.getLevel(), dest, 0, nodes.length - root.getLevel());
                                    internalTree.collapsePath(new TreePath(dest));
                                }
                            } catch (ExpandVetoException e1) {
                                LogUtils.error(getClass(), "mouseReleased() path=" + path, e1);
                            }
                        }
                    }

                }
            }

        }

        @SuppressWarnings("null")
        @Override
        public void mouseClicked(MouseEvent e) {
            int iColumn = columnAtPoint(e.getPoint());
            int iRow = rowAtPoint(e.getPoint());
            // The checks use the current selection, not the clicked row. With no selection or a
            // click outside the rows, nothing happens.
            if (PolicyTable.this.getSelectedRow() < 0) {
                //the table has no selection
                return;
            }
            if (iRow == -1) {
                //No row items
                return;
            }
            Tube selectedTube = ((PolicyTableModel) PolicyTable.this.getModel()).getRowAt(PolicyTable.this
                .getSelectedRow()).getTube();
            // Tubes of these two object types have no properties to open.
            if (selectedTube.getCmsObjType() == CmsObjType.SERVICE_PLAN_VC ||
                selectedTube.getCmsObjType() == CmsObjType.VC_APPLICATION) {
                //disable properties
                return;
            }

            // disable properties editing in demo mode
            if (Demo.IS_DEMO_MODE) {
                    return;
            }

            // On a double click in column 0, properties open unless the fallback pipe lock
            // applies. Then the column type decides: ALARMS opens the alarms assignment and DESCR
            // opens properties.
            if (e.getClickCount() > 1) {
                if (iColumn == 0) {
                    PolicyTableModel model = (PolicyTableModel) PolicyTable.this.getModel();
                    PolicyTableNode node = model.getNodeAt(iRow);
                    if (node.getTube().isFallback() &&
                        node.getTube().getCmsObjType() == CmsObjType.PIPE) {
                        if (isMultiLineSupport() && !isMultiLineEditingSupport()) {
                            if (!((PolicyTableNode) node.getParent()).getTube().isFallback()) {
                                return;
                            }
                        }
                    }
                    ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();
                    moduleMgr.properties();

                }
                // The column's identifier must be a ColumnType; the checks below compare it with
                // constants by identity.
                TableColumn tableColumn = getColumnModel().getColumn(iColumn);
                ColumnType columnType = (ColumnType) tableColumn.getIdentifier();
                if (ColumnType.ALARMS == columnType) {
                    showAlarmsAssignment();
                }
                if (ColumnType.DESCR == columnType) {
                    ModuleMgrI moduleMgr = AppContext.getInstance().getActiveModuleMgr();
                    moduleMgr.properties();
                }
            }
        }
    }

    /**
     * Key press and key typed are ignored; only the release of Tab acts.
     */
    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        int iKeyCode = e.getKeyCode();
        if (iKeyCode == KeyEvent.VK_TAB) {
            // Tab moves focus out of the table to the alarm log area instead of to the next cell.
            Controller.getInstance().tabToArea(AppConsts.TAB_ALARM_LOG);
        }

    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Each strategy rebuilds the row's tube with the editor's value instead of changing it in
     * place; editingStopped saves only a non-null result.
     */
    private interface ColumnEditingStrategyI {
        Tube editingStopped(int editingRow,
                            ColumnType columnType,
                            TableCellEditor editor,
                            PolicyTableModel policyTableModel,
                            DataController dataController);
    }


    /**
     * Reads an AccessType from the editor and puts it into the tube's action through
     * replaceAccessType, the same steps as the access strategy.
     */
    private static class TetheringColumnEditingStrategy implements ColumnEditingStrategyI {
        public Tube editingStopped(int editingRow,
                                   ColumnType columnType,
                                   TableCellEditor editor,
                                   PolicyTableModel policyTableModel,
                                   DataController dataController) {
            AccessType accessType = (AccessType) editor.getCellEditorValue();
            Row row = policyTableModel.getRowAt(editingRow);
            Tube tube = row.getTube();
            TubeAction tubeAction = tube.getAction();
            tubeAction = tubeAction.replaceAccessType(accessType);
            tube = tube.replaceTubeAction(tubeAction);
            return tube;
        }
    }

    /**
     * The congestion state goes into the row's own filter, so for a tube with several filters only
     * the edited row's filter changes.
     */
    private static class CongStateColumnEditingStrategy implements ColumnEditingStrategyI {
        public Tube editingStopped(int editingRow,
                                   ColumnType columnType,
                                   TableCellEditor editor,
                                   PolicyTableModel policyTableModel,
                                   DataController dataController) {
            CongestionStateEnum cs = (CongestionStateEnum) editor.getCellEditorValue();
            Row row = policyTableModel.getRowAt(editingRow);
            Tube tube = row.getTube();
            Filter filter = row.getFilter();
            filter = filter.replaceCongState(cs);
            tube = tube.replaceFilter(filter);
            return tube;
        }
    }

    /**
     * Places the chosen AccessType in the tube's action and returns the tube rebuilt with that
     * action.
     */
    private static class AccessColumnEditingStrategy implements ColumnEditingStrategyI {
        public Tube editingStopped(int editingRow,
                                   ColumnType columnType,
                                   TableCellEditor editor,
                                   PolicyTableModel policyTableModel,
                                   DataController dataController) {
            AccessType accessType = (AccessType) editor.getCellEditorValue();
            Row row = policyTableModel.getRowAt(editingRow);
            Tube tube = row.getTube();
            TubeAction tubeAction = tube.getAction();
            tubeAction = tubeAction.replaceAccessType(accessType);
            tube = tube.replaceTubeAction(tubeAction);
            return tube;
        }
    }

    /**
     * Puts the chosen ReportingAction into the tube's action and returns the rebuilt tube.
     */
    private static class ReportingColumnEditingStrategy implements ColumnEditingStrategyI {
        public Tube editingStopped(int editingRow,
                                   ColumnType columnType,
                                   TableCellEditor editor,
                                   PolicyTableModel policyTableModel,
                                   DataController dataController) {
            ReportingAction reportingAction = (ReportingAction) editor.getCellEditorValue();
            Row row = policyTableModel.getRowAt(editingRow);
            Tube tube = row.getTube();
            TubeAction tubeAction = tube.getAction();
            tubeAction = tubeAction.replaceReportingAction(reportingAction);
            tube = tube.replaceTubeAction(tubeAction);
            return tube;
        }
    }

    /**
     * Sets the direction on the edited row's filter and returns the tube rebuilt with that filter.
     */
    private static class DirectionColumnEditingStrategy implements ColumnEditingStrategyI {
        public Tube editingStopped(int editingRow,
                                   ColumnType columnType,
                                   TableCellEditor editor,
                                   PolicyTableModel policyTableModel,
                                   DataController dataController) {
            Filter.Direction direction = (Filter.Direction) editor.getCellEditorValue();
            Row row = policyTableModel.getRowAt(editingRow);
            Tube tube = row.getTube();
            Filter filter = row.getFilter();
            filter = filter.replaceDirectionType(direction);
            tube = tube.replaceFilter(filter);
            return tube;
        }
    }

    /**
     * Wraps the chosen catalog entry's id in a Ref of the column's ref type. An ACTION_ELEMENT ref
     * goes into the tube's action, and a CONDITION ref goes into the row's filter. Any other ref
     * kind returns the tube unchanged, and editingStopped still saves it because it is non-null.
     */
    private static class RefColumnEditingStrategy implements ColumnEditingStrategyI {
        public Tube editingStopped(int editingRow,
                                   ColumnType columnType,
                                   TableCellEditor editor,
                                   PolicyTableModel policyTableModel,
                                   DataController dataController) {
            CatalogEntry catalogEntry = (CatalogEntry) editor.getCellEditorValue();
            RefType refType = columnType.getRefType();
            RefTypeType refTypeType = refType.getRefTypeType();
            Row row = policyTableModel.getRowAt(editingRow);
            Tube tube = row.getTube();
            Ref ref = new Ref(refType, catalogEntry.getEntryId());
            if (RefTypeType.ACTION_ELEMENT == refTypeType) {
                TubeAction tubeAction = tube.getAction();
                tubeAction = tubeAction.replaceRef(ref);
                tube = tube.replaceTubeAction(tubeAction);

            } else if (RefTypeType.CONDITION == refTypeType) {
                Filter filter = row.getFilter();
                filter = filter.replaceRef(ref);
                tube = tube.replaceFilter(filter);
            }
            return tube;
        }
    }

    /**
     * Sets the chosen Filter.Status on the edited row's filter and returns the tube rebuilt with
     * it.
     */
    private static class StatusColumnEditingStrategy implements ColumnEditingStrategyI {
        public Tube editingStopped(int editingRow,
                                   ColumnType columnType,
                                   TableCellEditor editor,
                                   PolicyTableModel policyTableModel,
                                   DataController dataController) {
            Filter.Status status = (Filter.Status) editor.getCellEditorValue();
            Row row = policyTableModel.getRowAt(editingRow);
            Tube tube = row.getTube();
            Filter filter = row.getFilter();
            filter = filter.replaceFilterStatus(status);
            tube = tube.replaceFilter(filter);
            return tube;
        }
    }

    /**
     * Action-type columns are checked first, so they go to actions even if their kind is NAME.
     * Remaining NAME columns go to identification and all others to conditions.
     */
    public void addColumnToGroup(TableColumn column) {
        if (((ColumnType) column.getIdentifier()).isActionType()) {
            actions.add(column);
        } else if (((ColumnType) column.getIdentifier()).getColumnTypeType() == ColumnTypeType.NAME) {
            identitification.add(column);
        } else {
            conditions.add(column);
        }
    }

    /**
     * Uses the same classification as addColumnToGroup, so a column leaves the group it was added
     * to as long as its identifier is unchanged.
     */
    public void removeColumnFromGroup(TableColumn column) {
        if (((ColumnType) column.getIdentifier()).isActionType()) {
            actions.remove(column);
        } else if (((ColumnType) column.getIdentifier()).getColumnTypeType() == ColumnTypeType.NAME) {
            identitification.remove(column);
        } else {
            conditions.remove(column);
        }
    }

    /**
     * Asks the catalog-sync observer whether the node's tube matches its catalog.
     */
    public boolean isTubeSyncWithCatalog(PolicyTableNode tableNode) {
        return catalogSyncObserver.isTubeSync(tableNode);
    }

   /**
    * Asks the catalog-sync observer whether the node's service plan has a completion.
    */
   public boolean isSpHasCompletion(PolicyTableNode tableNode) {
        return catalogSyncObserver.isSpHasCompletion(tableNode);
    }


}
