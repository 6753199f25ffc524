/*
 * Checks two NetAddr helpers: whether an IPv6 address lies under a prefix, and how many bits an
 * IPv4 mask has.
 */
package com.brivilio.nms.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NetAddrTest {

	@Test
	public void ipv6AddressIsInRangeOnlyUnderItsPrefix() {
		// A /48 prefix, so membership depends only on the first three 16-bit groups.
		IPAddress prefix = new IPAddress("2001:db8:10::", 48);
		assertTrue(NetAddr.isIPAddressInPrefixRange(prefix, new IPAddress("2001:db8:10:ff::1")));
		// This address differs from the prefix in the third group, so it falls outside.
		assertFalse(NetAddr.isIPAddressInPrefixRange(prefix, new IPAddress("2001:db8:11::1")));
	}

	@Test
	public void allOnesMaskHasThirtyTwoBits() {
		// The long from toLongIpv4 is cast to int, so all-ones becomes -1 and all 32 bits must be
		// counted.
		assertEquals(32, NetAddr.getMaskBitCount((int) NetAddr.toLongIpv4("255.255.255.255")));
	}
}
