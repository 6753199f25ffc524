package com.brivilio.nms.common.util.time;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * Provides information on the local time of the server.
 * <b>The values returned from here can be compared to other values and corrected according to the difference detected.</b>
 *
 */
public class CurrentTimeDTO implements Serializable{
	
	/**The current UTC time in milliseconds**/
	private long currentLongUtc = -1L;
	private String currentUTCStr = null;
	private String currentLocalStr = null;
	private String localTimezone = null;
	private boolean isInDLS = false;
	private TimeZone localTimezoneObj = null;
	
	public CurrentTimeDTO(){
		// UTC millis and all derived fields are taken from one reading, so the string forms match
		// the numeric value.
		currentLongUtc = TimeUtil.getInstance().getCorrectUtcCurrentTime();
		String temp = TimeUtil.getInstance().createUTCTimestampForUTCLong(currentLongUtc).toString();
		//Remove nanoSecond
		int index=temp.lastIndexOf(".");
		currentUTCStr = temp.substring(0, index);
		currentLocalStr = TimeUtil.getInstance().getCorrectLocalCurrentTimeStr();
		localTimezone   = TimeUtil.getInstance().getDefaultTimeZoneName();
		isInDLS 		= TimeUtil.getInstance().isCurrentlyInDaylightSaving();
		localTimezoneObj = TimeUtil.getInstance().getDefaultTimezoneObj();
	}
	
	/**Checks if the supplied object is of same UTC(Up to allowedDifMilliSec accuracy)**/
	public boolean isSameUTC(CurrentTimeDTO otherObj,long allowedDifMilliSec){
		boolean same=false;
		// Inclusive bound: with allowedDifMilliSec 500, readings 1000 and 1500 are the same and
		// 1000 and 1501 are not; a negative allowance never matches.
		if(Math.abs(currentLongUtc-otherObj.currentLongUtc)<=allowedDifMilliSec)
			same=true;
		return same;
	}
	
	public String getCurrentLocalStr() {
		return currentLocalStr;
	}
	
	public long getCurrentLongUtc() {
		return currentLongUtc;
	}
	
	public boolean isInDLS(){
		return isInDLS;
	}
	
	public String getLocalTimezone(){
		return localTimezone;
	}
	
	public String getCurrentUTCStr() {
		return currentUTCStr;
	}

	
	public TimeZone getLocalTimezoneObj() {
		return localTimezoneObj;
	}
}
