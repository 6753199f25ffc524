/*
 * Schedule entry that repeats on one weekday over its span, with the day held as a Calendar
 * DAY_OF_WEEK number. Equality and hash add the day to the base fields. Each state change returns
 * a new instance with the same id, span and day.
 */
package com.brivilio.nms.client.data.catalogs.content.time;

import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class WeeklyTimeItem extends AbstractTimeItem {
    private int day = 0;

    public WeeklyTimeItem(int id, DaySpan span, State state, int iDay) {
        super(id, FrequencyType.WEEKLY, span, state);
        day = iDay;
    }

    public int getDayOfWeek() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WeeklyTimeItem)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        final WeeklyTimeItem weeklyTimeItem = (WeeklyTimeItem) o;

        if (day != weeklyTimeItem.day) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 29 * result + day;
        return result;
    }

    @Override
    public String toString() {
        String s = super.toString();
        StringBuffer buffer = new StringBuffer(s);
        buffer.append(", every ");
        // Calendar and formatter both use Locale.US, so the weekday name is English whatever the
        // default locale; Calendar numbers Sunday as 1, so day 2 with an all-day span gives
        // "Weekly, All Day, every Monday".
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.set(Calendar.DAY_OF_WEEK, day);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.US);
        String sFromat = simpleDateFormat.format(calendar.getTime());
        buffer.append(sFromat);
        return buffer.toString();
    }

    @Override
    public StatableI toDirty() {
        // CLEAN becomes DIRTY; the empty branch, and any state not listed, keep the current value.
        State state = getState();
        if (getState() == State.CLEAN) {
            state = State.DIRTY;
        } else if (getState() == State.DIRTY || getState() == State.NEW || getState() == State.DELETED) {
        }
        return new WeeklyTimeItem(getId(), getDaySpan(), state, day);
    }

    @Override
    public StatableI toDeleted() {
        // CLEAN, DIRTY and DELETED become DELETED, NEW becomes NEW_DELETED, and other states are
        // kept.
        State state = getState();
        if (getState() == State.CLEAN) {
            state = State.DELETED;
        } else if (getState() == State.DIRTY) {
            state = State.DELETED;
        } else if (getState() == State.NEW) {
            state = State.NEW_DELETED;
        } else if (getState() == State.DELETED) {
            state = State.DELETED;
        }
        return new WeeklyTimeItem(getId(), getDaySpan(), state, day);
    }

    @Override
    public StatableI asClean() {
        // Sets State.CLEAN directly whatever the current state, keeping id, span and day.
        return new WeeklyTimeItem(getId(), getDaySpan(), State.CLEAN, day);
    }
}
