/*
 * Builds the event-type menu bar from event-type File, Edit and Actions menus plus the framework's
 * default Applications, Tools, Window and Help menus.
 */
package com.brivilio.nms.client.ui.eventtype.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppMenubar;

public class EventTypeMenuBar extends AppMenubar
{
    //Menu Variables
    private EventTypeMenu actionsMenu=null;
    private ActionsRepositoryI actionsRepositoryI=null;

    public EventTypeMenuBar(ActionsRepositoryI actionsRepositoryI)
    {
        super();
        // Must be stored before addFileMenu runs, because FileEventTypeMenu is built from this
        // field and would otherwise receive null.
        this.actionsRepositoryI=actionsRepositoryI;

        actionsMenu = new EventTypeMenu(actionsRepositoryI);
        // The order of these calls sets the menu order from left to right: File, Edit,
        // Applications, Actions, Tools, Window, Help.
        addFileMenu();
        addEditMenu();
        addApplicationsMenu();
        add(actionsMenu);
        addToolsMenu();
        addWindowMenu();
        addHelpMenu();
    }

    public void addFileMenu()
    {
        add(new FileEventTypeMenu(actionsRepositoryI));
    }

    public void addEditMenu()
    {
        add(new EditEventTypeMenu());
    }

    protected void addWindowMenu()
    {
        addDefaultWindowsMenu();
    }

    protected void addToolsMenu()
    {
        addDefaultToolsMenu();
    }

    protected void addApplicationsMenu()
    {
        addDefaultApplicationsMenu();
    }

    protected void addHelpMenu()
    {
        addDefaultHelpMenu();
    }
}
