/*
 * Tests two bulk jobs of UserTransactionControllerBean with a mocked EntityManager injected by
 * reflection. A single mocked TypedQuery answers every createQuery of the entity type. The stubbed
 * result lists and the verified setMaxResults calls show how the bean sizes each batch and when it
 * stops.
 */
package com.brivilio.nms.events.ejb;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import org.junit.Test;

public class UserTransactionControllerBeanTest {

    /** Old alarms are cleared in bulks until the requested number is reached, and their events are unlinked. */
    @Test
    @SuppressWarnings("unchecked")
    public void clearAlarmsStopsAtRequestedNumber() throws Exception {
        UserTransactionControllerBean bean = new UserTransactionControllerBean();
        EntityManager manager = mock(EntityManager.class);
        Field field = UserTransactionControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        TypedQuery<AlarmEntity> query = mock(TypedQuery.class);
        // Any JPQL string with the AlarmEntity result type gets this same query.
        when(manager.createQuery(anyString(), eq(AlarmEntity.class))).thenReturn(query);
        when(query.setMaxResults(anyInt())).thenReturn(query);
        EventEntity event = new EventEntity();
        AlarmEntity a1 = new AlarmEntity(), a2 = new AlarmEntity(), a3 = new AlarmEntity();
        a1.setEvent(event);
        event.setAlarm(a1);
        // Successive calls return [a1, a2], then [a3], then an empty list; only a1 is linked to an
        // event.
        when(query.getResultList()).thenReturn(Arrays.asList(a1, a2), Collections.singletonList(a3), Collections.emptyList());

        // Trace: the first batch asks for 2 and clears a1 and a2, and the second asks for the
        // remaining 1 and clears a3; with 3 cleared the bean stops, so the empty third list is
        // never read.
        bean.clearAlarmsJDBC(3, 2, 0);

        verify(query).setMaxResults(2);
        verify(query).setMaxResults(1);
        verify(query, times(2)).getResultList();
        verify(manager).remove(a3);
        // Removing a1 also unlinks it from its event.
        org.junit.Assert.assertNull(event.getAlarm());
    }

    /** A purge removes the events before the date that carry no alarm, one batch at most. */
    @Test
    @SuppressWarnings("unchecked")
    public void purgeRemovesOneBatchOfOldEvents() throws Exception {
        UserTransactionControllerBean bean = new UserTransactionControllerBean();
        EntityManager manager = mock(EntityManager.class);
        Field field = UserTransactionControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        TypedQuery<EventEntity> query = mock(TypedQuery.class);
        when(manager.createQuery(anyString(), eq(EventEntity.class))).thenReturn(query);
        // Named setParameter calls are chained back to the same query.
        when(query.setParameter(anyString(), org.mockito.ArgumentMatchers.any())).thenReturn(query);
        when(query.setMaxResults(anyInt())).thenReturn(query);
        EventEntity e1 = new EventEntity(), e2 = new EventEntity();
        // Each call would return the same two events, so a second batch would remove them again.
        when(query.getResultList()).thenReturn(Arrays.asList(e1, e2));

        bean.deleteEventsBefore(new java.util.Date(1000L), 2, null);

        // Single removals of e1 and e2, together with the max of 2, show that exactly one batch
        // ran.
        verify(query).setMaxResults(2);
        verify(manager).remove(e1);
        verify(manager).remove(e2);
    }
}
