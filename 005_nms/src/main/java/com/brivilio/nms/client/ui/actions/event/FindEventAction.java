/*
 * Opens a modal find dialog over the main frame when the user asks to search events.
 */
package com.brivilio.nms.client.ui.actions.event;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.event.view.FindEventDialog;
import com.brivilio.nms.client.ui.frm.Controller;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * Description: Opens the find events dialog
 */
public class FindEventAction extends AppAbstractAction {

    public FindEventAction() {
        super(Msgi18n.getString("Events.Action.FIND"), Images.getImageIcon("common/find16.png"));
    }

    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered user request to find events.");
        // A new dialog is built on each use, owned by the controller's frame.
        FindEventDialog findDialog = new FindEventDialog(Controller.getInstance().getFrame());
        // Modal before showing, so setVisible(true) blocks and the exit log line is written only
        // after the dialog closes.
        findDialog.setModal(true);
        findDialog.setVisible(true);
        LogUtils.info(getClass(), "Exiting user request to find events.");
    }

    /**
     * Empty: selection and busy changes do not affect enablement.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
    }

    public void applicationBusy(boolean bBusy) {
    }

    public String getTooltip() {
        return Msgi18n.getString("Events.Action.Tooltip.FIND");
    }
}
