/*
 * Fixed header row of three column titles for the event type list, laid out with absolute
 * positions.
 */
package com.brivilio.nms.client.ui.eventtype.view;

import com.brivilio.nms.client.ui.common.i18n.Msgi18n;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Header panel displayed in events view
 */
@SuppressWarnings("serial") public class EventTypeHeaderPanel extends JPanel {
    private JLabel nameLabel = new JLabel(Msgi18n.getString( "EventTypes.Header.EVENT_TYPE_NAME" ));
    private JLabel severityLabel = new JLabel(Msgi18n.getString( "EventTypes.Header.SEVERITY" ));
    private JLabel alarmLabel = new JLabel(Msgi18n.getString( "EventTypes.Header.ALARMABLE" ));

    public EventTypeHeaderPanel() {
        // With a null layout, each label is shown only at the size and location that setLabels
        // gives it.
        setLayout(null);
        setLabels();
    }
    
    private void setLabels() {
        nameLabel.setSize(150, 22);
        nameLabel.setLocation(1, 15);
        severityLabel.setSize(100, 22);
        severityLabel.setLocation(450, 15);
        alarmLabel.setSize(100, 22);
        alarmLabel.setLocation(622, 15);
        
        this.add(nameLabel);
        this.add(severityLabel);
        this.add(alarmLabel);
    }

    /**
     * Fixed at 800 by 40, which covers the labels; the furthest ends at x 622 + 100 = 722 and y 15
     * + 22 = 37.
     */
    public Dimension getPreferredSize() {
        return new Dimension(800, 40);
    }
}
