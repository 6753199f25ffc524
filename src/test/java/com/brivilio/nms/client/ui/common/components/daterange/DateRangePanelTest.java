/*
 * Builds a DateRangePanel whose start and end fall on the same day, yesterday at noon. It types
 * 06:30 and 06:40 into the specific time spinners. It then checks that validation passes and that
 * the produced range keeps those times.
 */
package com.brivilio.nms.client.ui.common.components.daterange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class DateRangePanelTest {

    /**
     * The events' date coverage on one day, 06:30 to 06:40: the range is taken and its ends are
     * the times of day typed.
     */
    @Test
    public void sameDayRangeIsTakenWithItsTimesOfDay() {
        Calendar day = Calendar.getInstance();
        // Moves the day back to yesterday. Cloning it gives the end of the range a Calendar
        // instance separate from the start.
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 12);
        DateRangePanel panel = new DateRangePanel(day, (Calendar) day.clone(), null);
        panel.setShowDataResolutionComponents(false);
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, 6);
        time.set(Calendar.MINUTE, 30);
        panel.setSpecificStartTimeSpinner(time);
        time.set(Calendar.MINUTE, 40);
        panel.setSpecificEndTimeSpinner(time);

        assertTrue(panel.validatePanel());

        DateRange range = panel.getDateRangeFromPanel();
        assertEquals(6, range.getAbsoluteStartCalendar().get(Calendar.HOUR_OF_DAY));
        assertEquals(30, range.getAbsoluteStartCalendar().get(Calendar.MINUTE));
        // 06:30 to 06:40 is 10 minutes, which is 600000 ms between the range's two ends.
        assertEquals(10 * 60 * 1000L, range.getAbsoluteEndCalendar().getTimeInMillis() - range.getAbsoluteStartCalendar().getTimeInMillis());
    }
}
