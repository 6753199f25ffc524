/*
 * Sets an address and then a host name on the panel, and checks that only the host name is
 * returned.
 */
package com.brivilio.nms.client.common.swing.ip;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class NetAddrDefPanelTest {

    @Test
    public void aHostNameReplacesAnAddressSetBefore() throws Exception {
        NetAddrDefPanel panel = new NetAddrDefPanel();
        panel.setNetAddress("10.0.0.1");
        panel.setNetAddress("host.example");
        assertArrayEquals(new String[] {"host.example"}, panel.getNetAddresses());
    }
}
