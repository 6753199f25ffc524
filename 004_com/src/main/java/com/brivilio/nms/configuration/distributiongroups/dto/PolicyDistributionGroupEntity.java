/*
 * Maps a POLICY_DISTRIBUTION_GROUP row through JPA property access, with its members loaded
 * eagerly and cascaded from it. The name field comes from CommonEntity, and this class maps it to
 * the NAME column by overriding getName. Named queries look groups up by name or id and list them
 * all in name order. Two groups are equal when their name and description match.
 */
package com.brivilio.nms.configuration.distributiongroups.dto;

import com.brivilio.nms.catalog.common.dto.CommonEntity;
import java.util.HashSet;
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
 * A named group of devices policy is distributed to together; the members are kept with the group.
 */
@Entity
@Table(name = "POLICY_DISTRIBUTION_GROUP")
@NamedQueries({
	// Queries with ?1 take one positional parameter; getGroupsByIds instead takes a collection
	// bound to the named parameter idList.
	@NamedQuery(name = "PolicyDistributionGroupEntity.getAllGroups", query = "SELECT g FROM PolicyDistributionGroupEntity g ORDER BY g.name"),
	@NamedQuery(name = "PolicyDistributionGroupEntity.getGroupByName", query = "SELECT g FROM PolicyDistributionGroupEntity g WHERE g.name = ?1"),
	@NamedQuery(name = "PolicyDistributionGroupEntity.getNameById", query = "SELECT g.name FROM PolicyDistributionGroupEntity g WHERE g.id = ?1"),
	@NamedQuery(name = "PolicyDistributionGroupEntity.getIdByName", query = "SELECT g.id FROM PolicyDistributionGroupEntity g WHERE g.name = ?1"),
	@NamedQuery(name = "PolicyDistributionGroupEntity.getGroupsByIds", query = "SELECT g FROM PolicyDistributionGroupEntity g WHERE g.id IN :idList")
})
public class PolicyDistributionGroupEntity extends CommonEntity {

	private static final long serialVersionUID = 1L;

	private String description;
	// Starts as an empty set, so a new group never returns null members unless setGroupDevices is
	// given null.
	private Set<PolicyDistributionGroupMemberEntity> groupDevices = new HashSet<PolicyDistributionGroupMemberEntity>();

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

	// mappedBy leaves the GROUP_ID foreign key to
	// PolicyDistributionGroupMemberEntity.policyDistributionGroup, so a member added to this set
	// is linked only if that reference is also set. CascadeType.ALL persists, merges and removes
	// the members together with the group.
	@OneToMany(mappedBy = "policyDistributionGroup", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	public Set<PolicyDistributionGroupMemberEntity> getGroupDevices() {
		return groupDevices;
	}

	public void setGroupDevices(Set<PolicyDistributionGroupMemberEntity> groupDevices) {
		this.groupDevices = groupDevices;
	}

	// Compares name and description only, ignoring id and members, so two groups with the same
	// name and description are equal.
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		PolicyDistributionGroupEntity that = (PolicyDistributionGroupEntity) obj;
		return Objects.equals(name, that.name)
				&& Objects.equals(description, that.description);
	}

	// Matches equals; changing name or description while the group sits in a hashed set leaves it
	// under its old hash.
	@Override
	public int hashCode() {
		return Objects.hash(name, description);
	}
}
