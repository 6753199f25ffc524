package com.brivilio.nms.client.common.swing.panels;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * VerticalEditPanel - the three editing buttons of a list, stacked in the order given.
 */
public class VerticalEditPanel extends VerticalPanel {

    public VerticalEditPanel(JButton firstButton, JButton secondButton, JButton thirdButton) {
        // A null button is not skipped here, unlike in the button column PanelsFactory builds.
        super(new JComponent[]{firstButton, secondButton, thirdButton});
    }
}
