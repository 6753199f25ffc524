/*
 * Adapts the shared catalog decorator conversion to client device catalogs. The base class gets
 * the mapper and does the XML work. This subclass only sets which class it claims and which
 * decorator wraps an entity.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.ClientDeviceCatalogDecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class ClientDeviceCatalogDecoratorConverter extends AbstractCatalogDTODecoratorConverter {

	/**
	 * The same mapper that the constructor also hands to the base class.
	 */
	Mapper cmapper = null;
	
	/**
	 * Constructor
	 * @param cm
	 */
	public ClientDeviceCatalogDecoratorConverter(Mapper cm) {
		super(cm);
		this.cmapper = cm;
	}

	/**
	 * Overrides the factory the base class declares, returning a fresh
	 * ClientDeviceCatalogDecorator around the given entity on each call.
	 */
	@Override
	protected AbstractCatalogDTODecorator getCatalogDTODecorator( CatalogEntity dto ) {
		return new ClientDeviceCatalogDecorator( dto );
	}

	/**
	 * Exact class match, so subclasses of ClientDeviceCatalogDecorator are not claimed here.
	 */
	@Override
	public boolean canConvert(Class cl) {
		return cl.equals( ClientDeviceCatalogDecorator.class );
	}

	@Override
	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		super.marshal(o, hsw, mc);
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		return super.unmarshal(hsr, uc);
	}
}
