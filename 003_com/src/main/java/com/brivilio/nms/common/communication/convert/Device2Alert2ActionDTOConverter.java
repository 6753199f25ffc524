/*
 * Converts a Device2Alert2ActionDTO, which holds an alert config id, an event action id and a
 * parameter string, to and from XStream's hierarchical streams. Marshal writes the id as an
 * attribute and then alert, action and action_params elements, the first two carrying the
 * referenced id and a catalog id. Unmarshal reads the ids and parameter text back and ignores the
 * catalog ids.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.dto.Catalogs;
import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.policy.dto.Device2Alert2ActionDTO;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class Device2Alert2ActionDTOConverter implements Converter{

	Mapper	cmapper = null;
	
	public Device2Alert2ActionDTOConverter(Mapper cm){
		
		cmapper = cm;
	}
	
	@Override
	public boolean canConvert(Class c) {
		
		boolean result = false;
		
		if(c.equals(Device2Alert2ActionDTO.class)){
			
			result =true;
		}
		
		return result;
	}

	@Override
	public void marshal(Object o, HierarchicalStreamWriter hsw,	MarshallingContext mc) {
		
		Device2Alert2ActionDTO dto = (Device2Alert2ActionDTO)o;
		
		//handle attributes
		hsw.addAttribute("id",dto.getId().toString());
		//don't sent deleted objects to device
		if(dto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)){
			
			// A deleted entry is still written, but as an element with only its id attribute and
			// no children; the id must be non-null in every case.
			return;
		}

		//handle child subnodes if any
		hsw.startNode("alert");
		// The alert and action elements are always written; when the referenced id is null they
		// carry no attributes, and unmarshal then leaves that id unset.
		Integer alert = dto.getAlertConfigId();
		if(alert != null){
			hsw.addAttribute("id",alert.toString());
			// The cid attribute gives the catalog the id belongs to; it is written but never read
			// back.
			hsw.addAttribute("cid",Catalogs.ID_ALERT_CATALOG.toString());
		}
		hsw.endNode();
		hsw.startNode("action");
		Integer action = dto.getEventActionId();
		if(action != null){
			hsw.addAttribute("id",action.toString());
			hsw.addAttribute("cid",Catalogs.ID_ACTION_CATALOG.toString());
		}
		hsw.endNode();
		hsw.startNode("action_params");
		String params = dto.getParams();
		if(params != null){
			hsw.setValue(params);
		}
		hsw.endNode();
		
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		
		Device2Alert2ActionDTO dto = new Device2Alert2ActionDTO();
		String idStr = hsr.getAttribute("id");
		if(idStr != null && !idStr.equals("")){
			dto.setId(Integer.valueOf(idStr));
		}
		//handle children any
		while (hsr.hasMoreChildren()) {		
			hsr.moveDown();
			String name = hsr.getNodeName();
			if(name.equals("alert")){
				// A node without an id attribute makes getAttribute return null, and the alert
				// config id is then left unset.
				String newVal = hsr.getAttribute("id");
				if(newVal != null && !newVal.equals("")){
					dto.setAlertConfigId(Integer.valueOf(newVal));
				}
			}else if(name.equals("action")){
				String newVal = hsr.getAttribute("id");
				if(newVal != null && !newVal.equals("")){
					dto.setEventActionId(Integer.valueOf(newVal));
				}
			}else if(name.equals("action_params")){
				String newVal = hsr.getValue();
				// Empty action_params text leaves params unset, so a null params value round-trips
				// as null.
				if(!newVal.equals("")){
					dto.setParams(newVal);
				}
			}
			// Unknown child elements are skipped, and this moveUp pairs with each moveDown.
			hsr.moveUp();
		}
		return dto;
	}

}
