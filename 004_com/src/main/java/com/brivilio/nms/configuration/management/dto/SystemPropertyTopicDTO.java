/*
 * Groups a device id with a set of DeviceHREntity objects and a set of DeviceHRStorageEntity
 * objects. The constructor creates empty HashSets, so both getters return an empty set rather than
 * null until a setter replaces them.
 */
package com.brivilio.nms.configuration.management.dto;

import com.brivilio.nms.configuration.device.ejb.DeviceHREntity;
import com.brivilio.nms.configuration.device.ejb.DeviceHRStorageEntity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class SystemPropertyTopicDTO implements Serializable {

    private Integer id;
    /**
     * The getters hand out the live sets, so adding to a returned set changes this object. HashSet
     * membership depends on the entity classes' equals and hashCode.
     */
    private Set<DeviceHREntity> deviceEntities;
    private Set<DeviceHRStorageEntity> storageEntities;

    public SystemPropertyTopicDTO(final Integer deviceId) {
        deviceEntities = new HashSet<DeviceHREntity>();
        storageEntities = new HashSet<DeviceHRStorageEntity>();

        this.id = deviceId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Set<DeviceHREntity> getDeviceEntities() {
        return deviceEntities;
    }

    public void setDeviceEntities(Set<DeviceHREntity> deviceEntities) {
        this.deviceEntities = deviceEntities;
    }

    public Set<DeviceHRStorageEntity> getStorageEntities() {
        return storageEntities;
    }

    public void setStorageEntities(Set<DeviceHRStorageEntity> storageEntities) {
        this.storageEntities = storageEntities;
    }
}
