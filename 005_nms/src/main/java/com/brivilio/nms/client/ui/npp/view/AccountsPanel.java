/*
 * Work pane that lists accounts in an AccountsTable and passes the application's commands
 * (properties, select all, delete, print) on to that table. The constructor registers the panel as
 * a listener on the accounts model and on the topology model, builds the table from the accounts
 * the data controller has already loaded, and stores the panel as the static instance that
 * getInstance returns. Accounts model callbacks go straight to the AccountsTableModel. A changed
 * or removed device or pipe in the topology starts a background reload through ReloadAccounts.
 * hasClosed removes the topology listener that the constructor registered.
 */
package com.brivilio.nms.client.ui.npp.view;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.npp.Account;
import com.brivilio.nms.client.data.topology.TopologyObjI;
import com.brivilio.nms.client.model.npp.AccountsDataController;
import com.brivilio.nms.client.model.npp.AccountsModel;
import com.brivilio.nms.client.model.npp.AccountsModelListener;
import com.brivilio.nms.client.model.topology.TopologyModelEvent;
import com.brivilio.nms.client.model.topology.TopologyModelListener;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleType;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.StatusLine;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.npp.menus.AccountsMenuBar;
import com.brivilio.nms.client.ui.npp.menus.AccountsToolbar;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.npp.exception.NppException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class AccountsPanel extends WorkPane implements AccountsModelListener , TopologyModelListener
{
    // variables
    private AccountsToolbar accountsToolbar = null;
    private AccountsMenuBar accountsMenuBar = null;
    private StatusLine statusLine = new StatusLine(6);
    private AccountsModel accountsModel = null;
    private AccountsDataController accountsDataController = null;
    private AccountsTable accountsTable = null;
    private AccountsTableModel tableModel = null;
    /**
     * Holds the most recently constructed panel; getInstance returns it, or null before any panel
     * exists.
     */
    private static AccountsPanel accountsPanelInstance = null;

    public AccountsPanel(ActionsRepositoryI actionsRepositoryI, AccountsModel accountsModel, AccountsDataController accountsDataController)
    {
        this.accountsModel = accountsModel;
        // The table model is created before the listener is registered and before buildPanel runs,
        // because both the callbacks and buildTable use it.
        tableModel = new AccountsTableModel(accountsModel);
        this.accountsDataController = accountsDataController;
        
        this.accountsModel.addAccountsModelListener(this);
        accountsPanelInstance = this;

        // set the layout of this panel
        setLayout(new BorderLayout(0, 0));

        // create the tool bar and the menu bar
        accountsToolbar = new AccountsToolbar(actionsRepositoryI);
        accountsMenuBar = new AccountsMenuBar(actionsRepositoryI);

        setLayout(new BorderLayout());

        // and build this panel
        buildPanel();
        // listen to the topology model events
        Controller.getInstance().getDataController().getTopologyModel().addDataModelListener(this);
        
    }

    // -------------- UI functions ----------------

    public void buildPanel() {
        // and create the table
        buildTable();
    }

    private void buildTable() {
        // set the accounts in the table model
        ArrayList<Account> accounts = accountsDataController.getLoadedAccounts();
        // Fills the model with the accounts the controller currently holds, before the table is
        // built on top of it.
        tableModel.setAccounts(accounts);

        accountsTable = new AccountsTable(this, tableModel, accountsDataController);
        AppLookAndFeel.tableGuiSet(accountsTable);
        accountsTable.setShowGrid(false);

        // Wrapping the table in a white panel means the scroll pane's viewport holds the panel
        // rather than the table itself.
        JPanel colorPane = new JPanel();
        colorPane.setLayout(new BorderLayout());
        colorPane.setBackground(Color.WHITE);
        colorPane.add(accountsTable, BorderLayout.CENTER);

        AccountsScrollPane scrollPane = new AccountsScrollPane(colorPane);
        scrollPane.setBounds(24, 24, 475, 150);
        // The viewport view is the panel, not the table, so JTable does not install its own header
        // in the scroll pane, and the header is set here by hand.
        scrollPane.setColumnHeaderView(accountsTable.getTableHeader());

        // add the scroll pane to this panel
        add(BorderLayout.CENTER, scrollPane);

        return;
    }

    @Override
    public void printContents()
    {
        // Prints the table in landscape. Nothing is printed if the user cancels the print dialog,
        // and a print failure is logged rather than shown.
        PageFormat pg = new PageFormat();
        pg.setOrientation(PageFormat.LANDSCAPE);
        PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setPrintable(accountsTable, pg);

        if (printJob.printDialog())
        {
            try
            {
                printJob.print();
            }
            catch (Exception ex)
            {
                LogUtils.error(getClass(), "Error printing contents", ex);
                ex.printStackTrace();
            }
        }
    }


    public ModuleType getAppType()
    {
        return ModuleType.ACCOUNT;
    }

    /**
     * Reloads the accounts once, on a background ReloadAccounts.
     */
    public void reload()
    {
        // create runnable so the config data is reloaded w/ the status in the status bar
        Thread thread = new Thread(new ReloadAccounts());
        // Busy is set here on the calling thread, before the worker starts, so the application
        // turns busy at once; ReloadAccounts sets it again and clears it in its finally block.
        AppContext.getInstance().setBusy(true);
        thread.start();
    }

    public AppToolbar getSysToolBar()
    {
        return accountsToolbar;
    }

    public AppMenubar getSysMenuBar()
    {
        return accountsMenuBar;
    }

    /**
     * Unregistering from the topology model stops a closed panel from starting reloads.
     */
    public void hasClosed()
    {
        // stop listening to the topology model events
        Controller.getInstance().getDataController().getTopologyModel().removeDataModelListener(this);
    }

    public boolean canClose()
    {
        return true;
    }

    // ------------------------ commands ---------------------
    public void properties()
    {
        accountsTable.doPropertiesDlg();
        return;
    }

    public void selectAll() {
        accountsTable.selectAll();
    }

    public void delete()
    {
        accountsTable.doDeleteAccounts();

        return;
    }

    public ImageIcon getTabIcon() {
        return Images.getImageIcon("account/accounts16.png");
    }

    public Object getSelection()
    {
        // A value of -1 means no row is selected, which is reported as null; otherwise the account
        // at that row index of the table model is returned.
        int iSelRow = accountsTable.getSelectedRow();

        if (iSelRow == -1)
        {
            return null;
        }

        return tableModel.getAccount(iSelRow);
    }

    public StatusLine getStatusLine() {
        return statusLine;
    }

    // --------------- AccountsModelListener functions ---------------
    public void accountsReloaded(ArrayList<Account> accounts)
    {
        // process callback
        tableModel.reloadAccounts(accounts);
    }

    /**
     * The row is added first so that selecting it by its id can find it.
     */
    public void accountAdded(Account account)
    {
        tableModel.addAccount(account);
        accountsTable.setSelectedAccount(account.getCmsObjId().getId());
    }

    public void accountUpdated(Account account)
    {
        tableModel.updateAccount(account);
    }

    public void accountsDeleted(ArrayList<Account> deletedAccounts)
    {
        tableModel.deleteAccounts(deletedAccounts);
    }

    public void setSelectedAccount(Integer accountID)
    {
        // A null id is ignored rather than passed to the table.
        if (accountID != null)
        {
            this.accountsTable.setSelectedAccount(accountID);
        }
    }

    // =============================================
    // topologyUpdate implementation
    // =============================================
    @Override
    public void topologyElementChanged(TopologyModelEvent e)
    {
        // if there are any changes affecting the domain/networks, need to reload
        TopologyObjI[] changedObjs = e.getChildren();
        // Reloads at most once per event: the loop stops at the first device or pipe among the
        // changed objects, and other object types cause no reload.
        for (int i = 0; i < changedObjs.length; i++) {
            if (changedObjs[i].getCmsObjType().equals(CmsObjType.DEVICE) || changedObjs[i].getCmsObjType().equals(CmsObjType.PIPE)) {
                reload();
                break;
            }
        }
    }

    /**
     * Inserted elements cause no reload, unlike changed or removed devices and pipes.
     */
    @Override
    public void topologyElementInserted(TopologyModelEvent e)
    {
        // do nothing
    }

    @Override
    public void topologyElementRemoved(TopologyModelEvent e)
    {
        // if there are any changes affecting the domain/networks, need to reload
        TopologyObjI[] deletedObjs = e.getChildren();
        // As for changes, the first removed device or pipe triggers a single reload, and the loop
        // then stops.
        for (int i = 0; i < deletedObjs.length; i++) {
            if (deletedObjs[i].getCmsObjType().equals(CmsObjType.DEVICE) || deletedObjs[i].getCmsObjType().equals(CmsObjType.PIPE)) {
                reload();
                break;
            }
        }
    }

    @Override
    public void topologyStructureChanged(TopologyModelEvent e)
    {
        // do nothing
    }

    // -------------------- Inner Classes ---------------------
    public class ReloadAccounts implements Runnable
    {
        /**
         * Runs on the worker thread that reload starts. It shows an animated waiting message in
         * status cell 0, reloads through the data controller, then clears the status lines and
         * writes a success message. An NppException is logged and shown as a warning with its
         * message. The busy flag is cleared in the finally block, whether the reload succeeds or
         * throws.
         */
        public void run() {
            // show the reloading message
            Controller.getInstance().getStatusLine().writeCell(0, Msgi18n.getString("Npp.Statusline.RELOADING_ACCOUNT_ENTRIES"), "", Images.getImageIcon("common/aniwait16.gif"));
            AppContext.getInstance().setBusy(true);
            try {
                accountsDataController.reloadAccounts();
                
               // clear the status line
                Controller.getInstance().clearAllStatusLines();
                // and write the message
                Controller.getInstance().writeStatusMessage(Msgi18n.getString("Npp.Statusline.ACCOUNTS_RELOADED_SUCCESSFULLY"));
            }
            catch(NppException e) {
                LogUtils.error(getClass(), "Error reloading accounts", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                                                AppMsgs.ACC_004_FAILED_TO_RELOAD_ACCOUNTS,
                                                e.getMessage());
            }
            finally {
                AppContext.getInstance().setBusy(false);
             }
        }
     }

    // ------------------------- statics -----------------------
    public static AccountsPanel getInstance() {
        return accountsPanelInstance;
    }

}
