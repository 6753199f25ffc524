package com.brivilio.smf.ws.dataobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object Subscriber of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class Subscriber {
    protected Integer admin;
    protected JAXBElement<String> basicGroupName;
    protected Integer billingCycleDay;
    protected JAXBElement<String> currentGroupName;
    protected JAXBElement<String> domain;
    protected JAXBElement<String> extid;
    protected JAXBElement<String> status;
    protected Long subscriberId;

    public Integer getAdmin() {
        return admin;
    }

    public void setAdmin(Integer value) {
        this.admin = value;
    }

    public JAXBElement<String> getBasicGroupName() {
        return basicGroupName;
    }

    public void setBasicGroupName(JAXBElement<String> value) {
        this.basicGroupName = value;
    }

    public Integer getBillingCycleDay() {
        return billingCycleDay;
    }

    public void setBillingCycleDay(Integer value) {
        this.billingCycleDay = value;
    }

    public JAXBElement<String> getCurrentGroupName() {
        return currentGroupName;
    }

    public void setCurrentGroupName(JAXBElement<String> value) {
        this.currentGroupName = value;
    }

    public JAXBElement<String> getDomain() {
        return domain;
    }

    public void setDomain(JAXBElement<String> value) {
        this.domain = value;
    }

    public JAXBElement<String> getExtid() {
        return extid;
    }

    public void setExtid(JAXBElement<String> value) {
        this.extid = value;
    }

    public JAXBElement<String> getStatus() {
        return status;
    }

    public void setStatus(JAXBElement<String> value) {
        this.status = value;
    }

    public Long getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(Long value) {
        this.subscriberId = value;
    }
}
