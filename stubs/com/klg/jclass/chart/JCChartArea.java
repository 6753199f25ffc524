/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Locale;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;

/** Draws the axes, the series (lines or bars) and the labels of the chart inside the plot rectangle. */
public class JCChartArea extends JComponent {
    public Rectangle plotRect = new Rectangle();
    final JCAxis xAxis = new JCAxis(false);
    final JCAxis yAxis = new JCAxis(true);
    private final PlotArea plotArea = new PlotArea();
    private final CellRendererPane rendererPane = new CellRendererPane();
    JCChart chart;
    int depth, elevation, rotation;

    public JCChartArea() {
        add(rendererPane);
        plotArea.setBackground(Color.white);
        plotArea.setForeground(Color.black);
    }

    public JCChartArea(Locale locale) {
        this();
        setLocale(locale);
    }

    public JCAxis getXAxis(int index) { return xAxis; }
    public JCAxis getYAxis(int index) { return yAxis; }
    public PlotArea getPlotArea() { return plotArea; }
    public java.util.List<JCAxis> getYAxes() { return java.util.Collections.singletonList(yAxis); }

    /** The 3D look (depth, elevation, rotation) is kept but the stand-in draws flat. */
    public void setDepth(int depth) { this.depth = depth; }
    public void setElevation(int elevation) { this.elevation = elevation; }
    public void setRotation(int rotation) { this.rotation = rotation; }
    public CellRendererPane getCellRendererPane() { return rendererPane; }

    protected void setParentOnAxes(JCChart theChart) {
        chart = theChart;
        xAxis.chart = theChart;
        yAxis.chart = theChart;
    }

    int toX(double x) { return plotRect.x + (int) Math.round((x - xAxis.getMin()) / (xAxis.getMax() - xAxis.getMin()) * plotRect.width); }
    int toY(double y) { return plotRect.y + plotRect.height - (int) Math.round((y - yAxis.getMin()) / (yAxis.getMax() - yAxis.getMin()) * plotRect.height); }

    private void fitAxes() {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (ChartDataView view : chart.getDataView()) {
            double hole = view.getHoleValue();
            for (ChartDataViewSeries s : view.getSeries()) {
                if (!s.isIncluded()) continue;
                for (int i = 0; i < Math.min(s.maxXIndex(), s.maxYIndex()); i++) {
                    if (s.getY(i) == hole) continue;
                    minX = Math.min(minX, s.getX(i)); maxX = Math.max(maxX, s.getX(i));
                    minY = Math.min(minY, s.getY(i)); maxY = Math.max(maxY, s.getY(i));
                }
            }
        }
        // bars stand in slots of one unit around their points, so the outer ones are drawn whole;
        // an empty chart still spans 0 to 1
        for (ChartDataView view : chart.getDataView()) {
            if (view.getChartFormat() instanceof JCBarChartFormat) { minX -= 0.5; maxX += 0.5; break; }
        }
        if (minX > maxX) { minX = 0; maxX = 1; minY = 0; maxY = 1; }
        xAxis.fitTo(minX, maxX);
        yAxis.fitTo(minY, maxY);
    }

    protected void paintComponent(Graphics g) {
        if (chart == null) return;
        fitAxes();
        int left = 60, bottom = plotArea.getBottom();
        plotRect = new Rectangle(left, 10, Math.max(1, getWidth() - left - plotArea.right), Math.max(1, getHeight() - 10 - bottom));
        g.setColor(plotArea.getBackground());
        g.fillRect(plotRect.x, plotRect.y, plotRect.width, plotRect.height);
        g.setFont(getFont() != null ? getFont() : g.getFont());
        drawGridAndValues(g, yAxis);
        drawGridAndValues(g, xAxis);
        g.setColor(plotArea.getForeground());
        g.drawRect(plotRect.x, plotRect.y, plotRect.width, plotRect.height);
        for (ChartDataView view : chart.getDataView()) drawView(g, view);
        drawLabels(g);
    }

