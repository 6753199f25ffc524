/*
 * Stand-in for the commercial chart library (com.klg.jclass.page, its page layout and printing part):
 * a plain version written from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.page;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A document: what the flows put in is laid out on pages of the first template and given to the printer. */
public class JCDocument {
    /** Landscape letter: 11 by 8.5 inches. */
    public static final List BLANK_11X8p5 = Collections.singletonList(new JCPage(new JCUnit.Dimension(JCUnit.INCHES, 11, 8.5)));
    static final Object NEW_LINE = new Object();
    private static final BufferedImage MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    private final JCPrinter printer;
    private final List templates;
    final List<Object> items = new ArrayList<Object>();
    private int flushPolicy;

    public JCDocument(JCPrinter printer, List templates) {
        this.printer = printer;
        this.templates = templates;
    }

    public List getTemplates() { return templates; }
    public void setFlushPolicy(int flushPolicy) { this.flushPolicy = flushPolicy; }

    static FontMetrics metrics(Font font) {
        return MEASURE.getGraphics().getFontMetrics(font);
    }

    /** One drawing step: text at a baseline, an image, or a rectangle outline. */
    public static class Op {
        public double x, y, width, height;
        public String text;
        public Font font;
        public Image image;

        static Op text(double x, double y, String text, Font font) {
            Op op = new Op(); op.x = x; op.y = y; op.text = text; op.font = font; return op;
        }

        static Op image(double x, double y, Image image) {
            Op op = new Op(); op.x = x; op.y = y; op.image = image;
            op.width = image.getWidth(null); op.height = image.getHeight(null); return op;
        }

        static Op box(double x, double y, double width, double height) {
            Op op = new Op(); op.x = x; op.y = y; op.width = width; op.height = height; return op;
        }

        Op sized(double width, double height) {
            this.width = width; this.height = height; return this;
        }

        Op moved(double dx, double dy) {
            Op op = new Op(); op.x = x + dx; op.y = y + dy; op.width = width; op.height = height;
            op.text = text; op.font = font; op.image = image; return op;
        }

        public boolean isBox() { return text == null && image == null; }
    }

    private List<List<Op>> pages;
    private List<Op> page;
    private double top, bottom, left, y, x;

    private void newPage() {
        page = new ArrayList<Op>();
        pages.add(page);
        y = top;
        x = left;
    }

    private void need(double height) {
        if (y + height > bottom && y > top) newPage();
    }

    /** Lays out everything printed into the flows and has the printer write the pages. */
    public void print() {
        JCPage template = (JCPage) templates.get(0);
        JCFrame frame = (JCFrame) template.getFlowFrameList().get(0);
        left = frame.x; top = frame.y;
        bottom = top + frame.getSize().getHeight().getAs(JCUnit.POINTS);
        pages = new ArrayList<List<Op>>();
        newPage();
        Font font = JCTextStyle.DEFAULT_TEXT.font;
        FontMetrics fm = metrics(font);
        for (Object item : items) {
            if (item == NEW_LINE) {
                y += fm.getHeight(); x = left;
            } else if (item instanceof String) {
                need(fm.getHeight());
                page.add(Op.text(x, y + fm.getAscent(), (String) item, font));
                x += fm.stringWidth((String) item);
            } else if (item instanceof JCPageTable) {
                if (x > left) { y += fm.getHeight(); x = left; }
                JCPageTable table = (JCPageTable) item;
                if (table.headers != null) layoutRows(table.headers);
                layoutRows(table);
            } else {
                Object[] c = (Object[]) item;
                JCUnit.Dimension size = (JCUnit.Dimension) c[1];
                double w = size.getWidth().getAs(JCUnit.POINTS), h = size.getHeight().getAs(JCUnit.POINTS);
                need(h);
                page.add(Op.image(x, y, picture((Component) c[0])).sized(w, h));
                y += h; x = left;
            }
        }
        printer.fire(0, 0);
        for (int i = 0; i < pages.size(); i++) {
            printer.fire(1, i + 1);
            printer.fire(2, i + 1);
        }
        double width = template.getSize().getWidth().getAs(JCUnit.POINTS), height = template.getSize().getHeight().getAs(JCUnit.POINTS);
        try {
            printer.printPages(pages, width, height);
        } catch (Exception e) {
            throw new IllegalStateException("The document could not be printed: " + e.getMessage(), e);
        }
        printer.fire(3, pages.size());
    }

    private void layoutRows(JCPageTable table) {
        double cellWidth = table.columnWidth.getAs(JCUnit.POINTS);
        for (JCPageTable.Cell[] row : table.rows) {
            double rowHeight = 4;
            for (JCPageTable.Cell cell : row) rowHeight = Math.max(rowHeight, cell.getFrame().usedHeight() + 4);
            need(rowHeight);
            for (int c = 0; c < row.length; c++) {
                double cx = left + c * cellWidth;
                for (Op op : row[c].getFrame().ops) page.add(op.moved(cx + 2, y + 2));
                if (table.style.ruled) page.add(Op.box(cx, y, cellWidth, rowHeight));
            }
            y += rowHeight;
        }
    }

    private static Image picture(Component component) {
        BufferedImage image = new BufferedImage(Math.max(1, component.getWidth()), Math.max(1, component.getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        component.paint(g);
        g.dispose();
        return image;
    }

    /** Frees the laid-out pages. */
    public void dispose() {
        items.clear();
        pages = null;
        page = null;
    }
}
