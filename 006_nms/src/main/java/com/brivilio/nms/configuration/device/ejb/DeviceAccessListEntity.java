/*
 * JPA entity for DEVICE_ACCESS_LIST. Each row links one host entry (IP, network address and host
 * name) to a device through DEVICE_ID. The named query returns every row whose deviceId matches
 * its first positional parameter. Mapping annotations sit on the getters, so the provider reads
 * and writes through the accessors.
 */
package com.brivilio.nms.configuration.device.ejb;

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
 * One host allowed to access a device.
 */
@Entity
@Table(name = "DEVICE_ACCESS_LIST")
@NamedQueries({
    @NamedQuery(name = "DeviceAccessList.findAccessListByDeviceId", query = "SELECT o FROM DeviceAccessListEntity o WHERE o.deviceId = ?1")
})
public class DeviceAccessListEntity implements Serializable {

    private Integer id;
    private Integer deviceId;
    private Integer ip;
    private String netAddr;
    private String hostName;

    public DeviceAccessListEntity() {
    }

    // The database identity column assigns the id, so it stays null until the row is inserted.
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

    // The IP is held as an Integer, in a column separate from the string NETADDR.
    @Column(name = "IP")
    public Integer getIP() {
        return ip;
    }

    public void setIP(Integer ip) {
        this.ip = ip;
    }

    @Column(name = "NETADDR")
    public String getNetAddr() {
        return netAddr;
    }

    public void setNetAddr(String netAddr) {
        this.netAddr = netAddr;
    }

    @Column(name = "HOST_NAME")
    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }
}
