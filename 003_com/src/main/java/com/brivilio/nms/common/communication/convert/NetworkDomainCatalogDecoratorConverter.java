/*
 * Ties NetworkDomainCatalogDecorator to the shared catalog-decorator conversion. It supplies the
 * exact class match and a factory that wraps a catalog entity in that decorator.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.NetworkDomainCatalogDecorator;
import com.thoughtworks.xstream.mapper.Mapper;

public class NetworkDomainCatalogDecoratorConverter extends AbstractCatalogDTODecoratorConverter {

    public NetworkDomainCatalogDecoratorConverter(Mapper cm) {
        super(cm);
    }

    @Override
    public boolean canConvert(Class c) {
        return NetworkDomainCatalogDecorator.class.equals(c);
    }

    @Override
    protected AbstractCatalogDTODecorator getCatalogDTODecorator(CatalogEntity dto) {
        return new NetworkDomainCatalogDecorator(dto);
    }
}
