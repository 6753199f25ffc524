package com.brivilio.smf.configws.dataobject.netdomain;

/**
 * Stand-in for the enumeration OperationType of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum OperationType {
    CLEAR_AND_PUT, DELETE, DELETE_ALL, PUT;

    public String value() {
        return name();
    }

    public static OperationType fromValue(String v) {
        return valueOf(v);
    }
}
