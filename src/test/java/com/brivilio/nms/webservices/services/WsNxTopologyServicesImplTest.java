package com.brivilio.nms.webservices.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.brivilio.nms.topology.client.TopologyHelper;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.topology.dto.SGGroupState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.mockito.MockedConstruction;

public class WsNxTopologyServicesImplTest {

    @Test
    public void sgGroupDevicesGoToTheTopologyBeanByIdAndUnknownDevicesAreRefused() {
        DeviceTopologyDTO device = new DeviceTopologyDTO();
        device.setId(5);
        List<Object[]> added = new ArrayList<>();
        WsNxServices service = WsNxServicesImpl.createService();

        try (MockedConstruction<TopologyHelper> helpers = mockConstruction(TopologyHelper.class, (helper, context) -> {
            when(helper.getDeviceByName("ne1")).thenReturn(device);
            when(helper.addSGGroup(any(SGGroupState.class), any())).thenAnswer(call -> {
                added.add(call.getArguments());
                return null;
            });
        })) {
            service.addSGGroup("G1", "first", Collections.singleton("ne1"), "ne1");
            try {
                service.addSGGroup("G2", null, Collections.singleton("ne2"), null);
                fail("a group of an unknown device must not be added");
            } catch (IllegalArgumentException e) {
                assertTrue(e.getMessage().contains("ne2"));
            }
        }

        assertEquals(1, added.size());
        SGGroupState state = (SGGroupState) added.get(0)[0];
        assertEquals("G1", state.getName());
        assertEquals(Collections.singleton(5), state.getDeviceIds());
        assertEquals(5, added.get(0)[1]);
    }
}
