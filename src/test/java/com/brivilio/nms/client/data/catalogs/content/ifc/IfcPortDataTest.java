/*
 * Copies a port entry built from three nulls with asNew and checks that the switch and port ids
 * stay null.
 */
package com.brivilio.nms.client.data.catalogs.content.ifc;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IfcPortDataTest {

    @Test
    public void anyEntryWithoutDeviceCanBeCopied() {
        IfcPortData copy = (IfcPortData) new IfcPortData(null, null, null).asNew();

        assertNull(copy.getSwitchId());
        assertNull(copy.getPortId());
    }
}
