package com.brivilio.nms.infra.snmp.trap;

import org.snmp4j.agent.NotificationOriginator;

/**
 * Single-method contract, so a handler can be given as a lambda or method reference.
 */
@FunctionalInterface
public interface TrapHandler {

    /**
     * Send trap over the network
     *
     * @param notificationOriginator send all triggered traps to this originator subagent.
     */
    void sendTrap(NotificationOriginator notificationOriginator);
}
