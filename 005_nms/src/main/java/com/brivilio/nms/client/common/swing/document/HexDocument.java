/*
 * Refuses hex inserts whose whole resulting text, read as base 16, exceeds maxVal, then hands on
 * to the hex-digit and length checks.
 */
package com.brivilio.nms.client.common.swing.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document of a hexadecimal field: hex digits, a value of at most maxVal.
 */
public class HexDocument extends HexDocumentNoValueLimit {

    private long maxVal = Integer.MAX_VALUE;

    public void setMaxVal(int maxVal) {
        this.maxVal = maxVal;
    }

    public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {
        if (text == null || !isValidForAcceptedCharsPolicy(text)) {
            return;
        }
        String newText = textWith(offset, text);
        if (newText.length() > 0) {
            try {
                // With maxVal 255, "ff" (255) is kept, but a third digit making "100" (256) beeps.
                if (Long.parseLong(newText, 16) > maxVal) {
                    beep();
                    return;
                }
            } catch (NumberFormatException e) {
                // Text beyond the range of long, such as sixteen 'f' digits, fails to parse and is
                // refused.
                beep();
                return;
            }
        }
        super.insertString(offset, text, attr);
    }
}
