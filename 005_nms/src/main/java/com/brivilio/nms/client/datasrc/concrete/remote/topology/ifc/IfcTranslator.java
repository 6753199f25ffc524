/*
 * Converts interface catalog entries in both directions between client-side CatalogEntry objects
 * and the server-side port and group entities. entry2Dto picks a port or group entity by the
 * runtime type of the entry's data, copies the common catalog fields and then the type-specific
 * content; dto2entry does the reverse, choosing by the entity's runtime type. Every entity built
 * here is stamped with the current time as its last change, and every entry built from an entity
 * starts in State.CLEAN. Port fields pass through the Ifc2Dto and Dto2Ifc helpers, and group
 * members map one-to-one onto IfcGrItem values.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.ifc;

import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupMemberEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.ifc.IfcGrData;
import com.brivilio.nms.client.data.catalogs.content.ifc.IfcGrItem;
import com.brivilio.nms.client.data.catalogs.content.ifc.IfcPortData;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class IfcTranslator implements EntryTranslatorI {
    @Override
    public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException {
        // Dispatch on the data payload: port data yields an IfcPortEntity and group data an
        // IfcGroupEntity. Any other payload, or a null one since instanceof is false for null,
        // yields null rather than an exception.
        if (catalogEntry.getData() instanceof IfcPortData)
            return createIfcDto(catalogEntry);
        else if (catalogEntry.getData() instanceof IfcGrData)
            return createIfcGrDto(catalogEntry);
        return null;
    }

    /**
     * Builds the group entity from the common entry fields, plus one member entity for each
     * IfcGrItem in the group data.
     */
    private Object createIfcGrDto(CatalogEntry catalogEntry) throws DataSrcException {
        IfcGroupEntity entryDTO = new IfcGroupEntity();

        // Access rights and state are not copied as objects but reduced to integer codes by
        // TranslationUtils; dto2entry decodes the access rights the same way.
        Integer accessRights = TranslationUtils.getAccessRights(catalogEntry.getAccessRights());
        entryDTO.setAccessRight(accessRights);

        Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
        entryDTO.setChangeStatus(changeStatus);

        entryDTO.setName(catalogEntry.getName());
        entryDTO.setId(new Integer(catalogEntry.getId()));
        entryDTO.setLocalId(new Integer(catalogEntry.getLocalId()));

        // The last-change time is the moment of translation, not a timestamp kept on the entry, so
        // it differs on every call for the same entry.
        entryDTO.setLastChange(new Date(System.currentTimeMillis()));

        // This cast relies on entry2Dto routing here only for IfcGrData payloads.
        IfcGrData ifcData = (IfcGrData) catalogEntry.getData();

        entryDTO.setIfcGroupMembers(createIfcGrMembers(catalogEntry.getId(), ifcData));
        entryDTO.setDescription(catalogEntry.getDescription());
        return entryDTO;
    }

    private Object createIfcDto(CatalogEntry catalogEntry) throws DataSrcException {
        IfcPortEntity entryDTO = new IfcPortEntity();

        Integer accessRights = TranslationUtils.getAccessRights(catalogEntry.getAccessRights());
        entryDTO.setAccessRight(accessRights);

        Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
        entryDTO.setChangeStatus(changeStatus);

        entryDTO.setName(catalogEntry.getName());
        entryDTO.setId(new Integer(catalogEntry.getId()));
        entryDTO.setLocalId(new Integer(catalogEntry.getLocalId()));

        entryDTO.setLastChange(new Date(System.currentTimeMillis()));

        IfcPortData portData = (IfcPortData) catalogEntry.getData();
        // The device id is optional: when the port data has none, the entity's device id is left
        // unset and Ifc2Dto is not asked for it. Port and switch ids are copied on every call.
        if (portData.getDeviceId() != null)
            entryDTO.setDeviceId(Ifc2Dto.getDeviceId(portData));
        entryDTO.setPortId(Ifc2Dto.getPortId(portData));
        entryDTO.setSwitchId(Ifc2Dto.getSwitchId(portData));
        entryDTO.setDescription(catalogEntry.getDescription());

        return entryDTO;
    }

    /**
     * Turns each group item into a member entity in array order. The item's referenced entry id
     * becomes the member's ifcId, and its statable-object id becomes the member's own id, which
     * createIfcItems reverses. An empty item array gives an empty set.
     */
    private Set<IfcGroupMemberEntity> createIfcGrMembers(int id, IfcGrData data) throws DataSrcException {
        IfcGrItem[] items = data.getItems();
        Set<IfcGroupMemberEntity> membersList = new HashSet<IfcGroupMemberEntity>();

        for (int i = 0; i < items.length; i++) {
            IfcGroupMemberEntity member = new IfcGroupMemberEntity();
            member.setChangeStatus(TranslationUtils.getChangeStatus(items[i].getState()));
            member.setIfcId(items[i].getRefEntryId().getId());
            member.setId(items[i].getStatableObjId().getId());
            member.setLastChange(new Date(System.currentTimeMillis()));
            membersList.add(member);
        }
        return membersList;
    }


    @Override
    public CatalogEntry dto2entry(Object dto) throws DataSrcException {
        CatalogEntry catalogEntry = null;
        // Entities of any other class, and null, fail both tests and come back as null.
        if (dto instanceof IfcPortEntity) {
            catalogEntry = createIfc(dto);
        } else if (dto instanceof IfcGroupEntity) {
            catalogEntry = createIfcGr(dto);
        }
        return catalogEntry;
    }

    /**
     * Rebuilds a port entry. The entity's change status is not read, so the entry always starts
     * CLEAN; its last-change time comes from the entity through TranslationUtils.
     */
    private CatalogEntry createIfc(Object dto) throws DataSrcException {
        IfcPortEntity ifcDto = (IfcPortEntity) dto;
        AccessRights accessRights = null;
        IfcPortData ifcData = null;
        CatalogEntry catalogEntry = null;
        int id = ifcDto.getId();
        int localId = ifcDto.getLocalId();
        accessRights = TranslationUtils.getAccessRights(ifcDto.getAccessRight());
        long lastChanged = TranslationUtils.getLastChanged(ifcDto.getLastChange());

        ifcData = createIfcData(ifcDto);
        catalogEntry = new CatalogEntry(id, ifcDto.getName(), ifcDto.getDescription(), accessRights, State.CLEAN, localId, lastChanged, ifcData);
        return catalogEntry;

    }

    /**
     * Rebuilds a group entry in the same way as createIfc. Here too the group itself always starts
     * CLEAN, while each member's state is decoded from its change status in createIfcItems.
     */
    private CatalogEntry createIfcGr(Object dto) throws DataSrcException {
        IfcGroupEntity ifcDto = (IfcGroupEntity) dto;
        AccessRights accessRights = null;
        IfcGrData ifcData = null;
        CatalogEntry catalogEntry = null;
        int id = ifcDto.getId();
        int localId = ifcDto.getLocalId();
        accessRights = TranslationUtils.getAccessRights(ifcDto.getAccessRight());
        long lastChanged = TranslationUtils.getLastChanged(ifcDto.getLastChange());

        ifcData = createIfcGrData(ifcDto);
        catalogEntry = new CatalogEntry(id, ifcDto.getName(), ifcDto.getDescription(), accessRights, State.CLEAN, localId, lastChanged, ifcData);
        return catalogEntry;

    }

    private IfcGrData createIfcGrData(IfcGroupEntity g) throws DataSrcException {
        IfcGrItem[] items = createIfcItems(g);
        return new IfcGrData(items);
    }

    /**
     * Builds one IfcGrItem per member, in the collection's iteration order. Each member's ifcId
     * becomes a CLEAN EntryId of subtype IFC_PORT, so every item points at a port entry. The
     * member's own id becomes the item's statable-object id, mirroring createIfcGrMembers. A null
     * member collection gives an empty array, never null.
     */
    private IfcGrItem[] createIfcItems(IfcGroupEntity g) throws DataSrcException {
        IfcGrItem[] res = null;
        Collection<IfcGroupMemberEntity> groupMembers = g.getIfcGroupMembers();
        if (groupMembers != null) {
            res = new IfcGrItem[g.getIfcGroupMembers().size()];
            int i = 0;
            for (IfcGroupMemberEntity ifcGroupMember : groupMembers) {
                EntryId entryId = new EntryId(ifcGroupMember.getIfcId(), State.CLEAN, CatalogSubType.IFC_PORT, CmsObjType.CATALOG_ENTRY);
                State state = TranslationUtils.getState(ifcGroupMember.getChangeStatus());
                int id = ifcGroupMember.getId();  //on client side its StatableObjId
                res[i] = new IfcGrItem(id, state, entryId);
                i++;
            }
        }
        else {
            res = new IfcGrItem[0];
        }
        return res;
    }

    /**
     * Mirrors the device-id rule in createIfcDto: when the entity has no device id, the
     * IfcPortData device id stays null and Dto2Ifc is not asked for it.
     */
    private IfcPortData createIfcData(IfcPortEntity ifcDto) throws DataSrcException {
        Integer portId = Dto2Ifc.getPortId(ifcDto);
        Integer switchId = Dto2Ifc.getSwitchId(ifcDto);
        Integer deviceId = null;
        if (ifcDto.getDeviceId() != null)
            deviceId = Dto2Ifc.getDeviceId(ifcDto);

        return new IfcPortData(deviceId, switchId, portId);
    }
}
