package com.brivilio.smf.configws.dataobject;

import com.brivilio.smf.configws.dataobject.enums.EventType;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object TargetAvp of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class TargetAvp {
    protected Boolean billingDomainEnabled;
    protected JAXBElement<EventType> eventType;
    protected Boolean ocsEnabled;
    protected Boolean pcrfEnabled;
    protected boolean sdrEnabled;

    public void setBillingDomainEnabled(Boolean value) {
        this.billingDomainEnabled = value;
    }

    public JAXBElement<EventType> getEventType() {
        return eventType;
    }

    public void setEventType(JAXBElement<EventType> value) {
        this.eventType = value;
    }

    public void setOcsEnabled(Boolean value) {
        this.ocsEnabled = value;
    }

    public void setPcrfEnabled(Boolean value) {
        this.pcrfEnabled = value;
    }

    public void setSdrEnabled(boolean value) {
        this.sdrEnabled = value;
    }
}
