/*
 * Converts VlanGroupEntity to and from an XStream element with id, name and access-right
 * attributes and one child element per group member. Each member is written and read through the
 * context, so the converter registered for VlanGroupMemberEntity handles each child. The mapper
 * supplies the child element name on both sides. The id written is the local id when one is set,
 * and the id read back is stored as both id and local id.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.vlan.ejb.VlanGroupEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanGroupMemberEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class VlanGroupDTOConverter implements Converter {

	Mapper cmapper = null;

	public VlanGroupDTOConverter(Mapper cm) {
		cmapper = cm;
	}

	public boolean canConvert(Class c) {
		return c.equals(VlanGroupEntity.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		VlanGroupEntity dto = (VlanGroupEntity) obj;

		String accessRight = dto.getAccessRight() == null ? ""
				: dto.getAccessRight().toString();
		String name = dto.getName() == null ? "" : dto.getName();
		// Prefers the local id; getId is used only when the local id is null, and it must then be
		// non-null.
		String id = dto.getLocalId() == null ? dto.getId().toString()
				: dto.getLocalId().toString();

		hsw.addAttribute("id", id);
		hsw.addAttribute("name", name);
		hsw.addAttribute("a_right", accessRight);
		Collection<VlanGroupMemberEntity> members = dto.getVlanMembers(); 
		if (members != null){
			for (VlanGroupMemberEntity element : members) {
				// Deleted members are not sent.
				if (element.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))
					continue; 

				// The element name is the mapper's alias for the member's runtime class, and
				// convertAnother writes the member's content inside that element. getChangeStatus
				// must be non-null for every member, since equals is called on it just above.
				hsw.startNode(cmapper.serializedClass(element.getClass()));
				mc.convertAnother(element);
				hsw.endNode();
			}
		}
		
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext umc) {

		VlanGroupEntity dto = new VlanGroupEntity();
		// id should always hold a non-null value.
		String idStr = hsr.getAttribute("id");
		dto.setId(Integer.valueOf(idStr));
		// the id read from the nms node is a local id of the NMS server.
		dto.setLocalId(Integer.valueOf(idStr));
		
		String nameStr = hsr.getAttribute("name");
		// The name attribute must be present; an empty name leaves the name unset.
		if (!nameStr.equals("")) {
			dto.setName(nameStr);
		}
		
		String accessRightStr = hsr.getAttribute("a_right");
		if (accessRightStr != null) {
			if (!accessRightStr.equals("")){
				dto.setAccessRight(Integer.valueOf(accessRightStr));
			}
		}
		
		// Members are collected in a HashSet, so children that are equal under
		// VlanGroupMemberEntity's equals and hashCode collapse into one.
		Set<VlanGroupMemberEntity> members = new HashSet<VlanGroupMemberEntity>();
		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			String name = hsr.getNodeName();

			// Only children named with the mapper's alias for VlanGroupMemberEntity are converted;
			// other children are stepped over by the moveUp below.
			if (name.equals(cmapper.serializedClass(VlanGroupMemberEntity.class))) {
				// The real class is resolved from the alias, which routes the child to the member
				// converter; the current object is passed as the parent.
				Object data = umc.convertAnother(umc.currentObject(), cmapper
						.realClass(name));
				members.add((VlanGroupMemberEntity) data);
			}
			hsr.moveUp();
		}
		// The set is assigned even when empty, so a group with no member children ends up with an
		// empty collection, not null.
		dto.setVlanMembers(members);
		return dto;
	}
}