    private void drawGridAndValues(Graphics g, JCAxis axis) {
        if (!axis.isVisible()) return;
        double step = axis.getGridSpacing();
        if (step <= 0 || (axis.getMax() - axis.getMin()) / step > 200) step = (axis.getMax() - axis.getMin()) / 10;
        int every = axis.vertical ? 1 : Math.max(1, (int) Math.ceil((axis.getMax() - axis.getMin()) / step / 6));
        int n = 0;
        for (double v = axis.getMin(); v <= axis.getMax() + step / 1000; v += step, n++) {
            int p = axis.vertical ? toY(v) : toX(v);
            if (axis.isGridVisible()) {
                g.setColor(axis.getGridStyle().getLineStyle().getColor());
                if (axis.vertical) g.drawLine(plotRect.x, p, plotRect.x + plotRect.width, p);
                else g.drawLine(p, plotRect.y, p, plotRect.y + plotRect.height);
            }
            if (n % every != 0) continue;
            g.setColor(axis.getForeground() != null ? axis.getForeground() : Color.black);
            String text = axis.format(v);
            if (axis.vertical) g.drawString(text, Math.max(0, plotRect.x - 4 - g.getFontMetrics().stringWidth(text)), p + 4);
            else g.drawString(text, p - g.getFontMetrics().stringWidth(text) / 2, plotRect.y + plotRect.height + 14);
        }
    }

    private void drawView(Graphics g, ChartDataView view) {
        double hole = view.getHoleValue();
        boolean bars = view.getChartFormat() instanceof JCBarChartFormat;
        int count = view.getNumSeries();
        for (int si = 0; si < count; si++) {
            ChartDataViewSeries s = view.getSeries(si);
            if (!s.isVisible() || !s.isIncluded()) continue;
            JCChartStyle style = s.getStyle();
            Point last = null;
            for (int i = 0; i < Math.min(s.maxXIndex(), s.maxYIndex()); i++) {
                if (s.getY(i) == hole) { last = null; continue; }
                Point p = new Point(toX(s.getX(i)), toY(s.getY(i)));
                if (bars) {
                    int slot = plotRect.width / Math.max(1, s.maxXIndex());
                    int width = Math.max(2, slot * ((JCBarChartFormat) view.getChartFormat()).clusterWidth / 100 / Math.max(1, count));
                    int x = p.x - width * count / 2 + si * width;
                    int base = toY(Math.max(yAxis.getMin(), 0));
                    g.setColor(style.getFillColor());
                    g.fillRect(x, Math.min(p.y, base), width, Math.abs(base - p.y));
                } else {
                    g.setColor(style.getLineColor());
                    if (last != null) g.drawLine(last.x, last.y, p.x, p.y);
                    else g.fillRect(p.x - 1, p.y - 1, 3, 3);
                }
                last = p;
            }
        }
    }

    private void drawLabels(Graphics g) {
        JCChartLabelManager manager = chart.getChartLabelManager();
        if (manager == null) return;
        for (Object o : manager.getChartLabels()) {
            JCChartLabel label = (JCChartLabel) o;
            JComponent c = label.getComponent();
            // a dwell label shows only while it is the manager's label of the point under the mouse
            if (!c.isVisible() || (label.isDwellLabel() && !(manager instanceof JCDefaultChartLabelManager && ((JCDefaultChartLabelManager) manager).dwell == label))) continue;
            Point at = placeOf(label);
            if (at == null) continue;
            java.awt.Dimension size = c.getPreferredSize();
            rendererPane.paintComponent(g, c, this, at.x, at.y - size.height, size.width, size.height);
        }
    }

    private Point placeOf(JCChartLabel label) {
        if (label.getAttachMethod() == 2 && label.getDataCoord() != null) {
            return new Point(toX(label.getDataCoord().x), toY(label.getDataCoord().y));
        }
        if (label.getAttachMethod() == 3 && label.getDataIndex() != null) {
            JCDataIndex index = label.getDataIndex();
            ChartDataViewSeries s = index.getSeries();
            if (s == null || index.getPoint() < 0 || index.getPoint() >= Math.min(s.maxXIndex(), s.maxYIndex())) return null;
            return new Point(toX(s.getX(index.getPoint())), toY(s.getY(index.getPoint())));
        }
        return label.getCoord();
    }

    /** The point of the view nearest to the given place (pixels of this area), or null. */
    JCDataIndex pick(Point place, ChartDataView view) {
        JCDataIndex best = null;
        double bestDistance = Double.MAX_VALUE;
        for (ChartDataViewSeries s : view.getSeries()) {
            if (!s.isVisible()) continue;
            for (int i = 0; i < Math.min(s.maxXIndex(), s.maxYIndex()); i++) {
                double d = place.distance(toX(s.getX(i)), toY(s.getY(i)));
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new JCDataIndex(i, s, (int) d);
                }
            }
        }
        return best;
    }
}
