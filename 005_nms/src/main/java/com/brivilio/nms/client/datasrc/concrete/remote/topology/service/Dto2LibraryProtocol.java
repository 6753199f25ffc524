/*
 * Reads a protocol library entity into client values: id, name, description, network protocol,
 * transport protocol and port ranges. Whether a transport protocol can be derived drives the rest.
 * Only entities with both a network and a transport protocol number get a TransportProtocol and
 * real port ranges; others get null and an empty array. getNetworkProtocol calls
 * getTransportProtocol first and uses the result to choose the network protocol's name.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service;

import com.brivilio.nms.catalog.service.ejb.ProtocolLibEntity;
import com.brivilio.nms.catalog.service.ejb.ProtocolPortEntity;
import com.brivilio.nms.client.common.address.PortRange;
import com.brivilio.nms.client.data.catalogs.content.service.member.NetworkProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.TransportProtocol;

import java.util.Set;

/**
 * Translates EJB layer DTO to Protocol.
 */
class Dto2LibraryProtocol {
    public static int getId(ProtocolLibEntity protocolDTO) {
        return protocolDTO.getId();
    }

    public static String getName(ProtocolLibEntity protocolDTO) {
        return protocolDTO.getName();
    }

    public static NetworkProtocol getNetworkProtocol(ProtocolLibEntity protocolDTO) {
        TransportProtocol transportProtocol = getTransportProtocol(protocolDTO);
        int number = protocolDTO.getNetworkProtocol();
        // With no transport protocol the network protocol takes the entity name; otherwise it is
        // named by its number, e.g. number 6 becomes the name "6".
        String name = (transportProtocol == null) ? protocolDTO.getName() : ""+number;
        return NetworkProtocol.getInstance(number, name);
    }

    public static TransportProtocol getTransportProtocol(ProtocolLibEntity protocolDTO) {
        TransportProtocol transportProtocol;
        // There are three outcomes: null when the network protocol number is absent, null when the
        // transport number is absent, and otherwise an instance keyed by the transport number.
        if (protocolDTO.getNetworkProtocol() == null) {
            transportProtocol = null;
        } else {
            Integer tProtocol = protocolDTO.getTransportProtocol();
            if (tProtocol == null) {
                transportProtocol = null;
            } else {
                Set<ProtocolPortEntity> portsArray = protocolDTO.getProtocolPortEntities();
                int number = protocolDTO.getTransportProtocol();
                // Without port rows the transport protocol carries the entity name; with at least
                // one port it is looked up by number alone.
                if (portsArray == null || portsArray.size() == 0) {
                    String name = "";
                    name = protocolDTO.getName();
                    transportProtocol = TransportProtocol.getInstance(number, name);
                } else {
                    transportProtocol = TransportProtocol.getInstance(number);
                }
            }
        }
        return transportProtocol;
    }

    public static String getDescription(ProtocolLibEntity protocolDTO) {
        return protocolDTO.getDescription();
    }


    public static PortRange[] getPortRange(ProtocolLibEntity protocolDTO) {
        // These two guards match the null cases of getTransportProtocol, so an empty array comes
        // back exactly when that method returns null.
        if (protocolDTO.getNetworkProtocol() == null) {
            return new PortRange[0];
        }
        if (protocolDTO.getTransportProtocol() == null) {
            return new PortRange[0];
        }
        Set<ProtocolPortEntity> ports = protocolDTO.getProtocolPortEntities();
        // There is one range per port row, in set iteration order.
        PortRange[] portRanges = new PortRange[ports.size()];
        int i = 0;
        for (ProtocolPortEntity protocolPortDTO : ports) {
            int portFrom = protocolPortDTO.getPortFrom();
            Integer toInteger = protocolPortDTO.getPortTo();
            // A present upper bound gives a span, e.g. 80 to 90 gives 80–90; a null upper bound
            // gives a single-port range, e.g. 443 alone.
            if (toInteger != null) {
            	int portTo = toInteger;
            	portRanges[i] = PortRange.createPortRange(portFrom, portTo);
            } else {
            	portRanges[i] = PortRange.createPortRange(portFrom);
            }
            i++;
        }
        return portRanges;
    }
}
