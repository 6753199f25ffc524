package com.brivilio.nms.client.ui.mon.props.time;

import com.brivilio.nms.client.ui.common.components.daterange.DateRange;

/**
 * The time range of a monitoring graph: besides the relative and absolute ranges it may be a
 * window of hours of the day, and a relative range may end at midnight some days ago.
 */
public class MonDateRange extends DateRange {

    /**
     * The period kinds, numbered from 1.
     */
    public static final int PERIOD_BY_RELATIVE_TIME = 1;
    public static final int PERIOD_BY_DATES = 2;
    public static final int PERIOD_BY_HOURS = 3;

    /**
     * Off by default: a relative range ends now, 0 days ago.
     */
    private boolean relativeMidnightEnding = false;
    private int relativeXdaysAgo = 0;
    /**
     * Start and end hour of the hours window; both 0 until set.
     */
    private int showInHoursStart = 0;
    private int showInHoursEnd = 0;
    /**
     * Days back for the hours window; 0 until set.
     */
    private int hoursModeXdaysAgoVal = 0;

    public MonDateRange() {
    }

    public boolean isRelativeMidnightEnding() {
        return relativeMidnightEnding;
    }

    public void setRelativeMidnightEnding(boolean relativeMidnightEnding) {
        this.relativeMidnightEnding = relativeMidnightEnding;
    }

    public int getRelativeXdaysAgo() {
        return relativeXdaysAgo;
    }

    public void setRelativeXdaysAgo(int relativeXdaysAgo) {
        this.relativeXdaysAgo = relativeXdaysAgo;
    }

    public int getShowInHoursStart() {
        return showInHoursStart;
    }

    public void setShowInHoursStart(int showInHoursStart) {
        this.showInHoursStart = showInHoursStart;
    }

    public int getShowInHoursEnd() {
        return showInHoursEnd;
    }

    public void setShowInHoursEnd(int showInHoursEnd) {
        this.showInHoursEnd = showInHoursEnd;
    }

    public int getHoursModeXdaysAgoVal() {
        return hoursModeXdaysAgoVal;
    }

    public void setHoursModeXdaysAgoVal(int hoursModeXdaysAgoVal) {
        this.hoursModeXdaysAgoVal = hoursModeXdaysAgoVal;
    }
}
