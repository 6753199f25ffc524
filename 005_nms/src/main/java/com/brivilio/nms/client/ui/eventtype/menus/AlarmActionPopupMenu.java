/*
 * Context popup for the alarm actions of an event definition, with two layouts chosen by a flag.
 * The label layout offers adding or pasting; the item layout offers copy, delete and properties.
 * Copy, paste, delete and properties come from the controller's actions repository, while the add
 * action is created for each menu and bound to the given DTO.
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

public class AlarmActionPopupMenu extends JPopupMenu
{
    private AbstractAction copyAction=null;
    private AbstractAction pasteAction=null;
    private AbstractAction propertiesAction=null;
    private AddAlarmActionAction addAlarmActionAction=null;
    private AbstractAction deleteAction=null;
    /**
     * The field initializer runs before the constructor body, so the repository is available when
     * the actions are fetched.
     */
    private ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();

    public AlarmActionPopupMenu(EventDefCoreClientDTO clientDTO,boolean isLabelMenu)
    {
        super();
        copyAction=actionsRepositoryI.getAction(ActionType.COPY);
        pasteAction=actionsRepositoryI.getAction(ActionType.PASTE);
        propertiesAction=actionsRepositoryI.getAction(ActionType.PROPERTIES);
        deleteAction=actionsRepositoryI.getAction(ActionType.DELETE);
        addAlarmActionAction=new AddAlarmActionAction(clientDTO);
        buildMenu(isLabelMenu);
    }

    /**
     * With isLabelMenu true the menu reads Add alarm action, separator, Paste; with false it reads
     * Copy, Delete, separator, Properties.
     */
    private void buildMenu(boolean isLabelMenu)
    {
        if(isLabelMenu)
        {
            add(addAlarmActionAction);
            add(new JSeparator());
            add(pasteAction);
        }
        else
        {
            add(copyAction);
            add(deleteAction);
            add(new JSeparator());
            add(propertiesAction);
        }
    }
}
