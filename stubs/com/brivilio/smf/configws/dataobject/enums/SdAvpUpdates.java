package com.brivilio.smf.configws.dataobject.enums;

/**
 * Stand-in for the enumeration SdAvpUpdates of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum SdAvpUpdates {
    PLMN_CHANGE, RAI_CHANGE, TAI_CHANGE, USER_LOCATION_CHANGE, RAT_CHANGE;

    public String value() {
        return name();
    }

    public static SdAvpUpdates fromValue(String v) {
        return valueOf(v);
    }
}
