package com.brivilio.smf.configws.dataobject;

/**
 * Stand-in for the enumeration Direction of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum Direction {
    DOWNSTREAM, UPSTREAM, BOTH;

    public String value() {
        return name();
    }

    public static Direction fromValue(String v) {
        return valueOf(v);
    }
}
