/*
 * Adds register and unregister to the SNMP4J lookup listener, so each listener attaches itself to
 * the objects of a given MOGroup on a server.
 */
package com.brivilio.nms.infra.snmp.listener;

import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.MOServerLookupListener;

public interface ManagedObjectLookupListener extends MOServerLookupListener {
    public void register(MOServer server, MOGroup group);
    public void unregister(MOServer server, MOGroup group);
}
