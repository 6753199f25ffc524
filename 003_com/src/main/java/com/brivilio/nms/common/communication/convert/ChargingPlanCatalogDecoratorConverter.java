/*
 * Adapts the charging-plan catalog to the shared decorator conversion in
 * AbstractCatalogDTODecoratorConverter. canConvert accepts only ChargingPlanCatalogDecorator, and
 * marshal and unmarshal pass straight to the superclass. The getCatalogDTODecorator override
 * supplies a ChargingPlanCatalogDecorator built around the given CatalogEntity.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.ChargingPlanCatalogDecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class ChargingPlanCatalogDecoratorConverter extends AbstractCatalogDTODecoratorConverter {
    Mapper cmapper = null;
    
    public ChargingPlanCatalogDecoratorConverter(Mapper cm) {
        super(cm);
        cmapper = cm;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean canConvert(Class cl) {
        // Exact class match, so subclasses of this decorator are not claimed.
        return cl.equals(ChargingPlanCatalogDecorator.class);
    }

    @Override
    public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
        super.marshal(o, hsw, mc);
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
        return super.unmarshal(hsr,uc);
    }

    @Override
    protected AbstractCatalogDTODecorator getCatalogDTODecorator(CatalogEntity dto) {
        // A new decorator wrapping the given entity is created on every call.
        return new ChargingPlanCatalogDecorator(dto);
    }

}
