package com.brivilio.smp.data.objects.remote;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object SubscriberIdMapping of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class SubscriberIdMapping {
    protected Long subscriberId;
    protected JAXBElement<String> subscriberName;

    public Long getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(Long value) {
        this.subscriberId = value;
    }

    public JAXBElement<String> getSubscriberName() {
        return subscriberName;
    }

    public void setSubscriberName(JAXBElement<String> value) {
        this.subscriberName = value;
    }
}
