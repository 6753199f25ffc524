/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.legend.JCLegendItem;
import com.klg.jclass.util.legend.JCLegendPopulator;
import com.klg.jclass.util.legend.JCLegendRenderer;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.List;
import java.util.Vector;

/** Makes the legend items of a chart (per view: a title item, then one item per series) and draws them. */
public class JCChartLegendManager implements JCLegendPopulator, JCLegendRenderer {
    protected JCChart chart;

    public JCChartLegendManager(JCChart chart) {
        this.chart = chart;
    }

    public List getLegendItems(FontMetrics fontMetrics) {
        Vector<Vector<JCLegendItem>> groups = new Vector<Vector<JCLegendItem>>();
        for (ChartDataView view : chart.getDataView()) {
            Vector<JCLegendItem> items = new Vector<JCLegendItem>();
            JCLegendItem title = new JCLegendItem();
            title.contents = view.getName();
            title.itemInfo = view;
            title.textDim = new Dimension(fontMetrics.stringWidth(view.getName()), fontMetrics.getHeight());
            items.add(title);
            for (ChartDataViewSeries s : view.getSeries()) {
                if (!s.isVisibleInLegend()) continue;
                JCLegendItem item = new JCLegendItem();
                item.contents = s.getLabel();
                item.itemInfo = new JCDataIndex(-1, s);
                item.drawType = view.getChartFormat() instanceof JCBarChartFormat ? 1 : 4;
                item.symbolDim = new Dimension(11, 6);
                item.textDim = new Dimension(fontMetrics.stringWidth(s.getLabel()), fontMetrics.getHeight());
                items.add(item);
            }
            groups.add(items);
        }
        return groups;
    }

    public boolean isTitleItem(JCLegendItem item) {
        return item.itemInfo instanceof ChartDataView;
    }

    public Color getOutlineColor(JCLegendItem item) {
        return Color.black;
    }

    public void drawLegendItem(Graphics gc, Font useFont, JCLegendItem item) {
        gc.setFont(useFont);
        drawLegendItemSymbol(gc, useFont, item);
        drawLegendItemText(gc, useFont, item);
    }

    public void drawLegendItemText(Graphics gc, Font useFont, JCLegendItem item) {
        if (item.contents == null || item.pos == null || item.textPos == null) return;
        gc.drawString(String.valueOf(item.contents), item.pos.x + item.textPos.x, item.pos.y + item.textPos.y + gc.getFontMetrics(useFont).getAscent());
    }

    public void drawLegendItemSymbol(Graphics gc, Font useFont, JCLegendItem item) {
        if (item.symbolDim == null || item.pos == null || !(item.itemInfo instanceof JCDataIndex)) return;
        Point p = item.symbolPos == null ? new Point(0, 0) : item.symbolPos;
        Color old = gc.getColor();
        gc.setColor(((JCDataIndex) item.itemInfo).getSeries().getStyle().getLineColor());
        gc.fillRect(item.pos.x + p.x, item.pos.y + p.y, item.symbolDim.width, item.symbolDim.height);
        gc.setColor(getOutlineColor(item));
        gc.drawRect(item.pos.x + p.x, item.pos.y + p.y, item.symbolDim.width, item.symbolDim.height);
        gc.setColor(old);
    }
}
