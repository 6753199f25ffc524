/*
 * Carries one event between layers as a serializable bean: identifiers for the event and its
 * device, a Timestamp, type, severity and message fields, alarm and clear flags, and attached
 * collections of values, action entries and an AlarmDTO. Every field is filled either by the
 * sixteen-argument constructor or by its own setter, and each getter returns the stored reference
 * as is. No field is derived from another, so there is no required call order. toString flattens
 * most fields into one brace-wrapped line for logging.
 */
package com.brivilio.nms.events.dto;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;

public class EventDTO implements Serializable {
	private Integer id;

	private Integer deviceID;

	private Integer localID;

	private Timestamp timemark;

	private Integer eventTypeID;

	private Integer tubeID;

	private Integer alertID;

	private Integer severity;

	private Integer cancelID;

	private String messageText;

	private Integer isAlarm;

	private Boolean userForcedClear;

	private String eventIdentity;

	/**
	 * Starts at 0 so an object built with the no-argument constructor never returns null here
	 * until a setter says otherwise; the full constructor overwrites it with whatever the caller
	 * passes, null included. The same holds for sourceId and tcaId below.
	 */
	private Long cardId = Long.valueOf(0);

	private Long sourceId = Long.valueOf(0);

	private Long tcaId = Long.valueOf(0);

	/**
	 * Reached through getEventValue and setEventValue rather than accessors named after the field;
	 * it is the only collection that toString prints.
	 */
	private Collection eventValueDTOCollection;

	/**
	 * Kept apart from eventValueDTOCollection, with its own accessors; toString leaves it out.
	 */
	private Collection allEventValueDTOCollection;

	/**
	 * Reached through getAlarm and setAlarm; neither constructor fills it and toString does not
	 * print it.
	 */
	private AlarmDTO alarmDTO;

	private Integer collectorId;

	private Collection actionIdEntries;
	
	/**
	 * A primitive, so it is false unless setLogCounter is called; neither constructor touches it.
	 */
	private boolean logCounter;

	private String instanceName;
	
	/**
	 * Stored independently of timemark: nothing here converts one into the other, so the two can
	 * disagree if only one is set.
	 */
	private Long timemarkAsLong;

	/**
	 * Besides the Long ids already at 0, only the alarm flag (0) and userForcedClear (false) get
	 * values; every other object field stays null.
	 */
	public EventDTO() {
		this.isAlarm = new Integer(0);
		this.userForcedClear = new Boolean(false);
	}

	/**
	 * Note the argument order: userForcedClear comes before isAlarm, the reverse of the field
	 * order. collectorId, the collections, alarmDTO, instanceName, timemarkAsLong and logCounter
	 * are not parameters and keep their defaults.
	 */
	public EventDTO(Integer id, Integer deviceID, Integer localID, Timestamp timemark,
			Integer eventTypeID, Integer tubeID, Integer alertID,
			Integer severity, Integer cancelID, String messageText,
			Boolean userForcedClear, Integer isAlarm, String eventIdentity,
			Long cardId, Long sourceId, Long tcaId) {
		this.id = id;
		this.deviceID = deviceID;
		this.localID = localID;
		this.timemark = timemark;
		this.eventTypeID = eventTypeID;
		this.tubeID = tubeID;
		this.alertID = alertID;
		this.severity = severity;
		this.cancelID = cancelID;
		this.messageText = messageText;
		this.userForcedClear = userForcedClear;
		this.isAlarm = isAlarm;
		this.eventIdentity = eventIdentity;
		this.cardId = cardId;
		this.sourceId = sourceId;
		this.tcaId = tcaId;
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getLocalID() {
		return this.localID;
	}

	public void setLocalID(Integer localID) {
		this.localID = localID;
	}

	public String getMessageText() {
		return this.messageText;
	}

	/**
	 * The parameter is named messageID, but it is stored as the message text.
	 */
	public void setMessageText(String messageID) {
		this.messageText = messageID;
	}

	public Integer getSeverity() {
		return this.severity;
	}

	public void setSeverity(Integer severity) {
		this.severity = severity;
	}

	public Timestamp getTimemark() {
		return this.timemark;
	}

	public void setTimemark(Timestamp timemark) {
		this.timemark = timemark;
	}

	public Integer getTubeID() {
		return this.tubeID;
	}

	public void setTubeID(Integer tubeID) {
		this.tubeID = tubeID;
	}

	public Integer getAlertID() {
		return this.alertID;
	}

	public void setAlertID(Integer alertID) {
		this.alertID = alertID;
	}

	public Integer getCancelID() {
		return this.cancelID;
	}

	public void setCancelID(Integer cancelID) {
		this.cancelID = cancelID;
	}

	public Integer getDeviceID() {
		return this.deviceID;
	}

	public void setDeviceID(Integer deviceID) {
		this.deviceID = deviceID;
	}

	public Integer getEventTypeID() {
		return this.eventTypeID;
	}

	public void setEventTypeID(Integer eventTypeID) {
		this.eventTypeID = eventTypeID;
	}

	/**
	 * Returns the Integer flag itself, not a boolean; the no-argument constructor leaves it at 0,
	 * and EventsDTOConstants.IS_EVENT_ALARM holds 1.
	 */
	public Integer isAlarm() {
		return this.isAlarm;
	}

	public void setIsAlarm(Integer isAlarm) {
		this.isAlarm = isAlarm;
	}

	public Boolean getUserForcedClear() {
		return this.userForcedClear;
	}

	public void setUserForcedClear(Boolean userForcedClear) {
		this.userForcedClear = userForcedClear;
	}

	public String getEventIdentity() {
		return this.eventIdentity;
	}

	public void setEventIdentity(String eventIdentity) {
		this.eventIdentity = eventIdentity;
	}

	public Collection getEventValue() {
		return this.eventValueDTOCollection;
	}

	public void setEventValue(Collection eventValueDTOCollection) {
		this.eventValueDTOCollection = eventValueDTOCollection;
	}

	public AlarmDTO getAlarm() {
		return this.alarmDTO;
	}

	public void setAlarm(AlarmDTO alarm) {
		this.alarmDTO = alarm;
	}

	public Integer getCollectorId() {
		return collectorId;
	}

	public void setCollectorId(Integer collectorId) {
		this.collectorId = collectorId;
	}

	public Collection getActionIdEntries() {
		return actionIdEntries;
	}

	public void setActionIdEntries(Collection actionIdEntries) {
		this.actionIdEntries = actionIdEntries;
	}

	public boolean isLogCounter() {
		return logCounter;
	}

	public void setLogCounter(boolean logCounter) {
		this.logCounter = logCounter;
	}
	/**
	 * @return Returns the instanceName.
	 */
	public String getInstanceName() {
		return instanceName;
	}

	/**
	 * @param instanceName The instanceName to set.
	 */
	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}
    public Collection getAllEventValueDTOCollection()
    {
        return allEventValueDTOCollection;
    }
    public void setAllEventValueDTOCollection(Collection allEventValueDTOCollection)
    {
        this.allEventValueDTOCollection = allEventValueDTOCollection;
    }

