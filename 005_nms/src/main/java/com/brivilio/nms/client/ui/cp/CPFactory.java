package com.brivilio.nms.client.ui.cp;

import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.AppFactory;

/**
 * Factory of the Connection Profile work object
 */
public final class CPFactory extends AppFactory
{
	/** data controller */
    private DataController dataController;
    /** Actions Repository */
    private ActionsRepositoryI actionsRepository;
    /** Application Manager. Desktop pane */
	private AppMgrI appMgr;
	    
    /**
     * <b>C'tor</b>
     * @param dataController Data Controller
     * @param appMgr Application Manager
     */
    public CPFactory(DataController dataController, ActionsRepositoryI actionsRepository, AppMgrI appMgr)
    {
    	this.appMgr = appMgr;
        this.dataController = dataController;
        this.actionsRepository = actionsRepository;
    }

    
    /**
     * Creates the work object, or re-initializes the given one if its panel can be closed
     */
	public AbstractWorkObj getWorkObj(AppProperties appProps, AbstractWorkObj workObj)
	{
		// A new work object is built on first use. An existing one is re-initialised only when its
		// panel agrees to close, so unsaved work is kept otherwise. The same object is returned
		// either way.
		if (workObj == null)
		{
			CPPanel cpPanel = new CPPanel((String)appProps.get("PROP_SOURCE_ID"), 
				dataController, appMgr, actionsRepository);
			cpPanel.init();
			workObj = new CPWorkObj(cpPanel, appProps);
		}
		else
		{
			CPPanel policyPanel = (CPPanel)workObj.getWorkPane();
			
			if (policyPanel.canClose())
			{
				policyPanel.init();
			}
		}
		
		return workObj;
	}

}
