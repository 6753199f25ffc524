/*
 * Translates network-domain control-plane identifier keys between ControlPlaneIdentKeyItem and
 * NetworkDomainKeyEntity. Going out, identKey2Dto sorts each key value into a text, host or
 * host-group entity through keyValue2Dto and fills the key entity from them. Coming back,
 * dto2IdentKey converts the three value collections through the dto2keyValue helpers and merges
 * them into one list. On the client, host and host-group values share ValueType.host and differ
 * only in the catalog subtype of their EntryId, HOST_MEMBER or HOST_GROUP. All methods are static
 * and keep no state.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.networkDomain;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyItem;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyName;
import com.brivilio.nms.client.data.catalogs.content.networkDomain.ControlPlaneIdentKeyValueItem;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainHostGroupValueEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainHostValueEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainKeyEntity;
import com.brivilio.nms.sms.domain.ejb.NetworkDomainTextValueEntity;
import com.brivilio.nms.sms.domain.ejb.ValueType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Translates between NetworkDomainKeyEntity and ControlPlaneIdentKeyItem
 */
public class NdCpIdentifierKeyTranslator {

    public static NetworkDomainKeyEntity identKey2Dto(ControlPlaneIdentKeyItem identKeyItem) throws DataSrcException {
        try {
            NetworkDomainKeyEntity itemDTO = new NetworkDomainKeyEntity();

            // A CLEAN item is replaced by its toDirty() result before the change status is
            // computed. The status sent below therefore comes from the dirty state rather than
            // from CLEAN.
            if (identKeyItem.getState() == State.CLEAN)
                identKeyItem = (ControlPlaneIdentKeyItem) identKeyItem.toDirty();

            Integer changeStatus = TranslationUtils.getChangeStatus(identKeyItem.getState());
            itemDTO.setChangeStatus(changeStatus);
            // A new key has no server id yet, so the id is sent only for keys that are not new.
            if (!identKeyItem.getState().isNew()) {
                itemDTO.setId(identKeyItem.getId());
            }
            itemDTO.setIdentifierId(identKeyItem.getKeyTypeId());

            ArrayList<ControlPlaneIdentKeyValueItem> keyValueItems = identKeyItem.getKeyValues();
            HashSet<NetworkDomainTextValueEntity> textValues = new HashSet<NetworkDomainTextValueEntity>();
            HashSet<NetworkDomainHostValueEntity> hostValues = new HashSet<NetworkDomainHostValueEntity>();
            HashSet<NetworkDomainHostGroupValueEntity> hostGroupValues = new HashSet<NetworkDomainHostGroupValueEntity>();
            // keyValue2Dto returns one of three entity types, or null for an unhandled value type.
            // A null matches none of the instanceof tests and is dropped.
            for (int i = 0; i < keyValueItems.size(); i++) {
                Object entity = keyValue2Dto(keyValueItems.get(i));
                if (entity instanceof NetworkDomainTextValueEntity) {
                    textValues.add((NetworkDomainTextValueEntity) entity);
                } else if (entity instanceof NetworkDomainHostValueEntity) {
                    hostValues.add((NetworkDomainHostValueEntity) entity);
                } else if (entity instanceof NetworkDomainHostGroupValueEntity) {
                    hostGroupValues.add((NetworkDomainHostGroupValueEntity) entity);
                }
            }

            // Text values are attached as a whole set, and only when at least one exists. Host and
            // host-group values are each reduced to a single id, taken from whichever element the
            // set's iterator returns first.
            if (!textValues.isEmpty())
                itemDTO.setTextValues(textValues);
            if (!hostValues.isEmpty()) {
                itemDTO.setHostId(hostValues.iterator().next().getHostId());
            }
            if (!hostGroupValues.isEmpty()) {
                itemDTO.setHostGroupId(hostGroupValues.iterator().next().getHostGroupId());
            }


            return itemDTO;
        } catch (Throwable t) {
            LogUtils.error(NdCpIdentifierKeyTranslator.class, "Error in identKey2Dto because " + t.getMessage(), t);
            if (t instanceof DataSrcException) throw ((DataSrcException) t);
            throw new DataSrcException(t.getMessage());
        }
    }

    /**
     * Builds a CLEAN key item whose value list holds text values first, then host values, then
     * host-group values. A null collection on the entity adds nothing. The key's name is looked up
     * in availableIdentifierNames by identifier id and is null when no name matches.
     */
    public static ControlPlaneIdentKeyItem dto2IdentKey(NetworkDomainKeyEntity dto, EntryId parentEntryId, ArrayList<ControlPlaneIdentKeyName> availableIdentifierNames) {
        ControlPlaneIdentKeyItem keyItem;
        int id = dto.getId();

        Integer keyTypeId = dto.getIdentifierId();
        ControlPlaneIdentKeyName keyTypeName = getKeyTypeNamebyKeyTypeId(keyTypeId, availableIdentifierNames);

        Collection<NetworkDomainTextValueEntity> keyValueDTOs = dto.getTextValues();

        ArrayList<ControlPlaneIdentKeyValueItem> keyValues = new ArrayList<ControlPlaneIdentKeyValueItem>();

        if (keyValueDTOs != null) {
            NetworkDomainTextValueEntity keyValueDto = null;
            Iterator<NetworkDomainTextValueEntity> iter = keyValueDTOs.iterator();
            while (iter.hasNext()) {
                keyValueDto = iter.next();
                keyValues.add(dto2keyValue(keyValueDto));
            }
        }

        Set<NetworkDomainHostValueEntity> hostValueDtos = dto.getHostValues();
        ArrayList<ControlPlaneIdentKeyValueItem> hostValues = new ArrayList<ControlPlaneIdentKeyValueItem>();

        if (hostValueDtos != null) {
            NetworkDomainHostValueEntity keyValueDto = null;
            Iterator<NetworkDomainHostValueEntity> iter = hostValueDtos.iterator();
            while (iter.hasNext()) {
                keyValueDto = iter.next();
                hostValues.add(dto2keyValueHost(keyValueDto));
            }
        }

        Set<NetworkDomainHostGroupValueEntity> hostGrValueDtos = dto.getHostGroupValues();
        ArrayList<ControlPlaneIdentKeyValueItem> hostGrValues = new ArrayList<ControlPlaneIdentKeyValueItem>();

        if (hostGrValueDtos != null) {
            NetworkDomainHostGroupValueEntity keyValueDto = null;
            Iterator<NetworkDomainHostGroupValueEntity> iter = hostGrValueDtos.iterator();
            while (iter.hasNext()) {
                keyValueDto = iter.next();
                hostGrValues.add(dto2keyValueHostGr(keyValueDto));
            }
        }
        keyValues.addAll(hostValues);
        keyValues.addAll(hostGrValues);

        keyItem = new ControlPlaneIdentKeyItem(id, State.CLEAN, parentEntryId, keyTypeId, keyTypeName, keyValues);

        return keyItem;

    }

