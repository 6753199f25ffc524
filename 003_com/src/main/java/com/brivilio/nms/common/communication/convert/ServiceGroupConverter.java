/*
 * Converts a service group entity to and from an XStream node. The group's local id, name and
 * access right become attributes, and each member not marked deleted becomes a child element whose
 * body is written through the marshalling context. Reading reverses this: it rebuilds the group
 * from the attributes and collects each "service_member" child into a new set whose entries point
 * back at the group. The Mapper given to the constructor names child elements on write and
 * resolves them to classes on read.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceGroupMemberEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.HashSet;
import java.util.Set;

public final class ServiceGroupConverter implements Converter {

	/**
	 * Mapper shared with the XStream setup; it turns member classes into element names and element
	 * names back into classes.
	 */
	Mapper	cmapper	= null;

	public ServiceGroupConverter(Mapper cm) {
		cmapper = cm;
	}

	@SuppressWarnings("unchecked")
	public boolean canConvert(Class c) {
		// Only the exact entity class matches, so subclasses are not handled by this converter.
		return (c.equals(ServiceGroupEntity.class));
	}

	public void marshal(Object o, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {

		ServiceGroupEntity dto = (ServiceGroupEntity) o;

		// Null fields are written as empty strings so every attribute is always present; unmarshal
		// treats an empty string as unset.
		String accessRight = (dto.getAccessRight() == null) ? ""
				: dto.getAccessRight().toString();
		String name = (dto.getName() == null) ? "" : dto.getName();
		String id = (dto.getLocalId() == null) ? "" : dto.getLocalId()
				.toString();

		hsw.addAttribute("id", id);
		hsw.addAttribute("name", name);
		hsw.addAttribute("a_right", accessRight);

		Set<ServiceGroupMemberEntity> serviceGroupMemberEntities = dto
				.getServiceGroupMemberEntities();
		if (serviceGroupMemberEntities != null) {
			for (ServiceGroupMemberEntity element : serviceGroupMemberEntities) {
				// Members flagged deleted are left out of the output, so a group holding three
				// members, one of them deleted, produces two child elements.
				if (element.getChangeStatus().equals(
						DTOConstants.CHANGE_STATUS_DELETED))
					continue;
				// The read side accepts only children named "service_member", so a round trip
				// needs the mapper's name for the member class to be exactly that.
				hsw.startNode(cmapper.serializedClass(element.getClass()));
				mc.convertAnother(element);
				hsw.endNode();
			}
		}
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext uc) {

		ServiceGroupEntity dto = new ServiceGroupEntity();

		String idStr = hsr.getAttribute("id");
		// An empty id, as written for a group without a local id, leaves both id fields unset; a
		// value such as "12" sets both the local id and the id to 12.
		if (!idStr.equals("")) {
			Integer id = Integer.valueOf(idStr);
			dto.setLocalId(id);
			dto.setId(id); // TODO: do we need this?
		}

		String nameStr = hsr.getAttribute("name");
		if (!nameStr.equals("")) {
			dto.setName(nameStr);
		}

		String aRightStr = hsr.getAttribute("a_right");
		if (aRightStr != null && !aRightStr.equals("")) {
			dto.setAccessRight(Integer.valueOf(aRightStr));
		}

		// Children with any other element name are skipped; each accepted member gets its
		// back-reference set to the group being built.
		Set<ServiceGroupMemberEntity> members = new HashSet<ServiceGroupMemberEntity>();
		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			String name = hsr.getNodeName();

			if (name.equals("service_member")) {
				ServiceGroupMemberEntity data = (ServiceGroupMemberEntity) uc
						.convertAnother(uc.currentObject(),
								cmapper.realClass(name));
				members.add(data);
				data.setServiceGroupEntity(dto);
			}
			// moveUp runs after every child, handled or not, so the reader is positioned at the
			// next sibling.
			hsr.moveUp();
		}
		dto.setServiceGroupMemberEntities(members);
		return dto;
	}
}
