/*
 * Handles exactly the TOS catalog decorator class and passes both marshalling and unmarshalling
 * unchanged to its parent converter. It adds only the class match and the hook that wraps a
 * catalog entity in a TosCatalogDTODecorator.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.TosCatalogDTODecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class TosCatalogDTODecoratorConverter extends AbstractCatalogDTODecoratorConverter {

	/**
	 * A second reference to the same Mapper the constructor passes to the parent.
	 */
	Mapper cmapper = null;
	
	public TosCatalogDTODecoratorConverter(Mapper cm) {
		super(cm);
		cmapper = cm;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean canConvert(Class cl) {
		return cl.equals(TosCatalogDTODecorator.class);
	}
	
	@Override
	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		super.marshal(o, hsw, mc);
	}
	
	@Override
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {		
		return super.unmarshal(hsr, uc);
	}	

	@Override
	protected AbstractCatalogDTODecorator getCatalogDTODecorator(final CatalogEntity dto) {
		// Overrides the parent's hook so the wrapped entity gets the TOS-specific decorator rather
		// than another catalog type.
		return new TosCatalogDTODecorator(dto);
	}
}
