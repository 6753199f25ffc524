package com.brivilio.smf.configws.dataobject;

/**
 * Stand-in for the enumeration ActionFilter of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum ActionFilter {
    ALL, MONITORING, ENFORCE;

    public String value() {
        return name();
    }

    public static ActionFilter fromValue(String v) {
        return valueOf(v);
    }
}
