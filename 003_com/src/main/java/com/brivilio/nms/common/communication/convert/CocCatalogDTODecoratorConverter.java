/*
 * Hooks COC catalogs into the shared catalog decorator conversion. The base class gets the mapper
 * and performs the XML reading and writing. This subclass sets only which class it accepts and
 * which decorator wraps a CatalogEntity.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.CocCatalogDTODecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class CocCatalogDTODecoratorConverter extends AbstractCatalogDTODecoratorConverter {

	/**
	 * Same mapper instance that the constructor also gives to the base class.
	 */
	Mapper cmapper = null;
	
	/**
	 * Constructor
	 * @param cm
	 */
	public CocCatalogDTODecoratorConverter(Mapper cm) {
		super(cm);
		this.cmapper = cm;
	}

	/**
	 * Matches CocCatalogDTODecorator exactly; subclasses are not accepted.
	 */
	@Override
	public boolean canConvert(Class cl) {
		return cl.equals( CocCatalogDTODecorator.class );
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
	 * Factory the base class declares; each call wraps the entity in a new CocCatalogDTODecorator.
	 */
	@Override
	protected AbstractCatalogDTODecorator getCatalogDTODecorator(
			CatalogEntity dto) {
		return new CocCatalogDTODecorator( dto );
	}
}
