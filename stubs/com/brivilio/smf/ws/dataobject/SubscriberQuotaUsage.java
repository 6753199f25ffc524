package com.brivilio.smf.ws.dataobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object SubscriberQuotaUsage of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class SubscriberQuotaUsage {
    protected JAXBElement<String> allowedUsage;
    protected JAXBElement<String> currentUsage;
    protected Integer quotaId;
    protected JAXBElement<String> quotaTimeType;
    protected JAXBElement<String> quotaType;
    protected Integer ruleId;
    protected JAXBElement<String> service;

    public JAXBElement<String> getAllowedUsage() {
        return allowedUsage;
    }

    public JAXBElement<String> getCurrentUsage() {
        return currentUsage;
    }

    public Integer getQuotaId() {
        return quotaId;
    }

    public void setQuotaId(Integer value) {
        this.quotaId = value;
    }

    public JAXBElement<String> getQuotaTimeType() {
        return quotaTimeType;
    }

    public JAXBElement<String> getQuotaType() {
        return quotaType;
    }

    public void setQuotaType(JAXBElement<String> value) {
        this.quotaType = value;
    }

    public Integer getRuleId() {
        return ruleId;
    }

    public void setRuleId(Integer value) {
        this.ruleId = value;
    }

    public JAXBElement<String> getService() {
        return service;
    }
}
