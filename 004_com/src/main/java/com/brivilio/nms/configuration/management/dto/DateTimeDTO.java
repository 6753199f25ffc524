package com.brivilio.nms.configuration.management.dto;

import java.io.Serializable;

/**
 * The date and time read from a device clock, with its time zone as "GMT+h[:m]".
 */
public class DateTimeDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String GMT = "GMT";

	private int year;
	private int month;
	private int day;
	private int hour;
	private int minutes;
	private int seconds;
	private String timezone;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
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
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minutes, seconds) + (timezone != null ? " " + timezone : "");
	}
}
