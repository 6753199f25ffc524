/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

/** Points at one point of one series (and the pixel distance of a pick from it). */
public class JCDataIndex {
    private final int point;
    private final ChartDataViewSeries series;
    private final int distance;
    private final Object object;

    public JCDataIndex(int point, ChartDataViewSeries series) {
        this(point, series, 0, series);
    }

    JCDataIndex(int point, ChartDataViewSeries series, int distance, Object object) {
        this.point = point;
        this.series = series;
        this.distance = distance;
        this.object = object;
    }

    public int getPoint() { return point; }
    public ChartDataViewSeries getSeries() { return series; }
    public ChartDataView getDataView() { return series == null ? null : series.getParent(); }
    public int getSeriesIndex() { return series == null ? -1 : series.index; }
    public int getDistance() { return distance; }
    /** The picked object: the chart area for a pick in the chart, else the series. */
    public Object getObject() { return object; }
}
