/*
 * Checks that AlertCatalogControllerBean, on both add and update, turns the counter id set on an
 * AlertEntity into the AlertCounterEntity the EntityManager finds and attaches it to the alert.
 * The bean is a Mockito spy with a mocked manager set into the field CatalogEntityControllerBean
 * declares. addEntries and updateEntries are stubbed to hand back their argument, so nothing is
 * persisted. Each test compares instances, not values.
 */
package com.brivilio.nms.catalog.alert.ejb;

import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.anyCollection;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.brivilio.nms.catalog.common.dto.CatalogEntityControllerBean;

import java.lang.reflect.Field;
import java.util.Collections;

import javax.persistence.EntityManager;

import org.junit.Test;

/**
 * A new alarm definition from the alarm editor names its counter by id; the alert the devices are sent
 * carries that counter.
 */
public class AlertCatalogControllerBeanAddTest {

    @Test
    public void newAlertCarriesTheCounterItNames() throws Exception {
        // A spy lets addEntries be stubbed while addAlertCatalogEntries itself runs for real.
        AlertCatalogControllerBean bean = spy(new AlertCatalogControllerBean());
        EntityManager manager = mock(EntityManager.class);
        // The manager field is looked up on CatalogEntityControllerBean, where it is declared.
        Field field = CatalogEntityControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        AlertCounterEntity bandwidth = new AlertCounterEntity();
        bandwidth.setType(AlertCounterEntity.ALERT_COUNTER_TYPE_BANDWIDTH);
        // Only id 1 is stubbed; any other id makes the mock's find answer null.
        when(manager.find(AlertCounterEntity.class, 1)).thenReturn(bandwidth);
        // doAnswer is needed on a spy, because when(bean.addEntries(...)) would call the real
        // method while stubbing.
        doAnswer(call -> call.getArgument(0)).when(bean).addEntries(anyCollection());
        AlertEntity alert = new AlertEntity();
        alert.setName("h7alarm");
        alert.setAlertCounter(1);

        bean.addAlertCatalogEntries(Collections.singletonList(alert));

        // assertSame requires the very instance find returned, not an equal copy.
        assertSame(bandwidth, alert.getCounter());
    }

    /** An edited alarm definition comes back from the editor the same way and keeps its counter. */
    @Test
    public void editedAlertCarriesTheCounterItNames() throws Exception {
        AlertCatalogControllerBean bean = spy(new AlertCatalogControllerBean());
        EntityManager manager = mock(EntityManager.class);
        Field field = CatalogEntityControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        AlertCounterEntity bandwidth = new AlertCounterEntity();
        // No type is set here; only the identity of the attached counter is checked.
        when(manager.find(AlertCounterEntity.class, 1)).thenReturn(bandwidth);
        doAnswer(call -> call.getArgument(0)).when(bean).updateEntries(anyCollection());
        AlertEntity alert = new AlertEntity();
        alert.setAlertCounter(1);

        bean.updateAlertCatalogEntries(Collections.singletonList(alert));

        assertSame(bandwidth, alert.getCounter());
    }
}
