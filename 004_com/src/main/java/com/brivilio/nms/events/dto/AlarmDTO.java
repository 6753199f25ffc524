/*
 * Carries one alarm's identifying and state values as a serializable bean. It is the source from
 * which AlarmClientDTO's constructors copy their eleven shared fields. It can be built empty, with
 * ack preset, or fully through the eleven-argument constructor, and eventIdentity is set only
 * through its setter.
 */
package com.brivilio.nms.events.dto;

import java.io.Serializable;

public class AlarmDTO implements Serializable {
    private Integer id;
    private Integer eventID;
    private Integer deviceID;
    private Integer tubeID;
    private Integer eventTypeID;
    private Integer severity;
    private Integer ack;
    private String eventIdentity;
    /**
     * These four fields have package access and no initializers, so they are null after the no-arg
     * constructor, unlike ack and unlike AlarmClientDTO's 0 defaults.
     */
    Integer isTrap;
    Long cardId;
    Long sourceId;
    Long tcaId;

    /**
     * Only ack is preset to 0; all other fields are null until set.
     */
    public AlarmDTO() {
        ack = new Integer(0);
    }

    /**
     * Stores each argument as given, nulls included, so ack can end up null here even though the
     * no-arg constructor presets it. eventIdentity is the one field left null.
     */
    public AlarmDTO(Integer id, Integer eventID, Integer deviceID, Integer tubeID, Integer eventTypeID, Integer severity, Integer ack, Integer isTrap, Long cardId, Long sourceId, Long tcaId) {
        this.id = id;
        this.eventID = eventID;
        this.deviceID = deviceID;
        this.tubeID = tubeID;
        this.eventTypeID = eventTypeID;
        this.severity = severity;
        this.ack = ack;
        this.isTrap = isTrap;
        this.cardId = cardId;
        this.sourceId = sourceId;
        this.tcaId = tcaId;

    }

    public Integer getAck() {
        return ack;
    }

    public void setAck(Integer ack) {
        this.ack = ack;
    }

    public Integer getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(Integer deviceID) {
        this.deviceID = deviceID;
    }

    public Integer getEventID() {
        return eventID;
    }

    public void setEventID(Integer eventID) {
        this.eventID = eventID;
    }

    public Integer getEventTypeID() {
        return eventTypeID;
    }

    public void setEventTypeID(Integer eventTypeID) {
        this.eventTypeID = eventTypeID;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSeverity() {
        return severity;
    }

    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    public Integer getTubeID() {
        return tubeID;
    }

    public void setTubeID(Integer tubeID) {
        this.tubeID = tubeID;
    }

    /**
     * Held only by this class; AlarmClientDTO's constructors do not copy it.
     */
    public String getEventIdentity() {
        return eventIdentity;
    }

    public void setEventIdentity(String eventIdentity) {
        this.eventIdentity = eventIdentity;
    }

    public Integer getIsTrap() {
        return isTrap;
    }

    public void setIsTrap(Integer isTrap) {
        this.isTrap = isTrap;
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
     * Lists all twelve fields in declaration order as "name =value " pairs inside braces, with
     * nulls printed as null, for example "{id =4 ... eventIdentity =null isTrap =null ... }".
     */
    public String toString() {
        StringBuffer str = new StringBuffer("{");
        str.append("id =" + getId() + " ");
        str.append("eventID =" + getEventID() + " ");
        str.append("deviceID =" + getDeviceID() + " ");
        str.append("tubeID =" + getTubeID() + " ");
        str.append("eventTypeID =" + getEventTypeID() + " ");
        str.append("severity =" + getSeverity() + " ");
        str.append("ack =" + getAck() + " ");
        str.append("eventIdentity =" + getEventIdentity() + " ");
        str.append("isTrap =" + getIsTrap() + " ");
        str.append("cardId =" + getCardId() + " ");
        str.append("sourceId =" + getSourceId() + " ");
        str.append("tcaId =" + getTcaId() + " ");
        str.append('}');
        return str.toString();
    }
}
