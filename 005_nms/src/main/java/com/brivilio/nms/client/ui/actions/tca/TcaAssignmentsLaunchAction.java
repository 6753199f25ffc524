/*
 * Offers a command that starts the TCA assignment application through the controller and then
 * notifies the context of a selection change for the active module manager, with the busy flag set
 * around both calls. Its enabled state depends only on a device, or a mediator supporting
 * Property.tcaKpiSupports, being selected. Unlike the add action, it does not check editing
 * permission and opens no dialog.
 */
package com.brivilio.nms.client.ui.actions.tca;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.common.utils.TopologyTreeUtils;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;

import java.awt.event.ActionEvent;

/**
 * Action for launching TCA assignment panel.
 */
public class TcaAssignmentsLaunchAction extends AppAbstractAction {
    /**
     * Action to launch the TCA assignments list.
     */
    public TcaAssignmentsLaunchAction() {
        super(CatalogType.ALERT + Msgi18n.getString("AlarmDef.Action.ASSIGNMENT_LIST"), Images.getImageIcon("alarm/tcaAssign16.png"));

    }

    @Override
    public void actionPerformed(ActionEvent e) {

        LogUtils.info(this.getClass(), "Entered user request to launch device alarm assignments list");
        
        try {
            AppContext.getInstance().setBusy(true);

            AppProperties props = new AppProperties();
            String appIdKey = "PROP_APP_ID";

            // 3 identifies the TCA assignment application
            Integer appType = new Integer(AppConsts.APP_TCA_ASSIGNMENTS);            
            props.put(appIdKey, appType);
            Controller.getInstance().launchApp(props);
            // Sits inside the try after launchApp, so a launch exception skips this notification;
            // the module manager is read after the launch.
            AppContext.getInstance().selectionChanged(
                    AppContext.getInstance().getActiveModuleMgr());
        } catch (Exception exception) {
            // Errors are logged and printed but swallowed, so the finally still clears the busy
            // flag and the exit log runs.
            LogUtils.error(this.getClass(), "Error launching tca panel", exception);
            exception.printStackTrace();
        } finally {
            AppContext.getInstance().setBusy(false);
        }

        LogUtils.info(this.getClass(), "Exiting user request to launch device alarm assignments list");        
    }

    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) {
        // Either a selected device or a qualifying mediator enables the action; nothing else is
        // checked.
        if (!(isDeviceSelected() || isSmpSupportTcaKpiSelected())) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }

    private boolean isSmpSupportTcaKpiSelected() {
        if (isMediatorSelected()) {
            // Relies on a mediator selection being a Collector; its tcaKpiSupports capability
            // decides the result.
            Collector smp = (Collector) TopologyTreeUtils.getSelectedTopologyObj();
            return smp.isCapabilitySupported(Property.tcaKpiSupports);
        }
        return false;
    }

    @Override
    public void applicationBusy(boolean bBusy) {
        // Ignoring busy changes keeps the action's enabled state tied to selection alone.
        return; // ignore
    }

    @Override
    public String getTooltip() {
        return Msgi18n.getString("AlarmDef.Action.Tooltip.TCA_ASSIGNMENTS");
    }
}
