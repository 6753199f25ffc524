/*
 * Builds six trees and shows one at a time: the network topology, two catalog trees, reports,
 * groups and accounts. Each is registered under its translated label with a toggle button and a
 * card. selectedLabel names the shown tree, and the WorkPane and module-manager calls (selection,
 * copy, paste, print, find, properties) are forwarded to that tree. delete gathers the selection,
 * asks for confirmation and routes each object to the data controller that owns its type. It then
 * writes the outcome to the status line, or shows a warning on failure.
 */
package com.brivilio.nms.client.ui.tree.view;

import com.brivilio.nms.client.data.catalogs.common.Catalog;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.groups.Group;
import com.brivilio.nms.client.data.npp.Account;
import com.brivilio.nms.client.data.topology.ClearSeeBiGroup;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.data.topology.CollectorGroup;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.MediatorGroup;
import com.brivilio.nms.client.data.topology.SgGroup;
import com.brivilio.nms.client.model.alarmaction.AlarmActionDataController;
import com.brivilio.nms.client.model.alarms.AlarmsModel;
import com.brivilio.nms.client.model.groups.GroupsDataController;
import com.brivilio.nms.client.model.groups.GroupsModel;
import com.brivilio.nms.client.model.npp.AccountsDataController;
import com.brivilio.nms.client.model.npp.AccountsModel;
import com.brivilio.nms.client.model.report.ReportsDataController;
import com.brivilio.nms.client.model.report.ReportsModel;
import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.app.SystemModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.tree.menus.SysTreesMenubar;
import com.brivilio.nms.client.ui.tree.menus.SysTreesToolbar;
import com.brivilio.nms.client.ui.tree.view.catalogs.CatalogsTreePanel;
import com.brivilio.nms.client.ui.tree.view.groups.GroupsTreePanel;
import com.brivilio.nms.client.ui.tree.view.npp.AccountsTreePanel;
import com.brivilio.nms.client.ui.tree.view.reports.ReportsTreePanel;
import com.brivilio.nms.client.ui.tree.view.topology.panel.TopologyTreePanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * SysTreesPanel - the left side of the main window: one button per system tree (network,
 * catalogs, alarm definitions, reports, groups, accounts) above the tree whose button is pressed.
 * It is the system-tree module manager: the edit, delete and print requests go to the shown tree.
 */
public class SysTreesPanel extends WorkPane implements SystemModuleMgrI {

    /**
     * Each label is at once the button text, the key in trees and buttons, and the card name, so
     * the six translations must differ. If two were equal, the later tree would replace the
     * earlier one in both maps.
     */
    public static final String NETWORK_BUTTON_LABEL = Msgi18n.getString("NetworkTree.NETWORK");
    public static final String CATALOGS_BUTTON_LABEL = Msgi18n.getString("SysTrees.CATALOGS");
    public static final String ALARM_DEFINITIONS_BUTTON_LABEL = Msgi18n.getString("SysTrees.ALARM_DEFINITIONS");
    public static final String REPORTS_BUTTON_LABEL = Msgi18n.getString("SysTrees.REPORTS");
    public static final String GROUPS_BUTTON_LABEL = Msgi18n.getString("SysTrees.GROUPS");
    public static final String ACCOUNTS_BUTTON_LABEL = Msgi18n.getString("SysTrees.ACCOUNTS");

    private final DataController dataController;
    private final ReportsDataController reportsController;
    private final GroupsDataController groupsController;
    private final AccountsDataController accountsController;
    private final ActionsRepositoryI actionsRepository;

    /**
     * Insertion-ordered, so the buttons stack top to bottom in the order of the addTree calls.
     */
    private final Map<String, TabI> trees = new LinkedHashMap<String, TabI>();
    private final Map<String, JToggleButton> buttons = new LinkedHashMap<String, JToggleButton>();
    /**
     * One card per tree, named by its label. showTree brings one card to the front; the others
     * stay built but hidden.
     */
    private final CardLayout cards = new CardLayout();
    private final JPanel treesPanel = new JPanel(cards);
    private final StatusLine statusLine = new StatusLine(5);
    /**
     * Set only by showTree, first by the constructor's call for the network tree. All the
     * forwarding methods find the shown tree through it.
     */
    private String selectedLabel;
    private AppToolbar toolbar;
    private AppMenubar menubar;

