package com.brivilio.smf;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.ws.WebServiceException;

/**
 * Stand-in for the outside subscriber-management units (SMF/SMP servers) that this project reaches
 * through their web services: it keeps one in-memory unit per address. Only this machine can be
 * reached, so the unit's configured address (the device address setting) must point here; any
 * other address fails as an unreachable server would.
 */
public final class SmfUnits {

    private static final Map<String, Unit> UNITS = new ConcurrentHashMap<>();

    private SmfUnits() {
    }

    /** Returns the unit serving the given service URL, as long as the URL names this machine. */
    public static Unit reach(URL url) {
        String host = url.getHost();
        if (host.startsWith("[") && host.endsWith("]")) {
            host = host.substring(1, host.length() - 1);
        }
        InetAddress address;
        try {
            address = InetAddress.getByName(host);
            if (!address.isLoopbackAddress() && !address.isAnyLocalAddress() && NetworkInterface.getByInetAddress(address) == null) {
                throw new WebServiceException("unit " + host + " is not reachable: not an address of this machine");
            }
        } catch (java.io.IOException e) {
            throw new WebServiceException("unit " + host + " is not reachable: " + e.getMessage(), e);
        }
        int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
        return UNITS.computeIfAbsent(address.getHostAddress() + ":" + port, key -> new Unit());
    }

    /** The state one unit keeps: named tables of what it was sent, each keyed by the item's key. */
    public static final class Unit {

        private final Map<String, Map<Object, Object>> tables = new ConcurrentHashMap<>();

        public synchronized Map<Object, Object> table(String name) {
            return tables.computeIfAbsent(name, key -> new LinkedHashMap<>());
        }
    }
}
