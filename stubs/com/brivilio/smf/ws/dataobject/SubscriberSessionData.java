package com.brivilio.smf.ws.dataobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object SubscriberSessionData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class SubscriberSessionData {
    protected JAXBElement<String> extid;
    protected JAXBElement<ArrayOfSubscriberQuotaUsage> quota;
    protected JAXBElement<SessionData> session;

    public JAXBElement<String> getExtid() {
        return extid;
    }

    public void setExtid(JAXBElement<String> value) {
        this.extid = value;
    }

    public JAXBElement<ArrayOfSubscriberQuotaUsage> getQuota() {
        return quota;
    }

    public void setQuota(JAXBElement<ArrayOfSubscriberQuotaUsage> value) {
        this.quota = value;
    }

    public JAXBElement<SessionData> getSession() {
        return session;
    }

    public void setSession(JAXBElement<SessionData> value) {
        this.session = value;
    }
}
