package com.brivilio.nms.client.common.swing.print;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JComponent;
import javax.swing.JTree;

/**
 * PrintTree - prints a tree as it is shown, scaled down to the page width when wider, on as many
 * pages as its height needs.
 */
public class PrintTree {

    private PrintTree() {
    }

    public static int print(JTree tree, Graphics g, PageFormat pageFormat, int pageIndex) {
        return printComponent(tree, g, pageFormat, pageIndex);
    }

    /**
     * Prints the part of the component that falls on the given page; NO_SUCH_PAGE past its end.
     */
    static int printComponent(JComponent component, Graphics g, PageFormat pageFormat, int pageIndex) {
        // Never enlarged: an imageable width of 468 and a component 936 wide give 0.5. A component
        // of width 0 gives 1.0.
        double scale = Math.min(1.0, pageFormat.getImageableWidth() / component.getWidth());
        // Page height in component pixels: at scale 0.5 a 648-point page holds 1296 pixels.
        double pageHeight = pageFormat.getImageableHeight() / scale;
        // A component of height 0 has no page at all, not even page 0.
        if (pageIndex * pageHeight >= component.getHeight()) {
            return Printable.NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        g2.scale(scale, scale);
        g2.translate(0, -pageIndex * pageHeight);
        // Rounding up keeps a fractional last pixel row from being cut off the page.
        g2.setClip(0, (int) (pageIndex * pageHeight), component.getWidth(), (int) Math.ceil(pageHeight));
        component.printAll(g2);
        return Printable.PAGE_EXISTS;
    }
}
