/*
 * Converts host catalog entries to and from remote host entities, picking one of three shared
 * strategy objects by the entry's host type or the entity's class. Going to the entity, group
 * entries become a HostGroupEntity and every other entry type becomes a HostEntity, which is
 * wrapped with its countries when the list is a country classification. Coming back, a HostEntity
 * goes to the member strategy, a CountryClassificationDtoWrapper goes to a subclass that marks the
 * file path before delegating, and anything else goes to the group strategy, which casts it to
 * HostGroupEntity. Host2Dto and Dto2Host do the field-level conversion for both directions.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.host;

import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupMemberEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostEntryType;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostGroupDataType;
import com.brivilio.nms.client.data.catalogs.content.host.group.ExternalDSGroupItem;
import com.brivilio.nms.client.data.catalogs.content.host.group.ExternalDSHostGroupData;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.host.group.HostGroupData;
import com.brivilio.nms.client.data.catalogs.content.host.list.CountryClassificationData;
import com.brivilio.nms.client.data.catalogs.content.host.list.ExternalBulkIPAddressHostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.ExternalDSHostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.catalogs.content.host.query.DataSrcQueryData;
import com.brivilio.nms.client.data.catalogs.content.host.query.QueryProperty;
import com.brivilio.nms.client.data.catalogs.content.host.query.QueryType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.EntryTranslatorI;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.sms.serviceplan.client.ServicePlanHelper;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * Provides the translations between remote host catalog entries and DTOs
 */
public class HostTranslator implements EntryTranslatorI
{
    /**
     * The strategy classes have no fields, so one static instance of each serves every call.
     */
    private static TranslatorStrategyI MEMBER_STARTEGY = new MemberTranslatorStrategy();
    private static TranslatorStrategyI GROUP_STRATEGY = new GroupTranslatorStrategy();
    private static TranslatorStrategyI COUNTRY_CLASSIFICATION_STRATEGY = new CountryClassificationTranslatorStrategy();
    /**
     * Replaces the entity's description when GroupTranslatorStrategy.dto2entry finds a service
     * plan with the group's name.
     */
    public static final String SP_HOST_DESCRIPTION = "Service Plan Subscribers Host Group";

    /**
     * Casts the entry data to HostData and dispatches on its entry type. Only GROUP selects the
     * group strategy; LIST, DATASRC_QUERY and any other type go to the member strategy, including
     * country classification lists.
     */
    public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException
    {
        HostData hostData = (HostData) catalogEntry.getData();
        TranslatorStrategyI strategy;

        if (HostEntryType.GROUP == hostData.getHostEntryType())
        {
            strategy = GROUP_STRATEGY;
        }
        else
        {
            strategy = MEMBER_STARTEGY;
        }

        return strategy.entry2Dto(catalogEntry);
    }

    /**
     * The order of the checks matters: a HostEntity is tested first, then the country wrapper, and
     * the group strategy is the fallback for every other object.
     */
    public CatalogEntry dto2entry(Object dto) throws DataSrcException
    {
        TranslatorStrategyI strategy = null;

        if (dto instanceof HostEntity)
        {
            strategy = MEMBER_STARTEGY;
        }
        else if (dto instanceof CountryClassificationDtoWrapper)
        {
            strategy = COUNTRY_CLASSIFICATION_STRATEGY;
        }
        else
        {
            strategy = GROUP_STRATEGY;
        }

        return strategy.dto2entry(dto);
    }

    private interface TranslatorStrategyI extends EntryTranslatorI
    {

    }

