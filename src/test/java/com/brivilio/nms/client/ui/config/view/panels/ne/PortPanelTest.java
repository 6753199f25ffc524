/*
 * Checks that PortPanel shows an actual speed of 100,000,000 as 100, that is divided by 1,000,000,
 * followed by the megabits unit text and a question mark for the unset mode.
 */
package com.brivilio.nms.client.ui.config.view.panels.ne;

import static org.junit.Assert.assertEquals;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import org.junit.Test;

public class PortPanelTest {

    @Test
    public void actualSpeedIsShownInDecimalMegabits() {
        PortPanel panel = new PortPanel(null);
        panel.setPortSpeedAndModeSettings(100000000, null, null);
        assertEquals("100" + Msgi18n.getString("Configuration.NetEnforcer.Port.MBPS") + "/?",
                panel.getSpeedAndModeSettingsLabel().getText());
    }
}
