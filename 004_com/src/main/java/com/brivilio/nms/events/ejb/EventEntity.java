/*
 * Maps rows of the EVENT table to an entity and declares the named JPQL queries used to find
 * events by device, collector, tube, type, alert, cancel id, time window or alarm state. Each
 * event owns a set of EventValueEntity rows joined on EVENT_ID. It may also have one AlarmEntity,
 * which holds the link through its own event property. Both associations load lazily and cascade
 * every operation, so persisting or removing an event carries its values and alarm with it.
 */
package com.brivilio.nms.events.ejb;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.LazyToOne;
import org.hibernate.annotations.LazyToOneOption;

@Entity
@Table(name = "EVENT")
@NamedQueries({
    // Parameters are positional and bound by number, not by where they appear: in
    // Event.findEventsWithoutAlarmsAndWithoutCancelIdWithMinSeverityByDeviceId, ?1 is the device
    // and ?2 is an exclusive severity floor. Every between-dates query uses strict > and <, so
    // with bounds 10:00 and 11:00 an event stamped exactly 10:00 is not returned. Several queries
    // exclude the row whose id is -1. Event.findEventsWithAlarms has the same text as
    // Event.findAllEventsWithAlarms. Event.findEventsWithAlarmsAndTubesForDeleteByDeviceId filters
    // only on device and tubeID > 0, with no condition on the alarm.
    @NamedQuery(name = "Event.findAll", query = "SELECT o FROM EventEntity o"),
    @NamedQuery(name = "Event.findEventById", query = "SELECT o FROM EventEntity o WHERE o.id = ?1"),
    
    @NamedQuery(name = "Event.findEnterpriseEventsBetweenDates", query = "SELECT o FROM EventEntity o "
        + "WHERE o.timemark > ?1 AND o.timemark < ?2 "
        + "AND  o.deviceID IS NULL AND o.tubeID IS NULL "
        + "AND o.id <> -1"),
    @NamedQuery(name = "Event.findEventsByDeviceId", query = "SELECT o FROM EventEntity o "
        + "WHERE o.deviceID = ?1"),
    @NamedQuery(name = "Event.findEventsByCollectorId", query = "SELECT o FROM EventEntity o "
        + "WHERE o.collectorID = ?1"),

    @NamedQuery(name = "Event.findAllEventsWithAlarms", query = "SELECT o FROM EventEntity o "
        + "WHERE o.alarm.id IS NOT NULL"),
    @NamedQuery(name = "Event.findAllEventsWithAlarmsBetweenDates", query = "SELECT o FROM EventEntity o "
        + "WHERE o.alarm.id IS NOT NULL AND o.timemark > ?1 AND o.timemark < ?2"),
    @NamedQuery(name = "Event.findAllEventsWithUnAcknowledgedAlarms", query = "SELECT o FROM EventEntity o "
            + "WHERE o.alarm.ack =0"),

    @NamedQuery(name = "Event.findEventsWithAlarms", query = "SELECT o FROM EventEntity o "
        + "WHERE o.alarm.id IS NOT NULL"),
    @NamedQuery(name = "Event.findEventsWithAlarmsByAlarmIds", query = "SELECT o FROM EventEntity o "
        + "WHERE o.alarm.id in (?1)"),
    @NamedQuery(name = "Event.findEventsWithAlarmsOrderedMostRecent", query = "SELECT o FROM EventEntity o "
        + "WHERE o.alarm.id IS NOT NULL ORDER BY o.timemark DESC"),
    @NamedQuery(name = "Event.findEventsWithAlarmsByDeviceId", query = "SELECT o FROM EventEntity o "
        + "WHERE o.alarm.id IS NOT NULL AND o.deviceID = ?1"),

    @NamedQuery(name = "Event.findTubeEventsBetweenDates", query = "SELECT o FROM EventEntity o "
        + "WHERE o.timemark > ?1 AND o.timemark < ?2 "
        + "AND o.tubeID = ?3"),
    @NamedQuery(name = "Event.findAllBetweenDates", query = "SELECT o FROM EventEntity o "
            + "WHERE o.timemark > ?1 AND o.timemark < ?2 AND o.id <> -1"),
    @NamedQuery(name = "Event.findAllBetweenDatesByDevice", query = "SELECT o FROM EventEntity o "
            + "WHERE o.deviceID = ?1 AND o.timemark > ?2 AND o.timemark < ?3"),
    @NamedQuery(name = "Event.findAllBetweenDatesByCollector", query = "SELECT o FROM EventEntity o "
            + "WHERE o.collectorID = ?1 AND o.timemark > ?2 AND o.timemark < ?3"),

    @NamedQuery(name = "Event.findEventsByDeviceIdAndEventTypeIdAndCancelId", query = "SELECT o FROM EventEntity o "
        + "WHERE o.deviceID = ?1 AND o.eventTypeID = ?2 AND o.cancelID = ?3"),
        
    @NamedQuery(name = "Event.findEventsByDeviceIdAndEventTypeIdAndCancelIdAsc", query = "SELECT o FROM EventEntity o "
        + "WHERE o.deviceID = ?1 AND o.eventTypeID = ?2 AND o.cancelID = ?3 ORDER BY o.id ASC"),

    @NamedQuery(name = "Event.findEventsByDeviceIdAndEventTypeId", query = "SELECT o FROM EventEntity o "
        + "WHERE o.deviceID = ?1 AND o.eventTypeID = ?2"),
    @NamedQuery(name = "Event.findEventsByDeviceIdAndEventTypeIdDesc", query = "SELECT o FROM EventEntity o "
            + "WHERE o.deviceID = ?1 AND o.eventTypeID = ?2  ORDER BY o.id DESC"),
    @NamedQuery(name = "Event.findEventsByDeviceIdAndEventTypeIdAndTubeIdAndAlertIdAndCancelId", query = "SELECT o FROM EventEntity o "
        + "WHERE o.deviceID = ?1 AND o.eventTypeID = ?2 AND o.tubeID = ?3 AND o.alertID = ?4 AND o.cancelID = ?5"),
    @NamedQuery(name = "Event.findEventsByDeviceIdAndEventTypeIdAndTubeIdAndAlertIdAndCancelIdAsc",
    query = "SELECT o FROM EventEntity o "
            + "WHERE o.deviceID = ?1 AND o.eventTypeID = ?2 AND o.tubeID = ?3 AND o.alertID = ?4 AND o.cancelID = ?5  ORDER BY o.id ASC"),

    @NamedQuery(name = "Event.findEventsForDeletion", query = "SELECT o FROM EventEntity o "
        + "WHERE o.timemark < ?1 AND o.alarm IS NULL AND o.id <> -1"),

    @NamedQuery(name = "Event.findEventsWithoutAlarmsAndWithoutCancelIdWithMinSeverityByDeviceId", query = "SELECT o FROM EventEntity o "
        + "WHERE o.alarm IS NULL AND o.cancelID IS NULL AND o.severity > ?2 AND o.deviceID = ?1"),

    @NamedQuery(name = "Event.findEventsWithAlarmsAndTubesForDeleteByDeviceId", query = "SELECT o FROM EventEntity o "
            + "WHERE o.deviceID = ?1 AND o.tubeID > 0"),

    @NamedQuery(name = "Event.findNonDeviceEvents", query = "SELECT o FROM EventEntity o "
            + "WHERE o.deviceID IS NULL")
})
public class EventEntity implements Serializable
{
    // Null on a new instance until the insert assigns a value through the IDENTITY column.
    private Integer id;
    // Boxed types let each column hold SQL NULL. The enterprise-event and non-device queries
    // select events whose deviceID is null.
    private Integer deviceId;
    private Integer localId;
    private Timestamp timemark;
    private Integer eventTypeId;
    private Integer tubeId;
    // Backing field of the COLLECTOR_ID property, read and written only through getCollectorID and
    // setCollectorID.
    private Integer collecotrId;
    private Integer allertId;
    private Integer severity;
    private Integer cancelId;
    private Boolean userForcedClear;
    private String msgText;
    private Long cardId;
    private Long sourceId;
    private Long tcaId;

