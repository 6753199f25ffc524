package com.brivilio.nms.client.ui.actions.common;

import com.brivilio.nms.client.ui.app.AppContext;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.frm.WorkPane;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * User requirement to switch application (current application module).
 */
public class WindowAppAction extends AppAbstractAction {
    /**
     * Catch-all mechanism for all application module related actions.
     *
     * @param sLabel given application label that requires to be open.
     */
    public WindowAppAction(String sLabel) {
        super(sLabel);
        // The label both names the work pane to select and serves as the tooltip.
        sAppLabel = sLabel;
    }

    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "User request to select work pane entered.");

        // Select work pane.
        Controller.getInstance().selectWorkPane(sAppLabel);
        // Notify to application to use the selection.
        WorkPane selWorkPane = Controller.getInstance().getSelectedWorkPane();

        // Listeners are told of the change only when a pane is actually selected.
        if (selWorkPane != null) {
            AppContext.getInstance().selectionChanged(selWorkPane);
        }

        LogUtils.info(getClass(), "Exiting user request to select work pane.");
    }

    public void selectionChanged(ModuleMgrI moduleMgr) {
    }

    public void applicationBusy(boolean bBusy) {
    }

    public String getTooltip() {
        return sAppLabel;
    }

    private String sAppLabel = "";
}
