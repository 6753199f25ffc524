/*
 * Checks that BwFormatter's min-instance formatter parses its own output back to the same number,
 * here 1500 formatted under the US locale.
 */
package com.brivilio.nms.client.ui.catalogs.views.qos;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import javax.swing.text.NumberFormatter;

import org.junit.Test;

public class BwFormatterTest {

    @Test
    public void groupedTextTheFormatterWritesIsReadBack() throws Exception {
        Locale saved = Locale.getDefault();
        // The default locale is pinned to US for the round trip and restored in finally, so later
        // tests see the JVM's own locale again.
        Locale.setDefault(Locale.US);
        try {
            NumberFormatter formatter = BwFormatter.getMinInstance();

            Object value = formatter.stringToValue(formatter.valueToString(1500L));

            assertEquals(1500L, ((Number) value).longValue());
        } finally {
            Locale.setDefault(saved);
        }
    }
}
