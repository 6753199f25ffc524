package com.brivilio.nms.topology.util.smfdto;

/**
 * The SMF parameters the server can read back from an SMP: whether routing is on, the mediation
 * (MD) version and type, the high-availability mode, the licence key and the application server
 * URI.
 */
public enum SmfParamType {
    /**
     * The constants carry no SMF name or code of their own.
     */
    ROUTING_ENABLED, MD_VERSION, MD_TYPE, HA_MODE, LICENSE_KEY, AS_URI
}
