/*
 * Converts service group and monitored service group entities into client-side values: the parent
 * group id, an array of GroupItem built from the members, and access rights. Each member goes to
 * Dto2GroupItem for its id, state and referenced entry id, and those three values are combined
 * into one GroupItem. Access rights are delegated to TranslationUtils. All methods are static and
 * keep no state, so they can be called in any order.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service;

import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupMemberEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupMemberEntity;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;

import java.util.Collection;
import java.util.Set;

/**
 * Translates EJB layer DTO to GroupData
 */
class Dto2Group {

    /**
     * Top-level groups have no parent entity, so this returns null for them instead of throwing;
     * callers must accept a null Integer.
     */
    public static Integer getParentId(ServiceGroupEntity groupDto) {
        return (groupDto.getParentServiceGroupEntity() != null) ? groupDto.getParentServiceGroupEntity().getId() : null;
    }

    public static GroupItem[] getGroupItems(ServiceGroupEntity groupDto) {
        Set<ServiceGroupMemberEntity> membersArray = groupDto.getServiceGroupMemberEntities();
        // The array length equals the member count, and slots are filled in the set's iteration
        // order, so item order follows that of the set.
        GroupItem groupItems[] = new GroupItem[membersArray.size()];
        int i = 0;
        for (ServiceGroupMemberEntity serviceGroupMemberDTO : membersArray) {
            int id = Dto2GroupItem.getId(serviceGroupMemberDTO);
            State state = Dto2GroupItem.getState(serviceGroupMemberDTO);
            EntryId entryId = Dto2GroupItem.getEntryId(serviceGroupMemberDTO);
            groupItems[i++] = new GroupItem(id, state, entryId);
        }
        return groupItems;
    }

    public static GroupItem[] getGroupItems(MonitoredServiceGroupEntity groupDto) {
    	Collection<MonitoredServiceGroupMemberEntity> members = groupDto.getMonitoredServiceGroupMembers();
    	
    	// A null member collection gives an empty array, so callers always receive an array,
    	// possibly of length zero.
    	if (members == null)
    		return new GroupItem[0];
    	
    	GroupItem[] groupItems = new GroupItem[members.size()];
    	int i = 0;
    	
        for (MonitoredServiceGroupMemberEntity m : members) {
            int id = Dto2GroupItem.getId(m);
            State state = Dto2GroupItem.getState(m);
            EntryId entryId = Dto2GroupItem.getEntryId(m);
            groupItems[i] = new GroupItem(id, state, entryId);
            i++;
        }
        
        return groupItems;
    }
    
    /**
     * Both overloads pass the entity's access-right value to the same TranslationUtils call, so
     * the two group kinds map rights identically.
     */
    public static AccessRights getAccessRights(ServiceGroupEntity groupDto) {
        return TranslationUtils.getAccessRights(groupDto.getAccessRight());
    }


    public static AccessRights getAccessRights(MonitoredServiceGroupEntity groupDto) {
        return TranslationUtils.getAccessRights(groupDto.getAccessRight());
    }
}
