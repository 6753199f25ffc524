/*
 * Starts the asymmetry configuration application and is enabled only while the system trees panel
 * reports the selection and a device or the devices root is selected. Firing the action builds an
 * AppProperties whose application-id entry holds the asymmetry app constant and hands it to
 * Controller.launchApp. Any exception raised during that launch is logged, shown in a warning
 * dialog with the exception message as detail, and written to the status line.
 */
package com.brivilio.nms.client.ui.actions.asymmetry;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppConsts;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.SysTreesPanel;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

public class AsymmetryLaunchAction
        extends AppAbstractAction {




    public AsymmetryLaunchAction() {
        super(Msgi18n.getString("Asymmetry.Action.ASYMMETRY_CONFIGURATION"),
              Images.getImageIcon("asymmetry/launchAsy.png"));

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        loadConfig();
    }

    private void loadConfig() {

        try {
            LogUtils.
                    info(this.getClass(),
                         "User request to launch asymmetry configuration work pane entered.");

            AppProperties props = new AppProperties();
            String        appIdKey = "PROP_APP_ID";
            // id of the asymmetry configuration application
            Integer appType = new Integer(AppConsts.APP_ASYMMETRY);

            // The app type is stored boxed as an Integer under the literal key, so whatever reads
            // these properties receives an Integer.
            props.put(appIdKey, appType);

            Controller.getInstance().launchApp(props);

            LogUtils.
                    info(this.getClass(),
                         "Exiting user request to launch asymmetry configuration application.");

        } catch (Exception e) {
            String sErr = AppMsgs.ASY_001_LAUNCH_ASY_CONFIG_ERROR;
            LogUtils.error(this.getClass(), sErr, e);
            AppUtils.
                    showWarningWithDetails(Controller.getInstance().getFrame(),
                                           sErr, e.getMessage());
            // Cell 0 of the status line receives the same message the dialog shows.
            Controller.getInstance().getStatusLine().writeCell(0, sErr, "",
                                                               null);

        } finally {
        }
    }


    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) {
        setEnabled(true);

        boolean bCanConfigure = false;

        // Only the last setEnabled call on each path counts. Example: a SysTreesPanel with a
        // device selected ends enabled, while a SysTreesPanel with neither a device nor the root
        // selected, or any other module manager, ends disabled.
        if (moduleMgr instanceof SysTreesPanel) {
            setEnabled(bCanConfigure);

            if (isDeviceSelected() || isDevicesRootSelected()) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        } else {
            setEnabled(false);
        }
    }


    @Override
    public void applicationBusy(boolean bBusy) {
    }

    @Override
    public String getTooltip() {
        return Msgi18n.getString("Asymmetry.Action.Tooltip.ASYMMETRY_CONFIGURATION");
    }
}
