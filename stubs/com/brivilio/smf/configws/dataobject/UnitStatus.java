package com.brivilio.smf.configws.dataobject;

/**
 * Stand-in for the enumeration UnitStatus of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum UnitStatus {
    CLEARED, CONGESTED;

    public String value() {
        return name();
    }

    public static UnitStatus fromValue(String v) {
        return valueOf(v);
    }
}
