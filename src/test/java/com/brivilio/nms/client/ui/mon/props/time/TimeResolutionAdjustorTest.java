/*
 * Checks that TimeResolutionAdjustor keeps the chosen times of day in an absolute one-day range. A
 * real MonDateRangePanel is built on yesterday at noon with empty lists. Its start and end
 * spinners are set to 02:30 and 04:30. After init and doFinalAdjust, the panel's start calendar
 * still reads 02:30 and lies before its end.
 */
package com.brivilio.nms.client.ui.mon.props.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.ui.mon.graph.definition.GraphDef;

import java.util.Calendar;
import java.util.Vector;

import org.junit.Test;

public class TimeResolutionAdjustorTest {

    /**
     * An absolute range on one day, 02:30 to 04:30: the times of day chosen reach the calendars
     * the time dialog checks and sends.
     */
    @Test
    public void chosenTimesOfDayReachTheRange() {
        TimeGraphdefPanel parent = mock(TimeGraphdefPanel.class, RETURNS_DEEP_STUBS);
        // Marks the graph as long-term through the deep-stubbed parent.
        when(parent.getPanelMgr().getGraphDef().isLTgraph()).thenReturn(true);
        Calendar noon = Calendar.getInstance();
        // Yesterday, so the whole chosen range lies in the past.
        noon.add(Calendar.DAY_OF_MONTH, -1);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        // Start and end begin on the same instant, the clone keeping them separate objects.
        MonDateRangePanel panel = new MonDateRangePanel(noon, (Calendar) noon.clone(), new Vector(), new Vector(), parent);
        Calendar time = (Calendar) noon.clone();
        time.set(Calendar.HOUR_OF_DAY, 2);
        time.set(Calendar.MINUTE, 30);
        panel.setSpecificStartTimeSpinner(time);
        time.set(Calendar.HOUR_OF_DAY, 4);
        // The minute is still 30, so the end is 04:30.
        panel.setSpecificEndTimeSpinner(time);
        TimeResolutionAdjustor adjustor = new TimeResolutionAdjustor(mock(GraphDef.class, RETURNS_DEEP_STUBS), parent);
        adjustor.init(panel);

        // The adjustment under test; the times read afterwards must still be the chosen ones.
        adjustor.doFinalAdjust();

        Calendar start = panel.getSpecificStartTimeCalendar();
        assertEquals(2, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, start.get(Calendar.MINUTE));
        assertTrue(start.before(panel.getSpecificEndTimeCalendar()));
    }
}
