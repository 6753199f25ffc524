/*
 * Holds one alarm record as a serializable bean with getters and setters. The two copying
 * constructors take the identifying and state fields from an AlarmDTO, and the descriptive fields
 * (source name, line, pipe and vc ids, date, description, collector data, alertEntryId, mdType)
 * are filled afterwards through setters. The only shared state is the per-instance fields, so the
 * order of setter calls does not matter. toString renders every field for logging.
 */
package com.brivilio.nms.events.dto;

import java.io.Serializable;

public class AlarmClientDTO implements Serializable {

    /**
     * These codes are static but not final, so they are not compile-time constants and cannot
     * serve as switch case labels, unlike the ALARM_ACTION_* values below.
     */
    public static int SHORT_TERM_COLLECTOR_TYPE = 0;
    public static int LONG_TERM_COLLECTOR_TYPE = 1;
    public static int TYPE_SMP = 2;
    public static int TYPE_DM = 3;
    public static int TYPE_VDC = 4;
    public static int TYPE_BI = 5;
    public static int TYPE_DW = 6;
    public static int TYPE_CDC = 7;
    public static int TYPE_DDOS_SECURE = 8;

    /**
     * Values for actionType; neither the two-argument constructor nor setActionType checks a value
     * against these three.
     */
    public static final int ALARM_ACTION_ADD = 1;
    public static final int ALARM_ACTION_UPDATE = 2;
    public static final int ALARM_ACTION_DELETE = 3;

    private Integer id;
    private Integer eventID;
    private Integer deviceID;
    private Integer tubeID;
    private Integer eventTypeID;
    private Integer severity;
    private Integer ack;
    private String sourceName;
    private Integer lineId;
    private Integer pipeId;
    private Integer vcId;
    private Integer alertEntryId;
    private Long date;
    private String description;
    private Integer collectorType;
    private Integer collectorId;
    /**
     * Stays null unless the two-argument constructor or setActionType supplies it.
     */
    private Integer actionType;
    private Integer mdType;
    public final static Integer TRAP = 1;
    /**
     * The 0 and 0L defaults survive only with the no-arg constructor. Both copying constructors
     * overwrite isTrap, cardId, sourceId and tcaId with the AlarmDTO's values, which are null when
     * that AlarmDTO came from its own no-arg constructor and was never set.
     */
    private Integer isTrap = 0;
    private Long cardId = 0L;
    private Long sourceId = 0L;
    private Long tcaId = 0L;

    /**
     * ack starts at 0 rather than null, isTrap at 0 and the three Long ids at 0L; every other
     * field is null.
     */
    public AlarmClientDTO() {
        ack = new Integer(0);
    }

    /**
     * Copies eleven fields: id, eventID, deviceID, tubeID, eventTypeID, severity, ack, isTrap,
     * cardId, sourceId and tcaId. The AlarmDTO's eventIdentity is not carried over, and all fields
     * not copied stay null, actionType included. A null alarmDTO throws NullPointerException at
     * the first getter call.
     */
    public AlarmClientDTO(AlarmDTO alarmDTO) {
        id = alarmDTO.getId();
        eventID = alarmDTO.getEventID();
        deviceID = alarmDTO.getDeviceID();
        tubeID = alarmDTO.getTubeID();
        eventTypeID = alarmDTO.getEventTypeID();
        severity = alarmDTO.getSeverity();
        ack = alarmDTO.getAck();
        isTrap = alarmDTO.getIsTrap();
        cardId = alarmDTO.getCardId();
        sourceId = alarmDTO.getSourceId();
        tcaId = alarmDTO.getTcaId();
    }

    /**
     * Performs the same eleven-field copy as the one-argument constructor and also stores
     * actionType as given, for example ALARM_ACTION_UPDATE (2), or null.
     */
    public AlarmClientDTO(AlarmDTO alarmDTO, Integer actionType) {
        id = alarmDTO.getId();
        eventID = alarmDTO.getEventID();
        deviceID = alarmDTO.getDeviceID();
        tubeID = alarmDTO.getTubeID();
        eventTypeID = alarmDTO.getEventTypeID();
        severity = alarmDTO.getSeverity();
        ack = alarmDTO.getAck();
        isTrap = alarmDTO.getIsTrap();
        cardId = alarmDTO.getCardId();
        sourceId = alarmDTO.getSourceId();
        tcaId = alarmDTO.getTcaId();
        this.actionType = actionType;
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

    public Integer getAlertEntryId() {
        return alertEntryId;
    }

    public void setAlertEntryId(Integer alertEntryId) {
        this.alertEntryId = alertEntryId;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getLineId() {
        return lineId;
    }

    public void setLineId(Integer lineId) {
        this.lineId = lineId;
    }

    public Integer getPipeId() {
        return pipeId;
    }

    public void setPipeId(Integer pipeId) {
        this.pipeId = pipeId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public Integer getVcId() {
        return vcId;
    }

    public void setVcId(Integer vcId) {
        this.vcId = vcId;
    }

    public Integer getCollectorType() {
        return collectorType;
    }

    public void setCollectorType(Integer collectorType) {
        this.collectorType = collectorType;
    }

    public Integer getCollectorId() {
        return collectorId;
    }

    public void setCollectorId(Integer collectorId) {
        this.collectorId = collectorId;
    }

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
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

    public Integer getMdType() {
        return mdType;
    }

    public void setMdType(Integer mdType) {
        this.mdType = mdType;
    }

    /**
     * Each entry is "name =" + value + " ", so null fields print as the text null and the result
     * ends with " }". For example, a fresh no-arg instance starts "{id =null eventID =null" and
     * later shows "ack =0" and "isTrap =0 cardId =0 sourceId =0 tcaId =0".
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
        str.append("sourceName =" + getSourceName() + " ");
        str.append("lineId =" + getLineId() + " ");
        str.append("pipeId =" + getPipeId() + " ");
        str.append("vcId =" + getVcId() + " ");
        str.append("alertEntryId =" + getAlertEntryId() + " ");
        str.append("date =" + getDate() + " ");
        str.append("date =" + getAck() + " ");
        str.append("collectorType =" + getCollectorType() + " ");
        str.append("collectorId =" + getCollectorId() + " ");
        str.append("description =" + getDescription() + " ");
        str.append("actionType =" + getActionType() + " ");
        str.append("mdType =" + getMdType() + " ");
        str.append("isTrap =" + getIsTrap() + " ");
        str.append("cardId =" + getCardId() + " ");
        str.append("sourceId =" + getSourceId() + " ");
        str.append("tcaId =" + getTcaId() + " ");
        str.append("mdType =" + getMdType() + " ");
        str.append('}');
        return str.toString();
    }
}
