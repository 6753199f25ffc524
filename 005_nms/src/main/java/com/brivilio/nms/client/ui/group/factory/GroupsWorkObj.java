/*
 * Adapts a GroupPanel to the framework's work object. It exposes the panel as the work pane and
 * takes its title from the name of the object stored under "selection" in the properties it was
 * built with.
 */
package com.brivilio.nms.client.ui.group.factory;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.client.ui.group.view.GroupPanel;

public class GroupsWorkObj extends AbstractWorkObj {
    private GroupPanel groupPanel;

    public GroupsWorkObj(GroupPanel groupPanel, AppProperties props) {
        this.properties = props;
        this.groupPanel = groupPanel;
    }

    public WorkPane getWorkPane() {
        return groupPanel;
    }

    public String getTitle() {
        // The "selection" entry must be present and be a CmsObjI; the title is that object's name,
        // read again on each call.
        CmsObjI cmsObjI = (CmsObjI) properties.get("selection");
        return new String(cmsObjI.getName());
    }

    public AppProperties getAppProperties() {
        return null;
    }

}
