/*
 * JPA entity for one TOS_CAT row: a name, admin value, description, access right, local id, type
 * and TOS byte. findAll and findByName skip rows whose admin is 3. findByLocalId and getMaxLocalId
 * look at every row, so the maximum local id includes rows the other two queries hide. Equality
 * covers the id, name, type, TOS byte and local id.
 */
package com.brivilio.nms.catalog.tos.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A TOS (type of service byte) catalog entry.
 */
@Entity
@Table(name = "TOS_CAT")
@NamedQueries(value = {
		@NamedQuery(name = "TosEntity.findAll", query = "SELECT c FROM TosEntity c WHERE c.admin <> 3"),
		@NamedQuery(name = "TosEntity.findByName", query = "SELECT c FROM TosEntity c WHERE c.name = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "TosEntity.findByLocalId", query = "SELECT c FROM TosEntity c WHERE c.localId = ?1"),
		@NamedQuery(name = "TosEntity.getMaxLocalId", query = "SELECT MAX(c.localId) FROM TosEntity c") })
public class TosEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	// New entries start with admin 1, so they are visible to findAll and findByName until admin is
	// set to 3.
	private Integer admin = 1;
	private String description;
	// New entries start with access right 3 unless a caller sets another value.
	private Integer accessRight = 3;
	private Integer localId;
	private Integer type;
	private Integer tosByte;

	// Overridden only to map the name field, which this class does not declare itself, to the NAME
	// column.
	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	@Column(name = "ADMIN")
	public Integer getAdmin() {
		return admin;
	}

	public void setAdmin(Integer admin) {
		this.admin = admin;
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

	@Column(name = "TYPE")
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Column(name = "TOS_BYTE")
	public Integer getTosByte() {
		return tosByte;
	}

	public void setTosByte(Integer tosByte) {
		this.tosByte = tosByte;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TosEntity)) {
			return false;
		}
		TosEntity other = (TosEntity) obj;
		// Admin, description and access right are ignored. For example, changing admin from 1 to 3
		// leaves an entry equal to its earlier copy and keeps its hash.
		return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(type, other.type) && Objects.equals(tosByte, other.tosByte) && Objects.equals(localId, other.localId);
	}

	@Override
	public int hashCode() {
		// Same five fields as equals, so the hash stays consistent with equality.
		return Objects.hash(id, name, type, tosByte, localId);
	}
}
