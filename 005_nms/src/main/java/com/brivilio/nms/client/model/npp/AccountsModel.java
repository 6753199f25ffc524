package com.brivilio.nms.client.model.npp;

import com.brivilio.nms.client.data.npp.Account;
import com.brivilio.nms.client.ui.npp.view.AccountsPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the loaded accounts and notifies listeners after each change; accounts are matched by
 * their object id.
 */
public class AccountsModel {
    private ArrayList<Account> accounts = new ArrayList<Account>();

    //The list which maintains all the added listeners
    private List<AccountsModelListener> listListeners;


    public AccountsModel() {
        listListeners = new ArrayList<AccountsModelListener>();
    }

    public void reloadAccounts(ArrayList<Account> accounts) {
        this.accounts = new ArrayList<Account>();
        // The passed list becomes the model's list itself, so later changes by the caller show up
        // in the model.
        this.accounts = accounts;
        //Iterate over all listeners and notify
        //that accounts have been reloaded.
        for (int i = 0; i < listListeners.size(); i++) {
            AccountsModelListener listener =
                    listListeners.get(i);
            //Execute a callback:
            listener.accountsReloaded(accounts);
        }
    }

    /**
     * Removes at most one loaded account per requested account; ids with no match are skipped
     * silently.
     */
    public void deleteAccounts(ArrayList<Account> accts) {
        Account acct;
        Account srcAccount;
        for(int  j =0; j < accts.size(); j++) {
            acct = accts.get(j);
            for(int k=0; k < accounts.size(); k++) {
                srcAccount = accounts.get(k);
                // Ids are compared with ==, which matches by value only if getId() returns a
                // primitive.
                if(acct.getCmsObjId().getId() == srcAccount.getCmsObjId().getId()) {
                    // Safe to remove during the loop only because the break leaves the inner loop
                    // at once.
                    accounts.remove(srcAccount);
                    break;
                }

            }
        }
        //Iterate over all listeners and notify
        //that accounts have been deleted.
        for (int i = 0; i < listListeners.size(); i++) {
            // Listeners get the requested list, including entries that matched no loaded account.
            AccountsModelListener listener =
                    listListeners.get(i);
            //Execute a callback:
            listener.accountsDeleted(accts);
        }
    }

    /**
     * No duplicate check: adding an account with an existing id keeps both entries.
     */
    public void addAccount(Account account) {
        accounts.add(account);

        //Iterate over all listeners and notify
        //that an account has been added.
        for (int i = 0; i < listListeners.size(); i++) {
            AccountsModelListener listener =
                    listListeners.get(i);
            //Execute a callback:
            listener.accountAdded(account);
        }
    }

    /**
     * If no loaded account has the same id, the list is unchanged but listeners are still
     * notified.
     */
    public void updateAccount(Account account) {
        Account acct;
        for(int j = 0; j < accounts.size(); j++) {
            acct = accounts.get(j);
            if(account.getCmsObjId().getId() == acct.getCmsObjId().getId()) {
                accounts.set(j, account);
                break;
            }
        }

        //Iterate over all listeners and notify
        //that an account has been updated.
        for (int i = 0; i < listListeners.size(); i++) {
            AccountsModelListener listener =
                    listListeners.get(i);
            //Execute a callback:
            listener.accountUpdated(account);
        }
    }

    /**
     * Adds a listener to the model.
     *
     * @param listener the listener to add.
     */
    public void addAccountsModelListener(AccountsModelListener listener) {
        //Remove previously registered AccountsPanel listeners
        ArrayList<AccountsModelListener> listToRemove = new ArrayList<AccountsModelListener>();
        // At most one AccountsPanel listener is kept: registering any listener drops every earlier
        // AccountsPanel, which guards against stacked panels all receiving callbacks.
        for(AccountsModelListener l : listListeners) {
            if(l instanceof AccountsPanel) {
                listToRemove.add(l);
            }
        }
        listListeners.removeAll(listToRemove);
        //Add new Listener
        listListeners.add(listener);
    }

    /**
     * The live list is returned, so callers must not modify it.
     */
    public ArrayList<Account> getLoadedAccounts() {
        return accounts;
    }

}
