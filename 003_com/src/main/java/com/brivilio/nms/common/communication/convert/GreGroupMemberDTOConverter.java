/*
 * Writes a GRE group member as a single id attribute that holds the local id of the referenced
 * GRE, found through GreCatalogControllerBean. unmarshal reads that attribute back into the
 * member's GRE id. A member without a GRE id is written as an element with no attributes.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.gre.ejb.GreCatalogControllerBean;
import com.brivilio.nms.catalog.gre.ejb.GreGroupMemberEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class GreGroupMemberDTOConverter implements Converter
{
	
	Mapper cmapper = null;
	
	public GreGroupMemberDTOConverter(Mapper cm)
	{
		cmapper = cm;
	}

	@Override
	public boolean canConvert(Class c)
	{
		return c.equals(GreGroupMemberEntity.class);
	}

	@Override
	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext mc)
	{
		GreGroupMemberEntity dto = (GreGroupMemberEntity)value;
		if(dto.getGreId() != null){
			// Look up the local id of the referenced GRE
			try{
				GreCatalogControllerBean gccb = new GreCatalogControllerBean();
				// Any failure here, including a null local id that breaks toString, is rethrown as
				// an unchecked exception. That stops the marshalling call.
				Integer localId = gccb.getGreLocalId(dto.getGreId());
				writer.addAttribute("id", localId.toString());
			}
			catch(Exception e){
				throw new RuntimeException("Error converting from ifc port id to db ifc group member id, DB object not found.");
			}
		}
		
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext umc)
	{
		GreGroupMemberEntity dto = new GreGroupMemberEntity();
		String idString  = reader.getAttribute("id");
		// A missing or empty id leaves the GRE id null. A non-numeric value makes Integer.valueOf
		// throw.
		if(idString!=null && !idString.equals("")){
			Integer greId = Integer.valueOf(idString);
			dto.setGreId(greId);
		}
		return dto;
	}
}
