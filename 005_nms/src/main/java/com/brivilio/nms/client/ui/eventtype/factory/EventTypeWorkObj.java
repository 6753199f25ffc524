/*
 * Work object for the event-type configuration screen: it keeps the given properties, creates one
 * EventTypePane from the actions repository and reports the fixed event-type configuration title.
 */
package com.brivilio.nms.client.ui.eventtype.factory;

import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.eventtype.view.EventTypePane;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.WorkPane;

public class EventTypeWorkObj extends AbstractWorkObj
{
    public EventTypeWorkObj(AppProperties properties,ActionsRepositoryI actionsRepositoryI)
    {
        this.properties=properties;

        // The pane is created once here, and getWorkPane returns that same instance on every call.
        workPane=new EventTypePane(actionsRepositoryI);
    }
    public WorkPane getWorkPane()
    {
        return workPane;
    }

    public AppProperties getAppProperties()
    {
        return null;
    }

    public void updateWorkObj()
    {
    }

    public String getTitle()
    {
        return AppConsts.APP_EVENT_TYPE_CFG_LBL;
    }
}
