/*
 * Advances the shared event table by one page when triggered, with label, icon and tooltip read
 * from the message bundle and image store.
 */
package com.brivilio.nms.client.ui.actions.event;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.event.view.EventTable;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * Description: Page forwards through the received events
 */
public class ForwardPageAction extends AppAbstractAction {

    public ForwardPageAction() {
        super(Msgi18n.getString("Events.Action.PAGE_FORWARD"), Images.getImageIcon("common/forward16.png"));
    }

    /**
     * Delegates to pageForward on the table from EventTable.getInstance(); stopping at the last
     * page is left to the table.
     */
    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered user request to page events forward.");
        EventTable eventTable = EventTable.getInstance();
        eventTable.pageForward();
        LogUtils.info(getClass(), "Exiting  user request to page events forward.");
    }

    /**
     * Empty, so selection and busy changes never change whether this action is enabled.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
    }

    public void applicationBusy(boolean bBusy) {
    }

    public String getTooltip() {
        return Msgi18n.getString("Events.Action.Tooltip.PAGE_FORWARD");
    }
}
