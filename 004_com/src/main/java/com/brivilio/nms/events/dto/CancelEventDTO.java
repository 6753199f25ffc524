/*
 * Serializable copy of one CANCEL_EVENT row for clients; createCancelEvent fills in its id after
 * the insert.
 */
package com.brivilio.nms.events.dto;

import java.io.Serializable;

/**
 * Pairs a clearing event with the event definition it cancels.
 */
public class CancelEventDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer eventId;
	/**
	 * The definition id whose alarms are cleared, or the CANCEL_ALL_EVENTS_OF_DEVICE value, which
	 * clears all of the device's alarms.
	 */
	private Integer toCancel;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getEventId() {
		return eventId;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public Integer getToCancel() {
		return toCancel;
	}

	public void setToCancel(Integer toCancel) {
		this.toCancel = toCancel;
	}

}
