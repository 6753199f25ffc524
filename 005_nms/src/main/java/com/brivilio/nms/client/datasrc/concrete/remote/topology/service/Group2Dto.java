/*
 * Builds member entities for saving client group data. Ordinary service group members go into an
 * array with the group id set on each; monitored service group members go into a list. Each
 * GroupItem is converted through GroupItem2Dto for change status, id and service id. An item whose
 * reference is not a service member makes GroupItem2Dto throw, which ends the whole conversion
 * with no partial result.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service;

import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupMemberEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupMemberEntity;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.service.group.ServiceGroupData;
import com.brivilio.nms.client.data.catalogs.content.service.monGroup.MonServiceGroupData;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.ArrayList;

/**
 * Translates the GroupData to EJB layer DTO.
 */
class Group2Dto {

    public static Integer getParentId(ServiceGroupData serviceGroupData) {
        return serviceGroupData.getParentId();
    }

	public static ServiceGroupMemberEntity[] getServiceGroupMembers(int entryId, ServiceGroupData serviceGroupData) throws DataSrcException {
		GroupItem[] groupItems = serviceGroupData.getGroupItems();
		// There is one entity per item, in the same order as the item array; an empty item array
		// gives an empty result.
		ServiceGroupMemberEntity[] members = new ServiceGroupMemberEntity[groupItems.length];
		for (int i = 0; i < groupItems.length; i++) {
			GroupItem groupItem = groupItems[i];
			ServiceGroupMemberEntity serviceGroupMemberDTO = new ServiceGroupMemberEntity();
			serviceGroupMemberDTO.setChangeStatus(GroupItem2Dto.getChangeStatus(groupItem));
			serviceGroupMemberDTO.setId(GroupItem2Dto.getId(groupItem));
			// The caller's entryId is stamped on every member as its group id.
			Integer groupId = new Integer(entryId);
			Integer serviceId  = GroupItem2Dto.getServiceId(groupItem);
			serviceGroupMemberDTO.setGroupId(groupId);
			serviceGroupMemberDTO.setServiceId(serviceId);
			members[i] = serviceGroupMemberDTO;
		}
		return members;
	}
	
	
	
	/**
	 * The group id is not set on the members, unlike getServiceGroupMembers.
	 */
	public static ArrayList<MonitoredServiceGroupMemberEntity> getMonServiceGroupMembers(int id, MonServiceGroupData serviceGroupData) throws DataSrcException {
		GroupItem[] groupItems = serviceGroupData.getGroupItems();
		// The list is filled in item order; an empty item array gives an empty list.
		ArrayList<MonitoredServiceGroupMemberEntity> members = new ArrayList<MonitoredServiceGroupMemberEntity>();
		for (int i = 0; i < groupItems.length; i++) {
			GroupItem groupItem = groupItems[i];
			MonitoredServiceGroupMemberEntity serviceGroupMemberDTO = new MonitoredServiceGroupMemberEntity();
			serviceGroupMemberDTO.setChangeStatus(GroupItem2Dto.getChangeStatus(groupItem));
			serviceGroupMemberDTO.setId(GroupItem2Dto.getId(groupItem));
			// The service id comes from the item's reference and throws unless that reference is a
			// SERVICE_MEMBER entry.
			Integer serviceId  = GroupItem2Dto.getServiceId(groupItem);
			serviceGroupMemberDTO.setServiceId(serviceId);
			members.add(serviceGroupMemberDTO);
		}
		return members;
	}

    
    

}
