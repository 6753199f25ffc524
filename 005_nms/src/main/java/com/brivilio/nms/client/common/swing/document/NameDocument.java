package com.brivilio.nms.client.common.swing.document;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a name field: no leading space, none of the characters that names may not hold,
 * at most maxLength characters. A refused insert beeps and leaves the text as it was. The
 * subclasses narrow or widen the accepted characters through isValidForAcceptedCharsPolicy.
 */
public class NameDocument extends PlainDocument {

    /**
     * Any one of these characters anywhere in the inserted text refuses the whole insert, not just
     * that character.
     */
    public static final String ILLEGAL_STR = "'\"`%|/*?<>~,;!#$:";

    private int maxLength = Integer.MAX_VALUE;

    /**
     * Sets the maximum length of the text (must be >= 0).
     */
    public void setMaxLength(int maxLength) {
        // 0 is accepted; then every non-empty insert is refused.
        if (maxLength < 0) {
            throw new IllegalArgumentException("maxLength<0");
        }
        this.maxLength = maxLength;
    }

    public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {
        if (text == null) {
            return;
        }
        // Only text inserted at offset 0 is checked for a leading space; spaces elsewhere pass.
        if (text.startsWith(" ") && offset == 0) {
            beep();
            return;
        }
        // The policy method beeps on its own when it refuses, so there is no second beep here.
        if (!isValidForAcceptedCharsPolicy(text)) {
            return;
        }
        // The limit counts the whole text after the insert: with maxLength 10 and 8 characters
        // held, a 3-character paste is refused whole rather than cut to 2.
        if (getLength() + text.length() > maxLength) {
            beep();
            return;
        }
        super.insertString(offset, text, attr);
    }

    /**
     * Whether every character of the text may stand in the field; beeps when not.
     */
    public boolean isValidForAcceptedCharsPolicy(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (ILLEGAL_STR.indexOf(text.charAt(i)) != -1) {
                beep();
                return false;
            }
        }
        return true;
    }

    /**
     * Whether every character of the text is one of the accepted ones; beeps when not.
     */
    protected boolean containsOnly(String text, String accepted) {
        for (int i = 0; i < text.length(); i++) {
            if (accepted.indexOf(text.charAt(i)) == -1) {
                beep();
                return false;
            }
        }
        return true;
    }

    /**
     * The text the field would hold with toAdd inserted at offset.
     */
    protected String textWith(int offset, String toAdd) {
        try {
            return getText(0, offset) + toAdd + getText(offset, getLength() - offset);
        } catch (BadLocationException e) {
            // An offset outside the text gives toAdd alone, as if the field were empty.
            return toAdd;
        }
    }

    public void beep() {
        Toolkit.getDefaultToolkit().beep();
    }
}
