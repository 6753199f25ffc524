/*
 * Maps a ClientDeviceGroupEntity to XML attributes id, name and a_right, plus one optional child
 * element per filter string, and reads that layout back into a new entity. marshal writes a null
 * id or name as an empty string, and unmarshal treats empty strings as unset, so those fields stay
 * null across a write and read.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.catalog.devicecatalog.dto.ClientDeviceGroupEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class ClientDeviceGroupCatalogConverter implements Converter {

	Mapper cmapper = null;
	
	/**
	 * Constructor
	 * @param cm
	 */
	public ClientDeviceGroupCatalogConverter(Mapper cm) {
		super();
		
		cmapper = cm;
	}

	@Override
	public boolean canConvert(Class c) {
		return c.equals(ClientDeviceGroupEntity.class);
	}

	@Override
	public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		ClientDeviceGroupEntity entity = (ClientDeviceGroupEntity)obj;
		// A null access right is written as the super provisioning user constant, so after a write
		// and read the entity carries that right instead of null.
		String access = entity.getAccessRight() == null ? DTOConstants.ACCESS_RIGHT_SUPER_PROVISIONING_USER.toString() : entity.getAccessRight().toString();
		String name   = entity.getName() == null ? "" : entity.getName();
		String lid    = entity.getLocalId() == null ? "" : entity.getLocalId().toString();
		
		hsw.addAttribute("id",       lid);
		hsw.addAttribute("name",     name);
		hsw.addAttribute("a_right",  access);
		
		// Each filter child is written only when its string is non-null and non-empty; an absent
		// element leaves the matching field unset when read back.
		if (entity.getClasses() != null && !entity.getClasses().isEmpty()) {
			hsw.startNode("classes");
			hsw.setValue(entity.getClasses());
			hsw.endNode();
		}
		
		if (entity.getVendors() != null && !entity.getVendors().isEmpty()) {
			hsw.startNode("vendors");
			hsw.setValue(entity.getVendors());
			hsw.endNode();
		}
		
		if (entity.getModels() != null && !entity.getModels().isEmpty()) {
			hsw.startNode("models");
			hsw.setValue(entity.getModels());
			hsw.endNode();
		}
		
		if (entity.getOs() != null && !entity.getOs().isEmpty()) {
			hsw.startNode("os");
			hsw.setValue(entity.getOs());
			hsw.endNode();
		}
		
		if (entity.getOsVersions() != null && !entity.getOsVersions().isEmpty()) {
			hsw.startNode("os_versions");
			hsw.setValue(entity.getOsVersions());
			hsw.endNode();
		}
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc) {
		ClientDeviceGroupEntity entity = new ClientDeviceGroupEntity();
		
		// Expects the id and name attributes to be present; a non-numeric id makes Integer.valueOf
		// throw NumberFormatException.
		String idStr = hsr.getAttribute("id");
		if (!idStr.equals("")) {
			entity.setLocalId(Integer.valueOf(idStr));
		}
		
		String nameStr = hsr.getAttribute("name");
		if (!nameStr.equals("")) {
			entity.setName(nameStr);
		}		
		
		String accessStr = hsr.getAttribute("a_right");
		if (accessStr != null && !accessStr.equals("")) {
			entity.setAccessRight(Integer.valueOf(accessStr));
		}
		
		if (hsr.hasMoreChildren()) {
			while (hsr.hasMoreChildren()) {
				// Each moveDown is paired with the moveUp at the end of the loop, and child names
				// not matched below are stepped over, so unknown elements do not stop the reading.
				hsr.moveDown();
				
				String name = hsr.getNodeName();
				
				if (name.equals("classes")) {
					entity.setClasses(hsr.getValue());
				}
				if (name.equals("vendors")) {
					entity.setVendors(hsr.getValue());
				}
				if (name.equals("models")) {
					entity.setModels(hsr.getValue());
				}
				if (name.equals("os")) {
					entity.setOs(hsr.getValue());
				}
				if (name.equals("os_versions")) {
					entity.setOsVersions(hsr.getValue());
				}
				
				hsr.moveUp();
			}
		}
		
		return entity;
	}
}
