/*
 * Lets the user pick the display language in a modal dialog and stores the choice as a user
 * preference. Nothing is applied to the running client. After a confirmed choice the language code
 * is written under the "language_code" key of the "ui.common.i18n/" preference node, and a warning
 * says a restart is needed. Cancelling the dialog leaves the stored preference as it was, and busy
 * and selection notifications are ignored.
 */
package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.common.preferences.PreferencesHandler;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.LanguageConfigDlg;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * LanguageDisplayAction
 */
public class LanguageDisplayAction extends AppAbstractAction {

    /**
     * Constructor
     */
    public LanguageDisplayAction() {
        super(Msgi18n.getString("Frame.ToolsMenu.DISPLAY_LANGUAGE_CONFIGURATION"));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#applicationBusy(boolean)
     */
    public void applicationBusy(boolean bBusy) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#selectionChanged(ModuleMgrI)
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#getTooltip()
     */
    public String getTooltip() {
        return Msgi18n.getString("Frame.ToolsMenu.DisplayLanguageConfiguration.Tooltip.DISPLAY_LANGUAGE_CONFIGURATION");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brivilio.nms.client.ui.actions.common.AppAbstractAction#actionPerformed(java.awt.event. ActionEvent)
     */

    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered display language configuration");

        LanguageConfigDlg dlg = new LanguageConfigDlg();
        AppUtils.centerDialog(dlg);
        // Modal, so setVisible blocks until the dialog closes and isOK is read only after the user
        // has answered.
        dlg.setModal(true);
        dlg.setVisible(true);
        if (dlg.isOK()) {
            // A new preference handler is built for each confirmed choice rather than kept in a
            // field.
            PreferencesHandler prefHandler = new PreferencesHandler("ui.common.i18n/", true);
            String langCode = dlg.getPreferredLanguageCode();
            // The code is stored exactly as the dialog returns it; no null or empty check is made
            // here.
            prefHandler.putString("language_code", langCode);
            AppUtils.showWarningMessage(Controller.getInstance().getFrame(), "For selected language to take effect, please restart the client application");
        }

        LogUtils.info(getClass(), "Exiting display language configuration");
    }
}
