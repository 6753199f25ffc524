/*
 * Maps a row of the DEVICE table to a JPA entity and declares the JPQL named queries that other
 * code runs by name to look devices up by id, type, model, collector, operational value, network
 * address or UI name. Mapping uses property access, so the persistence provider reads and writes
 * state through the getter and setter pairs, and the annotations on each getter name its column or
 * relation. Every child mapping (network, registration, status, event counter, DeviceCocEntity,
 * access list, interfaces, interface stack and redundancy links) has cascade ALL, so persisting,
 * merging or removing a device carries those children with it. A lifecycle callback refreshes the
 * last-change stamp before each insert and each detected update.
 */
package com.brivilio.nms.configuration.device.ejb;

import com.brivilio.nms.configuration.redundant.ejb.RedundantToDeviceEntity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

import org.hibernate.annotations.LazyToOne;
import org.hibernate.annotations.LazyToOneOption;

@Entity
@Table(name = "DEVICE")
@NamedQueries({
    // Nearly every query carries administrator <> 3, which hides rows whose ADMIN is 3. Under SQL
    // three-valued logic a NULL ADMIN also fails that test, so those rows are hidden too. Only
    // Device.findDeviceByPrimaryKeyOnly, Device.findDeviceByOper and DeviceEntity.findDevicesByIds
    // omit the filter. DeviceEntity.findDevicesByIds differs from Device.findDevicesByIds only in
    // that filter, so the query name chosen decides whether ADMIN 3 rows come back.
    @NamedQuery(name = "Device.findAllDevices", query="SELECT o FROM DeviceEntity o where o.administrator <> 3"),
    @NamedQuery(name = "Device.findDeviceByPrimaryKey", query = "SELECT o FROM DeviceEntity o WHERE o.id = ?1 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findDeviceByPrimaryKeyOnly", query = "SELECT o FROM DeviceEntity o WHERE o.id = ?1"),
    @NamedQuery(name = "Device.findDevicesByMdType", query = "SELECT o FROM DeviceEntity o WHERE o.mdType = ?1 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findDeviceIdsByMdType", query = "SELECT o.id FROM DeviceEntity o WHERE o.mdType = ?1 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findDevicesByMdTypeAndOper", query = "SELECT o FROM DeviceEntity o WHERE o.mdType = ?1 AND o.operational = ?2 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findDeviceIdsByMdTypeAndOper", query = "SELECT o.id FROM DeviceEntity o WHERE o.mdType = ?1 AND o.operational = ?2 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findNEDeviceByPrimaryKey", query = "SELECT o FROM DeviceEntity o WHERE o.id = ?1 AND o.type = 0 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findDevicesByType", query = "SELECT o FROM DeviceEntity o WHERE o.type = ?1 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findDevices", query = "SELECT o FROM DeviceEntity o WHERE o.type = ?1 AND o.operational = ?2 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findAllCollectorDevices", query = "SELECT o FROM DeviceEntity o WHERE o.collectorId = ?1 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findAllCollectorNativeDevices", query = "SELECT o FROM DeviceEntity o WHERE o.nativeCollectorId = ?1 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findDeviceByOperAndIp", query = "SELECT o FROM DeviceEntity o WHERE o.operational = ?1 AND o.deviceNet.ip = ?2 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findDeviceByOper", query = "SELECT o FROM DeviceEntity o WHERE o.operational = ?1"),
    @NamedQuery(name = "Device.findDeviceByThreeOperTypesAndDeviceType", query = "SELECT o FROM DeviceEntity o WHERE (o.operational = ?1 OR o.operational = ?2 OR o.operational = ?3) AND (o.type = ?4) AND (o.mdType = 0) AND (o.administrator <> 3)"),
    @NamedQuery(name = "Device.findDevicesByIp", query = "SELECT o FROM DeviceEntity o WHERE o.deviceNet.ip = ?1 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findDeviceByNetAddressOrUiName", query = "SELECT o FROM DeviceEntity o WHERE ((o.deviceNet.netAddress = ?1) OR (o.uiName = ?2)) AND (o.administrator <> 3)"),
    @NamedQuery(name = "Device.findMdTypeByDeviceId", query = "SELECT o.mdType FROM DeviceEntity o where o.administrator <> 3 and o.id = ?1"),
    @NamedQuery(name = "DeviceEntity.findDevicesByIds", query = "SELECT d FROM DeviceEntity d WHERE d.id in (:idList)"),
    @NamedQuery(name = "Device.findDeviceLastRebootByPrimaryKey", query = "SELECT o.lastReboot FROM DeviceEntity o WHERE o.id = ?1 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findDeviceIdByUiName", query = "SELECT o.id FROM DeviceEntity o WHERE o.uiName = ?1 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findAllSerialsByTypeAndDeviceIdExclusive", query="SELECT o.deviceRegistration.serial FROM DeviceEntity o WHERE (o.id <> :id) AND o.modelType in (:modelTypes) AND (o.administrator <> 3)"),
    @NamedQuery(name = "Device.findDeviceNamesAndIdsByMdType", query = "SELECT o.uiName,o.id FROM DeviceEntity o WHERE o.mdType = ?1 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findNECDCUpdateDevices", query = "SELECT o FROM DeviceEntity o WHERE o.cdcUpdate = 1 AND o.type = 0 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findDeviceIDsByMdTypesAndCollectorOper", query = "SELECT d.id FROM DeviceEntity d, CollectorEntity c " +
    		"WHERE d.id = c.deviceId AND d.mdType in (:mdTypes) AND c.oper = :oper AND d.administrator <> 3"),
    @NamedQuery(name = "Device.findDevicesOperByMdType", query = "SELECT o.id,o.operational FROM DeviceEntity o WHERE o.mdType = ?1 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findDevicePasswordByPrimaryKey", query = "SELECT o.password FROM DeviceEntity o WHERE o.id = ?1 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findDevicesByCollectorId", query = "SELECT o.uiName, o.nativeCollectorId, o.id FROM DeviceEntity o WHERE o.collectorId = ?1 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.getUINameById", query = "select o.uiName from DeviceEntity o where o.id = ?1 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findNamesAndIds", query = "select c.id, c.uiName from DeviceEntity c WHERE c.administrator <> 3"),
    @NamedQuery(name = "Device.getOperationalById", query = "select o.operational from DeviceEntity o where o.id = ?1 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.getModelTypeById", query = "select o.modelType from DeviceEntity o where o.id = ?1 AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findIdsAndLastReboots", query = "select o.id, o.lastReboot from DeviceEntity o where o.administrator <> 3 AND o.lastReboot IS NOT NULL"),
    @NamedQuery(name = "Device.findIdsAndMdTypes", query = "select o.id, o.mdType from DeviceEntity o where o.administrator <> 3"),
    @NamedQuery(name = "Device.findDuplicates", query = "select o.id from DeviceEntity o where o.id <> ?1 AND (o.deviceNet.netAddress = ?2 OR o.uiName = ?3) AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findDuplicatesByNetAddrsAndUIName", query = "select o.id from DeviceEntity o where o.id <> :id AND (o.deviceNet.netAddress in (:netAdrrList) OR o.uiName = :uiName) AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findDevicesByIds", query = "select o from DeviceEntity o where o.id in(:idList) AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findPasswordsByIds", query = "select o.id, o.password from DeviceEntity o where o.id in(:idList) AND o.administrator <> 3"),
    @NamedQuery(name = "Device.findUnreachablesByIds", query = "select o.id from DeviceEntity o where o.id in(:idList) AND o.administrator <> 3"
    		+ " and o.operational <> 1"),
})
public class DeviceEntity implements Serializable {

