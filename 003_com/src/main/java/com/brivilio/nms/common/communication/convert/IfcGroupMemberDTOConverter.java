package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.ifc.client.IfcCatalogHelper;
import com.brivilio.nms.catalog.ifc.ejb.IfcGroupMemberEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * USED FOR CONFIGURATION
 * exporting and importing policy-configuration XML DTO convertion.
*/
public final class IfcGroupMemberDTOConverter implements Converter {

	Mapper cmapper=null;	
	public IfcGroupMemberDTOConverter(Mapper cm){
		cmapper=cm;
	}
	/*
	 * @see com.thoughtworks.xstream.converters.Converter#canConvert(java.lang.Class)
	 */
	public boolean canConvert(Class c) {
		return c.equals(IfcGroupMemberEntity.class);
	}

	/*
	 * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
	 */
	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		IfcGroupMemberEntity entity = (IfcGroupMemberEntity)o;
		
		// With no interface id set, the element is written with no id attribute at all.
		if (entity.getIfcId() != null) {		
			// The written id is the port's local id, not the interface id; without a port the
			// interface id, which then holds the local id, is written. A null local id throws here.
			IfcPortEntity port = entity.getIfcPort();
			Integer localId = (port != null) ? port.getLocalId() : entity.getIfcId();			
			hsw.addAttribute("id", localId.toString());	
		}			
	}

	/*
	 * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader, com.thoughtworks.xstream.converters.UnmarshallingContext)
	 */
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		IfcGroupMemberEntity dto = new IfcGroupMemberEntity();				
		
		String localIdStr = hsr.getAttribute("id");
		Integer localId = null;
		Integer id = null;
		IfcPortEntity ifcEntity = null;
		// A device id stored in the thread context for this thread means the database lookup is
		// skipped.
		Integer deviceId = (Integer)NMSUtils.getFromContext(Thread.currentThread().getId() + "_deviceId");
		if (localIdStr != null && !localIdStr.equals("")) {
			localId = Integer.valueOf(localIdStr);
			if (deviceId == null){
			// try to get ifc id from db by local id
				try {
					IfcCatalogHelper ifcHelper = new IfcCatalogHelper();
					ifcEntity = ifcHelper.getIfcCatalogEntryByLocalId(localId);
					// A null result from the lookup throws here and is treated the same as a
					// failed lookup.
					id = ifcEntity.getId();	
						
					LogUtils.debug(getClass(), "Was found id: [" + id + "] by local id: [" + localId + "] in DB:");
				} catch (Exception e) {					
					LogUtils.debug(getClass(), "Error converting from local id [" + localId + "] to db ifc group member id, DB object not found.");
				}	
			}
			// Without a database match, the file's local id is stored as the interface id and no
			// port is attached.
			if (ifcEntity == null) {
				dto.setIfcId(localId);
				LogUtils.debug(getClass(), "IfcGroupMemberDTO: from local id not found :[" + localIdStr + "]");
			} else {
				dto.setIfcId(id);
				dto.setIfcPort(ifcEntity);
			}
				
		}				
		
		return dto;		
	}	
}
