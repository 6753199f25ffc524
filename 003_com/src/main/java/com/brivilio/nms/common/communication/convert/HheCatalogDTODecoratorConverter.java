/*
 * Ties HheCatalogDTODecorator to the common catalog-decorator converter. marshal and unmarshal add
 * nothing and hand the work to AbstractCatalogDTODecoratorConverter. The class only claims its
 * exact decorator class and creates the HHE decorator around a CatalogEntity when the superclass
 * asks for one.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.HheCatalogDTODecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class HheCatalogDTODecoratorConverter extends AbstractCatalogDTODecoratorConverter{
    Mapper cmapper =null;
    public HheCatalogDTODecoratorConverter(Mapper cm) {
        super(cm);
        cmapper = cm;
    }

    
    public boolean canConvert(Class cl) {
        // Only this exact class is claimed, not its subclasses.
        return cl.equals(HheCatalogDTODecorator.class);
    }

    public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
    	super.marshal(o, hsw, mc);
    }

    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
        return super.unmarshal(hsr, uc);
	}
	/**
	 * The superclass calls this factory to get the concrete decorator for an entity.
	 */
	@Override
	protected AbstractCatalogDTODecorator getCatalogDTODecorator(
			CatalogEntity dto) {
		return new HheCatalogDTODecorator(dto);
	}
}
