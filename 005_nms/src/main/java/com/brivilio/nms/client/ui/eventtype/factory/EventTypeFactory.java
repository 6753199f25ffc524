/*
 * Supplies the event-type work object to the framework. It reuses the current object when it can
 * and otherwise builds a new one with the actions repository given at construction.
 */
package com.brivilio.nms.client.ui.eventtype.factory;

import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.AppFactory;

public class EventTypeFactory extends AppFactory
{
    private ActionsRepositoryI actionsRepositoryI=null;

    public EventTypeFactory(ActionsRepositoryI actionsRepositoryI)
    {
        super();
        this.actionsRepositoryI=actionsRepositoryI;
    }

    /**
     * Only an existing EventTypeWorkObj is reused, after updateWorkObj is called on it. A null
     * argument, or a work object of any other class, yields a new EventTypeWorkObj built from
     * appProps and the stored repository.
     */
    public AbstractWorkObj getWorkObj(AppProperties appProps,AbstractWorkObj workObj)
    {
        boolean bBuildNew=false;
        if(workObj==null)
        {
            bBuildNew=true;
        }
        else if(!(workObj instanceof EventTypeWorkObj))
        {
            bBuildNew=true;
        }

        if(bBuildNew)
        {
            return new EventTypeWorkObj(appProps,actionsRepositoryI);
        }
        else
        {
            ((EventTypeWorkObj)workObj).updateWorkObj();
            return workObj;
        }
    }
}
