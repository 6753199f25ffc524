/*
 * Assembles the quota-event menu bar in a fixed left-to-right order, with the quota-event actions
 * menu between Applications and Tools.
 */
package com.brivilio.nms.client.ui.quotaevent.menus;

import com.brivilio.nms.client.ui.frm.AppMenubar;

public class QuotaEventMenuBar extends AppMenubar {

    /**
     * Initialised with the field, before the constructor body runs, so it exists when the
     * constructor adds it.
     */
    QuotaEventsMenu actionsMenu = new QuotaEventsMenu();

    public QuotaEventMenuBar() {

        addFileMenu();
        addEditMenu();
        addApplicationsMenu();
        add(actionsMenu);
        addToolsMenu();
        addWindowMenu();
        addHelpMenu();
    }

    /**
     * Only File and Edit use quota-event menus; the other add methods delegate to the base
     * defaults.
     */
    public void addFileMenu() {
        add(new FileQuotaEventMenu());
    }

    public void addEditMenu() {
        add(new EditQuotaEventMenu());
    }

    public void addWindowMenu() {
        addDefaultWindowsMenu();
    }

    public void addToolsMenu() {
        addDefaultToolsMenu();
    }

    public void addApplicationsMenu() {
        addDefaultApplicationsMenu();
    }

    public void addHelpMenu() {
        addDefaultHelpMenu();
    }
}
