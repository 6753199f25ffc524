package com.brivilio.smf.configws.dataobject.enums;

/**
 * Stand-in for the enumeration QuotaPeriod of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum QuotaPeriod {
    UNDEFINED, MONTHLY, DAILY;

    public String value() {
        return name();
    }

    public static QuotaPeriod fromValue(String v) {
        return valueOf(v);
    }
}
