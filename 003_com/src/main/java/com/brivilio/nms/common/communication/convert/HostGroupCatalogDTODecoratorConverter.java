/*
 * Ties the shared catalog-decorator conversion to HostGroupCatalogDTODecorator. Marshal and
 * unmarshal run entirely in the parent class. This class only narrows canConvert and supplies the
 * host-group decorator through getCatalogDTODecorator.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.HostGroupCatalogDTODecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class HostGroupCatalogDTODecoratorConverter extends AbstractCatalogDTODecoratorConverter {
    Mapper cmapper = null;

    public HostGroupCatalogDTODecoratorConverter(Mapper mapper) {
        super(mapper);
        this.cmapper = mapper;
    }

    @Override
    public boolean canConvert(Class clazz) {
        // Matches the exact class only, so subclasses of the decorator are not claimed here.
        return clazz.equals(HostGroupCatalogDTODecorator.class);
    }

    @Override
    public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {
        super.marshal(obj, writer, context);

    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        return super.unmarshal(reader, context);
    }

    @Override
    protected AbstractCatalogDTODecorator getCatalogDTODecorator(CatalogEntity dto) {
        return new HostGroupCatalogDTODecorator(dto);
    }

}