    // Null until the entity is inserted, because IDENTITY generation leaves the key to the
    // database, which supplies it on insert. The queries compare it with ?1, :id and in lists, so
    // the values bound there must be Integers.
    private Integer id;
    private Integer type;
    private Integer modelType;
    private Integer mdType;
    private String hostName;
    private String domainName;
    private String description;
    private String systemName;
    private String uiName;
    private String location;
    private String timeZone;
    private String contact;
    // Compared against 3 by most named queries, so changing this value is what makes a device drop
    // out of, or return to, those lookups.
    private Integer administrator;
    // Matched by value in several queries. Device.findUnreachablesByIds keeps only devices whose
    // value is not 1, and a NULL value fails that test as well.
    private Integer operational;
    private Integer alarmStatus;
    // Overwritten by preDBModifications before each insert and detected update, so a value set
    // through setLastChange does not survive a flush.
    private Date lastChange;
    private Timestamp  lastReboot;
    private Integer collectorId;
    private Integer nativeCollectorId;
    private Integer engineId;
    private String password;
    private Integer cdcUpdate;
    private String cdcDeviceGroup;
    // The one-to-one children here and below all link back through a device property on the child,
    // and that property holds the foreign key.
    private DeviceNetEntity deviceNet;
    private DeviceRegistrationEntity deviceRegistration;
    private DeviceStatusEntity deviceStatus;
    // Starts as an empty set so that a new device can take children before its first save without
    // a null check. The interface and interface-stack sets below follow the same pattern.
    private Set<DeviceAccessListEntity> deviceAccessList = new HashSet<DeviceAccessListEntity>();
    private Set<InterfaceEntity> deviceInterfaceList = new HashSet<InterfaceEntity>();
    private Set<IfStackEntity> ifStackList = new HashSet<IfStackEntity>();
    private DeviceEventCounterEntity deviceEventCounter;
    private DeviceCocEntity deviceCoc;
    // Inverse side of the relation that RedundantToDeviceEntity.device owns. Adding an element
    // here without also setting that property on the element writes no link to the database.
    private Set<RedundantToDeviceEntity> redundantToDevices = new HashSet<RedundantToDeviceEntity>();

