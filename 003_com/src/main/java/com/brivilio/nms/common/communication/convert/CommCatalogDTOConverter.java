/*
 * Converts a CommCatalogDTO to and from XStream's hierarchical streams. The id and name become
 * attributes, and each child becomes a nested element named by the mapper, whose content XStream
 * converts with the converter for that child's class. Reading reverses this by resolving each
 * element name back to a class through the same mapper, so writer and reader need the same alias
 * configuration.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.common.communication.CommCatalogDTO;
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

public class CommCatalogDTOConverter implements Converter{

		Mapper	cmapper = null;
		
		public CommCatalogDTOConverter(Mapper cm){
			
			cmapper = cm;
		}
		
		@Override
		public boolean canConvert(Class c) {
			
			boolean result = false;
			
			if(c.equals(CommCatalogDTO.class)){
				
				result =true;
			}
			
			return result;
		}

		@Override
		public void marshal(Object o, HierarchicalStreamWriter hsw,MarshallingContext mc) {
			
			CommCatalogDTO dto = (CommCatalogDTO)o;
			System.out.println("COMM CONVERTER START");
			// A null id or name is written as an empty attribute, which unmarshal reads back as
			// unset rather than as a value.
			String id = (dto.getId()==null)?"":dto.getId().toString();
			hsw.addAttribute("id",id);
			String name = (dto.getName()==null)?"":dto.getName().toString();
			hsw.addAttribute("name",name);
			
			Collection c = dto.getChildren();
			if(c != null){
				
				Iterator iter = c.iterator();
				
				while(iter.hasNext()){
				
					Object element = iter.next();
					
					 // The element name is the mapper's alias for the child's runtime class, so
					 // children of different classes keep their type across the round trip.
					 hsw.startNode(cmapper.serializedClass(element.getClass()));
			         mc.convertAnother(element);
			         hsw.endNode();
				}
			}
			
			System.out.println("COMM CONVERTER END");
		}

		@Override
		public Object unmarshal(HierarchicalStreamReader hsr,UnmarshallingContext uc) {
			
			CommCatalogDTO dto = new CommCatalogDTO();
			//handle Attributes
			String idString = hsr.getAttribute("id");
			if(!idString.equals("")){
				dto.setId(Integer.valueOf(hsr.getAttribute("id")));
			}
			String nameString = hsr.getAttribute("name");
			if(!nameString.equals("")){
				dto.setName(hsr.getAttribute("name"));
			}
			
			List children = new  ArrayList();
			while (hsr.hasMoreChildren()) {		
				hsr.moveDown();
				String name = hsr.getNodeName();
				name = hsr.getNodeName();
				
				Object cur = uc.currentObject();
				
				// The element name alone picks the child's class; children are collected in
				// document order.
				Class clazz = cmapper.realClass(name);
				Object data = uc.convertAnother(cur,clazz);
				children.add(data);
				hsr.moveUp();
				
			}
			// Children are always set, as an empty list when there are no child elements.
			dto.setChildren(children);
			return dto;
		}
	}
