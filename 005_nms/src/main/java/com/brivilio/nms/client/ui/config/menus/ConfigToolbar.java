/*
 * Builds the configuration toolbar. The base class's default system buttons come first, then
 * reboot and shutdown buttons, then a separator and the corporate logo at the end.
 */
package com.brivilio.nms.client.ui.config.menus;

import com.brivilio.nms.client.ui.actions.config.RebootDeviceAction;
import com.brivilio.nms.client.ui.actions.config.ShutdownDeviceAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppToolbar;
import com.brivilio.nms.client.ui.frm.AppToolbarButton;
import com.brivilio.nms.client.ui.frm.Controller;

public class ConfigToolbar extends AppToolbar {
    ActionsRepositoryI actionsRepositoryI = Controller.getInstance().getActionsRepository();

    public ConfigToolbar() {
        super();
        // Passing this toolbar lets the base helper add the shared buttons here before the
        // application-specific ones.
        addDefaultSystemButtons(this);
        addApplicButtons();
    }

    protected void addApplicButtons() {
    	add(new AppToolbarButton(new RebootDeviceAction()));
    	add(new AppToolbarButton(new ShutdownDeviceAction()));
    	
        // The separator and logo are added after every button so they stay at the end.
        setSeparatorForLogo();
        addCorporateLogo();
    }
}
