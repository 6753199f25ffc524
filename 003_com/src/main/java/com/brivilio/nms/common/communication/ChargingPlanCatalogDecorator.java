/*
 * Catalog decorator that reports ChargingPlanControllerBean's fully qualified name as its DTO
 * manager, inheriting all other behaviour from the base.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.charging.cp.ejb.ChargingPlanControllerBean;

public class ChargingPlanCatalogDecorator extends AbstractCatalogDTODecorator {
    public ChargingPlanCatalogDecorator(CatalogEntity dto) {
        super(dto);
    }

    public String getDTOManagerClassName()
    {
        return ChargingPlanControllerBean.class.getName();
    }
}
