/*
 * Shows the entries of one catalog in a work pane, as a sortable table for most catalog types and
 * as a tree for the service catalog, switching between the two with a card layout. updateView
 * loads entries from the catalogs model for the catalog named by the parent object, rebuilds the
 * matching view model and the popup menu, and records currentCatalogType, which the other methods
 * read to decide whether to act on the tree or the table. Model events arrive through a listener
 * registered in the constructor and removed in hasClosed, and are applied to the views by
 * runnables posted to the Swing event thread. Deletes and reloads run on new background threads
 * that mark the application busy, and a delete's outcome is posted back to the event thread, which
 * restores focus and selection. doFilter narrows entries by name and passes them to the overload
 * of updateView that takes an entry array.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.common.swing.print.PrintTable;
import com.brivilio.nms.client.common.swing.print.PrintTree;
import com.brivilio.nms.client.common.swing.utils.EditMode;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.catalogs.common.Catalog;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.alert.AlertData;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.mobile.MobileData;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.NetworkDomainData;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceDataI;
import com.brivilio.nms.client.data.catalogs.content.service.common.ServiceType;
import com.brivilio.nms.client.data.catalogs.content.service.group.ServiceGroupData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.model.common.DataModelException;
import com.brivilio.nms.client.model.topology.CatalogsModel;
import com.brivilio.nms.client.model.topology.CatalogsModelListener;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.DataModelSynchronizer;
import com.brivilio.nms.client.ui.actions.catalogs.AddEntryAction;
import com.brivilio.nms.client.ui.actions.catalogs.ShowMobileAction;
import com.brivilio.nms.client.ui.actions.common.PasteAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppTransferHandler;
import com.brivilio.nms.client.ui.app.CatalogModuleMgrI;
import com.brivilio.nms.client.ui.app.CmsObjSelection;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.catalogs.edit.CatalogsViewUtils;
import com.brivilio.nms.client.ui.catalogs.edit.EntryEditorDialog;
import com.brivilio.nms.client.ui.catalogs.views.common.ViewType;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.ImagesConsts;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Work pane for one catalog at a time; request methods such as getSelection, delete, printContents
 * and selectAll act on the tree when the current type is SERVICE and on the table otherwise.
 */
public class CatalogPanel extends WorkPane implements CatalogModuleMgrI {

    /**
     * Member declarations:
     */
    private CatalogTable table;
    /**
     * Service catalog view, shown in the "tree" card and rebuilt as a whole by the service tree
     * controller whenever service entries are reloaded or filtered.
     */
    private CatalogTree tree;
    /**
     * Shared catalogs model taken from the data controller; it supplies the entries that
     * updateView, the filters and the model listener load, and this panel's listener is registered
     * with it.
     */
    private CatalogsModel catalogsModel;
    private DataController dataController;
    private ActionsRepositoryI actionsRepository;
    /**
     * Catalog type last shown by updateView, null until the first call; model events for other
     * types are dropped by comparing with it, and it is assigned before the popup is built because
     * the popup builder calls equals on it.
     */
    private CatalogType currentCatalogType;
    private AppToolbar toolbar;
    private AppMenubar menubar;
    private StatusLine statusLine;
    /**
     * Catalog or catalog entry last passed to updateView(CmsObjI); getAppType and the entry-array
     * overload of updateView read its type, so both require that call to have happened first.
     */
    private CmsObjI parentCmsObj;
    /**
     * Holds the "table" and "tree" cards under a CardLayout; both updateView overloads show one of
     * them by catalog type.
     */
    private JPanel cardsPanel;
    /**
     * Builds, searches and edits the service tree model; every model set on the tree in this class
     * is a DefaultTreeModel, which the casts in select and the update runnable rely on.
     */
    private ServiceTreeController serviceTreeController;
    /**
     * Kept so hasClosed can unregister the same instance from the catalogs model.
     */
    private MyCatalogsModelListener catalogsDataModelListener;
    /**
     * Neighbour entry chosen by delete before the background delete starts and selected again by
     * refreshTable once it ends; null when no neighbour survives.
     */
    private CatalogEntry entryWillBeSelectedAfterDelete;
    /**
     * Find window created with the panel; it listens to keys on both views and its visibility is
     * passed to the service tree builder.
     */
    private CatalogsSearch search = new CatalogsSearch(this);

    /**
     * Context menu shared by table and tree, emptied and refilled by createPopupMenuForMac on each
     * updateView so its actions match the current catalog type.
     */
    private JPopupMenu macPopupMenu = new JPopupMenu();

    /**
     * Creates new catalog panel.
     *
     * @param dataController  <code>DataController</code> instance.
     * @param actionsRepository <code>ActionsRepositoryI</code> instance.
     */
    public CatalogPanel(final DataController dataController, final ActionsRepositoryI actionsRepository) {
        super();
        this.dataController = dataController;
        // The data controller is kept for edits, deletes and reloads, and its catalogs model is
        // the source of entries.
        catalogsModel = dataController.getCatalogsModel();
        this.actionsRepository = actionsRepository;

        // create catalog table UI.
        table = new CatalogTable();
        // Column dragging is off because header clicks pass the view column index straight to
        // sortByColumn and SortHeaderRenderer i is bound to model column i; both assume view and
        // model order match.
        table.getTableHeader().setReorderingAllowed(false);

        //used to get white background
        JPanel colorPane = new JPanel();
        colorPane.setLayout(new BorderLayout());
        colorPane.setBackground(Color.WHITE);
        // Wrapping the table means the area below the last row belongs to this panel, which later
        // receives the same mouse adapter as the table.
        colorPane.add(table, BorderLayout.CENTER);


        // create scroll pane for the table.
        final JScrollPane tableScrollPane = new JScrollPane(colorPane);
        tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The viewport holds the wrapper panel rather than the table, so JScrollPane does not
        // install the table header itself; it is set as the column header view here.
        tableScrollPane.setColumnHeaderView(table.getTableHeader());

        // create service root tree UI.
        tree = new CatalogTree();
        // JTree tooltips from its cell renderer appear only after the tree is registered with the
        // shared ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(tree);
        // The expander vetoes collapsing the root, so the top level of the service tree stays
        // visible.
        tree.addTreeWillExpandListener(new TreeExpander());

        //used to get white background
        JPanel colorPaneTree = new JPanel();
        colorPaneTree.setLayout(new BorderLayout());
        colorPaneTree.setBackground(Color.WHITE);
        colorPaneTree.add(tree, BorderLayout.CENTER);


        // create scroll pane for the service root tree
        final JScrollPane treeScrollPane = new JScrollPane(colorPaneTree);
        // With focus traversal keys off, Tab is delivered to the tree's key listeners, where
        // MyKeyListener moves focus to the alarm log area.
        tree.setFocusTraversalKeysEnabled(false);


        cardsPanel = new JPanel();
        // The same search listener receives keys from both the table and the tree, so typing
        // starts a find in whichever view has focus.
        table.addKeyListener(search);
        tree.addKeyListener(search);

        // create card layout panel and populate it.
        setLayout(new BorderLayout());
        add(cardsPanel, BorderLayout.CENTER);

        final CardLayout cardLayout = new CardLayout();
        cardsPanel.setLayout(cardLayout);
        // Card names must match the panelName strings chosen in both updateView overloads.
        cardsPanel.add("table", tableScrollPane);
        cardsPanel.add("tree", treeScrollPane);

        AppLookAndFeel.tableGuiSet(table);

        // show table panel.
        cardLayout.show(cardsPanel, "table");

        // hide grid.
        table.setShowGrid(false);

        // create details builder factory.
        DetailsBuilderFactory detailsBuilderFactory = new DetailsBuilderFactory(catalogsModel);

        // create table cell renderer for the catalog table.
        table.setDefaultRenderer(Object.class, new EntryCellRenderer(detailsBuilderFactory));

        // set angled tree line style.
        putClientProperty("JTree.lineStyle", "Angled");

        // create menubar and toolbar UI.
        menubar = new CatalogsMenubar(this.actionsRepository);

        toolbar = new CatalogsToolbar(this, this.actionsRepository);

        // create status line area.
        statusLine = new StatusLine(6);

        // init catalog table UI model.
        CatalogTableModel catalogTableModel = new CatalogTableModel(new CatalogEntry[0], detailsBuilderFactory);
        // Starts with an empty model; later views only replace its data through setData, and the
        // rest of the class casts table.getModel() back to CatalogTableModel.
        table.setModel(catalogTableModel);

        // init tree UI model.
        serviceTreeController = new ServiceTreeController(catalogsModel);
        // The tree also starts from an empty entry array; the search window's current visibility
        // is passed to the builder.
        TreeNode groupRootNode = serviceTreeController.build(new CatalogEntry[0], search.isVisible());
        TreeModel treeModel = new DefaultTreeModel(groupRootNode);
        tree.setModel(treeModel);
        tree.setCellRenderer(new ServiceTreeCellRenderer());
        // Escape released on the tree hides the search window when it is showing.
        tree.addKeyListener(new EscapeFindKL());

        //initInputMap for all actions used
        initInputMap(actionsRepository);
        table.addKeyListener(new EscapeFindKL());
        MyMouseAdapter adapter = new MyMouseAdapter();
        table.addMouseListener(adapter);
        // One adapter instance serves the table, its wrapper panel and, further down, the header;
        // its handlers tell them apart by the event source type.
        colorPane.addMouseListener(adapter);


        // create catalog table selection listener.
        table.getSelectionModel().addListSelectionListener(new MyListSelectionListener());

        // create service root tree mouse and selection listeners.
        TreeMouseAdapter treeAdapter = new TreeMouseAdapter();
        tree.addMouseListener(treeAdapter);
        colorPaneTree.addMouseListener(treeAdapter);
        tree.addTreeSelectionListener(new TreeSelectionListener());

        // add mouse adapter to the table header to handle sort on column header click.
        JTableHeader header = table.getTableHeader();
        header.addMouseListener(adapter);

        // Registered only after the views and the tree controller exist, since its callbacks use
        // them; hasClosed removes this same instance.
        catalogsDataModelListener = new MyCatalogsModelListener();
        //register the listener.
        catalogsModel.addDataModelListener(catalogsDataModelListener);
    }

