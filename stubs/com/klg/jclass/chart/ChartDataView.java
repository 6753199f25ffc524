/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** A set of series from one data model, drawn with one chart type against an x and a y axis. */
public class ChartDataView {
    private static final Color[] COLORS = { Color.blue, Color.red, new Color(0, 150, 0), Color.orange,
            Color.magenta, Color.cyan.darker(), Color.pink.darker(), Color.gray, new Color(128, 64, 0), Color.black };
    JCChart chart;
    private int chartType;
    private ChartDataModel dataSource;
    private final List<ChartDataViewSeries> series = new ArrayList<ChartDataViewSeries>();
    private String[] pointLabels = new String[0];
    private JCAxis xAxis;
    private JCAxis yAxis;
    private Object chartFormat;
    private boolean inverted;
    private boolean autoLabel;
    private boolean batched;
    private String name = "";

    public ChartDataView(JCChart chart, int chartType) {
        this.chart = chart;
        setChartType(chartType);
    }

    public int getChartType() { return chartType; }

    /** The place of this view in the chart's drawing order. */
    public int getDrawingOrder() { return chart == null ? -1 : chart.getDataView().indexOf(this); }

    /** Types 9 and 10 (bar, stacking bar) take a bar format and 11 (pie) a pie format; 0 (plot) and 12 (stacking area) none. */
    public void setChartType(int chartType) {
        this.chartType = chartType;
        chartFormat = chartType == 11 ? new JCPieChartFormat() : (chartType == 9 || chartType == 10) ? new JCBarChartFormat() : null;
        changed();
    }

    public Object getChartFormat() { return chartFormat; }
    public JCAxis getXAxis() { return xAxis; }
    public JCAxis getYAxis() { return yAxis; }
    void setAxes(JCAxis xAxis, JCAxis yAxis) { this.xAxis = xAxis; this.yAxis = yAxis; }
    public List<ChartDataViewSeries> getSeries() { return series; }
    public ChartDataViewSeries getSeries(int index) { return series.get(index); }
    public int getNumSeries() { return series.size(); }
    public String[] getPointLabels() { return pointLabels; }
    public boolean isInverted() { return inverted; }
    public void setInverted(boolean inverted) { this.inverted = inverted; changed(); }
    public boolean isAutoLabel() { return autoLabel; }
    public void setAutoLabel(boolean autoLabel) { this.autoLabel = autoLabel; changed(); }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setBatched(boolean batched) { boolean ended = this.batched && !batched; this.batched = batched; if (ended) changed(); }
    public ChartDataModel getDataSource() { return dataSource; }

    /** Shows the given model (null detaches the view) and reads its series. */
    public void setDataSource(ChartDataModel model) {
        if (dataSource instanceof ChartDataManageable) {
            ((ChartDataManageable) dataSource).getChartDataManager().removeChartDataListener(this);
        }
        dataSource = model;
        if (model instanceof ChartDataManageable && ((ChartDataManageable) model).getChartDataManager() != null) {
            ((ChartDataManageable) model).getChartDataManager().addChartDataListener(this);
        }
        dataChanged(12, 0);
    }

    /** Called by the model: type 14 changes the chart type to the given value; any other type rereads the data. */
    void dataChanged(int type, int value) {
        if (type == 14) {
            setChartType(value);
        }
        readData();
        changed();
    }

    private void readData() {
        int count = dataSource == null ? 0 : dataSource.getNumSeries();
        while (series.size() > count) series.remove(series.size() - 1);
        String[] labels = dataSource instanceof LabelledChartDataModel ? ((LabelledChartDataModel) dataSource).getSeriesLabels() : null;
        for (int i = 0; i < count; i++) {
            if (i == series.size()) {
                ChartDataViewSeries s = new ChartDataViewSeries(this, i);
                Color c = COLORS[i % COLORS.length];
                s.getStyle().setLineColor(c);
                s.getStyle().setFillColor(c);
                s.getStyle().setSymbolColor(c);
                series.add(s);
            }
            ChartDataViewSeries s = series.get(i);
            double[] xs = dataSource.getXSeries(i);
            double[] ys = dataSource.getYSeries(i);
            s.x = xs == null ? new double[0] : xs;
            s.y = ys == null ? new double[0] : ys;
            s.label = labels != null && i < labels.length && labels[i] != null ? labels[i] : "";
        }
        String[] points = dataSource instanceof LabelledChartDataModel ? ((LabelledChartDataModel) dataSource).getPointLabels() : null;
        pointLabels = points == null ? new String[0] : points;
        if (autoLabel && chart != null && chart.getChartLabelManager() instanceof JCDefaultChartLabelManager) {
            ((JCDefaultChartLabelManager) chart.getChartLabelManager()).generateAutoLabels(this);
        }
    }

    /** The hole value of the model: points with this value are not drawn. */
    public double getHoleValue() {
        return dataSource instanceof HoleValueChartDataModel ? ((HoleValueChartDataModel) dataSource).getHoleValue() : Double.NaN;
    }

    void changed() {
        if (chart != null && !batched) chart.setChanged(true);
    }
}
