/*
 * Edit menu for the event-type screen. It shows Cut, Copy and Paste as disabled items with an
 * empty icon, then a separator, Select All, another separator and a Find entry bound to Ctrl+F.
 */
package com.brivilio.nms.client.ui.eventtype.menus;

import com.brivilio.nms.client.ui.actions.common.FindAction;
import com.brivilio.nms.client.ui.actions.common.SelectAllAction;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.EditMenu;
import com.brivilio.nms.client.ui.images.Images;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

public class EditEventTypeMenu extends EditMenu
{
    public EditEventTypeMenu()
    {
        super();

        // E is this menu's keyboard mnemonic.
        setMnemonic(KeyEvent.VK_E);

        //First the standard items
        //-------------------------
        JMenuItem item = new JMenuItem(Msgi18n.getString("EventTypes.Action.CUT"),Images.getImageIcon("common/empty16.png"));
        // A disabled item shows its label but cannot be chosen.
        item.setEnabled(false);
        add(item);
        item = new JMenuItem(Msgi18n.getString("EventTypes.Action.COPY"),Images.getImageIcon("common/empty16.png"));
        item.setEnabled(false);
        add(item);
        item = new JMenuItem(Msgi18n.getString("EventTypes.Action.PASTE"),Images.getImageIcon("common/empty16.png"));
        item.setEnabled(false);
        add(item);
        item = new JMenuItem(Msgi18n.getString("EventTypes.Action.DELETE"),Images.getImageIcon("common/empty16.png"));
        item.setEnabled(false);

        //Now the custom items
        //-----------------------
        //Add a seperator
        add(new JSeparator());

        //Add select all
        selectAllMenuItem = new SelectAllAction();
        // selectAllMenuItem is not declared here, so it comes from EditMenu. It is set from a new
        // SelectAllAction rather than from the actions repository.
        add(selectAllMenuItem);

        //Add a seperator
        add(new JSeparator());

        //Add find menu item
        JMenuItem findMenuItem = add(new FindAction());
        // add(Action) returns the menu item it created, which lets the Ctrl+F accelerator be
        // attached to that item.
        findMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
        add(findMenuItem);
    }
}
