/*
 * Builds the monitoring File menu with mnemonic F from shared repository actions: reload and save
 * from MonActionsRepository, print from the controller's repository, then log off, with a
 * separator between groups.
 */
package com.brivilio.nms.client.ui.mon.viewpane.menus;

import com.brivilio.nms.client.ui.actions.mon.repository.MonActionType;
import com.brivilio.nms.client.ui.actions.mon.repository.MonActionsRepository;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.FileMenu;

import java.awt.event.KeyEvent;

import javax.swing.JSeparator;

public class FileMonMenu extends FileMenu {


  public FileMonMenu() {
        super();

        this.setMnemonic(KeyEvent.VK_F);

		MonActionsRepository monRep = MonActionsRepository.getInstance();
	    ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();

		reloadMenuItem = monRep.getAction(MonActionType.RELOAD);
		this.add(reloadMenuItem);
        this.add(new JSeparator());

        exportMenuItem = monRep.getAction(MonActionType.SAVE);
		this.add(exportMenuItem);
        this.add(new JSeparator());

    	// Print is added only when the controller has a repository, but the separator after it is
    	// added either way.
    	if (actionsRepositoryI != null){
    	    printMenuItem = actionsRepositoryI.getAction(ActionType.PRINT);
    	    this.add(printMenuItem);
    	}
        this.add(new JSeparator());

		// logOffMenuItem is inherited from FileMenu and is not assigned here.
		this.add(logOffMenuItem);
  }

}