    /**
     * Handles list and query host entries, which map to a single HostEntity with a set of
     * HostItemEntity rows.
     */
    private static class MemberTranslatorStrategy implements TranslatorStrategyI
    {
        public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException
        {
            HostEntity entryDTO = new HostEntity();
            Integer accessRights =
                    TranslationUtils.getAccessRights(catalogEntry.getAccessRights());
            entryDTO.setAccessRight(accessRights);
            Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
            entryDTO.setChangeStatus(changeStatus);
            entryDTO.setName(catalogEntry.getName());
            entryDTO.setId(new Integer(catalogEntry.getId()));
            // Stamps the current time as the last change instead of taking a time from the catalog
            // entry.
            entryDTO.setLastChange(new Timestamp(System.currentTimeMillis()));
            HostData hostData = (HostData) catalogEntry.getData();
            entryDTO.setDataSourceType(Host2Dto.getDataSourceType(hostData));
            entryDTO.setDeviceId(Host2Dto.getDeviceId(hostData));
            // Sets the file path only when Host2Dto finds one, so entries without a file leave the
            // entity's own value in place.
            if (Host2Dto.getFilePath(hostData) != null)
            {
                entryDTO.setFilePath(Host2Dto.getFilePath(hostData));
            }
            HostItemEntity[] items = Host2Dto.getHostItems(catalogEntry);
            // Copies the item array into a HashSet, so items that are equal to each other collapse
            // into one element.
            Set<HostItemEntity> setItems = new HashSet<HostItemEntity>();
            for (int i = 0; i < items.length; i++)
            {
                setItems.add(items[i]);
            }
            entryDTO.setHostItems(setItems);
            entryDTO.setLocalId(new Integer(catalogEntry.getLocalId()));
            entryDTO.setType(Host2Dto.getType(hostData));
            entryDTO.setDescription(catalogEntry.getDescription());
            // Stores the boolean as 1 or 0, the entity's numeric form of the flag.
            entryDTO.setSuppressDistributed(Host2Dto.isSuppressDistributed(hostData) ? 1 : 0);
            // Country classification lists also carry their countries, so the entity is returned
            // inside a wrapper. That wrapper is what routes the reverse trip to
            // CountryClassificationTranslatorStrategy.
            if (catalogEntry.getData() instanceof CountryClassificationData)
            {
                return new CountryClassificationDtoWrapper(entryDTO,
                        ((CountryClassificationData)catalogEntry.getData()).getCountries());
            }

            return entryDTO;
        }

        public CatalogEntry dto2entry(Object dto) throws DataSrcException
        {
            HostEntity hostDto = (HostEntity) dto;
            AccessRights accessRights = null;
            HostData hostData = null;
            int id = hostDto.getId();
            // A missing local id is stored as 0 because CatalogEntry takes a primitive int.
            int localId = hostDto.getLocalId() == null ? 0 : hostDto.getLocalId().intValue();
            accessRights = TranslationUtils.getAccessRights(hostDto.getAccessRight());
            long lastChanged = TranslationUtils.getLastChanged(hostDto.getLastChange());
            hostData = createHostData(hostDto);
            // Entries built from remote entities always start in State.CLEAN.
            CatalogEntry catalogEntry = new CatalogEntry(id, hostDto.getName(), hostDto
                    .getDescription(), accessRights, State.CLEAN, localId, lastChanged, hostData);

            return catalogEntry;
        }

