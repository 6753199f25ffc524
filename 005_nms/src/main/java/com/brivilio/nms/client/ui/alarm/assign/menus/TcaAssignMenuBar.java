/*
 * Menu bar for the TCA assignment view. Menus appear left to right in the order added: File, Edit,
 * Applications, Actions, Tools, Window and Help.
 */
package com.brivilio.nms.client.ui.alarm.assign.menus;

import com.brivilio.nms.client.ui.frm.AppMenubar;

public class TcaAssignMenuBar extends AppMenubar {
    
    TcaAssignMenu assignMenu = new TcaAssignMenu();

    public TcaAssignMenuBar() {
       // add new functional menu
        addFileMenu();       
        addEditMenu();
        addApplicationsMenu();
        add(assignMenu);
        addToolsMenu();
        addWindowMenu();
        addHelpMenu();
    }
    
    
    /**
     * File and Edit are replaced with the TCA-specific menus, while the other hooks use the
     * AppMenubar defaults.
     */
    public void addFileMenu() {
       add(new FileTcaAssignMenu());
    }
    
    public void addEditMenu() {
        add(new EditTcaAssignMenu());
    }
    
    protected void addWindowMenu() {
        addDefaultWindowsMenu();
    }
    
    protected void addToolsMenu() {
        addDefaultToolsMenu();
    }

    protected void addApplicationsMenu() {
        addDefaultApplicationsMenu();
    }

    protected void addHelpMenu() {
         addDefaultHelpMenu();
    }

}
