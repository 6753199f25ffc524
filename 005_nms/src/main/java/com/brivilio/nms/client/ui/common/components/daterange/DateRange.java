/*
 * Carries the choices of a date range panel as a plain bean: every field has a getter and a
 * setter, and nothing is checked, so mode, range and unit values are kept exactly as given.
 */
package com.brivilio.nms.client.ui.common.components.daterange;

import com.brivilio.nms.monitor.common.TypicalType;

import java.util.Calendar;
import java.util.Vector;

/**
 * A time range chosen in a date range panel: either relative (mode 1, a number of time units
 * back from now) or absolute (mode 2, between two calendars), with the optional time-of-day
 * scope and data resolution the panel also offers.
 */
public class DateRange {

    /**
     * A new range starts in relative mode (1) with a range of 1; the relative unit stays null
     * until set, so readers must allow for a null unit.
     */
    private int mode = 1;
    private int relativeRange = 1;
    private String relativeUnit = null;
    /**
     * These calendars are meant for absolute mode and stay null until set; the setters store the
     * given objects, so later changes to them show here.
     */
    private Calendar absoluteStartCalendar = null;
    private Calendar absoluteEndCalendar = null;
    /**
     * The time-of-day scope, day definitions and resolution unit are all optional and stay null
     * unless set.
     */
    private TypicalType typicalType = null;
    private Vector dayDefVec = null;
    private String resolutionUnit = null;

    public DateRange() {
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRelativeRange() {
        return relativeRange;
    }

    public void setRelativeRange(int relativeRange) {
        this.relativeRange = relativeRange;
    }

    public String getRelativeUnit() {
        return relativeUnit;
    }

    public void setRelativeUnit(String relativeUnit) {
        this.relativeUnit = relativeUnit;
    }

    public Calendar getAbsoluteStartCalendar() {
        return absoluteStartCalendar;
    }

    public void setAbsoluteStartCalendar(Calendar absoluteStartCalendar) {
        this.absoluteStartCalendar = absoluteStartCalendar;
    }

    public Calendar getAbsoluteEndCalendar() {
        return absoluteEndCalendar;
    }

    public void setAbsoluteEndCalendar(Calendar absoluteEndCalendar) {
        this.absoluteEndCalendar = absoluteEndCalendar;
    }

    public TypicalType getTypicalType() {
        return typicalType;
    }

    public void setTypicalType(TypicalType typicalType) {
        this.typicalType = typicalType;
    }

    public Vector getDayDefVec() {
        return dayDefVec;
    }

    public void setDayDefVec(Vector dayDefVec) {
        this.dayDefVec = dayDefVec;
    }

    public String getResolutionUnit() {
        return resolutionUnit;
    }

    public void setResolutionUnit(String resolutionUnit) {
        this.resolutionUnit = resolutionUnit;
    }
}
