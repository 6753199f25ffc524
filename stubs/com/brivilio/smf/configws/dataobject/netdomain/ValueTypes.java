package com.brivilio.smf.configws.dataobject.netdomain;

/**
 * Stand-in for the enumeration ValueTypes of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum ValueTypes {
    HOST_GROUP_ID, HOST_LIST_ID, STRING;

    public String value() {
        return name();
    }

    public static ValueTypes fromValue(String v) {
        return valueOf(v);
    }
}
