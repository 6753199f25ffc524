/*
 * Maps one row of the ALARM table to a JPA entity and declares the JPQL named queries that look
 * alarms up by device, event type, tube and event identity. Because @Id sits on getId, JPA uses
 * property access: it reads and writes state through the getters and setters. The queries
 * therefore refer to property names taken from those getters (deviceID, eventTypeID, tubeID,
 * eventIdentity), not to the private field names. The EVENT_ID column feeds both the eventID
 * property and the lazy event association, and only the eventID property writes it.
 */
package com.brivilio.nms.events.ejb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.LazyToOne;
import org.hibernate.annotations.LazyToOneOption;

@Entity()
@Table(name = "ALARM")
@NamedQueries( {
		// Parameters are positional: in every query that filters on a device, ?1 is the device ID,
		// followed by the event type, then the tube, then the event identity. Queries ending in
		// Asc return the same rows sorted by id ascending, and findAllAlarmsDesc sorts by id
		// descending.
		@NamedQuery(name = "Alarm.findAllAlarms", query = "SELECT o FROM AlarmEntity o"),
		@NamedQuery(name = "Alarm.findAllAlarmsDesc", query = "SELECT o FROM AlarmEntity o ORDER BY o.id DESC"),
		@NamedQuery(name = "Alarm.findAlarmsByDeviceId", query = "SELECT o FROM AlarmEntity o WHERE o.deviceID = ?1"),
		@NamedQuery(name = "Alarm.findLicenseAlarmsByDeviceId", query = "SELECT o FROM AlarmEntity o WHERE o.deviceID = ?1 and (o.eventTypeID =148 or o.eventTypeID=149)"),
		@NamedQuery(name = "Alarm.findAlarmByEventId", query = "SELECT o FROM AlarmEntity o WHERE o.eventID = ?1"),
		@NamedQuery(name = "Alarm.findAlarmsByDeviceIdAndEventTypeId", query = "SELECT o FROM AlarmEntity o WHERE o.deviceID = ?1 AND o.eventTypeID = ?2"),
		@NamedQuery(name = "Alarm.findAlarmsByDeviceIdAndEventTypeIdAndEventIdentity", query = "SELECT o FROM AlarmEntity o WHERE o.deviceID = ?1 AND o.eventTypeID = ?2 AND  o.eventIdentity = ?3"),
		@NamedQuery(name = "Alarm.findAlarmsByDeviceIdAndEventTypeIdAndEventIdentityAsc", query = "SELECT o FROM AlarmEntity o WHERE o.deviceID = ?1 AND o.eventTypeID = ?2 AND  o.eventIdentity = ?3 ORDER BY o.id ASC"),
		@NamedQuery(name = "Alarm.findAlarmsByDeviceIdAndEventTypeIdAndTubeIdAndEventIdentity", query = "SELECT o FROM AlarmEntity o WHERE o.deviceID = ?1 AND o.eventTypeID = ?2 AND o.tubeID = ?3 AND o.eventIdentity = ?4 "),
		@NamedQuery(name = "Alarm.findAllLicenseAlarms", query = "SELECT o FROM AlarmEntity o WHERE o.eventTypeID = 148  or o.eventTypeID = 149 ORDER BY o.id ASC"),

		@NamedQuery(name = "Alarm.findAlarmsByDeviceIdAndEventTypeIdAndTubeIdAndEventIdentityAsc", query = "SELECT o FROM AlarmEntity o WHERE o.deviceID = ?1 AND o.eventTypeID = ?2 AND o.tubeID = ?3 AND o.eventIdentity = ?4  ORDER BY o.id ASC"),

		})
public class AlarmEntity implements Serializable {
    // These are backing fields only. Under property access the mapping annotations belong on the
    // getters, and an annotation placed on a field here would not be used.
    private Integer id;
    private Integer ack;
    private Integer deviceId;
    private Integer eventId;
    private Integer eventTypeId;
    private Integer severity;
    private Integer tubeId;
    private String evIdentity;
    private EventEntity event;
    // Stays null on a new alarm until it is persisted, when the database's identity column
    // supplies the value.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }

    @Column(name = "ACK")
    public Integer getAck() {
        return ack;
    }
    public void setAck(Integer ack) {
        this.ack = ack;
    }

    @Column(name = "DEVICE_ID")
    public Integer getDeviceID() {
        return deviceId;
    }
    public void setDeviceID(Integer deviceID) {
        this.deviceId = deviceID;
    }

    @Column(name = "EVENT_ID")
    public Integer getEventID() {
        return eventId;
    }
    public void setEventID(Integer eventID) {
        this.eventId = eventID;
    }

    @Column(name = "EVENT_TYPE_ID")
    public Integer getEventTypeID() {
        return eventTypeId;
    }
    public void setEventTypeID(Integer eventTypeID) {
        this.eventTypeId = eventTypeID;
    }

    @Column(name = "SEVERITY")
    public Integer getSeverity() {
        return severity;
    }
    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    @Column(name = "TUBE_ID")
    public Integer getTubeID() {
        return tubeId;
    }
    public void setTubeID(Integer tubeID) {
        this.tubeId = tubeID;
    }

    @Column(name = "EV_IDENTITY")
    public String getEventIdentity() {
        return evIdentity;
    }
    // Stores the argument in EV_IDENTITY despite the parameter name; EVENT_ID is left unchanged.
    public void setEventIdentity(String eventID) {
        this.evIdentity = eventID;
    }

    // Shares EVENT_ID with getEventID but is read-only for JPA (insertable and updatable are
    // false). To point an alarm at another event, set eventID, because setEvent alone changes
    // nothing in the row. The event is fetched lazily rather than together with the alarm.
    @OneToOne(fetch=FetchType.LAZY)
    @LazyToOne(LazyToOneOption.NO_PROXY)
    @JoinColumn(name="EVENT_ID", insertable=false, updatable=false)
    public EventEntity getEvent()
    {
    	return event;
    }
    public void setEvent(EventEntity event)
    {
    	this.event = event;
    }
}
