/*
 * Holds a graph's display settings as a serializable bean: chart or table mode, legends, sorting,
 * units, grid and label options. Each getter and setter only reads or writes its own field, with
 * no validation and no links between settings. Any defaults come from the field initializers.
 */
package com.brivilio.nms.reporting.dto;

import com.brivilio.nms.monitor.common.StatisticType;

import java.io.Serializable;

public class DisplayDefDTO implements Serializable {
    private boolean showAllOthers = false;
    private boolean showLegends = true;
    private int chartTableDisplayMode = 1;// 0 - chart, 1 - table
    private int updateMode = -1;// -1 - none
    /**
     * Stays -1 until setSplitPaneDividerLocation is called; no range is enforced.
     */
    private double splitPaneDividerLocation = -1;
    /**
     * Null until set, like the other reference fields here, so readers must handle null.
     */
    StatisticType displaySortingType = null;
    int displaySortingMode = -1; // 1- Ascending , -1- Descending
    String nameConvention = null;
    String bytesUnit = null;
    /**
     * bytesUnit and automaticUnit are separate fields; nothing here clears one when the other
     * changes.
     */
    boolean automaticUnit = false;
    StatisticType displayOpenBy = null;
    /**
     * A Boolean rather than a boolean, so null can mean not set, apart from true or false.
     * getShowGrid returns that null, and unboxing it into a boolean throws NullPointerException.
     */
    Boolean showGrid = null;
    boolean showChartValuesAllTheTime = false;
    boolean showValuesInLegends = false;
    /**
     * Also a nullable Boolean, with the same three states as showGrid.
     */
    Boolean showFullXnamesInStackBars = null;

    public boolean isShowAllOthers() {
        return showAllOthers;
    }

    public void setShowAllOthers(boolean showAllOthers) {
        this.showAllOthers = showAllOthers;
    }

    public int getChartTableDisplayMode() {
        return chartTableDisplayMode;
    }

    /**
     * Takes any int. Only 0 and 1 carry the meaning noted on the field, and nothing rejects other
     * values.
     */
    public void setChartTableDisplayMode(int chartTableDisplayMode) {
        this.chartTableDisplayMode = chartTableDisplayMode;
    }

    public int getDisplaySortingMode() {
        return displaySortingMode;
    }

    /**
     * Accepts any int, not only 1 and -1.
     */
    public void setDisplaySortingMode(int displaySortingMode) {
        this.displaySortingMode = displaySortingMode;
    }

    public StatisticType getDisplaySortingType() {
        return displaySortingType;
    }

    public void setDisplaySortingType(StatisticType displaySortingType) {
        this.displaySortingType = displaySortingType;
    }

    public boolean isShowLegends() {
        return showLegends;
    }

    public void setShowLegends(boolean showLegends) {
        this.showLegends = showLegends;
    }

    public String getNameConvention() {
        return nameConvention;
    }

    public void setNameConvention(String nameConvention) {
        this.nameConvention = nameConvention;
    }

    public StatisticType getDisplayOpenBy() {
        return displayOpenBy;
    }

    public void setDisplayOpenBy(StatisticType displayOpenBy) {
        this.displayOpenBy = displayOpenBy;
    }

    public int getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
    }

    public String getBytesUnit() {
        return bytesUnit;
    }

    public void setBytesUnit(String bytesUnit) {
        this.bytesUnit = bytesUnit;
    }

    public Boolean getShowGrid() {
        return showGrid;
    }

    public void setShowGrid(Boolean showGrid) {
        this.showGrid = showGrid;
    }

    public double getSplitPaneDividerLocation() {
        return splitPaneDividerLocation;
    }

    public void setSplitPaneDividerLocation(double splitPaneDividerLocation) {
        this.splitPaneDividerLocation = splitPaneDividerLocation;
    }

    public boolean isAutomaticUnit() {
        return automaticUnit;
    }

    public void setAutomaticUnit(boolean automaticUnit) {
        this.automaticUnit = automaticUnit;
    }

    public boolean isShowChartValuesAllTheTime() {
        return showChartValuesAllTheTime;
    }

    public void setShowChartValuesAllTheTime(boolean showChartValuesAllTheTime) {
        this.showChartValuesAllTheTime = showChartValuesAllTheTime;
    }

    public boolean isShowValuesInLegends() {
        return showValuesInLegends;
    }

    public void setShowValuesInLegends(boolean showValuesInLegends) {
        this.showValuesInLegends = showValuesInLegends;
    }

    /**
     * Returns the Boolean wrapper, so a check like if (dto.isShowFullXnamesInStackBars()) throws
     * NullPointerException while the field is unset.
     */
    public Boolean isShowFullXnamesInStackBars() {
        return showFullXnamesInStackBars;
    }

    public void setShowFullXnamesInStackBars(Boolean showFullXnamesInStackBars) {
        this.showFullXnamesInStackBars = showFullXnamesInStackBars;
    }

}
