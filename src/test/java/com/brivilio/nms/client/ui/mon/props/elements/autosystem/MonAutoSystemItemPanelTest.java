/*
 * Checks that MonAutoSystemItemPanel turns its text field into an Integer. Text that does not
 * parse, such as a lone minus sign, is refused with a ValidationException.
 */
package com.brivilio.nms.client.ui.mon.props.elements.autosystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brivilio.nms.client.common.msgs.ValidationException;

import java.awt.Component;

import javax.swing.JTextField;

import org.junit.Test;

public class MonAutoSystemItemPanelTest {

    @Test
    public void textThatIsNoIntIsAValidationError() throws Exception {
        MonAutoSystemItemPanel panel = new MonAutoSystemItemPanel();
        // Found among the panel's direct components; if there were several text fields, the last
        // one would win.
        JTextField field = null;
        for (Component c : panel.getComponents())
            if (c instanceof JTextField)
                field = (JTextField) c;

        field.setText("65001");
        // 65001 parses and is returned boxed.
        assertEquals(Integer.valueOf(65001), panel.createItem());

        // the field takes a lone minus while typing
        field.setText("-");
        try {
            panel.createItem();
            fail("a lone minus is refused");
        } catch (ValidationException expected) {
        }
    }
}
