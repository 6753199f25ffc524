package com.brivilio.smf.configws.dataobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object WsAVPValueRange of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class WsAVPValueRange {
    protected JAXBElement<String> valueFrom;
    protected JAXBElement<String> valueTo;

    public JAXBElement<String> getValueFrom() {
        return valueFrom;
    }

    public void setValueFrom(JAXBElement<String> value) {
        this.valueFrom = value;
    }

    public JAXBElement<String> getValueTo() {
        return valueTo;
    }

    public void setValueTo(JAXBElement<String> value) {
        this.valueTo = value;
    }
}
