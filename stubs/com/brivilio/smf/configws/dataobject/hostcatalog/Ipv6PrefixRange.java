package com.brivilio.smf.configws.dataobject.hostcatalog;

/**
 * Stand-in for the data object Ipv6PrefixRange of the outside subscriber-management (SMF/SMP) server's
 * web-service API: a plain value holder with only the members this project calls.
 */
public class Ipv6PrefixRange {
    protected String prefixFrom;
    protected String prefixTo;

    public void setPrefixFrom(String value) {
        this.prefixFrom = value;
    }

    public void setPrefixTo(String value) {
        this.prefixTo = value;
    }
}