    public SysTreesPanel(AppMgrI appMgr, DataController dataController, ReportsDataController reportsController,
            GroupsDataController groupsController, AccountsDataController accountsController,
            AlarmActionDataController alarmActionDataController, GroupsModel groupsModel, ReportsModel reportsModel,
            AlarmsModel alarmsModel, AccountsModel accountsModel, ActionsRepositoryI actionsRepository) {
        LogUtils.info(getClass(), "Creating SysTreesPanel...");
        this.dataController = dataController;
        this.reportsController = reportsController;
        this.groupsController = groupsController;
        this.accountsController = accountsController;
        this.actionsRepository = actionsRepository;

        addTree(NETWORK_BUTTON_LABEL, new TopologyTreePanel(dataController, alarmsModel, actionsRepository, this));
        // Every catalog except ALERTS and ALERT_ACTIONS goes to the catalogs tree, and those two
        // form the alarm definitions tree, so no catalog appears in both.
        ArrayList<Catalog> catalogs = new ArrayList<Catalog>();
        Catalog[] all = dataController.getCatalogsModel().getCatalogs();
        for (int i = 0; i < all.length; i++) {
            if (!Catalog.ALERTS.equals(all[i]) && !Catalog.ALERT_ACTIONS.equals(all[i])) {
                catalogs.add(all[i]);
            }
        }
        addTree(CATALOGS_BUTTON_LABEL, new CatalogsTreePanel(CATALOGS_BUTTON_LABEL,
                catalogs.toArray(new Catalog[catalogs.size()]), actionsRepository, this));
        addTree(ALARM_DEFINITIONS_BUTTON_LABEL, new CatalogsTreePanel(ALARM_DEFINITIONS_BUTTON_LABEL,
                new Catalog[]{Catalog.ALERTS, Catalog.ALERT_ACTIONS}, actionsRepository, this));
        addTree(REPORTS_BUTTON_LABEL, new ReportsTreePanel(reportsController, reportsModel, actionsRepository, appMgr, this));
        addTree(GROUPS_BUTTON_LABEL, new GroupsTreePanel(groupsModel, actionsRepository, appMgr, this, groupsController));
        addTree(ACCOUNTS_BUTTON_LABEL, new AccountsTreePanel(accountsController, accountsModel, actionsRepository, appMgr, this));

        // Sized after all six addTree calls: one column with one row per button, six rows here.
        JPanel buttonsPanel = new JPanel(new GridLayout(buttons.size(), 1));
        // The group keeps exactly one tree button pressed. showTree also sets it, for tree changes
        // not made by a click.
        ButtonGroup group = new ButtonGroup();
        for (Iterator<JToggleButton> it = buttons.values().iterator(); it.hasNext();) {
            JToggleButton button = it.next();
            group.add(button);
            buttonsPanel.add(button);
        }
        setLayout(new BorderLayout());
        add(buttonsPanel, BorderLayout.NORTH);
        add(treesPanel, BorderLayout.CENTER);
        // Opens on the network tree, which also sets selectedLabel.
        showTree(NETWORK_BUTTON_LABEL);
        LogUtils.info(getClass(), "*** finished creating SysTreesPanel");
    }

