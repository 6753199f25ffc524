/*
 * Fixed set of two management-port kinds. The private constructor stops other instances, so the
 * reference equality that equals inherits from Object identifies a kind.
 */
package com.brivilio.nms.client.data.topology;

/**
 * typesafe enum
 */
public final class DeviceMgmtPort {
    public static final DeviceMgmtPort IN_BAND = new DeviceMgmtPort("In Band");
    public static final DeviceMgmtPort OUT_OF_BAND = new DeviceMgmtPort("Out of Band");

    private final String name;

    private DeviceMgmtPort(String name) {
        this.name = name;
    }

    public String toString() {
        return "DeviceMgmtPort{name='" + name + "'}";
    }
}