    // Placing @Id on a getter selects property access for the whole entity, so the provider maps
    // getter names, not field names. As a result, getDeviceInterface and getIfStack define the
    // properties deviceInterface and ifStack, despite the field names deviceInterfaceList and
    // ifStackList.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    public Integer getId() {
        return id;
    }

    // Under property access the provider also calls this setter when loading rows and when
    // assigning the generated key after insert.
    public void setId(Integer id) {
        this.id = id;
    }

    @Column(name = "TYPE")
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Column(name = "MODEL_TYPE")
    public Integer getModelType() {
        return modelType;
    }

    public void setModelType(Integer modelType) {
        this.modelType = modelType;
    }

    @Column(name = "MD_TYPE")
    public Integer getMdType() {
        return mdType;
    }

    public void setMdType(Integer mdType) {
        this.mdType = mdType;
    }

    @Column(name = "HOSTNAME")
    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    @Column(name = "DOMNAME")
    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    @Column(name = "DESCRIPTION")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Column(name = "SYSNAME")
    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    @Column(name = "UI_NAME")
    public String getUiName() {
        return uiName;
    }

    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    @Column(name = "LOCATION")
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Column(name = "TIMEZONE")
    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Column(name = "CONTACT")
    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    @Column(name = "ADMIN")
    public Integer getAdministrator() {
        return administrator;
    }

    public void setAdministrator(Integer administrator) {
        this.administrator = administrator;
    }

    @Column(name = "OPER")
    public Integer getOperational() {
        return operational;
    }

    public void setOperational(Integer operational) {
        this.operational = operational;
    }

    @Column(name = "ALARM_STATUS")
    public Integer getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(Integer alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    @Column(name = "LAST_CHANGE")
    public Date getLastChange() {
        return lastChange;
    }

    public void setLastChange(Date lastChange) {
        this.lastChange = lastChange;
    }

    @Column(name = "LAST_REBOOT")
    public Timestamp getLastReboot() {
        return lastReboot;
    }

    public void setLastReboot(Timestamp lastReboot) {
        this.lastReboot = lastReboot;
    }

    @Column(name = "COLLECTOR_ID")
    public Integer getCollectorId() {
        return collectorId;
    }

    public void setCollectorId(Integer collectorId) {
        this.collectorId = collectorId;
    }

    @Column(name = "NATIVE_COLLECTOR_ID")
    public Integer getNativeCollectorId() {
        return nativeCollectorId;
    }

    public void setNativeCollectorId(Integer nativeCollectorId) {
        this.nativeCollectorId = nativeCollectorId;
    }

    @Column(name = "ENGINE_ID")
    public Integer getEngineId() {
        return engineId;
    }

    public void setEngineId(Integer engineId) {
        this.engineId = engineId;
    }

    @Column(name = "PASSWORD")
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Column(name = "CDC_UPDATE")
    public Integer getCdcUpdate() {
        return cdcUpdate;
    }

    public void setCdcUpdate(Integer cdcUpdate) {
        this.cdcUpdate = cdcUpdate;
    }

    @Column(name = "CDC_DEVICE_GROUP")
    public String getCdcDeviceGroup() {
		return cdcDeviceGroup;
	}

	public void setCdcDeviceGroup(String cdcDeviceGroup) {
		this.cdcDeviceGroup = cdcDeviceGroup;
	}

    // mappedBy makes DeviceNetEntity.device the owning side, so no column for this link exists in
    // DEVICE. Cascade ALL carries persist, merge, remove, refresh and detach to the child.
    // NO_PROXY asks Hibernate for the real object instead of a proxy, and deferring the load of an
    // inverse one-to-one depends on Hibernate bytecode enhancement.
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy="device")
    @LazyToOne(LazyToOneOption.NO_PROXY)
    public DeviceNetEntity getDeviceNet() {
        return deviceNet;
    }

    public void setDeviceNet(DeviceNetEntity deviceNet) {
        this.deviceNet = deviceNet;
    }

    // Same mapping as getDeviceNet. Device.findAllSerialsByTypeAndDeviceIdExclusive reads the
    // serial through this property, so devices without a registration row yield no serial.
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy="device")
    @LazyToOne(LazyToOneOption.NO_PROXY)
    public DeviceRegistrationEntity getDeviceRegistration() {
        return deviceRegistration;
    }

    public void setDeviceRegistration(DeviceRegistrationEntity deviceRegistration) {
		this.deviceRegistration = deviceRegistration;
    }

    // Same inverse, cascading mapping as the other one-to-one links, owned by
    // DeviceStatusEntity.device.
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy="device")
    @LazyToOne(LazyToOneOption.NO_PROXY)
    public DeviceStatusEntity getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(DeviceStatusEntity deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    // Unlike the one-to-one links, this collection owns its relation. The DEVICE_ID column in the
    // child table is written from this device's ID when the set is flushed, and the child needs no
    // back-reference.
    @OneToMany(cascade = {CascadeType.ALL}, fetch = FetchType.LAZY)
    @JoinColumn(name="DEVICE_ID",referencedColumnName="ID")
    public Set<DeviceAccessListEntity> getDeviceAccessList() {
        return deviceAccessList;
    }

    public void setDeviceAccessList(Set<DeviceAccessListEntity> deviceAccessList) {
        this.deviceAccessList = deviceAccessList;
    }

    // Same ownership through DEVICE_ID as the access list. The property name used in queries is
    // deviceInterface, taken from this getter.
    @OneToMany(cascade = {CascadeType.ALL}, fetch = FetchType.LAZY)
    @JoinColumn(name="DEVICE_ID",referencedColumnName="ID")
    public Set<InterfaceEntity> getDeviceInterface() {
        return deviceInterfaceList;
    }

    public void setDeviceInterface(Set<InterfaceEntity> deviceInterfaceList) {
        this.deviceInterfaceList = deviceInterfaceList;
    }

    // Same ownership through DEVICE_ID. The mapped property name is ifStack, from this getter, not
    // the field name.
    @OneToMany(cascade = {CascadeType.ALL}, fetch = FetchType.LAZY)
    @JoinColumn(name="DEVICE_ID",referencedColumnName="ID")
    public Set<IfStackEntity> getIfStack() {
        return ifStackList;
    }

    public void setIfStack(Set<IfStackEntity> ifStack) {
        this.ifStackList = ifStack;
    }

    // Inverse one-to-one owned by DeviceEventCounterEntity.device, with full cascade like the
    // other child records.
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy="device")
    @LazyToOne(LazyToOneOption.NO_PROXY)
    public DeviceEventCounterEntity getDeviceEventCounter() {
        return deviceEventCounter;
    }

    public void setDeviceEventCounter(DeviceEventCounterEntity deviceEventCounter) {
        this.deviceEventCounter = deviceEventCounter;
    }

    // Inverse one-to-one owned by DeviceCocEntity.device, with full cascade like the other child
    // records.
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy="device")
    @LazyToOne(LazyToOneOption.NO_PROXY)
    public DeviceCocEntity getDeviceCoc() {
        return deviceCoc;
    }

    public void setDeviceCoc(DeviceCocEntity deviceCoc) {
        this.deviceCoc = deviceCoc;
    }

	// The set is populated from RedundantToDeviceEntity rows whose device points at this one.
	// Cascade still pushes persist, merge and remove to whichever elements the set holds.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "device")
	public Set<RedundantToDeviceEntity> getRedundantToDevices() {
		return redundantToDevices;
	}

	public void setRedundantToDevices(Set<RedundantToDeviceEntity> redundantToDevices) {
		this.redundantToDevices = redundantToDevices;
	}

	// Runs as a JPA callback just before an insert, and before an update only when the provider
	// finds a changed property at flush. A device that is loaded and left unchanged therefore
	// keeps its old stamp.
	@PrePersist
    @PreUpdate
    public void preDBModifications() {
        // The stamp comes from the application's clock, not from the database's clock.
        lastChange = new Date(System.currentTimeMillis());
    }

}