    /**
     * Registers the tree, its card and its button under the same label. The final label is
     * captured by the listener, so each button shows its own tree.
     */
    private void addTree(final String label, TabI tree) {
        trees.put(label, tree);
        treesPanel.add(tree.getPanel(), label);
        JToggleButton button = new JToggleButton(label);
        button.setOpaque(true);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showTree(label);
            }
        });
        buttons.put(label, button);
    }

    private void showTree(String label) {
        selectedLabel = label;
        // setSelected on a toggle button does not fire its action listener, so this line does not
        // call showTree again.
        buttons.get(label).setSelected(true);
        cards.show(treesPanel, label);
    }

    private TabI getSelectedTab() {
        return trees.get(selectedLabel);
    }

    /**
     * Shows the tree of the given button and selects the given object in it, when not null.
     */
    public void selectSystemTreeButton(String buttonLabel, CmsObjI treeObj) {
        // An unknown label is logged and ignored, leaving the shown tree and its selection as they
        // were.
        if (!trees.containsKey(buttonLabel)) {
            LogUtils.error(getClass(), "no system tree named " + buttonLabel);
            return;
        }
        showTree(buttonLabel);
        // A null object only switches the tree.
        if (treeObj != null) {
            getSelectedTab().select(treeObj);
        }
    }

    public java.awt.Component getSelectedTree() {
        // Returns the shown tree's panel, the same component that was added as its card.
        return getSelectedTab().getPanel();
    }

    /**
     * Marks the button of the shown tree as focused or not, as the work panes mark their header.
     */
    public void activate(boolean activate) {
        // Only the button of the shown tree is recoloured; a button left behind by a tree switch
        // keeps whatever colours it had.
        JToggleButton button = buttons.get(selectedLabel);
        button.setBackground(activate ? AppLookAndFeel.APP_FOCUSED_BACKGROUND_COLOR : AppLookAndFeel.APP_UNFOCUSED_BACKGROUND_COLOR);
        button.setForeground(activate ? AppLookAndFeel.APP_FOCUSED_FOREGROUND_COLOR : AppLookAndFeel.APP_UNFOCUSED_FOREGROUND_COLOR);
    }

    // ---------------------------------------------------------------- WorkPane

    public AppToolbar getSysToolBar() {
        // Created on first request and reused afterwards.
        if (toolbar == null) {
            toolbar = new SysTreesToolbar(actionsRepository);
        }
        return toolbar;
    }

    public AppMenubar getSysMenuBar() {
        // The same lazy, single instance as the toolbar.
        if (menubar == null) {
            menubar = new SysTreesMenubar(actionsRepository);
        }
        return menubar;
    }

    public StatusLine getStatusLine() {
        return statusLine;
    }

    /** The system trees stay for the whole session. */
    public boolean canClose() {
        return false;
    }

    public void hasClosed() {
        LogUtils.error(getClass(), "the system trees are never closed");
    }

    public ImageIcon getTabIcon() {
        return null;
    }

    // ---------------------------------------------------------------- module manager

    public ModuleType getAppType() {
        return ModuleType.SYSTEM_TREE;
    }

    public Object getSelection() {
        // Returns the same object as getFocusedCmsObj.
        return getSelectedTab().getFocusedCmsObj();
    }

    public CmsObjI getFocusedCmsObj() {
        return getSelectedTab().getFocusedCmsObj();
    }

    public CmsObjI[] getMultipleSelection() {
        return getSelectedTab().getSelectedCmsObjs();
    }

    /**
     * The selected path of the network tree.
     */
    public TopologyPath getTopologyPath() {
        // The network label always maps to the TopologyTreePanel added in the constructor, so the
        // cast holds and the path is read whichever tree is shown.
        return ((TopologyTreePanel) trees.get(NETWORK_BUTTON_LABEL)).getSelectionPath();
    }

    public void select(CmsObjI cmsObj) {
        getSelectedTab().select(cmsObj);
    }

    public void printContents() {
        getSelectedTab().printContents();
    }

    /**
     * Shows the properties of the selected object of the network, reports, groups or accounts
     * tree.
     */
    public void properties() {
        TabI tab = getSelectedTab();
        // The two catalog trees match none of these branches, so properties does nothing there.
        if (tab instanceof TopologyTreePanel) {
            ((TopologyTreePanel) tab).properties();
        } else if (tab instanceof AccountsTreePanel) {
            ((AccountsTreePanel) tab).properties();
        } else if (tab instanceof GroupsTreePanel) {
            ((GroupsTreePanel) tab).editSelectedGroup();
        } else if (tab instanceof ReportsTreePanel) {
            // Reports are edited through a static method of ReportsTreePanel, not through the tab
            // instance.
            ReportsTreePanel.editSelectedReport(false, false);
        }
    }

    /** A tree has no select-all; the selection stays as it is. */
    public void selectAll() {
        LogUtils.debug(getClass(), "select all is not offered in the system trees");
    }

    /**
     * Deletes the selected objects after the user confirms: network elements through the data
     * controller, reports and report folders, groups and accounts through theirs. A tree that keeps
     * no multiple selection (the network tree) deletes its focused object.
     */
    public void delete() {
        // Uses the tree's multiple selection when it has entries. Otherwise the focused object, if
        // any, stands in as a one-element selection; with neither, nothing happens.
        CmsObjI[] selected = getMultipleSelection();
        if (selected.length == 0 && getFocusedCmsObj() != null) {
            selected = new CmsObjI[] { getFocusedCmsObj() };
        }
        if (selected.length == 0) {
            return;
        }
        StringBuffer names = new StringBuffer();
        // Names are joined with a comma and a space for the prompt and the status line, so objects
        // a and b give "a, b".
        for (int i = 0; i < selected.length; i++) {
            names.append(i == 0 ? "" : ", ").append(selected[i].getName());
        }
        // A No answer leaves everything untouched.
        if (!AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(),
                Msgi18n.getString("SysTrees.DELETE_CONFIRMATION") + " " + names, Msgi18n.getString("SysTrees.DELETE"))) {
            return;
        }
        try {
            // The first object's type picks the path for all of them. Reports and report folders
            // go together to the reports controller, and accounts are cast and deleted as one
            // list. Any other mix goes one object at a time through deleteTreeObject.
            CmsObjType type = selected[0].getCmsObjType();
            if (type == CmsObjType.REPORT) {
                reportsController.deleteReportsAndFolders(selected, false);
            } else if (type == CmsObjType.ACCOUNT) {
                ArrayList<Account> accounts = new ArrayList<Account>();
                for (int i = 0; i < selected.length; i++) {
                    accounts.add((Account) selected[i]);
                }
                accountsController.deleteAccounts(accounts);
            } else {
                // The loop stops at the first failure: objects before it stay deleted, the catch
                // shows the error as a warning, and the status line is not written.
                for (int i = 0; i < selected.length; i++) {
                    deleteTreeObject(selected[i]);
                }
            }
            // Status cell 0 gets the names followed by the translated deleted suffix.
            statusLine.writeCell(0, names + " " + Msgi18n.getString("SysTrees.Statusline.Suffix.DELETED"));
        } catch (Exception e) {
            // The exception message is shown as is; the log keeps the full trace.
            LogUtils.error(getClass(), "delete of " + names + " failed", e);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), e.getMessage());
        }
    }

    /**
     * Chooses the controller by CmsObjType, and collectors are matched by class after those type
     * checks. A type with no branch is logged, not thrown, so the caller carries on.
     */
    private void deleteTreeObject(CmsObjI obj) throws Exception {
        CmsObjType type = obj.getCmsObjType();
        if (type == CmsObjType.DEVICE) {
            dataController.deleteDevice((Device) obj);
        } else if (type == CmsObjType.SG_GROUP) {
            dataController.deleteSgGroup((SgGroup) obj, false);
        } else if (type == CmsObjType.MEDIATOR_GROUP) {
            dataController.deleteMediatorGroup((MediatorGroup) obj);
        } else if (type == CmsObjType.COLLECTOR_GROUP) {
            dataController.deleteCollectorGroup((CollectorGroup) obj);
        } else if (type == CmsObjType.CS_BI_HA_GROUP) {
            dataController.deleteClearSeeBiGroup((ClearSeeBiGroup) obj);
        } else if (type == CmsObjType.GROUP) {
            groupsController.deleteGroup((Group) obj);
        } else if (obj instanceof Collector) {
            dataController.deleteCollector((Collector) obj);
        } else {
            LogUtils.error(getClass(), obj.getName() + " of type " + type + " cannot be deleted from the trees");
        }
    }

    /**
     * Reloads all the data of the trees from the server, in the background.
     */
    public void reload() {
        Controller.getInstance().reloadTopologyInBackground();
    }

    public void paste() {
        // Clipboard and find requests all go to the tree shown at the time of the call.
        getSelectedTab().paste();
    }

    public Transferable copy() {
        return getSelectedTab().copy();
    }

    public Transferable cut() {
        return getSelectedTab().cut();
    }

    public void findRqst() {
        getSelectedTab().findRqst();
    }
}
