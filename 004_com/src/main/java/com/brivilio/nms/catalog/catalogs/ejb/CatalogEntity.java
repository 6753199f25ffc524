/*
 * Maps one row of the CATALOG table: the id and name inherited from CommonDTO, plus a table name
 * and change id of its own. The change status and last change time are not stored.
 */
package com.brivilio.nms.catalog.catalogs.ejb;

import com.brivilio.nms.catalog.common.dto.CommonDTO;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * One row per catalog kind: its id (a Catalogs constant), name, the table holding its entries and
 * its change id, a counter raised on every change of the catalog.
 */
@Entity
@Table(name = "CATALOG")
@NamedQueries(value = {
		@NamedQuery(name = "CatalogEntity.findAll", query = "SELECT c FROM CatalogEntity c ORDER BY c.id") })
public class CatalogEntity extends CommonDTO {

	private static final long serialVersionUID = 1L;

	private String tableName;
	// A new instance starts at 0 until a stored or set value replaces it.
	private Integer changeId = 0;

	// With @Id on the getter, JPA uses property access, so the column annotations on the getters
	// here decide what is stored.
	@Override
	@Id
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	@Column(name = "TABLE_NAME")
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Column(name = "CHANGE_ID")
	public Integer getChangeId() {
		return changeId;
	}

	public void setChangeId(Integer changeId) {
		this.changeId = changeId;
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
		if (!(obj instanceof CatalogEntity)) {
			return false;
		}
		CatalogEntity other = (CatalogEntity) obj;
		// Change id is left out, so two rows that differ only in change id are equal and hash
		// alike.
		return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(tableName, other.tableName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name, tableName);
	}
}
