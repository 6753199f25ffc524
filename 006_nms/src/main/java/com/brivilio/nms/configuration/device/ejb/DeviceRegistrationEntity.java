/*
 * Maps DEVICE_REGISTRATION with property access and a database-generated ID. deviceId is the
 * writable key to the device, while getDevice reads the same DEVICE_ID column as a lazy
 * DeviceEntity link. Lookups go by device id, and one bulk query pairs each device id with its
 * software version, joining DeviceEntity and leaving out devices whose administrator value is 3.
 */
package com.brivilio.nms.configuration.device.ejb;

import java.io.Serializable;
import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.LazyToOne;
import org.hibernate.annotations.LazyToOneOption;

/**
 * Registration data of one device (one row per device): activation key, serial, model and versions.
 */
@Entity
@Table(name = "DEVICE_REGISTRATION")
@NamedQueries({
    // findByDeviceId returns entities. findDeviceIdsAndSoftVersions returns Object[] rows of
    // [deviceId, softVersion], and its join condition drops any registration whose DEVICE_ID
    // matches no device.
    @NamedQuery(name = "DeviceRegistration.findByDeviceId", query = "SELECT o FROM DeviceRegistrationEntity o WHERE o.deviceId = ?1"),
    @NamedQuery(name = "DeviceRegistration.findDeviceIdsAndSoftVersions", query = "SELECT o.deviceId, o.softVersion FROM DeviceRegistrationEntity o, DeviceEntity d WHERE o.deviceId = d.id AND d.administrator <> 3")
})
public class DeviceRegistrationEntity implements Serializable {

    private Integer id;
    private Integer deviceId;
    private String actKey;
    private String serial;
    private String model;
    private String softVersion;
    private String backVersion;
    private Integer ltAllow;
    private Integer rtAllow;
    // BigDecimal keeps the scale read from the column, and BigDecimal.equals compares scale too,
    // so 2.0 and 2.00 are unequal; compare these values with compareTo.
    private BigDecimal realBandwidth;
    private Integer collectMode;
    private Integer dsVersion;
    private DeviceEntity device;

    public DeviceRegistrationEntity() {
    }

    // Stays null until persist inserts the row and reads back the IDENTITY value.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    // Both named queries filter or join on this column, not on the device link.
    @Column(name = "DEVICE_ID")
    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    @Column(name = "ACT_KEY")
    public String getActKey() {
        return actKey;
    }

    public void setActKey(String actKey) {
        this.actKey = actKey;
    }

    @Column(name = "SERIAL")
    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    @Column(name = "MODEL")
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Column(name = "SOFT_VERSION")
    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    @Column(name = "BACK_VERSION")
    public String getBackVersion() {
        return backVersion;
    }

    public void setBackVersion(String backVersion) {
        this.backVersion = backVersion;
    }

    // The property is found from getLTAllow and setLTAllow together, so rename both at once; the
    // same holds for getRTAllow and setRTAllow.
    @Column(name = "LT_ALLOW")
    public Integer getLTAllow() {
        return ltAllow;
    }

    public void setLTAllow(Integer ltAllow) {
        this.ltAllow = ltAllow;
    }

    @Column(name = "RT_ALLOW")
    public Integer getRTAllow() {
        return rtAllow;
    }

    public void setRTAllow(Integer rtAllow) {
        this.rtAllow = rtAllow;
    }

    @Column(name = "REAL_BANDWIDTH")
    public BigDecimal getRealBandwidth() {
        return realBandwidth;
    }

    public void setRealBandwidth(BigDecimal realBandwidth) {
        this.realBandwidth = realBandwidth;
    }

    @Column(name = "COLLECT_MODE")
    public Integer getCollectMode() {
        return collectMode;
    }

    public void setCollectMode(Integer collectMode) {
        this.collectMode = collectMode;
    }

    @Column(name = "DS_VERSION")
    public Integer getDsVersion() {
        return dsVersion;
    }

    public void setDsVersion(Integer dsVersion) {
        this.dsVersion = dsVersion;
    }

    /**
     * The device owning this row; it maps the same DEVICE_ID column as deviceId and is read-only,
     * so only setDeviceId changes the stored key.
     */
    @OneToOne(fetch = FetchType.LAZY)
    @LazyToOne(LazyToOneOption.NO_PROXY)
    @JoinColumn(name = "DEVICE_ID", insertable = false, updatable = false)
    public DeviceEntity getDevice() {
        // As in DeviceNetEntity, NO_PROXY returns the real DeviceEntity or null, and setDeviceId
        // does not refresh this field.
        return device;
    }

    public void setDevice(DeviceEntity device) {
        this.device = device;
    }
}