    // Starts as an empty set, so values can be added to a new event before it is persisted;
    // setEventValue may replace it with another set.
    private Set<EventValueEntity> eventValueList = new HashSet<EventValueEntity>();

    // Null when no alarm row refers to this event; Event.findEventsForDeletion selects only such
    // events, via o.alarm IS NULL.
    private AlarmEntity alarm;


    public EventEntity()
    {
    }

    // IDENTITY leaves key generation to the database column, so the id is known only after the
    // insert has been flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId()
    {
        return id;
    }
    
    public void setId(Integer id)
    {
        this.id = id;
    }

    @Column(name = "DEVICE_ID")
    public Integer getDeviceID() {
        return deviceId;
    }

    public void setDeviceID(Integer deviceID) {
        this.deviceId = deviceID;
    }

    @Column(name = "LOCAL_ID")
    public Integer getLocalID() {
        return localId;
    }

    public void setLocalID(Integer localID) {
        this.localId = localID;
    }

    @Column(name = "TIMEMARK")
    public Timestamp getTimemark()
    {
        return timemark;
    }

    public void setTimemark(Timestamp timemark)
    {
        this.timemark = timemark;
    }

    @Column(name = "EVENT_TYPE_ID")
    public Integer getEventTypeID() {
        return eventTypeId;
    }

