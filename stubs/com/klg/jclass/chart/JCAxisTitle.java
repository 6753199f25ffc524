/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

import javax.swing.JLabel;

public class JCAxisTitle extends JLabel {
    public JCAxisTitle() { }

    public JCAxisTitle(String text) { super(text); }

    private int placement;
    private int rotation;

    /** Placement and rotation are kept as settings; the stand-in writes the title level. */
    public void setPlacement(int placement) { this.placement = placement; }
    public void setRotation(int rotation) { this.rotation = rotation; }
    public void setInsets(java.awt.Insets insets) { setBorder(javax.swing.BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right)); }
}
