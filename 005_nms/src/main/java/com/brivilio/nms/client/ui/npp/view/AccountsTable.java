/*
 * Shows the accounts list as a sortable JTable and turns user input on it into account actions.
 * The table is its own key and mouse listener, on its header as well: a header click re-sorts
 * through AccountsTableModel and keeps the selected account selected, a double click opens the
 * properties dialog, and the Delete key asks for confirmation before deleting. Each confirmed edit
 * or deletion is handed to AccountsDataController on a new thread, and the application is marked
 * busy for the length of that call. Header renderers draw the sort arrow from the model's sort
 * state, and printing is delegated to PrintTable.
 */
package com.brivilio.nms.client.ui.npp.view;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.common.swing.print.PrintTable;
import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.npp.Account;
import com.brivilio.nms.client.data.npp.NppAvailability;
import com.brivilio.nms.client.model.npp.AccountsDataController;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppLookAndFeel;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.npp.menus.AccountPopupMenu;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.npp.exception.NppException;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class AccountsTable extends JTable implements KeyListener, MouseListener, Printable {
    private AccountsTableModel accountsTableModel;
    private AccountsDataController accountsDataController;
    /**
     * Passed to AppContext on every mouse press to report which panel now holds the selection.
     */
    private AccountsPanel parentPanel = null;

    public AccountsTable(AccountsPanel parentPanel, AccountsTableModel accountsTableModel, AccountsDataController accountsDataController) {
        super(accountsTableModel);

        this.parentPanel = parentPanel;
        this.accountsTableModel = accountsTableModel;
        this.accountsDataController = accountsDataController;
        AppLookAndFeel.tableGuiSet(this);

        setShowHorizontalLines(false);
        setShowVerticalLines(false);

        addKeyListener(this);
        addMouseListener(this);

        // Get the header, and add a mouse listener to respond to mouse click
        JTableHeader header = getTableHeader();
        // The header shares this listener, so header events reach mouseClicked for sorting and
        // also reach mousePressed and mouseReleased.
        header.addMouseListener(this);

        // Runs after super(accountsTableModel) has created the default columns, one per model
        // column in model order, so column i gets a renderer for model index i. The model starts
        // on column 0 (NAME_INDEX) with its toggle false, so the name sort below flips the toggle
        // to true and the initial order is ascending by name.
        setupHeaderRenderers();

        //default sort is by account name
        setSortIndex(AccountsTableModel.NAME_INDEX);

        setComponentPopupMenu(new AccountPopupMenu(this));
    }

    @Override
    public void keyPressed(KeyEvent e) {

    }

    @Override
    public void keyReleased(KeyEvent e) {
        int iKeyCode = e.getKeyCode();
        // Only the release of Delete acts here, and only while NppAvailability reports NPP
        // available; otherwise the key does nothing.
        if (iKeyCode == KeyEvent.VK_DELETE) {
            if (NppAvailability.getInstance().isNppAvailable()) {
                doDeleteAccounts();
            }
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // If the source was the header, not the table
        Component comp = (Component) e.getSource();
        if (comp instanceof JTableHeader) {
            JTable table = ((JTableHeader) comp).getTable();
            TableColumnModel colModel = table.getColumnModel();
            // This is -1 when x lies past the last column; the converted index is then not used,
            // because the check below returns first.
            int vColIndex = colModel.getColumnIndexAtX(e.getX());   // Get the index of the column that was clicked
            int mColIndex = table.convertColumnIndexToModel(vColIndex);

            // Return if not clicked on any column header
            if (vColIndex == -1) {
                return;
            }
            // The sort uses the model index, so the right column is sorted even after the user
            // drags columns into a new order.
            setSortIndex(mColIndex);
        }
    }

    /**
     * Remembers the account in the first selected row, re-sorts the model (which reorders the
     * shared list in place), then finds that account again by id and selects only its row. With
     * rows 2 and 5 selected, only the account that was on row 2 is selected afterwards, wherever
     * it has moved.
     */
    public void setSortIndex(int iSortIndex) {
        Account selAccount = null;

        int iSelRow = getSelectedRow();

        if (iSelRow != -1) {
            selAccount = accountsTableModel.getAccount(iSelRow);
        }

        accountsTableModel.setSortIndex(iSortIndex);

        if (iSelRow != -1) {
            setSelectedAccount(selAccount.getCmsObjId().getId());
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Runs for presses on the table and on its header.
        AppContext.getInstance().selectionChanged(parentPanel);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // A release with a click count of 2 or more opens the properties dialog for the selected
        // row; a single click does nothing here.
        if (e.getClickCount() > 1) {
            doPropertiesDlg();
        }
    }

    private void setupHeaderRenderers() {
        // Set the renderers for the column headers.
        for (int i = 0; i < accountsTableModel.getColumnCount(); i++) {
            TableColumn tc = getColumnModel().getColumn(i);
            tc.setHeaderRenderer(new SortHeaderRenderer(i));
        }
    }

    /**
     * Renders one header cell with the header's own colors, font and border, and adds the sort
     * arrow when this column is the model's sort column.
     */
    private class SortHeaderRenderer extends DefaultTableCellRenderer {
        /**
         * Model column index fixed at setup and compared against the model's sort index on each
         * paint.
         */
        int iColumn;

        SortHeaderRenderer(int iColumn) {
            this.iColumn = iColumn;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (table != null) {
                JTableHeader header = table.getTableHeader();
                if (header != null) {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                }
            }
            setText((value == null) ? "" : value.toString());
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(SwingConstants.CENTER);
            // The text sits left of the icon, so the arrow appears to the right of the label.
            setHorizontalTextPosition(SwingConstants.LEFT);

            // Ascending corresponds to the model's toggle being true. Other columns clear the
            // icon, because an icon set on an earlier paint stays on this instance until it is
            // replaced.
            if (accountsTableModel.getSortIndex() == iColumn) {
                if (accountsTableModel.isSortAscending()) {
                    setIcon(accountsTableModel.ascendingArrowImage);
                } else {
                    setIcon(accountsTableModel.descendingArrowImage);
                }
            } else {
                setIcon(null);
            }
            return this;
        }
    }

    /**
     * Opens AccountPropertiesDlg on the selected account. If the dialog reports OK once setVisible
     * returns, its account goes to UpdateAccount on a new thread. With no selection it returns at
     * once; with several rows selected, only the first is edited.
     */
    public void doPropertiesDlg() {
        int iSelRow = getSelectedRow();

        if (iSelRow == -1) {
            return;
        }

        // The view row is converted to a model row before it indexes the loaded list.
        Account selAccount = accountsTableModel.getAccount(convertRowIndexToModel(iSelRow));

        AccountPropertiesDlg dlg = new AccountPropertiesDlg(new JFrame(), selAccount);
        dlg.setVisible(true);

        if (dlg.isOK()) {
            Account resultAccount = dlg.getAccount();
            // The update runs on its own thread, so this method returns without waiting for the
            // controller call.
            Thread thread = new Thread(new UpdateAccount(resultAccount));
            thread.start();
        }
    }

    /**
     * Deletes every selected account after a yes/no confirmation. An empty selection or a No
     * answer changes nothing, and the delete itself runs on a new thread.
     */
    public void doDeleteAccounts() {
        int[] iSelRows = getSelectedRows();
        if (iSelRows.length == 0) {
            return;
        }

        //Are you sure you want to delete the selected account(s)?
        if (!AppUtils.showYesNoQuestionDialog(Controller.getInstance().getFrame(), Msgi18n.getString("Npp.Accounts.ARE_YOU_SURE_YOU_WANT_TO_DELETE_SELECTED_ACCOUNTS"), AppMsgs.SYSTEM_MESSAGE)) {
            return;
        }

        //get list of selected accounts to delete
        ArrayList<Account> accountsToDelete = accountsTableModel.getSelectedAccounts(iSelRows);

        // getSelectedAccounts returns the accounts in reverse row order; DeleteAccounts builds its
        // copies in its constructor, before the thread starts.
        Thread thread = new Thread(new DeleteAccounts(accountsToDelete));
        thread.start();
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        return GuiUtils.getTableCellToolTipText(e);
    }

    /**
     * Carries deletion copies of the accounts into the worker thread and reports the outcome on
     * the status line or in a warning dialog.
     */
    private class DeleteAccounts implements Runnable {
        private  ArrayList<Account> accountsToDelete = new ArrayList<>();

        public DeleteAccounts(ArrayList<Account> accounts) {
            // Each copy keeps the original's fields and id but carries CHANGE_STATUS_DELETED, so
            // the Account objects still in the table keep their own change status.
            for (Account account : accounts) {

                // copy of the account marked with the deleted change status
                Account delAccount = new Account(account.getName(),
                        account.getDescription(),
                        account.isEnabled(),
                        account.getEmail(),
                        account.getUsers(),
                        account.getMaxVcs(),
                        account.getPipes(),
                        account.getHosts(),
                        account.getCmsObjType(),
                        account.getCmsObjId().getId(),
                        DTOConstants.CHANGE_STATUS_DELETED,
                        account.getLastChange());
                accountsToDelete.add(delAccount);
            }
        }

        @Override
        public void run() {
            Controller.getInstance().getStatusLine().writeCell(0,
                    Msgi18n.getString("Npp.Statusline.DELETING_ACCOUNTS"),
                    "",
                    Images.getImageIcon("common/aniwait16.gif"));

            // Busy is set before the call and cleared in finally, so it resets after success,
            // after an NppException and after any other exception.
            AppContext.getInstance().setBusy(true);
            try {
                accountsDataController.deleteAccounts(accountsToDelete);

                //update UI
                Controller.getInstance().writeStatusMessage(Msgi18n.getString("Npp.Statusline.ACCOUNTS_SUCCESSFULLY_DELETED"));
            } catch (NppException e) {
                LogUtils.error(getClass(), "Error deleting accounts", e);
                // On failure no success message is written, and the exception message is shown as
                // the warning's details.
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),AppMsgs.ACC_001_FAILED_TO_DELETE, e.getMessage());
                return;
            } finally {
                AppContext.getInstance().setBusy(false);
            }
        }
    }

    private class UpdateAccount implements Runnable {
        private Account accountToUpdate;

        public UpdateAccount(Account accountToUpdate) {
            this.accountToUpdate = accountToUpdate;
        }

        @Override
        public void run() {
            Controller.getInstance().getStatusLine().writeCell(0,
                    Msgi18n.getString("Npp.Statusline.UPDATING_ACCOUNT"),
                    "",
                    Images.getImageIcon("common/aniwait16.gif"));

            AppContext.getInstance().setBusy(true);

            try {
                accountsDataController.updateAccount(accountToUpdate);
                // Reselects the edited account by id after the controller call, so the selection
                // follows it to its current row. If it is no longer in the loaded list, the
                // selection stays as it was.
                setSelectedAccount(accountToUpdate.getCmsObjId().getId());
                Controller.getInstance().writeStatusMessage(Msgi18n.getString("Npp.Statusline.ACCOUNT_SUCCESSFULLY_UPDATED"));
            } catch (NppException e) {
                LogUtils.error(getClass(), "Error updating account", e);
                AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.ACC_002_FAILED_TO_UPDATE,e.getMessage());
                return;
            } finally {
                AppContext.getInstance().setBusy(false);
            }
        }
    }

    /**
     * Selects the single row whose account has this id and replaces any previous selection; an id
     * not in the loaded list changes nothing. accountID must not be null when the list holds
     * accounts, because findAccountIndex calls equals on it.
     */
    public void setSelectedAccount(Integer accountID) {
        // Select the account.
        int iSelIndex = accountsTableModel.findAccountIndex(accountID);
        if (iSelIndex != -1) {
            setRowSelectionInterval(iSelIndex, iSelIndex);
        }
    }

    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        return  PrintTable.print(this, g, pageFormat, pageIndex);
    }
}
