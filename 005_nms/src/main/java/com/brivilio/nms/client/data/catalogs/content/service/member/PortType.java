/*
 * Defines a closed set of three port-type constants, each holding a display name. The private
 * constructor allows no other instances, so callers can compare values by reference.
 */
package com.brivilio.nms.client.data.catalogs.content.service.member;

public final class PortType {

    public final static PortType SIGNATURE = new PortType("Signature");
    public final static PortType FALLBACK = new PortType("Default");
    public final static PortType PARSE_BY_PORT = new PortType("Port Based");

    //---------------------------------------------------------------------------------------------

    private PortType(final String name) {
        // The name is fixed at creation and is only read back through getName.
        this.name = name;
    }

    //---------------------------------------------------------------------------------------------

    public String getName() {
        return name;
    }

    //---------------------------------------------------------------------------------------------

    private final String name;

}
