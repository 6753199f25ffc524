/*
 * JPA entity for one CANCEL_EVENT row; storeEvent reads these rows by the new event's definition
 * to decide which alarms that event clears.
 */
package com.brivilio.nms.events.ejb;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * One row of CANCEL_EVENT: an event definition (eventId) that, when it occurs, cancels the alarms
 * of another event definition (toCancel).
 */
@Entity
@Table(name = "CANCEL_EVENT")
@NamedQueries({
	// Positional parameter 1 is a definition id on the eventId or the toCancel side. findAll is
	// ordered by id; the other two queries carry no order.
	@NamedQuery(name = "CancelEvent.findAll", query = "SELECT c FROM CancelEventEntity c ORDER BY c.id"),
	@NamedQuery(name = "CancelEvent.findByEventId", query = "SELECT c FROM CancelEventEntity c WHERE c.eventId = ?1"),
	@NamedQuery(name = "CancelEvent.findByToCancel", query = "SELECT c FROM CancelEventEntity c WHERE c.toCancel = ?1")
})
public class CancelEventEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer eventId;
	private Integer toCancel;

	// The database fills this on insert; createCancelEvent flushes so it can read it back.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "EVENT_ID")
	public Integer getEventId() {
		return eventId;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	// May hold EventsDTOConstants.CANCEL_ALL_EVENTS_OF_DEVICE instead of a definition id.
	@Column(name = "TO_CANCEL")
	public Integer getToCancel() {
		return toCancel;
	}

	public void setToCancel(Integer toCancel) {
		this.toCancel = toCancel;
	}
}
