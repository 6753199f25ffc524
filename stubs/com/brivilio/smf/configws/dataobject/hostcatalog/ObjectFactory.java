/*
 * Wraps HostItemData's range, subnet and prefix values in JAXBElements named by a QName in one
 * shared namespace and scoped to HostItemData.
 */
package com.brivilio.smf.configws.dataobject.hostcatalog;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Stand-in for the object factory of the outside subscriber-management (SMF/SMP) server's
 * web-service API package com.brivilio.smf.configws.dataobject.hostcatalog: builds the objects and wrapped elements this project sends.
 */
public class ObjectFactory {

    private static final String NAMESPACE = "http://hostcatalog.dataobject.configws.smf.brivilio.com";

    public JAXBElement<Ipv4Range> createHostItemDataIpv4Range(Ipv4Range value) {
        return new JAXBElement<Ipv4Range>(new QName(NAMESPACE, "ipv4Range"), Ipv4Range.class, HostItemData.class, value);
    }

    public JAXBElement<Ipv4Subnet> createHostItemDataIpv4Subnet(Ipv4Subnet value) {
        return new JAXBElement<Ipv4Subnet>(new QName(NAMESPACE, "ipv4Subnet"), Ipv4Subnet.class, HostItemData.class, value);
    }

    public JAXBElement<Ipv6Prefix> createHostItemDataIpv6Prefix(Ipv6Prefix value) {
        return new JAXBElement<Ipv6Prefix>(new QName(NAMESPACE, "ipv6Prefix"), Ipv6Prefix.class, HostItemData.class, value);
    }

    public JAXBElement<Ipv6PrefixRange> createHostItemDataIpv6PrefixRange(Ipv6PrefixRange value) {
        return new JAXBElement<Ipv6PrefixRange>(new QName(NAMESPACE, "ipv6PrefixRange"), Ipv6PrefixRange.class, HostItemData.class, value);
    }
}
