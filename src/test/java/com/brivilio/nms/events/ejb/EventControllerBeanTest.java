/*
 * Drives EventControllerBean against a mocked EntityManager and messaging controller, both
 * injected by reflection. persist is stubbed to hand out ids starting at 100, find returns two
 * event definitions (7 an alarm, 8 not), and named queries answer from lists the tests set. The
 * tests check which entities are persisted or removed, how alarm and event entities are linked
 * afterwards, and the action type of the alarm message sent to clients.
 */
package com.brivilio.nms.events.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.common.enterprise.messaging.ejb.MessagingControllerInternal;
import com.brivilio.nms.common.messaging.enumeration.MessageType;
import com.brivilio.nms.events.dto.ASEventDTO;
import com.brivilio.nms.events.dto.AlarmClientDTO;
import com.brivilio.nms.events.dto.EventDTO;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class EventControllerBeanTest {

    /**
     * JUnit 4 builds a new instance for each test, so these fields and the id counter start fresh
     * every time.
     */
    private final EventControllerBean bean = new EventControllerBean();
    private final EntityManager manager = mock(EntityManager.class);
    private final MessagingControllerInternal messaging = mock(MessagingControllerInternal.class);
    private int nextId = 100;

    @Before
    public void setUp() throws Exception {
        inject("manager", manager);
        inject("messagingController", messaging);
        // Gives each persisted object the next id through a public setId(Integer), so the first
        // gets 100 and the second 101; persisting an object without such a method fails.
        doAnswer(invocation -> {
            Object entity = invocation.getArgument(0);
            entity.getClass().getMethod("setId", Integer.class).invoke(entity, nextId++);
            return null;
        }).when(manager).persist(any());
        // Both definitions have severity 3; only 7 is marked as an alarm.
        when(manager.find(EventDefCoreEntity.class, 7)).thenReturn(definition(7, 1));
        when(manager.find(EventDefCoreEntity.class, 8)).thenReturn(definition(8, 0));
        // By default an event cancels nothing; a test that calls answer again for the same name
        // replaces this, because the later stubbing wins.
        answer("CancelEvent.findByEventId", CancelEventEntity.class, Collections.emptyList());
    }

    private void inject(String name, Object value) throws Exception {
        Field field = EventControllerBean.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(bean, value);
    }

    @SuppressWarnings("unchecked")
    private <T> TypedQuery<T> answer(String name, Class<T> type, List<T> result) {
        TypedQuery<T> query = mock(TypedQuery.class);
        when(query.setParameter(anyInt(), any())).thenReturn(query);
        when(query.getResultList()).thenReturn(result);
        when(manager.createNamedQuery(name, type)).thenReturn(query);
        return query;
    }

    private static EventDefCoreEntity definition(int id, int isAlarm) {
        EventDefCoreEntity def = new EventDefCoreEntity();
        def.setId(id);
        def.setSeverity(3);
        def.setIsAlarm(isAlarm);
        return def;
    }

    /**
     * Every event is raised on device 1.
     */
    private static EventDTO event(int type, int tube) {
        EventDTO dto = new EventDTO();
        dto.setDeviceID(1);
        dto.setEventTypeID(type);
        dto.setTubeID(tube);
        return dto;
    }

    /** An event of an alarm definition is stored with an alarm, which is published to the clients. */
    @Test
    public void createEventRaisesAlarm() throws Exception {
        EventDTO stored = bean.createEvent(event(7, 4));

        ArgumentCaptor<Object> persisted = ArgumentCaptor.forClass(Object.class);
        // Exactly two persists, first the event and then the alarm, so index 1 is the alarm.
        verify(manager, times(2)).persist(persisted.capture());
        AlarmEntity alarm = (AlarmEntity) persisted.getAllValues().get(1);
        assertEquals(stored.getId(), alarm.getEventID());
        // The severity comes from definition 7.
        assertEquals(Integer.valueOf(3), alarm.getSeverity());
        ArgumentCaptor<AlarmClientDTO> message = ArgumentCaptor.forClass(AlarmClientDTO.class);
        verify(messaging).sendJMSMessage(message.capture(), eq(MessageType.ALARMS));
        assertEquals(Integer.valueOf(AlarmClientDTO.ALARM_ACTION_ADD), message.getValue().getActionType());
    }

    /** An event whose definition cancels another clears that alarm on the same tube only, and raises none. */
    @Test
    public void cancellingEventClearsAlarmOfSameTube() throws Exception {
        CancelEventEntity cancel = new CancelEventEntity();
        cancel.setEventId(8);
        cancel.setToCancel(7);
        // Definition 8 cancels 7; this replaces the empty answer from setUp.
        answer("CancelEvent.findByEventId", CancelEventEntity.class, Collections.singletonList(cancel));
        EventEntity raised = new EventEntity();
        AlarmEntity sameTube = new AlarmEntity();
        sameTube.setTubeID(4);
        // Only the tube-4 alarm is linked both ways with an event; the tube-5 alarm has none.
        sameTube.setEvent(raised);
        raised.setAlarm(sameTube);
        AlarmEntity otherTube = new AlarmEntity();
        otherTube.setTubeID(5);
        answer("Alarm.findAlarmsByDeviceIdAndEventTypeId", AlarmEntity.class, Arrays.asList(sameTube, otherTube));

        // Event 8 on tube 4, the same tube as the first alarm.
        EventDTO stored = bean.createEvent(event(8, 4));

        verify(manager).remove(sameTube);
        verify(manager, never()).remove(otherTube);
        // The cleared alarm's event loses its alarm and records the id of the cancelling event.
        assertNull(raised.getAlarm());
        assertEquals(stored.getId(), raised.getCancelID());
        ArgumentCaptor<AlarmClientDTO> message = ArgumentCaptor.forClass(AlarmClientDTO.class);
        verify(messaging).sendJMSMessage(message.capture(), eq(MessageType.ALARMS));
        assertEquals(Integer.valueOf(AlarmClientDTO.ALARM_ACTION_DELETE), message.getValue().getActionType());
    }

    /** The message a tool sends with a server event is the description the event log shows. */
    @Test
    public void serverEventMessageIsItsDescription() throws Exception {
        // The definition is looked up through a query string instead of a named query, so any
        // string with this result type gets the query, which returns definition 8.
        TypedQuery<EventDefCoreEntity> byOid = mock(TypedQuery.class);
        when(byOid.setParameter(anyInt(), any())).thenReturn(byOid);
        when(byOid.getResultList()).thenReturn(Collections.singletonList(definition(8, 0)));
        when(manager.createQuery(any(String.class), eq(EventDefCoreEntity.class))).thenReturn(byOid);
        ASEventDTO sent = new ASEventDTO();
        sent.setEventTypeId(ASEventDTO.DB_FULL_BACKUP_FAILED);
        sent.addVarToMap(ASEventDTO.PARAM_MESSAGE, "backup disk full");

        bean.insertASEvent(sent);

        ArgumentCaptor<EventEntity> stored = ArgumentCaptor.forClass(EventEntity.class);
        // Exactly one persist: definition 8 is not an alarm, so no alarm is stored.
        verify(manager).persist(stored.capture());
        // The stored id is known only after persist, so find is stubbed here, after the call.
        when(manager.find(EventEntity.class, stored.getValue().getId())).thenReturn(stored.getValue());
        assertEquals("backup disk full", bean.getEventDetails(stored.getValue().getId()).getDescription());
    }

    /** Acknowledging an event marks its alarm acknowledged and publishes the update; an event without an alarm is skipped. */
    @Test
    public void acknowledgeMarksAlarmAndPublishes() throws Exception {
        AlarmEntity alarm = new AlarmEntity();
        alarm.setEventID(5);
        // Returns this alarm whatever event id is passed.
        answer("Alarm.findAlarmByEventId", AlarmEntity.class, Collections.singletonList(alarm));

        bean.acknowledgeAlarmByEventId(Arrays.asList(5));

        // Acknowledged is stored as 1.
        assertEquals(Integer.valueOf(1), alarm.getAck());
        ArgumentCaptor<AlarmClientDTO> message = ArgumentCaptor.forClass(AlarmClientDTO.class);
        verify(messaging).sendJMSMessage(message.capture(), eq(MessageType.ALARMS));
        assertEquals(Integer.valueOf(AlarmClientDTO.ALARM_ACTION_UPDATE), message.getValue().getActionType());
    }
}
