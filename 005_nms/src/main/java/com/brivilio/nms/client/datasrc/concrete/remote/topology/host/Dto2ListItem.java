/*
 * Converts stored host item entities into client-side address objects. getItemType maps the
 * entity's numeric type code to an ItemType, and each getter builds one kind of value (HostName,
 * Ip, IpRange, IpSubnet, Mac, Ipv6 or IPv6Range) from the entity fields that kind uses. The
 * getters never check the type code themselves, so the caller has to pick the getter that matches
 * getItemType's result. When an address class rejects its input, the error is logged and rethrown
 * as a DataSrcException illegal-argument error that carries the entity.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.host;

import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.client.common.address.HostName;
import com.brivilio.nms.client.common.address.IPv6Range;
import com.brivilio.nms.client.common.address.IllegalAddressException;
import com.brivilio.nms.client.common.address.Ip;
import com.brivilio.nms.client.common.address.IpRange;
import com.brivilio.nms.client.common.address.IpSubnet;
import com.brivilio.nms.client.common.address.Ipv6;
import com.brivilio.nms.client.common.address.Mac;
import com.brivilio.nms.client.common.msgs.ValidationException;
import com.brivilio.nms.client.data.catalogs.content.host.list.ItemType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.net.IPAddress;
import com.brivilio.nms.common.net.NetAddr;

import java.util.HashMap;
import java.util.Map;

public class Dto2ListItem
{
    /**
     * Raw map from DtoConstants integer codes to ItemType values, with eight entries. It is
     * written only in the static initializer and is read-only afterwards.
     */
    private static Map typeMap = new HashMap();

    static
    {
        typeMap.put(DtoConstants.HOST_ITEM_TYPE_HOST_NAME, ItemType.HOST_NAME);
        typeMap.put(DtoConstants.HOST_ITEM_TYPE_IP, ItemType.IP_ADDRESS);
        typeMap.put(DtoConstants.HOST_ITEM_TYPE_RANGE, ItemType.IP_RANGE);
        typeMap.put(DtoConstants.HOST_ITEM_TYPE_SUBNET, ItemType.IP_SUBNET);
        typeMap.put(DtoConstants.HOST_ITEM_TYPE_MAC, ItemType.MAC_ADDRESS);
        typeMap.put(DtoConstants.HOST_ITEM_TYPE_ALL_ADDRESS, ItemType.ALL);
        typeMap.put(DtoConstants.HOST_ITEM_TYPE_IPV6_PREFIX, ItemType.IPV6_PREFIX);
        typeMap.put(DtoConstants.HOST_ITEM_TYPE_IPV6_RANGE, ItemType.IPv6_RANGE);

    }


    /**
     * HashMap compares the boxed Integer keys with equals, so a type code matches by value. A null
     * type, or any code outside the eight mapped ones, finds no entry and becomes an
     * unsupported-argument exception.
     */
    public static ItemType getItemType(HostItemEntity hostItemDTO) throws DataSrcException
    {
        Integer integer = hostItemDTO.getType();
        ItemType itemType = (ItemType) typeMap.get(integer);
        if (itemType == null)
        {
            throw DataSrcException.createUnsupportedArgumentException(hostItemDTO);
        }
        return itemType;
    }


    public static HostName getHostName(HostItemEntity hostItemDTO) throws DataSrcException
    {
        try
        {
            // The HostName constructor validates the name, and a rejected name is turned into the
            // illegal-argument error below.
            return new HostName(hostItemDTO.getName());
        }
        catch (IllegalAddressException e)
        {
            LogUtils.error(Dto2ListItem.class, "getHostName() hostItemDto=" + hostItemDTO, e);
            throw DataSrcException.createIllegalArgumentException(hostItemDTO);
        }
    }


    /**
     * Unboxes the stored address with intValue, so a missing ip field fails with
     * NullPointerException. This getter declares no checked exception because the int-based Ip
     * constructor throws none here.
     */
    public static Ip getIp(HostItemEntity hostItemDTO)
    {
        return new Ip(hostItemDTO.getIp().intValue());
    }


    /**
     * Reads the same ip field as getIp and serves as the start of a range.
     */
    private static Ip getFromIp(HostItemEntity hostItemDTO)
    {
        return new Ip(hostItemDTO.getIp().intValue());
    }


    /**
     * Reads the end of a range from the separate ipLast field.
     */
    private static Ip getToIp(HostItemEntity hostItemDTO)
    {
        return new Ip(hostItemDTO.getIpLast().intValue());
    }

    /**
     * Renders the stored IPv6 prefix as text through IPAddress.toString, because IPv6Range is
     * built from strings rather than address objects.
     */
    private static String getFromIpv6(HostItemEntity hostItemDTO)
    {
        return hostItemDTO.getIpv6Prefix().toString(IPAddress.IPAddressType.IPV6,true);
    }


    private static String getToIpv6(HostItemEntity hostItemDTO)
    {
        return hostItemDTO.getIpv6PrefixLast().toString(IPAddress.IPAddressType.IPV6,true);
    }

    /**
     * Both endpoints are read before the try block, so a missing field raises NullPointerException
     * here and is not wrapped. Only an IpRange rejection, such as endpoints it refuses to accept,
     * becomes a DataSrcException.
     */
    public static IpRange getIpRange(HostItemEntity hostItemDTO) throws DataSrcException
    {
        Ip fromIp = getFromIp(hostItemDTO);
        Ip toIp = getToIp(hostItemDTO);

        try
        {
            return new IpRange(fromIp, toIp);
        }
        catch (IllegalAddressException e)
        {
            LogUtils.error(Dto2ListItem.class, "getIpRange", e);
            throw DataSrcException.createIllegalArgumentException(hostItemDTO);
        }

    }

    /**
     * When validate is false, the entity's IPv6 fields are never read: a constant range is built
     * with validation switched off. When validate is true, this behaves exactly like the
     * single-argument overload.
     */
    public static IPv6Range getIpv6Range(HostItemEntity hostItemDTO, boolean validate) throws DataSrcException
    {
        IPv6Range ipRange = null;

        if(!validate)
        {
            try
            {
                // The third argument turns off IPv6Range's own checking of this constant pair.
                ipRange = new IPv6Range("0::0","ffff:ffff:ffff:ffff:ffff:ffff:ffff:ffff:fffe",false);
            } catch (ValidationException e)
            {
                LogUtils.error(Dto2ListItem.class, "getIpv6Range", e);
                throw DataSrcException.createIllegalArgumentException(hostItemDTO);
            }
        }
        else
        {
            String fromIp = getFromIpv6(hostItemDTO);
            String toIp = getToIpv6(hostItemDTO);


            try
            {
                ipRange = new IPv6Range(fromIp, toIp);

            }
            catch (ValidationException e)
            {
                LogUtils.error(Dto2ListItem.class, "getIpv6Range", e);
                throw DataSrcException.createIllegalArgumentException(hostItemDTO);
            }
        }
        return ipRange;
    }


    /**
     * Builds the range from the prefix and the last prefix with full validation. Any
     * ValidationException is logged and wrapped.
     */
    public static IPv6Range getIpv6Range(HostItemEntity hostItemDTO) throws DataSrcException
    {
        String fromIp = getFromIpv6(hostItemDTO);
        String toIp = getToIpv6(hostItemDTO);


        try
        {
            return new IPv6Range(fromIp, toIp);
        }
        catch (ValidationException e)
        {
            LogUtils.error(Dto2ListItem.class, "getIpv6Range", e);
            throw DataSrcException.createIllegalArgumentException(hostItemDTO);
        }
    }

    public static IpSubnet getSubnet(HostItemEntity hostItemDTO,  boolean validate) throws DataSrcException
    {
        try
        {
            // Without validation, placeholder addresses are used instead of the entity's values
            Ip net = null;
            if(validate)
            {
                // With validation on, the network comes from the ip field and the mask from the
                // stored mask field. NetAddr.maskBits2Ipv4Addr converts that field to an address
                // string, which is then parsed with validation.
                net = new Ip(hostItemDTO.getIp().intValue());
            }
            else
            {
                net = new Ip("0.0.0.0",validate);
            }

            Ip mask = null;
            if(validate)
            {
                String maskS = NetAddr.maskBits2Ipv4Addr(hostItemDTO.getMask());
                mask = new Ip(maskS,true);
            }
            else

            {
                mask = new Ip("0.0.0.0",validate);
            }

            IpSubnet subnet = null;
            if(validate)
            {
                subnet = new IpSubnet(net, mask);

            }
            else
            {
                // The unvalidated IpSubnet constructor is needed here because the placeholder
                // network and mask would not pass the validating one.
                subnet = new IpSubnet(net, mask,validate);
            }


            return subnet;

        }
        catch (IllegalAddressException e)
        {
            LogUtils.error(Dto2ListItem.class, "getSubnet()" + hostItemDTO, e);
            throw DataSrcException.createIllegalArgumentException(hostItemDTO);
        }

    }


    /**
     * Default path: always validates, so the entity's real network and mask are used.
     */
    public static IpSubnet getSubnet(HostItemEntity hostItemDTO) throws DataSrcException
    {
        return getSubnet(hostItemDTO, true);
    }

    public static Mac getMac(HostItemEntity hostItemDTO) throws DataSrcException
    {
        try
        {
            // Builds the MAC from the netAddress field. A string the Mac class rejects is wrapped
            // as an illegal-argument error.
            return new Mac(hostItemDTO.getNetAddress());
        }
        catch (IllegalAddressException e)
        {
            LogUtils.error(Dto2ListItem.class, "illegal ip " + hostItemDTO, e);
            throw DataSrcException.createIllegalArgumentException(hostItemDTO);
        }
    }

    public static Ipv6 getIpv6(HostItemEntity hostItemDTO) throws DataSrcException
    {
        try
        {
            // Reads only the prefix field and ignores the last-prefix field used by ranges.
            return new Ipv6(hostItemDTO.getIpv6Prefix().toString(IPAddress.IPAddressType.IPV6, true));
        }
        catch (IllegalAddressException e)
        {
            LogUtils.error(Dto2ListItem.class, "illegal ip " + hostItemDTO, e);
            throw DataSrcException.createIllegalArgumentException(hostItemDTO);
        }
    }
}
