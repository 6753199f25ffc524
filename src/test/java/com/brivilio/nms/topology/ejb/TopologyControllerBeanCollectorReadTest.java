/*
 * Runs createTopologyCollector on a bean made with new. The collector and entity managers are
 * injected by reflection, and each DeviceHelper and ConfigurationHelper the bean constructs is
 * replaced by a mock. The device helper stores the new device under id 9. The test requires that
 * device 9's event counter is found or created before the collector's configuration is read into
 * the database.
 */
package com.brivilio.nms.topology.ejb;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.collectors.management.dto.CollectorDTO;
import com.brivilio.nms.collectors.management.ejb.CollectorManagerControllerInternal;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.management.client.ConfigurationHelper;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.lang.reflect.Field;

import javax.persistence.EntityManager;

import org.junit.Test;
import org.mockito.InOrder;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;

/**
 * A collector added on a new device has that device's configuration read from the collector (its
 * software version, model and, for an analytics collector, its properties), once the device has
 * the event counters the read updates.
 */
public class TopologyControllerBeanCollectorReadTest {

    @Test
    public void newCollectorConfigurationIsRead() throws Exception {
        TopologyControllerBean bean = new TopologyControllerBean();
        CollectorManagerControllerInternal collectors = mock(CollectorManagerControllerInternal.class);
        CollectorDTO stored = new CollectorDTO();
        stored.setId(4);
        // any() answers every collector the bean adds with the same stored DTO, of id 4.
        when(collectors.addCollector(any())).thenReturn(stored);
        set(bean, "collectorController", collectors);
        set(bean, "manager", mock(EntityManager.class));
        CollectorTopologyDTO collector = new CollectorTopologyDTO();
        collector.setUiName("DW1");
        collector.setNetAddress("127.0.0.11");
        collector.setType(CollectorTopologyDTO.TYPE_CS_DW);

        try (MockedConstruction<DeviceHelper> devices = Mockito.mockConstruction(DeviceHelper.class,
                (helper, context) -> when(helper.createTopologyDeviceDTO(any())).then(call -> {
                    DeviceTopologyDTO device = call.getArgument(0);
                    device.setId(9);
                    return device;
                }));
             MockedConstruction<ConfigurationHelper> configuration = Mockito.mockConstruction(ConfigurationHelper.class)) {
            bean.createTopologyCollector(collector, false);

            // constructed() lists the mocks in the order the bean created them, so index 1 is the
            // second DeviceHelper. If the bean creates more or fewer helpers first, these indices
            // point at other mocks.
            InOrder order = inOrder(devices.constructed().get(1), configuration.constructed().get(0));
            order.verify(devices.constructed().get(1)).findOrCreateNewEventCounterByDeviceId(9);
            // InOrder fails if this read came before the event-counter call above; the null and 1
            // must match exactly what the bean passes.
            order.verify(configuration.constructed().get(0)).setConfFromCollectorToDB(9, null, 1);
        }
    }

    /**
     * getDeclaredField sees only fields declared on TopologyControllerBean itself, so renaming the
     * field makes this throw NoSuchFieldException.
     */
    private static void set(TopologyControllerBean bean, String name, Object value) throws Exception {
        Field field = TopologyControllerBean.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(bean, value);
    }
}
