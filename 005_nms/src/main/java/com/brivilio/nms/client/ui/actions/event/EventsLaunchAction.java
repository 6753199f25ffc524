/*
 * Opens the event log application through the controller, and is enabled only while the current
 * selection is one of a few kinds. actionPerformed marks the application busy, builds a property
 * map naming the event log application type, passes it to launchApp and then clears the busy flag.
 */
package com.brivilio.nms.client.ui.actions.event;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * Description: Launches the events viewer
 */
public class EventsLaunchAction extends AppAbstractAction {

    public EventsLaunchAction() {
        super(Msgi18n.getString("Events.Action.EVENTS"), Images.getImageIcon("common/event16.png"));
    }

    public void actionPerformed(ActionEvent e) {
        //launch the events viewer
        LogUtils.info(getClass(), "Entered user request to launch events.");
        try {
            // Busy is cleared in the finally block, so a failed launch does not leave the
            // application flagged busy.
            AppContext.getInstance().setBusy(true);
            AppProperties props = new AppProperties();
            String appIdKey = "PROP_APP_ID";
            Integer appType = new Integer(AppConsts.APP_EVENT_LOG);
            // The application type goes in as an Integer under PROP_APP_ID in the properties
            // passed to launchApp.
            props.put(appIdKey, appType);

            Controller.getInstance().launchApp(props);
        } catch (Exception ex) {
            // Failures are logged and printed, not rethrown to the caller.
            LogUtils.error(getClass(), "Error launching events pane", ex);
            ex.printStackTrace();
        } finally {
            AppContext.getInstance().setBusy(false);            
        }

        LogUtils.info(getClass(), "Exiting user request to launch events.");
    }

    public void selectionChanged(ModuleMgrI moduleMgr) {

        // Disabled first; it is re-enabled only when a device, collector, devices root, topology
        // tube or data mediation node is selected, else it ends disabled.
        boolean bCanConfigure = false;
        this.setEnabled(bCanConfigure);
        if (isDeviceSelected() ||
            isCollectorSelected() ||
            isDevicesRootSelected() ||
            isTopologyTubeSelected() ||
            isDataMediationSelected()) {
            this.setEnabled(true);
            return;
        } 

        this.setEnabled(false);

    }

    public void applicationBusy(boolean bBusy) {
    }

    public String getTooltip() {
        return Msgi18n.getString("Events.Action.Tooltip.EVENTS");
    }
}
