/*
 * Runs a list command with a time window through the quota events web service client and checks
 * the start time it passes to getQuotaEvents. During the run, every WsNxClient that gets built is
 * a mock that hands out one mocked binding.
 */
package com.brivilio.nms.webservices.cli.quotaevents;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.mockito.MockedConstruction;

public class QuotaEventsWSClientTest {

    /** A search from 12 o'clock starts at noon, not at midnight. */
    @Test
    public void searchFromTwelveOClockStartsAtNoon() throws Exception {
        WsNxServices binding = mock(WsNxServices.class);
        QuotaEventsCommand command = new QuotaEventsCLIParser(new String[] {
                "-list", "-from", "04/08/2014 12:00:30", "-to", "04/08/2014 13:00:00" }).parse();

        // The mocked construction lasts only for the try block, so performAction must run inside
        // it to reach the mocked binding rather than a real server.
        try (MockedConstruction<WsNxClient> clients = mockConstruction(WsNxClient.class,
                (client, context) -> when(client.getService(any())).thenReturn(binding))) {
            new QuotaEventsWSClient(command).performAction();
        }

        // GregorianCalendar months count from zero, so 7 is August: the expected start is 4 August
        // 2014, 12:00:30 in the hour-of-day field, which is noon and not midnight.
        long noon = new GregorianCalendar(2014, 7, 4, 12, 0, 30).getTimeInMillis();
        // Only the start time is checked exactly; the other filters are expected null, and the end
        // time and the last argument may be anything.
        verify(binding).getQuotaEvents(isNull(), isNull(), isNull(), eq(noon), anyLong(), isNull(), anyInt());
    }
}
