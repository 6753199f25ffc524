/*
 * Holds the timing, output format, mail target and last result of one report's scheduled run,
 * linked to its report through reportDef_id. Frequency, format and return status are stored as
 * Integer codes drawn from the constants declared at the top of the class. The init_* fields hold
 * the minute, hour, weekday and day of month a run starts from.
 */
package com.brivilio.nms.reporting.dto;

import java.io.Serializable;
import java.sql.Timestamp;

public class ReportScheduleDTO implements Serializable
{

	/**
	 * Values for frequency; nothing in this class checks the stored Integer against them.
	 */
	public final static int FREQUENCY_NEVER = 0;
	public final static int FREQUENCY_ONCE = 1;
	public final static int FREQUENCY_HOURLY = 2;
	public final static int FREQUENCY_DAILY = 3;
	public final static int FREQUENCY_WEEKLY = 4;
	public final static int FREQUENCY_MONTHLY = 5;
	
	/**
	 * Values for format, the output file type of a generated report.
	 */
	public final static int CSV_FORMAT = 1;
	public final static int HTML_FORMAT = 2;
	public final static int JPG_FORMAT = 3;
	public final static int PDF_FORMAT = 4;
	public final static int XML_FORMAT = 5;
	public final static int PNG_FORMAT = 6;
	
	/**
	 * Value for init_day_of_month that stands for the last day of the month; at 100 it lies above
	 * any real day number from 1 to 31, so the two cannot be confused.
	 */
	public final static int LAST_DAY_OF_MONTH  = 100;
		
	/**
	 * Values for return_status, the outcome of the latest run.
	 */
	public final static int RETURN_STATUS_OK = 0;
	public final static int RETURN_STATUS_FAILED = 1;
	public final static int RETURN_STATUS_TIMEOUT = 2;
	public final static int RETURN_STATUS_WRITEERROR = 3;

	
	Integer id = null;
	Integer frequency = null;
	/**
	 * Both times are java.sql.Timestamp values, which carry nanoseconds on top of what a Date
	 * holds.
	 */
	Timestamp last_create = null;
	Timestamp next_create = null;
	Integer return_status = null;
	Integer format = null;
	String email = null;
	Integer init_minute = null;
	Integer init_hor = null;
	Integer init_day_of_week = null;
	Integer init_day_of_month = null;

	Integer reportDef_id = null;
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public Integer getFormat() {
		return format;
	}
	public void setFormat(Integer format) {
		this.format = format;
	}
	public Integer getFrequency() {
		return frequency;
	}
	public void setFrequency(Integer frequency) {
		this.frequency = frequency;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Timestamp getLast_create() {
		return last_create;
	}
	public void setLast_create(Timestamp last_create) {
		this.last_create = last_create;
	}
	public Timestamp getNext_create() {
		return next_create;
	}
	public void setNext_create(Timestamp next_create) {
		this.next_create = next_create;
	}
	public Integer getReturn_status() {
		return return_status;
	}
	public void setReturn_status(Integer return_status) {
		this.return_status = return_status;
	}
	public Integer getInit_day_of_month() {
		return init_day_of_month;
	}
	public void setInit_day_of_month(Integer init_day_of_month) {
		this.init_day_of_month = init_day_of_month;
	}
	public Integer getInit_day_of_week() {
		return init_day_of_week;
	}
	public void setInit_day_of_week(Integer init_day_of_week) {
		this.init_day_of_week = init_day_of_week;
	}
	public Integer getInit_hor() {
		return init_hor;
	}
	public void setInit_hor(Integer init_hor) {
		this.init_hor = init_hor;
	}
	public Integer getInit_minute() {
		return init_minute;
	}
	public void setInit_minute(Integer init_minute) {
		this.init_minute = init_minute;
	}
	public Integer getReportDef_id() {
		return reportDef_id;
	}
	public void setReportDef_id(Integer reportDef_id) {
		this.reportDef_id = reportDef_id;
	}
	
	/**
	 * Log lines are tagged ScheduledReportDTO rather than the class name; the init_* start fields
	 * are not printed.
	 */
	public String toString()
	{
		StringBuffer result = new StringBuffer();
		result.append("******** [ScheduledReportDTO] ********");
		result.append(" id : " + id);
		result.append(" frequency : " + frequency);
		result.append(" lastCreate : " + last_create);
		result.append(" nextCreate : " + next_create);
		result.append(" format : " + format);
		result.append(" email : " + email);
		result.append(" reportDef : " + reportDef_id);
		
		result.append(" returnStatus : " + return_status);
		result.append("***************************************");
		return result.toString();
	}
	
	
}
