/*
 * Assembles the accounts menu bar from the base class's default menus. Left to right they are
 * File, Edit, Applications, the Account menu, Tools, Window and Help; only File and Edit receive
 * the action repository.
 */
package com.brivilio.nms.client.ui.npp.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppMenubar;

public class AccountsMenuBar extends AppMenubar {


    private ActionsRepositoryI actionsRepositoryI;
    /**
     * Built in the field initializer before the constructor stores the repository; AccountMenu
     * gets its repository from the controller instead.
     */
    private AccountMenu actionsMenu = new AccountMenu();


     public AccountsMenuBar(ActionsRepositoryI actionsRepositoryI) {
        super();
        this.actionsRepositoryI = actionsRepositoryI;
        addFileMenu();
        addEditMenu();
        addApplicationsMenu();
        this.add(actionsMenu);
        addToolsMenu();
        addWindowMenu();
        addHelpMenu();
    }

    public void addFileMenu() {
        addDefaultFileMenu(actionsRepositoryI);
    }

    public void addEditMenu() {
        addDefaultEditMenu(actionsRepositoryI);
    }

    protected void addWindowMenu() {
        addDefaultWindowsMenu();
    }

    protected void addToolsMenu() {
        addDefaultToolsMenu();
    }

    protected void addApplicationsMenu() {
        addDefaultApplicationsMenu();
    }

    protected void addHelpMenu() {
        addDefaultHelpMenu();
    }


}
