package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.action.ejb.EventActionCatalogControllerBean;
import com.brivilio.nms.catalog.action.ejb.EventActionEntity;
import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.common.util.validators.EmailValidator;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Converter for the EventActionEntity
 * The concrete objects that are managed by
 * the EntityManager
 *
 */
public class EventActionDTOConverter implements Converter {
	
	Mapper cmapper = null;
	
	public EventActionDTOConverter(Mapper cm) {
		cmapper = cm;
	}
	
	/**
	 * Checks whether this converter can handle objects of a specified type.
	 */
	public boolean canConvert(Class c) {
		return (c.equals(EventActionEntity.class));
	}

	/**
	 * Writes the specified object to the given writer.
	 * This is where the marshalling happens.
	 */
	public void marshal(Object o, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		EventActionEntity dto = (EventActionEntity)o;
		
		// Every attribute is written, and null becomes an empty string, so unmarshal can call
		// equals on id and name.
		String id = (dto.getId() == null) ? "" : (dto.getId().toString());
		hsw.addAttribute("id", id);

		String name = (dto.getName() == null) ? "" : (dto.getName().toString());
		hsw.addAttribute("name", name);
		
		String accessRight = (dto.getAccessRight() == null) ? "" : (dto.getAccessRight().toString());
		hsw.addAttribute("a_right", accessRight);
		
		String type = (dto.getType() == null) ? "" : (dto.getType().toString());
		hsw.addAttribute("type", type);

		
		//type : email
		hsw.startNode("actor");
		String actor = dto.getActor();
		if(actor != null){
			hsw.setValue(actor);
		}
		hsw.endNode();

		hsw.startNode("description");
		String description = dto.getDescription();
		if(description != null){
			hsw.setValue(description);  
		}
		hsw.endNode();

		hsw.startNode("text");
		// The text node is always written empty, so readers still find the element.
		String text = null;
		if(text != null){
			hsw.setValue(text);
		}
		hsw.endNode(); 

	}

	/**
	 * Reads an instance of the object from the given reader.
	 * Returns the read object to be used by the caller.
	 */
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		EventActionEntity dto = new EventActionEntity();
		
		//check the id
		String id = hsr.getAttribute("id");
		String nameStr = hsr.getAttribute("name");
		String accessRight = hsr.getAttribute("a_right");
		String type = hsr.getAttribute("type");
		// The type is only checked here and never set on the new entity, so the entity keeps its
		// default type.
		boolean typeOk = EventActionCatalogControllerBean.isValidActionType(type);
		// A missing id or name attribute throws, and a non-numeric id throws
		// NumberFormatException.
		if(!id.equals("")){
			dto.setId(Integer.valueOf(id));
		}
		
		//check name
		if(!nameStr.equals("")){
			dto.setName(nameStr);
		}

		//check Access right
		if(accessRight != null && !accessRight.equals("")){
			dto.setAccessRight(Integer.valueOf(accessRight));
		}

		if(!typeOk) {
			LogUtils.error(getClass(), " unmarshal. Type was not ok ["+type+"]. Using default type and actor from DTO.");
		}

		
		//move down one level and get the children
		while(hsr.hasMoreChildren()){
			hsr.moveDown();
			String name = hsr.getNodeName();
			if(name.equals("actor")){
				String actor = hsr.getValue();
				// The actor is taken only when the type is valid and the value passes email
				// validation. Otherwise the entity's default actor stays.
				if(typeOk) {// If type was not ok, we should not update the actor either ... 
					if (EmailValidator.isValidEmailAddress(actor))
						dto.setActor(actor);
					else {
						LogUtils.error(getClass(), " unmarshal. Invalid actor ["+actor+"]. Using default actor from DTO."); 
					}
				}
			}else if(name.equals("description")){
				String newVal = hsr.getValue();
				if(!newVal.equals("")){
					dto.setDescription(newVal);
				}
			}else if(name.equals("text")){
				// A non-empty text value is read but not stored.
				String newVal = hsr.getValue();
				if(!newVal.equals("")){
				}
			}
			
			hsr.moveUp();
		}
		// The location is forced to LOCATION_AS on every unmarshalled action, whatever the input
		// holds.
		dto.setLocation(EventActionEntity.LOCATION_AS);
		return dto;
	}

}
