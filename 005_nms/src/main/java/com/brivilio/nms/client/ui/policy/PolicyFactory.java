/*
 * Produces the PolicyPanel work object on request. With no existing work object it creates a panel
 * for the source id held in the application properties, initializes it and wraps it in a
 * PolicyWorkObj. Otherwise it reuses the existing panel and re-initializes it only when canClose()
 * allows.
 */
package com.brivilio.nms.client.ui.policy;

import com.brivilio.nms.client.model.topology.DataController;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.AppFactory;

/**
 * A factory to produce the PolicyPanel.
 *
 */
public final class PolicyFactory extends AppFactory
{
    private DataController dataController;
    private ActionsRepositoryI actionsRepository;
    private AppMgrI appMgr;

    public PolicyFactory(DataController	dataController,
            ActionsRepositoryI	actionsRepository,
            AppMgrI appMgr)
    {
        this.appMgr				= appMgr;
        this.dataController		= dataController;
        this.actionsRepository	= actionsRepository;
    }

    /**
     * @see AppFactory#getWorkObj(AppProperties, AbstractWorkObj)
     */
    @Override
    public AbstractWorkObj getWorkObj(AppProperties appProps, AbstractWorkObj workObj)
    {
        // First request: a new panel bound to PROP_SOURCE_ID, initialized before it is wrapped.
        if (workObj == null)
        {
            PolicyPanel policyPanel = new PolicyPanel((String) appProps.get("PROP_SOURCE_ID"),
                    dataController,
                    appMgr,
                    actionsRepository);

            policyPanel.init();
            workObj = new PolicyWorkObj(policyPanel, appProps);
        }
        else
        {
            PolicyPanel policyPanel = (PolicyPanel) workObj.getWorkPane();

            // When canClose() returns false, the panel keeps its current state and is not
            // re-initialized.
            if (policyPanel.canClose())
            {
                policyPanel.init();
            }
        }

        // When a work object is reused, the same object passed in is returned.
        return workObj;
    }
}
