/*
 * Checks DeviceConverter.setTopologyDeviceDTO, which merges a client-changed topology device into
 * the stored device. The name must come from the changed device, while the stored administrator
 * and collector id, which the changed device leaves unset, must be kept.
 */
package com.brivilio.nms.topology.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.brivilio.nms.configuration.device.dto.DeviceDTO;
import com.brivilio.nms.topology.dto.DeviceTopologyDTO;

public class DeviceConverterTest {

    /** A device the desktop client changes comes without administrator and collector: the stored ones stay. */
    @Test
    public void deviceChangedByTheClientKeepsWhatItDoesNotSend() {
        DeviceDTO stored = new DeviceDTO();
        stored.setAdministrator(0);
        stored.setCollectorId(5);
        DeviceTopologyDTO changed = new DeviceTopologyDTO();
        changed.setId(4);
        changed.setUiName("H6-DEV");

        DeviceDTO result = DeviceConverter.setTopologyDeviceDTO(stored, changed);

        // Administrator 0 and collector 5 exist only on the stored device, so finding them in the
        // result shows they were kept.
        assertEquals(Integer.valueOf(0), result.getAdministrator());
        assertEquals(Integer.valueOf(5), result.getCollectorId());
        assertEquals("H6-DEV", result.getUiName());
    }
}
