/*
 * Converts an IfcGroupEntity to and from an XML element whose attributes hold id, name and access
 * right and whose child elements are its members. Writing hands each non-deleted member to the
 * XStream context, which picks the member's converter by class. Reading builds a fresh entity,
 * parses the attributes and rebuilds the member set, linking each member back to the new group.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupMemberEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class IfcGroupDTOConverter implements Converter {

	Mapper cmapper=null;	
	public IfcGroupDTOConverter(Mapper cm){
		cmapper=cm;
	}
	
	public boolean canConvert(Class cl) {
		return cl.equals(IfcGroupEntity.class);
	}

	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		IfcGroupEntity dto=(IfcGroupEntity)o;

		String accessRight =(dto.getAccessRight()==null)?"":dto.getAccessRight().toString();
		String name = dto.getName();
		// The local id wins when present: with local id 12 and database id 340, id="12" is
		// written.
		String id=(dto.getLocalId()==null)?dto.getId().toString():dto.getLocalId().toString();

		hsw.addAttribute("id", id);
		hsw.addAttribute("name", name);
		hsw.addAttribute("a_right", accessRight);	

		// members, skipping deleted ones
		Collection<IfcGroupMemberEntity> ifcGroupMemberDTOs = dto.getIfcGroupMembers();
		if (ifcGroupMemberDTOs != null) {
			for (IfcGroupMemberEntity groupMemDTO : ifcGroupMemberDTOs){
				if(groupMemDTO.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) continue;
				// The element is named by the mapper's alias for the member's runtime class.
				hsw.startNode(cmapper.serializedClass(groupMemDTO.getClass()));
				mc.convertAnother(groupMemDTO);
				hsw.endNode();
			}
		}		
	}

	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {

		IfcGroupEntity dto = new IfcGroupEntity();

		// id
		String idStr = hsr.getAttribute("id");
		if(!idStr.equals("")){
			// The parsed value becomes both the local id and the id, since the XML carries no
			// separate database id. The description is set to empty only in this branch.
			dto.setLocalId(Integer.valueOf(idStr));
			dto.setId(dto.getLocalId());			
			dto.setDescription("");
		}

		// name
		String nameStr = hsr.getAttribute("name");
		if(!nameStr.equals("")){
			dto.setName(nameStr);
		}
		
		// access right
		String aRightStr = hsr.getAttribute("a_right");
		// Access right is optional; a missing or empty attribute leaves it unset.
		if(aRightStr!=null && !aRightStr.equals("")){
			dto.setAccessRight(Integer.valueOf(aRightStr));
		}					
		
		// members
		Set ifcGroupMembers = new HashSet();
		
		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			String name = hsr.getNodeName();			

			// Only port_member children are read, and any other child element is stepped over.
			if (name.equals("port_member")) {
				Object data = uc.convertAnother(uc.currentObject(), cmapper.realClass(name));
				IfcGroupMemberEntity memData = (IfcGroupMemberEntity)data;
				// The back reference is set before the member is stored, so each member points to
				// the group being built.
				memData.setIfcGroup(dto);
				ifcGroupMembers.add(data);
			}
			hsr.moveUp();
		}		
		
		// The member set is always assigned, and is empty when no port_member children were read.
		// The HashSet merges members that compare equal.
		dto.setIfcGroupMembers(ifcGroupMembers);	
						
		return dto;
	}
}
