package com.toedter.calendar;

/**
 * The calendar of NmsDateChooser; the day grid can be hidden so that only month and year are
 * chosen.
 */
public class NmsJCalendar extends JCalendar {

    public void setDayChooserVisible(boolean visible) {
        // The month and year choosers stay visible; the calendar's date still carries a day.
        dayChooser.setVisible(visible);
    }
}
