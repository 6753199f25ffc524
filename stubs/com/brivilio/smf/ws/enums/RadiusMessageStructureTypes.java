package com.brivilio.smf.ws.enums;

/**
 * Stand-in for the enumeration RadiusMessageStructureTypes of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum RadiusMessageStructureTypes {
    NONE, IMSI, MSISDN, POLICY_INDICATION, RAT;

    public String value() {
        return name();
    }

    public static RadiusMessageStructureTypes fromValue(String v) {
        return valueOf(v);
    }
}
