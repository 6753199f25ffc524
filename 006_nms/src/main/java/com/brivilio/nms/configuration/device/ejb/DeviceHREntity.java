/*
 * Holds one hrDeviceTable row in memory only: the class has no @Entity or column mappings, so JPA
 * never stores it, and it can be passed along by Java serialization. Every field is an object type
 * that starts as null, so a column that was never set reads back as null.
 */
package com.brivilio.nms.configuration.device.ejb;

import java.io.Serializable;

/**
 * One row of a device's host-resources device table (hrDeviceTable), as read by SNMP.
 */
public class DeviceHREntity implements Serializable {

    private Integer deviceIndex;
    private String deviceType;
    private String deviceDescr;
    private String deviceStatus;

    public Integer getDeviceIndex() {
        return deviceIndex;
    }

    public void setDeviceIndex(Integer deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceDescr() {
        return deviceDescr;
    }

    public void setDeviceDescr(String deviceDescr) {
        this.deviceDescr = deviceDescr;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
