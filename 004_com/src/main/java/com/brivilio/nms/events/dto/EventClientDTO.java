/*
 * Holds one event record as a serializable bean. The copying constructor takes the ids and
 * severity from an EventDTO, and the source name, line, pipe and vc ids, date, description,
 * collector fields and sourceNameType are filled afterwards through setters. Its fields and
 * toString layout mirror AlarmClientDTO, minus the alarm-only ack, eventID, trap and action data.
 * The three Long ids default to 0L rather than null.
 */
package com.brivilio.nms.events.dto;

import java.io.Serializable;

public class EventClientDTO implements Serializable {

    /**
     * Like AlarmClientDTO's codes, these are static but not final, so they are not compile-time
     * constants.
     */
    public static int SHORT_TERM_COLLECTOR_TYPE = 0;
    public static int LONG_TERM_COLLECTOR_TYPE = 1;

    /**
     * Codes 1 to 4; setSourceNameType stores any Integer, including null, without checking it
     * against them.
     */
    public static final int SOURCE_NAME_TYPE_COLLECTOR = 1;
    public static final int SOURCE_NAME_TYPE_TUBE = 2;
    public static final int SOURCE_NAME_TYPE_DEVICE = 3;
    public static final int SOURCE_NAME_TYPE_ENTERPRISE = 4;

    private Integer id;
    private Integer deviceID;
    private Integer tubeID;
    private Integer eventTypeID;
    private Integer severity;
    private String sourceName;
    private Integer lineId;
    private Integer pipeId;
    private Integer vcId;
    private Long date;
    private String description;
    private Integer collectorType;
    private Integer collectorId;
    private Integer sourceNameType;
    /**
     * These ids have package access and are preset to 0L. The EventDTO constructor replaces them
     * with that DTO's values, which may be null.
     */
    Long cardId = 0L;
    Long sourceId = 0L;
    Long tcaId = 0L;



    /**
     * Leaves every field null except cardId, sourceId and tcaId, which keep 0L.
     */
    public EventClientDTO() {
    }

   /**
    * Copies eight fields: id, deviceID, tubeID, eventTypeID, severity, cardId, sourceId and tcaId.
    * sourceName, the line, pipe and vc ids, date, description, the collector fields and
    * sourceNameType stay null for the caller to set. A null eventDTO throws NullPointerException
    * at the first getter.
    */
   public EventClientDTO(EventDTO eventDTO) {
       id = eventDTO.getId();
       deviceID = eventDTO.getDeviceID();
       tubeID = eventDTO.getTubeID();
       eventTypeID = eventDTO.getEventTypeID();
       severity = eventDTO.getSeverity();
       cardId = eventDTO.getCardId();
       sourceId = eventDTO.getSourceId();
       tcaId = eventDTO.getTcaId();
   }

   public Integer getCollectorId() {
        return collectorId;
    }

    public void setCollectorId(Integer collectorId) {
        this.collectorId = collectorId;
    }

    public Integer getCollectorType() {
        return collectorType;
    }

    public void setCollectorType(Integer collectorType) {
        this.collectorType = collectorType;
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

    public Integer getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(Integer deviceID) {
        this.deviceID = deviceID;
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

    public Integer getSeverity() {
        return severity;
    }

    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public Integer getTubeID() {
        return tubeID;
    }

    public void setTubeID(Integer tubeID) {
        this.tubeID = tubeID;
    }

    public Integer getVcId() {
        return vcId;
    }

    public void setVcId(Integer vcId) {
        this.vcId = vcId;
    }

    /**
     * Uses the same "name =value " layout as AlarmClientDTO, so nulls print as null and the text
     * ends with " }". Ids that were never set print as 0, for example "{id =7 deviceID =null ...
     * cardId =0 sourceId =0 tcaId =0 }". sourceNameType is not listed.
     */
    public String toString() {
        StringBuffer str = new StringBuffer("{");
        str.append("id =" + getId() + " ");
        str.append("deviceID =" + getDeviceID() + " ");
        str.append("tubeID =" + getTubeID() + " ");
        str.append("eventTypeID =" + getEventTypeID() + " ");
        str.append("severity =" + getSeverity() + " ");
        str.append("sourceName =" + getSourceName() + " ");
        str.append("lineId =" + getLineId() + " ");
        str.append("pipeId =" + getPipeId() + " ");
        str.append("vcId =" + getVcId() + " ");
        str.append("date =" + getDate() + " ");
        str.append("collectorType =" + getCollectorType() + " ");
        str.append("collectorId =" + getCollectorId() + " ");
        str.append("description =" + getDescription() + " ");
        str.append("cardId =" + getCardId() + " ");
        str.append("sourceId =" + getSourceId() + " ");
        str.append("tcaId =" + getTcaId() + " ");

        str.append('}');
        return str.toString();
    }

    /**
     * Set only through setSourceNameType; neither constructor assigns it.
     */
    public Integer getSourceNameType() {
        return sourceNameType;
    }

    public void setSourceNameType(Integer sourceNameType) {
        this.sourceNameType = sourceNameType;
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
}
