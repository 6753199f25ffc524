/*
 * JPA entity for one row of the CLIENT_DEVICE_GROUP table: a named group described by vendors,
 * models, classes, OS and OS versions, plus a description, an access right and a catalog-local id.
 * Its named queries list every group, find groups by name or local id, and read the largest local
 * id. equals and hashCode use the identifying attributes but not the bookkeeping fields.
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
 * A client device group: devices matching the listed vendors, models, classes, OS and OS versions.
 */
@Entity
@Table(name = "CLIENT_DEVICE_GROUP")
@NamedQueries(value = {
		@NamedQuery(name = "ClientDeviceGroupEntity.findAll", query = "SELECT c FROM ClientDeviceGroupEntity c"),
		@NamedQuery(name = "ClientDeviceGroupEntity.findByName", query = "SELECT c FROM ClientDeviceGroupEntity c WHERE c.name = ?1"),
		@NamedQuery(name = "ClientDeviceGroupEntity.findByLocalId", query = "SELECT c FROM ClientDeviceGroupEntity c WHERE c.localId = ?1"),
		@NamedQuery(name = "ClientDeviceGroupEntity.getMaxLocalId", query = "SELECT MAX(c.localId) FROM ClientDeviceGroupEntity c") })
public class ClientDeviceGroupEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private String description;
	// Starts at 3 on construction, so a group built without calling setAccessRight is persisted
	// with 3.
	private Integer accessRight = 3;
	// Separate from the inherited id; the controller fills it from CatalogUtils when a group is
	// added without one and keeps the stored value on update.
	private Integer localId;
	// Each matching attribute is a single String column; this class does not split or check the
	// text held in it.
	private String vendors;
	private String models;
	private String classes;
	private String os;
	private String osVersions;

	// Overridden only to attach the NAME column mapping to the inherited name field.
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

	@Column(name = "VENDORS")
	public String getVendors() {
		return vendors;
	}

	public void setVendors(String vendors) {
		this.vendors = vendors;
	}

	@Column(name = "MODELS")
	public String getModels() {
		return models;
	}

	public void setModels(String models) {
		this.models = models;
	}

	@Column(name = "CLASSES")
	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	@Column(name = "OS")
	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	@Column(name = "OS_VERSIONS")
	public String getOsVersions() {
		return osVersions;
	}

	public void setOsVersions(String osVersions) {
		this.osVersions = osVersions;
	}

	// Compares id, name, vendors, models, classes, os and osVersions; description, accessRight and
	// localId do not take part. Two groups with null ids and the same attributes are equal,
	// because Objects.equals treats two nulls as equal.
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ClientDeviceGroupEntity)) {
			return false;
		}
		ClientDeviceGroupEntity other = (ClientDeviceGroupEntity) obj;
		return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(vendors, other.vendors) && Objects.equals(models, other.models) && Objects.equals(classes, other.classes) && Objects.equals(os, other.os) && Objects.equals(osVersions, other.osVersions);
	}

	// Uses exactly the fields of equals, so equal groups hash alike; editing one of them while the
	// group is in a hash-based collection strands it.
	@Override
	public int hashCode() {
		return Objects.hash(id, name, vendors, models, classes, os, osVersions);
	}
}
