package com.brivilio.smf.configws.dataobject.netdomain;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object RoutingMap of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class RoutingMap {
    protected JAXBElement<ArrayOfSoapDomain> domains;
    protected JAXBElement<ArrayOfFUP> fupData;
    protected JAXBElement<ArrayOfSMP> smpData;
    protected JAXBElement<String> name;
    protected Boolean _default;
    protected Integer id;

    public void setDomains(JAXBElement<ArrayOfSoapDomain> value) {
        this.domains = value;
    }

    public void setFupData(JAXBElement<ArrayOfFUP> value) {
        this.fupData = value;
    }

    public void setSmpData(JAXBElement<ArrayOfSMP> value) {
        this.smpData = value;
    }

    public JAXBElement<String> getName() {
        return name;
    }

    public void setName(JAXBElement<String> value) {
        this.name = value;
    }

    public Boolean getDefault() {
        return _default;
    }

    public void setDefault(Boolean value) {
        this._default = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }
}
