/*
 * Caches one datagram socket for RADIUS requests, asking the superclass for a new socket only when
 * none is held or the held one is closed.
 */
package com.brivilio.nms.common.net.radius;

import java.net.DatagramSocket;
import java.net.SocketException;

import org.tinyradius.util.RadiusClient;
import org.tinyradius.util.RadiusEndpoint;

/**
 * RADIUS client that reuses its socket and applies the configured socket timeout
 * every time the socket is obtained.
 */
public class RadiusClientWrapper extends RadiusClient {

    private DatagramSocket socket;

    public RadiusClientWrapper(String hostName, String sharedSecret) {
        super(hostName, sharedSecret);
    }
    
    public RadiusClientWrapper(RadiusEndpoint client) {
        super(client.getEndpointAddress().getAddress().getHostAddress(), client.getSharedSecret());
    }
    
    protected DatagramSocket getSocket() throws SocketException {
        if (socket == null || socket.isClosed())
            socket = super.getSocket();
        // Reapplied on every call, even for a cached socket, so a timeout changed after the socket
        // was created still takes effect.
        socket.setSoTimeout(getSocketTimeout());
        return socket;
    }
    
    /**
     * Replaces the cached socket; passing null makes the next getSocket call obtain a new one.
     */
    public void setSocket(DatagramSocket socket) {
        this.socket = socket;
    }
    
}
