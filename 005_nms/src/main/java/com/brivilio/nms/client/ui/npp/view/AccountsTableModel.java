/*
 * Adapts the accounts held by AccountsModel to a seven-column Swing table model, and sorts that
 * same list in place by acting as its own Comparator. Every read goes to am.getLoadedAccounts() at
 * call time, so the rows reflect whatever list the model currently holds. Sort state is one column
 * index plus a direction flag: setSortIndex changes them, and tableSort applies them with
 * Collections.sort and then fires a data-changed event. setAccounts, addAccount, updateAccount,
 * deleteAccounts and reloadAccounts ignore their arguments and only refresh or re-sort.
 */
package com.brivilio.nms.client.ui.npp.view;

import com.brivilio.nms.client.data.npp.Account;
import com.brivilio.nms.client.data.npp.AccountPipe;
import com.brivilio.nms.client.data.npp.AccountUser;
import com.brivilio.nms.client.model.npp.AccountsModel;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.time.TimeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public class AccountsTableModel extends AbstractTableModel implements Comparator {

    /**
     * Model column indices, in the order used by getValueAt, getColumnName and getCellVal;
     * getColumnCount returns 7 to match them.
     */
    public static final int NAME_INDEX = 0;
    public static final int DESCRIPTION_INDEX = 1;
    public static final int ENABLED_INDEX  = 2;
    public static final int PIPES_INDEX = 3;
    public static final int USERS_INDEX = 4;
    public static final int EMAIL_INDEX = 5;
    public static final int DATE_MODIFIED_INDEX = 6;

    /**
     * Header labels are looked up once, when the class is loaded.
     */
    public static final String NAME_LBL=Msgi18n.getString("Npp.AccountsTable.NAME");
    public static final String DESCRIPTION_LBL=Msgi18n.getString("Npp.AccountsTable.DESCRIPTION");
    public static final String ENABLED_LBL=Msgi18n.getString("Npp.AccountsTable.ENABLED");
    public static final String PIPES_LBL=Msgi18n.getString("Npp.AccountsTable.PIPES");
    public static final String USERS_LBL=Msgi18n.getString("Npp.AccountsTable.USERS");
    public static final String EMAIL_LBL=Msgi18n.getString("Npp.AccountsTable.EMAIL");
    public static final String DATE_MODIFIED_LBL=Msgi18n.getString("Npp.AccountsTable.DATE_MODIFIED");

    /**
     * Model column currently sorted; it starts on NAME_INDEX.
     */
    private int iSortColumnIndex=0;
    /**
     * True means ascending, because isSortAscending returns this flag directly.
     */
    private boolean bSortOrderToggle=false;         // Default sort is not ascending.

    /**
     * Public so the header renderer in AccountsTable can show them beside the sorted column's
     * label.
     */
    public ImageIcon ascendingArrowImage = Images.getImageIcon("common/ascendingArrow.png");
    public ImageIcon descendingArrowImage= Images.getImageIcon("common/descendingArrow.png");

    /**
     * Built with no pattern, so it uses the default locale's date and time pattern.
     */
    private DateFormat dateFormat=new SimpleDateFormat();

    private AccountsModel am;

    public AccountsTableModel(AccountsModel accountsModel) {
        am = accountsModel;
    }

    @Override
    public int getRowCount() {
        // A null list counts as zero rows.
        if (am.getLoadedAccounts() == null) {
            return 0;
        } else {
            return am.getLoadedAccounts().size();
        }
    }

    @Override
    public int getColumnCount() {
        return 7;
    }

    /**
     * Replaces the account at this list position without re-sorting, so the list can be out of
     * sort order until the next tableSort.
     */
    public void setAccountAt(int iSelRow, Account resultAcct) {
        am.getLoadedAccounts().set(iSelRow, resultAcct);
        fireTableDataChanged();
    }

    @Override
    public Object getValueAt(int row, int column) {
        Account account = am.getLoadedAccounts().get(row);
        switch (column) {
            case NAME_INDEX:
                return account.getName();
            case DESCRIPTION_INDEX:
                return account.getDescription();
            case ENABLED_INDEX:
                // Returned as a Boolean rather than as text.
                return account.isEnabled();
            case PIPES_INDEX:
                return buildPipesLabel(account.getPipes());
            case USERS_INDEX:
                return buildUsersLabel(account.getUsers());
            case EMAIL_INDEX:
                return account.getEmail();
            case DATE_MODIFIED_INDEX:
                // A missing last change shows as an empty cell; otherwise its time in milliseconds
                // is formatted with dateFormat.
                if (account.getLastChange() == null) {
                    return "";
                }
                long utcDate = account.getLastChange().getTime();
                String sDate = TimeUtil.getInstance().formatByGivenDateFormat(utcDate, dateFormat);
                return sDate;
            default:
                return "-";
        }
    }

    /**
     * Joins user names with ", " in list order, so a, b, c gives "a, b, c"; a null or empty list
     * gives an empty string.
     */
    private String buildUsersLabel(ArrayList<AccountUser> accountUsers) {
        String userNames  = "";

        if (accountUsers == null) {
            return userNames;
        }

        if (accountUsers.size() == 0) {
            return userNames;
        }

        boolean bFirst = true;
        for (AccountUser accountUser : accountUsers) {
            String userName = accountUser.getName();
            if (bFirst) {
                userNames = userName;
                bFirst = false;
            } else {
                userNames = String.format("%s, %s", userNames, userName);
            }
            
        }
        return userNames;
    }

    /**
     * Joins the same way as buildUsersLabel, using the name of the pipe that each AccountPipe
     * refers to.
     */
    private String buildPipesLabel(ArrayList<AccountPipe> accountPipes) {
        String pipeNames  = "";

        if (accountPipes == null) {
            return pipeNames;
        }

        if (accountPipes.size() == 0) {
            return  pipeNames;
        }

        boolean bFirst = true;
        for (AccountPipe accountPipe : accountPipes) {
            String pipeName = accountPipe.getPipe().getName();
            if (bFirst) {
                pipeNames = pipeName;
                bFirst = false;
            } else {
                pipeNames = String.format("%s, %s", pipeNames, pipeName);
            }
        }
        return pipeNames;
    }

    @Override
    public String getColumnName(int iCol) {

        switch (iCol) {
            case NAME_INDEX:
                return NAME_LBL;
            case DESCRIPTION_INDEX:
                return DESCRIPTION_LBL;
            case ENABLED_INDEX:
                return ENABLED_LBL;
            case PIPES_INDEX:
                return PIPES_LBL;
            case USERS_INDEX:
                return USERS_LBL;
            case EMAIL_INDEX:
                return EMAIL_LBL;
            case DATE_MODIFIED_INDEX:
                return DATE_MODIFIED_LBL;
            default:
                return "";
        }
    }

    public Account getAccount(int iSelRow) {
        return am.getLoadedAccounts().get(iSelRow);
    }

    public ArrayList<Account> getAccounts() {
        return am.getLoadedAccounts();
    }

    /**
     * The passed list is not stored; only a refresh of the current loaded list is fired.
     */
    public void setAccounts(ArrayList<Account> accts) {
        fireTableDataChanged();
    }

    /**
     * Re-sorts the current loaded list; the account argument is not used.
     */
    public void addAccount(Account account){
        tableSort();
    }

    public void updateAccount(Account account) {
        tableSort();
    }

    /**
     * Reads rows from last to first, so rows {1, 3, 4} yield the accounts at 4, 3 and 1. The
     * indices are used directly as positions in the loaded list.
     */
    public ArrayList<Account> getSelectedAccounts(int[] iSelRows) {
        ArrayList<Account> selAccounts = new ArrayList<>();
        for (int i = iSelRows.length - 1; i >= 0; i--) {
            Account selAcct = am.getLoadedAccounts().get(iSelRows[i]);
            selAccounts.add(selAcct);
        }
        return selAccounts;
    }

    public void deleteAccounts(ArrayList<Account> delAccounts) {
        fireTableDataChanged();
    }

    public void reloadAccounts(ArrayList<Account> reloadedAccounts) {
        fireTableDataChanged();
    }

    /**
     * String key for the current sort column. Enabled becomes "true" or "false". The date column
     * gives an empty string, because compare sends that column to compareDates instead.
     */
    private String getCellVal(Object obj) {
        Account account = (Account) obj;
        switch (iSortColumnIndex) {
            case AccountsTableModel.NAME_INDEX:
                return account.getName();
            case AccountsTableModel.DESCRIPTION_INDEX:
                return account.getDescription();
            case AccountsTableModel.ENABLED_INDEX:
                if(account.isEnabled()) {
                    return  "true";
                }else{
                    return  "false";
                }
            case AccountsTableModel.PIPES_INDEX:
                return buildPipesLabel(account.getPipes());
            case AccountsTableModel.USERS_INDEX:
                return buildUsersLabel(account.getUsers());
            case AccountsTableModel.EMAIL_INDEX:
                return account.getEmail();
            case AccountsTableModel.DATE_MODIFIED_INDEX:
                return "";
            default:
                return "";
        }
    }
    /**
     * Choosing the sorted column again flips the direction, while a different column keeps the
     * current direction. For example, ascending by name then description stays ascending, and a
     * second description click makes it descending. The sort runs in every case.
     */
    public void setSortIndex(int sortIndex) {
        if(sortIndex == iSortColumnIndex) {
            bSortOrderToggle = !bSortOrderToggle;   // Toggle.
        }
        iSortColumnIndex=sortIndex;
        tableSort();
    }

    public boolean isSortAscending() {
        return bSortOrderToggle;
    }

    public int getSortIndex() {
        return iSortColumnIndex;
    }

    private void tableSort() {

        // A null or empty list is left alone, and no change event is fired.
        if(am.getLoadedAccounts()==null){
            return;
        }
        if(am.getLoadedAccounts().size()==0) {
            return;
        }

        // Sorts the AccountsModel list itself, so getAccount and row indices follow the new order.
        // Collections.sort is stable, so equal keys keep their previous relative order.
        Collections.sort(am.getLoadedAccounts(), this);
        fireTableDataChanged();
    }

    /**
     * A linear scan that returns the first list position whose id equals the given one, or -1 if
     * there is none. The list must be non-null.
     */
    public int findAccountIndex(Integer selectedAccountID) {
        int index = 0;
        for(Account account:am.getLoadedAccounts()){
            Integer accountID = account.getCmsObjId().getId();
            if(selectedAccountID.equals(accountID)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Orders by last change time. Ascending puts older first, descending puts newer first. An
     * account with a null last change sorts as the oldest.
     */
    private int compareDates(Object obj1,Object obj2){
        // Both times are read before comparing; equal times, including two null ones, return 0.
        long date1= ((Account)obj1).getLastChange()==null ? Long.MIN_VALUE : ((Account)obj1).getLastChange().getTime();
        long date2= ((Account)obj2).getLastChange()==null ? Long.MIN_VALUE : ((Account)obj2).getLastChange().getTime();

        if(date1==date2) {
            return 0;
        }
        // Example: times 2000 and 1000 return 1 with the toggle true, which puts 1000 first; with
        // the toggle false they return -1, which puts 2000 first.
        if(date1>date2){
            if(bSortOrderToggle){
                return 1;
            }else{
                return -1;
            }
        }else{
            if(bSortOrderToggle) {
                return -1;
            }else{
                return 1;
            }
        }
    }

    @Override
    public int compare(Object obj1, Object obj2) {

        if(iSortColumnIndex==AccountsTableModel.DATE_MODIFIED_INDEX) {
            return compareDates(obj1, obj2);
        }

        // Keys are built on each call, so the pipe and user labels are rebuilt for every
        // comparison.
        String cell1=getCellVal(obj1);
        String cell2=getCellVal(obj2);

        // Check for nulls
        try {
            // A null key throws here and is logged; if cell1 is null, cell2 is left untrimmed for
            // this call.
            cell1=cell1.trim();
            cell2=cell2.trim();
        } catch (NullPointerException e) {
            LogUtils.error(getClass(), "Null error in compare", e);
        }

        cell1=(cell1 == null) ? "" : cell1.toLowerCase();          // ignore case, null sorts as empty
        cell2=(cell2 == null) ? "" : cell2.toLowerCase();

        // Plain String.compareTo on lower-cased text: "Beta" and "alpha" become "beta" and
        // "alpha", so alpha comes first when ascending, and descending swaps the operands.
        if (bSortOrderToggle) {
            return cell1.compareTo(cell2);
        } else {
            return cell2.compareTo(cell1);
        }
    }
}
