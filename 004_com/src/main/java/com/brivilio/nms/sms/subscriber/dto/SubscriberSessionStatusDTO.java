/*
 * Serializable result holding a collection of session data entries, a start and an end time as
 * long values, and an active flag. The flag starts false and both times start at 0 until set. The
 * setters take values as given and do not compare start with end.
 */
package com.brivilio.nms.sms.subscriber.dto;

import java.io.Serializable;
import java.util.Collection;

public class SubscriberSessionStatusDTO implements Serializable {
	
	private Collection<SubscriberSessionDataDTO> subscriberSessionDataEntries;
	private long startUTCTime;
	private long endUTCTime;
	/**
	 * The field and its accessors make the bean property "active", read through isActive and
	 * written through setActive.
	 */
	private boolean isActive = false;
	
	public boolean isActive() {
		return isActive;
	}
	public void setActive(boolean isActive) {
		this.isActive = isActive;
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
	
	
	public Collection<SubscriberSessionDataDTO> getSubscriberSessionDataEntries() {
		return subscriberSessionDataEntries;
	}
	public void setSubscriberSessionDataEntries(
			Collection<SubscriberSessionDataDTO> subscriberSessionDataEntries) {
		this.subscriberSessionDataEntries = subscriberSessionDataEntries;
	}
	



}
