/*
 * Serializable holder of a clock reading split into year, month, day, hour, minutes and seconds,
 * with an optional zone string. toString joins them into one line.
 */
package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;

/**
 * The date and time read from a device clock, with its time zone as "GMT+h[:m]".
 */
public class DateTimeDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String GMT = "GMT";

	private Integer year;
	private Integer month;
	private Integer day;
	private Integer hour;
	private Integer minutes;
	private Integer seconds;
	private String timezone;

	public Integer getYear() {
		return year;
	}

	public void setYear(Integer year) {
		this.year = year;
	}

	public Integer getMonth() {
		return month;
	}

	public void setMonth(Integer month) {
		this.month = month;
	}

	public Integer getDay() {
		return day;
	}

	public void setDay(Integer day) {
		this.day = day;
	}

	public Integer getHour() {
		return hour;
	}

	public void setHour(Integer hour) {
		this.hour = hour;
	}

	public Integer getMinutes() {
		return minutes;
	}

	public void setMinutes(Integer minutes) {
		this.minutes = minutes;
	}

	public Integer getSeconds() {
		return seconds;
	}

	public void setSeconds(Integer seconds) {
		this.seconds = seconds;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	@Override
	public String toString() {
		// Pads each part with zeros, the year to four digits and the rest to two, so year 5 and
		// month 3 print as 0005 and 03. A null part prints as null, and the zone follows after a
		// space only when it is set.
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minutes, seconds) + (timezone != null ? " " + timezone : "");
	}
}
