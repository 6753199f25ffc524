package com.brivilio.nms.client.model.npp;

import com.brivilio.nms.client.data.npp.Account;

import java.util.ArrayList;

/**
 * Callbacks fire only after the model's list has already been changed.
 */
public interface AccountsModelListener {
    /**
     * This function is called when the server accounts are reloaded.
     *
     * @param accounts   the reloaded accounts.
     */
    void accountsReloaded(ArrayList<Account> accounts);

    /**
     * This function is called when a new account is added.
     */
    void accountAdded(Account acct);

    /**
     * This function is called when an account is updated.
     */
    void accountUpdated(Account acct);

    /**
     * This function is called when a set of accounts is deleted.
     *
     * @param accts  the accounts deleted
     */
    void accountsDeleted(ArrayList<Account> accts);

}
