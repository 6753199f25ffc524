package com.brivilio.nms.client.common.swing.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document of a whole-number field: digits and a leading minus, a value of at most maxVal.
 */
public class LongDocument extends NameDocument {

    private static final String DIGITS = "-0123456789";

    /**
     * Only an upper bound applies; negative values are limited only by long's range.
     */
    private long maxVal = Long.MAX_VALUE;

    public void setMaxVal(long maxVal) {
        this.maxVal = maxVal;
    }

    public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {
        if (text == null || !isValidForMaxVal(offset, text)) {
            return;
        }
        super.insertString(offset, text, attr);
    }

    public boolean isValidForAcceptedCharsPolicy(String text) {
        return containsOnly(text, DIGITS);
    }

    /**
     * Whether the text with toAdd inserted at offset is a number of at most maxVal (an empty text
     * or a lone minus is accepted while typing); beeps when not.
     */
    public boolean isValidForMaxVal(int offset, String toAdd) {
        String text = textWith(offset, toAdd);
        // An empty text or a lone minus cannot parse yet but is accepted, so a negative number can
        // be typed.
        if (text.length() == 0 || text.equals("-")) {
            return true;
        }
        try {
            // parseLong refuses 9223372036854775808 and a minus after digits. Both fall through to
            // the beep below.
            if (Long.parseLong(text) <= maxVal) {
                return true;
            }
        } catch (NumberFormatException e) {
            // not a number within the range of long
        }
        beep();
        return false;
    }
}
