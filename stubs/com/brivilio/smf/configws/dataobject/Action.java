package com.brivilio.smf.configws.dataobject;

/**
 * Stand-in for the enumeration Action of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum Action {
    MONITORING, ENFORCE;

    public String value() {
        return name();
    }

    public static Action fromValue(String v) {
        return valueOf(v);
    }
}
