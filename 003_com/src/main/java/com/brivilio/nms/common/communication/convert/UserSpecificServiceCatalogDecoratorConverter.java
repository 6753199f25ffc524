/*
 * Handles UserSpecificServiceCatalogDecorator objects by reusing the marshalling and unmarshalling
 * of AbstractCatalogDTODecoratorConverter. It adds only an exact class match and a factory for the
 * decorator type.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.UserSpecificServiceCatalogDecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class UserSpecificServiceCatalogDecoratorConverter extends AbstractCatalogDTODecoratorConverter {
    Mapper cmapper = null;

    public UserSpecificServiceCatalogDecoratorConverter(Mapper cm) {
        super(cm);
        cmapper = cm;
    }

    @Override
    public boolean canConvert(Class cl) {
        return cl.equals(UserSpecificServiceCatalogDecorator.class);
    }

    @Override
    public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
        // Both overrides forward straight to the base class, so the XML layout is the one the base
        // converter defines.
        super.marshal(o, hsw, mc);
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
        return super.unmarshal(hsr, uc);
    }

    @Override
    protected AbstractCatalogDTODecorator getCatalogDTODecorator(CatalogEntity dto) {
        return new UserSpecificServiceCatalogDecorator(dto);
    }
}
