/*
 * Builds the menu bar for the classification-policy window by calling the superclass's default
 * menu builders and adding one custom Actions menu. The constructor runs the add steps in a fixed
 * order. The Actions menu is filled from the actions repository passed in, so its items use the
 * actions the repository holds. The overridden add methods only forward to the matching default
 * builders.
 */
package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppMenubar;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

final class CPMenubar extends AppMenubar
{

	
	public CPMenubar(ActionsRepositoryI actionsRepository)
	{
		super();
		
		// The menus go onto the bar in this call order, so Actions comes after Applications and
		// before Tools, at least where each helper appends its menu as addActionsMenu does.
		addFileMenu(actionsRepository);
		addEditMenu(actionsRepository);
		addApplicationsMenu();
		addActionsMenu(actionsRepository);
		addToolsMenu();
		addWindowMenu();
		addHelpMenu();
	}
	
	public void addFileMenu(ActionsRepositoryI actionsRepository)
	{
		super.addDefaultFileMenuForCP(actionsRepository);
	}
	
	public void addEditMenu(ActionsRepositoryI actionsRepository)
	{
		super.addDefaultEditMenu(actionsRepository);
	}
	
	private void addActionsMenu(ActionsRepositoryI actionsRepository)
	{
		JMenu menu = new JMenu(Msgi18n.getString("Policy.Menu.ACTIONS"));
		// With this mnemonic, Alt+A opens the menu from the keyboard.
		menu.setMnemonic(KeyEvent.VK_A);
		add(menu);
		
		// JMenu.add(Action) builds a menu item bound to the repository action, so the item's text
		// and enabled state follow that action, and the returned item is where the shortcut is
		// set.
		JMenuItem menuItem = menu.add(actionsRepository.getAction(ActionType.INSERT_CP_RULE));
		// Shortcuts here are Ctrl+R to insert a rule, Ctrl+U to move up and Ctrl+D to move down.
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK));
		
		menu.addSeparator();
		
		menuItem = menu.add(actionsRepository.getAction(ActionType.CP_MOVE_UP));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_DOWN_MASK));
		
		menuItem = menu.add(actionsRepository.getAction(ActionType.CP_MOVE_DOWN));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK));
		
		menu.addSeparator();
		
		// The column chooser and Properties items get no keyboard shortcut.
		menuItem = menu.add(actionsRepository.getAction(ActionType.CP_CHOOSE_COLUMNS));
		
		menu.addSeparator();
		menuItem = menu.add(actionsRepository.getAction(ActionType.PROPERTIES));
	}

	@Override
	public void addWindowMenu()
	{
		addDefaultWindowsMenu();
	}

	@Override
	public void addToolsMenu()
	{
		addDefaultToolsMenu();
	}

	@Override
	public void addApplicationsMenu()
	{
		addDefaultApplicationsMenu();
	}

	@Override
	public void addHelpMenu()
	{
		addDefaultHelpMenu();
	}
}
