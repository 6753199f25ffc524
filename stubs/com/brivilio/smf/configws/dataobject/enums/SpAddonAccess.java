package com.brivilio.smf.configws.dataobject.enums;

/**
 * Stand-in for the enumeration SpAddonAccess of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum SpAddonAccess {
    ACCEPT, DROP;

    public String value() {
        return name();
    }

    public static SpAddonAccess fromValue(String v) {
        return valueOf(v);
    }
}
