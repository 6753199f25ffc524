package com.brivilio.smf.configws.dataobject.netdomain;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object NetDomainIdentifierParamValue of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class NetDomainIdentifierParamValue {
    protected JAXBElement<String> value;
    protected JAXBElement<ValueTypes> valueType;

    public JAXBElement<String> getValue() {
        return value;
    }

    public void setValue(JAXBElement<String> value) {
        this.value = value;
    }

    public JAXBElement<ValueTypes> getValueType() {
        return valueType;
    }

    public void setValueType(JAXBElement<ValueTypes> value) {
        this.valueType = value;
    }
}
