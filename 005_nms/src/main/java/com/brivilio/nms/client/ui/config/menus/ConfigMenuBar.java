/*
 * Assembles the configuration menu bar in a fixed left-to-right order: File, Edit, Applications,
 * this package's Actions menu, Tools, Window and Help. File and Edit are configuration-specific
 * menus, while the four overrides delegate to the base bar's default builders.
 */
package com.brivilio.nms.client.ui.config.menus;

import com.brivilio.nms.client.ui.frm.AppMenubar;

public class ConfigMenuBar extends AppMenubar {

    /**
     * Created by the field initializer, which runs before the constructor body, so it exists when
     * the constructor adds it.
     */
    ConfigActionsMenu actionsMenu = new ConfigActionsMenu();

    /**
     * Each add appends on the right, so the call order here is the visible menu order.
     */
    public ConfigMenuBar() {
        super();
        addFileMenu();
        addEditMenu();
        addApplicationsMenu();
        add(actionsMenu);
        addToolsMenu();
        addWindowMenu();
        addHelpMenu();
    }

    public void addFileMenu() {
        add(new FileConfigMenu());
    }

    public void addEditMenu() {
        add(new EditConfigMenu());
    }

    @Override
    public void addWindowMenu() {
        addDefaultWindowsMenu();
    }

    @Override
    public void addToolsMenu() {
        addDefaultToolsMenu();
    }

    @Override
    public void addApplicationsMenu() {
        addDefaultApplicationsMenu();
    }

    @Override
    public void addHelpMenu() {
        addDefaultHelpMenu();
    }

}
