/*
 * Supplies the per-member id, state and referenced entry id that Dto2Group combines into GroupItem
 * objects, with one overload of each for ordinary and monitored group members. The state is fixed
 * to CLEAN for both kinds. The entry id points at the member's service as a SERVICE_MEMBER catalog
 * entry.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service;

import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupMemberEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupMemberEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;

/**
 * Translates EJB layer DTO to GroupItem.
 */
class Dto2GroupItem {

    /**
     * The reference is tagged SERVICE_MEMBER because GroupItem2Dto.getServiceId accepts only that
     * sub type when converting back.
     */
    public static EntryId getEntryId(ServiceGroupMemberEntity serviceGroupMemberDTO) {
        Integer serviceId = serviceGroupMemberDTO.getServiceId();
        return new EntryId(serviceId, State.CLEAN, CatalogSubType.SERVICE_MEMBER, CmsObjType.CATALOG_ENTRY);
    }


    /**
     * The entity's own change status is not read; every member is reported CLEAN.
     */
    public static State getState(ServiceGroupMemberEntity serviceGroupMemberDTO) {
        return State.CLEAN;
    }

    public static State getState(MonitoredServiceGroupMemberEntity serviceGroupMemberDTO) {
        return State.CLEAN;
    }

    public static int getId(ServiceGroupMemberEntity serviceGroupMemberDTO) {
        return serviceGroupMemberDTO.getId();
    }
    
    public static int getId(MonitoredServiceGroupMemberEntity m) {
        return m.getId();
    }
    
    /**
     * Same mapping as the ordinary overload: the service id becomes a CLEAN SERVICE_MEMBER catalog
     * entry.
     */
    public static EntryId getEntryId(MonitoredServiceGroupMemberEntity m) {
        Integer serviceId = m.getServiceId();
        return new EntryId(serviceId, State.CLEAN, CatalogSubType.SERVICE_MEMBER, CmsObjType.CATALOG_ENTRY);
    	
    }
}
