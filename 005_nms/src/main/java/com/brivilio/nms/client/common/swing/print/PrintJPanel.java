/*
 * Renders a Swing panel or desktop pane as a single printed page by painting it into an off-screen
 * RGB image and then drawing that image into the page's imageable area. Both methods take the same
 * steps, and they return the Printable page codes so they can serve as the body of a
 * Printable.print implementation.
 */
package com.brivilio.nms.client.common.swing.print;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JDesktopPane;
import javax.swing.JPanel;

public class PrintJPanel {
    public static int print(JPanel panel, Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Only page index 0 exists, so a print job that asks for any later page stops after one.
        if (pageIndex >= 1) return Printable.NO_SUCH_PAGE;

        Graphics2D g2 = (Graphics2D) g;
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        BufferedImage m_bi = new BufferedImage(panel.getSize().width, panel.getSize().height, BufferedImage.TYPE_INT_RGB);
        Graphics2D gTest = m_bi.createGraphics();
        panel.paint(gTest);
        // The target size is the panel size clamped to the imageable area in each axis on its own,
        // so an 800x600 panel on a 468x648 area is drawn at 468x600, squeezed sideways rather than
        // scaled evenly.
        int printedWidth = Math.min(panel.getSize().width, (int) pageFormat.getImageableWidth());
        int printedHeight = Math.min(panel.getSize().height, (int) pageFormat.getImageableHeight());
        g2.drawImage(m_bi, 0, 0, printedWidth, printedHeight, 0, 0, panel.getSize().width, panel.getSize().height, panel);
        return Printable.PAGE_EXISTS;
    }

    public static int printDesktopPane(JDesktopPane panel, Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        if (pageIndex >= 1) return Printable.NO_SUCH_PAGE;

        Graphics2D g2 = (Graphics2D) g;
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        BufferedImage m_bi = new BufferedImage(panel.getSize().width, panel.getSize().height, BufferedImage.TYPE_INT_RGB);
        Graphics2D gTest = m_bi.createGraphics();
        panel.paint(gTest);
        int printedWidth = Math.min(panel.getSize().width, (int) pageFormat.getImageableWidth());
        int printedHeight = Math.min(panel.getSize().height, (int) pageFormat.getImageableHeight());
        g2.drawImage(m_bi, 0, 0, printedWidth, printedHeight, 0, 0, panel.getSize().width, panel.getSize().height, panel);
        return Printable.PAGE_EXISTS;
    }

}
