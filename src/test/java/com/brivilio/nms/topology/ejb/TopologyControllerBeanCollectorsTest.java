/*
 * Runs getTopologyCollectorEntriesEnc over a mocked entity manager. Its Collector.findAll query
 * yields one collector (id 3, on device 9), and its find returns that device's entity. Every
 * DeviceHelper the bean constructs answers collector 3 with one device. The resulting map must
 * have that collector as its only key, named after its device, and the one device as its value.
 */
package com.brivilio.nms.topology.ejb;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.collectors.management.ejb.CollectorEntity;
import com.brivilio.nms.configuration.device.client.DeviceHelper;
import com.brivilio.nms.configuration.device.ejb.DeviceEntity;
import com.brivilio.nms.topology.dto.CollectorTopologyDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;

/**
 * The client's Collectors branch (getTopologyCollectorEntriesEnc) lists the collectors that exist,
 * such as the default collector a device is given (type 1, on a device of MD type 1), each with the
 * devices it collects.
 */
public class TopologyControllerBeanCollectorsTest {

    @Test
    public void collectorsBranchListsTheExistingCollectors() throws Exception {
        CollectorEntity collector = new CollectorEntity();
        collector.setId(3);
        collector.setType(1);
        // Device 9 is the id the stubbed find below answers for. The collector entity gets no
        // name, so the expected "Col1" can only come from this device entity.
        collector.setDeviceId(9);
        DeviceEntity collectorDevice = new DeviceEntity();
        collectorDevice.setMdType(1);
        collectorDevice.setUiName("Col1");
        EntityManager manager = mock(EntityManager.class);
        Query query = mock(Query.class);
        when(manager.createNamedQuery("Collector.findAll")).thenReturn(query);
        when(query.getResultList()).thenReturn(Collections.singletonList(collector));
        when(manager.find(DeviceEntity.class, 9)).thenReturn(collectorDevice);
        TopologyControllerBean bean = new TopologyControllerBean();
        // The bean is built with new, so the entity manager is put into its private field by
        // reflection.
        Field field = TopologyControllerBean.class.getDeclaredField("manager");
        field.setAccessible(true);
        field.set(bean, manager);
        DeviceTopologyDTO device = new DeviceTopologyDTO();
        device.setId(1);

        try (MockedConstruction<DeviceHelper> devices = Mockito.mockConstruction(DeviceHelper.class,
                (helper, context) -> when(helper.getAllCollectorTopologyDevices(3)).thenReturn(Collections.singletonList(device)))) {
            HashMap<CollectorTopologyDTO, Collection<DeviceTopologyDTO>> branch = bean.getTopologyCollectorEntriesEnc();

            assertEquals(1, branch.size());
            // The key is taken from the map rather than built for the lookup, so the check does
            // not depend on how CollectorTopologyDTO defines equality.
            CollectorTopologyDTO listed = branch.keySet().iterator().next();
            assertEquals("Col1", listed.getUiName());
            // List equality compares elements in order, so the value must hold exactly the one
            // device the helper returned.
            assertEquals(Collections.singletonList(device), branch.get(listed));
        }
    }
}
