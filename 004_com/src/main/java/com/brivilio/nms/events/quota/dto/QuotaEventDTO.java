/*
 * Holds one quota event as read back by getQuotaEvents or built from a web-service event.
 * setWSInfo fills it from a QuotaEventWSDTO plus an event definition, taking message text and
 * severity from the definition and turning the subscriber and allot IDs into a SubscriberInstance.
 * getValue reads the optional values map with a placeholder for absent keys, and toString prints
 * every field except values.
 */
package com.brivilio.nms.events.quota.dto;

import com.brivilio.nms.events.dto.EventDefCoreDTO;
import com.brivilio.nms.monitor.common.SubscriberInstance;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DTO for quotaEvents
 *
 */
public class QuotaEventDTO implements Serializable {

    /**
     * Left null by both constructors and by setWSInfo; only setId assigns it.
     */
    private Integer id;

    private Integer eventTypeId;

    private Integer quotaType;

    private Integer ruleId;

    private String ip;

    private Long timemark;

    private Integer action;

    private String msgText;

    private Integer severity;

    /**
     * May stay null; getValue then treats every key as missing.
     */
    private HashMap<String, String> values;

    private SubscriberInstance subscriberInstance;

    /* default constructor */
    public QuotaEventDTO() {
    }

    /* Constructor */
    public QuotaEventDTO(Integer eventTypeId, Integer quotaType, SubscriberInstance subscriberInstance,
                      Integer  ruleId, Long timemark, String ip, Integer sev) {

        // id, action, msgText and values stay null after this constructor; sev is stored as
        // severity.
        this.eventTypeId = eventTypeId;
        this.quotaType = quotaType;
        this.subscriberInstance = subscriberInstance;
        this.ruleId = ruleId;
        this.timemark = timemark;
        this.ip = ip;
        this.severity = sev;
    }

    /* Convert QuotaEventWSDTO to QuotaEventDTO */
    private void setQuotaEventDTO(QuotaEventWSDTO wsEventDTO){
        // Copies only the fields the two forms share; the source's id, action and msgText are not
        // taken, and severity is left for setWSInfo.
        this.eventTypeId = wsEventDTO.getEventTypeId();
        this.quotaType = wsEventDTO.getQuotaType();
        this.ruleId = wsEventDTO.getRuleId();
        this.timemark = wsEventDTO.getTimemark();
        this.ip = wsEventDTO.getIp();

        // with a subscriber ID, the allot ID becomes its redundant allot ID; without one, work with the allot ID alone
        SubscriberInstance subInstance;
        // Example: subscriberID 42 with allotId 7 gives SubscriberInstance(42, sessionKey) whose
        // redundant allot list is [7]; with subscriberID null the same event gives
        // SubscriberInstance(7).
        if(wsEventDTO.getSubscriberID() != null){
            // The Long reaches BigInteger through its decimal string; sessionKey is passed
            // unchecked and may be null.
            subInstance = new SubscriberInstance(new BigInteger(wsEventDTO.getSubscriberID().toString()), wsEventDTO.getSessionKey());
            // Without an allot ID the redundant list is never set on the instance.
            if(wsEventDTO.getAllotId() != null ){
                List<Integer> redundantAllotId = new ArrayList<Integer>();
                redundantAllotId.add(wsEventDTO.getAllotId());
                subInstance.setRedundantAllotId(redundantAllotId);
            }
        }
        else{
            // If allotId is null as well, null is still passed to the constructor and an instance
            // is built.
            subInstance = new SubscriberInstance(wsEventDTO.getAllotId());
        }

        // Replaces any earlier subscriber instance, even when both IDs were null.
        this.subscriberInstance = subInstance;
    }

    /* Set data from webService */
    public void setWSInfo(QuotaEventWSDTO wsQuotaEvent,
                          EventDefCoreDTO eventDefCoreDTO){
        // msgText and severity come from the definition, not from the web-service event's own
        // msgText, and setQuotaEventDTO touches neither.
        setQuotaEventDTO(wsQuotaEvent);
        setMsgText(eventDefCoreDTO.getEventText());
        setSeverity(eventDefCoreDTO.getSeverity());
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public Integer getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(Integer eventType) {
        this.eventTypeId = eventType;
    }

    public Integer getQuotaType() {
        return quotaType;
    }

    public void setQuotaType(Integer quotaType) {
        this.quotaType = quotaType;
    }

    public Integer getRuleId() {
        return ruleId;
    }

    public void setRuleId(Integer ruleId) {
        this.ruleId = ruleId;
    }

    public Long getTimemark() {
        return timemark;
    }

    public void setTimemark(Long timemark) {
        this.timemark = timemark;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    /**
     * Returns the raw map type, so callers see unchecked keys and values.
     */
    public HashMap getValues() {
        return values;
    }

    public void setValues(HashMap<String, String> values) {
        this.values = values;
    }

    public String getValue(String key) {
        // Example: with values {a=x}, getValue("a") gives x and getValue("b") gives this
        // placeholder; a key mapped to null gives null, since containsKey is true.
        String value = "[Text Missing]";
        if (values != null && values.containsKey(key)) {
            value = values.get(key);
        }
        return value;
    }

    public Integer getSeverity() {
        return severity;
    }

    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    public SubscriberInstance getSubscriberInstance() {
        return subscriberInstance;
    }

    public void setSubscriberInstance(SubscriberInstance subscriberInstance) {
        this.subscriberInstance = subscriberInstance;
    }

    public String toString(){
        StringBuilder str = new StringBuilder("{");

        // Each field is followed by a space, so the text ends with a space before the closing
        // brace.
        str.append("id =" + getId() + " ");
        str.append("eventType =" + getEventTypeId() + " ");
        str.append("quotaType =" + getQuotaType() + " ");
        str.append("subscriberInstance =" + getSubscriberInstance() + " ");
        str.append("ruleId =" + getRuleId() + " ");
        str.append("timemark =" + getTimemark() + " ");
        str.append("action =" + getAction() + " ");
        str.append("ip =" + getIp() + " ");
        str.append("severity =" + getSeverity() + " ");
        str.append("msgText =" + getMsgText() + " ");
        str.append('}');

        return str.toString();
    }
}