        /**
         * Chooses the HostData subclass from the entity's entry type, file path, external-source
         * flag and type code. Any entry type other than LIST or DATASRC_QUERY is rejected.
         */
        private HostData createHostData(HostEntity hostDto) throws DataSrcException
        {
            HostData hostData = null;
            HostEntryType entryType = Dto2Host.getHostEntryType(hostDto);
            EntryScope entryScope = Dto2Host.getEntryScope(hostDto);
            boolean externalSource = Dto2Host.idExternalSource(hostDto);

            if (HostEntryType.LIST == entryType)
            {
                HostListItemI[] hostListItems = Dto2Host.getHostListItems(hostDto);
                String filePath = Dto2Host.getFilePath(hostDto);
                // A file path containing "CountryIP_" is tested first, so it wins over the
                // external-file branch. That marker is written by
                // CountryClassificationTranslatorStrategy.
                if ((filePath != null) && (hostDto.getFilePath().contains("CountryIP_")))
                {
                    hostData = new CountryClassificationData(entryScope,
                            hostDto.getFilePath());
                }
                else if ((filePath != null) && (!externalSource))
                {
                    // Applies when a file path exists and the entity is not an external source.
                    // The bulk IP type code keeps only the scope and path; any other type becomes
                    // ExternalDSHostListData, which also keeps the suppress flag and list items.
                    boolean isSuppressDistributed = Dto2Host.isSuppressDistributed(hostDto);
                    hostData = (hostDto.getType().intValue() == 
                            DtoConstants.HOST_IP_ADDRESS_EXTERNAL_BULK.intValue()) ? 
                                    new ExternalBulkIPAddressHostListData(entryScope, filePath)
                                    : new ExternalDSHostListData(entryScope, filePath, 
                                            isSuppressDistributed, hostListItems);
                }
                else
                {
                    // Used when there is no file path or the entity is an external source; the
                    // items are kept inline together with the external-source flag.
                    boolean isSuppressDistributed = Dto2Host.isSuppressDistributed(hostDto);
                    hostData = new HostListData(entryScope, isSuppressDistributed, hostListItems,
                            externalSource, false);
                }

            }
            else if (HostEntryType.DATASRC_QUERY == entryType)
            {
                // Query entries keep only their scope, query type and properties; they have no
                // list items or file path.
                QueryType queryType = Dto2Host.getQueryType(hostDto);
                QueryProperty[] queryProperties = Dto2Host.getQueryProperties(hostDto);
                hostData = new DataSrcQueryData(entryScope, queryType, queryProperties);
            }
            else
            {
                // Reached, for example, when a HostEntity describes a GROUP entry type, which this
                // strategy cannot build.
                throw DataSrcException.createUnsupportedArgumentException(hostDto);
            }

            return hostData;
        }
    }

    /**
     * Handles group entries, which map to a HostGroupEntity whose members are either listed inline
     * or left to an external file.
     */
    private static class GroupTranslatorStrategy implements TranslatorStrategyI
    {
        public Object entry2Dto(CatalogEntry catalogEntry) throws DataSrcException
        {
            HostGroupEntity entryDTO = new HostGroupEntity();

            Integer changeStatus = TranslationUtils.getChangeStatus(catalogEntry.getState());
            entryDTO.setChangeStatus(changeStatus);
            entryDTO.setName(catalogEntry.getName());
            entryDTO.setId(new Integer(catalogEntry.getId()));
            entryDTO.setLocalId(new Integer(catalogEntry.getLocalId()));
            Boolean suppressDistributed = Host2Dto.isSuppressDistributed((HostData) catalogEntry
                    .getData());
            // A null flag leaves the entity's suppress field untouched rather than defaulting it
            // to 0.
            if (suppressDistributed != null)
            {
                if (suppressDistributed.booleanValue())
                {
                    entryDTO.setSuppressDistributed(1);
                }
                else
                {
                    entryDTO.setSuppressDistributed(0);
                }
            }
            entryDTO.setLastChange(new Timestamp(System.currentTimeMillis()));
            entryDTO.setAccessRight(TranslationUtils.getAccessRights(catalogEntry
                    .getAccessRights()));
            entryDTO.setDescription(catalogEntry.getDescription());
            HostData hostData = (HostData) catalogEntry.getData();
            entryDTO.setDeviceId(Host2Dto.getDeviceId(hostData));
            // The group type comes from the data itself, so the entry's data must implement
            // HostGroupDataType or this cast fails.
            entryDTO.setType(new Integer(((HostGroupDataType) hostData).getGroupType()));
            String filePath = Host2Dto.getFilePath(hostData);
            Integer groupType = entryDTO.getType();

            // Regular and dynamic groups backed by a file get an empty member set, because their
            // members live in the file. Every other group, or one without a file path, has its
            // members built from the data, keyed by the entry id.
            if ((groupType.equals(DtoConstants.HOST_GROUP_TYPE_REGULAR) || groupType
                    .equals(DtoConstants.HOST_GROUP_TYPE_DYNAMIC))
                    && filePath != null)
            {
                entryDTO.setFilePath(filePath);
                entryDTO.setHostGroupMembers(new HashSet<HostGroupMemberEntity>());
            }
            else
            {
                HostGroupMemberEntity[] members = Host2Dto.getHostGroupMembers(catalogEntry
                        .getId(), hostData);
                Set<HostGroupMemberEntity> mems = new HashSet<HostGroupMemberEntity>();
                for (int i = 0; i < members.length; i++)
                {
                    mems.add(members[i]);
                }
                entryDTO.setHostGroupMembers(mems);
            }

            return entryDTO;
        }

