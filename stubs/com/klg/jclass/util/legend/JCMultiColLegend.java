/*
 * Stand-in for the commercial chart library (com.klg.jclass.util.legend): a plain version written
 * from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.util.legend;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/** A legend laid out in a given number of columns and rows. */
public class JCMultiColLegend extends JCGridLegend {
    private int numColumns;
    private int numRows;

    public void setNumColumns(int numColumns) { this.numColumns = numColumns; revalidate(); }
    public void setNumRows(int numRows) { this.numRows = numRows; revalidate(); }

    /** Places all items in a grid: numColumns items a row (or as many columns as numRows rows need). */
    public Dimension layoutLegend(List itemList, boolean majorIsOver, Font useFont) {
        Dimension size = super.layoutLegend(itemList, majorIsOver, useFont);
        List<JCLegendItem> all = new ArrayList<JCLegendItem>();
        for (Object group : itemList) for (Object o : (List) group) all.add((JCLegendItem) o);
        int columns = numColumns > 0 ? numColumns : numRows > 0 ? (all.size() + numRows - 1) / numRows : 0;
        if (columns <= 0 || all.isEmpty()) return size;
        int cellWidth = 0, cellHeight = 0;
        for (JCLegendItem item : all) {
            cellWidth = Math.max(cellWidth, item.dim.width + 10);
            cellHeight = Math.max(cellHeight, item.dim.height + 3);
        }
        for (int i = 0; i < all.size(); i++) {
            JCLegendItem item = all.get(i);
            item.pos = new Point(5 + (i % columns) * cellWidth, 5 + (i / columns) * cellHeight);
            item.pickRectangle = new Rectangle(item.pos, item.dim);
        }
        int rows = (all.size() + columns - 1) / columns;
        return new Dimension(10 + Math.min(columns, all.size()) * cellWidth, 10 + rows * cellHeight);
    }
}
