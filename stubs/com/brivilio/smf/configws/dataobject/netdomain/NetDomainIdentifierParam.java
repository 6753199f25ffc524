package com.brivilio.smf.configws.dataobject.netdomain;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object NetDomainIdentifierParam of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class NetDomainIdentifierParam {
    protected JAXBElement<String> name;
    protected JAXBElement<ArrayOfNetDomainIdentifierParam> params;
    protected JAXBElement<ArrayOfNetDomainIdentifierParamValue> values;
    protected JAXBElement<PARAMSOPERATOR> operator;

    public JAXBElement<String> getName() {
        return name;
    }

    public void setName(JAXBElement<String> value) {
        this.name = value;
    }

    public JAXBElement<ArrayOfNetDomainIdentifierParam> getParams() {
        return params;
    }

    public void setParams(JAXBElement<ArrayOfNetDomainIdentifierParam> value) {
        this.params = value;
    }

    public void setValues(JAXBElement<ArrayOfNetDomainIdentifierParamValue> value) {
        this.values = value;
    }

    public void setOperator(JAXBElement<PARAMSOPERATOR> value) {
        this.operator = value;
    }
}
