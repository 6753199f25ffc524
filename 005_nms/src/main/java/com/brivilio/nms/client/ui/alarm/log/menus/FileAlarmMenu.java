/*
 * Builds the File menu of the Alarms Log module with the F mnemonic. It holds Reload and Print
 * actions from the shared actions repository, a Save entry that stays disabled, and the Log Off
 * entry, with a separator between each group.
 */
package com.brivilio.nms.client.ui.alarm.log.menus;

import com.brivilio.nms.client.model.alarms.AlarmsModel;
import com.brivilio.nms.client.model.alarms.AlarmsModelController;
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
 * The <code>FileAlarmMenu</code> class extends the <code>FileMenu</code> and 
 * is the File menu of the Alarms Log module.
 */
public class FileAlarmMenu extends FileMenu {

    public FileAlarmMenu(AlarmsModel alarmsSourceModel, 
    	AlarmsModelController alarmsModelController) {
	
	super();
	
	setMnemonic(KeyEvent.VK_F);
	
        ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();
        
        // reloadMenuItem, printMenuItem and logOffMenuItem are inherited from FileMenu; this class
        // never assigns Log Off, so that entry holds whatever value FileMenu gave it.
        reloadMenuItem = actionsRepositoryI.getAction(ActionType.RELOAD);
        add(reloadMenuItem);
        
        add(new JSeparator());  
        
	JMenuItem saveMenuItem = new JMenuItem(Msgi18n.getString("Alarm.Menu.SAVE"),
		Images.getImageIcon("common/save16.png"));
        // Save is shown but disabled, and nothing in this class enables it.
        saveMenuItem.setEnabled(false);        
        add(saveMenuItem);

        add(new JSeparator()); 
        
        printMenuItem = actionsRepositoryI.getAction(ActionType.PRINT);
        add(printMenuItem);
        
        add(new JSeparator());
        
        add(logOffMenuItem);
    }
}
