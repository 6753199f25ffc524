/*
 * File menu for the TCA assignment view, with mnemonic F. It holds Reload and Print from the
 * controller's action repository, a Save item that is always disabled, and the inherited log-off
 * entry, separated by dividers.
 */
package com.brivilio.nms.client.ui.alarm.assign.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.FileMenu;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class FileTcaAssignMenu extends FileMenu {

    /**
     * This field is set after the FileMenu constructor returns but before the body below runs, so
     * it is ready when the items are looked up.
     */
    ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();

    public FileTcaAssignMenu() {       
       setMnemonic(KeyEvent.VK_F);            
       
       reloadMenuItem = actionsRepositoryI.getAction(ActionType.RELOAD);
       add(reloadMenuItem);
       
       add(new JSeparator());

       JMenuItem saveItem = new JMenuItem(
    		   Msgi18n.getString("TcaAssign.Action.SAVE"),
    		   Images.getImageIcon("common/save16.png"));
       saveItem.setEnabled(false);
       add(saveItem);
       
       add(new JSeparator());
        
       printMenuItem = actionsRepositoryI.getAction(ActionType.PRINT);
       add(printMenuItem);
       
       add(new JSeparator());
       
       // The log-off item comes from the FileMenu base class and is placed last.
       add(logOffMenuItem);
    }
}
