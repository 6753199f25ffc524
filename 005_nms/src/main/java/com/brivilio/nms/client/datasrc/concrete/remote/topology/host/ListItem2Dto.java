/*
 * Reads individual fields for the remote host item entity out of a host list item. These fields
 * are a numeric type code, the IPv4 start and end as ints, a mask bit count, a name or net-address
 * string, and the IPv6 start and end. Each getter checks the item's ItemType, casts the item to
 * the matching class, and returns null when that type does not use the field. Only getType and
 * getIp throw for unrecognised types; the other getters return null instead.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.host;

import com.brivilio.nms.client.common.address.AddressI;
import com.brivilio.nms.client.common.address.AddressType;
import com.brivilio.nms.client.common.address.HostName;
import com.brivilio.nms.client.common.address.IPv6Range;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.IpRange;
import com.brivilio.nms.client.common.address.IpSubnet;
import com.brivilio.nms.client.common.address.Ipv6;
import com.brivilio.nms.client.common.address.Mac;
import com.brivilio.nms.client.data.catalogs.content.host.list.AddressItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.HostListItemI;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.data.catalogs.content.host.list.RangeItem;
import com.brivilio.nms.client.data.catalogs.content.host.list.RangeItemV6;
import com.brivilio.nms.client.data.catalogs.content.host.list.SubnetItem;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;

import java.util.HashMap;
import java.util.Map;

/**
 * Translations for host list items
 */
public class ListItem2Dto
{
    /**
     * A raw map from ItemType to the DtoConstants type code. It is filled once by the static block
     * below and only read afterwards.
     */
    private static Map typeMap = new HashMap();

    static
    {
        typeMap.put(ItemType.HOST_NAME, DtoConstants.HOST_ITEM_TYPE_HOST_NAME);
        typeMap.put(ItemType.IP_ADDRESS, DtoConstants.HOST_ITEM_TYPE_IP);
        typeMap.put(ItemType.IP_RANGE, DtoConstants.HOST_ITEM_TYPE_RANGE);
        typeMap.put(ItemType.IP_SUBNET, DtoConstants.HOST_ITEM_TYPE_SUBNET);
        typeMap.put(ItemType.MAC_ADDRESS, DtoConstants.HOST_ITEM_TYPE_MAC);
        typeMap.put(ItemType.IPV6_HOST_NAME, DtoConstants.HOST_ITEM_TYPE_IPV6_HOST_NAME);
        typeMap.put(ItemType.IPV6_PREFIX, DtoConstants.HOST_ITEM_TYPE_IPV6_PREFIX);
        typeMap.put(ItemType.IPv6_RANGE, DtoConstants.HOST_ITEM_TYPE_IPV6_RANGE);
    }

    public static Integer getType(HostListItemI hostListItem) throws DataSrcException
    {
        // An item type that is not one of the eight keys yields null from the map and is reported
        // as unsupported.
        Integer integer = (Integer) typeMap.get(hostListItem.getItemType());
        if (integer == null)
        {
            throw DataSrcException.createUnsupportedArgumentException(hostListItem);
        }

        return integer;
    }

    /**
     * @param hostListItem
     * @return integer ip or null
     * @throws DataSrcException
     *             on unsupported type
     */
    public static Integer getIp(HostListItemI hostListItem) throws DataSrcException
    {
        ItemType itemType = hostListItem.getItemType();
        if (ItemType.HOST_NAME == itemType)
        { // null since it is using host_name field
            return null;
        }
        else if (ItemType.IP_ADDRESS == itemType)
        {
            AddressItem addressItem = (AddressItem) hostListItem;
            AddressI address = addressItem.getAddress();
            AddressType addressType = address.getAddressType();
            // An IP_ADDRESS item whose address is not of type IP gives null instead of failing on
            // the cast.
            if (AddressType.IP == addressType)
            {
                Ip ip = (Ip) address;
                // The narrowing cast to int keeps only the low 32 bits of the returned value.
                return new Integer((int)ip.getInetAddress());
            }
            else
            {
                return null;
            }
        }
        else if (ItemType.IP_RANGE == itemType)
        {
            RangeItem rangeItem = (RangeItem) hostListItem;
            IpRange range = rangeItem.getRange();
            Ip ip = range.getFrom();
            // A range contributes only its start here; getIpLast supplies its end.
            return new Integer((int)ip.getInetAddress());
        }
        else if (ItemType.IP_SUBNET == itemType)
        {
            SubnetItem subnetItem = (SubnetItem) hostListItem;
            IpSubnet subnet = subnetItem.getIpSubnet();
            Ip netIp = subnet.getNet();
            // A subnet contributes its network address here; getMask supplies its mask.
            return new Integer((int)netIp.getInetAddress());
        }
        else if (ItemType.MAC_ADDRESS == itemType || ItemType.IPV6_HOST_NAME == itemType 
                || ItemType.IPV6_PREFIX == itemType || ItemType.IPv6_RANGE == itemType)
        { // null since these types have no IPv4 address
            return null;
        }
        else
        {
            throw DataSrcException.createUnsupportedArgumentException(hostListItem);
        }
    }

