/*
 * Asks for the editable service types of one device type with only the fourth support flag true,
 * and checks that MediaSwiftE is among them.
 */
package com.brivilio.nms.client.data.catalogs.content.coc;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.brivilio.nms.client.data.catalogs.common.DeviceType;

public class ServiceTypeTest {

    @Test
    public void mediaSwiftEIsOfferedWhenTheDeviceSupportsIt() {
        ServiceType[] types = ServiceType.getEditableServiceTypes(DeviceType.ac6k, false, false, true, false);

        assertTrue(Arrays.asList(types).contains(ServiceType.MediaSwiftE));
    }
}
