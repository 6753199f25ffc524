/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

/** The grid lines of an axis: from the start value to the stop value, one line every increment. */
public class JCGrid {
    JCAxis axis;

    public double getStartValue() { return axis == null ? 0 : axis.getMin(); }
    public double getStopValue() { return axis == null ? 0 : axis.getMax(); }
    public double getIncrementValue() { return axis == null ? 1 : axis.getGridSpacing(); }
}
