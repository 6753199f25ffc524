/*
 * Writes a pipe decorator as `id`, `name`, `cost`, `status` and `is_fallback` attributes, followed
 * by `filters`, `expand`, an action node, `alarms` and the nested child decorators. Reading the
 * element back produces a TubeDTO rather than a PipeDecorator. It collects child `vc` tubes, the
 * action, `TCA` alarms, `filter` entries and `expand` into that TubeDTO. Element names on both
 * sides come from the mapper's class aliases, so the same aliases must be registered for writing
 * and reading.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.common.communication.PipeDecorator;
import com.brivilio.nms.common.util.NMSUtils;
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

public class PipeDecoratorConverter implements Converter {
  Mapper cmapper=null;
 
  public PipeDecoratorConverter(Mapper cm) {
    cmapper=cm; 
  }

  public boolean canConvert(Class cl) {
    return cl.equals(PipeDecorator.class);
  }

  public void marshal(Object o,HierarchicalStreamWriter hsw, MarshallingContext mc) {
    PipeDecorator dto = (PipeDecorator)o;
    
    // Null values become empty strings, except fallback, which must be non-null and is written as
    // 1 for true and 0 for false.
    String status = dto.getAdmin()==null?"":dto.getAdmin().toString();  
    String name = dto.getName()==null?"":dto.getName();
    String id = dto.getPipe()==null?"":dto.getPipe().toString();
    String cost = dto.getCost()==null?"":dto.getCost().toString();
    String isFallback = dto.getFallback().booleanValue()?"1":"0";
    hsw.addAttribute("id",id);
    hsw.addAttribute("name",name);
    hsw.addAttribute("cost",cost);
    hsw.addAttribute("status",status);
    hsw.addAttribute("is_fallback",isFallback);
    FilterDTO[] filters = dto.getFilters();
    // The `filters` node is written only for a non-null array. Filters marked deleted are skipped,
    // so the node can be empty.
    if(filters!=null) {
	    hsw.startNode("filters");
	    for(FilterDTO filterDTO:filters){
	    	if(!(filterDTO.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))) {
		    	hsw.startNode(cmapper.serializedClass(filterDTO.getClass()));
		    	mc.convertAnother(filterDTO);
	    		hsw.endNode();    		
	    	}
	    }    
	    hsw.endNode();    
    }
    // The `expand` node is always written, with an empty value when expand is null; unmarshal
    // treats an empty value as unset.
    hsw.startNode("expand");
    Integer expand = dto.getExpand();
    if(expand!=null)
    	hsw.setValue(expand.toString());
	hsw.endNode();    
	Object action = dto.getAction();
	if(action!=null) {
		hsw.startNode(cmapper.serializedClass(action.getClass()));
		mc.convertAnother(action);
		hsw.endNode();
	}
    Tube2Alert2ActionDTO[] tube2alert2actions = dto.getTube2Alert2Actions();
    // The `alarms` node is always written, and entries marked deleted are skipped.
    hsw.startNode("alarms");    
    if(tube2alert2actions!=null) {	
        for(int i=0;i<tube2alert2actions.length;i++){
            Tube2Alert2ActionDTO tdto = tube2alert2actions[i];
            if(tdto.getChangeStatus().equals(DTOConstants.CHANGE_STATUS_DELETED))
            	continue;
            //each alarm node gets a unique id
            String uid = NMSUtils.getIntegerIncrementor().toString();
	    	hsw.startNode(cmapper.serializedClass(tube2alert2actions[i].getClass()));
	    	// The id attribute is added before delegating, because attributes must be written
	    	// before the delegated converter starts any child nodes.
	    	hsw.addAttribute("id",uid);    
	    	mc.convertAnother(tube2alert2actions[i]);
    		hsw.endNode();    		
    	}
    }
    hsw.endNode();
	// Child decorators are written recursively under their mapped names, so child pipe decorators
	// pass through this same converter again.
	Collection childTubes = dto.getChildDecorators();
	if(childTubes!=null) {
		for(Iterator iter = childTubes.iterator();iter.hasNext();) {
			Object element = iter.next();
			hsw.startNode(cmapper.serializedClass(element.getClass()));
			mc.convertAnother(element);
			hsw.endNode();			
		}
	}
  }

  public Object unmarshal(HierarchicalStreamReader hsr,UnmarshallingContext uc) {
      // A present `id` sets the pipe number and fixes line to null and vc to 0, so `id="7"` gives
      // pipe 7, vc 0 and no line.
      TubeDTO dto = new TubeDTO();
      
      String idStr = hsr.getAttribute("id");
      if(!idStr.equals("")) {
      	  dto.setLine(null);
      	  dto.setPipe(Integer.valueOf(idStr));
      	  dto.setVc(new Integer(0));
      }
      String nameStr = hsr.getAttribute("name");
      if(!nameStr.equals("")) {
          dto.setName(nameStr);
      }
      String aRightStr = hsr.getAttribute("cost");
      // As with the other attributes, an empty string leaves the field unset.
      if(!aRightStr.equals("")) {
          dto.setCost(Integer.valueOf(aRightStr));
      }
      String statusStr = hsr.getAttribute("status");
      if(!statusStr.equals("")) {
          dto.setAdmin(Integer.valueOf(statusStr));
      }
      String isFallback = hsr.getAttribute("is_fallback");
      if(isFallback != null && !isFallback.equals("")) {
    	  // Only the value 1 gives true; any other number gives false, and a non-numeric value
    	  // throws NumberFormatException.
    	  int isFallbackInt = Integer.parseInt(isFallback);
    	  boolean isFallBackBoolean = isFallbackInt == 1;
    	  dto.setFallback(new Boolean(isFallBackBoolean));
      }

      List filters = new ArrayList();
	  List childTubes = new ArrayList();
	  List tube2Alert2Actions = new ArrayList();
      
	  // Children are handled by node name. Any unrecognised child is stepped into and back out of
	  // without being read.
	  while(hsr.hasMoreChildren()) {
	  	hsr.moveDown();
	  	String name = hsr.getNodeName();
		if(name.equals("vc")) {
			name = hsr.getNodeName();
		    Object data = uc.convertAnother(uc.currentObject(),cmapper.realClass(name));
		    TubeDTO vc = (TubeDTO)data;
		    // Each child vc tube copies the parent's line and pipe, so it refers to the same pipe
		    // as its parent.
		    vc.setLine(dto.getLine());
		    vc.setPipe(dto.getPipe());
		    childTubes.add(data);			
		} else if (name.equals("action")) {
			name = hsr.getNodeName();
		    ActionDTO action = (ActionDTO)uc.convertAnother(uc.currentObject(),cmapper.realClass(name));
		    dto.setAction(action);
		} else if (name.equals("alarms")) {
			// Only `TCA` children become alarms. Each inner moveDown is paired with a moveUp so
			// the reader returns to the `alarms` level.
			while(hsr.hasMoreChildren()){
				hsr.moveDown();
				name = hsr.getNodeName();
				if(name.equals("TCA")){
				    Object data = uc.convertAnother(uc.currentObject(),cmapper.realClass(name));
				    tube2Alert2Actions.add(data);													
				}
				hsr.moveUp();
			}
		} else if (name.equals("filters")) {
			while(hsr.hasMoreChildren()){
				hsr.moveDown();
				name = hsr.getNodeName();
				// Only `filter` children are converted, and other nodes inside `filters` are
				// skipped.
				if(name.equals("filter")){
				    Object data = uc.convertAnother(uc.currentObject(),cmapper.realClass(name));
				    filters.add(data);
				}
				hsr.moveUp();
			}
		} else if(name.equals("expand")) {
			String newVal = hsr.getValue();
			if (!newVal.equals("")) {
				dto.setExpand(Integer.valueOf(newVal));
			}
		}
		hsr.moveUp();
    }
    // All three arrays are always set, and they are empty rather than null when the matching nodes
    // are absent.
    dto.setChildTubes((TubeDTO[])childTubes.toArray(new TubeDTO[childTubes.size()]));
    dto.setFilters((FilterDTO[])filters.toArray(new FilterDTO[filters.size()]));
    dto.setTube2alert2actions((Tube2Alert2ActionDTO[])tube2Alert2Actions.toArray(new Tube2Alert2ActionDTO[tube2Alert2Actions.size()]));
    return dto;
  }
}
