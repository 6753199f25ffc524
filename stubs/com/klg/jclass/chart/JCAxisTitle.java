/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

import javax.swing.JLabel;

public class JCAxisTitle extends JLabel {
    public JCAxisTitle() { }

    public JCAxisTitle(String text) { super(text); }

    public void setPlacement(int placement) { }
    public void setRotation(int rotation) { }
    public void setInsets(java.awt.Insets insets) { setBorder(javax.swing.BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right)); }
}
