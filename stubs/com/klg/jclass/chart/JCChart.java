/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.legend.JCLegend;
import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** A chart: header on top, footer below, legend on the right and the chart area with the data views in the middle. */
public class JCChart extends JComponent {
    private final List<ChartDataView> dataViews = new ArrayList<ChartDataView>();
    private final List<JCChartListener> listeners = new ArrayList<JCChartListener>();
    private JCChartArea chartArea;
    private JComponent header;
    private JComponent footer;
    private JCLegend legend;
    private JCChartLabelManager chartLabelManager;
    private boolean changed = true;
    private boolean batched;
    private boolean allowUserChanges;
    private final int chartType;

    public JCChart() {
        this(0);
    }

    public JCChart(int chartType) {
        this.chartType = chartType;
        setLayout(new BorderLayout());
        setChartArea(new JCChartArea());
        setHeader(new JLabel("", SwingConstants.CENTER));
        setFooter(new JLabel("", SwingConstants.CENTER));
        setLegend(new JCLegend());
        setChartLabelManager(new JCDefaultChartLabelManager());
        addDataView(0);
        // the dwell label follows the mouse
        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent e) {
                if (chartLabelManager instanceof JCDefaultChartLabelManager) ((JCDefaultChartLabelManager) chartLabelManager).locateCurrentDwellLabel(e.getX(), e.getY());
            }
        });
    }

    public JCChartArea getChartArea() { return chartArea; }

    public void setChartArea(JCChartArea area) {
        if (chartArea != null) remove(chartArea);
        chartArea = area;
        area.setParentOnAxes(this);
        add(area, BorderLayout.CENTER);
    }

    public JComponent getHeader() { return header; }

    public void setHeader(JComponent header) {
        if (this.header != null) remove(this.header);
        this.header = header;
        add(header, BorderLayout.NORTH);
    }

    public JComponent getFooter() { return footer; }

    public void setFooter(JComponent footer) {
        if (this.footer != null) remove(this.footer);
        this.footer = footer;
        add(footer, BorderLayout.SOUTH);
    }

    public JCLegend getLegend() { return legend; }

    /** A width hint for a part of the chart (Integer.MAX_VALUE: its own width), used while the part lies in the chart. */
    public void setLayoutHints(JComponent part, java.awt.Rectangle hint) {
        if (part.getParent() == this) {
            part.setPreferredSize(hint.width == Integer.MAX_VALUE ? null : new java.awt.Dimension(hint.width, part.getHeight()));
            revalidate();
        }
    }

    public void setLegend(JCLegend legend) {
        if (this.legend != null) remove(this.legend);
        this.legend = legend;
        legend.setChart(this);
        add(legend, BorderLayout.EAST);
    }

    public JCChartLabelManager getChartLabelManager() { return chartLabelManager; }

    public void setChartLabelManager(JCChartLabelManager manager) {
        chartLabelManager = manager;
        if (manager instanceof JCDefaultChartLabelManager) ((JCDefaultChartLabelManager) manager).parentChart = this;
        setChanged(true);
    }

    public List<ChartDataView> getDataView() { return dataViews; }
    public ChartDataView getDataView(int index) { return dataViews.get(index); }

    /** Adds an empty view of the chart type at the given index, on the chart axes. */
    public void addDataView(int index) {
        ChartDataView view = new ChartDataView(this, chartType);
        view.setAxes(chartArea.xAxis, chartArea.yAxis);
        dataViews.add(Math.min(index, dataViews.size()), view);
        setChanged(true);
    }

    public void removeDataView(int index) {
        dataViews.remove(index).chart = null;
        setChanged(true);
    }

    /** The point of the view nearest to the given place in chart pixels. */
    public JCDataIndex pick(Point place, ChartDataView view) {
        if (place == null || view == null) return null;
        return chartArea.pick(new Point(place.x - chartArea.getX(), place.y - chartArea.getY()), view);
    }

    public boolean isChanged() { return changed; }

    public void setChanged(boolean changed) {
        this.changed = changed;
        if (changed && !batched) {
            repaint();
            // the legend follows the chart wherever it is placed
            legend.revalidate();
            legend.repaint();
        }
    }

    public boolean isBatched() { return batched; }

    /** Ending a batch redraws the chart; the graphs end it again after every paint. */
    public void setBatched(boolean batched) {
        boolean ended = this.batched && !batched;
        this.batched = batched;
        if (ended) setChanged(true);
    }

    public void setAllowUserChanges(boolean allow) { allowUserChanges = allow; }

    /** Stops pending work of the chart: the listeners are dropped. */
    public void cancel() { listeners.clear(); }

    public void addChartListener(JCChartListener l) { listeners.add(l); }
    public void removeChartListener(JCChartListener l) { listeners.remove(l); }

    /** Lays the chart out again and tells the listeners. */
    public void recalc() {
        changed = true;
        revalidate();
        for (JCChartListener l : new ArrayList<JCChartListener>(listeners)) l.changeChart(new JCChartEvent(this, null));
        repaint();
    }

    public void paint(Graphics g) {
        super.paint(g);
        changed = false;
        for (JCChartListener l : new ArrayList<JCChartListener>(listeners)) l.paintChart(this);
    }
}
