/*
 * File menu for the event-type screen: Reload and Print from the actions repository, a Save action
 * created here, and the log-off item, with separators between them.
 */
package com.brivilio.nms.client.ui.eventtype.menus;

import com.brivilio.nms.client.ui.actions.alarmdefs.SaveEventTypeAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.FileMenu;

import java.awt.event.KeyEvent;

import javax.swing.JSeparator;

public class FileEventTypeMenu extends FileMenu
{
	public FileEventTypeMenu(ActionsRepositoryI actionsRepositoryI)
	{
		super();
		//Set menu mnemonic
		setMnemonic(KeyEvent.VK_F);

		//		Set menu items
		//-----------------------------------

		//Reload
		reloadMenuItem=actionsRepositoryI.getAction(ActionType.RELOAD);
		// reloadMenuItem, printMenuItem and logOffMenuItem are not declared here, so they come
		// from FileMenu, and logOffMenuItem is added as FileMenu provides it.
		add(reloadMenuItem);

		//Seperate
		add(new JSeparator());

		//Save
		SaveEventTypeAction saveEventTypeAction = new SaveEventTypeAction();
		// Save is a new SaveEventTypeAction created for this menu, not a repository lookup.
		add(saveEventTypeAction);

		//Seperate
		add(new JSeparator());

		//Print
		printMenuItem=actionsRepositoryI.getAction(ActionType.PRINT);
		add(printMenuItem);

		//Seperate
		add(new JSeparator());

		//Log Off
		add(logOffMenuItem);
	}
}
