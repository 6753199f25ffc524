/*
 * Handles ServiceCatalogDecorator by reusing AbstractCatalogDTODecoratorConverter's marshal and
 * unmarshal unchanged. Its only own behaviour is claiming exactly that class and supplying
 * getCatalogDTODecorator, which wraps a CatalogEntity in a ServiceCatalogDecorator.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.ServiceCatalogDecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class ServiceCatalogDecoratorConverter extends AbstractCatalogDTODecoratorConverter {
	Mapper cmapper = null;

	public ServiceCatalogDecoratorConverter(Mapper cm) {
		super(cm);
		this.cmapper = cm;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean canConvert(Class cl) {
		return cl.equals(ServiceCatalogDecorator.class);
	}

	@Override
	public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
		super.marshal(o, hsw, mc);
	}

	@Override
	public Object unmarshal (HierarchicalStreamReader hsr, UnmarshallingContext uc) {
		return super.unmarshal(hsr, uc);
	}

	/**
	 * A new decorator is created on each call around the entity it is given.
	 */
	@Override
	protected AbstractCatalogDTODecorator getCatalogDTODecorator(CatalogEntity dto) {
		return new ServiceCatalogDecorator(dto);
	}
	
	
}
