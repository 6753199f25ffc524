/*
 * Builds the Account menu with mnemonic A and action command "actions". It holds a new add-account
 * action, then a separator, then the properties action from the action repository.
 */
package com.brivilio.nms.client.ui.npp.menus;

import com.brivilio.nms.client.ui.actions.npp.AddAccountAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppMenu;
import com.brivilio.nms.client.ui.frm.Controller;

import javax.swing.AbstractAction;
import javax.swing.JSeparator;

/**
 * Application's Account menu
 */
public class AccountMenu extends AppMenu {

    /**
     * Runs before the constructor body, so the repository always comes from the controller
     * singleton and never from a caller.
     */
    private ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();
    private AbstractAction propertiesAction = null;
    private AbstractAction addAccountAction = null;

    public AccountMenu() {
        setMnemonic('A');
        setText(Msgi18n.getString("Frame.AccountMenu.Actions"));
        setActionCommand("actions");

        addAccountAction = new AddAccountAction();
        add(addAccountAction);

        add(new JSeparator());
        propertiesAction = actionsRepositoryI.getAction(ActionType.PROPERTIES);
        add(propertiesAction);

    }

}
