/*
 * Maps single service port rows to the parts of a member item: protocol type, port type, id,
 * state, network or transport protocol, and port bounds. Two static lookup maps, filled during
 * class initialization, translate the numeric protocol and port type codes from DtoConstants;
 * codes missing from them cause a DataSrcException. The from- and to-port columns serve several
 * uses: for non-IP rows the from port holds the network protocol number, for other-IP rows the
 * transport protocol number, and for TCP or UDP rows the port range.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service;

import com.brivilio.nms.catalog.service.ejb.ServicePortEntity;
import com.brivilio.nms.client.data.catalogs.content.service.member.NetworkProtocol;
import com.brivilio.nms.client.data.catalogs.content.service.member.PortType;
import com.brivilio.nms.client.data.catalogs.content.service.member.ProtocolType;
import com.brivilio.nms.client.data.catalogs.content.service.member.TransportProtocol;
import com.brivilio.nms.client.data.common.State;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.HashMap;
import java.util.Map;

/**
 * Translates DTO to MemberItem..
 */
class Dto2MemberItem {
    /**
     * Lookups succeed only when the entity's code equals one of the DtoConstants keys; the maps
     * are written only in the static block below.
     */
    private static Map protocolMap = new HashMap();
    private static Map portMap;

    static {
        protocolMap.put(DtoConstants.SERVICE_PROTOCOL_NON_IP, ProtocolType.NONE_IP);
        protocolMap.put(DtoConstants.SERVICE_PROTOCOL_IP, ProtocolType.OTHER_IP);
        protocolMap.put(DtoConstants.SERVICE_PROTOCOL_TCP, ProtocolType.TCP);
        protocolMap.put(DtoConstants.SERVICE_PROTOCOL_UDP, ProtocolType.UDP);

        portMap = new HashMap();
        portMap.put(DtoConstants.SERVICE_PORT_REGULAR, PortType.PARSE_BY_PORT);
        portMap.put(DtoConstants.SERVICE_PORT_DEFAULT, PortType.FALLBACK);
        portMap.put(DtoConstants.SERVICE_PORT_SIGNATURE, PortType.SIGNATURE);
    }


    /**
     * Gets the protocol type of the given port.
     */
    public static ProtocolType getProtocolType(ServicePortEntity servicePortDTO) throws DataSrcException {
        Integer protocol = servicePortDTO.getProtocol();
        ProtocolType protocolType = (ProtocolType) protocolMap.get(protocol);
        // A null result covers both a null protocol code and an unmapped one, and both throw.
        if (protocolType == null) {
            throw DataSrcException.createUnsupportedArgumentException(servicePortDTO);
        }
        return protocolType;
    }


    public static int getId(ServicePortEntity servicePortDTO) {
        return servicePortDTO.getId();
    }


    public static State getState(ServicePortEntity servicePortDTO) throws DataSrcException {
        return TranslationUtils.getState(servicePortDTO.getChangeStatus());
    }


    public static NetworkProtocol getNetworkProtocol(ServicePortEntity servicePortDTO) {
        // A missing from port gives network protocol number -1 instead of failing on unboxing.
        if (servicePortDTO.getFromPort() == null) {
            return NetworkProtocol.getInstance(-1);
        }
        int number = servicePortDTO.getFromPort();
        return NetworkProtocol.getInstance(number);
    }


    public static TransportProtocol getTransportProtocol(ServicePortEntity servicePortDTO) {
        // A missing from port gives the transport protocol -1.
        if (servicePortDTO.getFromPort() == null) {
            return TransportProtocol.getInstance(-1);
        }
        if (servicePortDTO.getFromPort() == 1) {	// the range 1-65535 stands for ANY protocol
            // Checking for null first keeps the numeric comparison from throwing when the to port
            // is absent; only the exact pair 1 and 65535 gives ANY, while from 1 with to 100, or
            // with no to port, gives transport protocol 1.
            if (servicePortDTO.getToPort() != null) {
                if (servicePortDTO.getToPort() == 65535) {
                    return TransportProtocol.ANY;
                }
            }
        }
        int number = servicePortDTO.getFromPort();
        return TransportProtocol.getInstance(number);
    }


    public static PortType getPortType(ServicePortEntity servicePortDTO) throws DataSrcException {
        PortType portType = (PortType) portMap.get(servicePortDTO.getType());
        // A null or unmapped port type code throws instead of returning null.
        if (portType == null) {
            throw DataSrcException.createUnsupportedArgumentException(servicePortDTO);
        }
        return portType;
    }


    public static int getFrom(ServicePortEntity servicePortDTO) {
        if (servicePortDTO.getFromPort() == null) {
            // -1 marks a missing from port, matching the fallback in getTo.
            return -1;
        }
        return servicePortDTO.getFromPort();
    }


    public static int getTo(ServicePortEntity servicePortDTO) {
        Integer to = servicePortDTO.getToPort();
        // The upper bound falls back to the from port, then to -1: from 22 with no to port returns
        // 22, giving the single-port range 22–22, and both missing returns -1.
        if (to == null) {
            if (servicePortDTO.getFromPort() == null) {
                return -1;
            } else {
                return servicePortDTO.getFromPort();
            }
        }
        return to;
    }
}
