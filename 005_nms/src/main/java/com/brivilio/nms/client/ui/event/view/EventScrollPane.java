/*
 * Holds an EventPane centered in a BorderLayout and always reports an 800 by 150 preferred size,
 * whatever its contents.
 */
package com.brivilio.nms.client.ui.event.view;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

public class EventScrollPane extends JPanel {
    private EventPane eventPanel;

    public EventScrollPane(EventPane eventPnl) {
        eventPanel = eventPnl;
        setLayout(new BorderLayout(0, 0));
        add("Center", eventPanel);
    }

    /**
     * Layout managers that honour preferred size give this panel 800 by 150 even when the pane
     * inside wants more.
     */
    public Dimension getPreferredSize() {
        return new Dimension(800, 150);
    }// preferred size

    public EventPane getEventPanel() {
        return eventPanel;
    }

}
