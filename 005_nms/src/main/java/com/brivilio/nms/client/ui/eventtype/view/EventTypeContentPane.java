/*
 * Vertical box container with an etched border for the event type view.
 */
package com.brivilio.nms.client.ui.eventtype.view;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Bordered container panel of the event type view
 */
@SuppressWarnings("serial")public class EventTypeContentPane extends JPanel {

    /**
     * The 580 by 270 setSize is only an initial size; a parent layout may change it.
     */
    public EventTypeContentPane(EventTypePane eventTypePane) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setSize(580, 270);
        setBorder(new EtchedBorder());
    }
}
