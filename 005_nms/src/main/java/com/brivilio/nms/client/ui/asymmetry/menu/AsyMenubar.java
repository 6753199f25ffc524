package com.brivilio.nms.client.ui.asymmetry.menu;

import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppMenubar;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;

/**
 * AppMenuBar with Asymmetry - specific features.
 */
public class AsyMenubar extends AppMenubar {
    /**
     * Starts null and is not assigned in this class.
     */
    AbstractAction propertiesAction = null;

    /**
     * Ctor
     * 
     */
    public AsyMenubar() {
        // Init
        ActionsRepositoryI actionsRepository = Controller.getInstance()
                .getActionsRepository();

        // ---------------File menu
        addDefaultFileMenu(actionsRepository);
        // Menus are added in this call order, which is the left-to-right order they appear in the
        // bar.
        addDefaultEditMenu(actionsRepository);
        addApplicationsMenu();
        addAsyMenu(actionsRepository);
        addToolsMenu();
        addWindowMenu();
        addHelpMenu();
    }

    /**
     * Builds the Asymmetry actions menu with the add-group entry and Alt+A mnemonic, and adds it
     * to this bar.
     */
    private void addAsyMenu(ActionsRepositoryI actionsRepository) {
        JMenu groupsMenu = new JMenu(Msgi18n
                .getString("Asymmetry.Menu.ACTIONS"));
        groupsMenu.add(actionsRepository.getAddGroupMenu());
        groupsMenu.setMnemonic(KeyEvent.VK_A);
        add(groupsMenu);
    }


    /**
     * Add default Window Menu.
     */
    @Override
    public void addWindowMenu() {
        addDefaultWindowsMenu();
    }

    /**
     * Add default Tools Menu.
     */
    @Override
    public void addToolsMenu() {
        addDefaultToolsMenu();
    }

    /**
     * @see AppMenubar#addApplicationsMenu()
     */
    @Override
    public void addApplicationsMenu() {
        addDefaultApplicationsMenu();
    }

    /**
     * @see AppMenubar#addHelpMenu()
     */
    @Override
    public void addHelpMenu() {
        addDefaultHelpMenu();
    }
}
