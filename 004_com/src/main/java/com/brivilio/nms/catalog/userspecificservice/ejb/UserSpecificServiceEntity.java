/*
 * Maps a row of USER_SPECIFIC_SERVICE to a catalog entry that adds a description, an access right
 * and a local id to the id and name it inherits from CommonEntity. The named queries fetch all
 * rows, look up a row by name or by local id through the positional parameter ?1, and read the
 * largest local id. On an empty table that maximum comes back as null.
 */
package com.brivilio.nms.catalog.userspecificservice.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * A user specific service catalog entry.
 */
@Entity
@Table(name = "USER_SPECIFIC_SERVICE")
@NamedQueries(value = {
		@NamedQuery(name = "UserSpecificServiceEntity.findAll", query = "SELECT c FROM UserSpecificServiceEntity c"),
		@NamedQuery(name = "UserSpecificServiceEntity.findByName", query = "SELECT c FROM UserSpecificServiceEntity c WHERE c.name = ?1"),
		@NamedQuery(name = "UserSpecificServiceEntity.findByLocalId", query = "SELECT c FROM UserSpecificServiceEntity c WHERE c.localId = ?1"),
		@NamedQuery(name = "UserSpecificServiceEntity.getMaxLocalId", query = "SELECT MAX(c.localId) FROM UserSpecificServiceEntity c") })
public class UserSpecificServiceEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private String description;
	// New entries start with access right 3 until a caller sets another value; on load, JPA
	// replaces it with the column value through setAccessRight, since the mappings sit on the
	// getters.
	private Integer accessRight = 3;
	private Integer localId;

	// Overridden only to bind the inherited name field to the NAME column, because this class maps
	// its properties on the getters.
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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof UserSpecificServiceEntity)) {
			return false;
		}
		UserSpecificServiceEntity other = (UserSpecificServiceEntity) obj;
		// Equality covers all five fields, including the inherited id and name, and uses
		// instanceof, so a subclass instance with the same values is also equal. hashCode hashes
		// the same five fields, so changing any of them while the entity sits in a hash-based set
		// leaves it under its old hash.
		return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(description, other.description) && Objects.equals(accessRight, other.accessRight) && Objects.equals(localId, other.localId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name, description, accessRight, localId);
	}
}
