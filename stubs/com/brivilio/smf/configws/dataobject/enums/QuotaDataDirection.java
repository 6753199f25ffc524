package com.brivilio.smf.configws.dataobject.enums;

/**
 * Stand-in for the enumeration QuotaDataDirection of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum QuotaDataDirection {
    BYTES_TOTAL, BYTES_IN, BYTES_OUT, NO_QUOTA;

    public String value() {
        return name();
    }

    public static QuotaDataDirection fromValue(String v) {
        return valueOf(v);
    }
}
