/*
 * Time window within a day, either the shared ALL_DAY span or an explicit from-through range of
 * hours and minutes. Equality and hashCode cover the type and all four numbers. toString renders a
 * range in 12-hour clock form.
 */
package com.brivilio.nms.client.data.catalogs.content.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DaySpan {
	/**
	 * Built by the private constructor, so its four numbers stay 0; it is the only instance whose
	 * type is ALL_DAY.
	 */
	public static DaySpan ALL_DAY = new DaySpan(DaySpanType.ALL_DAY);
	 private DaySpanType _type;
	 private int _iFromHour, _iFromMin;
	 private int _iThroughHour, _iThroughMinute;
	 
	 private DaySpan(DaySpanType type) {
	 	_type = type;
	 }
	 
	 /**
	  * Hours and minutes are stored as given, with no range check and no check that the end comes
	  * after the start.
	  */
	 public DaySpan(int iFromHour, int iFromMin, int iThroughHour, int iThroughMinute) {
	 	_type = DaySpanType.FROM_THROUGH;
	 	_iFromHour = iFromHour;
	 	_iFromMin = iFromMin;
	 	_iThroughHour = iThroughHour;
         _iThroughMinute = iThroughMinute;
	 }
	 
	 public DaySpanType getType() {
	 	return _type;
	 }
	 
	 public int getFromHour() {
	 	return _iFromHour;
	 }
	 
	 public int getFromMinutes() {
	 	return _iFromMin;
	 }
	 
	 public int getThroughHour() {
	 	return _iThroughHour;
	 }
	 
	 public int getThroughMinutes() {
	 	return _iThroughMinute;
	 }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DaySpan)) {
            return false;
        }

        final DaySpan daySpan = (DaySpan) o;

        if (_iFromHour != daySpan._iFromHour) {
            return false;
        }
        if (_iFromMin != daySpan._iFromMin) {
            return false;
        }
        if (_iThroughHour != daySpan._iThroughHour) {
            return false;
        }
        if (_iThroughMinute != daySpan._iThroughMinute) {
            return false;
        }
        // DaySpanType has no equals of its own, so this is a reference check; new DaySpan(0, 0, 0,
        // 0) differs from ALL_DAY only in this field.
        if (!_type.equals(daySpan._type)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        result = _type.hashCode();
        result = 29 * result + _iFromHour;
        result = 29 * result + _iFromMin;
        result = 29 * result + _iThroughHour;
        result = 29 * result + _iThroughMinute;
        return result;
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        if(_type == DaySpanType.ALL_DAY) {
            stringBuffer.append(DaySpanType.ALL_DAY.toString());
        }
        else {
            // The Calendar starts at the current date and time, and only hour and minute are
            // replaced; "hh:mm a" prints 12-hour time with a marker, so DaySpan(8, 0, 17, 30)
            // gives "From 08:00 AM Through 05:30 PM" in an English default locale.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, _iFromHour);
            calendar.set(Calendar.MINUTE,_iFromMin);
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
            String sFrom = format.format(calendar.getTime());

            calendar.set(Calendar.HOUR_OF_DAY, _iThroughHour);
            calendar.set(Calendar.MINUTE,_iThroughMinute);
            format = new SimpleDateFormat("hh:mm a");
            String sThrough = format.format(calendar.getTime());

            stringBuffer.append("From ");
            stringBuffer.append(sFrom);
            stringBuffer.append(" Through ");
            stringBuffer.append(sThrough);

        }
        return stringBuffer.toString();
    }
}
