/*
 * Static helpers that read a HostEntity or HostGroupEntity and build client-side host catalog
 * values: entry type, scope, suppress flag, list items, group members, query type and file path.
 * Host items are dispatched on their ItemType to address, range, subnet or all-items objects, and
 * any unrecognised item type aborts with DataSrcException. getGroupEntries also fetches the member
 * hosts by id through HostHelperWrapper and rebuilds each one as an ExternalDSGroupItem with its
 * own HostListData. A null device id always means GLOBAL scope. Methods return null or an empty
 * array when the entity type does not apply.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.host;

import com.brivilio.nms.catalog.host.ejb.HostEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupEntity;
import com.brivilio.nms.catalog.host.ejb.HostGroupMemberEntity;
import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.client.common.address.HostName;
import com.brivilio.nms.client.common.address.IPv6Range;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.IpRange;
import com.brivilio.nms.client.common.address.IpSubnet;
import com.brivilio.nms.client.common.address.Ipv6;
import com.brivilio.nms.client.common.address.Mac;
import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.common.EntryId;
import com.brivilio.nms.client.data.catalogs.content.host.common.EntryScope;
import com.brivilio.nms.client.data.catalogs.content.host.common.HostEntryType;
import com.brivilio.nms.client.data.catalogs.content.host.group.ExternalDSGroupItem;
import com.brivilio.nms.client.data.catalogs.content.host.group.GroupItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.AddressItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.AllItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListData;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.catalogs.content.host.list.RangeItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.RangeItemV6;
import com.brivilio.nms.client.data.catalogs.content.host.list.SubnetItem;
import com.brivilio.nms.client.data.catalogs.content.host.query.QueryProperty;
import com.brivilio.nms.client.data.catalogs.content.host.query.QueryType;
import com.brivilio.nms.client.data.common.AccessRights;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Dto2Host {

  /**
   * The data-source query code maps to DATASRC_QUERY. Both the regular code and the external bulk
   * code map to LIST, so a bulk host is treated as a list. Any other code, including null, throws
   * because equals on a constant is false for null.
   */
  public static HostEntryType getHostEntryType(HostEntity hostDto) throws
      DataSrcException {

    Integer type = hostDto.getType();
    if (DtoConstants.HOST_TYPE_DATA_SRC_QUERY.equals(type)) {
      return HostEntryType.DATASRC_QUERY;
    }
    else if (DtoConstants.HOST_TYPE_REGULAR.equals(type) ||
             DtoConstants.HOST_IP_ADDRESS_EXTERNAL_BULK.equals(type)) {
      return HostEntryType.LIST;
    }
    else {
      throw DataSrcException.createUnsupportedArgumentException(hostDto);
    }
  }

  /**
   * A null device id yields GLOBAL. Otherwise the scope carries the device id, for example device
   * 7 gives new EntryScope(7).
   */
  public static EntryScope getEntryScope(HostEntity hostDto) {

    Integer i = hostDto.getDeviceId();
    EntryScope entryScope = null;
    if (i == null) {
      entryScope = EntryScope.GLOBAL;
    } else {
      entryScope = new EntryScope(i.intValue());
    }
    return entryScope;
  }


  public static boolean idExternalSource(HostEntity hostDto) {

    return hostDto.isExternalSource();
  }
  
  /**
   * Null counts as not suppressed. Otherwise the result is true only when equals(1) holds, so a
   * stored 1 gives true and 0 or 2 gives false.
   */
  public static boolean isSuppressDistributed(HostEntity hostDto) {

    if (hostDto.getSuppressDistributed() == null) {
      return false;
    }
    Boolean suppressDistributed = (hostDto.getSuppressDistributed()).equals(1);
    return suppressDistributed;
  }
  
  /**
   * Applies the same null-is-false, equals(1)-is-true rule as the HostEntity overload, but to
   * groups.
   */
  public static boolean isSuppressDistributed(HostGroupEntity hostDto) {

    if (hostDto.getSuppressDistributed() == null) {
      return false;
    }
    Boolean suppressDistributed = (hostDto.getSuppressDistributed()).equals(1);
    return suppressDistributed;
  }
  /**
   * Only regular hosts have their items converted. For any other type, including external bulk,
   * the method returns null rather than an empty array, so callers must handle null.
   */
  public static HostListItemI[] getHostListItems(HostEntity hostDto) throws
      DataSrcException {

    HostListItemI[] items = null;
    Integer type = hostDto.getType();
    if (DtoConstants.HOST_TYPE_REGULAR.equals(type)) {
      Collection hostItemsList = new ArrayList();
      // The item set's iteration order becomes the order of the resulting array.
      for (HostItemEntity hostItemDTO : hostDto.getHostItems()) {
        ItemType itemType = Dto2ListItem.getItemType(hostItemDTO);
        int id = hostItemDTO.getId().intValue();
        State state = TranslationUtils.getState(hostItemDTO.getChangeStatus());
        HostListItemI item = null;
        String name = hostItemDTO.getName();
        // ItemType is compared by reference, with one branch per supported type. The first
        // unmatched type throws, and the items built so far are discarded.
        if (ItemType.HOST_NAME == itemType) {
          HostName hostName = Dto2ListItem.getHostName(hostItemDTO);
          item = new AddressItem(id, state, hostName, name);
        }
        else if (ItemType.IP_ADDRESS == itemType) {
          Ip ip = Dto2ListItem.getIp(hostItemDTO);
          item = new AddressItem(id, state, ip, name);
        }
        else if (ItemType.IPV6_PREFIX == itemType) {
          Ipv6 ip = Dto2ListItem.getIpv6(hostItemDTO);
          item = new AddressItem(id, state, ip, name);
        }
        else if (ItemType.IPv6_RANGE == itemType) {
          // The flag is true only when the host's access rights translate to READ_WRITE. It is
          // computed per item and passed to the two-argument Dto2ListItem overload.
          boolean isEns = TranslationUtils.getAccessRights(
              hostDto.getAccessRight()).equals(AccessRights.READ_WRITE);
          IPv6Range range = Dto2ListItem.getIpv6Range(hostItemDTO, isEns);
          item = new RangeItemV6(id, state, range, name);
        }
        else if (ItemType.IP_RANGE == itemType) {
          IpRange range = Dto2ListItem.getIpRange(hostItemDTO);
          item = new RangeItem(id, state, range, name);
        }
        else if (ItemType.IP_SUBNET == itemType) {
          boolean isEns = TranslationUtils.getAccessRights(
              hostDto.getAccessRight()).equals(AccessRights.READ_WRITE);
          IpSubnet subnet = Dto2ListItem.getSubnet(hostItemDTO, isEns);
          item = new SubnetItem(id, state, subnet, name);
        }
        else if (ItemType.MAC_ADDRESS == itemType) {
          Mac mac = Dto2ListItem.getMac(hostItemDTO);
          item = new AddressItem(id, state, mac, name);
        }
        else if (ItemType.ALL == itemType) {
          item = new AllItem(id, state, name);
        }
        else {
          throw DataSrcException.createUnsupportedArgumentException(hostItemDTO);
        }
        hostItemsList.add(item);
      }
      // toArray fills the presized array, so a regular host with no items yields a zero-length
      // array, not null.
      items = new HostListItemI[hostItemsList.size()];
      items = (HostListItemI[]) hostItemsList.toArray(items);
      return items;
    }
    return items;
  }

  /**
   * For regular groups, member host ids are collected, the hosts are fetched in one call, and each
   * fetched host's items are converted as in getHostListItems. Each host is then wrapped with its
   * id and name. Groups of any other type yield null.
   */
  public static ExternalDSGroupItem[] getGroupEntries(HostGroupEntity
      hostGroupDto) throws DataSrcException {

    ExternalDSGroupItem[] groupEntries = null;
    Integer type = hostGroupDto.getType();
    if (DtoConstants.HOST_TYPE_REGULAR.equals(type)) {
      Collection groupMembers = hostGroupDto.getHostGroupMembers();
      Collection ids = new ArrayList();
      Collection hostItemsDTO = null;
      Iterator iter = groupMembers.iterator();
      while (iter.hasNext()) {
        HostGroupMemberEntity member = (HostGroupMemberEntity) iter.next();
        ids.add(member.getHostId());
      }

      // A new HostHelperWrapper performs the catalog read on every call, so this static helper
      // reaches the data source and can throw DataSrcException from there.
      HostHelperWrapper helperWrapper = new HostHelperWrapper();
      hostItemsDTO = helperWrapper.getCatalogEntriesDTOByIds(ids);

      Collection hostLists = new ArrayList();
      iter = hostItemsDTO.iterator();
      // The result follows the order of the fetched collection, not the member order. Only hosts
      // that the fetch returns appear, so the array length equals the number of fetched hosts.
      while (iter.hasNext()) {
        HostEntity hostDTO = (HostEntity) iter.next();
        Set<HostItemEntity> hostItemDTOs = hostDTO.getHostItems();
        Collection hostItemsList = new ArrayList();
        for (HostItemEntity hostItemDTO : hostItemDTOs) {
          ItemType itemType = Dto2ListItem.getItemType(hostItemDTO);
          int id = hostItemDTO.getId().intValue();
          State state = TranslationUtils.getState(hostItemDTO.getChangeStatus());
          HostListItemI item = null;
          if (ItemType.HOST_NAME == itemType) {
            HostName hostName = Dto2ListItem.getHostName(hostItemDTO);
            item = new AddressItem(id, state, hostName, hostItemDTO.getName());
          }
          else if (ItemType.IPV6_PREFIX == itemType) {
            Ipv6 ip = Dto2ListItem.getIpv6(hostItemDTO);
            item = new AddressItem(id, state, ip, hostItemDTO.getName());
          }
          else if (ItemType.IPv6_RANGE == itemType) {
            IPv6Range range = Dto2ListItem.getIpv6Range(hostItemDTO);
            item = new RangeItemV6(id, state, range, hostItemDTO.getName());
          }
          else if (ItemType.IP_ADDRESS == itemType) {
            Ip ip = Dto2ListItem.getIp(hostItemDTO);
            item = new AddressItem(id, state, ip, hostItemDTO.getName());
          }
          else if (ItemType.IP_RANGE == itemType) {
            IpRange range = Dto2ListItem.getIpRange(hostItemDTO);
            item = new RangeItem(id, state, range, hostItemDTO.getName());
          }
          else if (ItemType.IP_SUBNET == itemType) {
            IpSubnet subnet = Dto2ListItem.getSubnet(hostItemDTO);
            item = new SubnetItem(id, state, subnet, hostItemDTO.getName());
          }
          else if (ItemType.MAC_ADDRESS == itemType) {
            Mac mac = Dto2ListItem.getMac(hostItemDTO);
            item = new AddressItem(id, state, mac, hostItemDTO.getName());
          }
          else if (ItemType.ALL == itemType) {
            item = new AllItem(id, state, hostItemDTO.getName());
          }

          else {
            throw DataSrcException.createUnsupportedArgumentException(
                hostItemDTO);
          }
          hostItemsList.add(item);
        }
        // Each member's list data uses that host's own scope and suppress flag. The two trailing
        // false arguments are the same for every member.
        HostListData data = new HostListData(
            getEntryScope(hostDTO),
            isSuppressDistributed(hostDTO),
            (HostListItemI[]) hostItemsList.toArray(new HostListItemI[
                                                    hostItemsList.size()]),
            false,
            false);
        // A null host id fails here on unboxing, after that host's items have already been
        // converted.
        ExternalDSGroupItem entry = new ExternalDSGroupItem(
            hostDTO.getId().intValue(),
            hostDTO.getName(),
            data);
        hostLists.add(entry);
      }
      groupEntries = new ExternalDSGroupItem[hostLists.size()];
      groupEntries = (ExternalDSGroupItem[]) hostLists.toArray(groupEntries);
    }
    return groupEntries;
  }

  /**
   * Only the LDAP and TFTP codes produce a query type. Fast update, others, and any unknown or
   * null code all throw DataSrcException.
   */
  public static QueryType getQueryType(HostEntity hostDto) throws
      DataSrcException {

    QueryType queryType = null;
    Integer type = hostDto.getType();

    if (DtoConstants.HOST_DATASRC_TYPE_FAST_UPDATE.equals(type)) {
      throw DataSrcException.createUnsupportedArgumentException(hostDto);
    }
    else if (DtoConstants.HOST_DATASRC_TYPE_LDAP.equals(type)) {
      queryType = QueryType.LDAP;
    }
    else if (DtoConstants.HOST_DATASRC_TYPE_OTHERS.equals(type)) {
      throw DataSrcException.createUnsupportedArgumentException(hostDto);
    }
    else if (DtoConstants.HOST_DATASRC_TYPE_TFTP.equals(type)) {
      queryType = QueryType.TFTP;
    }
    else {
      throw DataSrcException.createUnsupportedArgumentException(hostDto);
    }
    return queryType;
  }

  public static QueryProperty[] getQueryProperties(HostEntity hostDto) throws
      DataSrcException {
    // Non-query hosts get an empty array, never null, and getHostEntryType has already thrown for
    // unsupported host types.
    HostEntryType hostEntryType = getHostEntryType(hostDto);
    if (!HostEntryType.DATASRC_QUERY.equals(hostEntryType)) {
      return new QueryProperty[0];
    }

    QueryProperty[] queryProperties = null;
    // validates the query type; throws if unsupported
    getQueryType(hostDto);
    List list = new ArrayList();

    queryProperties = new QueryProperty[list.size()];
    list.toArray(queryProperties);
    return queryProperties;
  }

  /**
   * Applies the same null-is-GLOBAL rule as the HostEntity overload, written with an early return.
   */
  public static EntryScope getEntryScope(HostGroupEntity groupDto) {

    Integer id = groupDto.getDeviceId();
    if (id != null) {
      return new EntryScope(id.intValue());
    }

    return EntryScope.GLOBAL;
  }

  public static int getGroupType(HostGroupEntity groupDto) {

    return groupDto.getType();
  }

  /**
   * The array is sized from the member collection and filled in its iteration order, one GroupItem
   * per member, so an empty group yields a zero-length array.
   */
  public static GroupItem[] getEntryRefsItems(HostGroupEntity groupDto) throws
      DataSrcException {

    GroupItem[] groupItems = null;
    Collection<HostGroupMemberEntity> groupMems = groupDto.getHostGroupMembers();
    groupItems = new GroupItem[groupMems.size()];
    int i = 0;
    for (HostGroupMemberEntity hostGroupMemberDTO : groupMems) {
      groupItems[i] = getGroupItem(hostGroupMemberDTO);
      i++;
    }
    return groupItems;
  }

  /**
   * Each item keeps the member row's own id and change state. The referenced host is addressed by
   * its host id as a CLEAN HOST_MEMBER catalog entry reference. A null member id or host id fails
   * on unboxing.
   */
  private static GroupItem getGroupItem(HostGroupMemberEntity hostGroupMemberDTO) throws
      DataSrcException {

    State state = TranslationUtils.getState(hostGroupMemberDTO.getChangeStatus());
    Integer idInteger  = hostGroupMemberDTO.getId();
    int id = idInteger.intValue();

    int refId = hostGroupMemberDTO.getHostId().intValue();

    EntryId refEntryId = new EntryId(refId,
                                     State.CLEAN,
                                     CatalogSubType.HOST_MEMBER,
                                     CmsObjType.CATALOG_ENTRY);
    return new GroupItem(id, state, refEntryId);
  }



  public static String getFilePath(HostEntity hostDTO){
    return hostDTO.getFilePath();
  }

  /**
   * Boxes the item's int id for callers that need an Integer.
   */
  public static Integer getId(HostListItemI hostListItem){
    return new Integer(hostListItem.getItemId());
  }

}
