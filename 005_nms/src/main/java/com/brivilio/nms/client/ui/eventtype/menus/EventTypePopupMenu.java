/*
 * Context popup for an event definition, offering Add alarm action for the given DTO, Reload and
 * Print, with separators between them.
 */
package com.brivilio.nms.client.ui.eventtype.menus;

import com.brivilio.nms.client.ui.actions.alarmaction.AddAlarmActionAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.events.dto.EventDefCoreClientDTO;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class EventTypePopupMenu extends JPopupMenu
{
    private AbstractAction printAction=null;
    private AbstractAction reloadAction=null;
    private AddAlarmActionAction addAlarmActionAction=null;
    /**
     * Looked up through the controller singleton when the menu is created, not passed in by the
     * caller.
     */
    private ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();

    public EventTypePopupMenu(EventDefCoreClientDTO clientDTO)
    {
        super();
        printAction=actionsRepositoryI.getAction(ActionType.PRINT);
        reloadAction=actionsRepositoryI.getAction(ActionType.RELOAD);
        addAlarmActionAction=new AddAlarmActionAction(clientDTO);
        buildMenu();
    }

    /**
     * The order is fixed: Add alarm action, separator, Reload, separator, Print. Only the add
     * action is specific to this DTO; Reload and Print come from the repository.
     */
    private void buildMenu()
    {
        add(addAlarmActionAction);
        add(new JSeparator());
        add(reloadAction);
        add(new JSeparator());
        add(printAction);
    }
}
