/*
 * Lets the user pick a new date range for the event table and reloads the events inside it.
 * actionPerformed reads the table's current range and hands it to a modal dialog through
 * getDateRange. On confirmation it turns the chosen range into start and end times in
 * milliseconds, stores the range on the table and loads the events between those times. A
 * cancelled dialog leaves the table untouched.
 */
package com.brivilio.nms.client.ui.actions.event;

import com.brivilio.nms.client.ui.actions.common.AppAbstractAction;
import com.brivilio.nms.client.ui.app.ModuleMgrI;
import com.brivilio.nms.client.ui.common.AppUtils;
import com.brivilio.nms.client.ui.common.components.daterange.DateRange;
import com.brivilio.nms.client.ui.common.i18n.Msgi18n;
import com.brivilio.nms.client.ui.event.factory.EventWorkObj;
import com.brivilio.nms.client.ui.event.view.EventTable;
import com.brivilio.nms.client.ui.event.view.EventsRangeDialog;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.common.logging.LogUtils;

import java.awt.event.ActionEvent;
import java.util.Calendar;

/**
 * Description: Lets the user choose the date range of the shown events
 */
public class DateSpanAction extends AppAbstractAction {

    public DateSpanAction() {
        super(Msgi18n.getString("Events.Action.DATE_COVERAGE"), Images.getImageIcon("common/calendar16.png"));
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e) {
        LogUtils.info(getClass(), "Entered user request to show events span dialog.");
        EventTable eventTable = EventTable.getInstance();

        DateRange curDateRange = eventTable.getDateRange();

        // Null means the dialog was closed without OK.
        DateRange newDateRange = getDateRange(curDateRange);

        if(newDateRange != null) {
            // Passing true asks for the start boundary and false, below, asks for the end; each
            // Calendar becomes epoch milliseconds for loadEvents.
            Calendar startCal = EventWorkObj.retrieveTimeBoundary(true, newDateRange);
            long startTime = startCal.getTimeInMillis();

            Calendar endCal = EventWorkObj.retrieveTimeBoundary(false, newDateRange);
            long endTime = endCal.getTimeInMillis();
            // Storing the range on the table means the next use of this action seeds the dialog
            // with the range just chosen.
            eventTable.setDateRange(newDateRange);
            eventTable.loadEvents(startTime, endTime);
        } //EndIf
        LogUtils.info(getClass(), "Exiting user request to show events span dialog.");
    }

    public void selectionChanged(ModuleMgrI moduleMgr) {
    }

    public void applicationBusy(boolean bBusy) {
    }

    public String getTooltip() {
        return Msgi18n.getString("Events.Action.Tooltip.DATE_COVERAGE");
    }

     private  DateRange getDateRange(DateRange curDateRange) {
         EventsRangeDialog dlg =  new EventsRangeDialog(curDateRange);
         AppUtils.centerDialog(dlg);
         // Set modal before showing so show() blocks until the dialog closes and isDialogOK
         // reflects the user's choice.
         dlg.setModal(true);
         dlg.show();
         if(dlg.isDialogOK()) {
             return dlg.getDateRange();
         } else  {
             return null;
         }
     }
}
