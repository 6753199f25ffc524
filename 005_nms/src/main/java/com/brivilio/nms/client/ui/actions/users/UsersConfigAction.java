/*
 * Menu action that opens the modal users configuration dialog and enables itself only when the
 * logged-in principal allows user configuration. The permission is read again from the controller
 * on each selection change, so the enabled state follows whatever principal the controller
 * currently holds.
 */
package com.brivilio.nms.client.ui.actions.users;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.login.principal.AppPrincipal;
import com.brivilio.nms.client.ui.users.UserAuthenticationConfiguration;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

public class UsersConfigAction extends AppAbstractAction {
    
    public UsersConfigAction() {
        super(Msgi18n.getString("Frame.ToolsMenu.USERS_CONFIGURATION"));
    }

    /* (non-Javadoc)
     * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered user request to show users configuration dialog");
        
        // The controller's main frame is passed as the dialog's owner.
        UserAuthenticationConfiguration dlg = new UserAuthenticationConfiguration(Controller.getInstance().getFrame());
        dlg.setModal(true);
        AppUtils.centerDialog(dlg);
        // show blocks until the modal dialog is closed, so the exit log marks the end of the
        // user's work in it.
        dlg.show();
        
        LogUtils.info(getClass(), "Exiting user request to show users configuration dialog");
    }
        
    /**
     * Disabled for users that are not allowed to configure users.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
        // Starts false so that a null principal leaves the action disabled.
        boolean bCanConfigure = false;
        
        AppPrincipal principal = Controller.getInstance().getUserPrincipal();
        if (principal != null)
        {
            bCanConfigure = principal.isUsersConfigurationAllowed();
        }
         
        setEnabled(bCanConfigure);
    }

    public void applicationBusy(boolean bBusy) {
        // No visual change here
    }

    public String getTooltip() {
        return Msgi18n.getString("Frame.ToolsMenu.UsersConfiguration.Tooltip.USERS_CONFIGURATION");
    }
    
}
