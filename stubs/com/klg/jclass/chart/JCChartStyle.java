/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

/** How a series is drawn: line, symbol and fill. */
public class JCChartStyle {
    final JCLineStyle lineStyle = new JCLineStyle();
    final JCFillStyle fillStyle = new JCFillStyle();
    java.awt.Color symbolColor;
    int symbolShape = 1;
    int symbolSize = 6;

    public JCLineStyle getLineStyle() { return lineStyle; }
    public JCFillStyle getFillStyle() { return fillStyle; }
    public void setLineColor(java.awt.Color color) { lineStyle.color = color; }
    public java.awt.Color getLineColor() { return lineStyle.color; }
    public void setLineWidth(int width) { lineStyle.width = width; }
    public int getLineWidth() { return lineStyle.width; }
    public void setSymbolColor(java.awt.Color color) { symbolColor = color; }
    public void setSymbolShape(int shape) { symbolShape = shape; }
    public void setSymbolSize(int size) { symbolSize = size; }
    public void setFillColor(java.awt.Color color) { fillStyle.color = color; }
    public java.awt.Color getFillColor() { return fillStyle.color; }
    public void setFillPattern(int pattern) { fillStyle.pattern = pattern; }
    public int getFillPattern() { return fillStyle.pattern; }
    public void setFillBackground(java.awt.Color color) { fillStyle.background = color; }
}
