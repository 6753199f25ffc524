/*
 * Describes when and how a report runs: a schedule mode, an output format, a periodic unit, a time
 * and date, a day of week and an email address. Modes, formats and units are int codes defined
 * here. ReportDef and CompoundReportDef treat NO_SCHEDULE_MODE as unscheduled and any other mode
 * as scheduled. The no-argument constructor fills the time fields from the current clock, and
 * clone passes every field through the full constructor.
 */
package com.brivilio.nms.client.data.report;

import java.util.GregorianCalendar;

public class RptScheduleDef implements Cloneable {
    /**
     * Modes run from 1 to 3, formats from 1 to 6 and units from 0 to 3. The setters and
     * constructors store any int without checking it against these codes.
     */
    public static final int PERIODIC_SCHEDULE_MODE = 1;
    public static final int SPECIFIC_SCHEDULE_MODE = 2;
    public static final int NO_SCHEDULE_MODE       = 3;

    public static final int CSV_FORMAT = 1;
    public static final int HTML_FORMAT = 2;
    public static final int JPG_FORMAT = 3;
    public static final int PDF_FORMAT = 4;
    public static final int XML_FORMAT = 5;
    public static final int PNG_FORMAT = 6;

    public static final int HOURLY_UNIT = 0;
    public static final int DAILY_UNIT = 1;
    public static final int WEEKLY_UNIT = 2;
    public static final int MONTHLY_UNIT = 3;


    // variables
    private int iReportId = 0;

    /**
     * The full constructor overwrites every initializer, but the no-argument one overwrites only
     * the time fields. A default-built object is therefore unscheduled, in JPG format and daily
     * unit, with report id 0 and an empty email.
     */
    private int iScheduleMode = RptScheduleDef.NO_SCHEDULE_MODE;
    private int iReportFormat = JPG_FORMAT;
    private int iPeriodicUnit = RptScheduleDef.DAILY_UNIT;

    private int iHour = 16;

    private int iMinute = 17;


    private int iYear = 2003;
    private int iMonth = 9;
    private int iDay = 30;
    private int iDayOfWeek = GregorianCalendar.SUNDAY;

    private String sEmailAddr = "";


    public RptScheduleDef(int iReportId, int iScheduleMode, int iReportFormat, int iPeriodicUnit, int iHour, int iMinute, int iYear, int iMonth, int iDay, int iDayOfWeek, String sEmailAddr){
        this.iReportId = iReportId;
        this.iScheduleMode = iScheduleMode;
        this.iReportFormat = iReportFormat;
        this.iPeriodicUnit = iPeriodicUnit;
        this.iHour = iHour;
        this.iMinute = iMinute;
        this.iYear = iYear;
        this.iMonth = iMonth;
        this.iDay = iDay;
        this.iDayOfWeek = iDayOfWeek;
        this.sEmailAddr = sEmailAddr;
    }

    public RptScheduleDef() {
    	// The month comes from Calendar.MONTH, which counts from 0 for January. The day of week
    	// comes from DAY_OF_WEEK, which runs from SUNDAY = 1 to SATURDAY = 7. Code that reads
    	// these fields after this constructor must use the same conventions.
    	GregorianCalendar curTime = new GregorianCalendar();
       	iHour = curTime.get(GregorianCalendar.HOUR_OF_DAY );
       	iMinute = curTime.get(GregorianCalendar.MINUTE );

       	iYear = curTime.get(GregorianCalendar.YEAR );
       	iMonth = curTime.get(GregorianCalendar.MONTH );
       	iDay = curTime.get(GregorianCalendar.DATE );
       	iDayOfWeek = curTime.get(GregorianCalendar.DAY_OF_WEEK);
    }


    // setters
    public void setReportId(int iReportId){
        this.iReportId = iReportId;
    }

    public int getReportId(){
        return iReportId;
    }

    public void setScheduleMode(int iScheduleMode){
        this.iScheduleMode = iScheduleMode;
    }

    public int getScheduleMode(){
        return this.iScheduleMode;
    }

    public String getEmail(){
        return sEmailAddr;
    }

    public void setEmail(String sEmailAddr){
        this.sEmailAddr = sEmailAddr;
    }

    public int getReportFormat(){
        return iReportFormat;
    }

    public void setReportFormat(int iReportFormat){
       this.iReportFormat = iReportFormat;
    }

    // periodic

    public int getPeriodicUnit(){
        return iPeriodicUnit;
    }

    public void setPeriodicUnit(int iPeriodicUnit){
        this.iPeriodicUnit = iPeriodicUnit;
    }

    // specific

    public void setTime(int iYear, int iMonth, int iDay, int iHour, int iMinute){
        this.iYear = iYear;
        this.iMonth = iMonth;
        this.iDay = iDay;
        this.iHour = iHour;
        this.iMinute = iMinute;
    }

    public int getYear(){
        return iYear;
    }

    public int getMonth(){
        return iMonth;
    }

    public int getDay(){
        return iDay;
    }

    public int getHour(){
        return iHour;
    }

    public int getMinute(){
        return iMinute;
    }

    /**
     * Returns the day of week, as a calendar DAY_OF_WEEK value.
     */
    public int getDayOfWeek() {
		return iDayOfWeek;
	}

	public void setDayOfWeek(int iDayOfWeek) {
		this.iDayOfWeek = iDayOfWeek;
	}


    /**
     * Returns a copy of this object.
     * @return Object
     */
    public Object clone() {
        // All fields are ints or a String, so the copy shares no mutable state with the original.
        RptScheduleDef  clonedRptScheduleDef = new RptScheduleDef(iReportId, iScheduleMode, iReportFormat, iPeriodicUnit, iHour, iMinute, iYear, iMonth, iDay, iDayOfWeek, sEmailAddr);
        return clonedRptScheduleDef;
    }
}
