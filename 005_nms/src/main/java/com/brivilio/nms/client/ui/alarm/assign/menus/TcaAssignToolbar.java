/*
 * Toolbar for the TCA assignment view. It shows the default system buttons from AppToolbar first,
 * then an Add TCA assignment button, a logo separator and the corporate logo. addFileButtons
 * builds Reload, New, Open, Delete and Print buttons in groups split by separators. Reload, Delete
 * and Print come from the action repository, and New and Open are created fresh.
 */
package com.brivilio.nms.client.ui.alarm.assign.menus;

import com.brivilio.nms.client.ui.actions.common.NewAction;
import com.brivilio.nms.client.ui.actions.common.OpenAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.actions.tca.AddTcaAssignmentAction;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.AppToolbarButton;
import com.brivilio.nms.client.ui.frm.Controller;

public class TcaAssignToolbar extends AppToolbar {
    
    /**
     * This field is set after the AppToolbar constructor returns and before this constructor's
     * body runs.
     */
    ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();
    
    public TcaAssignToolbar() {
        // The order of these two calls sets the button order: system buttons come before the
        // application buttons and the logo.
        addDefaultSystemButtons(this);
        
        addApplicButtons();     
    }
    
    protected void addFileButtons(){
        AppToolbarButton reloadButton = new AppToolbarButton(actionsRepositoryI.getAction(ActionType.RELOAD));
        add(reloadButton);
        
        AppToolbarButton newButton = new AppToolbarButton(new NewAction());
        add(newButton);
        
        AppToolbarButton openButton = new AppToolbarButton(new OpenAction());
        add(openButton);
              
        setSeparator();
        
        // Delete Button.
        AppToolbarButton deleteButton = new AppToolbarButton(actionsRepositoryI.getAction(ActionType.DELETE));
        add(deleteButton);      
        
        setSeparator();                     
        
        // Print button.
        AppToolbarButton printButton = new AppToolbarButton(actionsRepositoryI.getAction(ActionType.PRINT));
        add(printButton);
        
        setSeparator();           
    }

    protected void addApplicButtons() {
    	// Add TCA assign.
        AppToolbarButton addAssignButton = new AppToolbarButton(new AddTcaAssignmentAction());
        add(addAssignButton);    
        
        setSeparatorForLogo();  
        
        addCorporateLogo();
    }
}
