package com.brivilio.nms.client.common.swing.document;

/**
 * Document of an IPv6 address field: hex digits, ':' and, for an embedded IPv4 part, '.'.
 */
public class Ipv6Document extends NameDocument {

    /**
     * Package-private so Ipv6PrefixDocument can add '/' to the same set.
     */
    static final String IPV6_CHARACTERS = HexDocumentNoValueLimit.HEX_DIGITS + ":.";

    public boolean isValidForAcceptedCharsPolicy(String text) {
        return containsOnly(text, IPV6_CHARACTERS);
    }
}
