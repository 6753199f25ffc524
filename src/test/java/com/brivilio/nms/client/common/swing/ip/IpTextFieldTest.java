/*
 * Puts text into the address field and checks what getText returns or throws for a valid address,
 * a stray character and an octet above 255.
 */
package com.brivilio.nms.client.common.swing.ip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivilio.nms.client.common.address.IllegalAddressException;

import org.junit.Test;

public class IpTextFieldTest {

    @Test
    public void checksTheAddressAndRefusesOtherCharacters() throws Exception {
        IpTextField field = new IpTextField();
        field.setText("10.0.0.1");
        // With both flags true, a valid address comes back exactly as typed.
        assertEquals("10.0.0.1", field.getText(true, true));

        // A trailing letter leaves the field empty rather than holding the address part.
        field.setText("10.0.0.1x");
        assertTrue(field.isFieldEmpty());
        // On an empty field the second flag picks null over the empty string, and a true first
        // flag makes the same field throw instead.
        assertNull(field.getText(false, true));
        assertEquals("", field.getText(false, false));
        try {
            field.getText(true, true);
            fail("an empty mandatory address is refused");
        } catch (IllegalAddressException expected) {
        }

        field.setText("10.0.0.256");
        try {
            field.getText(false, true);
            fail("an octet above 255 is refused");
        } catch (IllegalAddressException expected) {
        }
    }
}
