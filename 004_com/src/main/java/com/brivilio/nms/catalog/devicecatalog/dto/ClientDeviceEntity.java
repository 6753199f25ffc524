/*
 * JPA entity for one row of the CLIENT_DEVICE table: a named device with vendor, model, class, OS
 * and OS version, plus a description, an access right and a catalog-local id. Its named queries
 * list every row, find rows by name or by local id, and read the largest local id in use. equals
 * and hashCode compare the identifying attributes only, so the bookkeeping fields do not affect
 * them.
 */
package com.brivilio.nms.catalog.devicecatalog.dto;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A client device (vendor, model, class, OS) of the client device catalog.
 */
@Entity
@Table(name = "CLIENT_DEVICE")
@NamedQueries(value = {
		@NamedQuery(name = "ClientDeviceEntity.findAll", query = "SELECT c FROM ClientDeviceEntity c"),
		@NamedQuery(name = "ClientDeviceEntity.findByName", query = "SELECT c FROM ClientDeviceEntity c WHERE c.name = ?1"),
		@NamedQuery(name = "ClientDeviceEntity.findByLocalId", query = "SELECT c FROM ClientDeviceEntity c WHERE c.localId = ?1"),
		@NamedQuery(name = "ClientDeviceEntity.getMaxLocalId", query = "SELECT MAX(c.localId) FROM ClientDeviceEntity c") })
public class ClientDeviceEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private String description;
	// Starts at 3 on construction, so a device built without calling setAccessRight is persisted
	// with 3.
	private Integer accessRight = 3;
	// A second numbering beside the inherited id; the getMaxLocalId named query reads the largest
	// value of this column.
	private Integer localId;
	private String vendor;
	private String model;
	private String deviceClass;
	private String os;
	private String osVersion;

	// Overridden only to map the inherited name field to the NAME column; the value itself is
	// unchanged.
	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	@Column(name = "DESCRIPTION")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "A_RIGHT")
	public Integer getAccessRight() {
		return accessRight;
	}

	public void setAccessRight(Integer accessRight) {
		this.accessRight = accessRight;
	}

	@Column(name = "LOCAL_ID")
	public Integer getLocalId() {
		return localId;
	}

	public void setLocalId(Integer localId) {
		this.localId = localId;
	}

	@Column(name = "VENDOR")
	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	@Column(name = "MODEL")
	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	@Column(name = "DEVICE_CLASS")
	public String getDeviceClass() {
		return deviceClass;
	}

	public void setDeviceClass(String deviceClass) {
		this.deviceClass = deviceClass;
	}

	@Column(name = "OS")
	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	@Column(name = "OS_VERSION")
	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	// Compares id, name, vendor, model, deviceClass, os and osVersion; description, accessRight
	// and localId are ignored, so two rows differing only in those are equal. Objects.equals
	// treats two nulls as equal, so two unsaved devices with no id and the same attributes also
	// compare equal.
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ClientDeviceEntity)) {
			return false;
		}
		ClientDeviceEntity other = (ClientDeviceEntity) obj;
		return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(vendor, other.vendor) && Objects.equals(model, other.model) && Objects.equals(deviceClass, other.deviceClass) && Objects.equals(os, other.os) && Objects.equals(osVersion, other.osVersion);
	}

	// Hashes the same seven fields that equals compares, keeping equal objects on equal hashes;
	// changing one of them while the entity sits in a hash set leaves it in the wrong bucket.
	@Override
	public int hashCode() {
		return Objects.hash(id, name, vendor, model, deviceClass, os, osVersion);
	}
}
