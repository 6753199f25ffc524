package com.brivilio.smf.configws.dataobject.enums;

/**
 * Stand-in for the enumeration ParamType of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum ParamType {
    AS_URI, DEVICE_TYPE, HA_MODE, LICENSE_KEY, ROUTING_ENABLED, VERSION;

    public String value() {
        return name();
    }

    public static ParamType fromValue(String v) {
        return valueOf(v);
    }
}
