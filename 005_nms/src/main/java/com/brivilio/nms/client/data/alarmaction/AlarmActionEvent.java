/*
 * Mutable holder that pairs an event definition id with the id of the event definition that
 * cancels it, plus the event type's name; both ids are Integer, so either may be null, and a
 * setter can replace each field.
 */
package com.brivilio.nms.client.data.alarmaction;

public class AlarmActionEvent {
    private Integer eventDefId;
    private Integer cancelEventDefId;
    private String eventTypeName;

    /**
     * Stores the values unchecked; nothing here requires the cancel id to differ from the event
     * id.
     */
    public AlarmActionEvent(Integer eventDefId, Integer cancelEventDefId, String eventTypeName) {
        this.eventDefId = eventDefId;
        this.cancelEventDefId = cancelEventDefId;
        this.eventTypeName = eventTypeName;
    }

    public Integer getCancelEventDefId() {
        return cancelEventDefId;
    }

    public void setCancelEventDefId(Integer cancelEventDefId) {
        this.cancelEventDefId = cancelEventDefId;
    }

    public Integer getEventDefId() {
        return eventDefId;
    }

    public void setEventDefId(Integer eventDefId) {
        this.eventDefId = eventDefId;
    }

    public String getEventTypeName() {
        return eventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }
}
