/*
 * Serializable result pairing one detailed subscriber status with a start and an end time as long
 * values and an active flag. It has the same shape as the session status holder, but holds a
 * single detailed status instead of a collection.
 */
package com.brivilio.nms.sms.subscriber.dto;

import java.io.Serializable;

public class SubscriberStatusDTO implements Serializable {
	
	private DetailedSubscriberStatusDTO detailedStatus;
	private long startUTCTime;
	private long endUTCTime;
	/**
	 * Defaults to false, so a status never marked active reads as inactive.
	 */
	private boolean isActive = false;
	
	public boolean isActive() {
		return isActive;
	}
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
	
	
	public DetailedSubscriberStatusDTO getDetailedStatus() {
		return detailedStatus;
	}
	public void setDetailedStatus(DetailedSubscriberStatusDTO detailedStatus) {
		this.detailedStatus = detailedStatus;
	}
	public long getEndUTCTime() {
		return endUTCTime;
	}
	public void setEndUTCTime(long endUTCTime) {
		this.endUTCTime = endUTCTime;
	}
	public long getStartUTCTime() {
		return startUTCTime;
	}
	public void setStartUTCTime(long startUTCTime) {
		this.startUTCTime = startUTCTime;
	}

}
