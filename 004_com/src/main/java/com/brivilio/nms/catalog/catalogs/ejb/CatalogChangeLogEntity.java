/*
 * JPA entity for one row of CATALOG_CHANGE_LOG. The database fills in the id on insert, and that
 * id is the change id. The named queries take id order as change order: findFromId returns the
 * entries after a given id, and getLastId returns the highest one. The name, change status and
 * last change inherited from CommonDTO are marked @Transient, so they exist only in memory. A
 * change status set on an entry of this class is never stored.
 */
package com.brivilio.nms.catalog.catalogs.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;

import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * One catalog change sent to the devices: the catalog and entry it concerns, the device XML
 * (text) and when it was made. The id is the change id the devices report back.
 */
@Entity
@Table(name = "CATALOG_CHANGE_LOG")
@NamedQueries(value = {
		@NamedQuery(name = "CatalogChangeLogEntity.findAll", query = "SELECT c FROM CatalogChangeLogEntity c ORDER BY c.id"),
		@NamedQuery(name = "CatalogChangeLogEntity.findFromId", query = "SELECT c FROM CatalogChangeLogEntity c WHERE c.id > ?1 ORDER BY c.id"),
		@NamedQuery(name = "CatalogChangeLogEntity.getLastId", query = "SELECT MAX(c.id) FROM CatalogChangeLogEntity c") })
public class CatalogChangeLogEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private Integer catalogId;
	private Integer instanceId;
	private String text;
	private Timestamp timemark;

	@Override
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	@Column(name = "CATALOG_ID")
	public Integer getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(Integer catalogId) {
		this.catalogId = catalogId;
	}

	@Column(name = "INSTANCE_ID")
	public Integer getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(Integer instanceId) {
		this.instanceId = instanceId;
	}

	// The TEXT column definition lifts the length limit a default string column would have (255
	// under JPA defaults) for the device XML.
	@Column(name = "TEXT", columnDefinition = "TEXT")
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Column(name = "TIMEMARK")
	public Timestamp getTimemark() {
		return timemark;
	}

	public void setTimemark(Timestamp timemark) {
		this.timemark = timemark;
	}

	@Override
	@Transient
	public String getName() {
		return name;
	}

	@Override
	@Transient
	public Integer getChangeStatus() {
		return changeStatus;
	}

	@Override
	@Transient
	public java.util.Date getLastChange() {
		return lastChange;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CatalogChangeLogEntity)) {
			return false;
		}
		CatalogChangeLogEntity other = (CatalogChangeLogEntity) obj;
		// The text is not compared. Two unsaved entries with null ids and the same catalog,
		// instance and timemark are equal.
		return Objects.equals(id, other.id) && Objects.equals(catalogId, other.catalogId)
				&& Objects.equals(instanceId, other.instanceId) && Objects.equals(timemark, other.timemark);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares.
		return Objects.hash(id, catalogId, instanceId, timemark);
	}
}
