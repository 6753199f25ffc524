package com.brivilio.nms.client.ui.catalogs.views.service;

import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.service.member.PrimaryMemberData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.model.topology.ServiceLibrary;

/**
 * Interface for all the panels showing Primary Data Member Data
 */
interface MemberPanelI {
    /**
     * @param serviceLibrary
     */
    void init(ServiceLibrary serviceLibrary);


    /**
     *
     * @param selectedEntry
     * @param memberData
     */
    void updateView(CatalogEntry selectedEntry, PrimaryMemberData memberData);


    /**
     *
     * @param entry
     */
    void appTypeChanged(CatalogEntry entry);


    /**
     *
     * @return PrimaryMemberData
     * @throws ValidationException
     */
    PrimaryMemberData getData() throws ValidationException;


    /**
     *
     * @param accessRights
     */
    void setAccessRights(AccessRights accessRights);

}