    /**
     * A linear search that compares int values, so two separate Integer objects with the same
     * value still match. It returns the first match, or null when none matches.
     */
    private static ControlPlaneIdentKeyName getKeyTypeNamebyKeyTypeId(Integer keyTypeId,
                                                                      ArrayList<ControlPlaneIdentKeyName> availableIdentifierNames) {
        int size = availableIdentifierNames.size();
        for (int i = 0; i < size; i++) {
            ControlPlaneIdentKeyName keyNameItem = availableIdentifierNames.get(i);
            if (keyNameItem.getKeyId().intValue() == keyTypeId.intValue()) {
                return keyNameItem;
            }
        }
        return null;
    }

    /**
     * Only the text and host value types produce an entity; any other type returns null. Each
     * value entity built here has a null id, and text entities are also marked CHANGE_STATUS_NEW.
     */
    private static Object keyValue2Dto(ControlPlaneIdentKeyValueItem keyValue) {

        ValueType valueType = keyValue.getValueType();
        if (valueType.equals(ValueType.text)) {
            NetworkDomainTextValueEntity valueEntity = new NetworkDomainTextValueEntity();
            valueEntity.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
            valueEntity.setId(null);
            valueEntity.setValue(keyValue.getValueStr());
            valueEntity.setName(keyValue.getValueStr());
            return valueEntity;

        } else if (valueType.equals(ValueType.host)) {

            EntryId entryId = keyValue.getHostCatId();
            // A host value whose EntryId has subtype HOST_GROUP becomes a host-group entity. Any
            // other subtype, HOST_MEMBER included, becomes a plain host entity.
            if (CatalogSubType.HOST_GROUP.equals(entryId.getCatalogSubType())) {
                NetworkDomainHostGroupValueEntity hgEntity = new NetworkDomainHostGroupValueEntity();
                hgEntity.setId(null);
                hgEntity.setHostGroupId(keyValue.getHostCatId().getId());
                return hgEntity;
            } else {
                NetworkDomainHostValueEntity hgEntity = new NetworkDomainHostValueEntity();
                hgEntity.setId(null);
                hgEntity.setHostId(keyValue.getHostCatId().getId());
                return hgEntity;
            }
        }
        return null;
    }

    /**
     * A text value has no host reference. The entity's value becomes the item's display string,
     * and the item starts CLEAN.
     */
    private static ControlPlaneIdentKeyValueItem dto2keyValue(NetworkDomainTextValueEntity keyValueDto) {

        int id = keyValueDto.getId();
        String valueName = keyValueDto.getValue();
        EntryId hostCatId = null;
        ValueType valueType = ValueType.text;
        return new ControlPlaneIdentKeyValueItem(id, State.CLEAN, valueType, valueName, hostCatId);
    }

    /**
     * A null host id leaves the EntryId null. Otherwise the EntryId is tagged HOST_MEMBER, so
     * keyValue2Dto sends the value back as a host entity.
     */
    private static ControlPlaneIdentKeyValueItem dto2keyValueHost(NetworkDomainHostValueEntity keyValueDto) {

        int id = keyValueDto.getId();
        String valueName = null;
        Integer hostId = keyValueDto.getHostId();
        EntryId hostCatId = null;
        if (hostId != null)
            hostCatId = new EntryId(hostId, State.CLEAN, CatalogSubType.HOST_MEMBER, CmsObjType.CATALOG_ENTRY);

        ValueType valueType = ValueType.host;
        return new ControlPlaneIdentKeyValueItem(id, State.CLEAN, valueType, valueName, hostCatId);
    }

    /**
     * Host groups also use ValueType.host. Only the HOST_GROUP subtype on the EntryId sets them
     * apart, and that subtype is what keyValue2Dto checks when sending them back.
     */
    private static ControlPlaneIdentKeyValueItem dto2keyValueHostGr(NetworkDomainHostGroupValueEntity keyValueDto) {

        int id = keyValueDto.getId();
        String valueName = null;
        Integer hostId = keyValueDto.getHostGroupId();
        EntryId hostCatId = null;
        if (hostId != null)
            hostCatId = new EntryId(hostId, State.CLEAN, CatalogSubType.HOST_GROUP, CmsObjType.CATALOG_ENTRY);

        ValueType valueType = ValueType.host;
        return new ControlPlaneIdentKeyValueItem(id, State.CLEAN, valueType, valueName, hostCatId);
    }
}
