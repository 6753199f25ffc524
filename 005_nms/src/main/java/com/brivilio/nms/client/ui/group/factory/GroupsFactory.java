/*
 * Builds the work object for the groups view. When called with no existing work object, it creates
 * a GroupPanel from the injected model, data controller, action repository and app manager, and
 * keeps it in a field. Every call wraps that stored panel, with the given properties, in a new
 * GroupsWorkObj. It then refreshes the panel with the CmsObjI stored under "selection", so later
 * calls reuse one panel and only swap the wrapper and the shown selection.
 */
package com.brivilio.nms.client.ui.group.factory;

import com.brivilio.nms.client.data.common.CmsObjI;
import com.brivilio.nms.client.model.groups.GroupsDataController;
import com.brivilio.nms.client.model.groups.GroupsModel;
import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.app.AppMgrI;
import com.brivilio.nms.client.ui.app.SystemModuleMgrI;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.AppFactory;
import com.brivilio.nms.client.ui.group.view.GroupPanel;

public class GroupsFactory extends AppFactory{
    private AppMgrI appMgr;
    private GroupsModel groupsModel;
    private GroupsDataController dataController;
    private ActionsRepositoryI actionsRepositoryI;

    private GroupPanel groupPanel;


    public GroupsFactory(AppMgrI appMgr, GroupsModel groupsModel, GroupsDataController dataController,
                         ActionsRepositoryI actionsRepositoryI, SystemModuleMgrI systemModuleMgr) {
        this.appMgr = appMgr;
        this.dataController = dataController;
        this.groupsModel = groupsModel;
        this.actionsRepositoryI = actionsRepositoryI;
    }

    public AbstractWorkObj getWorkObj(AppProperties appProps, AbstractWorkObj workObj) {
        // A non-null workObj is not reused: it only decides whether the stored panel is kept, and
        // the wrapper is rebuilt below in either case.
        if (workObj == null) {
            groupPanel = new GroupPanel(groupsModel, dataController, actionsRepositoryI, appMgr);
        }
        workObj = new GroupsWorkObj(groupPanel, appProps);

        // The "selection" entry must hold a CmsObjI, or the cast throws; the panel is updated with
        // it on every call.
        CmsObjI cmsObjI = (CmsObjI) appProps.get("selection");
        GroupPanel groupPanel = (GroupPanel) workObj.getWorkPane();
        groupPanel.updateView(cmsObjI);

        return workObj;
    }
}
