package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.dos.ejb.DosEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Converter for the DosEntity
 * The concrete objects that are managed by the EntityManager
 */
public class DosDTOConverter implements Converter {
	
	Mapper cmapper = null;
	
	public DosDTOConverter(Mapper cm) {
		cmapper = cm;
	}
	
	/**
	 * Checks whether this converter can handle objects of a specified type.
	 */
	public boolean canConvert(Class c) {
		return (c.equals(DosEntity.class));
	}

	/**
	 * Writes the specified object to the given writer.
	 * This is where the marshalling happens.
	 */
	public void marshal(Object obj, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		DosEntity dto = (DosEntity)obj;
		
		// Null fields are written as empty attributes, so the attributes are always present.
		// unmarshal relies on this.
		String accessRight = (dto.getAccessRight() == null) ? "" : (dto.getAccessRight().toString());
		String name  = (dto.getName() == null) ? "" : (dto.getName());
		String id = (dto.getLocalId() == null) ? "" : (dto.getLocalId().toString());
		hsw.addAttribute("id", id);
		hsw.addAttribute("name", name);
		hsw.addAttribute("a_right", accessRight);
		
		
		// The child nodes are always written, left empty when the value is null, and read back as
		// unset.
		hsw.startNode("max_conn");
		Integer maxCon = dto.getMaxCon();
		if(maxCon != null){
			hsw.setValue(maxCon.toString());
		}
		hsw.endNode();

		hsw.startNode("max_cer");
		Integer maxCer = dto.getMaxCER();
		if(maxCer != null){
			hsw.setValue(maxCer.toString());
		}
		hsw.endNode();

		hsw.startNode("violation_action");
		Integer violationAction = dto.getViolationAction();
		if(violationAction != null){
			hsw.setValue(violationAction.toString());
		}
		hsw.endNode();
	}

	/**
	 * Reads an instance of the object from the given reader.
	 * Returns the read object to be used by the caller.
	 */
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext umc) {
		DosEntity dto = new DosEntity();
		
		//check the id
		String idStr = hsr.getAttribute("id");
		// The id attribute must be present: a missing one throws here, and a non-numeric one
		// throws NumberFormatException. For example, id="7" sets both the local id and the id to
		// 7.
		if(!idStr.equals("")){
			dto.setLocalId(Integer.valueOf(idStr));
			dto.setId(Integer.valueOf(idStr));
		}
		
		//check name
		String nameStr = hsr.getAttribute("name");
		// The name attribute must be present as well, but a_right below may be missing.
		if(!nameStr.equals("")){
			dto.setName(nameStr);
		}

		//check Access right
		String aRightStr = hsr.getAttribute("a_right");
		if(aRightStr != null && !aRightStr.equals("")){
			dto.setAccessRight(Integer.valueOf(aRightStr));
		}
		
		//move down one level and get the children
		while(hsr.hasMoreChildren()){
			hsr.moveDown();
			String name = hsr.getNodeName();
			// Unknown child nodes are skipped. moveUp still runs, so the reader stays in step.
			if(name.equals("max_conn")){
				String newVal = hsr.getValue();
				if(!newVal.equals("")){
					dto.setMaxCon(Integer.valueOf(newVal));
				}
			}else if(name.equals("max_cer")){
				String newVal = hsr.getValue();
				if(!newVal.equals("")){
					dto.setMaxCER(Integer.valueOf(newVal));
				}
			}else if(name.equals("violation_action")){
				String newVal = hsr.getValue();
				if(!newVal.equals("")){
					dto.setViolationAction(Integer.valueOf(newVal));
				}
			}
			
			hsr.moveUp();
		}

		return dto;
	}

}
