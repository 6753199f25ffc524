/*
 * One action per sort choice: each instance holds a sort index and a label, and firing it passes
 * the index to the shared AlarmTable. The label serves as both menu text and tooltip suffix.
 */
package com.brivilio.nms.client.ui.actions.alarms;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.alarm.log.view.AlarmTable;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * Specific type of  alarm sort.
 */
public class SpecificAlarmSortAction extends AppAbstractAction {

    /**
     * Passed unchanged to AlarmTable.setSortIndex, which decides what values are valid.
     */
    private int iSortType;
    private String sSortLabel;

    public SpecificAlarmSortAction(int iSortType, String sSortLabel) {
        super(sSortLabel);
        this.iSortType = iSortType;
        this.sSortLabel = sSortLabel;
        this.setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        LogUtils.info(this.getClass(),
                      "User request to specific sort alarms entered.");

        AlarmTable.getInstance().setSortIndex(iSortType);

        LogUtils.info(this.getClass(),
                      "Exiting user request to specific sort alarms.");

    }


    @Override
    public void selectionChanged(ModuleMgrI moduleMgr) {
    }

    @Override
    public void applicationBusy(boolean bBusy) {
    }

    @Override
    public String getTooltip() {
        // The label is appended directly to the localized prefix, so any separating space has to
        // come from the prefix text.
        return Msgi18n.getString("Alarm.Action.Tooltip.SORT_BY") + sSortLabel;
    }
}
