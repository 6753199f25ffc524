/*
 * Builds the Policy application's menu bar. The constructor adds the File, Edit, Applications,
 * Actions, Tools, Window and Help menus in that order, most of them from AppMenubar's defaults.
 * Only the Actions menu is built here: it is filled with actions looked up by ActionType in the
 * actions repository, grouped by separators, with keyboard accelerators on the insert, sync and
 * move entries.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppMenubar;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * The Policy menu bar
 *
 */

final class PolicyMenubar extends	AppMenubar
{
    /**
     * The single-argument form builds the menu bar with multiple-policy support turned off.
     */
    public PolicyMenubar(ActionsRepositoryI	actionsRepository)
    {
       this(actionsRepository, false);
    }

    public PolicyMenubar(ActionsRepositoryI	actionsRepository, boolean isMultiPolicySupported)
    {
        // Menus appear left to right in the order of these calls.
        addFileMenu(actionsRepository);
        addEditMenu(actionsRepository);
        addApplicationsMenu(isMultiPolicySupported);
        addActionsMenu(actionsRepository);

        addToolsMenu();
        addWindowMenu();
        addHelpMenu();
    }

    public void addFileMenu(ActionsRepositoryI actionsRepository)
    {
        super.addDefaultFileMenu(actionsRepository);
    }

    public void addEditMenu(ActionsRepositoryI actionsRepository)
    {
        super.addDefaultEditMenu(actionsRepository);
    }

    /**
     * create the 'Actions' menu
     */
    private void addActionsMenu(ActionsRepositoryI actionsRepository)
    {
        // The menu title comes from the i18n bundle, and Alt+A opens it through the mnemonic.
        JMenu menu	= new JMenu(Msgi18n.getString("Policy.Menu.ACTIONS"));
        menu.setMnemonic(KeyEvent.VK_A);

        add(menu);

        JMenuItem menuItem;

        // Insert group: Ctrl+L inserts a line, Ctrl+K a pipe and Ctrl+J a VC; each action comes
        // from the repository, so its name, icon and enabled state are managed there.
        menuItem = menu.add(actionsRepository.getAction(ActionType.INSERT_LINE));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK));

        menuItem = menu.add(actionsRepository.getAction(ActionType.INSERT_PIPE));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_DOWN_MASK));

        menuItem = menu.add(actionsRepository.getAction(ActionType.INSERT_VC));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_DOWN_MASK));

        menu.addSeparator();

        menuItem = menu.add(actionsRepository.getAction(ActionType.INSERT_TEMPLATE_LINE));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK));

        menuItem = menu.add(actionsRepository.getAction(ActionType.INSERT_TEMPLATE_PIPE));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK));

        menuItem = menu.add(actionsRepository.getAction(ActionType.INSERT_TEMPLATE_VC));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK));

        menu.addSeparator();

        // The service plan entries use the S key: Ctrl+S for the pipe and Ctrl+Shift+S for the VC.
        menuItem = menu.add(actionsRepository.getAction(ActionType.INSERT_SERVICE_PLAN_PIPE));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));

        menuItem = menu.add(actionsRepository.getAction(ActionType.INSERT_SERVICE_PLAN_VC));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));

        menu.addSeparator();

        // Synchronizing a service plan template with its catalog plan uses Ctrl+Shift+Y.
        menuItem = menu.add(actionsRepository.getAction(ActionType.SYNC_SERVICE_PLAN));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
        
        menu.addSeparator();

        // Ctrl+U moves the selected entry up and Ctrl+D moves it down.
        menuItem = menu.add(actionsRepository.getAction(ActionType.MOVE_UP));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_DOWN_MASK));

        menuItem = menu.add(actionsRepository.getAction(ActionType.MOVE_DOWN));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK));
        
        menu.addSeparator();

        // From here on no accelerators are set; these entries are reached through the menu only.
        menuItem = menu.add(actionsRepository.getAction(ActionType.ALARMS_ASSIGNMENT));

        menu.addSeparator();

        /***		    Choose Columns              		 ***/

        menuItem = menu.add(actionsRepository.getAction(ActionType.CHOOSE_COLUMNS));

        menu.addSeparator();

        // Expand and collapse entries for the whole tree and for a single level.
        menuItem = menu.add(actionsRepository.getAction(ActionType.EXPAND_ALL));
        menuItem = menu.add(actionsRepository.getAction(ActionType.COLLAPSE_ALL));
        menuItem = menu.add(actionsRepository.getAction(ActionType.EXPAND_LEVEL));
        menuItem = menu.add(actionsRepository.getAction(ActionType.COLLAPSE_LEVEL));

        menu.addSeparator();

        menuItem = menu.add(actionsRepository.getAction(ActionType.PROPERTIES));
    }

    /**
     * @see AppMenubar#addWindowMenu()
     */
    @Override
    public void addWindowMenu()
    {
        // Window, Tools and Help use AppMenubar's default menus unchanged.
        addDefaultWindowsMenu();
    }

    /**
     * @see AppMenubar#addToolsMenu()
     */
    @Override
    public void addToolsMenu()
    {
        addDefaultToolsMenu();
    }

    /**
     * @see AppMenubar#addApplicationsMenu()
     */
    @Override
    public void addApplicationsMenu()
    {
    	// The no-argument override turns multiple-policy support off, the same default as the
    	// single-argument constructor.
    	addApplicationsMenu(false);
    }

    /**
     * The flag is passed straight to AppMenubar's default applications menu.
     */
    public void addApplicationsMenu(boolean isMultiplePolicySupported)
    {
        addDefaultApplicationsMenu(isMultiplePolicySupported);
    }

    /**
     * @see AppMenubar#addHelpMenu()
     */
    @Override
    public void addHelpMenu()
    {
        addDefaultHelpMenu();
    }
}
