/*
 * Maps a Calendar.DAY_OF_WEEK number to its display name from MonLabels, so the weekly schedule
 * combo can list the days in Calendar order and turn an index back into a day number.
 */
package com.brivilio.nms.client.ui.report.view.wiz.panels;

import com.brivilio.nms.client.ui.mon.util.MonLabels;

import java.util.Calendar;

/**
 * Names of the week days of report schedules, numbered as Calendar.DAY_OF_WEEK (1 is Sunday).
 */
public class WeekdayUtils {

    public static String getWeekDayFromNum(int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return MonLabels.DAY_NAME_SUNDAY;
            case Calendar.MONDAY:
                return MonLabels.DAY_NAME_MONDAY;
            case Calendar.TUESDAY:
                return MonLabels.DAY_NAME_TUESDAY;
            case Calendar.WEDNESDAY:
                return MonLabels.DAY_NAME_WEDNESDAY;
            case Calendar.THURSDAY:
                return MonLabels.DAY_NAME_THURSDAY;
            case Calendar.FRIDAY:
                return MonLabels.DAY_NAME_FRIDAY;
            case Calendar.SATURDAY:
                return MonLabels.DAY_NAME_SATURDAY;
            // Any number outside Calendar.SUNDAY (1) to Calendar.SATURDAY (7), such as 0 or 8,
            // lands here and yields an empty name instead of an exception.
            default:
                return "";
        }
    }
}
