package com.brivilio.nms.client.ui.app;

import com.brivilio.nms.client.ui.actions.repository.def.ActionsRepositoryI;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.StatusLine;

/**
 * Application-level access to modules, status line, actions and editing state.
 */
public interface AppMgrI
{
    void launchApp(AppProperties appProperties);
    SystemModuleMgrI getSystemModuleMgr();
    ModuleMgrI getActiveModuleMgr();
    /**
     * Two overloads look a module up either by its type or by a source object.
     */
    ModuleMgrI getModuleMgr(ModuleType moduleType);
    ModuleMgrI getModuleMgr(Object source);
    StatusLine getStatusLine();
    ActionsRepositoryI getActionsRepository();
    boolean isUserEditingAllowed();
    boolean isGuiInitialized();
}
