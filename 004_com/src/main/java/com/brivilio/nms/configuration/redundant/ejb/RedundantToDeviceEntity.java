/*
 * JPA entity for one REDUND_UNIT_TO_DEVICE row. Writes go through the plain id properties, while
 * the two lazy many-to-one links only read the rows those ids point at. The named queries list the
 * rows of one unit, or the device id of every row.
 */
package com.brivilio.nms.configuration.redundant.ejb;

import com.brivilio.nms.configuration.device.ejb.DeviceEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Membership of one device in a redundant unit, with the device's role in the unit. The unit and
 * device links map the same columns as redundantUnitId and deviceId and are read-only, so only the
 * id setters change the stored keys.
 */
@Entity
@Table(name = "REDUND_UNIT_TO_DEVICE")
@NamedQueries({
    // findDeviceIds has no DISTINCT, so a device linked to two units comes back twice;
    // findByRedundantUnit takes the unit id as positional parameter 1.
    @NamedQuery(name = "RedundantToDevice.findByRedundantUnit", query = "SELECT o FROM RedundantToDeviceEntity o WHERE o.redundantUnitId = ?1"),
    @NamedQuery(name = "RedundantToDevice.findDeviceIds", query = "SELECT o.deviceId FROM RedundantToDeviceEntity o")
})
public class RedundantToDeviceEntity implements Serializable {

    private Integer id;
    private Integer deviceId;
    private Integer redundantUnitId;
    private Integer role;
    private RedundantUnitEntity redundantUnit;
    private DeviceEntity device;

    // The database assigns this on insert, so it stays null on a new entity until the row is
    // flushed.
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

    @Column(name = "REDUND_UNIT_ID")
    public Integer getRedundantUnitId() {
        return redundantUnitId;
    }

    public void setRedundantUnitId(Integer redundantUnitId) {
        this.redundantUnitId = redundantUnitId;
    }

    @Column(name = "ROLE")
    public Integer getRole() {
        return role;
    }

    // Stored as a bare integer; no range of values is checked here.
    public void setRole(Integer role) {
        this.role = role;
    }

    // Lazy: the unit is loaded on first access, which needs an open persistence context. On a new
    // entity whose link was never set, this returns null even when redundantUnitId is set.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "REDUND_UNIT_ID", insertable = false, updatable = false)
    public RedundantUnitEntity getRedundantUnit() {
        return redundantUnit;
    }

    public void setRedundantUnit(RedundantUnitEntity redundantUnit) {
        this.redundantUnit = redundantUnit;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "DEVICE_ID", insertable = false, updatable = false)
    public DeviceEntity getDevice() {
        return device;
    }

    public void setDevice(DeviceEntity device) {
        this.device = device;
    }
}