    public void setEventTypeID(Integer eventTypeID) {
        this.eventTypeId = eventTypeID;
    }

    @Column(name = "TUBE_ID")
    public Integer getTubeID() {
        return tubeId;
    }

    public void setTubeID(Integer tubeID) {
        this.tubeId = tubeID;
    }

    @Column(name = "COLLECTOR_ID")
    public Integer getCollectorID() {
        return collecotrId;
    }

    // The stored value is what Event.findEventsByCollectorId and
    // Event.findAllBetweenDatesByCollector compare against.
    public void setCollectorID(Integer cancelID) {
        this.collecotrId = cancelID;
    }

    @Column(name = "ALERT_ID")
    public Integer getAlertID() {
        return allertId;
    }

    public void setAlertID(Integer alertID) {
        this.allertId = alertID;
    }

    // Event.findEventsWithoutAlarmsAndWithoutCancelIdWithMinSeverityByDeviceId compares this with
    // a strict greater-than, so an event equal to the floor is skipped.
    @Column(name = "SEVERITY")
    public Integer getSeverity() {
        return severity;
    }

    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    @Column(name = "CANCEL_ID")
    public Integer getCancelID() {
        return cancelId;
    }

    public void setCancelID(Integer cancelID) {
        this.cancelId = cancelID;
    }

    @Column(name = "USER_FORCED_CLEAR")
    public Boolean getUserForcedClear()
    {
        return userForcedClear;
    }

    public void setUserForcedClear(Boolean userForcedClear)
    {
        this.userForcedClear = userForcedClear;
    }

    @Column(name = "MESG_TEXT")
    public String getMessageText() {
       return msgText;
    }

    public void setMessageText(String messageID) {
        this.msgText = messageID;
    }

    @Column(name = "CARD_ID")
    public Long getCardId()
    {
        return cardId;
    }

    public void setCardId(Long cardId)
    {
        this.cardId = cardId;
    }

    @Column(name = "SOURCE_ID")
    public Long getSourceId()
    {
        return sourceId;
    }

    public void setSourceId(Long sourceId)
    {
        this.sourceId = sourceId;
    }

    @Column(name = "TCA_ID")
    public Long getTcaId()
    {
        return tcaId;
    }

    public void setTcaId(Long tcaId)
    {
        this.tcaId = tcaId;
    }

    /**
     * Retrieve associated EventValues
     * @return  Set (by reference) of all EventValues under set parent.
     */
    @OneToMany(cascade=CascadeType.ALL ,fetch = FetchType.LAZY)
    @JoinColumn(name = "EVENT_ID", referencedColumnName = "ID")
    public Set<EventValueEntity> getEventValue()
    {
        // Returns the live collection, so changes made through it are what the cascade writes on
        // flush. With LAZY fetch, the first access loads the rows by EVENT_ID and needs an open
        // persistence context.
        return eventValueList;
    }
    
    // Replaces the whole set. The EVENT_ID join column is written from this side, since this
    // mapping has no mappedBy.
    public void setEventValue(Set<EventValueEntity> eventValue)
    {
        this.eventValueList = eventValue;
    }

    // Inverse side: AlarmEntity's event property owns the foreign key, and the join column here is
    // neither inserted nor updated. Calling setAlarm alone therefore does not link the rows in the
    // database; the alarm's event must be set too. NO_PROXY makes access return the real alarm or
    // null rather than a proxy.
    @OneToOne(cascade=CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "event")
    @LazyToOne(LazyToOneOption.NO_PROXY)
    @JoinColumn(name = "EVENT_ID", referencedColumnName = "ID", insertable = false, updatable = false)
    public AlarmEntity getAlarm()
    {
        return alarm;
    }

    public void setAlarm(AlarmEntity alarm)
    {
        this.alarm = alarm;
    }
}
