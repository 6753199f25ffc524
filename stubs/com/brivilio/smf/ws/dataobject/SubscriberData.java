package com.brivilio.smf.ws.dataobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object SubscriberData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class SubscriberData {
    protected JAXBElement<ArrayOfIP> ips;
    protected JAXBElement<ArrayOfSubscriberQuotaUsage> quota;
    protected JAXBElement<Subscriber> sub;

    public JAXBElement<ArrayOfIP> getIps() {
        return ips;
    }

    public void setIps(JAXBElement<ArrayOfIP> value) {
        this.ips = value;
    }

    public JAXBElement<ArrayOfSubscriberQuotaUsage> getQuota() {
        return quota;
    }

    public void setQuota(JAXBElement<ArrayOfSubscriberQuotaUsage> value) {
        this.quota = value;
    }

    public JAXBElement<Subscriber> getSub() {
        return sub;
    }

    public void setSub(JAXBElement<Subscriber> value) {
        this.sub = value;
    }
}
