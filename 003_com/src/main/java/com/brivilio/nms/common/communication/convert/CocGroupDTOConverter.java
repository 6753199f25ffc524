package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.coc.ejb.CocGroupEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupMemberEntity;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Converter for converting CocGroupEntity objects to/from XML objects.
 */
public final class CocGroupDTOConverter implements Converter {

	Mapper cmapper = null;
	
	/**
	 * Constructor
	 * @param cm
	 */
	public CocGroupDTOConverter(Mapper cm) {
		super();
		
		this.cmapper = cm;
	}

	/**
	 * @param c java.lang.Class
	 * @return boolean		true if the specified object can be converted by this  converter, false otherwise
	 */
	@SuppressWarnings("unchecked")
	public boolean canConvert(Class c) {
		return c.equals(CocGroupEntity.class);
	}

	/**
	 * converts a CocGroupEntity object to an XML structure. Group members marked as deleted
	 * are not written.
	 * 
	 * @param o Object which must be a CocGroupEntity 
	 * @param hsw HierarchicalStreamWriter the XML writer
	 */
	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {

		CocGroupEntity dto = (CocGroupEntity) o;

		// A null access right is written as an empty string, which unmarshal skips, so null
		// survives the round trip.
		String accessRight = dto.getAccessRight() == null ? "" : dto.getAccessRight().toString();

		String name = dto.getName();
		// The local id is preferred, with the db id as fallback. On read, both id and local id are
		// set to this one value.
		String id = dto.getLocalId() == null ? dto.getId().toString() : dto.getLocalId().toString();
		hsw.addAttribute("id", id);
		hsw.addAttribute("name", name);
		hsw.addAttribute("a_right", accessRight);
		
		// The type is written only when present. On read, a missing or empty type becomes 0.
		if (dto.getType() != null) {  // add type
			hsw.addAttribute("type", dto.getType().toString());
		}
		
		Integer deviceId = dto.getDeviceId();
		if (deviceId != null) {
			hsw.startNode("device_id");
			hsw.setValue(deviceId.toString());
			hsw.endNode();
		}

		Collection<CocGroupMemberEntity> cocGroupMemberDTOs = dto.getCocGroupMembers();

		if (cocGroupMemberDTOs != null) {
			for (Iterator<CocGroupMemberEntity> iterator = cocGroupMemberDTOs.iterator(); iterator.hasNext();) {
				CocGroupMemberEntity groupMemDTO = iterator.next();

				// Each member must have a non-null change status; deleted members are not written
				// at all.
				if (groupMemDTO.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) {
					continue;
				}
				
				// The element name is the mapper's alias for the member class. unmarshal only
				// recognises connect_member, so members are read back only if that alias matches.
				hsw.startNode(cmapper.serializedClass(groupMemDTO.getClass()));
				
				mc.convertAnother(groupMemDTO);
				
				hsw.endNode();
			}
		}
	}

	/**
	 * converts the XML to a CocGroupEntity object
	 * @param hsr HierarchicalStreamReader the xml reader
	 * @param uc UnmarshallingContext the context within which the whole unmarshalling process occurs
	 */
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {

		CocGroupEntity dto = new CocGroupEntity();
		
		String idStr = hsr.getAttribute("id");
		// An empty id leaves both id and local id unset. Other values must parse as an integer.
		if (!idStr.equals("")) {
			dto.setLocalId(Integer.valueOf(idStr));
			dto.setId(Integer.valueOf(idStr));
		}
		
		String nameStr = hsr.getAttribute("name");
		if (!nameStr.equals("")) {
			dto.setName(nameStr);
		}
		
		String aRightStr = hsr.getAttribute("a_right");
		if (aRightStr != null && !aRightStr.equals("")) {
			dto.setAccessRight(Integer.valueOf(aRightStr));
		}
		
		String typeStr = hsr.getAttribute("type");
		if (typeStr != null && !typeStr.equals("")) {
			dto.setType(Integer.valueOf(typeStr));
		} else {
			dto.setType(0);
		}
		
		// Members are collected in a HashSet, so members equal under equals/hashCode are merged
		// into one.
		Set<CocGroupMemberEntity> cocGroupMembers = new HashSet<CocGroupMemberEntity>();

		while (hsr.hasMoreChildren() ) {
			hsr.moveDown();
			
			String name = hsr.getNodeName();
			if (name.equals("connect_member")) {
				// The member class is resolved from the element name through the mapper, then
				// built by whichever converter handles that class.
				Object data = uc.convertAnother(uc.currentObject(), cmapper.realClass(name) );
				
				cocGroupMembers.add((CocGroupMemberEntity) data);
			}
			
			else if (name.equals("device_id")) {
				String newVal = hsr.getValue();
				// An empty device_id leaves the device id unset.
				if (!newVal.equals("")) { 
					dto.setDeviceId(Integer.valueOf(newVal));
				}
			}
			
			hsr.moveUp();
		}
		
		dto.setCocGroupMembers(cocGroupMembers);

		return dto;
	}
}
