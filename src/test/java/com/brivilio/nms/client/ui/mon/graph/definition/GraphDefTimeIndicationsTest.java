/*
 * Checks how GraphDef.setTimeIndicationsFromDateRangeObj copies a MonDateRange into the definition
 * for each mode: relative period, specific dates and hours of the day, and that an unknown
 * relative unit throws MonClientException. Two tests first set fields of the other kind on the
 * definition to see that the new range clears them.
 */
package com.brivilio.nms.client.ui.mon.graph.definition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.brivilio.nms.client.ui.mon.factory.MonClientException;
import com.brivilio.nms.client.ui.mon.props.time.MonDateRange;
import com.brivilio.nms.reporting.common.graph.RelativeTimeUnit;

import java.util.Calendar;

import org.junit.Test;

public class GraphDefTimeIndicationsTest {

    @Test
    public void relativeRangeReplacesSpecificTimes() throws Exception {
        GraphDef def = new GraphDef();
        // Specific times are set first so the relative range has something to clear.
        def.setStartUTCTime(1000L);
        def.setEndUTCTime(2000L);
        MonDateRange range = new MonDateRange();
        range.setMode(MonDateRange.PERIOD_BY_RELATIVE_TIME);
        range.setRelativeUnit(RelativeTimeUnit.HOUR.getName());
        range.setRelativeRange(3);

        def.setTimeIndicationsFromDateRangeObj(range);

        assertEquals(RelativeTimeUnit.HOUR, def.getRelativeTimeUnit());
        assertEquals(3, def.getRelativeTimeVal());
        // Start and end drop from 1000 and 2000 to -1 once the range is relative.
        assertEquals(-1L, def.getStartUTCTime());
        assertEquals(-1L, def.getEndUTCTime());
        // A relative range also leaves hours mode off.
        assertFalse(def.isShowInHoursMode());
    }

    @Test
    public void datesRangeSetsSpecificTimesAndClearsRelative() throws Exception {
        GraphDef def = new GraphDef();
        def.setRelativeTimeUnit(RelativeTimeUnit.DAY);
        def.setRelativeTimeVal(2);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(5000L);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(9000L);
        MonDateRange range = new MonDateRange();
        range.setMode(MonDateRange.PERIOD_BY_DATES);
        // The calendars hold 5000 and 9000 ms since the epoch, which must come back unchanged as
        // the UTC start and end.
        range.setAbsoluteStartCalendar(start);
        range.setAbsoluteEndCalendar(end);

        def.setTimeIndicationsFromDateRangeObj(range);

        assertEquals(5000L, def.getStartUTCTime());
        assertEquals(9000L, def.getEndUTCTime());
        // The earlier DAY unit and value 2 are cleared to null and 0.
        assertNull(def.getRelativeTimeUnit());
        assertEquals(0, def.getRelativeTimeVal());
    }

    @Test
    public void hoursRangeSetsHoursWindow() throws Exception {
        GraphDef def = new GraphDef();
        MonDateRange range = new MonDateRange();
        range.setMode(MonDateRange.PERIOD_BY_HOURS);
        range.setShowInHoursStart(8);
        range.setShowInHoursEnd(17);
        // The three hours-mode values, 8, 17 and 2, must be copied across unchanged and hours mode
        // turned on.
        range.setHoursModeXdaysAgoVal(2);

        def.setTimeIndicationsFromDateRangeObj(range);

        assertTrue(def.isShowInHoursMode());
        assertEquals(8, def.getShowInHoursStart());
        assertEquals(17, def.getShowInHoursEnd());
        assertEquals(2, def.getHoursModeXdaysAgoVal());
    }

    @Test
    public void unknownRelativeUnitIsRejected() {
        GraphDef def = new GraphDef();
        MonDateRange range = new MonDateRange();
        range.setMode(MonDateRange.PERIOD_BY_RELATIVE_TIME);
        // A unit name that matches no RelativeTimeUnit must make the method throw
        // MonClientException.
        range.setRelativeUnit("Fortnights");

        assertThrows(MonClientException.class, () -> def.setTimeIndicationsFromDateRangeObj(range));
    }
}
