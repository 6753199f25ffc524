package com.brivilio.nms.client.model.npp;

import com.brivilio.nms.client.data.npp.Account;
import com.brivilio.nms.client.datasrc.concrete.remote.npp.AccountsDataSrc;
import com.brivilio.nms.npp.exception.NppException;

import java.util.ArrayList;

/**
 * Controller that applies each account change on the server first and only then mirrors the
 * server's result into the model, so listeners see server state.
 */
public class AccountsDataController {
    private AccountsDataSrc accountsDataSrc;
    private AccountsModel accountsModel;

    public AccountsDataController(AccountsModel mdl) {
        accountsModel = mdl;

        accountsDataSrc = new AccountsDataSrc();
    }

    /**
     * If the server call throws, the model is left untouched and no listener is notified.
     */
    public void addAccount(Account account) throws NppException {

        // Sends the account to the server
        Account addedAccount = accountsDataSrc.addAccount(account);

        // Updates the model with the account aquired from the server
        accountsModel.addAccount(addedAccount);
    }

    public void updateAccount(Account account) throws NppException {

        // Updates the account on the server
        Account updatedAccount = accountsDataSrc.updateAccount(account);

        // Updates the model with the account aquired from the server
        accountsModel.updateAccount(updatedAccount);

    }

    /**
     * The model removes accounts by matching object id, so the list passed here only needs ids
     * that match loaded accounts.
     */
    public void deleteAccounts(ArrayList<Account> accounts) throws NppException {

        // Delete the accounts on the server
        accountsDataSrc.deleteAccounts(accounts);

        // Remove the accounts from the model
        accountsModel.deleteAccounts(accounts);

    }

    public void reloadAccounts() throws NppException {
        ArrayList<Account> accounts = accountsDataSrc.getAllAcounts();

        accountsModel.reloadAccounts(accounts);
    }

    /**
     * Returns the model's own list, not a copy; changes to it alter the model without notifying
     * listeners.
     */
    public ArrayList<Account> getLoadedAccounts() {
        return accountsModel.getLoadedAccounts();
    }


}
