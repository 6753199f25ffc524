/*
 * Builds the Asymmetry toolbar. The constructor takes the action repository from the Controller
 * singleton and adds the default system buttons. It then appends a reload button, a separator and
 * the corporate logo.
 */
package com.brivilio.nms.client.ui.asymmetry.menu;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.AppToolbarButton;
import com.brivilio.nms.client.ui.frm.Controller;

/**
 * AppToolbar with Asymmetry - specific features.
 */
public class AsyToolbar extends AppToolbar {
    ActionsRepositoryI actionsRepositoryI;

    /**
     * Ctor
     * 
     */
    public AsyToolbar() {
        // This must run before addApplicButtons, which reads this field to look up the reload
        // action.
        actionsRepositoryI = Controller.getInstance().getActionsRepository();
        addDefaultSystemButtons(this);

        addApplicButtons();
    }

    /**
     * Add Asymmetry-specific buttons.
     * 
     */
    protected void addApplicButtons() {
        this.add(new AppToolbarButton(
                actionsRepositoryI.getAction(ActionType.RELOAD)));
        setSeparatorForLogo();
        addCorporateLogo();
    }
}
