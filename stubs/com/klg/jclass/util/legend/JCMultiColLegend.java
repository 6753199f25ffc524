/*
 * Stand-in for the commercial chart library (com.klg.jclass.util.legend): a plain version written
 * from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.util.legend;

/** A legend laid out in a given number of columns and rows. */
public class JCMultiColLegend extends JCGridLegend {
    private int numColumns;
    private int numRows;

    public void setNumColumns(int numColumns) { this.numColumns = numColumns; revalidate(); }
    public void setNumRows(int numRows) { this.numRows = numRows; revalidate(); }
}
