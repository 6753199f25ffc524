/*
 * Maps a row of CDC_DEVICE_PROP that holds the location of one device, keyed by a
 * database-generated id and pointing to the device through DEVICE_ID. The findAllAvailable query
 * joins DeviceEntity on that id and drops devices whose administrator value is 3. Because it is an
 * inner join, a property row with no matching device row is not returned either.
 */
package com.brivilio.nms.collectors.management.ejb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Properties of a CDC (congestion detection and control) device: the site it is located at.
 * findAllAvailable returns the properties of devices that are not deleted.
 */
@Entity
@Table(name = "CDC_DEVICE_PROP")
@NamedQueries({
    @NamedQuery(name = "CDCDevicePropEntity.findByDeviceId", query = "SELECT o FROM CDCDevicePropEntity o WHERE o.deviceId = ?1"),
    @NamedQuery(name = "CDCDevicePropEntity.findAllAvailable", query = "SELECT o FROM CDCDevicePropEntity o, DeviceEntity d WHERE o.deviceId = d.id AND d.administrator <> 3")
})
public class CDCDevicePropEntity implements Serializable {

    private Integer id;
    private Integer deviceId;
    private String location;

    // The database identity column assigns the id on insert, so it is null on a new object until
    // the object is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Column(name = "DEVICE_ID")
    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    @Column(name = "LOCATION")
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
