package com.brivilio.smp.data.enums;

/**
 * Stand-in for the enumeration SubscriberStatus of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum SubscriberStatus {
    ACTIVE, SUSPENDED, QUARANTINED;

    public String value() {
        return name();
    }

    public static SubscriberStatus fromValue(String v) {
        return valueOf(v);
    }
}
