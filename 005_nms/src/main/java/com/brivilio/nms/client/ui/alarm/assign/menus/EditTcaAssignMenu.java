/*
 * Edit menu for the TCA assignment view, with mnemonic E. Cut, Copy and Paste are plain menu items
 * that are always disabled. They are followed by Delete from the action repository, Select All and
 * Find. The delete, select-all and find entries are stored in fields inherited from EditMenu
 * rather than in locals.
 */
package com.brivilio.nms.client.ui.alarm.assign.menus;

import com.brivilio.nms.client.ui.actions.common.FindAction;
import com.brivilio.nms.client.ui.actions.common.SelectAllAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.EditMenu;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class EditTcaAssignMenu extends EditMenu {
    public EditTcaAssignMenu() {
        setMnemonic(KeyEvent.VK_E);
        
        ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();
        
        // Cut, Copy and Paste have no action attached and are disabled, so they show in the menu
        // but cannot be chosen.
        JMenuItem cutItem = new JMenuItem(
                Msgi18n.getString("TcaAssign.Action.CUT"), 
                Images.getImageIcon("common/empty16.png"));
        cutItem.setEnabled(false);
        add(cutItem);
        
        JMenuItem copyItem = new JMenuItem(
                Msgi18n.getString("TcaAssign.Action.COPY"), 
                Images.getImageIcon("common/empty16.png"));
        copyItem.setEnabled(false);
        add(copyItem);
        
        JMenuItem pasteItem = new JMenuItem(
                Msgi18n.getString("TcaAssign.Action.PASTE"),
                Images.getImageIcon("common/empty16.png"));
        pasteItem.setEnabled(false);
        add(pasteItem);
        
        deleteMenuItem = actionsRepositoryI.getAction(ActionType.DELETE);
        // Delete is forced enabled when the menu is built, whatever state it had in the
        // repository.
        deleteMenuItem.setEnabled(true);
        add(deleteMenuItem);
        
        add(new JSeparator());
        
        selectAllMenuItem = new SelectAllAction(); 
        add(selectAllMenuItem);   
              
        add(new JSeparator());
        
        findMenuItem = new FindAction();
        add(findMenuItem);
    }
}
