package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.coc.client.CocCatalogHelper;
import com.brivilio.nms.catalog.coc.ejb.CocEntity;
import com.brivilio.nms.catalog.coc.ejb.CocGroupMemberEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Converts CocGroupMemberEntity objects to/from XML.
 */
public final class CocGroupMemberDTOConverter implements Converter {

	Mapper cmapper = null;
	
	public CocGroupMemberDTOConverter(Mapper cm) {
		super();
		
		cmapper = cm;
	}

	/**
	 * checks whether the specified class is CocGroupMemberEntity
	 * @param c java.lang.Class
	 */
	@SuppressWarnings("unchecked")
	public boolean canConvert(Class c) {
		return c.equals(CocGroupMemberEntity.class);
	}

	/**
	 * converts a CocGroupMemberEntity object into XML. The CocCatalogHelper is used to find the
	 * local COC id from the given db COC id
	 * @param o Object which must be a CocGroupMemberEntity 
	 * @param hsw HierarchicalStreamWriter the xml writer
	 * @param mc MarshallingContext the context within which the whole marshalling process occurs
	 */
	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {

		CocGroupMemberEntity dto = (CocGroupMemberEntity) o;
		
		// Writes the member as attributes only: id when a COC id is present, otherwise vs_id. If
		// both are null, nothing is written, not even order.
		CocCatalogHelper helper = new CocCatalogHelper();
		
		if(dto.getCocId() != null) {
			try {
				// Translates the db COC id into its local id. Any failure here, including a null
				// local id, is rethrown as a RuntimeException with a fixed message.
				Integer localId = helper.getLocalId(dto.getCocId());				
				hsw.addAttribute("id",  localId.toString());
				if (dto.getOrder() != null) {
					String order = dto.getOrder().toString();
					hsw.addAttribute("order", order);
				}
			}
			catch (Exception ex) {			
				throw new RuntimeException("Error converting from coc id to db group member id, DB object not found.");				
			}
		} else if(dto.getVsId() != null) {
			try {				
				hsw.addAttribute("vs_id",  dto.getVsId().toString());
				if (dto.getOrder() != null) {
					String order = dto.getOrder().toString();
					hsw.addAttribute("order", order);
				}
			}
			catch (Exception ex) {			
				throw new RuntimeException("Error converting from coc id to db group member id, DB object not found.");				
			}
		}
	}
	
	/**
	 * converts an XML CocGroupMemberEntity structure into an actual object. The CocCatalogHelper
	 * is used to find the DB object represented by the local id
	 * @param hsr HierarchicalStreamReader the xml reader
	 * @param uc UnmarshallingContext the context within which the whole unmarshalling process occurs
	 */
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {

		// create the object which will be returned
		CocGroupMemberEntity dto = new CocGroupMemberEntity();
		
		CocCatalogHelper helper = new CocCatalogHelper();
		
		// read the attributes of the node itself, then of each child node
		boolean onChild = false;
		do {
			if (onChild) {
				hsr.moveDown();
			}
			
			// get the id attribute
			String localIdStr = hsr.getAttribute("id");
			Integer localId = null;
			if (localIdStr != null && !localIdStr.equals("")) {
				localId = Integer.valueOf(localIdStr);
				
				CocEntity coc = null;
				
				try {
					// Looks up the COC by its local id. A lookup failure is rethrown as a
					// RuntimeException.
					coc = helper.getCocByLocalId(localId);
				}
				catch (Exception ex) {
					throw new RuntimeException("Error converting from local id to db group member id, DB object not found.");					
				}
				
				// An unknown local id leaves id and group id unset, with no error.
				if(coc != null) {					
					dto.setId(coc.getId());
					dto.setGroupId(coc.getLocalId());
				}
			}
			
			String vsIdStr = hsr.getAttribute("vs_id");
			Integer vsId = null;
			// vs_id is read independently of id, so one child may set both.
			if (vsIdStr != null && !vsIdStr.equals("")) {
				vsId = Integer.valueOf(vsIdStr);
				
				dto.setVsId(vsId);
			}

			// get the order attribute
			String orderStr = hsr.getAttribute("order");
			// An order that is present and non-empty must parse as an integer.
			if (orderStr != null && !orderStr.equals("")) {
				dto.setOrder(Integer.valueOf(orderStr));
			}
			
			if (onChild) {
				hsr.moveUp();
			}
		} while( (onChild = hsr.hasMoreChildren()) );

		return dto;
	}		
}
