package com.brivilio.nms.client.common.swing.document;

/**
 * Document of a field holding English letters and digits only.
 */
public class AlphaNumericOnlyDocument extends NameDocument {

    /**
     * Package-private so sibling documents build their sets from it; ASCII letters only, no
     * accented ones.
     */
    static final String LETTERS_AND_DIGITS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public boolean isValidForAcceptedCharsPolicy(String text) {
        return containsOnly(text, LETTERS_AND_DIGITS);
    }
}
