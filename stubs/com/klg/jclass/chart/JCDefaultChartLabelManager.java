/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

import java.util.ArrayList;
import java.util.List;

/** Keeps the chart labels; makes value labels for the points of a view and a dwell label for the point under the mouse. */
public class JCDefaultChartLabelManager implements JCChartLabelManager {
    protected JCChart parentChart;
    private final List<JCChartLabel> labels = new ArrayList<JCChartLabel>();
    JCChartLabel dwell;

    public void addChartLabel(JCChartLabel label) { labels.add(label); changed(); }
    public void removeChartLabel(JCChartLabel label) { labels.remove(label); changed(); }
    public List getChartLabels() { return labels; }

    private void changed() {
        if (parentChart != null) parentChart.setChanged(true);
    }

    /** The text of the label of a point: its y value. */
    public String createAutoLabelText(ChartDataView view, int seriesIndex, int pointIndex) {
        return String.valueOf(view.getSeries(seriesIndex).getY(pointIndex));
    }

    /** Replaces the value labels of the view by labels at the points of each series, at most 50 a series (at a step). */
    public void generateAutoLabels(ChartDataView view) {
        for (JCChartLabel l : new ArrayList<JCChartLabel>(labels)) {
            if (l.getAttachMethod() == 3 && l.getDataIndex() != null && l.getDataIndex().getDataView() == view && l != dwell) {
                labels.remove(l);
            }
        }
        for (int s = 0; s < view.getNumSeries(); s++) {
            ChartDataViewSeries series = view.getSeries(s);
            int step = (series.maxYIndex() + 49) / 50;
            for (int p = 0; p < series.maxYIndex(); p += step) {
                JCChartLabel label = new JCChartLabel(createAutoLabelText(view, s, p));
                label.setDataIndex(new JCDataIndex(p, series));
                labels.add(label);
            }
        }
        changed();
    }

    /** Shows a dwell label at the point nearest to (x, y); false when there is none. */
    public boolean locateCurrentDwellLabel(int x, int y) {
        if (parentChart == null || parentChart.getDataView().isEmpty()) return false;
        JCDataIndex index = parentChart.pick(new java.awt.Point(x, y), parentChart.getDataView(0));
        if (dwell != null) labels.remove(dwell);
        dwell = null;
        if (index == null || index.getPoint() < 0) return false;
        dwell = new JCChartLabel(createAutoLabelText(index.getDataView(), index.getSeriesIndex(), index.getPoint()));
        dwell.setDataIndex(index);
        dwell.setDwellLabel(true);
        labels.add(dwell);
        changed();
        return true;
    }
}
