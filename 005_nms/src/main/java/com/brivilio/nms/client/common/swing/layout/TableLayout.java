package com.brivilio.nms.client.common.swing.layout;

import com.brivilio.nms.client.common.swing.layout.CellConstraint.TagValue;
import com.brivilio.nms.client.common.swing.utils.UIConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * A very simple table layout that arranges components in a two-dimensional
 * table. If a component occupies more than its assigned cell, then this
 * component will occupy the following cells.
 * 
 * <h2>Limitations</h2>
 * <ol>
 * <li>The components spanning rows and columns can be treated as if all the
 * cells were occupied.</li>
 * <li>Only <code>JComponent</code>s are permitted.</li>
 * </ol>
 * 
 * <h2>Uses</h2>
 * <ol>
 * <li>If the layout container is designated with a specified number of rows,
 * the number of columns will be incremented depending on the cells occupied by
 * components.</li>
 * <li>If a component spanning rows is added with the method {@link #addLayoutComponent(Component, Object)},
 * the number of rows in that column will automatically be increased as a
 * side-effect.</li>
 * <li>If the layout container is designated with a specified number of columns,
 * the number of rows will be incremented depending on the cells occupied by
 * components.</li>
 * <li>If an attempt to add a component beyond the specified number of columns
 * is made, then the component wraps round to the next row.</li>
 * </ol>
 * 
 * <h2>Note</h2> The following limitation is important to understand:
 * 
 * The method {@link #addLayoutComponent(Component, Object)} computes the next available cell position, taking into account
 * cells which are occupied by multiple components. This method is invoked for every component added to the layout. A side
 * effect of the method invocation is that cells above the current row are never examined again, therefore components
 * which span rows above the current one may not be detected if the rows below are empty.
 */
public class TableLayout implements Serializable, LayoutManager2, UIConstants {

    /** TableLayout cell data */
    protected class CellData {

        /** Component in the cell */
        public JComponent component;

        /** Constraints for the component */
        public CellConstraint constraint;

        /**
         * Indicates the cell in which the component originates. It must be
         * {@code true} for a single-cell span; it must be {@code true} for
         * only one of the multiple cells spanned by {@link #component}.
         */
        public boolean origin = true;
    }

    /**
     * Default CellConstraint used by the method
     * {@link #addLayoutComponent(Component, Object)} when passed a null
     * {@code constraints} argument.
     */
    private static final CellConstraint DEFAULT_CONSTRAINT = new CellConstraint(1);

    /** Number of rows */
    private int numRows;

    /** Number of columns */
    private int numCols;

    /** Horizontal cells gap */
    private int hGap;

    /** Vertical cells gap */
    private int vGap;

    /** Rows of cells */
    private ArrayList<ArrayList<CellData>> rows = new ArrayList<ArrayList<CellData>>();

    /**
     * The next available cell position, taking into account cells which are
     * occupied by multiple components.
     */
    private Point cell = new Point();

    /** Row height */
    private int[] preferredRowHeights;

    /** Column width */
    private int[] preferredColumnWidths;

    /** Container preferred size */
    private Dimension preferredSize;

    /** Indicates whether to fill the last column if wider than requested */
    private boolean fillLastColumn;

    /** Indicates whether to fill the last row if taller than requested */
    private boolean fillLastRow;

    /**
     * Creates a new <code>TableLayout</code> instance with 2 columns, no rows,
     * 5-pixel column and row margins, and fill last column.
     */
    public TableLayout() {

        // Zero rows with two columns means the row count grows as components are added and each
        // row wraps after two cells.
        this(0, 2, 5, 5, true, false);
    }

    /**
     * Creates a new <code>TableLayout</code> instance.
     *
     * @param numRows
     *            container number of rows.
     * @param numCols
     *            container number of columns.
     * 
     * @throws IllegalArgumentException
     *             if both {@code numRows == 0} and {@code numCols == 0}.
     */
    public TableLayout(int numRows, int numCols) {

        this(numRows, numCols, 5, 5, true, false);
    }

    /**
     * Creates a new <code>TableLayout</code> instance with fill last column.
     * 
     * @param numRows
     *            container number of rows.
     * @param numCols
     *            container number of columns.
     * @param hGap
     *            horizontal distance between cells.
     * @param vGap
     *            vertical distance between cells.
     * 
     * @throws IllegalArgumentException
     *             if both {@code numRows == 0} and {@code numCols == 0}.
     * 
     */
    public TableLayout(int numRows, int numCols, int hGap, int vGap) {

        this(numRows, numCols, hGap, vGap, true, false);
    }

    /**
     * Creates a new <code>TableLayout</code> instance with 5-pixel column and
     * row margins.
     * 
     * @param numRows
     *            container number of rows.
     * @param numCols
     *            container number of columns.
     * @param fillLastColumn
     *            indicates whether to fill the last column if wider than
     *            requested
     * @param fillLastRow
     *            indicates whether to fill the last row if taller than requested
     * 
     * @throws IllegalArgumentException
     *             if both {@code numRows == 0} and {@code numCols == 0}.
     * 
     */
    public TableLayout(int numRows, int numCols, boolean fillLastColumn, boolean fillLastRow) {

        this(numRows, numCols, 5, 5, fillLastColumn, fillLastRow);
    }

    /**
     * Creates a new <code>TableLayout</code> instance.
     *
     * @param numRows
     *            container number of rows.
     * @param numCols
     *            container number of columns.
     * @param hGap
     *            horizontal distance between cells.
     * @param vGap
     *            vertical distance between cells.
     * @param fillLastColumn
     *            indicates whether to fill the last column if wider than
     *            requested
     * @param fillLastRow
     *            indicates whether to fill the last row if taller than requested
     * 
     * @throws IllegalArgumentException
     *             if both {@code numRows == 0} and {@code numCols == 0}.
     * 
     */
    public TableLayout(int numRows, int numCols, int hGap, int vGap, boolean fillLastColumn, boolean fillLastRow) {

        // At least one dimension must be fixed, since wrapping in nextColumn and row
        // pre-population in getRow each depend on a non-zero count.
        if (numRows == 0 && numCols == 0) {
            throw new IllegalArgumentException("numRows and numCols arguments cannot both be 0.");
        }

        this.numRows = numRows;
        this.numCols = numCols;

        setHGap(hGap);
        setVGap(vGap);
        setFillLastColumn(fillLastColumn);
        setFillLastRow(fillLastRow);
    }

    /**
     * Gets horizontal distance between cells.
     * 
     * @return horizontal distance between cells (in pixels).
     */
    public int getHGap() {

        return hGap;
    }

    /**
     * Sets the horizontal distance between cells.
     * 
     * @param gap
     *            horizontal distance between cells (in pixels).
     */
    public void setHGap(int gap) {

        hGap = gap;
    }

    /**
     * Gets vertical distance between cells.
     * 
     * @return vertical distance between cells (in pixels).
     */
    public int getVGap() {

        return vGap;
    }

    /**
     * Sets vertical distance between cells.
     * 
     * @param gap
     *            vertical distance between cells (in pixels).
     */
    public void setVGap(int gap) {

        vGap = gap;
    }

    /**
     * Indicates whether to fill the last column.
     * 
     * @return Returns the fillLastColumn.
     */
    public boolean isFillLastColumn() {

        return fillLastColumn;
    }

    /**
     * Sets the value indicating whether to fill the last column.
     * 
     * @param fillLastColumn
     *            The fillLastColumn to set.
     */
    public void setFillLastColumn(boolean fillLastColumn) {

        this.fillLastColumn = fillLastColumn;
    }

    /**
     * Indicates whether to fill the last row.
     * 
     * @return Returns the fillLastRow.
     */
    public boolean isFillLastRow() {

        return fillLastRow;
    }

    /**
     * Sets the value indicating whether to fill the last row.
     * 
     * @param fillLastRow
     */
    public void setFillLastRow(boolean fillLastRow) {

        this.fillLastRow = fillLastRow;
    }

    @Override
    public void removeLayoutComponent(Component comp) {

        // nothing to do
    }

    /**
     * Lays out the children components of the specified {@code Container} as
     * follows:
     * <ul>
     * <li>The preferred row heights and column widths are computed from the
     * preferred sizes of the components, if not already known.</li>
     * <li>Each component is positioned within the cells it occupies according
     * to its {@code CellConstraint}.</li>
     * <li>The last row and column are extended to the container size if
     * filling is enabled.</li>
     * </ul>
     * 
     * @see java.awt.Container#doLayout()
     * 
     * @param parent
     *            the container in which to do the layout.
     */
    public void layoutContainer(Container parent) {

        if (preferredSize == null) {
            preferredSize = new Dimension();
        }

        // The preferred sizes are computed only once, after invalidateLayout clears them. Column
        // widths are sized from the first row, so every row must be at least as wide; this holds
        // when numCols is non-zero because getRow pre-populates each row to numCols cells.
        if (rows.isEmpty() && preferredRowHeights == null) {
            preferredRowHeights = new int[0];
            preferredColumnWidths = new int[0];
        }
        if (!rows.isEmpty() && preferredRowHeights == null) {
            int rowCount = rows.size();
            preferredRowHeights = new int[rowCount];
            preferredColumnWidths = new int[rows.get(0).size()];

            for (int i = 0; i < rowCount; ++i) {
                ArrayList<CellData> row = rows.get(i);
                int colCount = row.size();

                for (int j = 0; j < colCount; ++j) {
                    CellData cellData = getCellData(i, j);
                    if (cellData != null && cellData.component != null) {
                        Dimension size = cellData.component.getPreferredSize();
                        preferredRowHeights[i] = Math.max(size.height, preferredRowHeights[i]);

                        // A component spanning to the end of the row (colSpan 0) does not widen
                        // its starting column; note that other multi-column spans still widen
                        // their origin column by their full width.
                        if (cellData.constraint.getColSpan() != 0) {
                            preferredColumnWidths[j] = Math.max(size.width, preferredColumnWidths[j]);
                        }
                    }
                }
            }
        }

        Insets insets = parent.getInsets();
        int rowCount = rows.size();

        Rectangle rect = new Rectangle(0, insets.top, 0, 0);
        for (int i = 0; i < rowCount; ++i) {
            rect.x = insets.left;
            ArrayList<CellData> row = rows.get(i);

            int colCount = row.size();

            for (int j = 0; j < colCount; ++j) {
                CellData cellData = getCellData(i, j);
                // Only the origin cell of a spanned component is placed; the other cells it covers
                // take the else branch, which only advances x by the column width.
                if (cellData != null && cellData.component != null && cellData.origin) {
                    int colSpan = cellData.constraint.getColSpan();
                    switch (colSpan) {
                        case 0:
                            // A span of 0 reaches the last configured column, for example numCols
                            // 4 and j 1 give a span of 3.
                            colSpan = (this.numCols != 0 ? this.numCols : colCount) - j;
                            // fall through to span the remaining columns
                        default:

                            rect.width = 0;
                            // The gaps between the spanned columns are included but not the
                            // trailing gap, for example widths 50 and 70 with hGap 5 give a width
                            // of 125.
                            for (int k = j; k < j + colSpan; ++k) {
                                rect.width += preferredColumnWidths[k];
                                rect.width += k + 1 < j + colSpan ? hGap : 0;
                            }
                            // Skips the columns this component covers, so the loop's x advance
                            // below covers the whole span in one step.
                            j += colSpan - 1;
                            break;

                        case 1:
                            rect.width = preferredColumnWidths[j];
                            break;
                    }

                    // The last cell is stretched to the container's right inset unless it is
                    // left-aligned, and it never shrinks below its preferred width.
                    if (j + 1 == colCount && this.fillLastColumn && cellData.constraint.getAlign() != TagValue.LEFT) {
                        rect.width = Math.max(rect.width, parent.getSize().width - rect.x - insets.right);
                    }

                    int rowSpan = cellData.constraint.getRowSpan();
                    switch (rowSpan) {
                        case 0:
                            rowSpan = this.numRows - i;
                            // fall through to span the remaining rows
                        default:
                            rect.height = 0;
                            for (int k = i; k < i + rowSpan; ++k) {
                                rect.height += preferredRowHeights[k];
                                rect.height += k + 1 < i + rowSpan ? vGap : 0;
                            }
                            break;

                        case 1:
                            rect.height = preferredRowHeights[i];
                            break;
                    }

                    // The last row is stretched to the bottom inset unless the component is
                    // top-aligned.
                    if (i + 1 == rowCount && this.fillLastRow && cellData.constraint.getVAlign() != TagValue.TOP) {
                        rect.height = Math.max(rect.height, parent.getSize().height - rect.y - insets.bottom);
                    }

                    setComponentBounds(cellData.component, cellData.constraint, rect);
                } else {
                    rect.width = preferredColumnWidths[j];
                }
                rect.x += rect.width + hGap;
            }

            // Rows advance by their own preferred height, so a row-spanning component does not
            // shift the rows below it.
            rect.y += preferredRowHeights[i] + vGap;
        }

        // compute actual container preferred size
        preferredSize.width = insets.left + insets.right + Math.max(0, preferredColumnWidths.length - 1) * hGap;
        preferredSize.height = insets.top + insets.bottom + Math.max(0, preferredRowHeights.length - 1) * vGap;

        for (int i = 0; i < preferredRowHeights.length; ++i) {
            preferredSize.height += preferredRowHeights[i];
        }

        for (int i = 0; i < preferredColumnWidths.length; ++i) {
            preferredSize.width += preferredColumnWidths[i];
        }
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {

        // Only the constraint-based add is supported; in this layout, adding by name is never
        // expected.
        assert false;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {

        return preferredLayoutSize(parent);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {

        if (preferredSize == null) {
            // The preferred size is a side effect of laying out, so a size query before the first
            // layout triggers one.
            layoutContainer(parent);
        }

        return preferredSize;
    }

    @Override
    public float getLayoutAlignmentX(Container target) {

        return 0;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {

        return 0;
    }

    @Override
    public void invalidateLayout(Container target) {

        // Clearing all three caches makes the next layout recompute sizes from the current
        // preferred sizes of the components.
        preferredColumnWidths = null;
        preferredRowHeights = null;
        preferredSize = null;
        layoutContainer(target);
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {

        return preferredLayoutSize(target);
    }

    /**
     * Adds components in the layout. The parameter {@code constraints} controls positioning and spanning.
     *
     * @param comp
     *            TableLayout component
     * @param constraints
     *            constraints for the component
     */
    public void addLayoutComponent(Component comp, Object constraints) {
        if (constraints == null) {
            constraints = DEFAULT_CONSTRAINT;
        }
        if (constraints instanceof String) {
            constraints = new CellConstraint((String) constraints);
        }
        // Any other constraint type fails the cast below with ClassCastException; a String is
        // parsed first and may throw IllegalArgumentException.
        assert constraints instanceof CellConstraint;

        // Get the next available cell (navigate across row to column to row ...)
        CellData cellData = getCellData(cell.y, cell.x);

        // The cursor cell may already be filled by a row span added earlier, in which case the
        // cursor moves forward to the first empty cell.
        if (cellData.component == null) {
            // Cell is empty - add the component
            cellData.component = (JComponent) comp;
            cellData.constraint = (CellConstraint) constraints;
            // Spans columns and/or rows ?
            processSpan(cellData);
        } else {
            // Look for available cells
            while (cellData.component != null) {
                nextColumn();
                cellData = getCellData(cell.y, cell.x);
            }

            // Cell is empty - add the component
            cellData.component = (JComponent) comp;
            cellData.constraint = (CellConstraint) constraints;
            // Spans columns and/or rows ?
            processSpan(cellData);
        }
    }

    /**
     * Initialize any other cells that are occupied by a single component that spans columns/rows (as set by
     * {@code cellData.constraint}).
     * 
     * @param cellData
     *            cell data
     */
    protected void processSpan(CellData cellData) {
        int rowSpan = cellData.constraint.getRowSpan();
        int colSpan = cellData.constraint.getColSpan();

        // Row spans take precedence: a component with both rowSpan and colSpan other than 1
        // occupies only the cells down one column.
        if (rowSpan != 1) {
            // A span of 0 reaches numRows; with numRows 0 the loop runs no times, so the span is
            // not recorded.
            int lastRow = rowSpan == 0 ? this.numRows : cell.y + rowSpan;

            for (int i = cell.y, starty = cell.y; i < lastRow; ++i) {
                CellData newCell = getCellData(i, cell.x);
                // Exactly one covered cell is the origin, so layoutContainer places the component
                // only once.
                newCell.origin = i == starty;
                newCell.component = cellData.component;
                newCell.constraint = cellData.constraint;
            }
        } else if (colSpan != 1) {
            int lastCol = colSpan == 0 ? this.numCols : cell.x + colSpan;

            for (int i = cell.x, startx = cell.x; i < lastCol; ++i) {
                CellData newCell = getCellData(cell.y, i);
                newCell.origin = i == startx;
                newCell.component = cellData.component;
                newCell.constraint = cellData.constraint;

                // The cursor stops on the last covered cell, so the next add finds it occupied and
                // moves on to the following cell.
                if (i + 1 < lastCol) {
                    // Navigate to the next available cell ...
                    nextColumn();
                }
            }
        }
    }

    /**
     * Returns the row with rowIndex (zero-based) in this layout. If {@code rowIndex} equals the table's row count,
     * then an additional row is added.
     *
     * @param rowIndex
     *            row index.
     * @return the ArrayList of cells in row with {@code rowIndex}.
     */
    protected ArrayList<CellData> getRow(int rowIndex) {
        ArrayList<CellData> row = null;
        int size = rows.size();

        // Rows are created only one at a time, at the end, so callers can never skip a row index.
        assert rowIndex <= size;

        if (rowIndex == size) {
            // With a fixed column count every new row holds numCols empty cells, which keeps all
            // rows the same width for the column width table.
            if (this.numCols > 0) {
                // Pre-populate CellData
                row = new ArrayList<CellData>(this.numCols);
                for (int j = 0; j < this.numCols; ++j) {
                    row.add(new CellData());
                }
            } else {
                row = new ArrayList<CellData>();
            }
            rows.add(row);
        }
        return rows.get(rowIndex);
    }

    /**
     * Returns the cell data from row {@code rowIndex} and cell {@code colIndex} (both indices are zero-based).
     *
     * @param rowIndex
     *            row index.
     * @param colIndex
     *            column index.
     * @return the CellData object.
     */
    protected final CellData getCellData(int rowIndex, int colIndex) {
        ArrayList<CellData> row = getRow(rowIndex);
        int size = row.size();

        // Columns are grown on demand, so rows in a table with no fixed column count can have
        // different lengths.
        if (colIndex >= size) {
            for (int i = size; i <= colIndex; ++i) {
                row.add(new CellData());
            }
        }

        return row.get(colIndex);
    }

    /**
     * Moves cursor to next available cell in this layout. Available cell may be the next cell in the current row, or
     * first cell in the next row.
     */
    protected final void nextColumn() {
        ++cell.x;

        // Wrapping happens only when numCols is fixed; otherwise the cursor moves along the single
        // row indefinitely.
        if (this.numCols != 0 && cell.x == this.numCols) {
            cell.x = 0;
            ++cell.y;
        }

        // Moving beyond numRows throws, since with a fixed row count the rows do not grow past it.
        if (this.numRows != 0 && cell.y > this.numRows) {
            throw new ArrayIndexOutOfBoundsException(cell.y);
        }
    }

    /**
     * Set the alignment and size of component inside its cell
     * 
     * @param comp
     *            the component to align
     * @param constraint
     *            cell constraint
     * @param bounds
     *            space to use to position the component inside its cell.
     */
    protected final void setComponentBounds(JComponent comp, CellConstraint constraint, Rectangle bounds) {

        Dimension size = comp.getPreferredSize();
        int x = bounds.x;
        int y = bounds.y;

        TagValue align = constraint.getAlign();
        TagValue vAlign = constraint.getVAlign();

        if (align == TagValue.CENTER) {
            // Centering may give a negative offset when the component is wider than the cell;
            // RIGHT and BOTTOM clamp to the cell start instead.
            x = bounds.x + (bounds.width - size.width) / 2;
        } else if (align == TagValue.RIGHT) {
            x = Math.max(bounds.x, bounds.x + bounds.width - size.width);
        } else if (align == TagValue.FILL) {
            // FILL takes the cell size even when it is smaller than the preferred size, while the
            // other alignments keep the preferred size.
            size.width = bounds.width;
        }

        if (vAlign == TagValue.MIDDLE) {
            y = bounds.y + (bounds.height - size.height) / 2;
        } else if (vAlign == TagValue.BOTTOM) {
            y = Math.max(bounds.y, bounds.y + bounds.height - size.height);
        } else if (vAlign == TagValue.FILL) {
            size.height = bounds.height;
        }

        comp.setBounds(x, y, size.width, size.height);
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        int rowCount = rows.size();

        for (int i = 0; i < rowCount; ++i) {
            int colCount = rows.get(i).size();

            for (int j = 0; j < colCount; ++j) {
                CellData data = getCellData(i, j);

                if (data.component != null) {
                    buf.append(data.component.getClass().getName());
                    buf.append(": ");
                    buf.append(data.constraint.toString());
                    buf.append(" | ");
                }
            }

            buf.append(System.getProperty("line.separator"));
        }

        return buf.toString();
    }

    /**
     * Returns a component that has no height or width to fill in layout cell.
     * 
     * @return component with no size.
     */
    public static JComponent getFillerComponent() {

        // The filler has a zero preferred size, so it takes up a cell without widening its row or
        // column.
        return new JComponent() {

            @Override
            public Dimension getPreferredSize() {

                return new Dimension(0, 0);
            }
        };
    }
}
