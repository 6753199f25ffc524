/*
 * Translates client host catalog data into persistence entities and column values. getHostItems
 * turns a host list's live items into HostItemEntity rows, using ListItem2Dto and Dto2Host for
 * individual fields. getHostGroupMembers does the same for group members. The remaining static
 * methods each derive one value (device scope, type code, data source type, file path or a flag)
 * by testing the entry type or the concrete HostData subclass. Two static maps, filled once at
 * class load, hold the enum-to-code translations.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.host;

import com.brivilio.nms.catalog.host.ejb.HostGroupMemberEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.client.data.catalogs.common.CatalogEntry;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostData;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostEntryType;
import com.brivilio.nms.client.data.catalogs.content.host.group.ExternalDSHostGroupData;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.host.group.HostGroupData;
import com.brivilio.nms.client.data.catalogs.content.host.list.CountryClassificationData;
import com.brivilio.nms.client.data.catalogs.content.host.list.ExternalBulkIPAddressHostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.ExternalDSHostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.catalogs.content.host.query.DataSrcQueryData;
import com.brivilio.nms.client.data.catalogs.content.host.query.QueryType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.net.IPAddress;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings(value = {"unchecked"})
public class Host2Dto
{
    // Maps QueryType to the stored data-source code. Only LDAP and TFTP are present, so any other
    // query type is rejected by getDataSourceType.
    private static Map dataSourceTypeMap = new HashMap();
    // Maps HostEntryType to the stored host type code. Only DATASRC_QUERY and LIST are present.
    private static Map hostTypeMap;

    static
    {
        dataSourceTypeMap.put(QueryType.LDAP, DtoConstants.HOST_DATASRC_TYPE_LDAP);
        dataSourceTypeMap.put(QueryType.TFTP, DtoConstants.HOST_DATASRC_TYPE_TFTP);
        hostTypeMap = new HashMap();
        hostTypeMap.put(HostEntryType.DATASRC_QUERY, DtoConstants.HOST_TYPE_DATA_SRC_QUERY);
        hostTypeMap.put(HostEntryType.LIST, DtoConstants.HOST_TYPE_REGULAR);

    }

    // A global scope is stored as a null device id. Any other scope is stored as its device
    // number.
    public static Integer getDeviceId(HostData hostData)
    {
        EntryScope entryScope = hostData.getEntryScope();
        if (entryScope.isGlobal())
        {
            return null;
        }
        else
        {
            return new Integer(entryScope.getDeviceId());
        }
    }


    // Only LIST entries produce items; every other entry type gets an empty array. The result is
    // never null.
    public static HostItemEntity[] getHostItems(CatalogEntry catalogEntry) throws DataSrcException
    {
        HostData hostData = (HostData) catalogEntry.getData();
        HostEntryType hostEntryType = hostData.getHostEntryType();
        HostItemEntity[] host_items = null;
        if (HostEntryType.LIST == hostEntryType)
        {
            /* External, country and bulk host lists contribute no items */
            if ((hostData instanceof ExternalDSHostListData ) ||
                (hostData instanceof CountryClassificationData ) ||
                (hostData instanceof ExternalBulkIPAddressHostListData ))
            {
                return new HostItemEntity[0];
            }

            HostListData hostListData = (HostListData)hostData;
            HostListItemI[] hostListItemIs = hostListData.getItems();
            ArrayList<HostItemEntity> list = new ArrayList<HostItemEntity>();
            for (int i = 0; i < hostListItemIs.length; i++)
            {
                HostListItemI hostListItem = hostListItemIs[i];
                State state = hostListItem.getState();
                // Items in state NEW_DELETED are skipped entirely, so they never reach the entity
                // array.
                if (State.NEW_DELETED != state)
                {
                    HostItemEntity hostItemDTO = new HostItemEntity();

                    // Every other item is tagged with a change status derived from its state,
                    // which tells the persistence side how to apply the row.
                    hostItemDTO.setChangeStatus(TranslationUtils.getChangeStatus(state));

                    hostItemDTO.setHostId(new Integer(catalogEntry.getId()));

                    hostItemDTO.setId(Dto2Host.getId(hostListItem));

                    // The ip and ipLast setters are called only for non-null values, so item kinds
                    // without addresses keep the entity's own defaults.
                    if(ListItem2Dto.getIp(hostListItem)!=null)
                    {
                        hostItemDTO.setIp(ListItem2Dto.getIp(hostListItem));
                    }

                    if(ListItem2Dto.getIpLast(hostListItem)!=null)
                    {
                        hostItemDTO.setIpLast(ListItem2Dto.getIpLast(hostListItem));
                    }


                    // Every exported row is stamped with the current time, whether or not the item
                    // changed.
                    hostItemDTO.setLastChange(new Timestamp(System.currentTimeMillis()));

                    hostItemDTO.setMask(ListItem2Dto.getMask(hostListItem));

                    hostItemDTO.setName(ListItem2Dto.getName(hostListItem));

                    hostItemDTO.setNetAddress(ListItem2Dto.getNetAddress(hostListItem));

                    hostItemDTO.setType(ListItem2Dto.getType(hostListItem));

                    if(ListItem2Dto.getIpv6(hostListItem)!=null)
                    {
                        hostItemDTO.setIpv6Prefix(ListItem2Dto.getIpv6(hostListItem));
                    }

                    if(ListItem2Dto.getIpv6Last(hostListItem)!=null)
                    {
                        hostItemDTO.setIpv6PrefixLast(ListItem2Dto.getIpv6Last(hostListItem));
                    }

                    // The prefix length is taken from the stored prefix itself, so it is set only
                    // when an IPv6 prefix was copied above.
                    IPAddress ipv6=hostItemDTO.getIpv6Prefix();
                    if (ipv6!=null)
                        hostItemDTO.setIpv6PrefixLength(ipv6.getMaskOrPrefixLength());

                    list.add(hostItemDTO);
                }
            }
            // Copies the filtered list into an array whose length equals the number of kept items.
            // For example, three items with one NEW_DELETED give an array of two.
            host_items = new HostItemEntity[list.size()];
            for (int i = 0; i < list.size(); i++)
            {
                host_items[i] = list.get(i);
            }
        }
        else
        {
            host_items = new HostItemEntity[0];
        }

        return host_items;
    }


    // External bulk lists are tested before the map lookup, so they get their own code whatever
    // their entry type is. Other entry types outside the map throw.
    public static Integer getType(HostData hostData) throws DataSrcException
    {
        if (hostData instanceof ExternalBulkIPAddressHostListData)
        {
            return DtoConstants.HOST_IP_ADDRESS_EXTERNAL_BULK;
        }

        HostEntryType hostEntryType = hostData.getHostEntryType();

        Integer integer = (Integer) hostTypeMap.get(hostEntryType);
        if (integer == null)
        {
            throw DataSrcException.createUnsupportedArgumentException(hostData);
        }

        return integer;
    }


    // The caller must pass a HostGroupData, or the cast fails. The array is sized to all items, so
    // positions of NEW_DELETED items stay null. For example, members [A, deleted, B] give [A,
    // null, B].
    public static HostGroupMemberEntity[] getHostGroupMembers(int entryId, HostData hostData) throws DataSrcException
    {
        HostGroupData groupData = (HostGroupData) hostData;
        GroupItem[] groupItems = groupData.getItems();
        HostGroupMemberEntity[] host_group_members = new HostGroupMemberEntity[groupItems.length];
        for (int i = 0; i < groupItems.length; i++)
        {
            GroupItem groupItem = groupItems[i];

            if (State.NEW_DELETED != groupItem.getState())
            {
                HostGroupMemberEntity hostGroupMemberDTO = new HostGroupMemberEntity();

                Integer changeStatus = TranslationUtils.getChangeStatus(groupItem.getState());
                Integer groupId = new Integer(entryId);
                // The member's host id is the id of the entry it references, while its own id is
                // stored separately.
                Integer hostId = new Integer(groupItem.getRefEntryId().getId());
                Integer id = new Integer(groupItem.getId());

                hostGroupMemberDTO.setChangeStatus(changeStatus);
                hostGroupMemberDTO.setGroupId(groupId);
                hostGroupMemberDTO.setHostId(hostId);
                hostGroupMemberDTO.setId(id);
                host_group_members[i] = hostGroupMemberDTO;
            }
        }


        return host_group_members;
    }

    // Returns null for any entry that is not a data-source query. For a query, an unmapped
    // QueryType throws instead of returning null.
    public static Integer getDataSourceType(HostData hostData) throws DataSrcException
    {
        HostEntryType hostEntryType = hostData.getHostEntryType();
        if (HostEntryType.DATASRC_QUERY == hostEntryType)
        {
            DataSrcQueryData dataSrcQueryData = (DataSrcQueryData) hostData;
            QueryType queryType = dataSrcQueryData.getQueryType();
            Integer integer = (Integer) dataSourceTypeMap.get(queryType);
            if (integer == null)
            {
                throw DataSrcException.createUnsupportedArgumentException(hostData);
            }
            return integer;
        }
        return null;
    }

    // Only the four external or file-backed types carry a file path. For any other type this
    // returns null.
    public static String getFilePath(HostData hostData)
    {
        if (hostData instanceof ExternalDSHostListData)
        {
            ExternalDSHostListData groupData = (ExternalDSHostListData) hostData;
            return groupData.getFilePath();

        }
        if (hostData instanceof CountryClassificationData)
        {
            CountryClassificationData groupData = (CountryClassificationData) hostData;
            return groupData.getFilePath();
        }

        if (hostData instanceof ExternalDSHostGroupData)
        {
            ExternalDSHostGroupData groupData = (ExternalDSHostGroupData) hostData;
            return groupData.getFilePath();

        }

        if (hostData instanceof ExternalBulkIPAddressHostListData)
        {
            ExternalBulkIPAddressHostListData data = (ExternalBulkIPAddressHostListData) hostData;
            return data.getFilePath();
        }

        return null;
    }

    // Only LIST entries can be marked in this way. External data-source and country lists are
    // excluded before the cast, and every non-list entry returns false.
    public static boolean isNppHost(HostData hostData)
    {
        HostEntryType hostEntryType = hostData.getHostEntryType();
        if (HostEntryType.LIST == hostEntryType)
        {
            if ((hostData instanceof ExternalDSHostListData ) ||
                 (hostData instanceof CountryClassificationData ))
            {
                return false;
            }

            HostListData hostListData = (HostListData)hostData;
            return hostListData.isNppHost();

        }

        return false;
    }

    // The first matching type wins, in the order shown. Any type not listed returns false.
    public static boolean isSuppressDistributed(HostData hostData)
    {
        if (hostData instanceof HostListData)
        {
            return ((HostListData)hostData).isSuppressDistributed();
        }
        if (hostData instanceof ExternalDSHostListData)
        {
            return ((ExternalDSHostListData)hostData).isSuppressDistributed();
        }

        if (hostData instanceof ExternalDSHostGroupData)
        {
            return ((ExternalDSHostGroupData)hostData).isSuppressDistributed();
        }
        if (hostData instanceof HostGroupData)
        {
            return ((HostGroupData)hostData).isSuppressDistributed();
        }
        return false;
    }
}
