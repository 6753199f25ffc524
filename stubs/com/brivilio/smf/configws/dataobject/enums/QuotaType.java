package com.brivilio.smf.configws.dataobject.enums;

/**
 * Stand-in for the enumeration QuotaType of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum QuotaType {
    UNDEFINED, VOLUME, TIME;

    public String value() {
        return name();
    }

    public static QuotaType fromValue(String v) {
        return valueOf(v);
    }
}
