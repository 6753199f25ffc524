/*
 * Sends the client clear path straight into the server bean: the mocked EventHelper forwards
 * insertASEvent to a real EventControllerBean whose entity manager is a mock. The manager returns
 * event type 5 for any definition query, finds no cancel entries, and finds event 23 linked to its
 * alarm. The test can then check that the alarm is removed and that the event loses its alarm and
 * is marked as force-cleared.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.events.client.EventHelper;
import com.brivilio.nms.events.dto.ASEventDTO;
import com.brivilio.nms.events.ejb.AlarmEntity;
import com.brivilio.nms.events.ejb.CancelEventEntity;
import com.brivilio.nms.events.ejb.EventControllerBean;
import com.brivilio.nms.events.ejb.EventDefCoreEntity;
import com.brivilio.nms.events.ejb.EventEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;

/**
 * Removing the selected alarms from the live pane: the client records a user's forced clear naming the events,
 * and the server clears their alarms, keeping the events marked as cleared by force.
 */
public class ClearSelectedAlarmsTest {

    @Test
    @SuppressWarnings("unchecked")
    public void removedAlarmsAreClearedOnTheServer() throws Exception {
        EventControllerBean bean = new EventControllerBean();
        EntityManager manager = mock(EntityManager.class);
        // The manager field is private, so reflection makes it accessible and sets the mock.
        Field field = EventControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        // Event type 5 is not an alarm type, and it is the result of every definition query.
        EventDefCoreEntity forcedClear = new EventDefCoreEntity();
        forcedClear.setId(5);
        forcedClear.setIsAlarm(0);
        TypedQuery<EventDefCoreEntity> definitions = mock(TypedQuery.class);
        // setParameter returns the same mock, so chained calls keep working whatever the
        // parameters are.
        when(definitions.setParameter(anyInt(), any())).thenReturn(definitions);
        when(definitions.getResultList()).thenReturn(Collections.singletonList(forcedClear));
        // Any query text for definitions gets this mock, so the test does not depend on the exact
        // query string.
        when(manager.createQuery(anyString(), Mockito.eq(EventDefCoreEntity.class))).thenReturn(definitions);
        TypedQuery<CancelEventEntity> noCancels = mock(TypedQuery.class);
        when(noCancels.setParameter(anyInt(), any())).thenReturn(noCancels);
        when(noCancels.getResultList()).thenReturn(Collections.emptyList());
        // The named cancel query finds no relations for any event id.
        when(manager.createNamedQuery("CancelEvent.findByEventId", CancelEventEntity.class)).thenReturn(noCancels);
        when(manager.find(EventDefCoreEntity.class, 5)).thenReturn(forcedClear);
        // Event 23 and its alarm point at each other, as they would when stored.
        EventEntity raised = new EventEntity();
        raised.setId(23);
        AlarmEntity alarm = new AlarmEntity();
        alarm.setEvent(raised);
        raised.setAlarm(alarm);
        when(manager.find(EventEntity.class, 23)).thenReturn(raised);
        // The selected alarm is a mock whose only answer is its event id, 23.
        Alarm selected = mock(Alarm.class);
        when(selected.getEventId()).thenReturn(23);
        ArrayList<Alarm> alarms = new ArrayList<Alarm>(Collections.singletonList(selected));

        // Each EventHelper built inside the block passes its insertASEvent argument to the bean,
        // so the client's message runs through the server logic in the same thread.
        try (MockedConstruction<EventHelper> helpers = Mockito.mockConstruction(EventHelper.class, (helper, context) ->
                doAnswer(call -> {
                    bean.insertASEvent(call.getArgument(0));
                    return null;
                }).when(helper).insertASEvent(any(ASEventDTO.class)))) {
            new AlarmsDataSrc().clearSelectedAlarms(alarms);
        }

        // The alarm entity is removed through the manager, the event's link to it is cleared, and
        // the event is marked force-cleared.
        verify(manager).remove(alarm);
        assertNull(raised.getAlarm());
        assertEquals(Boolean.TRUE, raised.getUserForcedClear());
    }
}
