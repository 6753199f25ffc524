/*
 * Context menu for the accounts table. On construction it adds a new add-account action, then the
 * repository's reload, copy, paste, delete, print and properties actions, with separators between
 * the groups. It then registers itself as its own popup listener. The properties action's enabled
 * state is set once, from the table's selection at build time; the listener callbacks have empty
 * bodies.
 */
package com.brivilio.nms.client.ui.npp.menus;

import com.brivilio.nms.client.ui.actions.npp.AddAccountAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.npp.view.AccountsTable;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class AccountPopupMenu extends JPopupMenu implements PopupMenuListener {

    private AccountsTable accountsTable;
    private AbstractAction propertiesAction = null;
    private ActionsRepositoryI actionsRepositoryI;
    private AddAccountAction addAccountMenuItem = null;
    private AbstractAction reloadMenuItem = null;
    private AbstractAction copyMenuItem = null;
    private AbstractAction pasteMenuItem = null;
    private AbstractAction deleteMenuItem = null;
    private AbstractAction printMenuItem = null;

    /**
     * The table is read in buildMenu whenever the properties action is enabled, so it must be set
     * before that call.
     */
    public AccountPopupMenu(AccountsTable accountsTable) {
        super();
        this.accountsTable = accountsTable;
        // Must be fetched before buildMenu, which takes every action except add-account from it.
        actionsRepositoryI = Controller.getInstance().getActionsRepository();
        buildMenu();
        addPopupMenuListener(this);
    }


    private void buildMenu() {

        addAccountMenuItem = new AddAccountAction();
        add(addAccountMenuItem);

        add(new JSeparator());
        reloadMenuItem = actionsRepositoryI.getAction(ActionType.RELOAD);
        add(reloadMenuItem);

        add(new JSeparator());
        copyMenuItem = actionsRepositoryI.getAction(ActionType.COPY);
        add(copyMenuItem);
        pasteMenuItem = actionsRepositoryI.getAction(ActionType.PASTE);
        add(pasteMenuItem);
        deleteMenuItem = actionsRepositoryI.getAction(ActionType.DELETE);
        add(deleteMenuItem);

        add(new JSeparator());
        printMenuItem = actionsRepositoryI.getAction(ActionType.PRINT);
        add(printMenuItem);

        // Properties stays enabled only while a row of the accounts table is selected
        add(new JSeparator());
        propertiesAction = actionsRepositoryI.getAction(ActionType.PROPERTIES);
        // Only an action that is already enabled is adjusted. A disabled one stays disabled even
        // with rows selected. An enabled one is switched off when zero rows are selected and left
        // on for one or more.
        if (propertiesAction.isEnabled()) {
            if (accountsTable.getSelectedRowCount() == 0) {
                propertiesAction.setEnabled(false);
            } else {
                propertiesAction.setEnabled(true);
            }
        }
        add(propertiesAction);

    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

}
