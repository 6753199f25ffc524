/*
 * Decides which event work object the caller gets after the user picks a date range. With no
 * existing object it builds a new one, which opens the range dialog. Otherwise it re-runs that
 * dialog on the given object, and null comes back whenever the dialog is not confirmed.
 */
package com.brivilio.nms.client.ui.event.factory;

import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.AppFactory;

public class EventFactory extends AppFactory {
    public AbstractWorkObj getWorkObj(AppProperties appProps, AbstractWorkObj workObj) {
        if (workObj == null) {
            EventWorkObj tempObj = new EventWorkObj(appProps);
            if (tempObj.hasDateRange()) {
                workObj = tempObj;
            }
            return workObj;
        }
        ((EventWorkObj) workObj).updateWorkObj(appProps);
        // Check if pressed cancel from the dialog
        if (((EventWorkObj) workObj).hasDateRange()) {
            return workObj;
        } else {
            return null;
        }
    }
}
