package com.brivilio.smf.configws.dataobject.enums;

/**
 * Stand-in for the enumeration ChargingType of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum ChargingType {
    NONE, ONLINE, OFFLINE, ONLINE_AND_OFFLINE;

    public String value() {
        return name();
    }

    public static ChargingType fromValue(String v) {
        return valueOf(v);
    }
}
