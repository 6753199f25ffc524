/*
 * Acknowledges two selected alarms through the alarms data source with EventHelper construction
 * mocked. It captures the collection handed to the acknowledge call and checks that it holds the
 * event ids in selection order.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.alarms;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.verify;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.events.client.EventHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;

/**
 * The live alarm pane acknowledges the alarms the user selected by their event ids.
 */
public class AckSelectedAlarmsTest {

    /**
     * Only the alarm id and the event id vary between alarms; the other constructor values are
     * fixed and not checked.
     */
    private static Alarm alarm(int id, int eventId) {
        return new Alarm(id, eventId, "ne1", 10, 0L, false, Severity.INFO, "", null, 0, 0, 1, -1, 0, 0, 0, -1, 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void acknowledgeSendsTheEventIdsOfTheSelectedAlarms() throws Exception {
        // Every EventHelper built in this block is a mock, and constructed().get(0) is the first
        // one made.
        try (MockedConstruction<EventHelper> helpers = Mockito.mockConstruction(EventHelper.class)) {
            new AlarmsDataSrc().ackSelectedAlarms(new Alarm[] { alarm(1, 31), alarm(2, 29) });

            ArgumentCaptor<Collection> ids = ArgumentCaptor.forClass(Collection.class);
            verify(helpers.constructed().get(0)).acknowledgeAlarmByEventId(ids.capture());
            // Event ids 31 and 29 arrive in the array's order, rather than alarm ids 1 and 2.
            assertEquals(Arrays.asList(31, 29), new ArrayList<Object>(ids.getValue()));
        }
    }
}
