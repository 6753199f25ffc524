/*
 * Checks each insert against the decimal characters, then parses the whole resulting text against
 * maxVal, before NameDocument's own leading-space and length checks run.
 */
package com.brivilio.nms.client.common.swing.document;

import java.math.BigDecimal;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document of a non-negative decimal field of any size, with a value of at most maxVal.
 */
public class BigDecimalDocument extends NameDocument {

    private static final String CHARACTERS = ".0123456789";

    private BigDecimal maxVal;

    public void setMaxVal(BigDecimal maxVal) {
        this.maxVal = maxVal;
    }

    public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {
        if (text == null || !isValidForAcceptedCharsPolicy(text)) {
            return;
        }
        String newText = textWith(offset, text);
        // An empty text or a lone point cannot be parsed yet, so it is let through while typing; a
        // null maxVal sets no limit.
        if (newText.length() > 0 && !newText.equals(".")) {
            try {
                if (maxVal != null && new BigDecimal(newText).compareTo(maxVal) > 0) {
                    beep();
                    return;
                }
            } catch (NumberFormatException e) {
                // A second point, as in "1.2.", fails to parse and the insert is refused.
                beep();
                return;
            }
        }
        super.insertString(offset, text, attr);
    }

    public boolean isValidForAcceptedCharsPolicy(String text) {
        return containsOnly(text, CHARACTERS);
    }
}
