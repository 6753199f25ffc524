/*
 * Opens a newly built AlarmSortPopupMenu at the toolbar control each time the action fires. The
 * action is enabled on construction, and its empty selectionChanged and applicationBusy callbacks
 * never change that.
 */
package com.brivilio.nms.client.ui.actions.alarms;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.alarm.log.menus.AlarmSortPopupMenu;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Toolbar action that shows the alarm sort popup menu.
 */
public class SortAlarmToolbarAction extends AppAbstractAction {

    public SortAlarmToolbarAction() {
        super(Msgi18n.getString("Alarm.Action.SORT"), Images.getImageIcon("common/sort16.png"));
        this.setEnabled(true);
    }

    /**
     * Performs action: shows the popup menu from which the user picks the
     * alarm sort order.
     *
     * @param e Event object
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        LogUtils.info(this.getClass(),
                      "User request to sort alarms entered.");

        AlarmSortPopupMenu alarmSortPopupMenu = new AlarmSortPopupMenu();
        // The event source must be a JComponent or the cast throws ClassCastException. The menu
        // appears 20 pixels right of and 20 below the source's origin.
        alarmSortPopupMenu.show((JComponent) e.getSource(), 20, 20);

        LogUtils.info(this.getClass(),
                      "Exiting user request to sort alarms.");
    }

    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) {
    }

    @Override
    public void applicationBusy(boolean bBusy) {
    }

    @Override
    public String getTooltip() {
        return Msgi18n.getString("Alarm.Action.Tooltip.SORT");
    }
}
