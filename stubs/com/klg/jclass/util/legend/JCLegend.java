/*
 * Stand-in for the commercial chart library (com.klg.jclass.util.legend): a plain version written
 * from the calls this project makes; no registry serves the original.
 */
package com.klg.jclass.util.legend;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLegendManager;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;

/** A legend: asks its populator for the items, lays them out in columns and lets its renderer draw them. */
public class JCLegend extends JComponent {
    protected Dimension ps = new Dimension(0, 0);
    private JCLegendPopulator populator;
    private JCLegendRenderer renderer;
    private List items = new ArrayList();

    public void setChart(JCChart chart) {
        JCChartLegendManager manager = new JCChartLegendManager(chart);
        if (populator == null) populator = manager;
        if (renderer == null) renderer = manager;
    }

    public JCLegendPopulator getLegendPopulator() { return populator; }
    public void setLegendPopulator(JCLegendPopulator populator) { this.populator = populator; revalidate(); repaint(); }
    public JCLegendRenderer getLegendRenderer() { return renderer; }
    public void setLegendRenderer(JCLegendRenderer renderer) { this.renderer = renderer; repaint(); }

    /** The items of the last layout (groups of items). */
    public List getLegendItems() { return items; }

    public boolean isTitleItem(JCLegendItem item) {
        return populator != null && populator.isTitleItem(item);
    }

    /** The item whose pick rectangle holds the point, or null. */
    public JCLegendItem pick(Point point) {
        if (point == null) return null;
        for (Object group : items) {
            for (Object o : (List) group) {
                JCLegendItem item = (JCLegendItem) o;
                if (item.pickRectangle != null && item.pickRectangle.contains(point)) return item;
            }
        }
        return null;
    }

    private void layoutItems() {
        Font font = getFont() != null ? getFont() : new javax.swing.JLabel().getFont();
        items = populator == null || !isVisible() ? new ArrayList() : populator.getLegendItems(getFontMetrics(font));
        ps = layoutLegend(items, true, font);
    }

    /** Puts each group in its own column, items one below the other; returns the size needed. */
    public Dimension layoutLegend(List itemList, boolean majorIsOver, Font useFont) {
        int major = 5;
        Dimension size = new Dimension(0, 0);
        for (Object group : itemList) {
            int minor = 5;
            int widest = 0;
            for (Object o : (List) group) {
                JCLegendItem item = (JCLegendItem) o;
                Dimension sym = item.symbolDim == null ? new Dimension(0, 0) : item.symbolDim;
                Dimension text = item.textDim == null ? new Dimension(0, 0) : item.textDim;
                int gap = sym.width > 0 ? 5 : 0;
                item.dim = new Dimension(sym.width + gap + text.width, Math.max(sym.height, text.height));
                item.pos = majorIsOver ? new Point(major, minor) : new Point(minor, major);
                item.symbolPos = new Point(0, Math.max(0, (item.dim.height - sym.height) / 2));
                item.textPos = new Point(sym.width + gap, 0);
                item.pickRectangle = new java.awt.Rectangle(item.pos, item.dim);
                minor += (majorIsOver ? item.dim.height : item.dim.width) + 3;
                widest = Math.max(widest, majorIsOver ? item.dim.width : item.dim.height);
            }
            major += widest + 5;
            if (majorIsOver) { size.width = major; size.height = Math.max(size.height, minor); }
            else { size.height = major; size.width = Math.max(size.width, minor); }
        }
        return size;
    }

    /** The renderer draws a custom item (draw type 5); the legend draws the others itself: symbol, and text in its colour. */
    public void drawLegendItem(Graphics gc, Font useFont, JCLegendItem item) {
        if (item.drawType == 5) {
            if (renderer != null) renderer.drawLegendItem(gc, useFont, item);
            return;
        }
        gc.setColor(getForeground());
        new JCChartLegendManager(null).drawLegendItem(gc, useFont, item);
    }

    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) return super.getPreferredSize();
        layoutItems();
        return new Dimension(ps);
    }

    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        layoutItems();
        Font font = getFont() != null ? getFont() : g.getFont();
        for (Object group : items) {
            for (Object o : (List) group) {
                g.setColor(getForeground() != null ? getForeground() : java.awt.Color.black);
                g.setFont(font);
                drawLegendItem(g, font, (JCLegendItem) o);
            }
        }
    }
}
