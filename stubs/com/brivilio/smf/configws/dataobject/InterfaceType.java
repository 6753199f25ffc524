package com.brivilio.smf.configws.dataobject;

/**
 * Stand-in for the enumeration InterfaceType of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum InterfaceType {
    NA, BONDING_GROUP, CHANNEL, WIDEBAND;

    public String value() {
        return name();
    }

    public static InterfaceType fromValue(String v) {
        return valueOf(v);
    }
}
