/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

import java.util.ArrayList;
import java.util.List;

public class ChartDataSupport implements ChartDataManager {
    private final ChartDataModel source;
    private final List<ChartDataView> views = new ArrayList<ChartDataView>();

    public ChartDataSupport(ChartDataModel source) {
        this.source = source;
    }

    public void addChartDataListener(ChartDataView view) {
        if (!views.contains(view)) views.add(view);
    }

    public void removeChartDataListener(ChartDataView view) {
        views.remove(view);
    }

    /** Tells every listening view that the data of the source changed (type, series, point). */
    public void fireChartDataEvent(int type, int series, int point) {
        for (ChartDataView view : new ArrayList<ChartDataView>(views)) {
            if (view.getDataSource() == source) view.dataChanged(type, series);
        }
    }
}
