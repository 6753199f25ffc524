package com.brivilio.smf.configws.dataobject;

/**
 * Stand-in for the enumeration QoSRuleLevel of the outside subscriber-management (SMF/SMP) server's
 * web-service API, with the values this project uses.
 */
public enum QoSRuleLevel {
    NA, SESSION, APPLICATION;

    public String value() {
        return name();
    }

    public static QoSRuleLevel fromValue(String v) {
        return valueOf(v);
    }
}
