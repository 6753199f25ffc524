package com.brivilio.nms.client.common.swing.document;

/**
 * Document of a string of digits, at most maxLength of them.
 */
public class NumericOnlyDocument extends NameDocument {

    public NumericOnlyDocument(int maxLength) {
        setMaxLength(maxLength);
    }

    /**
     * Digits 0-9 only. This replaces the illegal-character check rather than adding to it.
     */
    public boolean isValidForAcceptedCharsPolicy(String text) {
        return containsOnly(text, "0123456789");
    }
}
