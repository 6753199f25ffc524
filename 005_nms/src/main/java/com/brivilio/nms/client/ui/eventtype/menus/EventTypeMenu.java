/*
 * Actions menu for the event-type screen, with A as its mnemonic, a localized title and one
 * Properties item taken from the actions repository.
 */
package com.brivilio.nms.client.ui.eventtype.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppMenu;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public class EventTypeMenu extends AppMenu
{
    private AbstractAction propertiesAction=null;

    public EventTypeMenu(ActionsRepositoryI actionsRepositoryI)
    {
        super();

        setMnemonic(KeyEvent.VK_A);
        setText(Msgi18n.getString("EventTypes.Menu.ACTIONS"));

        //Now add the menu item
        propertiesAction=actionsRepositoryI.getAction(ActionType.PROPERTIES);
        // A menu item built from an Action takes its text, icon and enabled state from that
        // action.
        add(propertiesAction);
    }
}
