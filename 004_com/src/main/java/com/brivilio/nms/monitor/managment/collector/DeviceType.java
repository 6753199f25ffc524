package com.brivilio.nms.monitor.managment.collector;

/**
 * Kind of collected device, each carrying a stored name and int value used for lookup.
 * No constants are listed: no code names any.
 */
public enum DeviceType {
    /**
     * There are no constants, so values() is empty and both lookups always return null.
     */
    ;

    private int iValue;
    private String name;

    private DeviceType(String name, int value) {
        this.name = name;
        iValue = value;
    }

    public int getValue() {
        return iValue;
    }

    public String getName() {
        return name;
    }

    /**
     * The name must match exactly; there is no case folding.
     */
    public static DeviceType findByName(String name) {
        for (DeviceType value : values()) {
            if (value.getName().equals(name)) {
                return value;
            }
        }
        return null;
    }

    public static DeviceType findByValue(int val) {
        for (DeviceType value : values()) {
            if (value.getValue() == val) {
                return value;
            }
        }
        return null;
    }
}
