package com.brivilio.smf.ws.enums;

/**
 * Stand-in for the enumeration RadiusMessageTriggerTypes of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum RadiusMessageTriggerTypes {
    NONE, START_MESSAGE, STOP_MESSAGE, UPDATE;

    public String value() {
        return name();
    }

    public static RadiusMessageTriggerTypes fromValue(String v) {
        return valueOf(v);
    }
}