    /**
     * Only IP ranges have an end address. Subnets and every other type return null, and unlike
     * getIp this method never throws.
     */
    public static Integer getIpLast(HostListItemI hostListItem)
    {
        ItemType itemType = hostListItem.getItemType();
        if (ItemType.IP_RANGE == itemType)
        {
            RangeItem rangeItem = (RangeItem) hostListItem;
            Ip ip = rangeItem.getRange().getTo();
            return new Integer((int)ip.getInetAddress());
        }
        else if (ItemType.IP_SUBNET == itemType)
        {
            return null;
        }
        else
        {
            return null;
        }
    }

    public static Integer getMask(HostListItemI hostListItem)
    {
        ItemType itemType = hostListItem.getItemType();
        if (ItemType.IP_SUBNET == itemType)
        {
            SubnetItem subnetItem = (SubnetItem) hostListItem;
            Ip ip = subnetItem.getIpSubnet().getMask();
            // NetAddr.getMaskBitCount turns the subnet's mask address into the bit count that the
            // entity stores.
            int iMaskBitCount = NetAddr.getMaskBitCount((int)ip.getInetAddress());

            return new Integer(iMaskBitCount);
        }
        else
        {
            return null;
        }
    }

    /**
     * Only plain host names, subnets and MAC addresses produce a string. IPv6 host names are left
     * to getName.
     */
    public static String getNetAddress(HostListItemI hostListItem)
    {
        ItemType itemType = hostListItem.getItemType();
        if (ItemType.HOST_NAME == itemType)
        {
            AddressItem addressItem = (AddressItem) hostListItem;
            HostName hostName = (HostName) addressItem.getAddress();

            return hostName.toString();
        }
        else if (ItemType.IP_SUBNET == itemType)
        {
            SubnetItem subnetItem = (SubnetItem) hostListItem;
            IpSubnet subnet = subnetItem.getIpSubnet();
            return subnet.getNet().toString();
        }
        else if (ItemType.MAC_ADDRESS == itemType)
        {
            AddressItem addressItem = (AddressItem) hostListItem;
            Mac mac = (Mac) addressItem.getAddress();
            return mac.toString();
        }
        else
        {
            return null;
        }
    }

    public static String getName(HostListItemI hostListItem)
    {
        ItemType itemType = hostListItem.getItemType();
        // Both plain and IPv6 host names are stored through the name field.
        if (ItemType.HOST_NAME == itemType || ItemType.IPV6_HOST_NAME == itemType)
        {
            AddressItem addressItem = (AddressItem) hostListItem;
            HostName hostName = (HostName) addressItem.getAddress();

            return hostName.getHostNameString();
        }
        else
        {
            return null;
        }
    }

    public static IPAddress getIpv6(HostListItemI hostListItem)
    {
        ItemType itemType = hostListItem.getItemType();
        if (ItemType.IPV6_PREFIX == itemType)
        {
            AddressItem addressItem = (AddressItem) hostListItem;
            AddressI address = addressItem.getAddress();
            AddressType addressType = address.getAddressType();
            // A prefix item whose address is not IPv6 gives null.
            if (AddressType.IPV6 == addressType)
            {
                Ipv6 ip = (Ipv6) address;
                // The IPAddress is rebuilt from the address's string form.
                return new IPAddress(ip.toString());
            }
            else
            {
                return null;
            }
        }
        else if (ItemType.IPv6_RANGE == itemType)
        {
            RangeItemV6 rangeItem = (RangeItemV6) hostListItem;
            IPv6Range range = rangeItem.getRange();
            // Uses the range's start here; getIpv6Last gives its end, and both are null for every
            // other type.
            return new IPAddress(range.getFrom());
        }
        else
        {
            return null;
        }
    }

    public static IPAddress getIpv6Last(HostListItemI hostListItem)
    {
        ItemType itemType = hostListItem.getItemType();
        if (ItemType.IPv6_RANGE == itemType)
        {
            RangeItemV6 rangeItem = (RangeItemV6) hostListItem;
            IPv6Range range = rangeItem.getRange();
            return new IPAddress(range.getTo());
        }
        else
        {
            return null;
        }
    }
}
