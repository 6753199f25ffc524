/*
 * Runs a menu action that pushes definition files to every device the helper reports as supported,
 * on a new thread so the caller returns at once. selectionChanged turns the action on only when
 * the logged-in principal allows configuration. The worker puts a progress cell on the status line
 * and marks the application busy. It then checks in turn that devices exist and that the required
 * files are ready, stopping with an info message at the first failed check, and only then syncs.
 * Each return path and the WebSafeException path clear the status lines, write a status message,
 * reset the busy flag and show a dialog.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppMsgs;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.websafe.client.WebSafeHelper;
import com.brivilio.nms.websafe.exception.WebSafeException;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;

/**
 *
 * Distributing definition files to all supported NetEnforcers
 *
 */
public class WebSafeAction  extends AppAbstractAction {

    public WebSafeAction()
    {
        super("Distribute Files");
    }
    @Override
    public String getTooltip() {
        return "Distribute Definition Files to NetEnforcers";
    }

    /**
     * Left empty: busy changes never alter the enabled state; only selectionChanged sets it.
     */
    @Override
    public void applicationBusy(boolean bBusy){
    }


    public void selectionChanged(ModuleMgrI moduleMgr)
    {
        // Starts disabled, so with no logged-in principal the action stays off.
        boolean bCanConfigure = false;

        AppPrincipal principal = Controller.getInstance().getUserPrincipal();

        if (principal != null)
        {
            bCanConfigure = principal.isUsersConfigurationAllowed();
        }

        setEnabled(bCanConfigure);
    }

    public void actionPerformed(ActionEvent e)
    {
        // A new thread is made on each invocation, and the caller does not wait for it.
        Thread t = new Thread(new WebSafeThread());
        t.start();
    }

    /**
     * Used to run the distribution in a different thread,
     *  so application resources won't be blocked.
     */
    public class WebSafeThread implements Runnable
    {

    public void run()
    {
        // Stays null unless the sync reports failed devices; at the end, null picks the success
        // dialog and non-null picks the warning with these details.
        String details = null;
        
        // Cell 0 keeps this text and the animated icon until clearAllStatusLines runs on one of
        // the exit paths.
        Controller.getInstance().getStatusLine().writeCell(
                    0,
                    Msgi18n.getString("WebSafeAction.MESSAGE"),
                    "",
                    Images.getImageIcon("common/aniwait16.gif"));

        AppContext.getInstance().setBusy(true);
        try
        {
            WebSafeHelper h = new WebSafeHelper();
            Collection<DeviceTopologyDTO> devices = h.getAllSupportedNEs();
            // A null result and an empty result are handled the same way, as "no device to
            // distribute to".
            if ( devices == null || devices.isEmpty() ){
                Controller.getInstance().clearAllStatusLines();
                Controller.getInstance().writeStatusMessage(AppMsgs.WSF_004_NO_DEV_TO_DIST);
                AppContext.getInstance().setBusy(false);
                AppUtils.showInfoMessage(Controller.getInstance().getFrame(), AppMsgs.WSF_004_NO_DEV_TO_DIST);
                return;
            }
            // Checked only after devices are found, so when both devices and files are missing
            // only the no-device message appears.
            boolean filesExist = h.isRequiredFilesReady();
            if ( !filesExist ){
                Controller.getInstance().clearAllStatusLines();
                Controller.getInstance().writeStatusMessage(AppMsgs.WSF_003_NO_FILES_TO_DIST);
                AppContext.getInstance().setBusy(false);
                AppUtils.showInfoMessage(Controller.getInstance().getFrame(), AppMsgs.WSF_003_NO_FILES_TO_DIST);
                return;
            }
            // The returned collection holds the devices that did not get all files; null or empty
            // means every device succeeded.
            Collection<DeviceTopologyDTO> res = h.syncWebsafePack();
            if ( res != null && !res.isEmpty() ){
                // some files where not sent to 1 or more devices.
                details = Msgi18n.getString("WebSafeAction.FAILED") + ": ";
                // The non-empty check above guarantees the first next() has an element. The first
                // name is added without a separator, so failed devices A, B, C give "<failed
                // text>: A, B, C".
                Iterator<DeviceTopologyDTO> fd = res.iterator();
                details += fd.next().getUiName();
                while ( fd.hasNext() ){
                    details += ", " + fd.next().getUiName();
                }
            }
        }
        catch (WebSafeException e)
        {
            // Logged against the inner runnable class, then the exception's own description is
            // shown as the dialog details.
            LogUtils.error(this.getClass(),
                           "distibute WebSafe files",e);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(),
                                            AppMsgs.WSF_001_DISTRIBUTE_FAILED,
                                            e.getErrorDescription());
            Controller.getInstance().clearAllStatusLines();
            Controller.getInstance().writeStatusMessage(AppMsgs.WSF_001_DISTRIBUTE_FAILED);
            AppContext.getInstance().setBusy(false);
            return;
        }
        // Reached after the sync, whether all devices succeeded or some failed.
        Controller.getInstance().clearAllStatusLines();
        AppContext.getInstance().setBusy(false);
        if ( details == null ){
            Controller.getInstance().writeStatusMessage(AppMsgs.WSF_002_DISTRIBUTE_SUCCEEDED);
            AppUtils.showInfoMessage(Controller.getInstance().getFrame(), AppMsgs.WSF_002_DISTRIBUTE_SUCCEEDED);
        }else{
            Controller.getInstance().writeStatusMessage(AppMsgs.WSF_001_DISTRIBUTE_FAILED);
            AppUtils.showWarningWithDetails(Controller.getInstance().getFrame(), AppMsgs.WSF_001_DISTRIBUTE_FAILED, details);
        }
    }
    }
}