        public CatalogEntry dto2entry(Object dto) throws DataSrcException
        {
            HostGroupEntity groupDto = (HostGroupEntity) dto;
            AccessRights accessRights = TranslationUtils.getAccessRights(groupDto.getAccessRight());
            HostData hostData = null;
            int id = groupDto.getId();
            // As with members, a missing local id becomes 0.
            int localId = groupDto.getLocalId() == null ? 0 : groupDto.getLocalId().intValue();
            long lastChanged = TranslationUtils.getLastChanged(groupDto.getLastChange());
            String desc = groupDto.getDescription();

            hostData = createGroupData(groupDto);
            int groupType = Dto2Host.getGroupType(groupDto);
            // dynamic groups named after a service plan are read-only service plan host groups
            if (groupType == DtoConstants.HOST_GROUP_TYPE_DYNAMIC.intValue())
            {
                // This lookup runs for every dynamic group. A non-null result overrides the access
                // rights and description taken from the entity above.
                ServicePlanHelper helper = new ServicePlanHelper();
                if (helper.getServicePlansByName(groupDto.getName()) != null)
                {
                    accessRights = AccessRights.READ_ONLY;
                    desc = SP_HOST_DESCRIPTION;
                }
            }

            return new CatalogEntry(id, groupDto.getName(), desc, accessRights,
                    State.CLEAN, localId, lastChanged, hostData);
        }

        /**
         * Regular and dynamic groups with a file path both become ExternalDSHostGroupData, and the
         * two branches differ only in the group type they pass. Every other case becomes an inline
         * HostGroupData built from entry references.
         */
        private HostData createGroupData(HostGroupEntity groupDto) throws DataSrcException
        {
            HostData hostData = null;
            EntryScope entryScope = Dto2Host.getEntryScope(groupDto);
            int groupType = Dto2Host.getGroupType(groupDto);
            boolean isSuppressDistributed = Dto2Host.isSuppressDistributed(groupDto);
            if ((groupType == DtoConstants.HOST_GROUP_TYPE_REGULAR.intValue())
                    && (groupDto.getFilePath() != null))
            {
                ExternalDSGroupItem[] entryRefsItems = Dto2Host.getGroupEntries(groupDto);
                hostData = new ExternalDSHostGroupData(entryScope,
                        groupDto.getFilePath(), entryRefsItems, groupType, isSuppressDistributed);
            }
            else if ((groupType == DtoConstants.HOST_GROUP_TYPE_DYNAMIC.intValue())
                    && (groupDto.getFilePath() != null))
            {
                ExternalDSGroupItem[] entryRefsItems = Dto2Host.getGroupEntries(groupDto);
                hostData = new ExternalDSHostGroupData(entryScope,
                        groupDto.getFilePath(), entryRefsItems, groupType, isSuppressDistributed);
            }
            else
            {
                GroupItem[] entryRefsItems = Dto2Host.getEntryRefsItems(groupDto);
                hostData = new HostGroupData(entryScope, isSuppressDistributed, entryRefsItems,
                        groupType);
            }

            return hostData;
        }
    }

    /**
     * Inherits entry2Dto from the member strategy and changes only the reverse direction.
     */
    private static class CountryClassificationTranslatorStrategy extends MemberTranslatorStrategy
    {
        public CatalogEntry dto2entry(Object dto) throws DataSrcException
        {
            CountryClassificationDtoWrapper groupDtoWrapper = (CountryClassificationDtoWrapper)dto;
            // Overwrites the wrapped entity's file path with the marker, so createHostData's
            // "CountryIP_" check selects CountryClassificationData. The path stored in the
            // resulting entry is the marker itself.
            groupDtoWrapper.getDto().setFilePath("CountryIP_");

            return super.dto2entry(groupDtoWrapper.getDto());
        }
    }
}
