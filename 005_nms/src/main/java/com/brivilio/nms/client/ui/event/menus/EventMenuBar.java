/*
 * Puts together the event view's menu bar. Most menus come from the base class defaults, while the
 * File, Edit and event actions menus are specific to events.
 */
package com.brivilio.nms.client.ui.event.menus;

import com.brivilio.nms.client.ui.frm.AppMenubar;

public class EventMenuBar extends AppMenubar {

    EventsMenu actionsMenu = new EventsMenu();

    /**
     * Menus appear left to right in the order they are added, so the events menu sits between
     * Applications and Tools.
     */
    public EventMenuBar() {
        super();
        this.addFileMenu();
        this.addEditMenu();
        this.addApplicationsMenu();
        this.add(actionsMenu);
        this.addToolsMenu();
        this.addWindowMenu();
        this.addHelpMenu();
    }


    public void addFileMenu() {
        this.add(new FileEventMenu());
    }

    public void addEditMenu() {
        this.add(new EditEventMenu());
    }

    public void addWindowMenu() {
        super.addDefaultWindowsMenu();
    }

    public void addToolsMenu() {
        super.addDefaultToolsMenu();   
    }

    public void addApplicationsMenu() {
        super.addDefaultApplicationsMenu();
    }

    public void addHelpMenu() {
        super.addDefaultHelpMenu();
    }

}
