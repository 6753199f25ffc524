package com.brivilio.nms.client.common.swing.text;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * NumericTextField - a text field for a whole number of at most maxLength digits; other
 * characters are refused as typed.
 */
public class NumericTextField extends JTextField {

    /**
     * @param value the number shown at first
     * @param columns the width of the field, in columns
     * @param maxLength the most digits the field takes
     */
    public NumericTextField(int value, int columns, final int maxLength) {
        super(columns);
        setDocument(new PlainDocument() {
            public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
                // The limit counts the whole text after the insert, so a longer paste is refused
                // whole and with no beep.
                if (text == null || getLength() + text.length() > maxLength) {
                    return;
                }
                for (int i = 0; i < text.length(); i++) {
                    if (!Character.isDigit(text.charAt(i))) {
                        return;
                    }
                }
                super.insertString(offset, text, attributes);
            }
        });
        // Set after the document so the value passes its filter. A negative value, or one with
        // more digits than maxLength, is refused and leaves the field empty.
        setValue(value);
    }

    /**
     * The number entered; 0 for an empty field.
     */
    public int getValue() {
        String text = getText().trim();
        // More digits than an int holds, such as 9999999999 with maxLength 10, throw
        // NumberFormatException.
        return text.length() == 0 ? 0 : Integer.parseInt(text);
    }

    public void setValue(int value) {
        setText(String.valueOf(value));
    }
}
