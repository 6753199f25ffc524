/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

public class JCFillStyle {
    java.awt.Color color;
    java.awt.Color background;
    int pattern = 1;

    public void setBackground(java.awt.Color background) { this.background = background; }
}
