/*
 * Builds the configuration File menu from reload, save, print and log off, in that order and with
 * separators between groups. Reload and print come from the controller's shared actions
 * repository, save is a new SaveConfigAction, and the log-off item is inherited.
 */
package com.brivilio.nms.client.ui.config.menus;

import com.brivilio.nms.client.ui.actions.config.SaveConfigAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.FileMenu;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JSeparator;

public class FileConfigMenu extends FileMenu
{

    private AbstractAction saveMenuItem;

    public FileConfigMenu()
    {
        super();
        setMnemonic(KeyEvent.VK_F);

        ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();
        // reloadMenuItem, printMenuItem and logOffMenuItem are inherited fields. logOffMenuItem is
        // not assigned here, so it must already be set by the time it is added at the end.
        reloadMenuItem = actionsRepositoryI.getAction(ActionType.RELOAD);
        add(reloadMenuItem);
        add(new JSeparator());

        // Save is the only item this class keeps in its own private field.
        saveMenuItem = new SaveConfigAction();
        add(saveMenuItem);
        add(new JSeparator());
        
        printMenuItem = actionsRepositoryI.getAction(ActionType.PRINT);
        add(printMenuItem);
        add(new JSeparator());
        
        add(logOffMenuItem);          
    }
}
