/*
 * Local EJB contract for policy distribution groups. The remote interface inherits it, so both
 * views expose the same operations: bulk update, adding one group, lookups by name, id, id list
 * and device, and a device membership test.
 */
package com.brivilio.nms.configuration.distributiongroups.ejb;

import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;

import java.util.Collection;

import javax.ejb.Local;

/**
 * PolicyDistributionGroupsControllerInternal EJB API
 */
@Local
public interface PolicyDistributionGroupsControllerInternal {

	public abstract void updatePolicyDistributionGroupEntities(
			Collection<PolicyDistributionGroupEntity> policyDistributionGroups);

	public abstract void checkAndRemoveFromGroup(Integer deviceId);

	/**
	 * The helper in this module offers no wrapper for adding a single group, so callers must reach
	 * it through the controller directly.
	 */
	public abstract void addPolicyDistributionGroup(
			PolicyDistributionGroupEntity policyDistributionGroup);

	public abstract PolicyDistributionGroupEntity getPolicyDistributionGroupByName(
			String name);

	public abstract String getPolicyDistributionGroupNameById(Integer id);

	public abstract Integer getPolicyDistributionGroupIdByName(String name);

	public abstract Collection<PolicyDistributionGroupEntity> getPolicyDistributionGroups();

	public abstract Collection<PolicyDistributionGroupEntity> getPolicyDistributionGroupsByIds(
			Collection<Integer> groupIds);
	
	public abstract PolicyDistributionGroupEntity getPolicyDistributionGroupByDeviceId(
			Integer deviceId);

	public abstract boolean isDeviceInDistributionGroup(Integer deviceId);

}
