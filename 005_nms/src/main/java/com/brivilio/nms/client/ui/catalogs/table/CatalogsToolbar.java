/*
 * Builds the catalog table's toolbar: the base toolbar's default system buttons, then one action
 * for adding entry holders to the catalog panel, then a separator and the corporate logo.
 */
package com.brivilio.nms.client.ui.catalogs.table;

import com.brivilio.nms.client.ui.actions.catalogs.AddEntriesHolderAction;
import com.brivilio.nms.client.ui.actions.repository.def.ActionType;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.frm.AppToolbar;

class CatalogsToolbar extends AppToolbar
{
	private CatalogPanel	catalogPanel;
	
	public CatalogsToolbar( CatalogPanel catalogPanel , ActionsRepositoryI actionsRepository )
    {
		// Assigned before addApplicButtons runs, because that method binds its new action to this
		// panel.
		this.catalogPanel = catalogPanel;

		addDefaultSystemButtons( this );
		addApplicButtons( actionsRepository );
	}

    protected void addFileButtons(ActionsRepositoryI actionsRepository)
    {
	    // Reload is the only file action added here.
	    addAction( actionsRepository.getAction( ActionType.RELOAD ) );
    }

    private void addEditButtons( ActionsRepositoryI actionsRepository )
    {
		addAction( actionsRepository.getAction( ActionType.DELETE ) );
		addAction( actionsRepository.getAction( ActionType.CUT ) );
		addAction( actionsRepository.getAction( ActionType.COPY ) );
		addAction( actionsRepository.getAction( ActionType.PASTE ) );
    }
    
    protected void addApplicButtons( ActionsRepositoryI actionsRepository )
    {
		addAction( new AddEntriesHolderAction( catalogPanel , actionsRepository ));


		setSeparatorForLogo();
		addCorporateLogo();
    }
}
