/*
 * Maps a row of ASYM_GRP: a named asymmetry group with a transport type, a health check flag, an
 * admin value and a change time, plus its member AsymDeviceEntity rows. Groups can be looked up by
 * the generated id, by the separate ASYM_GRP_ID value, by name, or by a device id found in their
 * member rows. Callers are not meant to set the last-change time, because the lifecycle callback
 * overwrites it before each insert and update.
 */
package com.brivilio.nms.configuration.asymmetric.ejb;

import java.io.Serializable;
import java.util.Date;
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
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

/**
 * An asymmetry group; its member devices are the ASYM_DEVICE rows whose GROUP_ID holds this row's
 * ID. The lookup by NE device skips device rows with admin 3, as the device queries do.
 */
@Entity
@Table(name="ASYM_GRP")
@NamedQueries({
	// The NE-device query joins every member row; DISTINCT collapses the repeats when several
	// matching device rows belong to one group, and device rows with admin 3 never qualify.
	@NamedQuery(
            name="AsymGroup.findAll",
            query="SELECT o FROM AsymGroupEntity AS o"),
	@NamedQuery(
            name="AsymGroup.findGroupById",
            query="SELECT o FROM AsymGroupEntity AS o" +
            		" WHERE o.id=?1"),
	@NamedQuery(
            name="AsymGroup.findGroupByAsymId",
            query="SELECT o FROM AsymGroupEntity AS o" +
            		" WHERE o.asymGroupId=?1"),
	@NamedQuery(
            name="AsymGroup.findGroupByName",
            query="SELECT o FROM AsymGroupEntity AS o" +
            		" WHERE o.name=?1"),
	@NamedQuery(
            name="AsymGroup.findAsymGroupByNEDeviceID",
            query="SELECT DISTINCT o FROM AsymGroupEntity AS o, AsymDeviceEntity AS d" +
            		" WHERE d.groupId=o.id AND d.devId=?1 AND d.admin<>3"),
})
@SuppressWarnings("serial")
public class AsymGroupEntity implements Serializable{
	private Integer id;//auto generated
	// Kept apart from the generated id: findGroupById matches id, while findGroupByAsymId matches
	// this column.
	private Integer asymGroupId;
	private String name;
	private String description;
	private Integer transportType;
	private Integer healthCheckEnable;
	private Integer admin;
	private Date lastChange;
	private Set<AsymDeviceEntity> devices;

	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Column(name="ID")
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	@Column(name="ASYM_GRP_ID")
	public Integer getAsymGroupId() {
		return asymGroupId;
	}
	public void setAsymGroupId(Integer asymGroupId) {
		this.asymGroupId = asymGroupId;
	}
	@Column(name="NAME")
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Column(name="DESCRIPTION")
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	@Column(name="TRANSPORT_TYPE")
	public Integer getTransportType() {
		return transportType;
	}
	public void setTransportType(Integer transportType) {
		this.transportType = transportType;
	}
	@Column(name="HEALTH_CHECK_ENABLE")
	public Integer getHealthCheckEnable() {
		return healthCheckEnable;
	}
	public void setHealthCheckEnable(Integer healthCheckEnable) {
		this.healthCheckEnable = healthCheckEnable;
	}
	@Column(name="ADMIN")
	public Integer getAdmin() {
		return admin;
	}
	public void setAdmin(Integer admin) {
		this.admin = admin;
	}
	@Column(name="LAST_CHANGE")
	public Date getLastChange() {
		return lastChange;
	}
	public void setLastChange(Date lastChange) {
		this.lastChange = lastChange;
	}
	// Members are linked through ASYM_DEVICE.GROUP_ID holding this row's ID, as the device rows
	// link their peers.
	@OneToMany(cascade=CascadeType.ALL,fetch=FetchType.LAZY)
	@JoinColumn(name="GROUP_ID", referencedColumnName = "ID")
	public Set<AsymDeviceEntity> getDevices() {
		// CascadeType.ALL carries persist, merge and remove of the group through to its device
		// rows. LAZY loading means the set is read on first access, which needs the entity to
		// still be attached to an open persistence context.
		return devices;
	}
	public void setDevices(Set<AsymDeviceEntity> devices) {
		this.devices = devices;
	}
	@PrePersist
	@PreUpdate
	public void preDBModifications() {
		// Stamps the current time on both insert and update, replacing any value set through
		// setLastChange.
		lastChange = new Date(System.currentTimeMillis());
	}
}
