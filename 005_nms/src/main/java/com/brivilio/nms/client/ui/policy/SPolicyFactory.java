/*
 * Supplies the policy work object to the application frame. With no existing object it builds and
 * initialises a PolicyPanel from the source id in the app properties and wraps it in a
 * SecPolicyWorkObj. With an existing object it reuses that object's panel and re-initialises it
 * only when the panel can close.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.AppFactory;

public class SPolicyFactory extends AppFactory
{
	private DataController dataController;
	private ActionsRepositoryI actionsRepository;
	private AppMgrI appMgr;

	public SPolicyFactory(DataController dataController, ActionsRepositoryI actionsRepository, AppMgrI appMgr)
	{
		this.appMgr = appMgr;
		this.dataController = dataController;
		this.actionsRepository = actionsRepository;
	}

	public AbstractWorkObj getWorkObj(AppProperties appProps, AbstractWorkObj workObj)
	{
		PolicyPanel policyPanel;
		if (workObj == null)
		{
			// The source id comes from the PROP_SOURCE_ID property; init must run before the panel
			// is wrapped and shown.
			policyPanel = new PolicyPanel((String) appProps.get("PROP_SOURCE_ID"), dataController, appMgr, actionsRepository,
				"1");
			policyPanel.init();
			workObj = new SecPolicyWorkObj(policyPanel, appProps);
		}
		else
		{
			policyPanel = (PolicyPanel) workObj.getWorkPane();
			// A panel that cannot close keeps its current state and is returned without init.
			if (policyPanel.canClose())
			{
				policyPanel.init();
			}
		}
		return workObj;
	}

}
