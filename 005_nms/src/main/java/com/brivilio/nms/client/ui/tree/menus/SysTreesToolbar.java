/*
 * Builds the system-trees toolbar from AppToolbar's default system buttons followed by the
 * corporate logo; addFileButtons, when called, adds a reload action taken from the repository.
 */
package com.brivilio.nms.client.ui.tree.menus;

import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppToolbar;

public class SysTreesToolbar extends AppToolbar
{

	public SysTreesToolbar(ActionsRepositoryI actionsRepository)
	{
		super();
		addDefaultSystemButtons(this);
		addCorporateLogo();
	}

	protected void addFileButtons(ActionsRepositoryI actionsRepository)
	{
		addAction(actionsRepository.getAction(ActionType.RELOAD));
	}

}
