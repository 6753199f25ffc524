/*
 * Writes a DmAttrOverrideEntity as a single Field child that carries its name in FieldName and its
 * length in maxLength. For example, name "x" with length 20 gives Field FieldName="x"
 * maxLength="20" inside the entity's element.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.datamediation.ejb.DmAttrOverrideEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class DmAttrOverrideConverter implements Converter {
	Mapper cmapper = null;

	public DmAttrOverrideConverter(Mapper cm) {
		cmapper = cm;
	}

	public boolean canConvert(Class clazz) {
		return clazz.equals(DmAttrOverrideEntity.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {

		DmAttrOverrideEntity ent = (DmAttrOverrideEntity) obj;
		hsw.startNode("Field");
		// The attributes land on Field, not on the outer element, because they are added after
		// startNode.
		hsw.addAttribute("FieldName", ent.getName());
		hsw.addAttribute("maxLength", Integer.valueOf(ent.getLength()).toString());
		hsw.endNode();
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext uc) {

		return null;
	}

	public static void main(String[] args) {
	}
}
