package com.brivilio.nms.client.common.swing.document;

/**
 * Document of a field holding printable ASCII (Latin) characters only.
 */
public class LatinCharDocument extends NameDocument {

    public boolean isValidForAcceptedCharsPolicy(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // ' ' to '~' is 0x20 to 0x7E, so tabs, newlines and non-ASCII letters are refused.
            // Empty text passes.
            if (c < ' ' || c > '~') {
                beep();
                return false;
            }
        }
        return true;
    }
}
