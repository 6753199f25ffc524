/*
 * Maps a row of IFC_GROUP, together with its member ports, as a JPA entity, with id and name
 * inherited from CommonEntity. The named queries findAll and findByName leave out rows whose admin
 * is 3. findByLocalId and getMaxLocalId see every row, so a local id lookup can return a group
 * that the other two queries hide. Members load eagerly with the group and follow it through every
 * persistence operation.
 */
package com.brivilio.nms.catalog.ifc.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Objects;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A group of interface (IFC) ports.
 */
@Entity
@Table(name = "IFC_GROUP")
@NamedQueries(value = {
		@NamedQuery(name = "IfcGroupEntity.findAll", query = "SELECT c FROM IfcGroupEntity c WHERE c.admin <> 3"),
		@NamedQuery(name = "IfcGroupEntity.findByName", query = "SELECT c FROM IfcGroupEntity c WHERE c.name = ?1 AND c.admin <> 3"),
		@NamedQuery(name = "IfcGroupEntity.findByLocalId", query = "SELECT c FROM IfcGroupEntity c WHERE c.localId = ?1"),
		@NamedQuery(name = "IfcGroupEntity.getMaxLocalId", query = "SELECT MAX(c.localId) FROM IfcGroupEntity c") })
public class IfcGroupEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	// A new group starts with admin 1 and access right 3 until a caller sets other values.
	private Integer admin = 1;
	private String description;
	private Integer accessRight = 3;
	private Integer localId;
	private Set<IfcGroupMemberEntity> ifcGroupMembers;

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

	// This is the inverse side, so the GROUP_ID column is written from each member's ifcGroup. A
	// member added only to this set is stored without its group unless setIfcGroup is also called
	// on it.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "ifcGroup")
	public Set<IfcGroupMemberEntity> getIfcGroupMembers() {
		return ifcGroupMembers;
	}

	public void setIfcGroupMembers(Set<IfcGroupMemberEntity> ifcGroupMembers) {
		this.ifcGroupMembers = ifcGroupMembers;
	}

	// Two groups are equal when id, name, admin, description, access right and local id all match;
	// the member sets are not compared.
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof IfcGroupEntity)) {
			return false;
		}
		IfcGroupEntity other = (IfcGroupEntity) obj;
		return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(admin, other.admin) && Objects.equals(description, other.description) && Objects.equals(accessRight, other.accessRight) && Objects.equals(localId, other.localId);
	}

	// Hashes the same six fields that equals compares, so changing any of them while the group
	// sits in a hash-based set leaves it under a stale hash.
	@Override
	public int hashCode() {
		return Objects.hash(id, name, admin, description, accessRight, localId);
	}
}
