/*
 * Maps a POLICY_DISTRIBUTION_GROUP_MEMBER row linking a device id to its group. GROUP_ID is
 * written through the policyDistributionGroup reference and mirrored read-only in groupId, while
 * changeStatus lives only in memory. One named query lists every membership row of a device.
 */
package com.brivilio.nms.configuration.distributiongroups.dto;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A device in a policy distribution group. Equal when id and device are equal.
 */
@Entity
@Table(name = "POLICY_DISTRIBUTION_GROUP_MEMBER")
@NamedQueries({
	// A device can belong to several groups, so this returns one row per group the device is in.
	@NamedQuery(name = "PolicyDistributionGroupMemberEntity.getMembersByDeviceId", query = "SELECT m FROM PolicyDistributionGroupMemberEntity m WHERE m.deviceId = ?1")
})
public class PolicyDistributionGroupMemberEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer deviceId;
	private Integer groupId;
	private PolicyDistributionGroupEntity policyDistributionGroup;
	private Integer changeStatus;

	public PolicyDistributionGroupMemberEntity() {
	}

	// The groupId given here stays in memory only, since that column is written from
	// policyDistributionGroup, which this constructor leaves null; callers must also call
	// setPolicyDistributionGroup before persisting.
	public PolicyDistributionGroupMemberEntity(Integer id, Integer deviceId, Integer groupId) {
		this.id = id;
		this.deviceId = deviceId;
		this.groupId = groupId;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "DEVICE_ID")
	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Read-only mirror of GROUP_ID, written through policyDistributionGroup.
	 */
	@Column(name = "GROUP_ID", insertable = false, updatable = false)
	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	@ManyToOne
	@JoinColumn(name = "GROUP_ID")
	public PolicyDistributionGroupEntity getPolicyDistributionGroup() {
		return policyDistributionGroup;
	}

	public void setPolicyDistributionGroup(PolicyDistributionGroupEntity policyDistributionGroup) {
		this.policyDistributionGroup = policyDistributionGroup;
	}

	// @Transient keeps changeStatus out of the table, so it is lost when the row is reloaded.
	@Transient
	public Integer getChangeStatus() {
		return changeStatus;
	}

	public void setChangeStatus(Integer changeStatus) {
		this.changeStatus = changeStatus;
	}

	// instanceof also accepts subclass instances. Only id and deviceId count, so two unsaved
	// members with null ids for the same device are equal even in different groups: new (null, 5,
	// 1) equals new (null, 5, 2).
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof PolicyDistributionGroupMemberEntity))
			return false;
		PolicyDistributionGroupMemberEntity that = (PolicyDistributionGroupMemberEntity) obj;
		return Objects.equals(id, that.id) && Objects.equals(deviceId, that.deviceId);
	}

	// The id is generated on insert, so a member's hash changes once it is persisted; a member
	// placed in a HashSet before that can no longer be found by lookup afterwards.
	@Override
	public int hashCode() {
		return Objects.hash(id, deviceId);
	}
}
