/*
 * Stand-in for the commercial chart library (com.klg.jclass.page, its page layout and printing part):
 * a plain version written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.page;

import java.util.ArrayList;
import java.util.List;

/** A table of equal-width columns; each cell is a frame. Rows are added as cells are asked for. */
public class JCPageTable {
    final int columns;
    final JCUnit.Measure columnWidth;
    final JCTableStyle style;
    final List<Cell[]> rows = new ArrayList<Cell[]>();
    JCPageTable headers;

    public JCPageTable(JCDocument document, int columns, JCUnit.Measure columnWidth, JCTableStyle style) {
        this.columns = columns;
        this.columnWidth = columnWidth;
        this.style = style;
    }

    /** The header table, printed above the rows. */
    public JCPageTable createHeaders() {
        headers = new JCPageTable(null, columns, columnWidth, style);
        return headers;
    }

    public Cell getCell(int row, int column) {
        while (rows.size() <= row) {
            Cell[] cells = new Cell[columns];
            for (int c = 0; c < columns; c++) cells[c] = new Cell(new JCFrame(new JCUnit.Dimension(JCUnit.POINTS, columnWidth.getAs(JCUnit.POINTS), 0), 0, 0));
            rows.add(cells);
        }
        return rows.get(row)[column];
    }

    public JCFrame getCellFrame(int row, int column) {
        return getCell(row, column).getFrame();
    }

    public static class Cell {
        private final JCFrame frame;

        Cell(JCFrame frame) {
            this.frame = frame;
        }

        public JCFrame getFrame() { return frame; }
    }
}
