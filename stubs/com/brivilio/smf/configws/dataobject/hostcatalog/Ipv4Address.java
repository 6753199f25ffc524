package com.brivilio.smf.configws.dataobject.hostcatalog;

/**
 * Stand-in for the data object Ipv4Address of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class Ipv4Address {
    protected String ipAddress;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String value) {
        this.ipAddress = value;
    }
}
