/*
 * Adapts the shared catalog decorator conversion to client device group catalogs. The base class
 * receives the mapper and handles marshalling and unmarshalling. This subclass only chooses the
 * class it claims and the decorator that wraps a CatalogEntity.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.ClientDeviceGroupCatalogDecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class ClientDeviceGroupCatalogDecoratorConverter extends AbstractCatalogDTODecoratorConverter {

	/**
	 * Holds the same mapper the constructor passes to the base class.
	 */
	Mapper cmapper = null;
	
	/**
	 * Constructor
	 * @param cm
	 */
	public ClientDeviceGroupCatalogDecoratorConverter(Mapper cm) {
		super(cm);
		this.cmapper = cm;
	}

	/**
	 * Factory override for the base class, returning a new ClientDeviceGroupCatalogDecorator
	 * around the entity on every call.
	 */
	@Override
	protected AbstractCatalogDTODecorator getCatalogDTODecorator( CatalogEntity dto ) {
		return new ClientDeviceGroupCatalogDecorator( dto );
	}

	/**
	 * Uses equals, so only the exact decorator class matches, not its subclasses.
	 */
	@Override
	public boolean canConvert(Class cl) {
		return cl.equals( ClientDeviceGroupCatalogDecorator.class );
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
