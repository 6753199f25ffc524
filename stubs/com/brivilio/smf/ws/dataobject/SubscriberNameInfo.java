package com.brivilio.smf.ws.dataobject;

import com.brivilio.smp.data.enums.SubscriberIdType;
import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object SubscriberNameInfo of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class SubscriberNameInfo {
    protected JAXBElement<String> name;
    protected JAXBElement<SubscriberIdType> type;

    public JAXBElement<String> getName() {
        return name;
    }

    public void setName(JAXBElement<String> value) {
        this.name = value;
    }

    public JAXBElement<SubscriberIdType> getType() {
        return type;
    }

    public void setType(JAXBElement<SubscriberIdType> value) {
        this.type = value;
    }
}
