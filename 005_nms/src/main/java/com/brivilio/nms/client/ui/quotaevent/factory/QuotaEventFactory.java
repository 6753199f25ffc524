/*
 * Hands the framework a quota-event work object, building one when none is given or refreshing the
 * given one, and returns null if its range dialog is cancelled.
 */
package com.brivilio.nms.client.ui.quotaevent.factory;

import com.brivilio.nms.client.ui.common.AppProperties;
import com.brivilio.nms.client.ui.frm.AbstractWorkObj;
import com.brivilio.nms.client.ui.frm.AppFactory;

public class QuotaEventFactory extends AppFactory {

    public AbstractWorkObj getWorkObj(AppProperties appProps, AbstractWorkObj workObj) {
        QuotaEventWorkObj tempObj = null;

        if (workObj == null) {
            tempObj = new QuotaEventWorkObj(appProps);
            if (tempObj.hasDateRange()) {
                workObj = tempObj;
            }
            return workObj;
        }
        ((QuotaEventWorkObj) workObj).updateWorkObj(appProps);
        if (((QuotaEventWorkObj) workObj).hasDateRange()) {
            return workObj;
        }
        return null;
    }
}
