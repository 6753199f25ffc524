/*
 * Puts a QuotaEventPane in the center of a BorderLayout panel so it fills the panel, and exposes
 * that pane through a getter.
 */
package com.brivilio.nms.client.ui.quotaevent.view;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Holds the QuotaEventPane with a fixed preferred size.
 */
public class QuotaEventScrollPane extends JPanel
{
    private QuotaEventPane eventPanel;

    public QuotaEventScrollPane(QuotaEventPane eventPnl)
    {
        super();
        eventPanel = eventPnl;

        setLayout(new BorderLayout(0, 0));
        add("Center", eventPanel);
    }
    /**
     * Always reports 800 by 150 pixels, whatever the wrapped pane prefers.
     */
    public Dimension getPreferredSize()
    {
        return new Dimension(800, 150);
    }
    
    public QuotaEventPane getEventPanel()
    {
        return eventPanel;
    }
}
