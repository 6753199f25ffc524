/*
 * Checks that deleting a rule through NetAwarenessRuleControllerBean marks the entity and never
 * removes it. A mocked EntityManager is put into the private manager field, because there is no
 * container to inject one. find is stubbed for id 5 only, so for any other id the mock returns
 * null.
 */
package com.brivilio.nms.sms.netawarness.ejb;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;

import javax.persistence.EntityManager;

import org.junit.Test;

/**
 * Net-awareness rules deleted through the controller.
 */
public class NetAwarenessRuleControllerBeanTest {

    /** A deleted rule stays with administrator 3; an id already gone is no error. */
    @Test
    public void deleteMarksRuleDeleted() throws Exception {
        NetAwarenessRuleControllerBean bean = new NetAwarenessRuleControllerBean();
        EntityManager manager = mock(EntityManager.class);
        Field field = NetAwarenessRuleControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        NetAwarenessRuleEntity rule = new NetAwarenessRuleEntity();
        rule.setId(5);
        rule.setAdministrator(NetAwarenessRuleEntity.ADMINISTRATOR_ENABLED);
        // Id 6 is left unstubbed, so find gives null for it.
        when(manager.find(NetAwarenessRuleEntity.class, 5)).thenReturn(rule);

        bean.deleteNetAwarnessRuleDTO(5);
        // This delete must not throw, even though no entity is found.
        bean.deleteNetAwarnessRuleDTO(6);

        assertEquals(Integer.valueOf(NetAwarenessRuleEntity.ADMINISTRATOR_DELETED), rule.getAdministrator());
        // The any() matcher makes this cover every argument, so neither rule was removed.
        verify(manager, never()).remove(any());
    }
}
