/*
 * Holds two helpers for the eleven-octet SNMP DateAndTime layout. makeDateAndTime packs fields
 * into such bytes, and parseDateHexToLong reads a colon-separated hex rendering of them back into
 * epoch milliseconds. The class defines no test methods; the constructor, setUp and tearDown only
 * log.
 */
package com.brivilio.nms.common.test;

import com.brivilio.nms.common.logging.LogUtils;

import java.util.Calendar;
import java.util.StringTokenizer;

import junit.framework.TestCase;

public class SimpleSnmpTest
    extends TestCase
{

    int counter = 0;
    
    public SimpleSnmpTest(String name)
    {
    	super(name);
        LogUtils.info(this.getClass(),"SIMPLE SNMP TEST");
    }
    
    /* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		LogUtils.info(this.getClass(),"JUnit setUp method");
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		LogUtils.info(this.getClass(),"JUnit tearDown method");
	}

	
    /**
     * The year is split big-endian over two bytes, so 1000 gives out[0]=3 and out[1]=(byte)232.
     * Month is stored as month + 1, so callers pass a 0-based month as Calendar does. Other fields
     * are truncated to one byte each.
     */
    public static byte[] makeDateAndTime(int year, int month, int day, int hour, int min, int sec, int decSec,
            char directionFromUTC, int hoursFromUTC, int minutesFromUTC) {
    	byte[] out = new byte[11];

        out[0] = (byte) (year / 256);
        out[1] = (byte) (year % 256);
        out[2] = (byte) (month + 1);
        out[3] = (byte) day;
        out[4] = (byte) hour;
        out[5] = (byte) min;
        out[6] = (byte) sec;
        out[7] = (byte) decSec;
        out[8] = (byte) directionFromUTC;
        out[9] = (byte) hoursFromUTC;
        out[10] = (byte) minutesFromUTC;
        
        return out;
    }
    
    public long parseDateHexToLong(String sDate)
    {
    	    /*
    	     *in parsing the date  There are eleven octets, containing the year (most significant byte 
    	     *first), month, day of month, hour, minutes, second, and deciseconds, 
    	     *followed by the sign ('+' or '-') of the difference from UTC, and the hours and minutes from UTC
    	     *
    	    */
    	long lDate = -1;
        // Expects at least eleven colon-separated hex tokens; fewer throw NoSuchElementException
        // from nextToken, and a non-hex token throws NumberFormatException.
        StringTokenizer stDate = new StringTokenizer (sDate, ":");
        String temp = stDate.nextToken();
        // The high and low year bytes are joined as text before parsing, so "03:E8" becomes
        // "03E8", that is 1000. A one-digit low byte such as "03:8" would read as 0x038 = 56
        // rather than 776.
        temp = temp.concat(stDate.nextToken());
        
        int year = 0;
        year = Integer.parseInt(temp,16);
        
        
        int month = 0;
        month = Integer.parseInt(stDate.nextToken(),16);
   
        int day = 0;
        day = Integer.parseInt(stDate.nextToken(),16);
        
        int hour = 0;
        hour = Integer.parseInt(stDate.nextToken(),16);
         
        int minutes = 0;
        minutes = Integer.parseInt(stDate.nextToken(),16);
   
        int seconds = 0;
        seconds = Integer.parseInt(stDate.nextToken(),16);
        
        int deciSeconds = 0;
        deciSeconds = Integer.parseInt(stDate.nextToken(),16);
        
        int UTCDirection  = Integer.parseInt(stDate.nextToken(),16);
        int hoursFromUTC  = Integer.parseInt(stDate.nextToken(),16);
        int minutesFromUTC = Integer.parseInt(stDate.nextToken(),16);
        
        LogUtils.info(this.getClass(),"year = " + year + " month =  " + month + " day = " + day +
        		                            " hour = " + hour + "minutes = " + minutes + "seconds = " + seconds +
        		                             "deciSeconds = " +  deciSeconds + "UTCDirection" + UTCDirection + 
        		                             "hoursFromUTC = " + hoursFromUTC + " minutesFromUTC = " + minutesFromUTC);
        Calendar cal = Calendar.getInstance();
        // Clearing to epoch zero first leaves milliseconds at 0, since set below assigns only year
        // through seconds. Deciseconds and the UTC fields are parsed and logged but not applied,
        // so the result is taken in the default time zone.
        cal.setTimeInMillis(0);
        // the octet month is 1-based, Calendar months are 0-based
        cal.set(year,month - 1,day,hour,minutes,seconds);
        
        
        lDate = cal.getTimeInMillis();
    	
    	return lDate;
    }
    
}
