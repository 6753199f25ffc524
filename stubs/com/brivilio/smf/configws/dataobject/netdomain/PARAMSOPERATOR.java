package com.brivilio.smf.configws.dataobject.netdomain;

/**
 * Stand-in for the enumeration PARAMSOPERATOR of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum PARAMSOPERATOR {
    AND, OR;

    public String value() {
        return name();
    }

    public static PARAMSOPERATOR fromValue(String v) {
        return valueOf(v);
    }
}
