/*
 * Ties MonitoredServiceGroupCatalogDecorator to the shared catalog-decorator conversion. The base
 * class does the actual reading and writing; this class adds only the exact class match and the
 * decorator factory.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.MonitoredServiceGroupCatalogDecorator;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

public class MonitoredServiceGroupCatalogDecoratorConverter extends AbstractCatalogDTODecoratorConverter {

    Mapper cmapper = null;

    public MonitoredServiceGroupCatalogDecoratorConverter(Mapper cm) {
        super(cm);
        cmapper = cm;
    }

    @Override
    protected AbstractCatalogDTODecorator getCatalogDTODecorator(CatalogEntity dto) {
        // Each call wraps the given catalog entity in a new monitored-service-group decorator.
        return new MonitoredServiceGroupCatalogDecorator(dto);
    }

    @Override
    public boolean canConvert(Class cl) {
        // Only an exact class match is accepted, not subclasses.
        return cl.equals(MonitoredServiceGroupCatalogDecorator.class);
    }

    @Override
    public void marshal(Object o, HierarchicalStreamWriter hsw, MarshallingContext mc) {
        // Both directions pass straight to the base class without changes.
        super.marshal(o, hsw, mc);
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext uc) {
        return super.unmarshal(hsr, uc);
    }
}
