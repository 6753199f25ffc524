package com.brivilio.smp.data.enums;

/**
 * Stand-in for the enumeration SubscriberIdType of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum SubscriberIdType {
    UNDEFINED, MSISDN, MAC, MSID, NAME, ALLOTID, IMSI;

    public String value() {
        return name();
    }

    public static SubscriberIdType fromValue(String v) {
        return valueOf(v);
    }
}
