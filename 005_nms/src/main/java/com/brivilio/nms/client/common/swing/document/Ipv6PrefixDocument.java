package com.brivilio.nms.client.common.swing.document;

/**
 * Document of an IPv6 prefix field: an IPv6 address with '/' and the prefix length.
 */
public class Ipv6PrefixDocument extends NameDocument {

    public boolean isValidForAcceptedCharsPolicy(String text) {
        // The prefix-length digits are already hex digits, so only '/' is added.
        return containsOnly(text, Ipv6Document.IPV6_CHARACTERS + "/");
    }
}
