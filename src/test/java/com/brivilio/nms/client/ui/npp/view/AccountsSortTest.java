package com.brivilio.nms.client.ui.npp.view;

import static org.junit.Assert.assertSame;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.npp.Account;
import com.brivilio.nms.client.data.npp.AccountPipe;
import com.brivilio.nms.client.data.npp.AccountUser;
import com.brivilio.nms.client.model.npp.AccountsModel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Sorting the accounts screen and an account's users table by a column where a row has no value.
 */
public class AccountsSortTest {

    /**
     * Only the name and email vary between users; every other field is fixed, so the email column
     * alone decides their order.
     */
    private static AccountUser user(String name, String email) {
        return new AccountUser(1, 1, name, "pw", false, "Last", "First", email, "", 0);
    }

    private static Account account(String name, Timestamp lastChange) {
        return new Account(name, "", true, "", new ArrayList<AccountUser>(), 0, new ArrayList<AccountPipe>(), null,
                CmsObjType.ACCOUNT, 1, 0, lastChange);
    }

    /** A user without an email sorts as an empty email instead of breaking the sort. */
    @Test
    public void sortingUsersByEmailPutsAUserWithoutEmailFirst() {
        AccountUser withEmail = user("ann", "ann@example.com");
        // A null email is the case under test; the other user's address gives it something to
        // compare against.
        AccountUser withoutEmail = user("bob", null);
        AccountUsersTableModel model = new AccountUsersTableModel();
        model.setAccountUsers(new ArrayList<AccountUser>(Arrays.asList(withEmail, withoutEmail)));

        // The same column is set twice, and the second call gives ascending order, where a missing
        // email has to come first.
        model.setSortIndex(AccountUsersTableModel.EMAIL_INDEX);
        model.setSortIndex(AccountUsersTableModel.EMAIL_INDEX); // second click: ascending

        assertSame(withoutEmail, model.getAccountUser(0));
    }

    /** An account never changed yet sorts as the oldest by date modified. */
    @Test
    public void sortingAccountsByDatePutsAnAccountWithoutDateOldest() {
        Account changed = account("changed", new Timestamp(1000L));
        // A null last change stands for an account not changed yet.
        Account unchanged = account("new", null);
        AccountsModel accounts = new AccountsModel();
        accounts.reloadAccounts(new ArrayList<Account>(Arrays.asList(changed, unchanged)));
        AccountsTableModel model = new AccountsTableModel(accounts);

        model.setSortIndex(AccountsTableModel.DATE_MODIFIED_INDEX);
        model.setSortIndex(AccountsTableModel.DATE_MODIFIED_INDEX); // second click: ascending

        assertSame(unchanged, model.getAccount(0));
    }
}
