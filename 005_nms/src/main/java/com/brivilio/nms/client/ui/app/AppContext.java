/*
 * Holds one shared application context that records the active module manager, the latest
 * system-tree manager and a busy flag, and reports changes to registered AppContextListener
 * objects. selectionChanged is the entry point when focus moves between modules. It hides an open
 * catalog search when focus leaves a CatalogPanel for another kind of module, stores the new
 * manager, and then notifies listeners in registration order. getTopologyPath answers through the
 * stored system-tree manager. Selection notifications are timed, and slow ones are logged.
 */
package com.brivilio.nms.client.ui.app;

import com.brivilio.nms.client.model.topology.TopologyPath;
import com.brivilio.nms.client.ui.catalogs.table.CatalogPanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AppContext
{
    private static AppContext context = null;

    /**
     * Creates the single instance lazily; synchronized so concurrent first calls cannot build two
     * contexts.
     */
    public static synchronized AppContext getInstance()
    {
        if (context == null)
            context = new AppContext();

        return context;
    }

    private AppContext()
    {
        listeners = new ArrayList();
        bBusy = false;
    }

//----------------------------------------------------
// public methods
//----------------------------------------------------
    public ModuleMgrI getFocusedModuleMgr()
    {
        // Returns the same field as getActiveModuleMgr, which is null until selectionChanged first
        // runs.
        return activeModuleMgr;
    }

    public ModuleMgrI getActiveModuleMgr()
    {
        return activeModuleMgr;
    }

    public TopologyPath getTopologyPath()
    {
        // Stays null until a manager of type SYSTEM_TREE has passed through selectionChanged.
        if(systemModuleMgr == null)
            return null;
        return systemModuleMgr.getTopologyPath();
    }

    public void selectionChanged(ModuleMgrI moduleMgr)
    {
        if (moduleMgr == null)
            throw new NullPointerException("moduleMgr");
        // The search is hidden only when moving from a CatalogPanel to a manager that is not one;
        // moving between two catalog panels leaves it visible.
        if((activeModuleMgr != null) && (activeModuleMgr instanceof CatalogPanel)&& (!(moduleMgr instanceof CatalogPanel))){
            CatalogPanel cPanel = ((CatalogPanel) activeModuleMgr);
            if(cPanel.getSearch().isVisible()){
                cPanel.getSearch().setVisible(false);
            }
        }
        // Stored before listeners run, so a listener calling getActiveModuleMgr sees the new
        // manager.
        activeModuleMgr = moduleMgr;

        ModuleType type = moduleMgr.getAppType();

        // Compared by reference against the shared constant; other types leave the previous system
        // manager in place, so getTopologyPath keeps answering from the last system tree selected.
        if (type == ModuleType.SYSTEM_TREE)
            systemModuleMgr = (SystemModuleMgrI)moduleMgr;

        // notify listeners of the context change
        fireAppSelectionChanged(moduleMgr);
        if(!scShown )
            scShown = true;
    }

    public void setBusy(boolean bBusy)
    {
        // Set before notifying so listeners reading isBusy see the new value; listeners are
        // notified even when the value did not change.
        this.bBusy = bBusy;
        fireApplicationBusy(this.bBusy);
    }

    public boolean isBusy()
    {
        return bBusy;
    }

    public void addAppContextListener(AppContextListener listener)
    {
        // No duplicate check: a listener added twice is called twice per event, and each removal
        // takes out only its first occurrence.
        listeners.add(listener);
    }

    public void removeAppContextListener(AppContextListener appContextListener)
    {
        listeners.remove(appContextListener);
    }

//----------------------------------------------------
// private methods
//----------------------------------------------------

    private void fireAppSelectionChanged(ModuleMgrI moduleMgr)
    {
        // A listener call over 50 ms is logged with that listener, and a total over 50 ms is
        // logged again; for example, three listeners taking 20 ms each log nothing individually,
        // but their total of about 60 ms is logged.
        long before = System.currentTimeMillis();
        for (int i = 0; i<listeners.size(); i++)
        {
            AppContextListener appContextListener = (AppContextListener)listeners.get(i);
            long tempBefore = System.currentTimeMillis();
            appContextListener.selectionChanged(moduleMgr);
            long tempAfter = System.currentTimeMillis();
            if ((tempAfter - tempBefore) > 50)
                LogUtils.warn(getClass(), "fireAppSelectionChanged() after-before=" + (tempAfter - tempBefore) + " listener=" + appContextListener);
        }
        long after = System.currentTimeMillis();
        if ((after - before) > 50)
            LogUtils.warn(getClass(), "fireAppSelectionChanged() after-before=" + (after - before));
    }

    private void fireApplicationBusy(boolean bBusy)
    {
        // Listeners are called in registration order, and an exception from one stops the rest
        // from being called.
        for (int i = 0; i<listeners.size(); i++)
        {
            AppContextListener appContextListener = (AppContextListener)listeners.get(i);
            appContextListener.applicationBusy(bBusy);
        }
    }

    public SystemModuleMgrI getSystemModuleMgr()
    {
        return systemModuleMgr;
    }

//----------------------------------------------------
// fields
//----------------------------------------------------
    private ModuleMgrI activeModuleMgr;
    /**
     * Last manager of type SYSTEM_TREE seen by selectionChanged.
     */
    private SystemModuleMgrI systemModuleMgr;
    /**
     * Holds AppContextListener objects in registration order.
     */
    private List listeners;
    private boolean bBusy;
    private boolean scShown = false;



}
