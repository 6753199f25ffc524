/*
 * Checks that a primary member holding only a TCP port item has no specific host. That item covers
 * the single port 80 and has no servers entry.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

import static org.junit.Assert.assertFalse;

import com.brivilio.nms.client.common.address.PortRange;
import com.brivilio.nms.client.data.common.State;

import org.junit.Test;

public class PrimaryMemberDataTest {

    /** A port item without a servers entry names no specific host. */
    @Test
    public void portItemWithoutServersIsNotASpecificHost() {
        // The final null is the item's servers entry, and the range 80 to 80 holds exactly one
        // port.
        PortItem portItem = new PortItem(1, State.CLEAN, ProtocolType.TCP, PortType.PARSE_BY_PORT,
                PortRange.createPortRange(80, 80), null);
        PrimaryMemberData data = new PrimaryMemberData(1, 1, null, null, new MemberItemI[] {portItem});

        assertFalse(data.containHostNotAny());
    }
}
