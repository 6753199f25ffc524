package com.brivilio.nms.client.common.swing.ip;

import com.brivilio.nms.client.common.address.AddressMsgs;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.IpMaskValidator;
import com.brivilio.nms.client.common.address.IpValidator;
import com.brivilio.nms.client.common.msgs.MsgI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * IpTextField - a text field for an IP address (IPv4 dotted or IPv6 colon notation, with an
 * optional prefix length after '/'): characters that cannot be part of one are refused as typed.
 * Its getText() hands out only a valid address, so it wraps the text field rather than being one.
 */
public class IpTextField extends JPanel {

    /**
     * Hex digits and ':' cover IPv6 groups, '.' IPv4 and '/' a prefix length. Only characters are
     * filtered here; whether the whole text is an address is checked in getText.
     */
    private static final String IP_CHARACTERS = "0123456789abcdefABCDEF.:/";

    private final JTextField field = new JTextField(new IpDocument(), null, 15);

    public IpTextField() {
        super(new BorderLayout());
        add(field, BorderLayout.CENTER);
    }

    /**
     * The entered text, checked as an IP address.
     */
    public String getText() throws IllegalAddressException {
        // The text is checked as an address, not a mask. An empty field is not handled apart and
        // goes to the validator as it is.
        return getText(false);
    }

    public void setText(String text) {
        field.setText(text);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
    }

    public void setEditable(boolean editable) {
        field.setEditable(editable);
    }

    public void setToolTipText(String text) {
        field.setToolTipText(text);
    }

    /**
     * The JPanel constructor runs before the field initializer, so field is still null when the
     * look and feel sets colours then; those calls reach the panel itself.
     */
    public void setBackground(Color color) {
        if (field != null) {
            field.setBackground(color);
        }
    }

    public Color getBackground() {
        return field == null ? super.getBackground() : field.getBackground();
    }

    /**
     * Keys and focus go to the inner field, so listeners on the panel itself would hear nothing
     * typed.
     */
    public synchronized void addKeyListener(KeyListener listener) {
        field.addKeyListener(listener);
    }

    public synchronized void addFocusListener(FocusListener listener) {
        field.addFocusListener(listener);
    }

    public void requestFocus() {
        field.requestFocus();
    }

    /**
     * Whether nothing but blanks has been entered.
     */
    public boolean isFieldEmpty() {
        return field.getText().trim().length() == 0;
    }

    /**
     * The entered IPv4 address, checked: an empty field is refused when mandatory, else given as
     * null (emptyAsNull) or as an empty string.
     */
    public String getText(boolean mandatory, boolean emptyAsNull) throws IllegalAddressException {
        // Blanks around the address are dropped, both for the check and in the returned text.
        String text = field.getText().trim();
        if (text.length() == 0) {
            if (mandatory) {
                throw new IllegalAddressException(AddressMsgs.ADS_0020_INVALID_IP_ADDRESS);
            }
            // With emptyAsNull false the empty string itself is returned.
            return emptyAsNull ? null : text;
        }
        MsgI error = new IpValidator().validate(text);
        if (error != null) {
            throw new IllegalAddressException(error.getMsgId(), error.getArguments());
        }
        return text;
    }

    /**
     * Shows an address or, with isMask, a subnet mask; both are shown in dotted form as given.
     */
    public void setText(String text, boolean isMask) {
        field.setText(text);
    }

    /**
     * The entered text checked as a subnet mask (isMask) or as an IP address.
     */
    public String getText(boolean isMask) throws IllegalAddressException {
        String text = field.getText().trim();
        // A non-null message means the text is refused; its id and arguments are carried into the
        // exception.
        MsgI error = isMask ? new IpMaskValidator().validate(text) : new IpValidator().validate(text);
        if (error != null) {
            throw new IllegalAddressException(error.getMsgId(), error.getArguments());
        }
        return text;
    }

    private static class IpDocument extends PlainDocument {
        public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
            if (text == null) {
                return;
            }
            // One refused character refuses the whole insert, so a paste holding a space inserts
            // nothing, and no beep sounds.
            for (int i = 0; i < text.length(); i++) {
                if (IP_CHARACTERS.indexOf(text.charAt(i)) == -1) {
                    return;
                }
            }
            super.insertString(offset, text, attributes);
        }
    }
}
