/*
 * Hooks COC group catalogs into the shared catalog decorator conversion. The base class receives
 * the mapper and does the marshalling and unmarshalling. This subclass only fixes the accepted
 * class and the decorator used to wrap a CatalogEntity.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.CocGroupCatalogDTODecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class CocGroupCatalogDTODecoratorConverter extends AbstractCatalogDTODecoratorConverter {

	/**
	 * Same mapper that the constructor passes on to the base class.
	 */
	Mapper cmapper = null;
	
	/**
	 * Constructor
	 * @param cm
	 */
	public CocGroupCatalogDTODecoratorConverter(Mapper cm) {
		super(cm);
		this.cmapper = cm;
	}

	/**
	 * Exact match on CocGroupCatalogDTODecorator, so subclasses are not accepted.
	 */
	@Override
	public boolean canConvert(Class cl) {
		return cl.equals( CocGroupCatalogDTODecorator.class );
	}

	@Override
	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		super.marshal(o, hsw, mc);
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		return super.unmarshal(hsr, uc);
	}

	/**
	 * Overrides the base class factory, returning a fresh CocGroupCatalogDTODecorator around the
	 * entity on each call.
	 */
	@Override
	protected AbstractCatalogDTODecorator getCatalogDTODecorator(
			CatalogEntity dto) {
		return new CocGroupCatalogDTODecorator( dto );
	}
}
