/*
 * Turns a resolution word such as "Hour" or "Monthly" into a numeric rank from 0 to 4, and uses
 * that rank for ordering and for choosing the units shown next to retention and delay values. The
 * word is stored as given, so a clone can rebuild an equal instance from getBucketTimeResStr.
 */
package com.brivilio.nms.client.ui.config.view.panels.enterprise.clearsee.def;

public class CsAggrBucketTimeRes implements Comparable { 
	public static final int HOUR_TIME_RES = 0;
	public static final int DAY_TIME_RES = 1;
	public static final int WEEKLY_TIME_RES = 2;
	public static final int MONTHLY_TIME_RES = 3;
	public static final int YEARLY_TIME_RES = 4;
	
	public static final String HOUR_TIME_RES_STR = "Hour";
	public static final String DAY_TIME_RES_STR = "Day";
	public static final String WEEKLY_TIME_RES_STR = "Weekly";
	public static final String MONTHLY_TIME_RES_STR = "Monthly";
	public static final String YEARLY_TIME_RES_STR = "Yearly";
	protected static String HOURS_UNITS = "hours";
	protected static String DAY_UNITS = "days";
	protected static String MONTH_UNITS = "months";
	protected static String WEEK_UNITS = "weeks";
	protected static String YEAR_UNITS = "years";
	private String bucketTimeResStr = null;
    private Integer timeRes = null;
    boolean available = true;
    
    /**
     * Matching is exact and case-sensitive. An unrecognised word such as "hour" leaves timeRes
     * null, and isMonthResolution, getRetentionUnits and compareTo then throw NullPointerException
     * when unboxing it.
     */
    public CsAggrBucketTimeRes(String timeResStr) {
        this.bucketTimeResStr = timeResStr;
        if(timeResStr.equals(HOUR_TIME_RES_STR)) {
			timeRes = HOUR_TIME_RES;
		}
		else if(timeResStr.equals(DAY_TIME_RES_STR)){
			timeRes = DAY_TIME_RES;
		}
		else if(timeResStr.equals(WEEKLY_TIME_RES_STR)){
			timeRes = WEEKLY_TIME_RES;
		}
		else if(timeResStr.equals(MONTHLY_TIME_RES_STR)){
			timeRes = MONTHLY_TIME_RES;
		}
        else if(timeResStr.equals(YEARLY_TIME_RES_STR)){
            timeRes = YEARLY_TIME_RES;
        }
	}

	public boolean isMonthResolution() {
		return timeRes == MONTHLY_TIME_RES;
	}
	

	public String getBucketTimeResStr() {
		return bucketTimeResStr;
	}

	/**
	 * The Hour and Day ranks both report days, so an hourly bucket's retention is counted in days;
	 * delay units are hours for every rank.
	 */
	public String getRetentionUnits() {
		int timeResVal = timeRes.intValue();
		if(timeResVal == HOUR_TIME_RES) {
			return DAY_UNITS;
		}
		else if(timeResVal == DAY_TIME_RES) {
			return DAY_UNITS;
		}
		else if(timeResVal == WEEKLY_TIME_RES) {
			return WEEK_UNITS;
		}
		else if(timeResVal == MONTHLY_TIME_RES) {
			return MONTH_UNITS;
		}
        else if(timeResVal == YEARLY_TIME_RES) {
            return YEAR_UNITS;
        }
		return "N/A";
	}

	public String getDelayUnits() {
		return HOURS_UNITS;
	}

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Ranks lie in 0..4, so the subtraction cannot overflow: Hour against Monthly gives 0 - 3 =
     * -3. The available flag plays no part.
     */
    public int compareTo(Object o) {
        if(!(o instanceof CsAggrBucketTimeRes))
            return -1;
        CsAggrBucketTimeRes thatObj = (CsAggrBucketTimeRes)o;
        return timeRes.intValue() - thatObj.timeRes.intValue();
    }
}
