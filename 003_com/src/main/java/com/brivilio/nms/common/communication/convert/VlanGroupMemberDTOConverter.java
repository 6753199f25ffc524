/*
 * Converts a VLAN group member to an XStream element whose only content is an id attribute holding
 * the referenced VLAN's id. marshal reads that id through the member's VLAN object, while
 * unmarshal stores just the VLAN id on a new member.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.vlan.ejb.VlanGroupMemberEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class VlanGroupMemberDTOConverter implements Converter {

	Mapper cmapper = null;

	public VlanGroupMemberDTOConverter(Mapper cm) {
		cmapper = cm;
	}

	public boolean canConvert(Class c) {
		return c.equals(VlanGroupMemberEntity.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		VlanGroupMemberEntity dto = (VlanGroupMemberEntity) obj;

		// getVlan must be non-null; a VLAN without an id yields an element with no attributes.
		Integer id = dto.getVlan().getId();

		if (id != null) {
			hsw.addAttribute("id", id.toString());
		}
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext umc) {
		VlanGroupMemberEntity dto = new VlanGroupMemberEntity();
		String idString = hsr.getAttribute("id");
		// A missing or empty id leaves the member's VLAN id unset instead of failing.
		if (idString != null) {
			if (!idString.equals("")) {
				Integer vlanId = Integer.valueOf(idString);
				dto.setVlanId(vlanId);
			}
		}
		return dto;
	}
}
