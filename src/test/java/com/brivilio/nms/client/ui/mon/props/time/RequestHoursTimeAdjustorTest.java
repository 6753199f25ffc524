/*
 * Checks when RequestHoursTimeAdjustor says an hours-mode request must fall back to the previous
 * day. The server clock is fixed at 10:00 in UTC.
 */
package com.brivilio.nms.client.ui.mon.props.time;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.common.util.time.CurrentTimeDTO;

import java.util.TimeZone;

import org.junit.Test;

public class RequestHoursTimeAdjustorTest {

    @Test
    public void windowNotOverYetNeedsThePreviousDay() {
        CurrentTimeDTO serverTime = mock(CurrentTimeDTO.class);
        when(serverTime.getLocalTimezoneObj()).thenReturn(TimeZone.getTimeZone("UTC"));
        when(serverTime.getCurrentLongUtc()).thenReturn(10L * 60 * 60 * 1000); // 10:00 UTC
        RequestHoursTimeAdjustor adjustor = new RequestHoursTimeAdjustor();

        // At 10:00 an hour of 12 has not come yet today, giving true; an hour of 9 has passed,
        // giving false.
        assertTrue(adjustor.isMustPreviousDayForHoursMode(null, 12, serverTime));
        assertFalse(adjustor.isMustPreviousDayForHoursMode(null, 9, serverTime));
    }
}
