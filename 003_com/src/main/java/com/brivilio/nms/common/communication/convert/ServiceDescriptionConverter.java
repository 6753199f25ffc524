/*
 * Writes a ServiceDescriptionDTO as four attributes on the current element: a fixed type, the
 * local id, the name and the description, with null values written as empty strings. Reading
 * returns null without consuming the element, so the DTO cannot be rebuilt from XML by this
 * converter.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.configuration.management.clearsee.dto.ServiceDescriptionDTO;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class ServiceDescriptionConverter implements Converter{
	Mapper cmapper = null;

	public ServiceDescriptionConverter(Mapper cm) {
		this.cmapper = cm;
	}

	@SuppressWarnings("unchecked")
	public boolean canConvert(Class c) {
		return c.equals(ServiceDescriptionDTO.class);
	}

	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		ServiceDescriptionDTO serviceDesc = (ServiceDescriptionDTO)o;
		String name = (serviceDesc.getName() == null) ? "" : serviceDesc.getName();
		String id = (serviceDesc.getLocalId() == null) ? "" : serviceDesc.getLocalId().toString();
		// The type attribute is always "Service", whatever the DTO holds.
		String type ="Service";
		String description = (serviceDesc.getDescription() == null) ? "" : serviceDesc.getDescription();
		hsw.addAttribute("type", type);
		hsw.addAttribute("id", id);
		hsw.addAttribute("name", name);
		hsw.addAttribute("description", description);
	}

	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		return null;
	}
}
