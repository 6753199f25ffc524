/*
 * Enumerates two structure kinds: PERIOD (code 1, name "Period") and OVER_TIME (code 2, name "Over
 * Time"). The lookups scan both constants and return null on no match. The nested class repeats
 * the codes and names as compile-time constants.
 */
package com.brivilio.nms.monitor.common;

public enum StructureType {

    OVER_TIME("Over Time", 2),
    PERIOD("Period", 1);

    private int iValue;
    private String name;

    StructureType(String name, int value) {
        this.name = name;
        this.iValue = value;
    }

    public int getValue() {
        return iValue;
    }

    public String getName() {
        return name;
    }

    public static StructureType findByName(String name) {
        for (StructureType value : StructureType.values()) {
            if (value.getName().equals(name)) {
                return value;
            }
        }
        return null;
    }


    public static StructureType findByValue(int val) {
        for (StructureType value : StructureType.values()) {
            if (value.getValue() == val) {
                return value;
            }
        }
        return null;
    }


    /**
     * The names must equal the enum's strings exactly, including the space in "Over Time", or
     * findByName returns null for them.
     */
    public static class StructureTypeConstants {
        public static final int PERIOD_VALUE = 1;
        public static final int OVER_TIME_VALUE = 2;


        public static final String PERIOD_NAME = "Period";
        public static final String OVER_TIME_NAME = "Over Time";

    }

}
