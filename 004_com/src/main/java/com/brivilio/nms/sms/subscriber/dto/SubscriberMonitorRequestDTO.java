package com.brivilio.nms.sms.subscriber.dto;

import java.io.Serializable;

/**
 * A request for a subscriber's monitoring samples: the subscriber's name and the time type
 * (1 hourly, 2 daily, 3 monthly).
 */
public class SubscriberMonitorRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * A primitive int, so an unset value reads 0, which is none of the time types 1 to 3.
	 */
	private int timeType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTimeType() {
		return timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}
}
