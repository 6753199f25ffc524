/*
 * Writes an exclude list as XML, with its id and name as attributes and one "charging_app" child
 * per listed element. Each element of the list is an Integer id that is looked up through
 * ChargingApplicationHelper, and the entity found supplies the child's id and name. Reading is not
 * supported.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.charging.ca.client.ChargingApplicationHelper;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationEntity;
import com.brivilio.nms.catalog.common.dto.ExcludeListDTO;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;

/**
 * Converter for ExcludeListDTO.
 */
public class ExcludeListDTOConverter implements Converter {
	
	Mapper cmapper = null;
	
	public ExcludeListDTOConverter(Mapper cm) {
		cmapper = cm;
	}
	
	/**
	 * Checks whether this converter can handle objects of a specified type.
	 */
	public boolean canConvert(Class c) {
		return (c.equals(ExcludeListDTO.class));
	}
	
	/**
	 * Writes the specified object to the given writer.
	 * This is where the marshaling happens.
	 */
	public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		ExcludeListDTO el = (ExcludeListDTO)obj;

		// The list id must be non-null, because it is converted with toString directly.
		hsw.addAttribute("id", el.getId().toString());
		hsw.addAttribute("name", el.getName());
		Collection<Integer>  ExcludeListItems = el.getListElements( );

		if(ExcludeListItems != null) {
			// The helper is created only when there are items to look up, and one helper serves
			// the whole list.
			ChargingApplicationHelper chargingApplicationHelper =
					new ChargingApplicationHelper();

			for(Integer itemId : ExcludeListItems) {
				ChargingApplicationEntity chargingApplicationEntity =
					    chargingApplicationHelper.getById (itemId);

				hsw.startNode("charging_app");
				// The written id is the entity's local id, which need not equal the id stored in
				// the list.
				hsw.addAttribute("id", chargingApplicationEntity.getLocalId().toString());
				hsw.addAttribute("name", chargingApplicationEntity.getName());
				hsw.endNode(); //charging_app
			}
		}
	}
	
	/**
	 * Unmarshalling is not supported; always returns null.
	 */
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		return null;
	}

}
