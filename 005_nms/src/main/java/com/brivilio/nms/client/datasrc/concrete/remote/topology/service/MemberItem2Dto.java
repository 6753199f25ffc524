/*
 * Extracts the column values of a service port row from one member item, choosing by the item's
 * protocol type. Non-IP and other-IP items supply a protocol number and no port range, while TCP
 * and UDP items are PortItems with a port range, a port type and a server entry. Two static lookup
 * tables, filled once when the class loads and only read afterwards, translate protocol and port
 * types into DtoConstants codes. Member2Dto.getServicePorts calls each getter per item, and an
 * unsupported protocol or port type raises DataSrcException.
 */
package com.brivilio.nms.client.datasrc.concrete.remote.topology.service;

import com.brivilio.nms.client.data.catalogs.common.CatalogSubType;
import com.brivilio.nms.client.data.catalogs.content.service.member.MemberItemI;
import com.brivilio.nms.client.data.catalogs.content.service.member.NonIpItem;
import com.brivilio.nms.client.data.catalogs.content.service.member.OtherIpItem;
import com.brivilio.nms.client.data.catalogs.content.service.member.PortItem;
import com.brivilio.nms.client.data.catalogs.content.service.member.PortType;
import com.brivilio.nms.client.data.catalogs.content.service.member.ProtocolType;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.DtoConstants;
import com.brivilio.nms.client.datasrc.concrete.remote.topology.common.TranslationUtils;
import com.brivilio.nms.client.datasrc.spec.common.DataSrcException;

import java.util.HashMap;
import java.util.Map;

class MemberItem2Dto
{
	/**
	 * Maps each of the four ProtocolType values to its DtoConstants protocol code; getProtocol
	 * reports a type absent from the map as unsupported.
	 */
	private static Map protocolMap;
	static
	{
		protocolMap = new HashMap();
		protocolMap.put(ProtocolType.NONE_IP, DtoConstants.SERVICE_PROTOCOL_NON_IP);
		protocolMap.put(ProtocolType.OTHER_IP, DtoConstants.SERVICE_PROTOCOL_IP);
		protocolMap.put(ProtocolType.TCP, DtoConstants.SERVICE_PROTOCOL_TCP);
		protocolMap.put(ProtocolType.UDP, DtoConstants.SERVICE_PROTOCOL_UDP);		
	}

	/**
	 * Maps the three PortType values of TCP and UDP items to DtoConstants port codes.
	 */
	private static Map portTypeMap;
	static
	{
		portTypeMap = new HashMap();
		portTypeMap.put(PortType.FALLBACK, DtoConstants.SERVICE_PORT_DEFAULT);
		portTypeMap.put(PortType.PARSE_BY_PORT, DtoConstants.SERVICE_PORT_REGULAR);
		portTypeMap.put(PortType.SIGNATURE, DtoConstants.SERVICE_PORT_SIGNATURE);		
	}

	public static Integer getChangeStatus(MemberItemI data) throws DataSrcException
	{
		return TranslationUtils.getChangeStatus(data.getState());
	}
	
	/**
	 * The from-port column carries the network protocol number for non-IP items, the transport
	 * protocol number for other-IP items, and the range's lower port for TCP and UDP.
	 */
	public static Integer getFromPort(MemberItemI data) throws DataSrcException
	{
		ProtocolType protocolType = data.getProtocolType();
		if(ProtocolType.NONE_IP == protocolType)
		{
			NonIpItem item = (NonIpItem)data;
			return new Integer(item.getNetworkProtocol().getNumber());
		}
		 
		if(ProtocolType.OTHER_IP == protocolType)
		{
			OtherIpItem item = (OtherIpItem)data;
			return new Integer(item.getTransportProtocol().getNumber());
		}
		 
		if((ProtocolType.TCP == protocolType) || (ProtocolType.UDP == protocolType))
		{
			PortItem item = (PortItem)data;
			return new Integer(item.getPortRange().getFromPort().intValue());
		}

		throw DataSrcException.createUnsupportedArgumentException(data);
	}

	public static Integer getId(MemberItemI data)
	{
		return new Integer(data.getStatableObjId().getId());
	}

	public static Integer getProtocol(MemberItemI data) throws DataSrcException
	{
		ProtocolType protocolType = data.getProtocolType();
		Integer protocol = (Integer) protocolMap.get(protocolType);
		if(protocol == null)
		{
			throw DataSrcException.createUnsupportedArgumentException(data);
		}
		return protocol;
	}

	/**
	 * Only TCP and UDP items have an upper port; the null returned for non-IP and other-IP items
	 * is what Member2Dto checks to spot a single-number entry.
	 */
	public static Integer getToPort(MemberItemI data) throws DataSrcException
	{
		ProtocolType protocolType = data.getProtocolType();
		if(ProtocolType.NONE_IP == protocolType)
		{
			return null;
		}
		if(ProtocolType.OTHER_IP == protocolType)
		{
			return null;
		}
		if((ProtocolType.TCP != protocolType) && (ProtocolType.UDP != protocolType))
			throw DataSrcException.createUnsupportedArgumentException(data);

		PortItem item = (PortItem)data;
		return new Integer(item.getPortRange().getToPort().intValue());
	}
	
	/**
	 * Chooses by class, not protocol type; for a PortItem the id of its server entry is the host
	 * id, and other items give null.
	 */
	public static Integer getHostId(MemberItemI data) 
	{
		if (data instanceof PortItem)
		{
		    PortItem item = (PortItem)data;	
		    int hostId = item.getServers().getEntryId().getId();	   
		    return new Integer(hostId);
		}
		return null;
	}
	
	public static Integer getHostType(MemberItemI data) 
	{
		if (data instanceof PortItem)
		{
		    PortItem item = (PortItem)data;	   
		    CatalogSubType hostType =  item.getServers().getEntryId().getCatalogSubType();
		    // 0 marks a host member entry; every other catalog subtype becomes 1.
		    if (CatalogSubType.HOST_MEMBER.equals(hostType))
		    	return new Integer(0);	   
		    return new Integer(1);	   
		}
		return null;
	}

	/**
	 * Non-IP and other-IP items always count as regular ports; TCP and UDP items map their own
	 * port type through portTypeMap, and an unmapped port type throws.
	 */
	public static Integer getPortType(MemberItemI data) throws DataSrcException
	{
		ProtocolType protocolType = data.getProtocolType();
		if(ProtocolType.NONE_IP == protocolType)
		{
			return DtoConstants.SERVICE_PORT_REGULAR;
		}
		if(ProtocolType.OTHER_IP == protocolType)
		{
			return DtoConstants.SERVICE_PORT_REGULAR;
		}
		if((ProtocolType.TCP != protocolType) && (ProtocolType.UDP != protocolType))
			throw DataSrcException.createUnsupportedArgumentException(data);
		
		PortItem item = (PortItem)data;
		PortType portType = item.getPortType();
		Integer type = (Integer) portTypeMap.get(portType);
		if(type == null)
		{
			throw DataSrcException.createUnsupportedArgumentException(data);
		}
		return type;
	}

}
