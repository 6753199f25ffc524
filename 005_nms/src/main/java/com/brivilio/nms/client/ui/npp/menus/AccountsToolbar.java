/*
 * Builds the accounts toolbar: first the base class's default system buttons, then the application
 * part, which adds only the corporate logo.
 */
package com.brivilio.nms.client.ui.npp.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppToolbar;

/**
 * Application's toolbar object.
 */
public class AccountsToolbar extends AppToolbar {

   public AccountsToolbar(ActionsRepositoryI actionsRepositoryI) {
       super();
       addDefaultSystemButtons(this);
       addApplicButtons();
    }
    

    protected void addApplicButtons() {
       addCorporateLogo();
    }
}
