/*
 * Maps a row of LOGICAL_GROUP to a group that has a description and three sets of link entities:
 * to devices, redundant units and policy distribution groups. The name and id fields come from
 * CommonEntity; only the name column mapping is added here. Each link set is loaded eagerly, and
 * every JPA operation on the group cascades to it. Equality, hashing and the three membership
 * checks all work on the description and these sets, not on name or id.
 */
package com.brivilio.nms.configuration.logicalgroup.ejb;

import com.brivilio.nms.catalog.common.dto.CommonEntity;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Every query takes one positional parameter ?1, except findAll. The three member queries join
 * through a link set and compare the link's id column.
 */
@Entity
@Table(name = "LOGICAL_GROUP")
@NamedQueries({ @NamedQuery(name = "LogicalGroupEntity.findByName", query = "SELECT c FROM LogicalGroupEntity c WHERE c.name = ?1"),
				@NamedQuery(name = "LogicalGroupEntity.findAll", query = "SELECT c FROM LogicalGroupEntity c"),
				@NamedQuery(name = "LogicalGroupEntity.findByDeviceId", query = "SELECT c FROM LogicalGroupEntity c JOIN c.devices l WHERE l.deviceId = ?1"),
				@NamedQuery(name = "LogicalGroupEntity.findByUnitId", query = "SELECT c FROM LogicalGroupEntity c JOIN c.units l WHERE l.unitId = ?1"),
				@NamedQuery(name = "LogicalGroupEntity.findByPolicyDistGroupId", query = "SELECT c FROM LogicalGroupEntity c JOIN c.policyDistGroups l WHERE l.policyDistGroupId = ?1")})
public class LogicalGroupEntity extends CommonEntity {

	private String description;
	// Each set holds link entities, not raw ids. Membership checks therefore read the id from each
	// link.
	private Set<LogicalGroup2DeviceEntity> devices;
	private Set<LogicalGroup2UnitEntity> units;
	private Set<LogicalGroup2PolicyDistGroupEntity> policyDistGroups;

	// Overridden only to attach the NAME column mapping to the name field inherited from
	// CommonEntity.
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

	// mappedBy means the link entity owns the foreign key, so a link is stored only if its
	// logicalGroup is set. CascadeType.ALL makes persist, merge and remove of the group also apply
	// to its device links.
	@OneToMany(cascade = CascadeType.ALL, fetch=FetchType.EAGER, mappedBy = "logicalGroup")
	@Fetch(FetchMode.JOIN)
	public Set<LogicalGroup2DeviceEntity> getDevices() {
		return devices;
	}	
	
	public void setDevices(Set<LogicalGroup2DeviceEntity> devices) {
		this.devices = devices;
	}	

	@OneToMany(cascade = CascadeType.ALL, fetch=FetchType.EAGER, mappedBy = "logicalGroup")
	@Fetch(FetchMode.JOIN)
	public Set<LogicalGroup2UnitEntity> getUnits() {
		return units;
	}

	public void setUnits(Set<LogicalGroup2UnitEntity> units) {
		this.units = units;
	}
	
	@OneToMany(cascade = CascadeType.ALL, fetch=FetchType.EAGER, mappedBy = "logicalGroup")
	@Fetch(FetchMode.JOIN)
	public Set<LogicalGroup2PolicyDistGroupEntity> getPolicyDistGroups() {
		return policyDistGroups;
	}

	public void setPolicyDistGroups(Set<LogicalGroup2PolicyDistGroupEntity> policyDistGroups) {
		this.policyDistGroups = policyDistGroups;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LogicalGroup [Id=");
		builder.append(id);
		builder.append(", name=");
		builder.append(name);
		builder.append(", description=");
		builder.append(description);
		// A member section is written only when its set is non-null and non-empty. The i++ > 0
		// test puts a comma before every id but the first. For example, devices with ids 3 and 7
		// give ", LogicalGroup devices = [3, 7]".
		if ((devices != null) && (devices.size()) > 0) {
			builder.append(", LogicalGroup devices = [");
			int i = 0;
			for (LogicalGroup2DeviceEntity dto : devices) {
				if (i++ > 0) {
					builder.append(", ");
				}
				builder.append(dto.getDeviceId());
			}
			builder.append("]");
		}
		if ((units != null) && (units.size()) > 0) {
			builder.append(", LogicalGroup Redundant Units = [");
			int i = 0;
			for (LogicalGroup2UnitEntity dto : units) {
				if (i++ > 0) {
					builder.append(", ");
				}
				builder.append(dto.getUnitId());
			}
			builder.append("]");
		}
		if ((policyDistGroups != null) && (policyDistGroups.size()) > 0) {
			builder.append(", LogicalGroup SG Groups = [");
			int i = 0;
			for (LogicalGroup2PolicyDistGroupEntity dto : policyDistGroups) {
				if (i++ > 0) {
					builder.append(", ");
				}
				builder.append(dto.getPolicyDistGroupId());
			}
			builder.append("]");
		}
		// Closes the bracket opened by "LogicalGroup [" at the start.
		builder.append("]");
		return builder.toString();
	}

	// Hashes description and the three sets, but not id or name. Two groups that differ only in
	// name or id therefore get the same hash, which matches equals below.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((devices == null) ? 0 : devices.hashCode());
		result = prime * result + ((policyDistGroups == null) ? 0 : policyDistGroups.hashCode());
		result = prime * result + ((units == null) ? 0 : units.hashCode());
		return result;
	}

	// The getClass comparison means an instance of a subclass never equals a LogicalGroupEntity.
	// Null fields match only null fields, and sets are compared with Set.equals, so link order
	// does not matter.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LogicalGroupEntity other = (LogicalGroupEntity) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (devices == null) {
			if (other.devices != null)
				return false;
		} else if (!devices.equals(other.devices))
			return false;
		if (policyDistGroups == null) {
			if (other.policyDistGroups != null)
				return false;
		} else if (!policyDistGroups.equals(other.policyDistGroups))
			return false;
		if (units == null) {
			if (other.units != null)
				return false;
		} else if (!units.equals(other.units))
			return false;
		return true;
	}
	
	// Scans the device links one by one and stops at the first match. It returns false when the
	// set is null or empty.
	public boolean deviceExists(Integer deviceId) {
		if (CollectionUtils.isNotEmpty(devices)) {
			for (LogicalGroup2DeviceEntity logicalGroup2DeviceEntity: devices) {
				if (logicalGroup2DeviceEntity.getDeviceId().equals(deviceId)) {
					return true;
				}
			}
		}
		return false;
	}

	// Same linear scan as deviceExists, applied to the redundant unit links.
	public boolean unitExists(Integer redundantUnitId) {
		if (CollectionUtils.isNotEmpty(units)) {
			for (LogicalGroup2UnitEntity logicalGroup2UnitEntity: units) {
				if (logicalGroup2UnitEntity.getUnitId().equals(redundantUnitId)) {
					return true;
				}
			}
		}
		return false;
	}

	// Same linear scan, applied to the policy distribution group links.
	public boolean policyDistGroupExist(Integer policyDistGroupId) {
		if (CollectionUtils.isNotEmpty(policyDistGroups)) {
			for (LogicalGroup2PolicyDistGroupEntity policyDistGroupEntity: policyDistGroups) {
				if (policyDistGroupEntity.getPolicyDistGroupId().equals(policyDistGroupId)) {
					return true;
				}
			}
		}
		return false;
	}
	
}
