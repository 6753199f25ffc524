/*
 * Holds the internal users as a table model. The constructor fills a vector from the admin server
 * once, and getValueAt maps each user to six display columns. The package-private add, set and
 * remove methods change the vector and then fire the matching row event, so the attached table and
 * its sorter refresh. UsersTable calls those mutators only after its own server call succeeds, and
 * it filters on NAME_COLUMN.
 */
package com.brivilio.nms.client.ui.users;

import com.brivilio.nms.admin.client.AdminHelper;
import com.brivilio.nms.admin.exception.AdminException;
import com.brivilio.nms.admin.users.dto.SystemUserDTO;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The internal users read from the server, one a row: name, role, status, email, phone and
 * description.
 */
public class UsersTableModel extends AbstractTableModel {

    /**
     * Index of the name column. UsersTable filters on it, so it must keep pointing at the user
     * name header.
     */
    static final int NAME_COLUMN = 0;

    /**
     * The header order must match the case order in getValueAt: name, role, status, email, phone,
     * description.
     */
    private final String[] columns = {
            Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.USER_NAME"),
            Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.ROLE"),
            Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.STATUS"),
            Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.EMAIL"),
            Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.PHONE"),
            Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.DESCRIPTION")};

    private final Vector<SystemUserDTO> users = new Vector<SystemUserDTO>();

    /**
     * Reads the users; a failure is logged and shown, and the table starts empty.
     */
    public UsersTableModel() {
        try {
            users.addAll(new AdminHelper().getUsers());
        } catch (AdminException e) {
            LogUtils.error(getClass(), "Error fetching users", e);
            // With a description D and a message M, the details read D, then a blank line, then M;
            // with no description they are just M.
            String detailedMessage = (e.getErrorDescription() == null ? "" : (e.getErrorDescription() + "\n\n")) + e.getMessage();
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.USR_009_FAILED_TO_GET_USERS, detailedMessage);
        }
    }

    public int getRowCount() {
        return users.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        SystemUserDTO user = users.get(rowIndex);
        switch (columnIndex) {
            case NAME_COLUMN:
                return user.getName();
            case 1:
                return getRoleName(user.getRole());
            case 2:
                // The status is a fixed English word taken from the blocked flag, not a localized
                // string.
                return user.isBlocked() ? "Locked" : "Active";
            case 3:
                return user.getEmail();
            case 4:
                return user.getPhone();
            // Covers column 5, the description, and any larger index.
            default:
                return user.getDescription();
        }
    }

    /**
     * Roles: 1 = administrator, 2 = regular, 3 = monitor, 4 = DPO.
     */
    private static String getRoleName(Integer role) {
        // A user without a role, or with a code outside 1 to 4, shows an empty role cell.
        if (role == null) {
            return "";
        }
        switch (role.intValue()) {
            case 1:
                return Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.ADMINISTRATOR");
            case 2:
                return Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.REGULAR");
            case 3:
                return Msgi18n.getString("UserDefinition.EditorDlg.UserDlg.MONITOR");
            case 4:
                return "Data Protection Officer (DPO)";
            default:
                return "";
        }
    }

    /**
     * The rows' users themselves, in row order.
     */
    public Vector getUsers() {
        return users;
    }

    public SystemUserDTO getUserAt(int row) {
        return users.get(row);
    }

    void addUser(SystemUserDTO user) {
        users.add(user);
        // The new user is always the last row. For example, with 3 users the add fires an insert
        // for row 3.
        fireTableRowsInserted(users.size() - 1, users.size() - 1);
    }

    void setUserAt(int row, SystemUserDTO user) {
        users.set(row, user);
        fireTableRowsUpdated(row, row);
    }

    void removeUserAt(int row) {
        // Rows after the removed one shift up by one, which is why UsersTable deletes the highest
        // indexes first.
        users.remove(row);
        fireTableRowsDeleted(row, row);
    }
}
