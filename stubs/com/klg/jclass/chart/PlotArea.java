/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

import javax.swing.JComponent;

/** The inner area of a chart where the data is drawn; only its colours and right margin are kept. */
public class PlotArea extends JComponent {
    int right = 10;
    int bottom = 30;

    public int getBottom() { return bottom; }
    public void setBottom(int bottom) { this.bottom = bottom; }

    public void setRight(int right) { this.right = right; }
    public void setRightIsDefault(boolean isDefault) { if (isDefault) right = 10; }
}
