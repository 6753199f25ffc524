package com.brivilio.smf.configws.dataobject;

/**
 * Stand-in for the enumeration UnitStatusFilter of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum UnitStatusFilter {
    ALL, CLEARED, CONGESTED;

    public String value() {
        return name();
    }

    public static UnitStatusFilter fromValue(String v) {
        return valueOf(v);
    }
}
