package com.brivilio.nms.client.common.swing.document;

/**
 * Document of an e-mail address field: letters, digits and the characters addresses use, at
 * most maxLength of them.
 */
public class EmailDocument extends NameDocument {

    public EmailDocument(int maxLength) {
        // The length cap comes from the inherited setMaxLength; this class only limits the
        // characters.
        setMaxLength(maxLength);
    }

    public boolean isValidForAcceptedCharsPolicy(String text) {
        return containsOnly(text, AlphaNumericOnlyDocument.LETTERS_AND_DIGITS + "@._-+");
    }
}
