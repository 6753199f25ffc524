/*
 * XStream converter for VlanGroupCatalogDTODecorator objects that hands all marshalling and
 * unmarshalling to AbstractCatalogDTODecoratorConverter. Its own part is the exact-class match in
 * canConvert and the getCatalogDTODecorator override. That override wraps a CatalogEntity in a
 * VlanGroupCatalogDTODecorator, giving the base class the group-specific decorator.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.VlanGroupCatalogDTODecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class VlanGroupCatalogDTODecoratorConverter extends AbstractCatalogDTODecoratorConverter
{
	Mapper cmapper = null;

	public VlanGroupCatalogDTODecoratorConverter(Mapper cm){
		super(cm);
		cmapper = cm;  
	}

	// can convert according to the given class.
	public boolean canConvert(Class cl) {
		// Exact class comparison, so subclasses of the group decorator are not matched.
		return cl.equals(VlanGroupCatalogDTODecorator.class);
	}

	public void marshal(Object o, HierarchicalStreamWriter hsw,
			MarshallingContext mc) {
		super.marshal(o, hsw, mc);
	}

	public Object unmarshal(HierarchicalStreamReader hsr,
			UnmarshallingContext uc) {
		return super.unmarshal(hsr, uc);
	}

	@Override
	protected AbstractCatalogDTODecorator getCatalogDTODecorator(
			CatalogEntity dto) {
		// Builds a new group decorator around the entity each time; no instance is reused.
		return new VlanGroupCatalogDTODecorator(dto);
	}
	
}
