/*
 * Maps DEVICE_HOST_VERSION with property access, because the annotations sit on the getters, so
 * JPA reads and writes through the getters and setters. The device id is itself the key and is not
 * generated, so it must be set before persist, either by the three-argument constructor or by
 * setDeviceId. JPA builds instances through the no-argument constructor when it loads rows.
 */
package com.brivilio.nms.configuration.device.ejb;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The version of the host list last pushed to a device and the number of host rows it holds.
 */
@Entity
@Table(name = "DEVICE_HOST_VERSION")
public class DeviceHostVersionEntity implements Serializable {

    private Integer deviceId;
    private Integer version;
    private Integer deviceCapacity;

    public DeviceHostVersionEntity() {
    }

    public DeviceHostVersionEntity(Integer deviceId, Integer version, Integer deviceCapacity) {
        this.deviceId = deviceId;
        this.version = version;
        this.deviceCapacity = deviceCapacity;
    }

    @Id
    @Column(name = "DEVICE_ID")
    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    @Column(name = "VERSION")
    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    @Column(name = "DEVICE_CAPACITY")
    public Integer getDeviceCapacity() {
        return deviceCapacity;
    }

    public void setDeviceCapacity(Integer deviceCapacity) {
        this.deviceCapacity = deviceCapacity;
    }
}
