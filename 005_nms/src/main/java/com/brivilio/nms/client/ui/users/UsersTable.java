package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.exception.AdminException;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Arrays;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

/**
 * The internal users table. Adding, editing, deleting and activating a user is done on the server
 * first; the row changes only when the server call succeeds. The rows can be filtered by name.
 */
public class UsersTable extends JTable {

    private final UsersTableModel model;
    private final TableRowSorter<UsersTableModel> sorter;

    public UsersTable(UsersTableModel model) {
        super(model);
        this.model = model;
        // Sorting and filtering make view and model indexes differ, so every selected row is
        // converted before use.
        sorter = new TableRowSorter<UsersTableModel>(model);
        setRowSorter(sorter);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * Shows only the users whose name contains the text, in any case; an empty text shows all.
     */
    public void doFilter(String text) {
        if (text == null || text.length() == 0) {
            sorter.setRowFilter(null);
        } else {
            // The text is quoted, so regex characters match literally; "a.b" matches only names
            // containing "a.b", in any case.
            sorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text), UsersTableModel.NAME_COLUMN));
        }
    }

    /**
     * Creates the user on the server and adds the user it returns.
     */
    public void addUser(SystemUserDTO newUser) {
        try {
            // The row holds the user the server returns, not newUser; a failure adds no row.
            model.addUser(new AdminHelper().addUser(newUser));
        } catch (AdminException e) {
            showUpdateFailure(e);
        }
    }

    /**
     * Opens the user editor for the single selected user and saves the edited user.
     */
    public void editUser() {
        // Nothing happens when no user or several users are selected.
        if (getSelectedRowCount() != 1) {
            return;
        }
        int row = convertRowIndexToModel(getSelectedRow());
        UserDlg dlg = new UserDlg(Controller.getInstance().getFrame(), model.getUsers(), row, false);
        dlg.setUser(model.getUserAt(row));
        dlg.setModal(true);
        AppUtils.centerDialog(dlg);
        dlg.setVisible(true);
        if (dlg.isOK()) {
            updateUser(row, dlg.getUser());
        }
    }

    /**
     * Deletes the selected users, the last rows first so the remaining indexes stay valid; stops at
     * the first failure.
     */
    public void deleteSelectedUsers() {
        int[] rows = getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            rows[i] = convertRowIndexToModel(rows[i]);
        }
        // Sorted after conversion because the view order may differ from the model order; deleting
        // from the highest index down keeps lower indexes valid. With rows 2 and 5, row 5 goes
        // first.
        Arrays.sort(rows);
        for (int i = rows.length - 1; i >= 0; i--) {
            try {
                new AdminHelper().deleteUser(model.getUserAt(rows[i]).getId());
                model.removeUserAt(rows[i]);
            } catch (AdminException e) {
                showUpdateFailure(e);
                // Users deleted before the failure stay deleted; the rest stay in the table.
                return;
            }
        }
    }

    /**
     * Unlocks the single selected user; the user stays locked when the server refuses.
     */
    public void activateUser() {
        if (getSelectedRowCount() != 1) {
            return;
        }
        int row = convertRowIndexToModel(getSelectedRow());
        SystemUserDTO user = model.getUserAt(row);
        // This changes the row's own object before the server call, so it is set back to locked on
        // failure.
        user.setBlocked(false);
        if (!updateUser(row, user)) {
            user.setBlocked(true);
        }
    }

    /**
     * @return whether the server saved the user
     */
    private boolean updateUser(int row, SystemUserDTO user) {
        try {
            // The row holds the user the server returns; on failure the row is not replaced.
            model.setUserAt(row, new AdminHelper().updateUser(user));
            return true;
        } catch (AdminException e) {
            showUpdateFailure(e);
            return false;
        }
    }

    private void showUpdateFailure(AdminException e) {
        LogUtils.error(getClass(), "Error updating users", e);
        // The error description, if any, comes first, then a blank line, then the exception
        // message.
        String detailedMessage = (e.getErrorDescription() == null ? "" : (e.getErrorDescription() + "\n\n")) + e.getMessage();
        AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.USR_011_FAILED_TO_UPDATE_USER, detailedMessage);
    }
}
