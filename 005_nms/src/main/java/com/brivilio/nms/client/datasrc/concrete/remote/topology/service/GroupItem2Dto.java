/*
 * Extracts from a client GroupItem the values a group member entity needs: its id, its change
 * status via TranslationUtils, and the id of the referenced service. It reverses Dto2GroupItem,
 * which tags references as SERVICE_MEMBER, and accepts only that sub type back.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

/**
 * Translates the GroupItem to EJB layer DTO.
 */
class GroupItem2Dto {

    public static Integer getServiceId(GroupItem groupItem) throws DataSrcException {
        EntryId entryId = groupItem.getRefEntryId();
        CatalogSubType catalogSubType = entryId.getCatalogSubType();
        // Any other sub type, such as a host member, raises an illegal-argument exception instead
        // of returning an id.
        if (CatalogSubType.SERVICE_MEMBER == catalogSubType) {
            return new Integer(entryId.getId());
        }
        throw DataSrcException.createIllegalArgumentException(groupItem);
    }


    public static Integer getChangeStatus(GroupItem groupItem) throws DataSrcException {
        // The client-side state is translated back into the numeric change status stored on the
        // entity.
        return TranslationUtils.getChangeStatus(groupItem.getState());
    }


    public static Integer getId(GroupItem groupItem) {
        return new Integer(groupItem.getId());
    }



}
