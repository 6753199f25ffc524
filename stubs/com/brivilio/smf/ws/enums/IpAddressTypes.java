package com.brivilio.smf.ws.enums;

/**
 * Stand-in for the enumeration IpAddressTypes of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum IpAddressTypes {
    NONE, SINGLE_IP, IP_RANGE, NETWORK_SUBNET;

    public String value() {
        return name();
    }

    public static IpAddressTypes fromValue(String v) {
        return valueOf(v);
    }
}
