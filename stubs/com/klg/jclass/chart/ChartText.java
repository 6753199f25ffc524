/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

import java.awt.Dimension;
import java.awt.Font;
import javax.swing.JLabel;

/** A text shown in the chart; its line size is the height of one line in its font. */
public class ChartText {
    String text;
    Font font = new JLabel().getFont();

    public ChartText(String text) { this.text = text; }

    public Dimension calcLineSize() {
        java.awt.FontMetrics fm = new JLabel().getFontMetrics(font);
        String[] lines = text == null ? new String[] { "" } : text.split("\n");
        int width = 0;
        for (String line : lines) width = Math.max(width, fm.stringWidth(line));
        return new Dimension(width, fm.getHeight());
    }

    public String toString() { return text; }
}
