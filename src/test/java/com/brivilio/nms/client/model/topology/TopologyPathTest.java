/*
 * Checks that a TopologyPath finds the device among its objects, judged by their CmsObjType, after
 * getParentPath and after pathByAddingChild.
 */
package com.brivilio.nms.client.model.topology;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Device;
import com.brivilio.nms.client.data.topology.TopologyObjI;

import org.junit.Test;

public class TopologyPathTest {

    @Test
    public void parentAndChildPathsFindTheirDevice() {
        TopologyObjI root = mock(TopologyObjI.class);
        when(root.getCmsObjType()).thenReturn(CmsObjType.DEVICES_ROOT);
        Device device = mock(Device.class);
        when(device.getCmsObjType()).thenReturn(CmsObjType.DEVICE);
        TopologyObjI line = mock(TopologyObjI.class);
        when(line.getCmsObjType()).thenReturn(CmsObjType.LINE);

        // The path runs root, device, line. Its parent is root and device, and that path's parent
        // is root alone, which holds no device, so getDevice gives null there.
        TopologyPath linePath = new TopologyPath(new TopologyObjI[] {root, device, line});

        assertSame(device, linePath.getParentPath().getDevice());
        // A path built from root alone and then extended with the device reaches the same device
        // object.
        assertSame(device, new TopologyPath(root).pathByAddingChild(device).getDevice());
        assertNull(linePath.getParentPath().getParentPath().getDevice());
    }
}
