/*
 * Yearly schedule entry fixed to one month and day, with the month in Calendar's zero-based
 * numbering and Calendar.JANUARY as the field default. Each state change returns a new instance
 * carrying the same id, span, month and day.
 */
package com.brivilio.nms.client.data.catalogs.content.time;

import com.brivilio.nms.client.data.common.StatableI;
import com.brivilio.nms.client.data.common.State;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class AnnuallyTimeItem extends AbstractTimeItem {
    private int _iDayOfMonth = 0;
	private int _iMonth = Calendar.JANUARY;

    public AnnuallyTimeItem(int id, DaySpan span, State state, int iMonth, int iDayOfMonth) {
        super(id, FrequencyType.ANNUALLY, span, state);
        _iDayOfMonth = iDayOfMonth;
        _iMonth = iMonth;
    }

	public int getDayOfMonth() {
		return _iDayOfMonth;
	}
	
	public int getMonth() {
		return _iMonth;
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AnnuallyTimeItem)) {
            return false;
        }
        // The subclass is checked first, then the base fields, then day and month, so only another
        // annual item with all four matching is equal.
        if (!super.equals(o)) {
            return false;
        }

        final AnnuallyTimeItem yearlyTimeItem = (AnnuallyTimeItem) o;

        if (_iDayOfMonth != yearlyTimeItem._iDayOfMonth) {
            return false;
        }
        if (_iMonth != yearlyTimeItem._iMonth) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 29 * result + _iDayOfMonth;
        result = 29 * result + _iMonth;
        return result;
    }

    @Override
	public StatableI toDirty() {
		// Unlike the daily, monthly and weekly items, which choose the new state inline, this
		// takes it from State.toDirty.
		State state = getState().toDirty();
    	return new AnnuallyTimeItem(getId(),getDaySpan(),state,
		_iMonth,_iDayOfMonth);
	}

	@Override
	public StatableI toDeleted() {
		// Deletion likewise takes its new state from State.toDeleted.
		State state = getState().toDeleted();
		return new AnnuallyTimeItem(getId(),getDaySpan(),state,
		_iMonth,_iDayOfMonth);
	}

    @Override
    public String toString() {
        String s = super.toString();
        StringBuffer buffer = new StringBuffer(s);
        buffer.append(", on day ");
		// Day and month are set on a Calendar holding the current date, and only the formatted day
		// and month name are used; month 11 and day 25 with an all-day span give "Annually, All
		// Day, on day 25 of every December" in an English default locale.
		Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, _iDayOfMonth);
		calendar.set(Calendar.MONTH,_iMonth);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        String sFormat = simpleDateFormat.format(calendar.getTime());
        buffer.append(sFormat);
        buffer.append(" of every ");
		simpleDateFormat = new SimpleDateFormat("MMMM");
		sFormat = simpleDateFormat.format(calendar.getTime());
		buffer.append(sFormat);
        return buffer.toString();
    }

    /**
     * Like the other subclasses, this forces the state to CLEAN.
     */
    @Override
    public StatableI asClean() {
        return new AnnuallyTimeItem(getId(), getDaySpan(), State.CLEAN, _iMonth, _iDayOfMonth);
    }

}
