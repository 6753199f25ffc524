/*
 * Converts IfcGroupCatalogDTODecorator objects to and from XML through XStream by reusing the
 * inherited marshal and unmarshal logic unchanged. The only behaviour added here is the exact
 * class match in canConvert and the factory that wraps a CatalogEntity in an
 * IfcGroupCatalogDTODecorator.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.IfcGroupCatalogDTODecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class IfcGroupCatalogDTODecoratorConverter extends AbstractCatalogDTODecoratorConverter {

	Mapper cmapper=null;
	public IfcGroupCatalogDTODecoratorConverter(Mapper cm){
		super(cm);
		cmapper=cm;
	}
	
	/*
	 * @see com.thoughtworks.xstream.converters.Converter#canConvert(java.lang.Class)
	 */
	public boolean canConvert(Class cl) {
		// Uses exact class equality, so a subclass of the decorator is not claimed by this
		// converter.
		return cl.equals(IfcGroupCatalogDTODecorator.class);
	}

	/*
	 * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
	 */
	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {		
		super.marshal(o, hsw, mc);
	}

	/*
	 * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader, com.thoughtworks.xstream.converters.UnmarshallingContext)
	 */
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		return super.unmarshal(hsr, uc);

	}

	
	/**
	 * Overrides the inherited factory so the catalog entity is wrapped in the group decorator. The
	 * entity is passed through without any check.
	 */
	protected AbstractCatalogDTODecorator getCatalogDTODecorator(CatalogEntity dto){
		return new IfcGroupCatalogDTODecorator(dto);
	}
}
