package com.brivilio.nms.client.common.swing.print;

import java.awt.Graphics;
import java.awt.print.PageFormat;

import javax.swing.JTable;

/**
 * PrintTable - prints the rows of a table as they are shown, scaled down to the page width when
 * wider, on as many pages as they need.
 */
public class PrintTable {

    private PrintTable() {
    }

    public static int print(JTable table, Graphics g, PageFormat pageFormat, int pageIndex) {
        // Tables share the tree's paging, since only JComponent methods are used; pageIndex counts
        // from 0.
        return PrintTree.printComponent(table, g, pageFormat, pageIndex);
    }
}
