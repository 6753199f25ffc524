/*
 * Converts a HostItemEntity to and from an XStream node. id and type are attributes, and the
 * address data are optional child nodes: ip, ip_last, the IPv6 prefixes and prefix length, netaddr
 * and net_name, each written only when set. Unmarshalling reads the type attribute first because
 * it decides how the ip_last child is interpreted. It then fills fields from the children by node
 * name.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.host.ejb.HostItemEntity;
import com.brivilio.nms.common.net.IPAddress;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class HostItemDTOConverter implements Converter {
    Mapper cmapper = null;

    public HostItemDTOConverter(Mapper mapper) {
        this.cmapper = mapper;
    }

    public boolean canConvert(Class clazz) {
        return clazz.equals(HostItemEntity.class);
    }

    public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {

        HostItemEntity dto = (HostItemEntity) obj;
        String id = dto.getId() == null ? "" : dto.getId().toString();
        String type = dto.getType() == null ? "" : dto.getType().toString();

        writer.addAttribute("id", id);
        writer.addAttribute("type", type);

        IPAddress ipv6Prefix = dto.getIpv6Prefix();
        // An IPv6 prefix is written only when the stored address is of IPv6 type; a prefix of any
        // other type produces no node.
        if (ipv6Prefix != null && ipv6Prefix.getIPAddressType().equals(IPAddress.IPAddressType.IPV6)) {
            writer.startNode("ipv6_addr_prefix");
            writer.setValue(ipv6Prefix.toString(IPAddress.IPAddressType.IPV6, false));
            writer.endNode();
        }

        // ip and ip_last are plain integers written in decimal.
        Integer ip = dto.getIp();
        if (ip != null) {
            writer.startNode("ip");
            writer.setValue(ip.toString());
            writer.endNode();
        }

        IPAddress ipv6PrefixLast = dto.getIpv6PrefixLast();
        if (ipv6PrefixLast != null && ipv6PrefixLast.getIPAddressType().equals(IPAddress.IPAddressType.IPV6)) {
            writer.startNode("ipv6_last_addr_prefix");
            writer.setValue(ipv6PrefixLast.toString(IPAddress.IPAddressType.IPV6, false));
            writer.endNode();
        }

        Integer ipLast = null;
        // For type 3 the "ip_last" node carries the mask instead of the last ip, and unmarshal
        // mirrors this. A null type writes the last ip.
        if (new Integer(3).equals(dto.getType())) {
            ipLast = dto.getMask();
        } else {
            ipLast = dto.getIpLast();
        }
        if (ipLast != null) {
            writer.startNode("ip_last");
            writer.setValue(ipLast.toString());
            writer.endNode();
        }

        Integer ipv6PrefixLength = dto.getIpv6PrefixLength();
        if (ipv6PrefixLength != null) {
            writer.startNode("ipv6_prefix_length");
            writer.setValue(ipv6PrefixLength.toString());
            writer.endNode();
        }

        // netaddr and net_name are free text written as node values.
        String netAddress = dto.getNetAddress();
        if (netAddress != null) {
            writer.startNode("netaddr");
            writer.setValue(netAddress);
            writer.endNode();
        }

        String netName = dto.getName();
        if (netName != null) {
            writer.startNode("net_name");
            writer.setValue(netName);
            writer.endNode();
        }
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        HostItemEntity dto = new HostItemEntity();

        // The id is optional, but the type attribute is dereferenced without a null check and must
        // be present.
        String idString = reader.getAttribute("id");
        if (idString != null && !idString.equals("")) {
            dto.setId(Integer.valueOf(idString));
        }

        String typeString = reader.getAttribute("type");
        if (!typeString.equals(""))
            dto.setType(Integer.valueOf(typeString));

        Long ipv6High = null;
        Long ipv6Low = null;

        Long ipv6LastHigh = null;
        Long ipv6LastLow = null;

        while (reader.hasMoreChildren()) {
            reader.moveDown();

            String name = reader.getNodeName();

            // Children with missing or empty values are ignored, so an empty node never overwrites
            // a field; unknown node names fall to the default case and are ignored too.
            String newVal = reader.getValue();
            if (newVal != null && !newVal.isEmpty()) {
                switch (name) {
                    case "ip":
                        dto.setIp(Integer.valueOf(newVal));
                        break;
                    case "ip_last":
                        // This relies on the type attribute having been read before the children,
                        // which the order of this method guarantees.
                        if (dto.getType() != null && dto.getType().equals(new Integer(3)))
                            dto.setMask(Integer.valueOf(newVal));
                        else
                            dto.setIpLast(Integer.valueOf(newVal));
                        break;
                    case "netaddr":
                        dto.setNetAddress(newVal);
                        break;
                    case "net_name":
                        dto.setName(newVal);
                        break;
                    case "ipv6_addr_prefix":
                        // The prefix text is parsed by the IPAddress string constructor;
                        // String.valueOf returns the same text here.
                        dto.setIpv6Prefix(new IPAddress(String.valueOf(newVal)));
                        break;
                    case "ipv6_last_addr_prefix":
                        dto.setIpv6PrefixLast(new IPAddress(String.valueOf(newVal)));
                        break;
                    case "ipv6_prefix_length":
                        dto.setIpv6PrefixLength(Integer.valueOf(newVal));
                        break;
                    default:
                        break;
                }
            }

            reader.moveUp();
        }

        if (ipv6High != null && ipv6Low != null) {
            dto.setIpv6Prefix(new IPAddress(ipv6High, ipv6Low, null));
        }
        if (ipv6LastHigh != null && ipv6LastLow != null) {
            dto.setIpv6PrefixLast(new IPAddress(ipv6LastHigh, ipv6LastLow, null));
        }
        return dto;
    }

}
