package com.brivilio.smf.configws.dataobject.netdomain;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object SoapDomain of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class SoapDomain {
    protected Integer domainType;
    protected Integer id;
    protected JAXBElement<String> domainLabel;
    protected JAXBElement<String> ipFrom;
    protected JAXBElement<String> ipTo;
    protected JAXBElement<String> domainName;

    public Integer getDomainType() {
        return domainType;
    }

    public void setDomainType(Integer value) {
        this.domainType = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public void setDomainLabel(JAXBElement<String> value) {
        this.domainLabel = value;
    }

    public void setIpFrom(JAXBElement<String> value) {
        this.ipFrom = value;
    }

    public void setIpTo(JAXBElement<String> value) {
        this.ipTo = value;
    }

    public JAXBElement<String> getDomainName() {
        return domainName;
    }

    public void setDomainName(JAXBElement<String> value) {
        this.domainName = value;
    }
}
