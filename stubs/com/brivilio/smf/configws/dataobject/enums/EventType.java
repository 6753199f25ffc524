package com.brivilio.smf.configws.dataobject.enums;

/**
 * Stand-in for the enumeration EventType of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum EventType {
    MCC_MNC_CHANGED, ULI_CHANGED, RAT_TYPE_CHANGED, RAI_CHANGED;

    public String value() {
        return name();
    }

    public static EventType fromValue(String v) {
        return valueOf(v);
    }
}
