/*
 * Checks SuppressDistributedControl.isExceedsMaxAllowedForHostListEntry against a single IPv6
 * range item.
 */
package com.brivilio.nms.client.ui.catalogs.views.host.common;

import static org.junit.Assert.assertTrue;

import com.brivilio.nms.client.common.address.IPv6Range;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.catalogs.content.host.list.RangeItemV6;
import com.brivilio.nms.client.data.common.State;

import org.junit.Test;

public class SuppressDistributedControlTest {

    @Test
    public void ipv6RangeOf2To64AddressesExceedsTheListLimit() throws Exception {
        SuppressDistributedControl control = new SuppressDistributedControl(null);
        // The range runs from 2001:db8:: to 2001:db8:0:1::. The fourth 16-bit group steps by one
        // and leaves 64 bits below it, so the range covers 2^64 addresses.
        HostListItemI range = new RangeItemV6(1, State.NEW, new IPv6Range("2001:db8::/128", "2001:db8:0:1::/128"));

        assertTrue(control.isExceedsMaxAllowedForHostListEntry(new HostListItemI[] { range }, false));
    }
}
