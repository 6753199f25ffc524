package com.brivilio.nms.client.datasrc.concrete.remote.alarms;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.events.client.EventHelper;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;

/**
 * Acknowledging the selected alarms of the live pane: the server is told the events the alarms came from.
 */
public class AckSelectedAlarmsTest {

    @Test
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void selectedAlarmsAreAcknowledgedByTheirEvents() throws Exception {
        Alarm first = mock(Alarm.class);
        when(first.getEventId()).thenReturn(23);
        Alarm second = mock(Alarm.class);
        when(second.getEventId()).thenReturn(25);

        try (MockedConstruction<EventHelper> helpers = Mockito.mockConstruction(EventHelper.class)) {
            new AlarmsDataSrc().ackSelectedAlarms(new Alarm[] { first, second });

            ArgumentCaptor<Collection> eventIds = ArgumentCaptor.forClass(Collection.class);
            verify(helpers.constructed().get(0)).acknowledgeAlarmByEventId(eventIds.capture());
            assertEquals(Arrays.asList(23, 25), eventIds.getValue());
        }
    }
}
