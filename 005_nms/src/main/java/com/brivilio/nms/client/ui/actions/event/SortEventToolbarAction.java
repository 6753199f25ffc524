/*
 * Shows a popup menu of event sort choices at the toolbar button that fired the action.
 */
package com.brivilio.nms.client.ui.actions.event;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.event.menus.EventSortPopupMenu;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Description: Sorts events received in table
 */
public class SortEventToolbarAction extends AppAbstractAction {

    public SortEventToolbarAction() {
        super(Msgi18n.getString("Events.Action.SORT"), Images.getImageIcon("common/sort16.png"));
        // Enabled explicitly at creation, and the empty handlers below never change it.
        setEnabled(true);
    }

    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered user request to show events sort menu.");
        // A fresh menu is built for each click.
        EventSortPopupMenu eventSortPopupMenu = new EventSortPopupMenu();
        // show the sort menu at offset 20, 20 (x & y) from the top left of the button
        eventSortPopupMenu.show((JComponent) e.getSource(), 20,20);
        LogUtils.info(getClass(), "Exiting user request to show events sort menu.");
    }

    /**
     * Empty: enablement is left as set in the constructor.
     */
    public void selectionChanged(ModuleMgrI moduleMgr) {
    }

    public void applicationBusy(boolean bBusy) {
    }

    public String getTooltip() {
        return Msgi18n.getString("Events.Action.Tooltip.SORT");
    }
}
