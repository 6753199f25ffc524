/*
 * Offers a command that launches the TCA assignment application through the controller and then
 * opens the assignment dialog. It enables itself only when a device is selected, or a mediator
 * with Property.tcaKpiSupports is selected, and the controller allows user editing. The launch is
 * wrapped in busy on and off calls, and the dialog opens after that block whether or not the
 * launch threw.
 */
package com.brivilio.nms.client.ui.actions.tca;

import com.brivilio.nms.client.data.catalogs.common.CatalogType;
import com.brivilio.nms.client.data.topology.Collector;
import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.alarm.assign.view.TcaAssignTable;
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
 * Action to assign tca to device.
 */
public class AddTcaAssignmentAction extends AppAbstractAction {


    /**
     * Action to show device alarm assignment.
     */
    public AddTcaAssignmentAction() {
        // The label joins two localized strings around CatalogType.ALERT, which Java converts
        // through its string form.
        super(Msgi18n.getString("AlarmDef.Action.Prefix.NEW") + CatalogType.ALERT
                + Msgi18n.getString("AlarmDef.Action.Suffix.ASSIGNMENT"), 
                        Images.getImageIcon("alarm/addTca16.png"));
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        LogUtils.info(this.getClass(), "Entered user request to show device alarm assignment dialog");
        try {
            AppContext.getInstance().setBusy(true);
            
            AppProperties props = new AppProperties();
            // The launch request is a single property under this key, carrying the application
            // identifier from AppConsts.
            String appIdKey = "PROP_APP_ID";

            // 3 identifies the TCA assignment application
            Integer appType = new Integer(AppConsts.APP_TCA_ASSIGNMENTS);            
            props.put(appIdKey, appType);
            Controller.getInstance().launchApp(props);
        } catch (Exception exception) {
            // Failures are only logged and printed; nothing is rethrown, so execution continues to
            // the dialog call below.
            LogUtils.error(this.getClass(), "Error creating tca", exception);
            exception.printStackTrace();
        } finally {
            AppContext.getInstance().setBusy(false);
        }
        
        // Runs after the finally has cleared the busy flag, and also after a failed launch.
        TcaAssignTable.getInstance().doTcaAssignDlg(true, null, -1);
        LogUtils.info(this.getClass(), "Exiting user request to show device alarm assignment dialog");
    }

    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) {
        // Without a device or a qualifying mediator selected, the action is disabled at once;
        // otherwise its enabled state follows the controller's editing permission.
        if (!(isDeviceSelected() || isSmpSupportTcaKpiSelected())) {
            setEnabled(false);
            return;
        }

        setEnabled(Controller.getInstance().isUserEditingAllowed());
    }
    
    private boolean isSmpSupportTcaKpiSelected() {
        if (isMediatorSelected()) {
            // Assumes that a mediator selection yields a Collector from the topology tree; the
            // capability flag on it decides the result.
            Collector smp = (Collector) TopologyTreeUtils.getSelectedTopologyObj();
            return smp.isCapabilitySupported(Property.tcaKpiSupports);
        }
        return false;
    }


    @Override
    public void applicationBusy(boolean bBusy) {
        // Busy changes leave the enabled state untouched, so the setBusy calls in actionPerformed
        // do not disable this action.
        return; // ignore
    }

    @Override
    public String getTooltip() {
        return Msgi18n.getString("AlarmDef.Action.Tooltip.Prefix.NEW") + CatalogType.ALERT
                + Msgi18n.getString("AlarmDef.Action.Tooltip.Suffix.ASSIGNMENT");
    }
}
