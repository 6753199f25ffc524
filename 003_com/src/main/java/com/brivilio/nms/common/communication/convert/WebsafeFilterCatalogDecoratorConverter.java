/*
 * Lets AbstractCatalogDTODecoratorConverter handle WebsafeFilterDTODecorator objects. canConvert
 * matches that exact class, and the getCatalogDTODecorator override wraps a CatalogEntity in a
 * WebsafeFilterDTODecorator. Marshalling and unmarshalling are inherited unchanged.
 */
package com.brivilio.nms.common.communication.convert;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.common.communication.AbstractCatalogDTODecorator;
import com.brivilio.nms.common.communication.WebsafeFilterDTODecorator;
import com.thoughtworks.xstream.mapper.Mapper;

public class WebsafeFilterCatalogDecoratorConverter extends AbstractCatalogDTODecoratorConverter {

    public WebsafeFilterCatalogDecoratorConverter(Mapper cm){
        super(cm);
    }

    // can convert according to the given class.
    public boolean canConvert(Class cl) {
        return cl.equals(WebsafeFilterDTODecorator.class);
    }


    @Override
    protected AbstractCatalogDTODecorator getCatalogDTODecorator(
            CatalogEntity dto) {
        return new WebsafeFilterDTODecorator(dto);
    }

}
