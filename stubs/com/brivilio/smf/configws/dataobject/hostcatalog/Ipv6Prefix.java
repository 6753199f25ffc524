package com.brivilio.smf.configws.dataobject.hostcatalog;

/**
 * Stand-in for the data object Ipv6Prefix of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class Ipv6Prefix {
    protected String prefix;

    public void setPrefix(String value) {
        this.prefix = value;
    }
}
