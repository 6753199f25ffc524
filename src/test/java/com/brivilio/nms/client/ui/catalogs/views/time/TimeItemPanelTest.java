/*
 * Types a digit into the from-time field of a TimeItemPanel and reads the day span back through
 * getData. The field is found by its initial text under the US locale. The KEY_TYPED event is
 * handed straight to the field's key listeners, so only the panel's own key handling runs.
 */
package com.brivilio.nms.client.ui.catalogs.views.time;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;

import org.junit.Test;

public class TimeItemPanelTest {

    /**
     * Returns the first formatted field, searched depth-first, whose text is exactly 08:00 AM, or
     * null if there is none. The match depends on the US locale set by the test.
     */
    private static JFormattedTextField firstTimeField(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JFormattedTextField
                    && ((JFormattedTextField) child).getText().equals("08:00 AM"))
                return (JFormattedTextField) child;
            if (child instanceof Container) {
                JFormattedTextField f = firstTimeField((Container) child);
                if (f != null)
                    return f;
            }
        }
        return null;
    }

    @Test
    public void digitTypedIntoTheFromFieldSetsTheFromHour() throws Exception {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            TimeItemPanel panel = new TimeItemPanel(new JButton());
            JFormattedTextField from = firstTimeField(panel);
            // With the caret at 0, the typed 9 lands on the first hour digit, and the test then
            // expects the from hour to read 9.
            from.setCaretPosition(0);
            KeyEvent nine = new KeyEvent(from, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '9');
            for (KeyListener l : from.getKeyListeners())
                l.keyTyped(nine);

            assertEquals(9, panel.getData().getDaySpan().getFromHour());
        } finally {
            Locale.setDefault(saved);
        }
    }
}
