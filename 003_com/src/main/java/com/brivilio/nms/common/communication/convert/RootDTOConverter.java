/*
 * Converts a RootDTO to and from XML. On write, only its config object is emitted, as a single
 * child element named by the Mapper after that object's class. On read, the child named "OSDB" is
 * converted and returned. The Mapper given at construction translates between classes and element
 * names in both directions.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.policy.dto.RootDTO;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class RootDTOConverter implements Converter{
	Mapper cmapper = null;

	public RootDTOConverter(Mapper cm) {
		this.cmapper = cm;
	}

	@SuppressWarnings("unchecked")
	public boolean canConvert(Class c) {
		return c.equals(RootDTO.class);
	}

	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		RootDTO dto = (RootDTO)o;
		Object toMarshal = dto.getConfig();
		// The element name comes from the mapper's serializedClass, so a reader can turn it back
		// into a class with realClass.
		hsw.startNode(this.cmapper.serializedClass(toMarshal.getClass()));
		mc.convertAnother(toMarshal);
		hsw.endNode();
	}

	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		
		// only the "OSDB" child is converted and returned
		while(hsr.hasMoreChildren()) {
			hsr.moveDown();
			if(hsr.getNodeName().equals("OSDB"))
				return uc.convertAnother(uc.currentObject(), this.cmapper.realClass(hsr.getNodeName()));
			// A child that does not match is stepped back out of so the loop can test its next
			// sibling; if no child is named "OSDB", the result is null.
			hsr.moveUp();
		}
		
		return null;
	}
	
}
