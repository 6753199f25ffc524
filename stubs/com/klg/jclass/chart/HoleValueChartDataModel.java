/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

/** A data model whose points equal to the hole value are skipped when drawn. */
public interface HoleValueChartDataModel extends ChartDataModel {
    double getHoleValue();
}
