/*
 * Writes a LineDecorator as an XML element and reads such an element back into a TubeDTO.
 * Marshalling emits attributes, then filters, expand, the action, alarms and child decorators,
 * each nested object going through the XStream context. It needs a device id stored for the
 * current thread; together with a device property and a parameter toggle, that id decides whether
 * a template line's filters get a group id derived from the line name. Unmarshalling parses the
 * attributes and the same child elements into arrays on the TubeDTO.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.communication.LineDecorator;
import com.brivilio.nms.common.util.NMSUtils;
import com.brivilio.nms.configuration.parameter.client.ParameterHelper;
import com.brivilio.nms.configuration.productproperty.client.DevicePropertyHelper;
import com.brivilio.nms.configuration.productproperty.enumeration.Property;
import com.brivilio.nms.policy.dto.ActionDTO;
import com.brivilio.nms.policy.dto.FilterDTO;
import com.brivilio.nms.policy.dto.Tube2Alert2ActionDTO;
import com.brivilio.nms.policy.dto.TubeDTO;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class LineDecoratorConverter implements Converter {

	Mapper cmapper=null;	
	public LineDecoratorConverter(Mapper cm){		
		cmapper=cm;
	}
	
	public boolean canConvert(Class cl) {
		return cl.equals(LineDecorator.class);
	}

	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		LineDecorator dto=(LineDecorator)o;
		
		// A null admin, name, line or cost becomes an empty attribute value, which the reader
		// treats as unset. The fallback flag is written as 1 or 0.
		String status = (dto.getAdmin()==null)?"":dto.getAdmin().toString();
		String name = (dto.getName()==null)?"":dto.getName();
		String id = (dto.getLine()==null)?"":dto.getLine().toString();
		String cost = (dto.getCost()==null)?"":dto.getCost().toString();
		String isFallback = dto.getFallback().booleanValue() ? "1" : "0";
		hsw.addAttribute("id", id);
		hsw.addAttribute("name", name);
		hsw.addAttribute("cost", cost);
		hsw.addAttribute("status", status);
		hsw.addAttribute("is_fallback", isFallback);

		// The device id is looked up for the current thread, first under the update-policy key and
		// then under the export-policy key. If neither holds a value, the exception is thrown
		// after the attributes have been written.
		Integer deviceId = (Integer)NMSUtils.getFromContext(Thread.currentThread().getId() + "_updatePolicy_deviceId");
		if (deviceId == null) {
			deviceId = (Integer)NMSUtils.getFromContext(Thread.currentThread().getId() + "_exportPolicy_deviceId");
			if (deviceId == null) {
				throw new NullPointerException ("device ID not found in contex map, cannot create XML.");
			}
		}
		
		Long netUnitGroupId = null;			
		DevicePropertyHelper dpHelper = new DevicePropertyHelper();
		if (dto.isTemplate() && dpHelper.isSupported(deviceId, Property.neCongestionSupport) && ParameterHelper.getInstance().isToggleQoeRuleEnabled()) {
			// The group id is the name's hash read as unsigned, plus one, so it lies between 1 and
			// 4294967296. For example, name "" hashes to 0 and gives 1, and a hash of -1 becomes
			// 4294967295 and then 4294967296.
			netUnitGroupId = Integer.toUnsignedLong(name.hashCode());	
			if (netUnitGroupId.longValue() != Long.MAX_VALUE) {
				netUnitGroupId ++;
			}			
		}
		
		FilterDTO[] filters = dto.getFilters();
		if(filters!=null){
			hsw.startNode("filters");
			for(FilterDTO filterDTO : filters){
				if(filterDTO.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) continue;				
				// Every non-deleted filter gets this value, including null when the conditions
				// above fail, so any id already on the filter is overwritten.
				filterDTO.setNetUnitGroupId(netUnitGroupId);				
				hsw.startNode(cmapper.serializedClass(filterDTO.getClass()));
				mc.convertAnother(filterDTO);
				hsw.endNode();
			}
			hsw.endNode();
		}
		
		// expand
		hsw.startNode("expand");
		Integer expand = dto.getExpand();
		if(expand!=null){
			hsw.setValue(expand.toString());
		} // didn't find a solution for null value.
		hsw.endNode();
									
		Object action = dto.getAction();
		if(action != null){
			hsw.startNode(cmapper.serializedClass(action.getClass()));
			mc.convertAnother(action);
			hsw.endNode();
		}
		
		Tube2Alert2ActionDTO[] tube2alert2actions = dto.getTube2Alert2Actions();		
		hsw.startNode("alarms");
		if(tube2alert2actions!=null){
			for(Tube2Alert2ActionDTO tdto : tube2alert2actions){
				if(tdto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED)) continue;
				hsw.startNode(cmapper.serializedClass(tdto.getClass()));
				// The alarm id comes from NMSUtils.getIntegerIncrementor(), not from the alarm
				// DTO.
				hsw.addAttribute("id", NMSUtils.getIntegerIncrementor().toString());
				mc.convertAnother(tdto);
				hsw.endNode();
			}
		}		
		hsw.endNode();
		
		Collection childTubes = dto.getChildDecorators();
		if(childTubes!=null){
			Iterator iter = childTubes.iterator();
			for(;iter.hasNext();){
				Object element = iter.next();
				// Child decorators are written without a change-status check, each under the
				// mapper's alias for its class.
				hsw.startNode(cmapper.serializedClass(element.getClass()));
				mc.convertAnother(element);
				hsw.endNode();
			}
		}		
	}

	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		// The result is a TubeDTO, not the LineDecorator type that marshal writes.
		TubeDTO dto = new TubeDTO();				
		
		// line
		String idStr = hsr.getAttribute("id");
		if(!idStr.equals("")){
			dto.setLine(Integer.valueOf(idStr));
			// default - pipe & vc
			dto.setPipe(new Integer(0));
			dto.setVc(new Integer(0));
		}
		
		// name
		String nameStr = hsr.getAttribute("name");
		if(!nameStr.equals("")){
			dto.setName(nameStr);
		}
		
		// cost
		String aRightStr = hsr.getAttribute("cost");
		if(!aRightStr.equals("")){
			dto.setCost(Integer.valueOf(aRightStr));
		}					
		
		// status
		String statusStr = hsr.getAttribute("status");
		if(!statusStr.equals("")){
			dto.setAdmin(Integer.valueOf(statusStr));
		}					
		
		String isFallback = hsr.getAttribute("is_fallback");
		if(!isFallback.equals("")){
			int isFallbackInt = Integer.parseInt(isFallback);
			// Only the value 1 sets fallback to true, so any other integer, such as 2, gives
			// false. A non-numeric value throws NumberFormatException.
			boolean isFallBackBoolean = isFallbackInt == 1;
			dto.setFallback(new Boolean(isFallBackBoolean));
		}					
		
		// filters
		List filters = new ArrayList();
		// child tubes
		List childTubes = new ArrayList();
		// alarms
		List tube2Alert2Actions = new ArrayList(); 						
			
		while (hsr.hasMoreChildren()) {
			hsr.moveDown();
			String name = hsr.getNodeName();			

			if (name.equals("pipe")) {
				name = hsr.getNodeName();
				Object data = uc.convertAnother(uc.currentObject(), cmapper.realClass(name));
				TubeDTO pipe = (TubeDTO)data;
				// Each child pipe takes this line's number, which was read from the id attribute
				// above.
				pipe.setLine(dto.getLine());
				childTubes.add(data);
			}
			else if (name.equals("action")) {
				name = hsr.getNodeName();
				ActionDTO action = (ActionDTO)uc.convertAnother(uc.currentObject(), cmapper.realClass(name));
				dto.setAction(action);	
			}
			else if (name.equals("alarms")) {
				while(hsr.hasMoreChildren()){
					hsr.moveDown();
					name = hsr.getNodeName();
					// Inside alarms only TCA children are read, and inside filters only filter
					// children; all other children are stepped over.
					if(name.equals("TCA")){
						Object data = uc.convertAnother(uc.currentObject(), cmapper.realClass(name));
						tube2Alert2Actions.add(data);							
					}
					hsr.moveUp();
				}
			}
			else if (name.equals("filters")) {
				while(hsr.hasMoreChildren()){			
					hsr.moveDown();
					name = hsr.getNodeName();
					if(name.equals("filter")){
						Object data = uc.convertAnother(uc.currentObject(), cmapper.realClass(name));
						filters.add(data);
					}
					hsr.moveUp();
				}
			}
			else if (name.equals("expand")) {
				String newVal = hsr.getValue();
				if(!newVal.equals("")){
					dto.setExpand(Integer.valueOf(newVal));
				}					
			}			
			hsr.moveUp();
		}	
		
		// All three arrays are always set, and each is empty when no matching children were read.
		dto.setChildTubes((TubeDTO[])childTubes.toArray(new TubeDTO[childTubes.size()]));		
		
		dto.setFilters((FilterDTO[])filters.toArray(new FilterDTO[filters.size()]));		
		dto.setTube2alert2actions((Tube2Alert2ActionDTO[])tube2Alert2Actions.toArray(new Tube2Alert2ActionDTO[tube2Alert2Actions.size()]));

		return dto;
	}
}
