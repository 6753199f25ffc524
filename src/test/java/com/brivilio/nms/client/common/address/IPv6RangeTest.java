package com.brivilio.nms.client.common.address;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IPv6RangeTest {

    @Test
    public void splitKeepsTheLastNetworkWhenTheCountDividesEvenly() throws Exception {
        // 3000 networks past the start: 1000 parts of 3 and the last network on its own
        Object[] parts = new IPv6Range("2001:db8::/64", "2001:db8:0:bb8::/64").split();
        assertEquals(1001, parts.length);
        assertEquals(((IPv6Range) parts[1000]).getFrom(), ((IPv6Range) parts[1000]).getTo());
    }
}