	/**
	 * @return the timemarkAsLong
	 */
	public Long getTimemarkAsLong() {
		return timemarkAsLong;
	}

	/**
	 * @param timemarkAsLong the timemarkAsLong to set
	 */
	public void setTimemarkAsLong(Long timemarkAsLong) {
		this.timemarkAsLong = timemarkAsLong;
	}

	public Long getCardId() {
		return cardId;
	}

	public void setCardId(Long cardId) {
		this.cardId = cardId;
	}

	public Long getSourceId() {
		return sourceId;
	}

	public void setSourceId(Long sourceId) {
		this.sourceId = sourceId;
	}

	public Long getTcaId() {
		return tcaId;
	}

	public void setTcaId(Long tcaId) {
		this.tcaId = tcaId;
	}

	/**
	 * Prints each scalar field as "name =value" separated by spaces; the message text is labelled
	 * "messageID", and severity, allEventValueDTOCollection, alarmDTO and actionIdEntries are not
	 * printed.
	 */
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer("{");
		str.append("id =" + this.getId() + " ");
		str.append("deviceID =" + this.getDeviceID() + " ");
		str.append("localID =" + this.getLocalID() + " ");
		str.append("timemark =" + this.getTimemark() + " ");
		str.append("eventTypeID =" + this.getEventTypeID() + " ");
		str.append("tubeID =" + this.getTubeID() + " ");
		str.append("alertID =" + this.getAlertID() + " ");
		str.append("cancelID =" + this.getCancelID() + " ");
		str.append("messageID =" + this.getMessageText() + " ");
		str.append("isAlarm =" + this.isAlarm() + " ");
		str.append("userForcedClear =" + this.getUserForcedClear() + " ");
		str.append("eventIdentity =" + this.getEventIdentity() + " ");
		str.append("CollectorId =" + this.getCollectorId() + " ");
		str.append("logCounter =" + this.isLogCounter() + " ");
		str.append("instanceName =" + this.getInstanceName() + " ");
		str.append("timemarkAsLong =" + this.getTimemarkAsLong() + " ");
		str.append("cardId =" + this.getCardId() + " ");
		str.append("sourceId =" + this.getSourceId() + " ");
		str.append("tcaId =" + this.getTcaId() + " ");
		
		// The value collection comes last and is written as the literal "null" when unset, so the
		// output stays readable either way.
		str.append(", EventValue=");
		str.append(this.eventValueDTOCollection == null ? "null" : this.eventValueDTOCollection.toString());
		str.append('}');
		return str.toString();
	}
}
