package com.brivilio.nms.client.common.swing.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document of a decimal-number field: digits, one decimal point and a leading minus.
 */
public class DoubleDocument extends NameDocument {

    private static final String CHARACTERS = "-.0123456789";

    public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {
        if (text == null || !isValidForMaxVal(offset, text)) {
            return;
        }
        super.insertString(offset, text, attr);
    }

    public boolean isValidForAcceptedCharsPolicy(String text) {
        return containsOnly(text, CHARACTERS);
    }

    /**
     * Whether the text with toAdd inserted at offset is still a (partly typed) number; beeps when
     * not.
     */
    public boolean isValidForMaxVal(int offset, String toAdd) {
        String text = textWith(offset, toAdd);
        // Prefixes that cannot parse yet are accepted, so -.5 can be typed one character at a
        // time.
        if (text.length() == 0 || text.equals("-") || text.equals(".") || text.equals("-.")) {
            return true;
        }
        try {
            // Only whether the whole text parses matters, so a second point, or a minus after a
            // digit, is refused.
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            beep();
            return false;
        }
    }
}
