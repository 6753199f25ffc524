/*
 * Carries one quota event in the web-service form that insertQuotaEvent takes in bulk. It names
 * the subscriber by plain IDs (allotId, subscriberID, sessionKey) and a name;
 * QuotaEventDTO.setWSInfo later turns those IDs into a SubscriberInstance. It has no severity
 * field; severity comes from the event definition during that conversion.
 */
package com.brivilio.nms.events.quota.dto;

import java.io.Serializable;

import org.apache.commons.lang.ClassUtils;

public class QuotaEventWSDTO implements Serializable {

    private Integer id;

    private Integer eventTypeId;

    private Integer quotaType;

    /**
     * Becomes the redundant allot ID when subscriberID is set, otherwise the sole subscriber key,
     * in QuotaEventDTO.
     */
    private Integer allotId;

    private Integer ruleId;

    private String ip;

    private Long timemark;

    private Integer action;

    private String msgText;

    private String subscriberName;

    /**
     * When non-null, turned into a BigInteger subscriber ID through its decimal string.
     */
    private Long subscriberID;

    /**
     * Read only when subscriberID is set.
     */
    private Long sessionKey;

    /* default constructor */
    public QuotaEventWSDTO() {
    }

    /* Constructor */
    public QuotaEventWSDTO(Integer eventTypeId, Integer quotaType, Integer allotId,
                      Integer  ruleId, Long timemark, String ip) {

        // subscriberID, sessionKey, subscriberName, id, action and msgText stay null here, so
        // conversion keys the subscriber by allotId alone.
        this.eventTypeId = eventTypeId;
        this.quotaType = quotaType;
        this.allotId = allotId;
        this.ruleId = ruleId;
        this.timemark = timemark;
        this.ip = ip;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public Integer getAllotId() {
        return allotId;
    }

    public void setAllotId(Integer allotId) {
        this.allotId = allotId;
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

    public String getSubscriberName() {return subscriberName; }

    public void setSubscriberName(String subscriberName) {this.subscriberName = subscriberName; }

    public Long getSubscriberID() {
        return subscriberID;
    }

    public void setSubscriberID(Long subscriberID) {
        this.subscriberID = subscriberID;
    }

    public Long getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(Long sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public String toString(){
        StringBuilder str = new StringBuilder("");
        // Prefixes the simple class name, giving text such as QuotaEventWSDTO{id =5 eventType
        // =...}.
        str.append(ClassUtils.getShortClassName(getClass()));

        str.append("{id =" + getId());
        str.append(" eventType =" + getEventTypeId());
        str.append(" quotaType =" + getQuotaType());
        // subscriberID and sessionKey are not printed; only allotId and subscriberName identify
        // the subscriber.
        str.append(" allotId =" + getAllotId());
        str.append(" subscriberName =" + getSubscriberName());
        str.append(" ruleId =" + getRuleId());
        str.append(" timemark =" + getTimemark());
        str.append(" action =" + getAction());
        str.append(" ip =" + getIp());
        str.append(" msgText =" + getMsgText());
        str.append("}");

        return str.toString();
    }
}
