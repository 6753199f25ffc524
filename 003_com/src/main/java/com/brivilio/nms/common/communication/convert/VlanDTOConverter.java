/*
 * Converts VlanEntity to and from an XStream element. Id, type, name and access right travel as
 * attributes; tag, an optional last tag and the VLAN stack type travel as child elements. marshal
 * writes null fields as empty strings or empty nodes, and unmarshal treats empty text as unset, so
 * null values survive a round trip. unmarshal needs an id attribute and falls back to the tag for
 * the last tag.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.vlan.ejb.VlanEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class VlanDTOConverter implements Converter {

	Mapper cmapper = null;

	public VlanDTOConverter(Mapper cm) {
		cmapper = cm;
	}

	public boolean canConvert(Class c) {
		return c.equals(VlanEntity.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		VlanEntity dto = (VlanEntity) obj;

		// Null attributes become empty strings rather than being omitted, so every written element
		// carries all four attributes.
		String accessRight = dto.getAccessRight() == null ? "" : dto
				.getAccessRight().toString();
		String name = dto.getName() == null ? "" : dto.getName();
		String id = dto.getId() == null ? "" : dto.getId().toString();
		String type = dto.getType() == null ? "" : dto.getType().toString();

		hsw.addAttribute("id", id);
		hsw.addAttribute("type", type);
		hsw.addAttribute("name", name);
		hsw.addAttribute("a_right", accessRight);

		// The tag node is always written, and is empty when the tag is null; unmarshal skips empty
		// text, so the null comes back as null.
		hsw.startNode("tag");
		Integer tag = dto.getTag();
		if (tag != null) {
			hsw.setValue(tag.toString());
		}
		hsw.endNode();
		Integer tagLast = dto.getTagLast();
		// Unlike tag and vlan_type, last_tag is left out entirely when it is null.
		if (tagLast != null){
			hsw.startNode("last_tag");
			hsw.setValue(tagLast.toString());
			hsw.endNode();
		}
		
		hsw.startNode("vlan_type");
		Integer vlanStackType = dto.getVlanStackType();
		if (vlanStackType != null) {
			hsw.setValue(vlanStackType.toString());
		}
		hsw.endNode();
	}

	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc) {
		VlanEntity dto = new VlanEntity();
		// id should always hold a non-null value
		String id = hsr.getAttribute("id");
		// Integer.valueOf throws NumberFormatException on a missing or empty id, so an element
		// without a numeric id fails the whole read.
		dto.setId(Integer.valueOf(id));
		String name = hsr.getAttribute("name");
		// The name attribute must be present, since equals is called on it; an empty name leaves
		// the name unset.
		if (!name.equals("")) {
			dto.setName(name);
		}
		String accessRight = hsr.getAttribute("a_right");
		if (accessRight != null) {
			if (!accessRight.equals(""))
				dto.setAccessRight(Integer.valueOf(accessRight));
		}
		String type = hsr.getAttribute("type");
		if (type != null) {
			if (!type.equals(""))
				dto.setType(Integer.valueOf(type));
		}
		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			String name_sub = hsr.getNodeName();
			if (name_sub.equals("tag")) {
				String newVal = hsr.getValue();
				if (!newVal.equals("")) {
					dto.setTag(Integer.valueOf(newVal));
				}
			} 
			else if (name_sub.equals("vlan_type")) {
				String newVal = hsr.getValue();
				if (!newVal.equals("")) {
					dto.setVlanStackType(Integer.valueOf(newVal));
				}
			}
			else if (name_sub.equals("last_tag")) {
				String newVal = hsr.getValue();
				if (!newVal.equals("")) {
					dto.setTagLast(Integer.valueOf(newVal));
				}
			}
			// Runs after every child, so once a tag is read the last tag defaults to it. A later
			// last_tag child still overwrites it. Example: children tag=10 then last_tag=20 give
			// tagLast 20; tag=10 alone gives 10; no children leave it null.
			if (dto.getTagLast()==null)
				dto.setTagLast(dto.getTag());
			hsr.moveUp();
		}
		return dto;
	}
}
