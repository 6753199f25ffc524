package com.brivilio.smf.ws.enums;

/**
 * Stand-in for the enumeration RadiusTargetLoadBalancingTypes of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum RadiusTargetLoadBalancingTypes {
    NONE, ROUND_ROBIN, BROADCAST;

    public String value() {
        return name();
    }

    public static RadiusTargetLoadBalancingTypes fromValue(String v) {
        return valueOf(v);
    }
}
