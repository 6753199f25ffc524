/*
 * Applies client edits to policy distribution groups and their device members through a JPA entity
 * manager, and answers lookups about them. updatePolicyDistributionGroupEntities routes each group
 * by its change status to the add, update or delete method. The update method then sorts that
 * group's members by their own change status before merging. checkAndRemoveFromGroup takes one
 * device out of every group that holds it, and the getters run named queries. All writes go
 * through the one injected persistence context, so they share the container-managed transaction of
 * the call.
 */
package com.brivilio.nms.configuration.distributiongroups.ejb;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupEntity;
import com.brivilio.nms.configuration.distributiongroups.dto.PolicyDistributionGroupMemberEntity;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class PolicyDistributionGroupsControllerBean implements PolicyDistributionGroupsController, PolicyDistributionGroupsControllerInternal
{

	/**
	 * Container-injected persistence context for the nms unit; every read and write in this bean
	 * uses it.
	 */
	@PersistenceContext(unitName = "nms")
	private EntityManager manager;

	public void updatePolicyDistributionGroupEntities(
			Collection<PolicyDistributionGroupEntity> groups)
	{
		// NEW groups are persisted, UPDATED ones merged, and DELETED ones removed from both the
		// database and the passed collection; UNTOUCHED and any other status are left alone. The
		// collection is changed in place, so the caller sees deleted groups gone afterwards.
		Iterator<PolicyDistributionGroupEntity> iterator = groups.iterator();
		while (iterator.hasNext()){
			PolicyDistributionGroupEntity group = iterator.next();
			if (DTOConstants.CHANGE_STATUS_NEW.equals(group.getChangeStatus())){
				addPolicyDistributionGroup(group);
			}
			else if(DTOConstants.CHANGE_STATUS_UPDATED.equals(group.getChangeStatus())){
				updatePolicyDistributionGroup(group);
			}
			else if(DTOConstants.CHANGE_STATUS_DELETED.equals(group.getChangeStatus())){
				// Removal goes through the iterator so the collection can shrink during the loop
				// without a ConcurrentModificationException.
				iterator.remove();
				deletePolicyDistributionGroup(group);
			}
			else if(DTOConstants.CHANGE_STATUS_UNTOUCHED.equals(group.getChangeStatus())) {

			}
		}
	}

	public void deletePolicyDistributionGroup(PolicyDistributionGroupEntity group)
	{
		// getReference yields a managed proxy by id, so the detached argument need not be attached
		// before remove.
		PolicyDistributionGroupEntity entityFromDB = manager.getReference(PolicyDistributionGroupEntity.class, group.getId());
		manager.remove(entityFromDB);
	}

	public void updatePolicyDistributionGroup(PolicyDistributionGroupEntity group)
	{
		// Deleted members are gathered first and removed after the loop, since removing from
		// getGroupDevices while iterating it would break the iterator.
		List<PolicyDistributionGroupMemberEntity> deleteList = new ArrayList<PolicyDistributionGroupMemberEntity>();
		Iterator<PolicyDistributionGroupMemberEntity> groupMemberIterator = group.getGroupDevices().iterator();
		while (groupMemberIterator.hasNext()){
			PolicyDistributionGroupMemberEntity groupMemberEntity = groupMemberIterator.next();
			// Members sent without a back reference are tied to this group so the merge writes the
			// right owner.
			if (groupMemberEntity.getPolicyDistributionGroup() == null){
				groupMemberEntity.setPolicyDistributionGroup(group);
			}
			if(groupMemberEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)){
				deleteList.add(groupMemberEntity);
			}
			if (groupMemberEntity.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_NEW)){
				// Clearing the id makes merge insert NEW members instead of matching an existing
				// row.
				groupMemberEntity.setId(null);
			}
		}

		for (PolicyDistributionGroupMemberEntity groupMemberEntity : deleteList){
			group.getGroupDevices().remove(groupMemberEntity);
			PolicyDistributionGroupMemberEntity memberFromDB = manager.getReference(PolicyDistributionGroupMemberEntity.class, groupMemberEntity.getId());
			manager.remove(memberFromDB);
		}
		// merge returns the managed copy, and the emptiness check and remove must use it, because
		// remove on the detached argument would throw IllegalArgumentException.
		group = manager.merge(group);
		// A group with no members left after the update is deleted; for example, a group whose two
		// members were both marked DELETED disappears.
		if (group.getGroupDevices() == null || group.getGroupDevices().isEmpty()){
			manager.remove(group);
		}
	}

	public void addPolicyDistributionGroup(PolicyDistributionGroupEntity group)
	{
		// Ids are nulled on the group and on each member so persist generates new keys, and each
		// member gets its back reference to this group first.
		group.setId(null);
		for (PolicyDistributionGroupMemberEntity member : group.getGroupDevices()){
			member.setId(null);
			member.setPolicyDistributionGroup(group);
		}
		manager.persist(group);
	}

	public void checkAndRemoveFromGroup(Integer deviceId)
	{
		// Collects the owning group of every member row for the device, then removes the matching
		// members from each group's list and from the database.
		Collection<PolicyDistributionGroupEntity> groups = new ArrayList<PolicyDistributionGroupEntity>();
		@SuppressWarnings("unchecked")
		Collection<PolicyDistributionGroupMemberEntity> members = manager.createNamedQuery("PolicyDistributionGroupMemberEntity.getMembersByDeviceId")
				.setParameter(1, deviceId)
				.getResultList();
		if (members != null && !members.isEmpty()) {
			for (PolicyDistributionGroupMemberEntity member : members) {
				groups.add(member.getPolicyDistributionGroup());
			}			
		}

		for (PolicyDistributionGroupEntity group : groups) {
			Iterator<PolicyDistributionGroupMemberEntity> iter = group.getGroupDevices().iterator();
			while (iter.hasNext()) {
				PolicyDistributionGroupMemberEntity currentMember = iter.next();
				if (currentMember.getDeviceId().equals(deviceId)) {
					iter.remove();
					manager.remove(currentMember);
					LogUtils.debug(getClass(), "Device with id "+ deviceId + " removed from group " + group.getName());
				}
			}
			manager.merge(group);
			// Empty groups are deleted only when isSgGroupingEnabled is on; otherwise an emptied
			// group stays.
			if(ParameterHelper.getInstance().isSgGroupingEnabled() && group.getGroupDevices().isEmpty()){
				manager.remove(group);
			}
		}
	}

	public PolicyDistributionGroupEntity getPolicyDistributionGroupByName(String name)
	{
		List<PolicyDistributionGroupEntity> results = manager.createNamedQuery("PolicyDistributionGroupEntity.getGroupByName", PolicyDistributionGroupEntity.class)
				.setParameter(1, name).getResultList();
		// Only the first match is returned, or null when no group has the name.
		PolicyDistributionGroupEntity group = !results.isEmpty() ? results.get(0) : null;
		return group;
	}

	public String getPolicyDistributionGroupNameById(Integer id) {
		@SuppressWarnings("unchecked")
		List<String> list = manager.createNamedQuery("PolicyDistributionGroupEntity.getNameById").setParameter(1, id).getResultList();    	
		// Returns null when the query finds no row.
		if (list != null && list.size() >0) return list.get(0);
		return null;		
	}	


	public Integer getPolicyDistributionGroupIdByName(String name) {
		@SuppressWarnings("unchecked")
		List<Integer> list = manager.createNamedQuery("PolicyDistributionGroupEntity.getIdByName").setParameter(1, name).getResultList();    	
		if (list != null && list.size() >0) return list.get(0);
		return null;		
	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection<PolicyDistributionGroupEntity> getPolicyDistributionGroups()
	{
		return manager.createNamedQuery("PolicyDistributionGroupEntity.getAllGroups").getResultList();
	}

	@SuppressWarnings("unchecked")
	public Collection<PolicyDistributionGroupEntity> getPolicyDistributionGroupsByIds(
			Collection<Integer> groupIds)
	{
		List<PolicyDistributionGroupEntity> results = manager.createNamedQuery("PolicyDistributionGroupEntity.getGroupsByIds", PolicyDistributionGroupEntity.class)
				.setParameter("idList", groupIds).getResultList();
		// Returns null, not an empty collection, when none of the ids match.
		return !results.isEmpty() ? results : null;
	}

	public PolicyDistributionGroupEntity getPolicyDistributionGroupByDeviceId(Integer deviceId)
	{
		Collection<PolicyDistributionGroupMemberEntity> members = manager.createNamedQuery("PolicyDistributionGroupMemberEntity.getMembersByDeviceId", PolicyDistributionGroupMemberEntity.class)
				.setParameter(1, deviceId).getResultList();
		// Members with no group are skipped, and the first remaining member's group is returned,
		// or null if there is none.
		return members.stream().map(PolicyDistributionGroupMemberEntity::getPolicyDistributionGroup).filter(Objects::nonNull).findFirst().orElse(null);
	}
	
	public boolean isDeviceInDistributionGroup(Integer deviceId){
		boolean result = false;
		@SuppressWarnings("unchecked")
		Collection<PolicyDistributionGroupMemberEntity> members = manager.createNamedQuery("PolicyDistributionGroupMemberEntity.getMembersByDeviceId")
				.setParameter(1, deviceId).getResultList();
		// True as soon as any member row references the device, whatever its group.
		if (members != null && !members.isEmpty()) {
			result = true;
		}		
		return result;
	}
}
