/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

public interface ChartDataManageable {
    ChartDataManager getChartDataManager();
}
