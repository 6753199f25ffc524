/*
 * Context menu for the TCA assignment table, with Add, Delete, Print and Properties separated by
 * dividers. Delete, Print and Properties come from the controller's action repository. Enabled
 * states are set once, when the menu is built, so later permission or selection changes show only
 * in a newly built menu.
 */
package com.brivilio.nms.client.ui.alarm.assign.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.actions.tca.AddTcaAssignmentAction;
import com.brivilio.nms.client.ui.alarm.assign.view.TcaAssignTable;
import com.brivilio.nms.client.ui.frm.Controller;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class AssignPopupMenu extends JPopupMenu {

    /**
     * A new Add action is created for each menu, so disabling it here does not affect Add actions
     * held elsewhere.
     */
    private AddTcaAssignmentAction addAction = new AddTcaAssignmentAction();

    private ActionsRepositoryI actionsRepositoryI;
    
    private TcaAssignTable table;

    public AssignPopupMenu(TcaAssignTable table) {
    	this.table = table;
        actionsRepositoryI = Controller.getInstance().getActionsRepository();
        buildMenu();
    }

    private void buildMenu() {
        
        boolean bCanEdit = Controller.getInstance().isUserEditingAllowed();
        if (!bCanEdit){
        	addAction.setEnabled(false);
        }
        
        add(addAction);
        
        add(new JSeparator());
        add(actionsRepositoryI.getAction(ActionType.DELETE));
        
        add(new JSeparator());
        add(actionsRepositoryI.getAction(ActionType.PRINT));
        
        add(new JSeparator());
        AbstractAction propertiesAction =  actionsRepositoryI.getAction(ActionType.PROPERTIES);
        // Properties needs a row to act on: zero selected rows disables it, and one or more
        // enables it.
        if(table.getSelectedRowCount() == 0) {
        	propertiesAction.setEnabled(false);
        } else {
            propertiesAction.setEnabled(true);
        }
        add(propertiesAction);
    }
}
