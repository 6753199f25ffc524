/*
 * Actions menu of the TCA assignment view, with mnemonic A. It holds its own Add TCA assignment
 * action and, below a separator, the repository's Properties action.
 */
package com.brivilio.nms.client.ui.alarm.assign.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.actions.tca.AddTcaAssignmentAction;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.AppMenu;
import com.brivilio.nms.client.ui.frm.Controller;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JSeparator;

public class TcaAssignMenu extends AppMenu {

	/**
	 * A new Add action instance is created for each menu.
	 */
	AddTcaAssignmentAction addTcaAssignment = new AddTcaAssignmentAction();
    
    AbstractAction propertiesAction = null;
    
    /**
     * Field initializers run after the AppMenu constructor and before the body below, so the
     * repository is available when Properties is looked up.
     */
    ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();

    public TcaAssignMenu() {
        super();
        setText(Msgi18n.getString("TcaAssign.Menu.ACTIONS"));
        setMnemonic(KeyEvent.VK_A);                    
        
        add(addTcaAssignment);
                
        add(new JSeparator());        
        
        propertiesAction = actionsRepositoryI.getAction(ActionType.PROPERTIES);        
        add(propertiesAction);
    }
}
