/*
 * Adapts the charging-application catalog to the shared decorator conversion in
 * AbstractCatalogDTODecoratorConverter. canConvert accepts only
 * ChargingApplicationCatalogDecorator, and marshal and unmarshal pass straight to the superclass.
 * The getCatalogDTODecorator override makes the decorator built from a CatalogEntity a
 * ChargingApplicationCatalogDecorator.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.ChargingApplicationCatalogDecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class ChargingApplicationCatalogDecoratorConverter extends AbstractCatalogDTODecoratorConverter {

    Mapper cmapper = null;
    
    public ChargingApplicationCatalogDecoratorConverter(Mapper cm) {
        // The mapper is handed to the superclass and also kept in this class's own field.
        super(cm);
        cmapper = cm;
    }

    @SuppressWarnings("unchecked")
    public boolean canConvert(Class cl) {
        // Exact class match, so subclasses of this decorator are not claimed.
        return cl.equals(ChargingApplicationCatalogDecorator.class);
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
     */
    public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
        super.marshal(o, hsw, mc);
    }

    /* (non-Javadoc)
     * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader, com.thoughtworks.xstream.converters.UnmarshallingContext)
     */
    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
        return super.unmarshal(hsr,uc);
    }

    @Override
    protected AbstractCatalogDTODecorator getCatalogDTODecorator(CatalogEntity dto) {
        // A new decorator wrapping the given entity is created on every call.
        return new ChargingApplicationCatalogDecorator(dto);
    }

}
