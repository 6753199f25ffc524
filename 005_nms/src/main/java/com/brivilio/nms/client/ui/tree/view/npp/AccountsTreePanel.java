/*
 * Shows the accounts of an AccountsModel as a one-level Swing tree under a synthetic root account,
 * and keeps it in step through the model's listener callbacks for reload, add, delete and update.
 * A mouse release on the tree reports the selection to AppContext, shows a popup menu on a popup
 * trigger, and then launches the accounts table app with the selected account's id. properties()
 * opens a dialog for the selected node and hands a confirmed edit to a background thread, which
 * calls the data controller. The tree, model and controller sit in static fields, so each new
 * panel replaces them for every instance.
 */
package com.brivilio.nms.client.ui.tree.view.npp;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.print.PrintTree;
import com.brivilio.nms.client.common.swing.tree.QuickTreeSearch;
import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.npp.Account;
import com.brivilio.nms.client.model.npp.AccountsDataController;
import com.brivilio.nms.client.model.npp.AccountsModel;
import com.brivilio.nms.client.model.npp.AccountsModelListener;
import com.brivilio.nms.client.ui.actions.npp.AddAccountAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.SystemModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.SelectionUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.npp.view.AccountPropertiesDlg;
import com.brivilio.nms.client.ui.npp.view.NppPropertiesDlg;
import com.brivilio.nms.client.ui.tree.view.TabI;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.npp.exception.NppException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class AccountsTreePanel extends JPanel implements AccountsModelListener, MouseListener, TreeSelectionListener, KeyListener, TabI {

    /**
     * Static so the static getSelectedItem can reach it; assigned by each constructor call.
     */
    private static AccountsTree accountsTree;
    private static AccountsModel accountsDataModel;
    private static AccountsDataController accountsController;

    private JScrollPane accountsScrollPane;
    private ActionsRepositoryI actionsRepository;
    private SystemModuleMgrI systemModuleMgr;

    private DefaultTreeModel accountsTreeModel;

    /**
     * The order matters: the tree and its model are built before the panel registers with the data
     * model, so no model callback can arrive while accountsTree or accountsTreeModel is still
     * unset.
     */
    public AccountsTreePanel(AccountsDataController accountsController, AccountsModel accountsDataModel, ActionsRepositoryI actionsRepository, AppMgrI appMgr, SystemModuleMgrI systemModuleMgr) {
        LogUtils.info(getClass(), "Creating AccountTreePanel...");

        AccountsTreePanel.accountsController = accountsController;
        AccountsTreePanel.accountsDataModel = accountsDataModel;
        this.actionsRepository = actionsRepository;
        this.systemModuleMgr = systemModuleMgr;

        setLayout(new BorderLayout());

        // The root node holds an Account of type ACCOUNT_ROOT with a localized label and empty or
        // zero fields; properties() relies on that type to tell the root from a real account.
        accountsTreeModel = new DefaultTreeModel(new DefaultMutableTreeNode(new Account(Msgi18n.getString("Npp.TreeNode.ACCOUNTS"),
                "",
                false,
                "",
                null,
                0,
                null,
                null,
                CmsObjType.ACCOUNT_ROOT,
                0,
                DTOConstants.CHANGE_STATUS_UNTOUCHED,
                null)));
        accountsTree = new AccountsTree(accountsTreeModel);
        accountsScrollPane = new JScrollPane(accountsTree);
        accountsTree.setCellRenderer(new AccountsTreeRenderer());

        this.add(accountsScrollPane);

        // add tree listeners
        accountsTree.addTreeSelectionListener(this);
        accountsTree.addMouseListener(this);
        // QuickTreeSearch is registered before this panel's own key listener, so type-ahead search
        // sees keys first.
        accountsTree.addKeyListener(new QuickTreeSearch(accountsTree));
        // With focus traversal disabled, Tab reaches keyReleased instead of moving focus, and
        // keyReleased then switches to the work apps area itself.
        accountsTree.setFocusTraversalKeysEnabled(false);
        accountsTree.addKeyListener(this);

        accountsDataModel.addAccountsModelListener(this);

        LogUtils.info(getClass(), "*** finished creating AccountTreePanel");
    }

    /***** class AccountsTreePanel - public methods **************************/
    /******************************************************************************************************************/
    /**
     * Returns first cmsObj associated with first selection path. Returns null if none.
     */
    public CmsObjI getSelectedCmsObj() {
        return getSelectedItem();
    }

    /**
     * Returns null rather than an empty array when nothing is selected. Each selected node's user
     * object is cast to Account, so the result holds the root Account too when the root is
     * selected.
     */
    private CmsObjI[] getSelectedItems() {
        TreePath[] selectedAccounts = accountsTree.getSelectionPaths();
        if ((selectedAccounts == null) || (selectedAccounts.length == 0)) {
            return null;
        }
        CmsObjI[] selectedItems = new Account[selectedAccounts.length];
        for (int i = 0; i < selectedAccounts.length; i++) {
            selectedItems[i] = (Account) ((DefaultMutableTreeNode) selectedAccounts[i].getLastPathComponent()).getUserObject();
        }
        return selectedItems;
    }

    /**
     * Uses only the first selection path, so with several nodes selected the result is whichever
     * path JTree reports first; selecting the root returns the ACCOUNT_ROOT placeholder.
     */
    private static CmsObjI getSelectedItem() {
        TreePath[] selectedAccounts = accountsTree.getSelectionPaths();
        if ((selectedAccounts == null) || (selectedAccounts.length == 0)) {
            return null;
        }
        CmsObjI selected = null;
        selected = (CmsObjI) ((DefaultMutableTreeNode) selectedAccounts[0].getLastPathComponent()).getUserObject();
        return selected;
    }

    /**
     * AccountsModelListener interface implementation
     * Called after account(s) has deleted from the model
     */
    public void accountsDeleted(ArrayList<Account> accounts) {
        // Accounts with no matching node are skipped, and a failure removing one node is logged
        // without stopping the loop. removeNodeFromParent fires the model event, so the tree
        // repaints without a reload.
        for (int i = 0; i < accounts.size(); i++) {
            Account account = accounts.get(i);
            DefaultMutableTreeNode nodeToDelete = findAccountNode(account);
            if (nodeToDelete != null) {
                try {
                    accountsTreeModel.removeNodeFromParent(nodeToDelete);
                } catch (Exception e) {
                    LogUtils.error(getClass(), "Error removing account", e);
                }
            }
        }
    }

    /**
     * Searches only the root's direct children, which is the whole tree here, and matches on equal
     * CmsObjId. It returns the first match, or null when none matches.
     */
    private DefaultMutableTreeNode findAccountNode(Account account) {
        Enumeration children = ((DefaultMutableTreeNode) accountsTreeModel.getRoot()).children();
        while (children.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
            Account nodeAccount = (Account) child.getUserObject();
            if (nodeAccount.getCmsObjId().equals(account.getCmsObjId())) {
                return child;
            }
        }
        return null;
    }

    /**
     * removeAllChildren changes the nodes without firing model events, so callers must notify the
     * tree afterwards, as accountsReloaded does with reload().
     */
    private void removeAllNodes() {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) accountsTreeModel.getRoot();
        rootNode.removeAllChildren();
    }

    /**
     * AccountsModelListener interface implementation
     * Called after accounts model has been reloaded
     */
    public void accountsReloaded(ArrayList<Account> accounts) {
        // Rebuilds the tree from scratch. A null list leaves only the root, and the final reload()
        // tells the tree that the whole structure changed.
        removeAllNodes();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) accountsTreeModel.getRoot();
        if (accounts != null) {
            for (int i = 0; i < accounts.size(); i++) {
                DefaultMutableTreeNode accountNode = new DefaultMutableTreeNode(accounts.get(i));
                rootNode.insert(accountNode, i);
            }
            // Row 0 is the root; expanding it makes the account rows visible.
            accountsTree.expandRow(0);
        }

        accountsTreeModel.reload();
    }

    /**
     * AccountsModelListener interface implementation
     * Called after account(s) has been added to the model
     */
    public void accountAdded(Account account) {
        // New accounts go after all existing ones. With 2 accounts already present the node is
        // inserted at index 2; insertNodeInto fires the insert event.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) accountsTreeModel.getRoot();
        int iAcctCnt = root.getChildCount();
        DefaultMutableTreeNode newAccountNode = new DefaultMutableTreeNode(account);
        newAccountNode.setUserObject(account);
        accountsTreeModel.insertNodeInto(newAccountNode, root, iAcctCnt);
        // With the first account added the root may be collapsed, so it is expanded before a child
        // row is selected.
        if (iAcctCnt == 0) {
            accountsTree.expandRow(0);
        }
        // Row 0 is the root and the children follow it, so the child at index n sits at row n + 1;
        // in the example above the new account at index 2 is row 3.
        accountsTree.setSelectionRow(iAcctCnt + 1);
    }

    /**
     * AccountsModelListener interface implementation
     * Called after account(s) has been updated in the model
     */
    public void accountUpdated(Account account) {
        DefaultMutableTreeNode nodeToUpdate = findAccountNode(account);
        if (nodeToUpdate != null) {
            // nodeChanged is queued, so when this runs on the event thread the following
            // setUserObject has already swapped in the new account by the time the renderer is
            // told the node changed.
            SwingUtilities.invokeLater(new UpdateTreeNode(nodeToUpdate));
            nodeToUpdate.setUserObject(account);
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {}

    /**
     * A popup trigger first moves the selection to the node under the pointer, so the selection
     * broadcast and the popup actions both act on that node.
     */
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            SelectionUtils.adjustSelectionPath(e, accountsTree);
        }

        AppContext.getInstance().selectionChanged(systemModuleMgr);

        if (e.isPopupTrigger()) {
            doPopup(e);
        }

        // Runs on every release, popup or not, so each click relaunches the accounts table for the
        // current selection.
        loadAccountsTable();
    }

    public void valueChanged(TreeSelectionEvent e) {}

    /**
     * The root opens the general NPP properties dialog. Any other node opens the account dialog,
     * and a confirmed edit is sent to the controller on a new thread so the event thread is not
     * blocked.
     */
    public void properties() {
        Account selAccount = (Account) getSelectedItem();
        if (selAccount == null) {
            return;
        }
        if (selAccount.getCmsObjType().equals(CmsObjType.ACCOUNT_ROOT)) {
            NppPropertiesDlg nppDlg = new NppPropertiesDlg(Controller.getInstance().getFrame());
            nppDlg.setVisible(true);
        } else {
            AccountPropertiesDlg acctDlg = new AccountPropertiesDlg(Controller.getInstance().getFrame(), selAccount);
            acctDlg.setVisible(true);
            if (acctDlg.isOK()) {
                Account resultAccount = acctDlg.getAccount();
                Thread thread = new Thread(new UpdateAccount(resultAccount));
                thread.start();
            }
        }
    }

    // TabI implementation
    public Component getPanel() {
        return this;
    }

    public CmsObjI getFocusedCmsObj() {
        return getSelectedItem();
    }

    public CmsObjI[] getSelectedCmsObjs() {
        return getSelectedItems();
    }

    public void findRqst() {
        // Opens a new search popup on demand, separate from the listener added in the constructor.
        new QuickTreeSearch(accountsTree).showPopup(true);
    }

    public void paste() {
    }

    public Transferable copy() {
        return null;
    }

    public Transferable cut() {
        return null;
    }

    public void select(CmsObjI cmsObjI) {
    	// do nothing
    }
    
    public void keyPressed(KeyEvent e) {
    	// do nothing
    }

    /**
     * Tab hands focus to the work apps area; this works only because focus traversal keys are
     * disabled on the tree.
     */
    public void keyReleased(KeyEvent e) {
        int iKeyCode = e.getKeyCode();
        if (iKeyCode == KeyEvent.VK_TAB) {
            Controller.getInstance().tabToArea(AppConsts.TAB_WORK_APPS);
        }
        switch (iKeyCode) {
            case KeyEvent.VK_DELETE:
                break;
            case KeyEvent.VK_ENTER:

                break;
            case KeyEvent.VK_SPACE:

                break;
        }
    }

    public void keyTyped(KeyEvent e) {
    	// do nothing
    }

    /**
     * Prints the tree in landscape. Nothing is printed unless the user confirms the print dialog,
     * and print errors are logged.
     */
    public void printContents() {
        PageFormat pg = new PageFormat();
        //Set landscape orientation
        pg.setOrientation(PageFormat.LANDSCAPE);
        //Print it
        PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setPrintable(accountsTree, pg);

        if (printJob.printDialog()) {
            try {
                printJob.print();
            } catch (Exception ex) {
                LogUtils.error(getClass(), "Error printing group panel", ex);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Passes the shared model and controller to the launched app together with the selected
     * account's id, or null when nothing is selected. Any failure is logged and shown as a
     * warning.
     */
    public void loadAccountsTable() {
        try {
            AppProperties props = new AppProperties();

            CmsObjI selectedAccount = getSelectedItem();
            Integer selAccountID = null;
            if (selectedAccount != null) {
                selAccountID = selectedAccount.getCmsObjId().getId();
            }
            props.put("PROP_APP_ID", new Integer(25));
            props.put("ACCOUNTS_MODEL", accountsDataModel);
            props.put("DATA_CONTROLLER", accountsController);
            props.put("SELECTED_ACCOUNT_ID", selAccountID);
            Controller.getInstance().launchApp(props);
        } catch (Exception e) {
            LogUtils.error(getClass(), "Error loading accounts panel", e);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                    AppMsgs.ACC_006_FAILED_TO_LOAD_ACCOUNTS,
                    e.getMessage());

        }
    }

    /**
     * Reponsible for all account popup functionality.
     */
    private void doPopup(MouseEvent e) {

        // A fresh menu is built on each popup, with add, reload and delete items separated in that
        // order.
        JPopupMenu accountsPopup = new JPopupMenu();

        AddAccountAction addAccountMenuItem = new AddAccountAction();
        Action deleteAccountsMenuItem = actionsRepository.getAction(ActionType.DELETE);
        actionsRepository.getAction(ActionType.PROPERTIES);
        Action reloadAccountsMenuItem = actionsRepository.getAction(ActionType.RELOAD);

        accountsPopup.add(addAccountMenuItem);
        accountsPopup.add(new JSeparator());
        accountsPopup.add(reloadAccountsMenuItem);
        accountsPopup.add(new JSeparator());
        accountsPopup.add(deleteAccountsMenuItem);
        accountsPopup.add(new JSeparator());

        accountsPopup.show((Component) e.getSource(), e.getX(), e.getY());
    }

    /**
     * Wraps nodeChanged so it can be queued on the event thread, which makes the tree re-render
     * that node's cell.
     */
    private class UpdateTreeNode implements Runnable {
        private MutableTreeNode node = null;

        private UpdateTreeNode(MutableTreeNode node) {
            this.node = node;
        }

        public void run() {
            accountsTreeModel.nodeChanged(node);
        }
    }

    /**
     * Runs off the event thread. The busy flag is cleared in finally so it resets whether the
     * update succeeds or throws; an NppException becomes a logged warning dialog.
     */
    private class UpdateAccount implements Runnable {
        private Account accountToUpdate;

        public UpdateAccount(Account accountToUpdate) {
            this.accountToUpdate = accountToUpdate;
        }

        public void run() {
            Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Npp.Statusline.UPDATING_ACCOUNT"), "", Images.getImageIcon("common/aniwait16.gif"));

            AppContext.getInstance().setBusy(true);

            try {
                accountsController.updateAccount(accountToUpdate);
                Controller.getInstance().writeStatusMessage(Msgi18n.getString("Npp.Statusline.ACCOUNT_SUCCESSFULLY_UPDATED"));
            } catch (NppException e) {
                LogUtils.error(getClass(), "Error updating account panel", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                        AppMsgs.ACC_002_FAILED_TO_UPDATE,
                        e.getMessage());
            } finally {
                AppContext.getInstance().setBusy(false);
            }
        }
    }

    /**
     * JTree that implements Printable so printContents can hand it to PrinterJob directly; print
     * delegates page layout and page counting to PrintTree.
     */
    private class AccountsTree extends JTree implements Printable {

        public AccountsTree(DefaultTreeModel treeModel) {
            super(treeModel);
        }

        public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
            return PrintTree.print(this, g, pageFormat, pageIndex);
        }
    }
}
