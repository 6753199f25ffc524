/*
 * Converts an IfcPortEntity to and from XML, with id, name and access right as attributes and the
 * switch id and port id as slot_id and port_id child elements. Reading also settles the database
 * id and device id. It takes the device id from a per-thread context entry when one is set, and
 * otherwise looks the port up by local id through IfcCatalogHelper. Both directions wrap any
 * exception in UndeclaredThrowableException.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.ifc.client.IfcCatalogHelper;
import com.brivilio.nms.catalog.ifc.ejb.IfcPortEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.NMSUtils;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.lang.reflect.UndeclaredThrowableException;

public class IfcPortDTOConverter implements Converter {

	Mapper cmapper=null;	
	public IfcPortDTOConverter(Mapper cm){
		cmapper=cm;
	}
	
	public boolean canConvert(Class cl) {
		return cl.equals(IfcPortEntity.class);
	}

	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		IfcPortEntity dto=(IfcPortEntity)o;

		try {
			// The local id is preferred; the database id is written only when no local id is set.
			String id=(dto.getLocalId()==null)?dto.getId().toString():dto.getLocalId().toString();
			String accessRight =(dto.getAccessRight()==null)?"":dto.getAccessRight().toString();
			String name = dto.getName();

			hsw.addAttribute("id", id);
			hsw.addAttribute("name", name);
			hsw.addAttribute("a_right", accessRight);
			
			// slot id
			hsw.startNode("slot_id");
			Integer switchId = dto.getSwitchId();
			// A null switch id still writes slot_id, just with no text, which the reader treats as
			// unset.
			if(switchId!=null){
				hsw.setValue(switchId.toString());
			} // didn't find a solution for null value.
			hsw.endNode();

			// port id
			hsw.startNode("port_id");
			Integer portId = dto.getPortId();
			if(portId!=null){
				hsw.setValue(portId.toString());
			} // didn't find a solution for null value.
			hsw.endNode();
			
		} catch (Exception e) {
			throw new UndeclaredThrowableException(e);
		}

	}

	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		IfcPortEntity dto = new IfcPortEntity();
		Integer localId = null;
		IfcPortEntity local = null;

		try {			
			// id
			String idStr = hsr.getAttribute("id");
			if(idStr!=null && !idStr.equals("")){
				dto.setLocalId(Integer.valueOf(idStr));
				// The id starts as the local id and is replaced below only when the database
				// lookup succeeds.
				dto.setId(Integer.valueOf(idStr));		
				dto.setDescription("");
			}
			// The context key is the current thread id plus _deviceId, so each thread reads the
			// entry stored under its own id.
			Integer deviceId = (Integer)NMSUtils.getFromContext(Thread.currentThread().getId() + "_deviceId");
			if (deviceId != null){
				dto.setDeviceId(deviceId);
			}
			//based on local id set the relavant ifc port id in system according to DB entry with same local id
			if(idStr!=null && !idStr.equals("") && deviceId == null){
				// try to get ifc id from db by local id
				localId = Integer.valueOf(idStr);
				try {
					IfcCatalogHelper ifcHelper = new IfcCatalogHelper();
					local = ifcHelper.getIfcCatalogEntryByLocalId(localId);
					// A successful lookup replaces the id and the device id with the stored
					// entry's values.
					dto.setId(local.getId());
					dto.setDeviceId(local.getDeviceId());
					LogUtils.debug(getClass(), "Was found id: [" + local.getId() + "] by local id: [" + localId + "] in DB:");
				} catch (Exception e) {					
					LogUtils.debug(getClass(), "Error converting from local id [" + localId + "] to db ifc group member id, DB object not found.");
					// On any lookup failure, including no entry found, the id falls back to the
					// parsed local id.
					dto.setId(Integer.valueOf(idStr));
				}
			}
			// name
			String nameStr = hsr.getAttribute("name");
			if(!nameStr.equals("")){
				dto.setName(nameStr);
			}

			// access right
			String aRightStr = hsr.getAttribute("a_right");
			if(aRightStr!=null && !aRightStr.equals("")){
				dto.setAccessRight(Integer.valueOf(aRightStr));
			}

			while (hsr.hasMoreChildren()) {
				hsr.moveDown();
				String name = hsr.getNodeName();

				// An empty slot_id or port_id leaves the field unset, which matches how marshal
				// writes a null value.
				if (name.equals("slot_id")) {
					String newVal = hsr.getValue();
					if(newVal!=null && !newVal.equals("")){
						dto.setSwitchId(Integer.valueOf(newVal));
					}
				}
				else if (name.equals("port_id")) {
					String newVal = hsr.getValue();
					if(newVal!=null && !newVal.equals("")){
						dto.setPortId(Integer.valueOf(newVal));
					}
				}
				hsr.moveUp();
			}
		} 
		catch (Exception e) {
			// Parse errors, such as a non-numeric id, come out as UndeclaredThrowableException.
			throw new UndeclaredThrowableException(e);
		}
		return dto;		
	}
}
