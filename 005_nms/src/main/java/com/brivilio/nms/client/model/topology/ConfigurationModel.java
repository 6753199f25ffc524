/*
 * Holds configuration listeners and, on a data change, checks whether the orthogonal policy
 * parameter has switched multi-policy mode. When the mode flips, it stores the new flag in the
 * data controller and deletes all devices from the topology model. It then resyncs SG groups and
 * devices and updates the toolbar menus. Adding and removing listeners is synchronized on the
 * instance.
 */
package com.brivilio.nms.client.model.topology;

import com.brivilio.nms.client.common.sync.SyncException;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.parameter.dto.ParameterDTO;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationModel  {

    private List<ConfigutionModelListener> listListeners = new ArrayList<ConfigutionModelListener>();

    
    public synchronized void addConfigurationModelListener(ConfigutionModelListener listener) {
        listListeners.add(listener);
    }

    public synchronized void removeConfigurationModelListener(ConfigutionModelListener listener) {
        listListeners.remove(listener);
    }

    public void fireDataChanged() {
        //check if mode was changed
        ParameterHelper paramHelper = ParameterHelper.getInstance();
                ParameterDTO p = paramHelper.getParameter("Policy", "OrthogonalPolicyEnabled");
                // The mode counts as supported only when the parameter exists and its integer
                // value is 1; a missing parameter means unsupported.
                boolean isSecSupported = p != null ? ( 1== p.getIntVal().intValue() ) : false;                
                 boolean oldValue = Controller.getInstance().getDataController().getIsMultiPolicySupported();
                 // Leaving early when the flag is unchanged keeps ordinary data changes from
                 // wiping and reloading all devices.
                 if (isSecSupported == oldValue)
                     return;
                 Controller.getInstance().getDataController().setIsMultiPolicySupported(isSecSupported);
                 try {
                    // Devices are cleared before the resync so they are rebuilt under the new
                    // mode, and SG groups are synced before devices.
                    Controller.getInstance().getDataController().getTopologyModel().deleteAllDevices();
                    DataModelSynchronizer.getInstance().syncSgGroups();
                    DataModelSynchronizer.getInstance().syncDevices();
                    Controller.getInstance().updateToolbarMenusAfterOrthogonalChange();
                }
                catch (SyncException e) {
                    // A sync failure is only logged: the new flag stays set, devices may stay
                    // unloaded, and the toolbar update is skipped.
                    LogUtils.error(getClass(), "sync devices failed");
                }

    
    }

}