    /**
     * Setup sort renderer for column headers.
     */
    private void setupHeaderRenderers(CatalogTableModel tableModel) {
        // Installs one renderer per model column and is called after each setData; for a
        // three-column model it creates renderers for indexes 0, 1 and 2, and only the one whose
        // index equals the model's sort index shows an arrow.
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            TableColumn tc = table.getColumnModel().getColumn(i);
            tc.setHeaderRenderer(new SortHeaderRenderer(tableModel, i));
        }
    }

    /**
     * Binds Ctrl+X, Ctrl+C and Ctrl+V on the table to the repository's cut, copy and paste
     * actions, using each action's NAME as the key in both the input map and the action map so the
     * keystroke resolves to that action; the ancestor-of-focused condition lets them fire while
     * focus is in the table or inside it.
     */
    private void initInputMap(ActionsRepositoryI actionsRepository) {
        AbstractAction action = actionsRepository.getAction(ActionType.CUT);
        InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = table.getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK),
                action.getValue(Action.NAME));
        actionMap.put(action.getValue(Action.NAME), action);

        action = actionsRepository.getAction(ActionType.COPY);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK),
                action.getValue(Action.NAME));
        actionMap.put(action.getValue(Action.NAME), action);

        action = actionsRepository.getAction(ActionType.PASTE);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK),
                action.getValue(Action.NAME));
        actionMap.put(action.getValue(Action.NAME), action);

        // Escape is mapped by its key text in the table's input map, and the action that hides the
        // search is stored under the same key in this panel's action map.
        KeyStroke stroke = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0);
        inputMap.put(stroke, KeyEvent.getKeyText(java.awt.event.KeyEvent.VK_ESCAPE));
        Action escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                search.setVisible(false);
            }
        };
        getActionMap().put(KeyEvent.getKeyText(java.awt.event.KeyEvent.VK_ESCAPE), escapeAction);

    }

    /**
     * {@inheritDoc}
     */
    public AppToolbar getSysToolBar() {
        return toolbar;
    }  // end of getSysToolBar

    /**
     * {@inheritDoc}
     */
    public AppMenubar getSysMenuBar() {
        return menubar;
    }  // end of getSysMenuBar

    /**
     * {@inheritDoc}
     */
    public StatusLine getStatusLine() {
        return statusLine;
    }  // end of getStatusLine

    /**
     * {@inheritDoc}
     */
    public boolean canClose() {
        // Closing is never refused.
        return true;
    }  // end of canClose

    /**
     * {@inheritDoc}
     */
    public void hasClosed() {
        // Must run when the pane closes so the catalogs model stops calling into this panel.
        catalogsModel.removeDataModelListener(catalogsDataModelListener);
    }  // end of hasClosed


    /**
     * Method to update panel with new data.
     */
    public void updateView(final CmsObjI parentCmsObj) {
        // Null is rejected before any field changes.
        if (parentCmsObj == null) {
            throw new NullPointerException("parentCmsObj");
        }

        this.parentCmsObj = parentCmsObj;

        // determine catalog type
        CmsObjType type = parentCmsObj.getCmsObjType();
        // Stays null when the parent is neither a catalog nor a catalog entry.
        CatalogType catalogType = null;

        if (CmsObjType.CATALOG == type) {
            Catalog catalog = (Catalog) parentCmsObj;

            catalogType = catalog.getCatalogType();
        } else if (CmsObjType.CATALOG_ENTRY == type) {
            CatalogEntry catalogEntry = (CatalogEntry) parentCmsObj;

            catalogType = catalogEntry.getCatalogType();
        }


        // determine panel to show - table or tree.
        String panelName = CatalogType.SERVICE == catalogType ? "tree" : "table";

        // show default panel for catalog type.
        CardLayout cardLayout = (CardLayout) cardsPanel.getLayout();

        // show panel
        cardLayout.show(cardsPanel, panelName);

        // release transfer handler, used by this panel.
        AppTransferHandler.getInstance().lostOwnership(null, null);

        // get catalog entries.
        CatalogEntry[] entries = catalogsModel.getCatalogEntries(catalogType);
        // Quota entries named exactly "Block" or "Unlimited" (case-sensitive) are dropped and the
        // rest keep their order: [Block, Q1, Unlimited, Q2] becomes [Q1, Q2]. The same exclusion
        // is repeated in catalogDataChanged, filterEntries and the other updateView.
        if (CatalogType.QUOTA == catalogType) {
            // hide the "Block" and "Unlimited" quota entries.
            ArrayList<CatalogEntry> l = new ArrayList<CatalogEntry>();
            for (int i = 0; i < entries.length; i++) {
                if (!entries[i].getName().equals("Block") && !entries[i].getName().equals("Unlimited")) {
                    l.add(entries[i]);
                }
            }
            entries = new CatalogEntry[l.size()];
            for (int i = 0; i < l.size(); i++) {
                entries[i] = l.get(i);
            }
        }

        // update catalog type tree(service root only).
        if (CatalogType.SERVICE == catalogType) {
            // The service branch fetches the full service list again, replacing the array read
            // above.
            entries = catalogsModel.getCatalogEntries(CatalogType.SERVICE);

            // build new service root tree model.
            DefaultMutableTreeNode groupRootNode = serviceTreeController.build(entries, search.isVisible());

            DefaultTreeModel treeModel = new DefaultTreeModel(groupRootNode);

            // update service root tree model.
            tree.setModel(treeModel);
        }
        // update table catalog type model(all catalog types except service root).
        else if (CatalogType.MOBILE == catalogType) {
            // The mobile branch reuses the same table model and reinstalls header renderers for
            // the data it sets.
            CatalogTableModel model = (CatalogTableModel) table.getModel();

            ArrayList<MobileData> mobileEntries = catalogsModel.getMobileEntries();

            // -1 is kept as the last-changed time when no mobile entries are loaded.
            long lastChanged = -1;

            if (mobileEntries != null && mobileEntries.size() > 0) {
                // the first mobile entry supplies the last changed timestamp.
                lastChanged = mobileEntries.get(0).getLastChanged();
            }


            // show a single entry representing the mobile device database.
            entries = new CatalogEntry[]{new CatalogEntry(0, "Mobile Device DB", "",
                    AccessRights.READ_WRITE, com.brivilio.nms.client.data.common.State.CLEAN, lastChanged,
                    new MobileData())};


            // The mobile catalog appears as one synthetic row with id 0 and State.CLEAN wrapping
            // an empty MobileData; opening it runs doMobile instead of the entry editor.
            model.setData(catalogType, entries);

            // setup renderers
            setupHeaderRenderers(model);


        } else {
            CatalogTableModel model = (CatalogTableModel) table.getModel();
            model.setData(catalogType, entries);

            // setup renderers
            setupHeaderRenderers(model);

            // For the alert catalog, the column whose header text equals "Severity" exactly gets
            // the icon renderer; if several match, the last one wins, and none matching leaves the
            // default renderer.
            if (CatalogType.ALERT == catalogType) {
                TableColumn tc = null;

                TableColumnModel columnModel = table.getColumnModel();
                for (int i = 0; i < columnModel.getColumnCount(); i++) {
                    if (columnModel.getColumn(i).getHeaderValue().equals("Severity")) {

                        tc = columnModel.getColumn(i);
                    }
                }
                if (tc != null)
                    tc.setCellRenderer(new SeverityTableCellRenderer());
            }
        }

        // store catalog type.
        currentCatalogType = catalogType;

        // update state of actions which depend on catalog panel selection.
        if (AppContext.getInstance().getActiveModuleMgr().getAppType() == ModuleType.CATALOG_TABLE)
            AppContext.getInstance().selectionChanged(this);

        // update menubar panel items according to catalog type.
        ((CatalogsMenubar) menubar).updateAddActions(catalogType);

        // update popup menu items up to date after catalog type was chaged.
        createPopupMenuForMac();
        // Both views get the menu although only one card is visible, so it pops up in whichever
        // view is showing; the menu was rebuilt after currentCatalogType was stored, which the
        // builder reads.
        table.setComponentPopupMenu(macPopupMenu);
        tree.setComponentPopupMenu(macPopupMenu);
    }

    /**
     * Linear scan comparing EntryId values rather than CatalogEntry objects, so a group item's
     * reference id matches an entry already collected by filterServices.
     */
    private boolean findInTheAvail(EntryId entryId, HashSet<CatalogEntry> res) {
        for (CatalogEntry c : res) {
            if (c.getEntryId().equals(entryId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */

    public ModuleType getAppType() {
        // Defaults to CATALOG_TABLE; only a Catalog parent of type ALERT or ALERT_ACTION yields
        // ALARM_DEFS, while a CatalogEntry parent keeps CATALOG_TABLE because the type is read
        // from Catalog parents only. This value decides whether updateView and the mouse handlers
        // fire selectionChanged, and parentCmsObj must already be set.
        ModuleType modType = ModuleType.CATALOG_TABLE;

        // determine catalog type
        CmsObjType type = parentCmsObj.getCmsObjType();
        CatalogType catalogType = null;

        if (CmsObjType.CATALOG == type) {
            Catalog catalog = (Catalog) parentCmsObj;

            catalogType = catalog.getCatalogType();
        }
        if (catalogType != null) {
            // Alerts rules catalog
            if (catalogType == CatalogType.ALERT) {
                modType = ModuleType.ALARM_DEFS;

            }
            // Action rules catalog
            if (catalogType == CatalogType.ALERT_ACTION) {
                modType = ModuleType.ALARM_DEFS;

            }


        }

        return modType;
    }  // end of getAppType

    /**
     * Method to do entry editor dialog request - show or edit selected entry.
     */
    private void doEntryEditorDialogRqst() {
        // The lead selection index is a view row, converted to a model row before the lookup; -1
        // means there is no lead row and nothing opens.
        int index = table.getSelectionModel().getLeadSelectionIndex();
        if (index == -1) {
            return;
        }
        CatalogTableModel catalogTableModel = (CatalogTableModel) table.getModel();
        CatalogEntry catalogEntry = catalogTableModel.getCatalogEntry(table.convertRowIndexToModel(index));

        // determnine parent frame
        Frame frame = JOptionPane.getFrameForComponent(this);

        // The view-type check comes before the mobile branch, so the mobile row opens only if it
        // also maps to a view type.
        ViewType viewType = CatalogsViewUtils.entry2viewType(catalogEntry);
        if (viewType == null) {
            return;
        }
        if (CatalogType.MOBILE.equals(currentCatalogType)) {
            doMobile();
        } else {
            EntryEditorDialog.editEntry(catalogEntry, frame, dataController, viewType, false);
        }
    }

    private void doMobile() {
        // Runs a fresh ShowMobileAction directly with a null event, the same action class the
        // mobile popup menu offers.
        ShowMobileAction a = new ShowMobileAction();
        a.actionPerformed(null);

    }

    /**
     * Inserts separators after secondary service and service group add actions.
     */
    private void adjustForSeparators(JPopupMenu popupMenu, Action[] actions) {
        // Only the service catalog gets these separators. Walking from the end keeps earlier
        // positions valid: with matches at actions 1 and 4, a separator goes in at 5 first and
        // then at 2, and neither insert shifts the other. Positions come from the actions array,
        // so menu item i is taken to be actions[i].
        if (currentCatalogType == CatalogType.SERVICE) {
            for (int i = actions.length - 1; i >= 0; --i) {
                Action action = actions[i];
                if (action instanceof AddEntryAction) {
                    ViewType viewType = ((AddEntryAction) action).getViewType();
                    if (ViewType.SECONDARY_SERVICE == viewType || ViewType.SERVICE_GROUP == viewType) {
                        popupMenu.insert(new JSeparator(), i + 1);
                    }
                }
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    public boolean isSingleSelection() {
        // For the tree, exactly one selected path that is an entry or shortcut node, since
        // getSelection returns null for other node kinds; for the table, exactly one selected row
        // with an entry behind it.
        if (currentCatalogType == CatalogType.SERVICE) {
            if (tree.getSelectionCount() == 1 && getSelection() != null)
                return true;
            else return false;


        } else {
            if ((table.getSelectedRowCount() == 1) && (getSelection() != null)) {
                return true;
            } else {
                return false;
            }
        }
    }  // end of isSingleSelection

    /**
     * Method to get catalog type.
     *
     * @return catalog type if is found, or <code>null</code> if not.
     */
    public CatalogType getCatalogType() {
        return currentCatalogType;
    }  // end of getCatalogType

    /**
     * {@inheritDoc}
     */
    public ArrayList getSelections() {
        ArrayList<CatalogEntry> list = new ArrayList<CatalogEntry>();
        CatalogEntry catalogEntry = null;

        // Tree selections keep only entry and shortcut nodes, a shortcut contributing the
        // CatalogEntry it holds; the returned list is never null and is empty when nothing usable
        // is selected.
        if (CatalogType.SERVICE == currentCatalogType) {
            TreePath[] treePaths = tree.getSelectionPaths();

            if (treePaths == null || treePaths.length == 0) {
                return list;
            }
            for (int i = 0; i < treePaths.length; i++) {
                DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) treePaths[i].getLastPathComponent();

                TreeUserObject aTreeUserObject = null;

                aTreeUserObject = (TreeUserObject) aNode.getUserObject();


                TreeUserObjectType treeUserObjectType = aTreeUserObject.getType();

                if (TreeUserObjectType.ENTRY == treeUserObjectType || TreeUserObjectType.SHORTCUT == treeUserObjectType) {
                    catalogEntry = (CatalogEntry) aTreeUserObject.getCmsObj();
                    list.add(catalogEntry);
                }
            }
        } else {
            // getSelectedRows returns rows in ascending order, so entries are added in row order.
            int[] index = table.getSelectedRows();

            if (index.length == 0) {
                return list;
            }

            for (int i = 0; i < index.length; i++) {
                CatalogTableModel catalogTableModel = (CatalogTableModel) table.getModel();
                catalogEntry = catalogTableModel.getCatalogEntry(index[i]);
                list.add(catalogEntry);
            }
        }

        return list;
    }  // end of getSelections


    /**
     * Method to determine if the selected service tree entry is a shortcut.
     *
     * @return <code>true</code> if the selected tree entry is a shortcut, <code>false</code> otherwise.
     */
    public boolean isSelectionShortcut() {
        // Reads only getSelectionPath, the first selected path, so with several nodes selected the
        // answer is about that one; table catalogs always return false.
        if (CatalogType.SERVICE == currentCatalogType) {
            TreePath treePath = tree.getSelectionPath();

            if (treePath == null) {
                return false;
            }
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();

            TreeUserObject aTreeUserObject = null;

            aTreeUserObject = (TreeUserObject) aNode.getUserObject();


            TreeUserObjectType treeUserObjectType = aTreeUserObject.getType();

            if (TreeUserObjectType.SHORTCUT == treeUserObjectType) {
                return true;
            }
        }

        return false;
    }  // end of isSelectionShortcut


    /**
     * Returns one CatalogEntry or null: for the tree the first selected path when it is an entry
     * or shortcut node, for the table the first selected row. properties, isSingleSelection and
     * the clipboard methods rely on the null result.
     */
    public Object getSelection() {
        CatalogEntry catalogEntry = null;

        if (CatalogType.SERVICE == currentCatalogType) {
            TreePath treePath = tree.getSelectionPath();

            if (treePath == null) {
                catalogEntry = null;
            } else {
                DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();

                TreeUserObject aTreeUserObject = null;

                aTreeUserObject = (TreeUserObject) aNode.getUserObject();


                TreeUserObjectType treeUserObjectType = aTreeUserObject.getType();

                if (TreeUserObjectType.ENTRY == treeUserObjectType || TreeUserObjectType.SHORTCUT == treeUserObjectType) {
                    catalogEntry = (CatalogEntry) aTreeUserObject.getCmsObj();
                } else {
                    catalogEntry = null;
                }
            }
        } else {
            int index = table.getSelectedRow();

            if (index == -1) {
                catalogEntry = null;
            } else {
                CatalogTableModel catalogTableModel = (CatalogTableModel) table.getModel();
                catalogEntry = catalogTableModel.getCatalogEntry(index);
            }
        }

        return catalogEntry;
    }  // end of getSelection

    // returns the selected table row, or -1 for the service tree.
    public int getSelectionIndex() {
        if (CatalogType.SERVICE == currentCatalogType) {
            return -1;
        } else {
            return table.getSelectedRow();
        }
    }

    /**
     * Method to ge entries for exporting.
     *
     * @return - array of entries.
     */
    public CatalogEntry[] getEntries() {
        // Returns the table model's entries, so after doFilter only the filtered ones are
        // exported; the service tree has no array form and yields null.
        if (CatalogType.SERVICE == currentCatalogType) {
            return null;
        } else {
            return ((CatalogTableModel) table.getModel()).getCatalogEntries();
        }
    }

    public CatalogType getSelectedCatalogType() {
        return currentCatalogType;
    }  // end of getSelectedCatalogType

    public CmsObjI getParentObj() {
        return parentCmsObj;
    }  // end of getParentObj

    public void findRqst() {
        search.setVisible(true);
    }

    public void printContents() {
        PageFormat pg = new PageFormat();
        // Landscape is fixed, and the visible view is passed to the job as its Printable,
        // delegating to PrintTree or PrintTable; printing starts only if the user confirms the
        // dialog, and failures are only logged.
        pg.setOrientation(PageFormat.LANDSCAPE);

        PrinterJob printJob = PrinterJob.getPrinterJob();

        if (CatalogType.SERVICE == currentCatalogType) {
            printJob.setPrintable(tree, pg);
        } else {
            printJob.setPrintable(table, pg);
        }

        if (printJob.printDialog()) {
            try {
                printJob.print();
            } catch (Exception ex) {
                LogUtils.error(getClass(), "Error printing alarm panel", ex);
                ex.printStackTrace();
            }
        }
    }  // end of printContents

    public void properties() {
        // Unlike doEntryEditorDialogRqst, this goes through getSelection and so also works on the
        // service tree, it has no mobile branch, and the parent frame comes from the Controller.
        CatalogEntry catalogEntry = (CatalogEntry) getSelection();

        if (catalogEntry == null) {
            return;
        }

        // determnine parent frame
        JFrame frame = Controller.getInstance().getFrame();

        ViewType viewType = CatalogsViewUtils.entry2viewType(catalogEntry);
        if (viewType == null) {
            return;
        }

        EntryEditorDialog.editEntry(catalogEntry, frame, dataController, viewType, false);
    }  // end of properties

    public void selectAll() {
        if (CatalogType.SERVICE == currentCatalogType) {
            // Selects every row the tree currently displays, so nodes inside collapsed branches
            // are not selected.
            int[] rows = new int[tree.getRowCount()];
            for (int i = 0; i < tree.getRowCount(); i++) {
                rows[i] = i;
            }
            tree.setSelectionRows(rows);
        } else {
            table.selectAll();
        }
    }

    public void delete() {
        // initialize the entry to select after delete
        entryWillBeSelectedAfterDelete = null;
        ArrayList listToDelete = null;
        listToDelete = getSelections();
        if (listToDelete.size() == 0) {
            return;
        }

        // A network domain entry named exactly "Default" blocks the whole delete with a warning;
        // none of the other selected entries are removed either.
        if (CatalogType.NETWORK_DOMAIN == currentCatalogType) {
            boolean containsDefault = false;
            Iterator listToDeleteIter = listToDelete.iterator();
            while (listToDeleteIter.hasNext()) {
                CatalogEntry myEntry = (CatalogEntry) listToDeleteIter.next();
                if (myEntry.getData() instanceof NetworkDomainData) {
                    if (myEntry.getName().equals("Default")) {
                        containsDefault = true;
                        break;
                    }
                }
            }
            if (containsDefault) {
                AppUtils.showWarningMessage(
                        JOptionPane.getFrameForComponent(this),
                        "The 'Default' entry is not deletable");
                return;
            }
        }

        // allItems is the order used to pick the neighbour: the table rows, or for the service
        // catalog the model's full service list.
        CatalogEntry[] allItems = ((CatalogTableModel) table.getModel()).getCatalogEntries();

        if (CatalogType.SERVICE == currentCatalogType) {
            allItems = catalogsModel.getCatalogEntries(CatalogType.SERVICE);
        }


        //if the first selected then take the next item that is not deleted
        if (listToDelete.contains(allItems[0])) {
            // Example: rows [A, B, C, D] with A and B selected: B is skipped and C becomes the
            // entry to select; if every row is selected it stays null.
            for (int i = 1; i < allItems.length; i++) {
                if (!listToDelete.contains(allItems[i])) {
                    entryWillBeSelectedAfterDelete = allItems[i];
                    break;
                }
            }

        } else { //hence its not the first then take the last one before the first deleted

            // Example: rows [A, B, C, D] with B and C selected: A is remembered, B stops the loop,
            // and A is selected after the delete.
            for (int i = 0; i < allItems.length; i++) {
                if (listToDelete.contains(allItems[i])) {
                    break;
                }
                entryWillBeSelectedAfterDelete = allItems[i];
            }

        }
        // determnine parent frame
        Frame frame = JOptionPane.getFrameForComponent(this);

        // build confirmation message
        String message = AppMsgs.CAT_100_WARNING_DELETE_ENTRIES_PREFIX;

        // For the service catalog the suffix notice is appended once if any selected entry holds
        // ServiceGroupData.
        if (currentCatalogType == CatalogType.SERVICE) {
            boolean addNotice = false;
            Iterator listToDeleteIter = listToDelete.iterator();
            while (listToDeleteIter.hasNext()) {
                if (((CatalogEntry) listToDeleteIter.next()).getData() instanceof ServiceGroupData)
                    addNotice = true;
            }
            if (addNotice) {
                message += AppMsgs.CAT_100_WARNING_DELETE_ENTRIES_SUFFIX;
            }

        }
        // Only a yes answer starts the worker; busy is set here before the thread starts, set
        // again inside it, and cleared by refreshTable or by the worker's error path.
        if (AppUtils.showYesNoQuestionDialog(frame, message, AppMsgs.SYSTEM_MESSAGE)) {
            // notify the performer of the action that there is a busy processing going on
            AppContext.getInstance().setBusy(true);

            Thread thread = new Thread(new DeleteCatalogEntries(listToDelete));
            thread.start();
        }
        // Runs whether or not the user confirmed, so selection-dependent actions are refreshed
        // once the dialog closes.
        AppContext.getInstance().selectionChanged(this);
    }  // end of delete

    public void reload() {
        // notify the performer of the action that there is a busy processing going on
        AppContext.getInstance().setBusy(true);
        // The catalog type is captured now, so the reload keeps targeting it even if the panel
        // switches catalogs while the thread runs.
        Thread thread = new Thread(new ReloadRunnable(currentCatalogType, dataController));
        thread.start();
    }  // end of reload

    public Transferable copy() {
        return getTransferable();
    }  // end of copy

    public Transferable cut() {
        // Returns the same selection transferable as copy; nothing is removed here.
        return getTransferable();
    }  // end of cut


    private Transferable getTransferable() {
        // Wraps only the single entry from getSelection, so with several rows selected only the
        // first reaches the clipboard; null when nothing is selected.
        CatalogEntry catalogEntry = (CatalogEntry) getSelection();

        if (catalogEntry == null) {
            return null;
        }

        return new CmsObjSelection(catalogEntry);
    }  // end of getTransferable


    public void paste() {
        // get clipboard contents.
        Transferable transferable = AppTransferHandler.getInstance().getClipboardContents();

        // determine if should paste data.
        transferable.getTransferDataFlavors();

        // Only the CmsObjSelection flavor is accepted; other clipboard content leaves cmsObj null
        // and the paste ends with no message.
        boolean cmsObjFlavorSupported = transferable.isDataFlavorSupported(CmsObjSelection.objFlavor);
        CmsObjI cmsObj = null;

        if (cmsObjFlavorSupported) {
            try {
                // Reading the data can fail on a flavor mismatch or an I/O error; both are logged
                // and end the paste.
                cmsObj = (CmsObjI) transferable.getTransferData(CmsObjSelection.objFlavor);
            } catch (UnsupportedFlavorException e) {
                LogUtils.error(getClass(), "paste()", e);

                return;
            } catch (IOException e) {
                LogUtils.error(getClass(), "paste()", e);

                return;
            }
        }

        // no data to paste.
        if (cmsObj == null) {
            return;
        }

        // get parent frame.
        Frame parentFrame = JOptionPane.getFrameForComponent(this);
        CmsObjType type = cmsObj.getCmsObjType();

        if (CmsObjType.CATALOG_ENTRY == type) {
            // The copy keeps id, name, description, rights, local id, timestamp and data but is
            // marked State.NEW, and it is this copy, not the clipboard object, that goes to the
            // add dialog.
            CatalogEntry catalogEntry = (CatalogEntry) cmsObj;

            // prepare pasted entry.
            catalogEntry = new CatalogEntry(
                    catalogEntry.getId(),
                    catalogEntry.getName(),
                    catalogEntry.getDescription(),
                    catalogEntry.getAccessRights(),
                    com.brivilio.nms.client.data.common.State.NEW,
                    catalogEntry.getLocalId(),
                    catalogEntry.getLastChanged(),
                    catalogEntry.getData());

            ViewType viewType = CatalogsViewUtils.entry2viewType(catalogEntry);
            if (viewType == null) {
                return;
            }

            CatalogTableModel catalogTableModel = (CatalogTableModel) table.getModel();
            // The selected table row's entry is passed to the dialog as a reference entry; when
            // that lookup yields null, the last row's entry is used instead.
            CatalogEntry selectedEntry = catalogTableModel.getCatalogEntry(table.getSelectedRow());
            if (selectedEntry == null) {
                selectedEntry = catalogTableModel.getCatalogEntry(table.getRowCount() - 1);
            }
            CatalogEntry result =
                    EntryEditorDialog.addEntry(parentFrame, dataController, viewType, catalogEntry, selectedEntry);
            // check if entry wasn't added
            if (result == null) {
                return;
            }
            // The added entry is selected only while a catalog panel is the selected work pane.
            if (Controller.getInstance().getSelectedWorkPane() instanceof CatalogPanel) {
                select(result);
            }
        } else {
            // Any other object type is refused with a warning naming its type and name.
            String sMessage = AppMsgs.CAT_052_CANT_PASTE_CAT_OBJECT_HERE_PREFIX
                    + cmsObj.getCmsObjType().getName()
                    + " "
                    + cmsObj.getName()
                    + AppMsgs.CAT_052_CANT_PASTE_CAT_OBJECT_HERE_SUFFIX;

            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), sMessage);
        }
    }  // end of paste

    public CatalogsSearch getSearch() {
        return search;
    }


    /**
     * For the tree, the node is searched by EntryId from the root and, if found, selected and
     * scrolled into view; for the table, indexOf gives the row, which becomes a single-row
     * selection and is scrolled into view.
     */
    public void select(CatalogEntry result) {
        if (CatalogType.SERVICE == getCatalogType()) {
            // find the entry node in the service root tree.
            DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
            DefaultMutableTreeNode node = serviceTreeController.find((DefaultMutableTreeNode) treeModel.getRoot(), result.getEntryId());
            if (node != null) {
                TreePath selectedPath = new TreePath(node.getPath());
                tree.setSelectionPath(selectedPath);
                tree.scrollPathToVisible(selectedPath);
            }
        } else {
            CatalogTableModel catalogTableModel = (CatalogTableModel) table.getModel();
            int row = catalogTableModel.indexOf(result);
            table.getSelectionModel().setSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, false));
        }
    }

    /**
     * {@inheritDoc}
     */
    public ImageIcon getTabIcon() {
        // Alert and action-rule catalogs share one icon; unlisted types fall back to the generic
        // catalog icon, as does a null type before the first updateView.
        if (CatalogType.ALERT == currentCatalogType || CatalogType.ALERT_ACTION == currentCatalogType) {
            return Images.getImageIcon("alarmdef/alarmdefroot16.png");
        } else if (CatalogType.HOST == currentCatalogType) {
            return Images.getImageIcon("policy/host16.png");
        } else if (CatalogType.SERVICE == currentCatalogType) {
            return Images.getImageIcon("policy/serviceroot16.png");
        } else if (CatalogType.QOS == currentCatalogType) {
            return Images.getImageIcon("policy/qos16.png");
        } else if (CatalogType.TIME == currentCatalogType) {
            return Images.getImageIcon("policy/time16.png");
        } else if (CatalogType.TOS == currentCatalogType) {
            return Images.getImageIcon("policy/tos16.png");
        } else if (CatalogType.ENCAP == currentCatalogType) {
            return Images.getImageIcon("policy/vlan16.png");
        } else if (CatalogType.DOS == currentCatalogType) {
            return Images.getImageIcon("policy/dos16.png");
        } else if (CatalogType.QUOTA == currentCatalogType) {
            return Images.getImageIcon("policy/quota16.png");
        } else if (CatalogType.QUOTA_RULE == currentCatalogType) {
            return Images.getImageIcon("policy/quotaRule16.png");
        } else if (CatalogType.QUOTA_PLAN == currentCatalogType) {
            return Images.getImageIcon("policy/quotaPlan16.png");
        } else if (CatalogType.SERVICE_PLAN == currentCatalogType) {
            return Images.getImageIcon("policy/serviceplan16.png");
        } else if (CatalogType.CHARGING_APPLICATION == currentCatalogType) {
            return Images.getImageIcon("policy/chargApp16.png");
        } else if (CatalogType.CHARGING_PLAN == currentCatalogType) {
            return Images.getImageIcon("policy/chargPlan16.png");
        } else if (CatalogType.AUTO_SYSTEM == currentCatalogType) {
            return Images.getImageIcon("policy/autoSystem16.png");
        } else if (CatalogType.HTTP_HEADER_ENRICHMENT == currentCatalogType) {
            return Images.getImageIcon("policy/httpHeaderEnrich16.png");
        } else if (CatalogType.PREDEFINED_RULE == currentCatalogType) {
            return Images.getImageIcon("policy/pdr16.png");
        } else if (CatalogType.USER_SPECIFIC_SERVICE == currentCatalogType) {
            return Images.getImageIcon("policy/usc16.png");
        } else if (CatalogType.NETWORK_DOMAIN == currentCatalogType) {
            return Images.getImageIcon("policy/networkDomain16.png");
        } else if (CatalogType.QOE_RULE == currentCatalogType) {
            return Images.getImageIcon("policy/qoeRule16.png");
        } else if (CatalogType.WEBSAFE_FILTERS == currentCatalogType) {
            return Images.getImageIcon(ImagesConsts.WEBSAFE_FILTER);

        }
        return Images.getImageIcon("policy/catalog16.png");
    }  // end of getTabIcon


    /*
     * Inner classes:
     */

    /**
     * Table mouse adapter class to handle table events.
     */
    private class MyMouseAdapter extends MouseAdapter {
        /**
         * Creates new MyMouseAdapter instance.
         */
        public MyMouseAdapter() {
        }

        /**
         * Fires selectionChanged on release only when the active module is not CATALOG_TABLE; the
         * list selection listener still reports selection changes in any module.
         */
        public void mouseReleased(MouseEvent e) {
            // determine application type.
            ModuleType moduleType = AppContext.getInstance().getActiveModuleMgr().getAppType();

            // fire current selection changed event.
            if (ModuleType.CATALOG_TABLE != moduleType) {
                AppContext.getInstance().selectionChanged(CatalogPanel.this);
            }

            // A release on the table with nothing selected selects the first row and gives the
            // table focus; releases on the wrapper panel or header skip this since their source is
            // not a JTable.
            if (e.getSource() instanceof JTable) {
                JTable table = (JTable) e.getSource();
                if (table.getSelectedRow() == -1) {
                    if (table.getRowCount() > 0) {
                        table.setRowSelectionInterval(0, 0);
                        table.grabFocus();
                    }
                }
            }
        }

        /**
         * Every click fires selectionChanged first; header clicks then sort, and double clicks
         * elsewhere open the entry editor.
         */
        public void mouseClicked(MouseEvent e) {
            AppContext.getInstance().selectionChanged(CatalogPanel.this);

            Component comp = (Component) e.getSource();

            // check header click.
            if (comp instanceof JTableHeader) {
                JTable table = ((JTableHeader) comp).getTable();
                TableColumnModel colModel = table.getColumnModel();
                // The view column index is used as the model column, which holds only because
                // reordering was disabled in the constructor.
                int column = colModel.getColumnIndexAtX(e.getX());

                // return if not found
                if (column == -1) {
                    return;
                }

                // sort by specified column
                CatalogTableModel model = (CatalogTableModel) table.getModel();

                // The selected entry is captured before sorting and looked up again after it, so
                // the same entry stays selected: an entry on row 3 that sorts to row 0 gets row 0
                // selected and scrolled into view.
                CatalogEntry selectedRow = null;
                int selection = table.getSelectedRow();
                if (selection != -1) {
                    selectedRow = model.getCatalogEntry(selection);
                }
                model.sortByColumn(column);
                if (selectedRow != null) {

                    int lastSelection = model.indexOf(selectedRow);
                    table.getSelectionModel().setSelectionInterval(lastSelection, lastSelection);
                    table.scrollRectToVisible(
                            table.getCellRect(lastSelection, 0, true));
                }
            } else if (e.getClickCount() == 2) {
                doEntryEditorDialogRqst();
            }
        }  // end of mouseClicked


    }  // end of MyMouseAdapter

    /**
     * Catalogs services model listener class.
     */
    private class MyCatalogsModelListener implements CatalogsModelListener {
        /**
         * Creates new MyCatalogsModelListener instance.
         */
        public MyCatalogsModelListener() {
        }

        /**
         * Events for catalogs other than the shown one are dropped before any UI work, reading the
         * type through the synchronized getter.
         */
        public void catalogEntryChanged(CatalogEntry catalogEntry) {
            LogUtils.debug(getClass(), "catalogEntryChanged() catalogEntry=" + catalogEntry);
            if (catalogEntry.getCatalogType() != CatalogPanel.this.getCurrentCatalogType())
                return;

            catalogEntry.getData();

            Runnable runnable =
                    new UiUpdateRunnable(EditMode.UPDATE, catalogEntry, CatalogPanel.this);
            // The view change is posted to the Swing event thread, while the status message is
            // written at once, before the posted update runs.
            SwingUtilities.invokeLater(runnable);

            Controller.getInstance().writeStatusMessage("Catalog entry " + catalogEntry.getName() + " successfully updated");

        }  // end of catalogEntryChanged

        public void catalogEntryInserted(CatalogEntry catalogEntry) {
            LogUtils.debug(getClass(), "catalogEntryInserted() catalogEntry=" + catalogEntry);
            if (catalogEntry.getCatalogType() != CatalogPanel.this.getCurrentCatalogType())
                return;

            Runnable runnable =
                    new UiUpdateRunnable(EditMode.INSERT, catalogEntry, CatalogPanel.this);
            SwingUtilities.invokeLater(runnable);

            Controller.getInstance().writeStatusMessage("Catalog entry " + catalogEntry.getName() + " successfully created");

        }  // end of catalogEntryInserted

        /**
         * Removal is posted without a type check here; UiUpdateRunnable.remove does that check
         * when it runs.
         */
        public void catalogEntryRemoved(CatalogEntry catalogEntry) {
            LogUtils.debug(getClass(), "catalogEntryRemoved() catalogEntry=" + catalogEntry);

            Runnable runnable =
                    new UiUpdateRunnable(EditMode.REMOVE, catalogEntry, CatalogPanel.this);
            SwingUtilities.invokeLater(runnable);
        }  // end of catalogEntryRemoved

        /**
         * Rebuilds the whole view from the model instead of patching rows: a fresh tree model for
         * services, or new table data for other types with the same quota exclusion as updateView.
         * The rebuild happens inside this call rather than being posted.
         */
        public void catalogDataChanged(CatalogType catalogType) {
            LogUtils.debug(getClass(), "catalogDataChanged() catalogType=" + catalogType);

            if (catalogType != CatalogPanel.this.getCurrentCatalogType()) {
                return;
            }

            if (CatalogType.SERVICE == CatalogPanel.this.currentCatalogType) {
                CatalogEntry[] catalogEntries = CatalogPanel.this.catalogsModel.getCatalogEntries(catalogType);

                // build new service root tree model.
                DefaultMutableTreeNode root = CatalogPanel.this.serviceTreeController.build(catalogEntries, CatalogPanel.this.search.isVisible());

                TreeModel treeModel = new DefaultTreeModel(root);

                // update service root tree model.
                CatalogPanel.this.tree.setModel(treeModel);
            } else {
                CatalogEntry[] catalogEntries = CatalogPanel.this.catalogsModel.getCatalogEntries(catalogType);
                CatalogTableModel catalogTableModel = (CatalogTableModel) CatalogPanel.this.table.getModel();
                if (CatalogType.QUOTA == catalogType) {
                    ArrayList<CatalogEntry> l = new ArrayList<CatalogEntry>();
                    for (int i = 0; i < catalogEntries.length; i++) {
                        if (!catalogEntries[i].getName().equals("Block") && !catalogEntries[i].getName().equals("Unlimited")) {
                            l.add(catalogEntries[i]);
                        }
                    }
                    catalogEntries = new CatalogEntry[l.size()];
                    for (int i = 0; i < l.size(); i++) {
                        catalogEntries[i] = l.get(i);
                    }
                }

                catalogTableModel.setData(catalogType, catalogEntries);
            }
        }  // end of catalogDataChanged

    }  // end of class MyCatalogsModelListener

    /**
     * Table selection listener.
     */
    private class MyListSelectionListener implements ListSelectionListener {
        /**
         * Creates new MyListSelectionListener instance.
         */
        public MyListSelectionListener() {
        }

        public void valueChanged(ListSelectionEvent e) {
            // update state of actions which depend on catalog panel selection.
            AppContext.getInstance().selectionChanged(CatalogPanel.this);
        }  // end of valueChanged

    }  // end of MyListSelectionListener


    private class TreeMouseAdapter extends MouseAdapter {
        public TreeMouseAdapter() {
        }

        /**
         * Same module rule as the table adapter: selectionChanged fires here only when the active
         * module is not CATALOG_TABLE.
         */
        public void mouseReleased(MouseEvent e) {
            // determine application type.
            ModuleType moduleType = AppContext.getInstance().getActiveModuleMgr().getAppType();

            // fire current selection changed event.
            if (ModuleType.CATALOG_TABLE != moduleType) {
                AppContext.getInstance().selectionChanged(CatalogPanel.this);
            }

            // A double click opens properties only for nodes without children, so on a group node
            // it leaves JTree's default double-click toggle to expand or collapse it.
            if (e.getClickCount() == 2) {
                TreePath treePath = CatalogPanel.this.tree.getSelectionPath();

                if (treePath == null) {

                    return;
                }

                DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                // if node has childs - do nothing
                if (CatalogPanel.this.serviceTreeController.hasChilds(aNode)) {
                    return;
                }
                CatalogPanel.this.properties();
            } else {
                // On a popup trigger below the last row every row is deselected first; the row at
                // the pointer is then set as the selection, replacing any earlier one.
                if (e.isPopupTrigger()) {
                    if (e.getSource() instanceof JTree) {
                        JTree tree = (JTree) e.getSource();
                        int row = tree.getRowForLocation(e.getX(), e.getY());
                        if (row == -1 && tree.getRowCount() > 0) {
                            tree.removeSelectionInterval(0, tree.getRowCount() - 1);
                        }
                        tree.setSelectionInterval(row, row);
                    }
                } else {
                    if (e.getSource() instanceof JTree) {
                        JTree tree = (JTree) e.getSource();

                        // A plain release that leaves nothing selected selects the first row.
                        if (tree.isSelectionEmpty()) {
                            tree.setSelectionInterval(0, 0);
                        }
                    }
                }
            }
        }  // end of mouseReleased
    }

    /**
     * Tree selection listener.
     */
    private class TreeSelectionListener implements javax.swing.event.TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            // update state of actions which depend on catalog panel selection.
            AppContext.getInstance().selectionChanged(CatalogPanel.this);
        }  // end of valueChanged
    }  // end of TreeSelectionListener

    /*
     * Helpers:
     */
    private synchronized CatalogType getCurrentCatalogType() {
        // Synchronized read used by the model listener, doFilter and the UI update runnable;
        // updateView assigns the field directly.
        return currentCatalogType;
    }  // end of getCurrentCatalogType


    /**
     * Accessors used by UiUpdateRunnable and refreshTable to reach the two views.
     */
    public synchronized JTree getTree() {
        return tree;
    }  // end of getTree


    public synchronized JTable getTable() {
        return table;
    }  // end of getTable


    /**
     * Reload runnable class to perform catalogs update.
     */
    private static class ReloadRunnable implements Runnable {
        /*
         * Member declaration:
         */
        private CatalogType catalogType;
        private DataController dataController;

        /**
         * Creates new ReloadRunnable instance.
         *
         * @param catalogType   type of catalog to update.
         * @param dataController the controller instance.
         */
        public ReloadRunnable(CatalogType catalogType, DataController dataController) {
            this.catalogType = catalogType;
            this.dataController = dataController;
        }  // end of ReloadRunnable ctor

        /**
         * Runs on its own thread: the status cell shows a wait message first, and busy is cleared
         * on success, on DataModelException and again in finally, so it is cleared even if another
         * exception escapes.
         */
        public void run() {
            try {
                // write message to status line.
                Controller.getInstance().getStatusLine().writeCell(
                        0, "Loading Catalog Entry...", "", Images.getImageIcon("common/aniwait16.gif"));

                AppContext.getInstance().setBusy(true);

                // the mobile catalog needs its own reload.
                if (catalogType.equals(CatalogType.MOBILE)) {
                    dataController.reloadMobile();
                } else {
                    // Every type other than MOBILE, including SERVICE, reloads through
                    // reloadCatalog with the type captured when reload was requested.
                    dataController.reloadCatalog(catalogType);
                }
                AppContext.getInstance().setBusy(false);
                // notify user about successsful catalog update.
                Controller.getInstance().writeStatusMessage("Catalog Entries successfully loaded.");
            } catch (DataModelException e) {
                LogUtils.error(getClass(), "run() catalogType=" + catalogType, e);

                AppContext.getInstance().setBusy(false);
                // notify user about unsuccessful catalog update.
                Controller.getInstance().writeStatusMessage("Catalog Entries loading failed.");
            } finally {
                AppContext.getInstance().setBusy(false);
            }
        }
    }  // end of ReloadRunnable

    /**
     * Runable class to update UI on catalog modifications.
     */
    private class UiUpdateRunnable implements Runnable {
        /*
         * Member declaration:
         */
        private CatalogEntry catalogEntry;
        /**
         * Every construction in this class passes CatalogPanel.this, so this field and the
         * enclosing instance are the same panel.
         */
        private CatalogPanel catalogPanel;
        private EditMode editMode;

        /**
         * Creates new UiUpdateRunnable instance.
         *
         * @param editMode     kind of modification.
         * @param catalogEntry catalog entry.
         * @param catalogPanel catalogs panel.
         */
        public UiUpdateRunnable(EditMode editMode, CatalogEntry catalogEntry, CatalogPanel catalogPanel) {
            this.catalogEntry = catalogEntry;
            this.catalogPanel = catalogPanel;
            this.editMode = editMode;
        }  // end of UiUpdateRunnable ctor

        /**
         * Dispatches on editMode; any other mode only logs the start and end.
         */
        public void run() {
            LogUtils.debug(getClass(), "starting UiUpdateRunnable for entry "
                    + catalogEntry.getName() + " and action " + editMode.getName());
            if (EditMode.INSERT == editMode) {
                insert();
            } else if (EditMode.REMOVE == editMode) {
                remove();
            } else if (EditMode.UPDATE == editMode) {
                update();
            }
            LogUtils.debug(getClass(), "ending UiUpdateRunnable for entry " + catalogEntry.getName());
        }

        /**
         * The type is checked again when the runnable runs, since the panel may have switched
         * catalogs between posting and running. After inserting, the entry is selected even when
         * another work pane is selected, unlike update.
         */
        private void insert() {
            // get current catalog type.
            CatalogType currentCatalogType = catalogPanel.getCurrentCatalogType();

            // get service root tree control.
            JTree tree = catalogPanel.getTree();

            // get catalog table control.
            JTable table = catalogPanel.getTable();

            // check if catalog type is to be updated: if selected one is not equal to modified group.
            if (catalogEntry.getCatalogType() != currentCatalogType) {
                return;
            }

            // update selected UI model.
            if (CatalogType.SERVICE == currentCatalogType) {
                // get groups tree model.
                DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();

                // update service root tree model.
                CatalogPanel.this.serviceTreeController.add(treeModel, catalogEntry);
            } else {
                CatalogTableModel catalogTableModel = (CatalogTableModel) table.getModel();
                catalogTableModel.add(catalogEntry);

                // update table header accroding to sort on the entries
                table.getTableHeader().repaint();
            }
            // select updated entry.
            select(catalogEntry);
        }

        /**
         * Removal does not change selection; after a delete from this panel, refreshTable selects
         * the neighbour chosen by delete.
         */
        private void remove() {
            // get current catalog type.
            CatalogType currentCatalogType = catalogPanel.getCurrentCatalogType();

            // get service root tree control.
            JTree tree = catalogPanel.getTree();

            // get catalog table control.
            JTable table = catalogPanel.getTable();

            // check if catalog type is to be updated: if selected one is not equal to modified group.
            if (catalogEntry.getCatalogType() != currentCatalogType) {
                return;
            }

            // update selected UI model.
            if (CatalogType.SERVICE == currentCatalogType) {
                // update service root tree model.
                DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
                CatalogPanel.this.serviceTreeController.remove(treeModel, catalogEntry);
            } else {
                CatalogTableModel catalogTableModel = (CatalogTableModel) table.getModel();
                catalogTableModel.remove(catalogEntry);
            }
        }

        /**
         * Same run-time type check as insert; re-selection happens only while a catalog panel is
         * the selected work pane.
         */
        private void update() {
            // get current catalog type.
            CatalogType currentCatalogType = catalogPanel.getCurrentCatalogType();

            // get service root tree control.
            JTree tree = catalogPanel.getTree();

            // get catalog table control.
            JTable table = catalogPanel.getTable();

            // check if catalog type is to be updated: if selected one is not equal to modified group.
            if (catalogEntry.getCatalogType() != currentCatalogType) {
                return;
            }

            // update selected UI model.
            if (CatalogType.SERVICE == currentCatalogType) {
                // update service root tree model.
                DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
                CatalogPanel.this.serviceTreeController.update(treeModel, catalogEntry);
            } else {
                CatalogTableModel catalogTableModel = (CatalogTableModel) table.getModel();
                catalogTableModel.update(catalogEntry);

                // update table header according to sort on the entries.
                table.getTableHeader().repaint();
            }
            // select updated entry.
            if (Controller.getInstance().getSelectedWorkPane() instanceof CatalogPanel) {
                select(catalogEntry);
            }

        }

    }  // end of UiUpdateRunnable

    /**
     * DeleteCatalogEntries class runs in sepratate thread to execute delete.
     */
    private class DeleteCatalogEntries implements Runnable {
        /**
         * The list built by getSelections at delete time, so later selection changes do not affect
         * what is deleted.
         */
        private ArrayList catalogEntries;

        public DeleteCatalogEntries(ArrayList catalogEntries) {
            this.catalogEntries = catalogEntries;
        }

        /**
         * Runs on its own thread. Entries without READ_WRITE rights are skipped and not counted;
         * for each other entry, syncing for its catalog type is postponed, then its deleted form
         * is sent to the data controller. Three selected entries with one read-only give a count
         * of 2 in the final status message.
         */
        public void run() {
            DataModelSynchronizer synchronizer = DataModelSynchronizer.getInstance();

            // display operation status in status line.
            Controller.getInstance().getStatusLine().writeCell(
                    0, "Deleting Catalog Entry...", "", Images.getImageIcon("common/aniwait16.gif"));
            AppContext.getInstance().setBusy(true);
            CatalogEntry catalogEntry = null;

            int iCnt = 0;
            try {

                // The first DataModelException ends the loop; entries after it are not sent and no
                // refresh is scheduled.
                for (int i = 0; i < catalogEntries.size(); i++) {
                    // get stored catalog entry.
                    catalogEntry = (CatalogEntry) catalogEntries.get(i);

                    // process only valid items
                    if (AccessRights.READ_WRITE == catalogEntry.getAccessRights()) {
                        LogUtils.info(getClass(), "asking to postponeSyncAction because of entry "
                                + catalogEntry.getName());
                        synchronizer.postponeSyncAction(catalogEntry.getCatalogType());

                        CatalogEntry deletedCatalogEntry = (CatalogEntry) catalogEntry.toDeleted();
                        CatalogPanel.this.dataController.updateCatalogEntry(deletedCatalogEntry);
                        iCnt++;
                    }
                }

                // update view
                SwingUtilities.invokeLater(new RefreshThread(iCnt));

            }
            catch (DataModelException e) {
                LogUtils.error(getClass(), "run()", e);

                String msg = null;
                // Checks for "group", ignoring case, in the wrapped exception's message and, when
                // present, in the exception it wraps; a hit at either level picks CAT_077,
                // otherwise CAT_001.
                if (e.getOriginalException().getMessage().toString().toLowerCase().indexOf("group") == -1
                        && (e.getOriginalException().getOriginalException() == null ||
                        e.getOriginalException().getOriginalException().getMessage().toString().toLowerCase().indexOf("group") == -1)) {
                    msg = AppMsgs.CAT_001_FAILED_TO_DELETE_CATALOG_ENTRY;
                } else msg = AppMsgs.CAT_077_FAILED_TO_DELETE_CATALOG_ENTRY;

                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), msg, e.getDetailedMessage());

                AppContext.getInstance().setBusy(false);

                // write message to application status line.
                Controller.getInstance().writeStatusMessage(msg);

            } finally {
                // Sync is resumed for the type of the last entry the loop read, whether or not
                // that entry was sent.
                synchronizer.clearSyncAction(catalogEntry.getCatalogType());
            }
        }  // end of run
    }  // end of DeleteCatalogEntries

    /**
     * Only its run method is used, as a Runnable handed to invokeLater, carrying the count of
     * entries sent for deletion.
     */
    private class RefreshThread extends Thread {
        private int count;

        public RefreshThread(int count) {
            this.count = count;
        }

        public void run() {
            refreshTable(count);
        }
    }

    /**
     * Runs on the event thread through RefreshThread.run being posted with invokeLater, not as a
     * separate thread. It moves focus only when the selected work pane is still a catalog panel
     * when the delete finishes.
     */
    private void refreshTable(int count) {

        // Focus goes to the view of the selected work pane, reached through the Controller, while
        // the choice of tree or table uses this panel's current type.
        if (!(Controller.getInstance().getSelectedWorkPane() instanceof CatalogPanel)) {
            // another work pane is selected, so focus is left where it is.
        } else if (CatalogType.SERVICE == currentCatalogType) {
            ((CatalogPanel) Controller.getInstance().getSelectedWorkPane()).getTree().requestFocus();
        } else {
            ((CatalogPanel) Controller.getInstance().getSelectedWorkPane()).getTable().requestFocus();

        }
        if ((entryWillBeSelectedAfterDelete != null) && (Controller.getInstance().getSelectedWorkPane() instanceof CatalogPanel)) {
            select(entryWillBeSelectedAfterDelete);
        }
        // On success, busy set by delete and the worker is cleared only here.
        AppContext.getInstance().setBusy(false);

        // write message to application status line.
        Controller.getInstance().writeStatusMessage("" + count + " catalog entries successfully deleted.");

    }

    /*
     * Inner classes:
     */

    /**
     * Sort table cell renderer.
     */
    private class SortHeaderRenderer extends DefaultTableCellRenderer {

        /**
         * Arrow icons are loaded per renderer instance, and setupHeaderRenderers creates a new
         * renderer for each column on every call.
         */
        ImageIcon ascendingArrowImage = Images.getImageIcon("common/ascendingArrow.png");
        ImageIcon descendingArrowImage = Images.getImageIcon("common/descendingArrow.png");
        CatalogTableModel tableModel;
        int iColumn;

        /**
         * iColumn is the column index compared with the model's sort index.
         */
        SortHeaderRenderer(CatalogTableModel tableModel, int iColumn) {
            this.tableModel = tableModel;
            this.iColumn = iColumn;
        }

        /**
         * Copies the header's colours and font on each call, then shows an arrow only on the
         * column whose index equals the model's sort index, choosing the image from
         * isSortAscending.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {

            // apply table header properties if exist.
            if (table != null) {
                JTableHeader header = table.getTableHeader();
                if (header != null) {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                }
            }

            // set new value
            setText((value == null) ? "" : value.toString());

            // update current border.
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));

            // align text to center.
            setHorizontalAlignment(SwingConstants.CENTER);

            // align image to right
            setHorizontalTextPosition(SwingConstants.LEFT);

            // set sort item image if needed.
            if (tableModel.getSortIndex() == iColumn) {
                if (!tableModel.isSortAscending()) {
                    setIcon(ascendingArrowImage);
                } else {
                    setIcon(descendingArrowImage);
                }
            } else {
                setIcon(null);
            }

            // return cell renderer.
            return this;
        }  // end of getTableCellRendererComponent

    }  // end of SortHeaderRenderer

    /**
     * Prevents the root node from collapsing.
     *
     * @see javax.swing.event.TreeWillExpandListener
     */
    private class TreeExpander implements TreeWillExpandListener {
        public TreeExpander() {
        }

        /**
         * Only a DefaultMutableTreeNode root is vetoed, by throwing ExpandVetoException; any other
         * node collapses normally, and expansion is never vetoed.
         */
        public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
            TreePath path = event.getPath();
            Object node = path.getLastPathComponent();

            if (node instanceof DefaultMutableTreeNode) {
                if (((DefaultMutableTreeNode) node).isRoot()) {
                    throw new ExpandVetoException(event);
                }
            }
        }

        public void treeWillExpand(TreeExpansionEvent event) {
        }
    }  // end of TreeExpander

    /**
     * Custom catalog table class.
     */
    private class CatalogTable extends JTable implements Printable {
        /**
         * Tab handling is attached in the constructor, before the panel adds its own listeners.
         */
        public CatalogTable() {
            addKeyListener(new MyKeyListener());
        }

        public int print(Graphics g, PageFormat pageFormat, int pageIndex)
                throws PrinterException {
            // Prints CatalogPanel.this.table, which is this same instance once the panel's
            // constructor has assigned it.
            return PrintTable.print(CatalogPanel.this.table, g, pageFormat, pageIndex);
        }

        public String getToolTipText(MouseEvent e) {
            // Tooltip text and its placement both come from GuiUtils for the cell under the
            // pointer.
            return GuiUtils.getTableCellToolTipText(e);
        }

        public Point getToolTipLocation(MouseEvent event) {
            return GuiUtils.getDataTipLocation(event);
        }
    }  // enf of CatalogTable

    /**
     * Custom service root tree class.
     */
    private class CatalogTree extends JTree implements Printable {
        public CatalogTree() {
            addKeyListener(new MyKeyListener());
        }

        public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
            return PrintTree.print(CatalogPanel.this.tree, g, pageFormat, pageIndex);
        }

    }  // end of CatalogTree

    /**
     * Key listener to handle catalogs panel key events.
     */
    private class MyKeyListener implements KeyListener {
        public void keyPressed(KeyEvent e) {
            return;
        }

        /**
         * Acts on the release of Tab only, moving focus to the alarm log area; press and typed
         * events are ignored.
         */
        public void keyReleased(KeyEvent e) {
            int iKeyCode = e.getKeyCode();

            // process tab.
            if (iKeyCode == KeyEvent.VK_TAB) {
                Controller.getInstance().tabToArea(AppConsts.TAB_ALARM_LOG);
            }
        }

        public void keyTyped(KeyEvent e) {
            return;
        }
    }

    private class SeverityTableCellRenderer extends DefaultTableCellRenderer {
        /**
         * A throwaway JTable is built on each call only to read default foreground, background and
         * selection colours. The cell value is cast to CatalogEntry holding AlertData, so the
         * table model must supply the whole entry for this column.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            JTable tmpTable = new JTable();

            if (isSelected) {
                setOpaque(true);
                Color selForegroundColor = tmpTable.getSelectionForeground();
                Color selBackgroundColor = tmpTable.getSelectionBackground();

                setForeground(selForegroundColor);
                setBackground(selBackgroundColor);
            } else {
                setOpaque(true);
                Color foregroundColor = tmpTable.getForeground();
                Color backgroundColor = tmpTable.getBackground();

                setForeground(foregroundColor);
                setBackground(backgroundColor);
            }

            Severity he = ((AlertData) ((CatalogEntry) value).getData()).getSeverity();
            String iconS = he.getIconIdentifier();
            // The icon name comes from the severity's identifier: identifier x gives
            // "common/x13.png".
            ImageIcon icon = Images.getImageIcon("common/" + iconS + "13.png");
            setText(he.getName());
            setIcon(icon);
            return this;
        }
    }

    /**
     * Services are filtered with group membership taken into account, other types by name only;
     * the result replaces what is shown without changing the catalogs model.
     */
    public void doFilter(String filter) {
        CatalogType type = getCurrentCatalogType();
        CatalogEntry[] filteredEntries;
        if (CatalogType.SERVICE.equals(type)) {
            filteredEntries = filterServices(filter);
        } else {
            filteredEntries = filterEntries(filter, type);
        }
        updateView(filteredEntries);
    }

    /**
     * Case-insensitive substring match on the name: filter "gold" keeps "Gold Plan" and
     * "silver-gold". Quota entries first go through the same Block and Unlimited exclusion as
     * updateView.
     */
    private CatalogEntry[] filterEntries(String filter, CatalogType type) {
        ArrayList<CatalogEntry> res = new ArrayList<CatalogEntry>();
        CatalogEntry[] entries = catalogsModel.getCatalogEntries(type);

        if (CatalogType.QUOTA == type) {
            ArrayList<CatalogEntry> l = new ArrayList<CatalogEntry>();
            for (int i = 0; i < entries.length; i++) {
                if (!entries[i].getName().equals("Block") && !entries[i].getName().equals("Unlimited")) {
                    l.add(entries[i]);
                }
            }
            entries = new CatalogEntry[l.size()];
            for (int i = 0; i < l.size(); i++) {
                entries[i] = l.get(i);
            }
        }
        for (CatalogEntry c : entries) {
            if (c.getName().toLowerCase().contains(filter.toLowerCase())) {
                res.add(c);
            }
        }
        return res.toArray(new CatalogEntry[res.size()]);
    }

    /**
     * The first pass collects name matches and remembers every group; the second adds a group when
     * one of its items refers to an entry already in the result, so a group stays even if its own
     * name does not match. Because the result grows during the second pass, a group nested in
     * another counts only if it was added before the outer group is examined. The HashSet keeps
     * one copy of each group, and the returned array has no defined order.
     */
    private CatalogEntry[] filterServices(String filter) {
        HashSet<CatalogEntry> res = new HashSet<CatalogEntry>();
        ArrayList<CatalogEntry> groups = new ArrayList<CatalogEntry>();
        CatalogEntry[] entries = catalogsModel.getCatalogEntries(CatalogType.SERVICE);
        for (CatalogEntry c : entries) {
            // Every service entry's data is cast to ServiceDataI, and an entry of type GROUP is
            // taken to carry ServiceGroupData.
            ServiceDataI serviceData = (ServiceDataI) c.getData();
            ServiceType serviceType = serviceData.getServiceType();
            if (ServiceType.GROUP == serviceType) {
                groups.add(c);
            }
            if (c.getName().toLowerCase().contains(filter.toLowerCase())) res.add(c);
        }
        for (CatalogEntry g : groups) {
            ServiceDataI serviceData = (ServiceDataI) g.getData();
            ServiceGroupData serviceGroupData = (ServiceGroupData) serviceData;
            GroupItem[] groupItems = serviceGroupData.getGroupItems();
            for (int j = 0; j < groupItems.length; j++) {
                GroupItem groupItem = groupItems[j];
                EntryId entryId = groupItem.getRefEntryId();
                if (findInTheAvail(entryId, res)) {
                    res.add(g);
                    break;
                }
            }

        }
        return res.toArray(new CatalogEntry[res.size()]);
    }

    /**
     * Variant fed by doFilter: it shows the given entries instead of reading the model, has no
     * mobile branch, expands every tree node after rebuilding and makes the popup scrollable. The
     * catalog type still comes from parentCmsObj, so updateView(CmsObjI) must have run first.
     */
    public void updateView(CatalogEntry[] entries) {
        // determine catalog type
        CmsObjType type = parentCmsObj.getCmsObjType();
        CatalogType catalogType = null;

        if (CmsObjType.CATALOG == type) {
            Catalog catalog = (Catalog) parentCmsObj;

            catalogType = catalog.getCatalogType();
        } else if (CmsObjType.CATALOG_ENTRY == type) {
            CatalogEntry catalogEntry = (CatalogEntry) parentCmsObj;

            catalogType = catalogEntry.getCatalogType();
        }

        // determine panel to show - table or tree.
        String panelName = CatalogType.SERVICE == catalogType ? "tree" : "table";

        // show default panel for catalog type.
        CardLayout cardLayout = (CardLayout) cardsPanel.getLayout();

        // show panel
        cardLayout.show(cardsPanel, panelName);

        // release transfer handler, used by this panel.
        AppTransferHandler.getInstance().lostOwnership(null, null);

        // Same Block and Unlimited exclusion as the other overload, applied to the entries given.
        if (CatalogType.QUOTA == catalogType) {
            // hide the "Block" and "Unlimited" quota entries.
            ArrayList<CatalogEntry> l = new ArrayList<CatalogEntry>();
            for (int i = 0; i < entries.length; i++) {
                if (!entries[i].getName().equals("Block") && !entries[i].getName().equals("Unlimited")) {
                    l.add(entries[i]);
                }
            }
            entries = new CatalogEntry[l.size()];
            for (int i = 0; i < l.size(); i++) {
                entries[i] = l.get(i);
            }
        }

        // update catalog type tree(service root only).
        if (CatalogType.SERVICE == catalogType) {

            // build new service root tree model.
            DefaultMutableTreeNode groupRootNode = serviceTreeController.build(entries, search.isVisible());

            DefaultTreeModel treeModel = new DefaultTreeModel(groupRootNode);

            // update service root tree model.
            tree.setModel(treeModel);
            // Every node is expanded so filtered entries nested under groups are shown.
            expandAll(tree, true);
        }

        // update table catalog type model(all catalog types except service root).
        else {
            CatalogTableModel model = (CatalogTableModel) table.getModel();
            model.setData(catalogType, entries);

            // setup renderers
            setupHeaderRenderers(model);

            if (CatalogType.ALERT == catalogType) {
                TableColumn tc = null;

                TableColumnModel columnModel = table.getColumnModel();
                for (int i = 0; i < columnModel.getColumnCount(); i++) {
                    if (columnModel.getColumn(i).getHeaderValue().equals("Severity")) {

                        tc = columnModel.getColumn(i);
                    }
                }
                if (tc != null)
                    tc.setCellRenderer(new SeverityTableCellRenderer());
            }
        }

        // store catalog type.
        currentCatalogType = catalogType;

        // update state of actions which depend on catalog panel selection.
        if (AppContext.getInstance().getActiveModuleMgr().getAppType() == ModuleType.CATALOG_TABLE)
            AppContext.getInstance().selectionChanged(this);

        // update menubar panel items according to catalog type.
        ((CatalogsMenubar) menubar).updateAddActions(catalogType);

        // update popup menu items up to date after catalog type was chaged.
        createPopupMenuForMac();

        // Scrolling is added only in this overload, after the popup has been refilled.
        AppUtils.doMenuScrollable(macPopupMenu);
        table.setComponentPopupMenu(macPopupMenu);
        tree.setComponentPopupMenu(macPopupMenu);
    }

    private void createPopupMenuForMac() {
        // Rebuilt from scratch on each call: catalog add actions first, then reload, clipboard,
        // delete, print and properties groups split by separators. The mobile catalog gets only
        // the show-mobile action.
        macPopupMenu.removeAll();

        if (currentCatalogType.equals(CatalogType.MOBILE)) {
            macPopupMenu.add(new ShowMobileAction());
            return;
        }
        JMenu encapGroup = new JMenu(Msgi18n.getString("CatalogPanel.NEW_ENCAP_GROUP"));

        Action[] actions = actionsRepository.getCatalogActions(currentCatalogType);
        AddEntryAction a;
        for (int i = 0; i < actions.length; i++) {
            Action action = actions[i];

            if (actions[i] instanceof AddEntryAction) {
                // A separator is placed before the HOST_SEARCH add action.
                if (((AddEntryAction) actions[i]).getViewType().equals(ViewType.HOST_SEARCH)) {
                    macPopupMenu.addSeparator();
                }
            }

            // encapsulation group add actions go into their own submenu
            if (currentCatalogType.equals(CatalogType.ENCAP) && action instanceof AddEntryAction) {
                // For ENCAP, the GRE and VLAN group add actions go into the submenu, which is
                // appended after all other add actions.
                a = (AddEntryAction) action;
                if (a.getViewType().equals(ViewType.ENCAP_GRE_GROUP) || a.getViewType().equals(ViewType.ENCAP_VLAN_GROUP)) {
                    encapGroup.add(action);
                } else {
                    macPopupMenu.add(action);
                }
            } else {
                macPopupMenu.add(action);
            }
        }

        if (currentCatalogType.equals(CatalogType.ENCAP)) {
            macPopupMenu.add(encapGroup);
        }

        // Separators are inserted only after the add actions are in place, since their positions
        // come from the actions array.
        adjustForSeparators(macPopupMenu, actions);

        macPopupMenu.add(actionsRepository.getAction(ActionType.RELOAD));

        macPopupMenu.addSeparator();
        macPopupMenu.add(actionsRepository.getAction(ActionType.CUT));
        macPopupMenu.add(actionsRepository.getAction(ActionType.COPY));

        PasteAction paste = (PasteAction) actionsRepository.getAction(ActionType.PASTE);

        // Paste is enabled from the clipboard content at build time, so its state reflects the
        // clipboard as of the last updateView.
        Transferable transferable = AppTransferHandler.getInstance().getClipboardContents();
        transferable.getTransferDataFlavors();

        boolean cmsObjFlavorSupported = transferable.isDataFlavorSupported(CmsObjSelection.objFlavor);
        paste.setEnabled(cmsObjFlavorSupported);
        macPopupMenu.add(paste);

        macPopupMenu.add(actionsRepository.getAction(ActionType.DELETE));

        macPopupMenu.addSeparator();
        macPopupMenu.add(actionsRepository.getAction(ActionType.PRINT));

        macPopupMenu.addSeparator();
        AbstractAction propertiesAction = actionsRepository.getAction(ActionType.PROPERTIES);
        macPopupMenu.add(propertiesAction);
    }

    /**
     * Expands or collapses every node below the model root by recursion whose depth equals the
     * tree's depth.
     */
    public void expandAll(JTree tree, boolean expand) {
        TreeNode root = (TreeNode) tree.getModel().getRoot();

        // Traverse tree from root
        expandAll(tree, new TreePath(root), expand);
    }

    private void expandAll(JTree tree, TreePath parent, boolean expand) {
        // Traverse children
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements(); ) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path, expand);
            }
        }

        // Expansion or collapse must be done bottom-up
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }

    class EscapeFindKL implements KeyListener {
        public void keyPressed(KeyEvent e) {
        }

        /**
         * Acts on key release only, and only while the search window is showing.
         */
        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE && CatalogPanel.this.search.isVisible()) {
                CatalogPanel.this.search.setVisible(false);
            }
        }

        public void keyTyped(KeyEvent e) {
        }
    }

    /**
     * Places the search window so its bottom edge meets the top of this panel on screen: a panel
     * at (100, 300) with a search height of 40 puts it at (100, 260). Nothing happens while the
     * search is hidden.
     */
    public void moveSearch() {
        if (search.isVisible()) {
            Point l = getLocationOnScreen();
            search.setLocation(l.x, l.y - (search.getPreferredSize().height));
            search.toFront();

        }
    }


}  // end of CatalogPanel
