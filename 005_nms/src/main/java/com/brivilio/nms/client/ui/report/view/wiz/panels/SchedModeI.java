/*
 * Declares the five schedule mode codes, numbered 0 to 4, and the callback invoked when the
 * selected mode changes.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

/**
 * An interface for schedule mode changes
 */
public interface SchedModeI {
    public static final int HOURLY = 0;
    public static final int DAILY = 1;
    public static final int WEEKLY = 2;
    public static final int MONTHLY = 3;
    public static final int SPECIFIC = 4;

    public void schedModeChanged(int modeSelected);
}
