/*
 * Menu action that opens the password change dialog as a modal window centered by AppUtils,
 * logging on entry and exit. It stays enabled on every selection change and ignores the busy
 * state.
 */
package com.brivilio.nms.client.ui.actions.users;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.users.UserChangePwDlg;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

public class UserChangePasswordAction extends AppAbstractAction {
    public UserChangePasswordAction() {
        super(Msgi18n.getString("Frame.ToolsMenu.CHANGE_PASSWORD"));
    }

    /* (non-Javadoc)
     * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered user request to show change password dialog");       
        
        UserChangePwDlg dlg = new UserChangePwDlg();
        dlg.setModal(true);
        AppUtils.centerDialog(dlg);
        // Because the dialog is modal, show blocks until the user closes it, so the exit log below
        // is written only after the dialog is gone.
        dlg.show();
        
        LogUtils.info(getClass(), "Exiting user request to show change password dialog");
    }
        
    /**
     * Relevant for all users, so nothing to change here.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
        // The module manager argument is not consulted, so the action is enabled again on every
        // selection change.
        setEnabled(true);
    }

    public void applicationBusy(boolean bBusy) {
        // No visual change here
    }

    public String getTooltip() {
        return Msgi18n.getString("Frame.ToolsMenu.ToolTip.CHANGE_PASSWORD");
    }

}
