/*
 * Builds the File menu of the events window. Reload and print are shared actions from the
 * controller's actions repository, stored in the inherited reloadMenuItem and printMenuItem
 * fields. Save is a locally built item that is always disabled, and log off is the item inherited
 * from FileMenu. Separators split the groups.
 */
package com.brivilio.nms.client.ui.event.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.FileMenu;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * The File menu of the events window: reload, save, print and log off.
 * 
 */
public class FileEventMenu extends FileMenu {

    /**
     * Constructor for creating the file menu.
     */
    public FileEventMenu() {

        setMnemonic(KeyEvent.VK_F);

        // Reload and print come from the shared repository, so their enabled state follows the
        // repository's actions, not this menu.
        ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();
        reloadMenuItem = actionsRepositoryI.getAction(ActionType.RELOAD);
        add(reloadMenuItem);

        add(new JSeparator());
        // Save is shown but disabled.
        JMenuItem saveItem = new JMenuItem(Msgi18n.getString("Events.Action.SAVE"), Images.getImageIcon("common/save16.png"));
        saveItem.setEnabled(false);
        add(saveItem);
        
        add(new JSeparator());
        printMenuItem = actionsRepositoryI.getAction(ActionType.PRINT);
        add(printMenuItem);
        
        add(new JSeparator());
        // logOffMenuItem is inherited from FileMenu and is not created here.
        add(logOffMenuItem);
    }
}
