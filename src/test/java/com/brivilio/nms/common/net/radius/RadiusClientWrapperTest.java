/*
 * Runs RadiusClientWrapper against a tinyradius server on the loopback interface. The first
 * sign-in uses a socket the test supplies; the second uses a wrong password.
 */
package com.brivilio.nms.common.net.radius;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.tinyradius.util.RadiusServer;

public class RadiusClientWrapperTest {

	@Test
	public void signsInOnTheGivenSocketThenOnAFreshOne() throws Exception {
		int port;
		// Binding to port 0 gives a free port, which is released at once so the server can bind
		// it.
		try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			port = probe.getLocalPort();
		}
		// The server returns the same shared secret for every client.
		RadiusServer server = new RadiusServer() {
			public String getSharedSecret(InetSocketAddress client) {
				return "s3cret";
			}

			public String getUserPassword(String userName) {
				// Only this user has a password; any other name gets null.
				return "alice".equals(userName) ? "pw" : null;
			}
		};
		server.setListenAddress(InetAddress.getLoopbackAddress());
		server.setAuthPort(port);
		// Starts only the authentication listener, not accounting.
		server.start(true, false);
		RadiusClientWrapper client = new RadiusClientWrapper("127.0.0.1", "s3cret");
		// The test owns this socket, so it can check afterwards whether the client closed it.
		DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		try {
			client.setAuthPort(port);
			// A timeout of 1000 is set on the client's socket.
			client.setSocketTimeout(1000);
			client.setSocket(socket);
			assertTrue(client.authenticate("alice", "pw"));
			// the exchange ends by closing its socket; the next one must not reuse it
			assertTrue(socket.isClosed());
			// This exchange runs after the given socket was closed and must get a rejection for
			// the wrong password.
			assertFalse(client.authenticate("alice", "wrong"));
		} finally {
			// Closes the client and stops the server even when an assertion fails.
			client.close();
			server.stop();
		}
	}
}
