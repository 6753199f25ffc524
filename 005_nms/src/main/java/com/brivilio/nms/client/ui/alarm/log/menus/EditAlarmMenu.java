/*
 * Builds the Edit menu of the Alarms Log module with the E mnemonic. Cut, Copy and Paste appear as
 * disabled entries, then Select All from the shared actions repository, then Find, backed by a new
 * FindAlarmAction each time the menu is built.
 */
package com.brivilio.nms.client.ui.alarm.log.menus;

import com.brivilio.nms.client.ui.actions.alarms.FindAlarmAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.EditMenu;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class EditAlarmMenu extends EditMenu {

    ActionsRepositoryI actionRepositoryI;
    
    public EditAlarmMenu() {
	super();
	
	setMnemonic(KeyEvent.VK_E);
	
	// The repository comes from the Controller singleton, so Controller must be set up before this
	// menu is constructed.
	actionRepositoryI = Controller.getInstance().getActionsRepository();
	
        JMenuItem cutMenuItem = new JMenuItem(Msgi18n.getString("Alarm.Action.CUT"),
        	Images.getImageIcon("common/empty16.png"));

        // Disabled at creation and never enabled in this class, so the entry is visible but cannot
        // be chosen.
        cutMenuItem.setEnabled(false);
        add(cutMenuItem);

        JMenuItem copyMenuItem = new JMenuItem(Msgi18n.getString("Alarm.Action.COPY"),
        	Images.getImageIcon("common/empty16.png"));

        copyMenuItem.setEnabled(false);
        add(copyMenuItem);

        JMenuItem pasteMenuItem = new JMenuItem(Msgi18n.getString("Alarm.Action.PASTE"),
        	Images.getImageIcon("common/empty16.png"));

        pasteMenuItem.setEnabled(false);
        add(pasteMenuItem);

        JMenuItem deleteMenuItem = new JMenuItem(Msgi18n.getString("Alarm.Action.DELETE"),
        		Images.getImageIcon("common/empty16.png"));
        deleteMenuItem.setEnabled(false);

        add(new JSeparator());  

        // selectAllMenuItem and findMenuItem are inherited from EditMenu; this constructor only
        // sets their values.
        selectAllMenuItem = actionRepositoryI.getAction(ActionType.SELECT_ALL);
        add(selectAllMenuItem);
        add(new JSeparator());
        
        findMenuItem = new FindAlarmAction();

        add(findMenuItem);
    }

}
