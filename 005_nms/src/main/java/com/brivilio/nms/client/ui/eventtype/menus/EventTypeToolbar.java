package com.brivilio.nms.client.ui.eventtype.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppToolbar;

public class EventTypeToolbar extends AppToolbar
{
    public EventTypeToolbar(ActionsRepositoryI actionsRepositoryI)
    {
        super();

        //We will take all the buttons from the default and then add our own buttons if we need.
        addDefaultSystemButtons(this);
        addApplicButtons();
    }

    protected void addApplicButtons()
    {
        //Add specific applic buttons
        addCorporateLogo();
    }
}
