/*
 * Creates an event on the server bean with a mocked entity manager and messaging controller. It
 * captures the alarm message published with the ALARMS type and turns it into a pane alarm with
 * AlarmTranslator. Every persisted entity gets id 40, and the persisted event is kept so that
 * later finds return it. That lets the test compare the alarm's date with the time mark stored on
 * the event.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.alarms;

import static org.junit.Assume.assumeTrue;
import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.common.enterprise.messaging.ejb.MessagingControllerInternal;
import com.brivilio.nms.common.messaging.enumeration.MessageType;
import com.brivilio.nms.events.dto.AlarmClientDTO;
import com.brivilio.nms.events.dto.EventDTO;
import com.brivilio.nms.events.ejb.CancelEventEntity;
import com.brivilio.nms.events.ejb.EventControllerBean;
import com.brivilio.nms.events.ejb.EventDefCoreEntity;
import com.brivilio.nms.events.ejb.EventEntity;

import java.lang.reflect.Field;
import java.util.Collections;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * The live alarm pane: the server publishes a new alarm, and the client builds the alarm it adds to the
 * pane from that message alone.
 */
public class PublishedAlarmTranslationTest {

    @Test
    @SuppressWarnings("unchecked")
    public void publishedAlarmBecomesAPaneAlarmWithItsTime() throws Exception {
        // Runs only when the nms.server system property is set; otherwise JUnit reports the test
        // as skipped, not failed.
        assumeTrue("calls the server: -Dnms.server=HOST", System.getProperty("nms.server") != null);
        EventControllerBean bean = new EventControllerBean();
        EntityManager manager = mock(EntityManager.class);
        MessagingControllerInternal messaging = mock(MessagingControllerInternal.class);
        set(bean, "manager", manager);
        set(bean, "messagingController", messaging);
        // A one-element array lets the lambda keep the persisted event for the find mock below.
        EventEntity[] stored = new EventEntity[1];
        doAnswer(call -> {
            Object entity = call.getArgument(0);
            // Each persisted entity gets id 40 through its own setId(Integer), looked up by
            // reflection because the entity types differ.
            entity.getClass().getMethod("setId", Integer.class).invoke(entity, 40);
            if (entity instanceof EventEntity) {
                stored[0] = (EventEntity) entity;
            }
            return null;
        }).when(manager).persist(any());
        // Any lookup of an event returns the persisted one, whatever id is asked for.
        when(manager.find(eq(EventEntity.class), any())).then(call -> stored[0]);
        // Event type 7 is an alarm type with severity 4, and creating an event of this type is
        // expected to publish an alarm.
        EventDefCoreEntity definition = new EventDefCoreEntity();
        definition.setId(7);
        definition.setSeverity(4);
        definition.setIsAlarm(1);
        when(manager.find(EventDefCoreEntity.class, 7)).thenReturn(definition);
        // Cancel lookups find nothing for any event id.
        TypedQuery<CancelEventEntity> none = mock(TypedQuery.class);
        when(none.setParameter(anyInt(), any())).thenReturn(none);
        when(none.getResultList()).thenReturn(Collections.emptyList());
        when(manager.createNamedQuery("CancelEvent.findByEventId", CancelEventEntity.class)).thenReturn(none);
        // The event carries only its type id, 7.
        EventDTO event = new EventDTO();
        event.setEventTypeID(7);

        bean.createEvent(event);

        ArgumentCaptor<AlarmClientDTO> message = ArgumentCaptor.forClass(AlarmClientDTO.class);
        // Passes only if exactly one matching send was made with the ALARMS type.
        verify(messaging).sendJMSMessage(message.capture(), eq(MessageType.ALARMS));
        Alarm alarm = new AlarmTranslator().dto2alarm(message.getValue());
        // The pane alarm's date must equal, in milliseconds, the time mark the bean stored on the
        // event.
        assertEquals(stored[0].getTimemark().getTime(), alarm.getDate());
        assertEquals(7, alarm.getEventTypeId());
    }

    /**
     * Puts a collaborator into a named private field of the bean through reflection.
     */
    private static void set(EventControllerBean bean, String name, Object value) throws Exception {
        Field field = EventControllerBean.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(bean, value);
    }
}
