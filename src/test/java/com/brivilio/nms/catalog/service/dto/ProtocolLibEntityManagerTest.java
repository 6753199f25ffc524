/*
 * Loads a list of ProtocolLibEntity objects into ProtocolLibEntityManager and checks lookups by
 * network protocol number and by transport protocol with an optional port. The entities are built
 * in memory, with a port range only where one is given.
 */
package com.brivilio.nms.catalog.service.dto;

import static org.junit.Assert.assertSame;

import com.brivilio.nms.catalog.service.ejb.ProtocolLibEntity;
import com.brivilio.nms.catalog.service.ejb.ProtocolPortEntity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * The protocol library lookups the service catalog bean answers from.
 */
public class ProtocolLibEntityManagerTest {

	/**
	 * Builds a protocol with an empty port set, and adds one range from portFrom to portTo when
	 * portFrom is not null.
	 */
	private static ProtocolLibEntity protocol(Integer network, Integer transport, Integer portFrom, Integer portTo) {
		ProtocolLibEntity protocol = new ProtocolLibEntity();
		protocol.setNetworkProtocol(network);
		protocol.setTransportProtocol(transport);
		protocol.setProtocolPortEntities(new HashSet<ProtocolPortEntity>());
		if (portFrom != null) {
			ProtocolPortEntity port = new ProtocolPortEntity();
			port.setPortFrom(portFrom);
			port.setPortTo(portTo);
			protocol.getProtocolPortEntities().add(port);
		}
		return protocol;
	}

	@Test
	public void findsProtocolsByNumberAndPort() {
		ProtocolLibEntity tcp = protocol(6, 6, null, null);
		ProtocolLibEntity tcpAgain = protocol(6, 6, null, null);
		ProtocolLibEntity http = protocol(null, 6, 80, 90);
		ProtocolLibEntity firstIpv4 = protocol(2048, null, null, null);
		ProtocolLibEntity lastIpv4 = protocol(2048, null, null, null);
		ProtocolLibEntityManager.initializeProtocolLibrary(Arrays.asList(tcp, tcpAgain, http, firstIpv4, lastIpv4));

		// the first entry of a number is kept, except for 2048 where the last one is
		assertSame(tcp, ProtocolLibEntityManager.getProtocolByNetworkProtocol(6));
		assertSame(lastIpv4, ProtocolLibEntityManager.getProtocolByNetworkProtocol(2048));
		// With a null port, transport 6 resolves to the entry without ports, not to the http entry
		// with a range.
		assertSame(tcp, ProtocolLibEntityManager.getProtocolByTransportProtocolAndPort(6, null));
		// a port range includes both ends
		assertSame(http, ProtocolLibEntityManager.getProtocolByTransportProtocolAndPort(6, 90));
		// Port 91 is one past the end of the 80 to 90 range, so nothing matches and null comes
		// back.
		assertSame(null, ProtocolLibEntityManager.getProtocolByTransportProtocolAndPort(6, 91));
	}
}
