/*
 * Stand-in for the commercial chart library (com.klg.jclass.chart): a plain version written from
 * the calls this project makes; no registry serves the original. It holds the data and draws it simply.
 */
package com.klg.jclass.chart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import javax.swing.JComponent;

/** An axis: its range (fixed or from the data), grid, title and the way its values are written. */
public class JCAxis extends JComponent {
    final boolean vertical;
    JCChart chart;
    private double min, max = 1, origin;
    private boolean minIsDefault = true, maxIsDefault = true, originIsDefault = true;
    private double gridSpacing = 1;
    private boolean gridSpacingIsDefault = true;
    private boolean gridVisible;
    private final JCChartStyle gridStyle = new JCChartStyle();
    private final JCGrid grid = new JCGrid();
    private JCAxisTitle title = new JCAxisTitle();
    private String timeFormat;
    private TimeZone timeZone = TimeZone.getDefault();
    private long timeUnit = 1000L;
    private Date timeBase = new Date(0);
    private int annotationMethod;
    private int placement;
    private int annotationRotation;
    private double annotationRotationAngle;
    private int precision;
    private boolean useAnnoTicks;
    private final List<JCAnno> annotations = new ArrayList<JCAnno>();
    private final JCNumberFormatter numberFormatter = new JCNumberFormatter();
    private JCLabelGenerator labelGenerator;

    /** A free value axis (vertical). */
    public JCAxis() {
        this(true);
    }

    public JCAxis(boolean vertical) {
        this.vertical = vertical;
        grid.axis = this;
    }

    public boolean isVertical() { return vertical; }
    public double getMin() { return min; }
    public double getMax() { return max; }
    public void setMin(double min) { this.min = min; minIsDefault = false; changed(); }
    public void setMax(double max) { this.max = max; maxIsDefault = false; changed(); }
    public void setMinIsDefault(boolean isDefault) { minIsDefault = isDefault; changed(); }
    public void setMaxIsDefault(boolean isDefault) { maxIsDefault = isDefault; changed(); }
    public void setOrigin(double origin) { this.origin = origin; originIsDefault = false; }
    public void setOriginIsDefault(boolean isDefault) { originIsDefault = isDefault; }
    public double getOrigin() { return originIsDefault ? min : origin; }

    /** Sets the range from the data where it is not fixed. */
    void fitTo(double dataMin, double dataMax) {
        if (minIsDefault) min = Math.min(0, dataMin);
        if (maxIsDefault) max = dataMax > min ? dataMax : min + 1;
        if (gridSpacingIsDefault) gridSpacing = niceStep((max - min) / 10);
    }

    private static double niceStep(double raw) {
        if (raw <= 0) return 1;
        double p = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / p;
        return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * p;
    }

    public JCGrid getGrid(int index) { return grid; }
    public double getGridSpacing() { return gridSpacing; }
    public void setGridSpacing(double spacing) { gridSpacing = spacing > 0 ? spacing : 1; gridSpacingIsDefault = false; changed(); }
    public void setGridSpacingIsDefault(boolean isDefault) { gridSpacingIsDefault = isDefault; changed(); }
    public boolean isGridVisible() { return gridVisible; }
    public void setGridVisible(boolean visible) { gridVisible = visible; changed(); }
    public JCChartStyle getGridStyle() { return gridStyle; }
    public JCAxisTitle getTitle() { return title; }
    public void setTitle(JCAxisTitle title) { this.title = title; changed(); }
    public void setTimeFormat(String format) { timeFormat = format; changed(); }
    public void setTimeFormatIsDefault(boolean isDefault, boolean recalc) { if (isDefault) timeFormat = null; changed(); }
    public String getTimeFormat() { return timeFormat; }
    public void setTimeBase(Date base) { timeBase = base; changed(); }
    public void setTimeZone(TimeZone zone) { timeZone = zone; }
    public void setTimeUnit(long unit) { timeUnit = unit; }
    public void setAnnotationMethod(int method) { annotationMethod = method; }
    /** The rotation of the value labels is kept as a setting; the stand-in writes them level. */
    public void setAnnotationRotation(int rotation) { annotationRotation = rotation; }
    public void setAnnotationRotationAngle(int rotation, double degree) { annotationRotation = rotation; annotationRotationAngle = degree; }
    public void setPlacement(int placement) { this.placement = placement; }
    public int getPrecision() { return precision; }
    public void setPrecision(int precision) { this.precision = precision; }
    public void setUseAnnoTicks(boolean use) { useAnnoTicks = use; }
    public void addAnnotation(JCAnno anno) { annotations.add(anno); changed(); }
    public void removeAllAnnotations() { annotations.clear(); changed(); }
    public JCNumberFormatter getNumberFormatter() { return numberFormatter; }
    public JCLabelGenerator getLabelGenerator() { return labelGenerator; }
    public void setLabelGenerator(JCLabelGenerator generator) { labelGenerator = generator; }

    /** The text written at a value: for time labels (method 2) the time base plus value time units, else the number. */
    public String format(double value) {
        if (labelGenerator != null) return String.valueOf(labelGenerator.makeLabel(value, precision));
        if (annotationMethod == 2) {
            SimpleDateFormat f = new SimpleDateFormat(timeFormat != null ? timeFormat : "HH:mm");
            f.setTimeZone(timeZone);
            return f.format(new Date(timeBase.getTime() + (long) (value * timeUnit)));
        }
        return numberFormatter.localize(String.valueOf(value));
    }

    private void changed() {
        if (chart != null) chart.setChanged(true);
    }
}
