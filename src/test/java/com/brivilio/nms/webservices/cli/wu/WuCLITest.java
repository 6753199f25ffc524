package com.brivilio.nms.webservices.cli.wu;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.brivilio.nms.admin.enumeration.KeyPropStatus;
import com.brivilio.nms.client.data.wu.WebUpdatesAvailability;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;
import com.brivilio.nms.webservices.cli.WsNxClient;
import com.brivilio.nms.webservices.services.WsNxServices;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

public class WuCLITest {

    @Test
    public void updateDeviceSendsTheNamedDevicesIdAndTheUpdateNumber() {
        WsNxServices binding = mock(WsNxServices.class);
        DeviceTopologyDTO device = new DeviceTopologyDTO();
        device.setId(7);
        when(binding.getDeviceByName("ne1")).thenReturn(device);
        WebUpdatesAvailability availability = mock(WebUpdatesAvailability.class);
        when(availability.isWuAvailable()).thenReturn(KeyPropStatus.supportedNotExpired);

        try (MockedConstruction<WsNxClient> clients = mockConstruction(WsNxClient.class,
                (client, context) -> when(client.getService(any())).thenReturn(binding));
                MockedStatic<WebUpdatesAvailability> wu = mockStatic(WebUpdatesAvailability.class)) {
            wu.when(WebUpdatesAvailability::getInstance).thenReturn(availability);
            new WuCLI(new String[] { "-updateDevice", "-deviceName", "ne1", "-updateNumber", "3" }).launch();
        }
        verify(binding).updateWuDevice(7, 3, false);
    }
}
