/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

public class JCLineStyle {
    java.awt.Color color = java.awt.Color.lightGray;
    int width = 1;

    public void setColor(java.awt.Color color) { this.color = color; }
    public java.awt.Color getColor() { return color; }
    public void setWidth(int width) { this.width = width; }
    public int getWidth() { return width; }
}
