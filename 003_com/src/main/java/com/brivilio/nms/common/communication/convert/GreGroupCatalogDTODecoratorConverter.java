/*
 * Uses the shared catalog-decorator conversion for GreGroupCatalogDTODecorator. marshal and
 * unmarshal pass straight through to AbstractCatalogDTODecoratorConverter. This class adds only
 * the exact-class check and the factory method that wraps a CatalogEntity in the GRE-group
 * decorator.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.GreGroupCatalogDTODecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class GreGroupCatalogDTODecoratorConverter extends AbstractCatalogDTODecoratorConverter{
    Mapper cmapper =null;
    public GreGroupCatalogDTODecoratorConverter(Mapper cm) {
        super(cm);
        cmapper = cm;
    }

    
    /**
     * The match is on the exact class, so subclasses of the decorator are not handled by this
     * converter.
     */
    public boolean canConvert(Class cl) {
        return cl.equals(GreGroupCatalogDTODecorator.class);
    }

    public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
    	super.marshal(o, hsw, mc);
    }

    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
        return super.unmarshal(hsr, uc);
}
	/**
	 * This hook decides which decorator type the superclass gets for a catalog entity.
	 */
	@Override
	protected AbstractCatalogDTODecorator getCatalogDTODecorator(
			CatalogEntity dto) {
		return new GreGroupCatalogDTODecorator(dto);
	}
}
