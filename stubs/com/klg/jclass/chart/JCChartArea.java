/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.util.Locale;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;

/** Draws the axes, the series (lines, areas, bars or pies) and the labels of the chart inside the plot rectangle. */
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

    /**
     * Any index gives the one x axis here, and getYAxis gives the one y axis; JClass Chart keeps
     * lists of axes and picks from them by index.
     */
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
                for (int i = 0; i < count(s); i++) {
                    if (s.getY(i) == hole) continue;
                    double top = base(view, s.index, i) + s.getY(i);
                    minX = Math.min(minX, s.getX(i)); maxX = Math.max(maxX, s.getX(i));
                    minY = Math.min(minY, top); maxY = Math.max(maxY, top);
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
        xAxis.setBounds(plotRect.x, plotRect.y + plotRect.height, plotRect.width, bottom);
        g.setColor(plotArea.getBackground());
        g.fillRect(plotRect.x, plotRect.y, plotRect.width, plotRect.height);
        g.setFont(getFont() != null ? getFont() : g.getFont());
        // a pie chart has no axes
        if (chart.getDataView().isEmpty() || chart.getDataView(0).getChartType() != 11) {
            drawGridAndValues(g, yAxis);
            drawGridAndValues(g, xAxis);
        }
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
        for (int si = 0; si < view.getNumSeries(); si++) {
            ChartDataViewSeries s = view.getSeries(si);
            if (!drawn(s)) continue;
            Point last = null;
            for (int i = 0; i < count(s); i++) {
                Point p = at(view, si, i);
                Shape shape = p == null ? null : shapeOf(view, si, i);
                g.setColor(s.getStyle().getFillColor());
                if (shape != null) ((Graphics2D) g).fill(shape);
                else if (p != null && last != null && view.getChartType() == 12) ((Graphics2D) g).fill(band(view, si, i - 1, i));
                if (shape == null && p != null) {
                    g.setColor(s.getStyle().getLineColor());
                    if (last != null) g.drawLine(last.x, last.y, p.x, p.y);
                    else g.fillRect(p.x - 1, p.y - 1, 3, 3);
                }
                last = shape == null ? p : null;
            }
        }
    }

    private static boolean drawn(ChartDataViewSeries s) { return s.isVisible() && s.isIncluded(); }
    private static int count(ChartDataViewSeries s) { return Math.min(s.maxXIndex(), s.maxYIndex()); }

    /** What the drawn series before si add up to at point i in a stacking view (10 bars, 12 areas); else 0. */
    private double base(ChartDataView view, int si, int i) {
        double sum = 0;
        for (int k = 0; k < si && (view.getChartType() == 10 || view.getChartType() == 12); k++) {
            ChartDataViewSeries s = view.getSeries(k);
            if (drawn(s) && i < count(s) && s.getY(i) != view.getHoleValue()) sum += s.getY(i);
        }
        return sum;
    }

    /** Where point i of series si is drawn: the top of its bar, the middle of its slice or its place on the line; null for none. */
    private Point at(ChartDataView view, int si, int i) {
        ChartDataViewSeries s = i < 0 || si >= view.getNumSeries() ? null : view.getSeries(si);
        if (s == null || i >= count(s) || s.getY(i) == view.getHoleValue()) return null;
        Shape shape = shapeOf(view, si, i);
        if (shape instanceof Arc2D) {
            Arc2D slice = (Arc2D) shape;
            double middle = Math.toRadians(slice.getAngleStart() + slice.getAngleExtent() / 2);
            return new Point((int) (slice.getCenterX() + Math.cos(middle) * slice.getWidth() / 4), (int) (slice.getCenterY() - Math.sin(middle) * slice.getHeight() / 4));
        }
        int x = shape != null ? shape.getBounds().x + shape.getBounds().width / 2 : toX(s.getX(i));
        return new Point(x, toY(base(view, si, i) + s.getY(i)));
    }

    /** The bar (or stacked bar segment) or pie slice drawn for point i of series si; null where the view draws lines or areas. */
    private Shape shapeOf(ChartDataView view, int si, int i) {
        ChartDataViewSeries s = view.getSeries(si);
        if (view.getChartType() == 11) {
            // one pie per point, a slice per drawn series, starting at the top and going clockwise
            int points = 0;
            double total = 0, before = 0;
            for (ChartDataViewSeries t : view.getSeries()) {
                points = Math.max(points, count(t));
                if (!drawn(t) || i >= count(t) || t.getY(i) == view.getHoleValue()) continue;
                total += Math.abs(t.getY(i));
                if (t.index < si) before += Math.abs(t.getY(i));
            }
            int slot = plotRect.width / Math.max(1, points), size = Math.max(1, Math.min(slot, plotRect.height) - 20);
            double share = total == 0 ? 0 : 360 / total;
            return new Arc2D.Double(plotRect.x + slot * i + (slot - size) / 2.0, plotRect.y + (plotRect.height - size) / 2.0, size, size,
                    90 - before * share, -Math.abs(s.getY(i)) * share, Arc2D.PIE);
        }
        if (!(view.getChartFormat() instanceof JCBarChartFormat)) return null;
        boolean stacking = view.getChartType() == 10;
        int bars = stacking ? 1 : view.getNumSeries();
        // a bar's slot is the step between points (one unit for a single point)
        int slot = Math.abs(s.maxXIndex() > 1 ? toX(s.getX(1)) - toX(s.getX(0)) : toX(1) - toX(0));
        int width = Math.max(2, slot * ((JCBarChartFormat) view.getChartFormat()).clusterWidth / 100 / bars);
        int x = toX(s.getX(i)) - width * bars / 2 + (stacking ? 0 : si) * width;
        double base = base(view, si, i);
        int top = toY(base + s.getY(i)), bottom = toY(stacking ? base : Math.max(yAxis.getMin(), 0));
        return new Rectangle(x, Math.min(top, bottom), width, Math.abs(bottom - top));
    }

    /** The area of series si between points i and j of a stacking area view, down to the series below it. */
    private Polygon band(ChartDataView view, int si, int i, int j) {
        Point p = at(view, si, i), q = at(view, si, j);
        return new Polygon(new int[] { p.x, q.x, q.x, p.x }, new int[] { p.y, q.y, toY(base(view, si, j)), toY(base(view, si, i)) }, 4);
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
            rendererPane.paintComponent(g, c, this, at.x, Math.max(0, at.y - size.height), size.width, size.height);
        }
    }

    private Point placeOf(JCChartLabel label) {
        if (label.getAttachMethod() == 2 && label.getDataCoord() != null) {
            return new Point(toX(label.getDataCoord().x), toY(label.getDataCoord().y));
        }
        if (label.getAttachMethod() == 3 && label.getDataIndex() != null) {
            JCDataIndex index = label.getDataIndex();
            ChartDataViewSeries s = index.getSeries();
            return s == null ? null : at(s.getParent(), s.index, index.getPoint());
        }
        // a pixel place is one of the chart, around this area
        Point coord = label.getCoord();
        return coord == null ? null : new Point(coord.x - getX(), coord.y - getY());
    }

    /**
     * The point of the view nearest to the given place (pixels of this area), or null: a bar or slice counts from its edge
     * (0 inside it), a line from its nearest stretch (the nearer end is picked) and a stacked area is 0 inside its band.
     */
    JCDataIndex pick(Point place, ChartDataView view) {
        JCDataIndex best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int si = 0; si < view.getNumSeries(); si++) {
            ChartDataViewSeries s = view.getSeries(si);
            if (!drawn(s)) continue;
            for (int i = 0; i < count(s); i++) {
                Point p = at(view, si, i);
                if (p == null) continue;
                Shape shape = shapeOf(view, si, i);
                double d = place.distance(p);
                if (shape != null) {
                    Rectangle r = shape.getBounds();
                    d = shape.contains(place) ? 0 : Math.max(1, Math.hypot(Math.max(0, Math.max(r.x - place.x, place.x - r.x - r.width)), Math.max(0, Math.max(r.y - place.y, place.y - r.y - r.height))));
                }
                for (int j = i - 1; shape == null && j <= i + 1; j += 2) {
                    Point q = at(view, si, j);
                    if (q == null || place.distance(q) < place.distance(p)) continue;
                    d = Math.min(d, Line2D.ptSegDist(p.x, p.y, q.x, q.y, place.x, place.y));
                    if (view.getChartType() == 12 && band(view, si, i, j).contains(place)) d = 0;
                }
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new JCDataIndex(i, s, (int) d, this);
                }
            }
        }
        return best;
    }
}
