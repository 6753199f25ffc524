package com.brivilio.smf.configws.dataobject;

/**
 * Stand-in for the enumeration DirectionFilter of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum DirectionFilter {
    DOWNSTREAM, UPSTREAM, BOTH;

    public String value() {
        return name();
    }

    public static DirectionFilter fromValue(String v) {
        return valueOf(v);
    }
}
