package com.brivilio.nms.events.scheduler.collector;

import java.io.Serializable;

/**
 * A collector the event poller reads from: its id, the device it runs on and its type.
 */
public class CollectorPollerData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All three are boxed, so any may be null until it is set; nothing here checks them.
	 */
	private Integer collectorId;
	private Integer deviceId;
	private Integer type;

	public Integer getCollectorId() {
		return collectorId;
	}

	public void setCollectorId(Integer collectorId) {
		this.collectorId = collectorId;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
