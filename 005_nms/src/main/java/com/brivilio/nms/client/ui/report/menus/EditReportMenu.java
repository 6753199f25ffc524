/*
 * Builds the Edit menu of a report window, mnemonic E, in three groups split by separators: cut,
 * copy, paste and delete from the application's shared action repository, then select-all, then
 * find.
 */
package com.brivilio.nms.client.ui.report.menus;

import com.brivilio.nms.client.ui.actions.common.FindAction;
import com.brivilio.nms.client.ui.actions.common.SelectAllAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.EditMenu;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JSeparator;

/**
 * This is the menu "EDIT"
 */
public class EditReportMenu extends EditMenu
{
  public EditReportMenu()
  {
    super ();
    /* Set the Menu title mnemonic */
    setMnemonic( KeyEvent.VK_E );

    // The repository is fetched from the Controller singleton here, while the File menu receives
    // it as a constructor argument.
    ActionsRepositoryI actionsRepository = Controller.getInstance().getActionsRepository();

    Action cutItem = actionsRepository.getAction( ActionType.CUT );
    add( cutItem );

    Action copyItem = actionsRepository.getAction( ActionType.COPY );
    add( copyItem );

    Action pasteItem = actionsRepository.getAction( ActionType.PASTE );
    add( pasteItem );

    Action deleteItem = actionsRepository.getAction( ActionType.DELETE );
    add( deleteItem );

    add( new JSeparator() );

    // Select-all and find are new action objects made for each menu, unlike the four repository
    // actions above, and are kept in inherited fields rather than in locals.
    selectAllMenuItem = new SelectAllAction();
    add( selectAllMenuItem );

    add( new JSeparator() );

    findMenuItem = new FindAction();
    add( findMenuItem );
  }

}
