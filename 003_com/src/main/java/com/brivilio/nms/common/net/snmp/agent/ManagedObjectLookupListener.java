package com.brivilio.nms.common.net.snmp.agent;

import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.MOServerLookupListener;

/**
 * This interface allows a listener to be notified once a managed object is
 * registered or unregistered.
 */
public interface ManagedObjectLookupListener extends MOServerLookupListener {
	
    /**
     * Called with the whole NxMib module, not one managed object, so a listener sees all of its
     * tables and the scalar together.
     */
    void register(MOServer server, NxMib mib);
    void unregister(MOServer server, NxMib mib);
}
