/*
 * Schedule entry that repeats on one day of every month over its span. Equality and hash add the
 * day to the base fields. Each state change builds a new instance with the same id, span and day.
 */
package com.brivilio.nms.client.data.catalogs.content.time;

import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class MonthlyTimeItem extends AbstractTimeItem {
    private int dayOfMonth = 0;

    public MonthlyTimeItem(int id, DaySpan span, State state, int iDayOfMonth) {
        super(id, FrequencyType.MONTHLY, span, state);
        dayOfMonth = iDayOfMonth;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MonthlyTimeItem)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        final MonthlyTimeItem monthlyTimeItem = (MonthlyTimeItem) o;

        if (dayOfMonth != monthlyTimeItem.dayOfMonth) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The hash is 29 times the base hash plus the day, the same multiplier the base class and
        // the other subclasses use.
        result = 29 * result + dayOfMonth;
        return result;
    }

    @Override
    public String toString() {
        String s = super.toString();
        StringBuffer buffer = new StringBuffer(s);
        buffer.append(", on day ");
        Calendar calendar = Calendar.getInstance();
        // Only the day is set on a Calendar holding the current date, and it prints as two digits;
        // day 5 with an all-day span gives "Monthly, All Day, on day 05 of every month".
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        String sFromat = simpleDateFormat.format(calendar.getTime());
        buffer.append(sFromat);
        buffer.append(" of every month");
        return buffer.toString();
    }

    @Override
    public StatableI toDirty() {
        // CLEAN becomes DIRTY; every other state, including NEW and DELETED, is kept.
        State state = getState();
        if(getState() == State.CLEAN) {
            state = State.DIRTY;
        }
        else if (getState() == State.DIRTY||getState()==State.NEW||getState()==State.DELETED) {
            ;
        }
        return new MonthlyTimeItem(getId(),getDaySpan(),state, dayOfMonth);
    }

    @Override
    public StatableI toDeleted() {
        // CLEAN, DIRTY and DELETED become DELETED, NEW becomes NEW_DELETED, and any other state is
        // kept.
        State state = getState();
        if(getState() == State.CLEAN) {
            state = State.DELETED;
        }
        else if (getState() == State.DIRTY) {
            state = State.DELETED;
        }
        else if (getState()==State.NEW) {
            state = State.NEW_DELETED;
        }
        else if (getState()==State.DELETED) {
            state = State.DELETED;
        }
        return new MonthlyTimeItem(getId(),getDaySpan(),state, dayOfMonth);
    }

    @Override
    public StatableI asClean() {
        // Sets State.CLEAN directly without looking at the current state, keeping id, span and
        // day.
        return new MonthlyTimeItem(getId(), getDaySpan(), State.CLEAN, dayOfMonth);
    }
}
