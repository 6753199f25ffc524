/*
 * Table model for the users of an account, shown as seven fixed columns read from AccountUser
 * rows, with the password always masked and the read/write flag shown as a localized label. Rows
 * are replaced, appended, updated or removed through the mutators, and each of them fires the
 * matching table event so the view repaints. Removed rows that were not newly created are kept in
 * a second list, as copies marked deleted, which callers read back through getDeletedAccountUsers.
 * The model is also its own Comparator: setSortIndex records the column and the direction, and
 * compare reads those two fields to order the rows in place.
 */
package com.brivilio.nms.client.ui.npp.view;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.data.npp.AccountUser;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public class AccountUsersTableModel extends AbstractTableModel implements Comparator {

    // constants
    public static final int LOGIN_NAME_INDEX = 0;
    public static final int PASSWORD_INDEX = 1;
    public static final int RW_INDEX         = 2;
    public static final int LAST_NAME_INDEX         = 3;
    public static final int FIRST_NAME_INDEX        = 4;
    public static final int EMAIL_INDEX             = 5;
    public static final int DESCRIPTION_INDEX       = 6;

    /**
     * Header labels are looked up once, when the class loads, and these fields are never
     * reassigned afterwards.
     */
    public static final String LOGIN_NAME_LBL = Msgi18n.getString("Npp.UsersTable.LOGIN_NAME");
    public static final String PASSWORD_LBL = Msgi18n.getString("Npp.UsersTable.PASSWORD");
    public static final String RW_LBL = Msgi18n.getString("Npp.UsersTable.READ_WRITE");
    public static final String LAST_NAME_LBL = Msgi18n.getString("Npp.UsersTable.LAST_NAME");
    public static final String FIRST_NAME_LBL = Msgi18n.getString("Npp.UsersTable.FIRST_NAME");
    public static final String EMAIL_LBL = Msgi18n.getString("Npp.UsersTable.EMAIL");
    public static final String DESCRIPTION_LBL = Msgi18n.getString("Npp.UsersTable.DESCRIPTION");
    

    // variables
    private ArrayList<AccountUser> accountUsers;
    /**
     * Copies, marked CHANGE_STATUS_DELETED, of removed rows that were not new; this class only
     * ever adds to this list.
     */
    private ArrayList<AccountUser> deletedAccountUsers;
    /**
     * Column the rows are currently sorted by; it starts at 0, the login name column.
     */
    private int iSortColumnIndex;
    /**
     * True means ascending and false means descending, as compare and isSortAscending read it; it
     * starts false.
     */
    private boolean bSortOrderToggle;
    public ImageIcon ascendingArrowImage = Images.getImageIcon("common/ascendingArrow.png");
    public ImageIcon descendingArrowImage = Images.getImageIcon("common/descendingArrow.png");

    /**
     * Starts with no rows, sort column 0 and the descending flag; no event is fired because no
     * listener can be attached yet.
     */
    public AccountUsersTableModel() {
        accountUsers = new ArrayList<AccountUser>();
        deletedAccountUsers = new ArrayList<AccountUser>();
        iSortColumnIndex = 0;
        bSortOrderToggle = false;
    }

    @Override
    public int getRowCount() {
        if (accountUsers == null) {
            return 0;
        }
        return accountUsers.size();
    }

    @Override
    public int getColumnCount() {
        return 7;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // A row outside 0..getRowCount()-1 makes ArrayList.get throw IndexOutOfBoundsException.
        AccountUser accountUser = accountUsers.get(row);
        switch (column) {
            case LOGIN_NAME_INDEX:
                return accountUser.getName();
            case PASSWORD_INDEX:
                // The password is never shown: every row displays the same fixed mask, whatever
                // the stored value or its length.
                return "******";
            case RW_INDEX:
                if (accountUser.isReadWrite()) {
                    return Msgi18n.getString("Npp.UsersTable.R_W");
                } else {
                    return  Msgi18n.getString("Npp.UsersTable.R");
                }
            case LAST_NAME_INDEX:
                return accountUser.getLastName();
            case FIRST_NAME_INDEX:
                return accountUser.getFirstName();
            case EMAIL_INDEX:
                return accountUser.getEmail();
            case DESCRIPTION_INDEX:
                return accountUser.getDescription();
        }
        // Reached only for a column outside 0..6.
        return "-";
    }

    @Override
    public String getColumnName(int iCol) {
        switch (iCol) {
            case LOGIN_NAME_INDEX:
                return LOGIN_NAME_LBL;
            case PASSWORD_INDEX:
                return PASSWORD_LBL;
            case RW_INDEX:
                return RW_LBL;
            case LAST_NAME_INDEX:
                return LAST_NAME_LBL;
            case FIRST_NAME_INDEX:
                return FIRST_NAME_LBL;
            case EMAIL_INDEX:
                return EMAIL_LBL;
            case DESCRIPTION_INDEX:
                return DESCRIPTION_LBL;
        }
        return "";
    }

    public AccountUser getAccountUser(int iSelRow) {
        return accountUsers.get(iSelRow);
    }

    public ArrayList<AccountUser> getAccountUsers() {
        if (accountUsers == null) {
            return null;
        }
        // Returns a copy, so changes to the returned list do not reach the model, though the
        // AccountUser objects in it are shared.
        return new ArrayList<AccountUser>(accountUsers);
    }

    public ArrayList<AccountUser> getDeletedAccountUsers()
    {
        // Unlike getAccountUsers, this returns the model's own list, so the caller sees later
        // deletions, and any change the caller makes reaches the model.
        return deletedAccountUsers;
    }

    public void setAccountUsers(ArrayList<AccountUser> accountUsers) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list reach
        // the table without an event; null becomes an empty list, giving 0 rows.
        this.accountUsers = accountUsers;

        if (accountUsers == null) {
            this.accountUsers = new ArrayList<AccountUser>();
        }
        
        fireTableDataChanged();
    }

    public void addAccountUser(AccountUser accountUser) {
        if (accountUsers == null) {
            accountUsers = new ArrayList<AccountUser>();
        }
        
        // The old size is the index the new row takes: with 4 rows, the user lands at index 4 and
        // rows 4..4 are reported as inserted.
        int iSize = accountUsers.size();      
        accountUsers.add(accountUser);
        
        fireTableRowsInserted(iSize, iSize);
    }

    public void updateAccountUser(int iRow, AccountUser accountUser) {
        // Replaces the row in place; iRow must already exist, because ArrayList.set does not grow
        // the list.
        accountUsers.set(iRow, accountUser);
        
        fireTableRowsUpdated(iRow, iRow);
    }

    public void deleteAccountUsers(int[] iSelRows) {

        // Walks the selected rows from last to first so that each removal leaves the lower indices
        // still to be removed valid. With rows {1, 3}, row 3 goes first and then row 1, whereas
        // going forward would shift old row 3 to index 2 once row 1 was gone. This relies on
        // iSelRows being in ascending order.
        for (int i = iSelRows.length - 1; i >= 0; i--) {
            AccountUser acctUser = accountUsers.get(iSelRows[i]);

            // A user still marked new is dropped with no record; any other user is copied with the
            // deleted status so that it can be read back from getDeletedAccountUsers.
            if (acctUser.getChangeStatus() != DTOConstants.CHANGE_STATUS_NEW) {
                //we want to store the deleted user
                AccountUser deletedUser = new AccountUser(acctUser.getId(), acctUser.getAccountId(), acctUser.getName(), acctUser.getPassword(),
                        acctUser.isReadWrite(), acctUser.getLastName(), acctUser.getFirstName(), acctUser.getEmail(), acctUser.getDescription(), 
                        DTOConstants.CHANGE_STATUS_DELETED);
                deletedAccountUsers.add(deletedUser);
            }

            // iSelRows[i] is an int, so remove(int) is called and the row is removed by position,
            // not by object.
            accountUsers.remove(iSelRows[i]);
        }
        
        // A single data-changed event covers all the removals, because the removed rows need not
        // be contiguous.
        fireTableDataChanged();
    }

    /**
     * Returns true as soon as one row is read/write, and false for an empty model.
     */
    public boolean hasAnyReadWrite() {
         if (accountUsers == null) {
             return false;
         }
         Iterator<AccountUser> it = accountUsers.iterator();
         while (it.hasNext()) {
             AccountUser accountUser = it.next();
             if (accountUser.isReadWrite()) {
                 return true;
             }
         }
         return false;
    }

   /**
    * Choosing the current column again flips the direction, while choosing another column keeps
    * the current direction. From the start state (column 0, false), setSortIndex(3) sorts last
    * names descending, and a second setSortIndex(3) flips them to ascending.
    */
   public void setSortIndex(int sortIndex)
   {
      // determine if we need to toggle the direction or just set to the
      // first sort key the user gives us
      if (sortIndex == iSortColumnIndex)
      {
         bSortOrderToggle = !bSortOrderToggle;
      }

      iSortColumnIndex = sortIndex;
      
      tableSort();          
   }

   public boolean isSortAscending()
   {
      return bSortOrderToggle;
   }

   public int getSortIndex()
   {
      return iSortColumnIndex;
   }

   private void tableSort()
   {
      // A null or empty list gets no sort and no event.
      if (accountUsers == null)
      {
         return;
      }
      else if (accountUsers.size() == 0)
      {
         return;
      }

      // Sorts the live row list in place with this model as the comparator, so row indices held by
      // the view change and the full data-changed event below is needed.
      Collections.sort(accountUsers, this);

      fireTableDataChanged();
   }

   /**
    * Returns the sort key for the column in iSortColumnIndex. The password column sorts by the
    * stored password rather than the mask shown, and read/write sorts by the words true and false,
    * so ascending puts read-only users first.
    */
   private String getCellVal(Object obj)
   {
      AccountUser accountUser = (AccountUser)obj;
	  switch (iSortColumnIndex) {
        case LOGIN_NAME_INDEX:
                return accountUser.getName();
        case PASSWORD_INDEX:
                return accountUser.getPassword();
        case RW_INDEX:
                String sIsRw = "false";
                if (accountUser.isReadWrite()) {
                    sIsRw = "true";
                }
                return sIsRw;
        case LAST_NAME_INDEX:
                return accountUser.getLastName();
        case FIRST_NAME_INDEX:
                return accountUser.getFirstName();
        case EMAIL_INDEX:
                return accountUser.getEmail();
        case DESCRIPTION_INDEX:
                return accountUser.getDescription();
    }
      return "";
   }

   /**
    * Orders two rows by getCellVal of the current sort column: null becomes empty, then both keys
    * are trimmed and lower-cased so that case and surrounding spaces do not matter. Ascending uses
    * cell1.compareTo(cell2) and descending swaps the operands. For example, 'Smith' against '
    * adams' become 'smith' and 'adams', which gives a positive result when ascending, so adams
    * comes first.
    */
   public int compare(Object obj1, Object obj2)
   {
      String cell1 = getCellVal(obj1);
      String cell2 = getCellVal(obj2);
      if (cell1 == null)
      {
         cell1 = "";
      }
      if (cell2 == null)
      {
         cell2 = "";
      }
      
      try
      {
         // A null field has already been replaced by an empty string above, so it sorts as empty.
         cell1 = cell1.trim();
         cell2 = cell2.trim();
      }
      catch(NullPointerException e)
      {
        LogUtils.error(getClass(), "Null error in compare", e);
      }

      // we have to take care of case only differences (i.e. one row starts with
      // a lower case another the same word in upper case as internally java is case
      // sensitive)
      
      cell1 = cell1.toLowerCase();
      cell2 = cell2.toLowerCase();

      if (bSortOrderToggle)
      {
         // we are sorting in ascending order
         return cell1.compareTo(cell2);
      }
      else
      {
         // we are sorting in descending order
         return cell2.compareTo(cell1);
      }
   }

}
