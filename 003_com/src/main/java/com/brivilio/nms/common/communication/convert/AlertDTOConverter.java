/*
 * Writes an alert entity and its counter as one XML element and rebuilds both from such an
 * element. Id, counter type, name and an optional access right are attributes. Mode, unit and
 * direction become child elements only when set, while relation, threshold, normal, register and
 * unreg are always written. unmarshal fills a new entity and a new counter separately and attaches
 * the counter last.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.alert.ejb.AlertCounterEntity;
import com.brivilio.nms.catalog.alert.ejb.AlertEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * 
 * XStream converter for alert entities.
 * 
 */
public  class AlertDTOConverter  implements Converter {

	Mapper cmapper = null;

	/**
	 * Constructor
	 * @param cm
	 */
	public AlertDTOConverter(Mapper cm) {
		this.cmapper = cm;
	}

	/* (non-Javadoc)
	 * @see com.thoughtworks.xstream.converters.ConverterMatcher#canConvert(java.lang.Class)
	 */
	public boolean canConvert(Class c) {
		return c.equals(AlertEntity.class);
	}

	/* (non-Javadoc)
	 * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
	 */
	public void marshal(Object o,  
			HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		AlertEntity dto = (AlertEntity)o;
		AlertCounterEntity couterDTO = dto.getCounter();

		// Id, name, counter and counter type are read without null checks, so marshal needs an
		// alert that has all of them set.
		hsw.addAttribute("id", dto.getId().toString());
		hsw.addAttribute("type", couterDTO.getType().toString());
		hsw.addAttribute("name", dto.getName().toString());
		Integer aRight = dto.getAccessRight();
		if (aRight != null) {
			// a_right is the only optional attribute; unmarshal checks it for null, while it
			// expects id, name and type to be present.
			hsw.addAttribute("a_right", aRight.toString());
		}

		Integer mode = dto.getModeFlag();
		if (mode != null) {
			hsw.startNode("mode");
			hsw.setValue(mode.toString());
			hsw.endNode();
		}

		Integer unit = couterDTO.getUnitType();
		if (unit != null) {
			hsw.startNode("unit");
			hsw.setValue(unit.toString());
			hsw.endNode();
		}

		Integer direction = couterDTO.getDirection();
		if (direction != null) {
			hsw.startNode("direction");
			hsw.setValue(direction.toString());
			hsw.endNode();
		}

		// These five elements are emitted even for null values, as empty elements.
		hsw.startNode("relation");
		Integer relation = dto.getRelation();
		if (relation != null) {
			hsw.setValue(relation.toString());
		}
		hsw.endNode();

		hsw.startNode("threshold");
		Integer threshold = dto.getThreshold();
		if (threshold != null) {
			hsw.setValue(threshold.toString());
		}
		hsw.endNode();

		hsw.startNode("normal");
		Integer normal = dto.getNormal();
		if (normal != null) {
			hsw.setValue(normal.toString());
		}
		hsw.endNode();

		hsw.startNode("register");
		Integer register = dto.getRegister();
		if (register != null) {
			hsw.setValue(register.toString());
		}
		hsw.endNode();

		hsw.startNode("unreg");
		Integer unregister = dto.getUnregister();
		if (unregister != null) {
			hsw.setValue(unregister.toString());
		}
		hsw.endNode();

	}

	/* (non-Javadoc)
	 * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader, com.thoughtworks.xstream.converters.UnmarshallingContext)
	 */
	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext uc) {
		AlertEntity alertDTO = new AlertEntity();
    	AlertCounterEntity counterDto = new AlertCounterEntity();
    	counterDto.setObjectLevel(0); //value for service level default
    	alertDTO.setSeverity(4); //default severity = info

		// An empty id attribute leaves the id unset; a non-numeric one makes Integer.valueOf throw
		// NumberFormatException.
		String idStr = hsr.getAttribute("id");
		if (!idStr.equals("")) {
			alertDTO.setId(Integer.valueOf(idStr)); 		    					
		}

		String nameStr = hsr.getAttribute("name");
		if (!nameStr.equals("")) {
			alertDTO.setName(nameStr);
		}

		String aRightStr = hsr.getAttribute("a_right");
		if (aRightStr != null &&!aRightStr.equals("")) {
			alertDTO.setAccessRight(Integer.valueOf(aRightStr));
		}

		// The type attribute goes to the counter, not the alert, matching where marshal read it
		// from.
		String typeStr =hsr.getAttribute("type");
		if (!typeStr.equals("")) {
			counterDto.setType(Integer.valueOf(typeStr));
		}

		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			String name = hsr.getNodeName();
			String newVal = hsr.getValue();

			// Empty element text is skipped, so the empty elements written for null values decode
			// back to null; for example, <threshold>80</threshold> sets the threshold to 80.
			if (!newVal.equals("")) {

				// Children are matched by name in any order, and unknown names are ignored.
				if (name.equals("mode")) {
					alertDTO.setModeFlag(Integer.valueOf(newVal));
				} else if (name.equals("unit")) {
					counterDto.setUnitType(Integer.valueOf(newVal));
				} else if (name.equals("direction")) {
					counterDto.setDirection(Integer.valueOf(newVal));
				} else if (name.equals("relation")) {
					alertDTO.setRelation(Integer.valueOf(newVal));
				} else if (name.equals("threshold")) {
					alertDTO.setThreshold(Integer.valueOf(newVal));
				} else if (name.equals("normal")) {
					alertDTO.setNormal(Integer.valueOf(newVal));
				} else if (name.equals("register")) {
					alertDTO.setRegister(Integer.valueOf(newVal));
				} else if (name.equals("unreg")) {
					alertDTO.setUnregister(Integer.valueOf(newVal));
				}
			}
			hsr.moveUp();
		}
		// The counter carries the type, unit, direction and default object level gathered above;
		// attaching it completes the entity.
		alertDTO.setCounter(counterDto);
		return alertDTO;
	}
}
