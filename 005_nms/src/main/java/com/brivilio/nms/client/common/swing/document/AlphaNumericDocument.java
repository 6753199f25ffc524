package com.brivilio.nms.client.common.swing.document;

/**
 * Document of a field holding English letters, digits, spaces, '_' and '-'.
 */
public class AlphaNumericDocument extends NameDocument {

    public boolean isValidForAcceptedCharsPolicy(String text) {
        // The same set as AlphaNumericOnlyDocument, plus space, underscore and hyphen; no other
        // punctuation.
        return containsOnly(text, AlphaNumericOnlyDocument.LETTERS_AND_DIGITS + " _-");
    }
}
