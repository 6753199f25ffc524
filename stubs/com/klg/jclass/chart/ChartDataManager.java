/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

/** Keeps the views that show a data model and tells them of data changes. */
public interface ChartDataManager {
    void addChartDataListener(ChartDataView view);
    void removeChartDataListener(ChartDataView view);
}
