package com.brivilio.smf.configws.dataobject.netdomain;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object NetworkDomain of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class NetworkDomain {
    protected Integer id;
    protected JAXBElement<String> name;
    protected boolean _default;
    protected JAXBElement<NetDomainIdentifierParam> networkIdentifiers;
    protected JAXBElement<ArrayOfRoutingMap> routingMaps;

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public JAXBElement<String> getName() {
        return name;
    }

    public void setName(JAXBElement<String> value) {
        this.name = value;
    }

    public void setDefault(boolean value) {
        this._default = value;
    }

    public void setNetworkIdentifiers(JAXBElement<NetDomainIdentifierParam> value) {
        this.networkIdentifiers = value;
    }

    public JAXBElement<ArrayOfRoutingMap> getRoutingMaps() {
        return routingMaps;
    }

    public void setRoutingMaps(JAXBElement<ArrayOfRoutingMap> value) {
        this.routingMaps = value;
    }
}
