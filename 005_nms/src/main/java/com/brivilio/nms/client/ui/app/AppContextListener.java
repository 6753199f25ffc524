package com.brivilio.nms.client.ui.app;

/**
 * Receives module selection changes and busy-state changes from AppContext.
 */
public interface AppContextListener
{
    public void selectionChanged(ModuleMgrI moduleMgr);
    public void applicationBusy(boolean bBusy);
}
