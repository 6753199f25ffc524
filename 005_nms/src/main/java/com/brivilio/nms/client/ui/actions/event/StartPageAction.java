/*
 * Toolbar action labelled for paging to the start of the events; it is created disabled, is
 * disabled again on every selection change, and when fired only shows an information message.
 */
package com.brivilio.nms.client.ui.actions.event;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Description: Page to the start of the received events
 */
public class StartPageAction extends AppAbstractAction {

    public StartPageAction() {
        super(Msgi18n.getString("Events.Action.PAGE_TO_START"), Images.getImageIcon("common/start16.png"));
        // Starts disabled; selectionChanged below keeps it so, and nothing shown here enables it.
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered user request to page events to start.");
        // The message is shown with a new unattached JFrame as parent rather than the main frame.
        AppUtils.showInfoMessage(new JFrame(), "Do Start ");
        LogUtils.info(getClass(), "Exiting user request to page events to start.");
    }

    public void selectionChanged(ModuleMgrI moduleMgr) {
        setEnabled(false);
    }

    public void applicationBusy(boolean bBusy) {
    }

    public String getTooltip() {
        return Msgi18n.getString("Events.Action.Tooltip.PAGE_TO_START");
    }
}
