/*
 * Stand-in for the commercial chart library (com.klg.jclass.util.legend): a plain version written
 * from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.util.legend;

/** A legend laid out as a grid of columns. */
public class JCGridLegend extends JCLegend {
}
