/*
 * Transport protocols offered in the catalog, each pairing a protocol number with the display name
 * returned by getName.
 */
package com.brivilio.nms.graphql.converter.catalogs;

public enum TransportProtocol {
    NOT_DEFINED(-2, "Not Defined"),
    ANY(-1, "Any"),
    EGP(2, "EGP"),
    GGP(3, "GGP"),
    TCP(6, "TCP"),
    UDP(17, "UDP");
    private final String name;
    private final int protocolNumber;

    TransportProtocol(int protocolNumber, String name) {
        this.protocolNumber = protocolNumber;
        this.name = name;
    }

    /**
     * Returns null, not an exception, for a number with no constant, such as 1.
     */
    public static TransportProtocol valueOf(int protocolNumber) {
        for (TransportProtocol protocol : values()) {
            if (protocol.protocolNumber == protocolNumber) {
                return protocol;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public int getProtocolNumber() {
        return protocolNumber;
    }
}
