/*
 * Assembles the menubar for the groups view. The constructor adds the default File and Edit menus,
 * Applications, a Groups menu, Tools, Window and Help. The order of these calls is the
 * left-to-right order of the menus. Only the Groups menu is built here, from the action
 * repository. The other hooks delegate to the base class defaults.
 */
package com.brivilio.nms.client.ui.group.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppMenubar;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JSeparator;

public class GroupsMenubar extends AppMenubar {
    public GroupsMenubar(ActionsRepositoryI actionsRepository) {

        addDefaultFileMenu(actionsRepository);
        addDefaultEditMenu(actionsRepository);
        addApplicationsMenu();
        addGroupsMenu(actionsRepository);
        addToolsMenu();
        addWindowMenu();
        addHelpMenu();
    }

    /**
     * Holds the Properties action taken from the repository. It is assigned when the constructor
     * calls addGroupsMenu, since field initializers run before the constructor body.
     */
    AbstractAction propertiesAction = null;

    /**
     * add Groups menu to menubar.
     *
     * @param actionsRepository application actions
     */
    private void addGroupsMenu(ActionsRepositoryI actionsRepository) {
        JMenu groupsMenu = new JMenu(Msgi18n.getString("Groups.Menu.ACTIONS"));

        // The add-group item comes ready-made from the repository rather than being built from an
        // action here.
        groupsMenu.add(actionsRepository.getAddGroupMenu());

        // add Properties menu items
        groupsMenu.setMnemonic(KeyEvent.VK_A); // Alt-A
        // The separator splits group creation from the Properties item below it.
        groupsMenu.add(new JSeparator());
        propertiesAction = actionsRepository.getAction(ActionType.PROPERTIES);
        groupsMenu.add(propertiesAction);

        add(groupsMenu);
    }

    /**
     * @see AppMenubar#addWindowMenu
     */
    public void addWindowMenu() {
        // Uses the shared Window menu unchanged; the same pattern holds for the Tools,
        // Applications and Help hooks below.
        addDefaultWindowsMenu();
    }

    /**
     * @see AppMenubar#addToolsMenu
     */
    public void addToolsMenu() {
        addDefaultToolsMenu();
    }

    /**
     * @see AppMenubar#addApplicationsMenu
     */
    public void addApplicationsMenu() {
        addDefaultApplicationsMenu();
    }

    /**
     * @see AppMenubar#addHelpMenu
     */
    public void addHelpMenu() {
        addDefaultHelpMenu();
    }
}
