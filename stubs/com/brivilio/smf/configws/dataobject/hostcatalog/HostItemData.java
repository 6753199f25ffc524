package com.brivilio.smf.configws.dataobject.hostcatalog;

import javax.xml.bind.JAXBElement;

/**
 * Stand-in for the data object HostItemData of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class HostItemData {
    protected Ipv4Address ipv4Address;
    protected JAXBElement<Ipv4Range> ipv4Range;
    protected JAXBElement<Ipv4Subnet> ipv4Subnet;
    protected JAXBElement<Ipv6Prefix> ipv6Prefix;
    protected JAXBElement<Ipv6PrefixRange> ipv6PrefixRange;

    public void setIpv4Address(Ipv4Address value) {
        this.ipv4Address = value;
    }

    public void setIpv4Range(JAXBElement<Ipv4Range> value) {
        this.ipv4Range = value;
    }

    public void setIpv4Subnet(JAXBElement<Ipv4Subnet> value) {
        this.ipv4Subnet = value;
    }

    public JAXBElement<Ipv6Prefix> getIpv6Prefix() {
        return ipv6Prefix;
    }

    public void setIpv6Prefix(JAXBElement<Ipv6Prefix> value) {
        this.ipv6Prefix = value;
    }

    public void setIpv6PrefixRange(JAXBElement<Ipv6PrefixRange> value) {
        this.ipv6PrefixRange = value;
    }
}
