package com.brivilio.nms.client.common.swing.document;

/**
 * Document of a hexadecimal field of any value: hex digits only.
 */
public class HexDocumentNoValueLimit extends NameDocument {

    /**
     * Both letter cases are accepted. Ipv6Document adds its separators to this set.
     */
    static final String HEX_DIGITS = "0123456789abcdefABCDEF";

    public boolean isValidForAcceptedCharsPolicy(String text) {
        return containsOnly(text, HEX_DIGITS);
    }
}
