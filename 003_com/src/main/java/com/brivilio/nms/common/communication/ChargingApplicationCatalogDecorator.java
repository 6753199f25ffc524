/*
 * Catalog decorator that reports ChargingApplicationControllerBean's fully qualified name as its
 * DTO manager and inherits all forwarding to the wrapped CatalogEntity.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.charging.ca.ejb.ChargingApplicationControllerBean;

public class ChargingApplicationCatalogDecorator extends AbstractCatalogDTODecorator {
    public ChargingApplicationCatalogDecorator(CatalogEntity dto) {
        super(dto);
    }

    public String getDTOManagerClassName()
    {
        return ChargingApplicationControllerBean.class.getName();
    }
}
