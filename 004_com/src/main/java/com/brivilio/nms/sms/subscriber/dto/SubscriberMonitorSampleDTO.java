/*
 * Serializable pair of a BigInteger statistic and an end time kept as a long millisecond count,
 * with getters and setters and a readable toString.
 */
package com.brivilio.nms.sms.subscriber.dto;

import java.io.Serializable;
import java.math.BigInteger;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.time.DateFormatUtils;

public class SubscriberMonitorSampleDTO implements Serializable {

	private BigInteger statistic;
	private long endUTCTime;
	
	public String toString(){
		StringBuffer result = new StringBuffer();
      	result.append(ClassUtils.getShortClassName(getClass()));
     	result.append("{statistic=" + statistic);
		// formatUTC reads the long as milliseconds since the epoch in UTC, so the default 0 prints
		// as 01-01-1970 00:00:00.
		result.append(" endUTCTime=" + DateFormatUtils.formatUTC(endUTCTime, "dd-MM-yyyy HH:mm:ss"));
    	result.append("}");
    	return result.toString();
     }
	
	public long getEndUTCTime() {
		return endUTCTime;
	}
	public void setEndUTCTime(long endUTCTime) {
		this.endUTCTime = endUTCTime;
	}
	public BigInteger getStatistic() {
		return statistic;
	}
	public void setStatistic(BigInteger statistic) {
		this.statistic = statistic;
	}
		
}
