/*
 * Builds a wire with a burst allocation and checks that the wire returns that same allocation
 * object.
 */
package com.brivilio.nms.client.data.catalogs.content.qos.vc;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.brivilio.nms.client.data.catalogs.content.qos.common.WireDirectionType;
import com.brivilio.nms.client.data.common.State;

public class VcWireTest {

    @Test
    public void burstWireWithoutBandwidthBoundsCanBeBuilt() {
        // Only the middle value, 100000, is given, and the other two are null.
        BurstAllocation burst = new BurstAllocation(null, 100000L, null);

        VcWire wire = new VcWire(1, State.NEW, WireDirectionType.BOTH, 1, burst, null);

        assertSame(burst, wire.getConnectionsAllocation());
    }
}
