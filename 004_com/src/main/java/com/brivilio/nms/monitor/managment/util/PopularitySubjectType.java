package com.brivilio.nms.monitor.managment.util;

/**
 * Subject a popularity graph ranks, each carrying a stored name and int value used for lookup.
 * No constants are listed: no code names any.
 */
public enum PopularitySubjectType {
    /**
     * With no constants, values() is empty, so findByName and findByValue always return null.
     */
    ;

    private int iValue;
    private String name;

    private PopularitySubjectType(String name, int value) {
        this.name = name;
        iValue = value;
    }

    public int getValue() {
        return iValue;
    }

    public String getName() {
        return name;
    }

    public static PopularitySubjectType findByName(String name) {
        for (PopularitySubjectType value : values()) {
            if (value.getName().equals(name)) {
                return value;
            }
        }
        return null;
    }

    public static PopularitySubjectType findByValue(int val) {
        for (PopularitySubjectType value : values()) {
            if (value.getValue() == val) {
                return value;
            }
        }
        return null;
    }
}
