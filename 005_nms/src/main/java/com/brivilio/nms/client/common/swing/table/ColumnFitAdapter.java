package com.brivilio.nms.client.common.swing.table;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * ColumnFitAdapter - listens on a table header: a double click on the border of a column (where
 * the header shows the resize cursor) makes the column as wide as its widest cell or header.
 */
public class ColumnFitAdapter extends MouseAdapter {

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2 || !(e.getSource() instanceof JTableHeader)) {
            return;
        }
        JTableHeader header = (JTableHeader) e.getSource();
        // The header shows this cursor only over a column border, so a double click inside a
        // column header does nothing.
        if (header.getCursor().getType() != Cursor.E_RESIZE_CURSOR) {
            return;
        }
        JTable table = header.getTable();
        // The border belongs to the column left of the point when the click is on its right edge.
        int column = header.columnAtPoint(e.getPoint());
        if (column == -1) {
            return;
        }
        // A click within 3 pixels of a column's left edge is on the border of the column before
        // it; column 0 has no column before it.
        if (e.getX() - header.getHeaderRect(column).x < 3 && column > 0) {
            column--;
        }
        fitColumn(table, column);
    }

    private static void fitColumn(JTable table, int viewColumn) {
        TableColumn tableColumn = table.getColumnModel().getColumn(viewColumn);
        TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
        if (headerRenderer == null) {
            headerRenderer = table.getTableHeader().getDefaultRenderer();
        }
        // Row -1 renders the header; the width starts from the header's preferred width.
        int width = headerRenderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false, false, -1,
                viewColumn).getPreferredSize().width;
        for (int row = 0; row < table.getRowCount(); row++) {
            // prepareRenderer gives each cell as it is drawn, so its preferred width is that of
            // the shown value.
            Component cell = table.prepareRenderer(table.getCellRenderer(row, viewColumn), row, viewColumn);
            width = Math.max(width, cell.getPreferredSize().width);
        }
        // Marked as resizing, the table's layout treats the new width as a user drag of this
        // column and lets the other columns give way.
        table.getTableHeader().setResizingColumn(tableColumn);
        // A margin is added: a preferred width of 120 and a spacing of 1 give 125.
        tableColumn.setWidth(width + table.getIntercellSpacing().width + 4);
    }
}
