/*
 * Orders file names by the timestamp embedded after the first "." that follows `_-_`, in the form
 * `yyyyMMdd_-_hhmm+HHMM`. Names not matching this layout throw while parsing.
 */
package com.brivilio.nms.accounting.common;

import java.util.Comparator;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class MobileFileNamesComparator implements Comparator<String>{
	
	private static final String SEPERATOR = ".";

	@Override
	public int compare(String o1, String o2) {
		// `DateTime.compareTo` compares instants, so names with different offsets are ordered by
		// real time.
		return getDateTimeFromFileName(o1).compareTo(getDateTimeFromFileName(o2));
	}
	
	private DateTime getDateTimeFromFileName(String fileName) {
		
		int index = fileName.indexOf("_-_");
		
		int dateStart = fileName.indexOf(SEPERATOR, index)+1;
		
		int indexOfPlus = fileName.indexOf("+", dateStart+1);
		String dateTimeStr = fileName.substring(dateStart, indexOfPlus);
		// +0200
		String timeZoneStr = fileName.substring(indexOfPlus+1, indexOfPlus+5);
		String timeZoneHH = timeZoneStr.substring(0, 2);
		String timeZoneMIN = timeZoneStr.substring(2, 4);
		
		String yyyy =dateTimeStr.substring(0, 4);
		String mm = dateTimeStr.substring(4, 6);
		String dd = dateTimeStr.substring(6,8);
		// Hour starts at index 11 because indexes 8–10 hold the `_-_` separator.
		String hh = dateTimeStr.substring(11,13);
		String min = dateTimeStr.substring(13,15);
		
		DateTimeZone dateTimeZone = DateTimeZone.forOffsetHoursMinutes(Integer.parseInt(timeZoneHH),
				Integer.parseInt(timeZoneMIN));
		DateTime fileDateTime = new DateTime(	Integer.parseInt(yyyy),
				Integer.parseInt(mm),
				Integer.parseInt(dd),
				Integer.parseInt(hh),
				Integer.parseInt(min),
				0,
				0,
				dateTimeZone												
			  );
		
		return fileDateTime;
	}
	
}
