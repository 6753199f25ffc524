/*
 * JPA entity for DEVICE_EVENT_COUNTER, holding per-device counters for catalog, policy, default,
 * configuration, reboot, web update and AS file events. The row is keyed by a generated ID. It is
 * linked to its device through DEVICE_ID, which is mapped twice: as the plain deviceId property,
 * which is the one written, and as a lazily loaded read-only one-to-one link to DeviceEntity.
 * Mapping annotations sit on the getters, so the provider works through the accessors.
 */
package com.brivilio.nms.configuration.device.ejb;

import java.io.Serializable;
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
 * Event counters of one device (one row per device): catalog, policy, configuration, reboot and
 * web-update counters.
 */
@Entity
@Table(name = "DEVICE_EVENT_COUNTER")
@NamedQueries({
    // Binds the device id as positional parameter 1 and compares it with the deviceId property,
    // not with the device association, so no device row is joined.
    @NamedQuery(name = "DeviceEventCounter.findDeviceEventCounterByDeviceId", query = "SELECT o FROM DeviceEventCounterEntity o WHERE o.deviceId = ?1")
})
public class DeviceEventCounterEntity implements Serializable {

    private Integer id;
    private Integer deviceId;
    private Integer catalogCounter;
    private Integer policyCounter;
    private Integer defaultCounter;
    private Integer configurationCounter;
    private Integer rebootCounter;
    // Unlike the other counters, the web update base counter is typed String.
    private String wuBaseCounter;
    private Integer wuCurrentCounter;
    private Integer wuMajorCurrentCounter;
    private Integer wuPatchCurrentCounter;
    private Integer asFileCounter;
    private DeviceEntity device;

    public DeviceEventCounterEntity() {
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

    @Column(name = "CATALOG_COUNTER")
    public Integer getCatalogCounter() {
        return catalogCounter;
    }

    public void setCatalogCounter(Integer catalogCounter) {
        this.catalogCounter = catalogCounter;
    }

    @Column(name = "POLICY_COUNTER")
    public Integer getPolicyCounter() {
        return policyCounter;
    }

    public void setPolicyCounter(Integer policyCounter) {
        this.policyCounter = policyCounter;
    }

    @Column(name = "DEFAULT_COUNTER")
    public Integer getDefaultCounter() {
        return defaultCounter;
    }

    public void setDefaultCounter(Integer defaultCounter) {
        this.defaultCounter = defaultCounter;
    }

    @Column(name = "CONFIGURATION_COUNTER")
    public Integer getConfigurationCounter() {
        return configurationCounter;
    }

    public void setConfigurationCounter(Integer configurationCounter) {
        this.configurationCounter = configurationCounter;
    }

    @Column(name = "REBOOT_COUNTER")
    public Integer getRebootCounter() {
        return rebootCounter;
    }

    public void setRebootCounter(Integer rebootCounter) {
        this.rebootCounter = rebootCounter;
    }

    @Column(name = "WU_BASE_COUNTER")
    public String getWUBaseCounter() {
        return wuBaseCounter;
    }

    public void setWUBaseCounter(String wuBaseCounter) {
        this.wuBaseCounter = wuBaseCounter;
    }

    @Column(name = "WU_CURRENT_COUNTER")
    public Integer getWUCurrentCounter() {
        return wuCurrentCounter;
    }

    public void setWUCurrentCounter(Integer wuCurrentCounter) {
        this.wuCurrentCounter = wuCurrentCounter;
    }

    // The major and patch counters are stored in their own columns beside WU_CURRENT_COUNTER.
    @Column(name = "WU_MAJOR_CURRENT_COUNTER")
    public Integer getWuMajorCurrentCounter() {
        return wuMajorCurrentCounter;
    }

    public void setWuMajorCurrentCounter(Integer wuMajorCurrentCounter) {
        this.wuMajorCurrentCounter = wuMajorCurrentCounter;
    }

    @Column(name = "WU_PATCH_CURRENT_COUNTER")
    public Integer getWuPatchCurrentCounter() {
        return wuPatchCurrentCounter;
    }

    public void setWuPatchCurrentCounter(Integer wuPatchCurrentCounter) {
        this.wuPatchCurrentCounter = wuPatchCurrentCounter;
    }

    @Column(name = "AS_FILE_COUNTER")
    public Integer getAsFileCounter() {
        return asFileCounter;
    }

    public void setAsFileCounter(Integer asFileCounter) {
        this.asFileCounter = asFileCounter;
    }

    /**
     * The device owning this row; it maps the same DEVICE_ID column as deviceId and is read-only,
     * so only setDeviceId changes the stored key.
     */
    @OneToOne(fetch = FetchType.LAZY)
    @LazyToOne(LazyToOneOption.NO_PROXY)
    @JoinColumn(name = "DEVICE_ID", insertable = false, updatable = false)
    public DeviceEntity getDevice() {
        // With LAZY fetch and NO_PROXY, Hibernate loads the device on first access and hands back
        // the real object rather than a proxy. This laziness relies on bytecode enhancement;
        // without it, the association is fetched eagerly.
        return device;
    }

    // Setting a device without a matching setDeviceId call leaves the two views of DEVICE_ID out
    // of step in memory until the entity is reloaded.
    public void setDevice(DeviceEntity device) {
        this.device = device;
    }
}
