/*
 * Maps one MONITORED_SERVICE_GROUP row and, through an eager one-to-many, the member rows that
 * point back at it. The mapping annotations sit on the getters. The named queries list all groups,
 * find one by name or by local id, or return the largest stored local id. Equality and hashing use
 * the inherited id and name plus the scalar columns, never the member set.
 */
package com.brivilio.nms.catalog.monitoredServiceGroup.ejb;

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
 * A monitored service group and its member services.
 */
@Entity
@Table(name = "MONITORED_SERVICE_GROUP")
@NamedQueries(value = {
		@NamedQuery(name = "MonitoredServiceGroupEntity.findAll", query = "SELECT c FROM MonitoredServiceGroupEntity c"),
		@NamedQuery(name = "MonitoredServiceGroupEntity.findByName", query = "SELECT c FROM MonitoredServiceGroupEntity c WHERE c.name = ?1"),
		@NamedQuery(name = "MonitoredServiceGroupEntity.findByLocalId", query = "SELECT c FROM MonitoredServiceGroupEntity c WHERE c.localId = ?1"),
		@NamedQuery(name = "MonitoredServiceGroupEntity.getMaxLocalId", query = "SELECT MAX(c.localId) FROM MonitoredServiceGroupEntity c") })
public class MonitoredServiceGroupEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private String description;
	// A group built with new carries 3 until setAccessRight runs, and that value takes part in
	// equals and hashCode.
	private Integer accessRight = 3;
	private Integer localId;
	private Set<MonitoredServiceGroupMemberEntity> monitoredServiceGroupMembers;

	// The name field is inherited; this override exists only to attach the NAME column mapping.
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

	// CascadeType.ALL carries persist, merge and remove of the group over to its members. mappedBy
	// leaves the join column to the member side, so a member is linked by setting its
	// monitoredServiceGroupEntity, not just by adding it to this set.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, mappedBy = "monitoredServiceGroupEntity")
	public Set<MonitoredServiceGroupMemberEntity> getMonitoredServiceGroupMembers() {
		return monitoredServiceGroupMembers;
	}

	public void setMonitoredServiceGroupMembers(Set<MonitoredServiceGroupMemberEntity> monitoredServiceGroupMembers) {
		this.monitoredServiceGroupMembers = monitoredServiceGroupMembers;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof MonitoredServiceGroupEntity)) {
			return false;
		}
		MonitoredServiceGroupEntity other = (MonitoredServiceGroupEntity) obj;
		// Members are left out, so two groups with equal columns but different members compare
		// equal. Every compared field is mutable, so changing one while the group sits in a
		// hash-based set leaves it under a stale hash.
		return Objects.equals(id, other.id) && Objects.equals(name, other.name) && Objects.equals(description, other.description) && Objects.equals(accessRight, other.accessRight) && Objects.equals(localId, other.localId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name, description, accessRight, localId);
	}
}
