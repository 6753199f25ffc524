/*
 * Paints a two-row table header in which registered ColumnGroups span the columns they contain.
 * addColumnGroup records groups, and getColumnGroup finds the first group that holds a given view
 * column. The inner UI class makes the header twice the height of one header row. In paint it
 * walks the columns left to right, drawing one group cell over each run of adjacent columns of the
 * same group with their own headers beneath. Ungrouped columns get a header cell of full height.
 */
package com.brivilio.nms.client.ui.common.components.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * GroupableTableHeader - a table header of two rows: the upper row names the column group of the
 * columns below (adjacent columns of one group share one cell), the lower row names the columns.
 */
public class GroupableTableHeader extends JTableHeader {

    private final List<ColumnGroup> columnGroups = new ArrayList<ColumnGroup>();

    public GroupableTableHeader() {
        setUI(new GroupableTableHeaderUI());
        // With reordering off, columns keep the view order they were added in, so each group's
        // columns stay where they were placed.
        setReorderingAllowed(false);
    }

    public void updateUI() {
        // JTableHeader calls updateUI when the look and feel changes; without this the standard
        // header UI would replace the grouping one.
        setUI(new GroupableTableHeaderUI());
    }

    public void addColumnGroup(ColumnGroup group) {
        columnGroups.add(group);
    }

    /**
     * The group of the column at the given view index, or null.
     */
    ColumnGroup getColumnGroup(int column) {
        // Linear search by TableColumn; if a column is in several groups, the first group added
        // wins.
        for (int i = 0; i < columnGroups.size(); i++) {
            if (columnGroups.get(i).contains(getColumnModel().getColumn(column))) {
                return columnGroups.get(i);
            }
        }
        return null;
    }

    private class GroupableTableHeaderUI extends BasicTableHeaderUI {

        private int rowHeight() {
            TableCellRenderer renderer = header.getDefaultRenderer();
            // The default renderer is measured with the sample text "X" and row -1, the header
            // row.
            Component c = renderer.getTableCellRendererComponent(header.getTable(), "X", false, false, -1, 0);
            return c.getPreferredSize().height;
        }

        public Dimension getPreferredSize(JComponent c) {
            TableColumnModel model = header.getColumnModel();
            int width = 0;
            for (int i = 0; i < model.getColumnCount(); i++) {
                width += model.getColumn(i).getWidth();
            }
            // For example, a measured row height of 20 pixels gives a header 40 pixels high.
            return new Dimension(width, 2 * rowHeight());
        }

        public void paint(Graphics g, JComponent c) {
            TableColumnModel model = header.getColumnModel();
            JTable table = header.getTable();
            TableCellRenderer renderer = header.getDefaultRenderer();
            // Each row takes half of the actual header height, not of the preferred size.
            int rowHeight = c.getHeight() / 2;
            int x = 0;
            int column = 0;
            while (column < model.getColumnCount()) {
                ColumnGroup group = getColumnGroup(column);
                int groupWidth = 0;
                int last = column;
                // Groups are compared by reference; with A and B in group G and C ungrouped,
                // column 0 extends last to 2, so one G cell spans the widths of A and B and column
                // then jumps to 2.
                while (last < model.getColumnCount() && group != null && getColumnGroup(last) == group) {
                    groupWidth += model.getColumn(last).getWidth();
                    last++;
                }
                if (group != null) {
                    paintCell(g, renderer.getTableCellRendererComponent(table, group.getName(), false, false, -1, column),
                            new Rectangle(x, 0, groupWidth, rowHeight));
                } else {
                    // An ungrouped column moves on by exactly one column.
                    last = column + 1;
                }
                for (int i = column; i < last; i++) {
                    int width = model.getColumn(i).getWidth();
                    // A grouped column's header fills the lower row; an ungrouped one runs from
                    // the top down through both rows.
                    int top = group == null ? 0 : rowHeight;
                    paintCell(g, renderer.getTableCellRendererComponent(table, model.getColumn(i).getHeaderValue(), false,
                            false, -1, i), new Rectangle(x, top, width, c.getHeight() - top));
                    x += width;
                }
                column = last;
            }
        }

        private void paintCell(Graphics g, Component component, Rectangle bounds) {
            rendererPane.paintComponent(g, component, header, bounds.x, bounds.y, bounds.width, bounds.height, true);
        }
    }
}
