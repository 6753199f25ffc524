/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

/** A set of extra annotation values drawn along an axis. */
public class JCAnno {
    int startValue;
    int incrementValue = 1;
    int precision;
    int outerExtent;
    boolean drawLabels = true;

    public void setStartValue(int startValue) { this.startValue = startValue; }
    public void setIncrementValue(int incrementValue) { this.incrementValue = incrementValue; }
    public void setPrecision(int precision) { this.precision = precision; }
    public void setOuterExtent(int outerExtent) { this.outerExtent = outerExtent; }
    public void setDrawLabels(boolean drawLabels) { this.drawLabels = drawLabels; }
}
