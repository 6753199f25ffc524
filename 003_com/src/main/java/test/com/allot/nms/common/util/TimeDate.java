/*
 * A Date that compares by time of day only. Each comparison moves both dates to 1 January 1970 in
 * the default time zone, keeping hour, minute and second and clearing milliseconds. The
 * constructor stores this moved copy and getTime returns it, while the superclass holds the full
 * instant.
 */
package test.com.allot.nms.common.util;

import java.util.Date;
import java.util.GregorianCalendar;

public class TimeDate extends Date {

	private static final long serialVersionUID = 682026457569908706L;

	private final Date thisDate;
	
	public TimeDate(Date date){
		super(date.getTime());
		thisDate = getClearDate(date);
	}
	
	@Override
	public boolean after(Date when) {
		Date whenDate = getClearDate(when);
		return thisDate.after(whenDate);
	}

	@Override
	public boolean before(Date when) {
		Date whenDate = getClearDate(when);
		return thisDate.before(whenDate);
	}

	@Override
	public int compareTo(Date anotherDate) {
		Date other_Date = getClearDate(anotherDate);
		return thisDate.compareTo(other_Date);
	}

	@Override
	public long getTime() {
		return thisDate.getTime();
	}
	
	private Date getClearDate(Date date){
		GregorianCalendar calendar = clearFieldsInCalendar(date);
		long time = calendar.getTimeInMillis();
		return new Date(time);
	}
	
	/**
	 * Example: 15:30:05.250 on any day becomes 15:30:05.000 on 1 January 1970, so two such dates
	 * on different days compare equal.
	 */
	private GregorianCalendar clearFieldsInCalendar(Date date){
		GregorianCalendar newCalendar = new GregorianCalendar();
		newCalendar.setTime(date);
		newCalendar.set(GregorianCalendar.YEAR, 1970);
		newCalendar.set(GregorianCalendar.MONTH, 0);
		newCalendar.set(GregorianCalendar.DAY_OF_MONTH, 1);
		newCalendar.clear(GregorianCalendar.MILLISECOND);
		
		return newCalendar;
	}
}
