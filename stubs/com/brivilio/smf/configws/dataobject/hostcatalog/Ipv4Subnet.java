package com.brivilio.smf.configws.dataobject.hostcatalog;

/**
 * Stand-in for the data object Ipv4Subnet of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class Ipv4Subnet {
    protected String networkAddress;
    protected String networkMask;

    public String getNetworkAddress() {
        return networkAddress;
    }

    public void setNetworkAddress(String value) {
        this.networkAddress = value;
    }

    public String getNetworkMask() {
        return networkMask;
    }

    public void setNetworkMask(String value) {
        this.networkMask = value;
    }
}
