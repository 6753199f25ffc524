/*
 * Converts a service port to and from a node. The id, type and protocol are written as attributes,
 * followed by a "port_from" child, an optional "port_to" child and a "servers" child that names
 * the host or host group by a CID, an id and a name. When the entity has no host name, the name is
 * fetched through HostCatalogHelper as either a host name or a host group name, depending on the
 * host type. Reading rebuilds the port from the same attributes and children, fills defaults for a
 * servers element without a type or id, and copies the start port into a missing end port.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.host.client.HostCatalogHelper;
import com.brivilio.nms.catalog.service.ejb.ServicePortEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class ServicePortConverter implements Converter {

	Mapper	cmapper	= null;

	public ServicePortConverter(Mapper cm) {
		cmapper = cm;
	}

	@SuppressWarnings("unchecked")
	public boolean canConvert(Class c) {
		return (c.equals(ServicePortEntity.class));
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {

		ServicePortEntity dto = (ServicePortEntity) obj;
		// The entity keeps its host type as an integer; unmarshal fills that integer from the
		// enum's ordinal.
		ServicePortEntity.HOST_TYPE ht = null;

		String id = (dto.getId() == null) ? "" : dto.getId().toString();
		String type = (dto.getType() == null) ? "" : dto.getType().toString();
		String proto = (dto.getProtocol() == null) ? "" : dto.getProtocol()
				.toString();
		String hostIDStr = ((dto.getHostId() == null) ? null : dto.getHostId()
				.toString());

		if (dto.getHostType() != null)
			ht = ServicePortEntity.HOST_TYPE.valueOf(dto.getHostType());

		hsw.addAttribute("id", id);
		hsw.addAttribute("type", type);
		hsw.addAttribute("proto", proto);

		Integer fromPort = dto.getFromPort();
		Integer protocol = dto.getProtocol();
		String value = "";

		// When no start port is set, the protocol number is written into port_from instead, so the
		// element is always present.
		if (fromPort != null) {
			value = fromPort.toString();
		} else {
			value = protocol.toString();
		}

		hsw.startNode("port_from");
		hsw.setValue(value);
		hsw.endNode();

		Integer toPort = dto.getToPort();
		// A missing end port writes no port_to element; on read, the start port is copied into the
		// end port.
		if (toPort != null) {
			hsw.startNode("port_to");
			hsw.setValue(toPort.toString());
			hsw.endNode();
		}

		// servers
		if ((ht != null) && (hostIDStr != null)) {
			hsw.startNode("servers");
			hsw.addAttribute("cid", ht.toCID());
			hsw.addAttribute("id", hostIDStr);
			if (dto.getHostName() != null) {
				hsw.addAttribute("name", dto.getHostName());
			} else {
				hsw.addAttribute("name", getHostNameById(dto));
			}
			
			hsw.endNode();
		}
	}

	
	/**
	 * Resolves the name with a single catalog lookup: type HOST asks for a host name, and every
	 * other type asks for a host group name.
	 */
	private String getHostNameById(ServicePortEntity servicePortEntity) {
		String hostName="";
	    HostCatalogHelper hostHelper = new HostCatalogHelper();
		ServicePortEntity.HOST_TYPE ht = ServicePortEntity.HOST_TYPE.valueOf(servicePortEntity.getHostType());
	    if(ht==ServicePortEntity.HOST_TYPE.HOST)
	    	hostName = hostHelper.getHostNameById(servicePortEntity.getHostId());
		else 
			hostName = hostHelper.getHostGroupNameById(servicePortEntity.getHostId());
		return hostName;
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext umc) {
		ServicePortEntity dto = new ServicePortEntity();

		String idString = hsr.getAttribute("id");
		if (!idString.equals("")) {
			dto.setId(Integer.valueOf(idString));
		}

		String typeString = hsr.getAttribute("type");
		if (typeString != null && !typeString.equals("")) {
			dto.setType(Integer.valueOf(typeString));
		}

		String protocol = hsr.getAttribute("proto");
		if (protocol != null && !protocol.equals("")) {
			dto.setProtocol(Integer.valueOf(protocol));
		}

		while (hsr.hasMoreChildren()) {
			hsr.moveDown();

			String name = hsr.getNodeName();
			// The text is read for every child before dispatch, including servers, whose content
			// is not used.
			String newVal = hsr.getValue();
			if (name.equals("port_from")) {
				if (newVal != null && !newVal.equals("")) {
					dto.setFromPort(Integer.valueOf(newVal));
				}
			} else if (name.equals("port_to")) {
				if (newVal != null && !newVal.equals("")) {
					dto.setToPort(Integer.valueOf(newVal));
				}
			} else if (name.equals("servers")) {
				String hostType = hsr.getAttribute("cid");
				String hostID = hsr.getAttribute("id");

				// A servers element without a cid falls back to host type 0, and one without an id
				// falls back to host id 1, so a bare servers element still yields a host
				// reference.
				ServicePortEntity.HOST_TYPE ht = null;

				// host type
				if (hostType != null && !hostType.isEmpty()) {
					ht = ServicePortEntity.HOST_TYPE.fromCID(hostType);
					dto.setHostType(ht.ordinal());
				} else {
					dto.setHostType(0); // default
				}

				// host ID
				if (hostID != null && !hostID.isEmpty()) {
					dto.setHostId(Integer.parseInt(hostID));
				} else {
					dto.setHostId(1); // default
				}
			}

			hsr.moveUp();
		}
		if (dto.getToPort() == null) {// single port: range ends at its start
			dto.setToPort(dto.getFromPort());
		}

		// Every parsed port is marked untouched, as members are in the group member converter.
		dto.setChangeStatus(DTOConstants.CHANGE_STATUS_UNTOUCHED);
		return dto;
	}

}
