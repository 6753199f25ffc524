/*
 * Writes an output key as an element with a name attribute, followed by one field child per key
 * field, each named after that field. main builds a two-field key and prints its XML under the
 * alias "entry".
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.common.dto.DTOConstants;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputKeyEntity;
import com.brivilio.nms.configuration.management.datamediation.ejb.DmOutputKeyFieldEntity;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.HashSet;
import java.util.Set;

public class DmOutputKeyConverter implements Converter {
	Mapper cmapper = null;

	public DmOutputKeyConverter(Mapper cm){
		cmapper = cm;
	}

	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class clazz) {
		return clazz.equals(DmOutputKeyEntity.class);
	}

	public void marshal(Object obj, HierarchicalStreamWriter hsw, MarshallingContext mc) 
	{
		DmOutputKeyEntity key = (DmOutputKeyEntity)obj;
		// The field children come out in the set's iteration order, so a HashSet gives no fixed
		// order.
		Set<DmOutputKeyFieldEntity> keyFields = key.getDmOutputKeyFieldEntities();
		// The name attribute is added before any field child is started, as the writer requires.
		hsw.addAttribute("name", key.getName());
		// A null or empty set still writes the element, with only its name attribute.
		if(keyFields!=null && ! keyFields.isEmpty())
		{
			for(DmOutputKeyFieldEntity field : keyFields)
			{
				hsw.startNode("field");
				hsw.addAttribute("name", field.getField());
				hsw.endNode();
			}
		}
	}

	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext paramUnmarshallingContext) {
		return null;
	}

	/**
	 * Standalone run that builds a key with two fields marked as new, registers this converter,
	 * and prints the XML.
	 */
	public static void main(String[] args) 
	{
		DmOutputKeyEntity key = new DmOutputKeyEntity();
		DmOutputKeyFieldEntity keyField = new DmOutputKeyFieldEntity();
		keyField.setField("HDR.DS");
		keyField.setDmOutputKeyEntity(key);
		keyField.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		DmOutputKeyFieldEntity keyField1 = new DmOutputKeyFieldEntity();
		keyField1.setField("VDR.DS2");
		keyField1.setDmOutputKeyEntity(key);
		keyField1.setChangeStatus(DTOConstants.CHANGE_STATUS_NEW);
		// HashSet, so the two field children may print in either order, not necessarily the order
		// they were added.
		Set<DmOutputKeyFieldEntity> fields = new HashSet<DmOutputKeyFieldEntity>();
		fields.add(keyField);
		fields.add(keyField1);
		key.setDmOutputKeyFieldEntities(fields);

		XStream xstream = new XStream(new DomDriver());
		xstream.registerConverter(new DmOutputKeyConverter(null));
		xstream.alias("entry", DmOutputKeyEntity.class);
		String xml = xstream.toXML(key);
		System.out.println("XML:\n" + xml.toString());
	}
}
