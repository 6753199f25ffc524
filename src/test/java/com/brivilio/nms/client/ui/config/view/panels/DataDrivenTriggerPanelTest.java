/*
 * Builds the panel with a null argument, wires its listeners, and checks that its value text field
 * is still set afterwards.
 */
package com.brivilio.nms.client.ui.config.view.panels;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class DataDrivenTriggerPanelTest {

    @Test
    public void controlsMadeWhileTheBaseConstructsStayForTheListeners() {
        DataDrivenTriggerPanel panel = new DataDrivenTriggerPanel(null);
        panel.addListeners();
        assertNotNull(panel.valueTxt);
    }
}
