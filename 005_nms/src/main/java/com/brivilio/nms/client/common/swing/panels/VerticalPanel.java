package com.brivilio.nms.client.common.swing.panels;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * VerticalPanel - the given components stacked top to bottom in equal cells, kept at the top of
 * the panel.
 */
public class VerticalPanel extends GridbagPanel {

    public VerticalPanel(JComponent[] components) {
        this(components, 5);
    }

    /**
     * @param gap the vertical space between two components, in pixels
     */
    public VerticalPanel(JComponent[] components, int gap) {
        // GridLayout sizes every cell to the largest component, so stacked buttons come out
        // equally wide and tall.
        JPanel column = new JPanel(new GridLayout(components.length, 1, 0, gap));
        for (int i = 0; i < components.length; i++) {
            column.add(components[i]);
        }
        setInsets(NO_INSETS);
        constraints.anchor = java.awt.GridBagConstraints.NORTH;
        // Weight 0 across, 1 down and a NORTH anchor send the extra height below the column,
        // keeping it at the top.
        add(column, 0, 0, 1, 1, 0, 1);
    }
}
