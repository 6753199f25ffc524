/*
 * Sorts the shared event table by one fixed sort index; each instance holds one index and one
 * label, shown as the action name and used in its tooltip.
 */
package com.brivilio.nms.client.ui.actions.event;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.event.view.EventTable;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;

/**
 * Description: Sorts event table according to given index
 */
public class SpecificEventSortAction  extends AppAbstractAction {

    /**
     * Label given at construction; it names the action and ends the tooltip.
     */
    private String sSortLabel;
    /**
     * Index handed unchanged to EventTable.setSortIndex when the action fires.
     */
    private int iSortType;

    public SpecificEventSortAction(int iSortType, String sSortLabel) {
        super(sSortLabel);
        this.iSortType = iSortType;
        this.sSortLabel = sSortLabel;
        setEnabled(true);
    }

    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered user request to sort events on specific item.");
        EventTable.getInstance().setSortIndex(iSortType);
        LogUtils.info(getClass(), "Exiting user request to sort events on specific item.");
    }

    public void selectionChanged(ModuleMgrI moduleMgr) {
    }

    public void applicationBusy(boolean bBusy) {
    }

    public String getTooltip() {
        // The label is appended with no separator, so any spacing must already be in the SORT_BY
        // message text.
        return Msgi18n.getString("Events.Action.Tooltip.SORT_BY") + sSortLabel;
    }
}
