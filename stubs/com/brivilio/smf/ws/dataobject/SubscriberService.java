package com.brivilio.smf.ws.dataobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object SubscriberService of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class SubscriberService {
    protected Integer billingCycleDay;
    protected JAXBElement<String> domain;
    protected JAXBElement<String> externalId;
    protected JAXBElement<String> hostGroupName;
    protected JAXBElement<String> ipAddress;

    public Integer getBillingCycleDay() {
        return billingCycleDay;
    }

    public void setBillingCycleDay(Integer value) {
        this.billingCycleDay = value;
    }

    public JAXBElement<String> getDomain() {
        return domain;
    }

    public void setDomain(JAXBElement<String> value) {
        this.domain = value;
    }

    public JAXBElement<String> getExternalId() {
        return externalId;
    }

    public void setExternalId(JAXBElement<String> value) {
        this.externalId = value;
    }

    public JAXBElement<String> getHostGroupName() {
        return hostGroupName;
    }

    public void setHostGroupName(JAXBElement<String> value) {
        this.hostGroupName = value;
    }

    public JAXBElement<String> getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(JAXBElement<String> value) {
        this.ipAddress = value;
    }
}
