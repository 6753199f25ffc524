/*
 * Serves as the XStream converter for exactly ApplicationCatalogDTODecorator, because canConvert
 * uses class equality and so does not match subclasses. Marshalling and unmarshalling are passed
 * unchanged to AbstractCatalogDTODecoratorConverter. The only specialised step is the factory
 * override, which wraps a CatalogEntity in an ApplicationCatalogDTODecorator.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.ApplicationCatalogDTODecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class ApplicationCatalogDTODecoratorConverter extends AbstractCatalogDTODecoratorConverter{

    Mapper cmapper = null;

    public ApplicationCatalogDTODecoratorConverter(Mapper cm) {
        super(cm);
        cmapper = cm;
    }

    @SuppressWarnings("unchecked")
	public boolean canConvert(Class cl) {
        return cl.equals(ApplicationCatalogDTODecorator.class);
    }

    public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
        super.marshal(o,hsw,mc);
    }

    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
    	return super.unmarshal(hsr, uc);
    }

	@Override
	protected AbstractCatalogDTODecorator getCatalogDTODecorator(CatalogEntity dto) {
		// Returns a new decorator around the given entity on every call, so two calls never share
		// a wrapper.
		return new ApplicationCatalogDTODecorator(dto);
	}
}
