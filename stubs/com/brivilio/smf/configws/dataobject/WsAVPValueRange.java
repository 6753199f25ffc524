package com.brivilio.smf.configws.dataobject;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object WsAVPValueRange of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class WsAVPValueRange {
    protected JAXBElement<String> valueFrom;
    protected JAXBElement<String> valueTo;
    protected Integer attributeType;
    protected Integer vendorId;
    protected Integer vendorType;

    public void setValueFrom(JAXBElement<String> value) {
        this.valueFrom = value;
    }

    public void setValueTo(JAXBElement<String> value) {
        this.valueTo = value;
    }

    public void setAttributeType(Integer value) {
        this.attributeType = value;
    }

    public void setVendorId(Integer value) {
        this.vendorId = value;
    }

    public void setVendorType(Integer value) {
        this.vendorType = value;
    }
}
