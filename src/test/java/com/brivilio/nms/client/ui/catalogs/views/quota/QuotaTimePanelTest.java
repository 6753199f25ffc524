/*
 * Checks that QuotaTimePanel refuses daily peak hours that end before they start. The data is
 * loaded through updateView, and getTimeData must throw ValidationException for a 17 to 8 window.
 */
package com.brivilio.nms.client.ui.catalogs.views.quota;

import static org.junit.Assert.fail;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.content.quota.QuotaData;
import com.brivilio.nms.client.data.catalogs.content.quota.QuotaTimeData;
import com.brivilio.nms.client.data.catalogs.content.quota.TimeType;

import org.junit.Test;

public class QuotaTimePanelTest {

    @Test
    public void dailyPeakHoursEndingBeforeTheyStartAreRefused() {
        QuotaTimeData timeData = new QuotaTimeData();
        // All-day is switched off so that the peak start and end hours are the values in use.
        timeData.setDailyAllDay(false);
        timeData.setDailyPeakStartHour(17);
        timeData.setDailyPeakEndHour(8);
        QuotaTimePanel panel = new QuotaTimePanel(new QuotaView());
        panel.updateView(new QuotaData(null, TimeType.DAILY, null, null, 0, timeData));
        try {
            panel.getTimeData();
            fail("17:00 through 08:00 is refused");
        } catch (ValidationException expected) {
        }
    }
}
