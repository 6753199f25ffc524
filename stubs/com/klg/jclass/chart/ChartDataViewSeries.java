/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

/** One series of a data view: its values (copied from the data model), label and style. */
public class ChartDataViewSeries {
    final ChartDataView parent;
    final int index;
    double[] x = new double[0];
    double[] y = new double[0];
    String label = "";
    final JCChartStyle style = new JCChartStyle();
    boolean visible = true;
    boolean included = true;
    boolean visibleInLegend = true;

    ChartDataViewSeries(ChartDataView parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    public ChartDataView getParent() { return parent; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; parent.changed(); }
    public JCChartStyle getStyle() { return style; }
    public double getX(int point) { return x[point]; }
    public double getY(int point) { return y[point]; }
    public int maxXIndex() { return x.length; }
    public int maxYIndex() { return y.length; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; parent.changed(); }
    public boolean isIncluded() { return included; }
    public void setIncluded(boolean included) { this.included = included; parent.changed(); }
    public boolean isVisibleInLegend() { return visibleInLegend; }
    public void setVisibleInLegend(boolean visibleInLegend) { this.visibleInLegend = visibleInLegend; parent.changed(); }
}
