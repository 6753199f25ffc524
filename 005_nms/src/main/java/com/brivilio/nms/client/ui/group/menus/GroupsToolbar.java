/*
 * Builds the groups toolbar from the shared default system buttons followed by the corporate logo.
 */
package com.brivilio.nms.client.ui.group.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppToolbar;

public class GroupsToolbar extends AppToolbar{
    public GroupsToolbar(ActionsRepositoryI actionsRepository) {
        addDefaultSystemButtons(this);
        addCorporateLogo();
    }
}
