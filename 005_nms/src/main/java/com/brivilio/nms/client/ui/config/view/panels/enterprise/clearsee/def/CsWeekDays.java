package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

import java.util.Calendar;

/**
 * The days of the week as the analytics system's time settings store them: a day's id is its
 * java.util.Calendar number (Sunday 1 to Saturday 7), the weekend being a comma-separated list of ids.
 */
public enum CsWeekDays {
    /**
     * The ids are Calendar numbers, not ordinals: SUNDAY.ordinal() is 0 but its id is 1.
     */
    SUNDAY(Calendar.SUNDAY), MONDAY(Calendar.MONDAY), TUESDAY(Calendar.TUESDAY), WEDNESDAY(Calendar.WEDNESDAY),
    THURSDAY(Calendar.THURSDAY), FRIDAY(Calendar.FRIDAY), SATURDAY(Calendar.SATURDAY);

    private final int id;

    CsWeekDays(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The name of the day with the given id, null for an unknown id.
     */
    public static String getName(int id) {
        // Linear search over the seven days, e.g. getName(2) returns "MONDAY".
        for (CsWeekDays day : values()) {
            if (day.id == id) {
                return day.name();
            }
        }
        return null;
    }
}
