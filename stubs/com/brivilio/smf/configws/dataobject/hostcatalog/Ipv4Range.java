package com.brivilio.smf.configws.dataobject.hostcatalog;

/**
 * Stand-in for the data object Ipv4Range of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class Ipv4Range {
    protected String ipFrom;
    protected String ipTo;

    public void setIpFrom(String value) {
        this.ipFrom = value;
    }

    public void setIpTo(String value) {
        this.ipTo = value;
    }
}
