/*
 * Wraps a CatalogEntity in the shared catalog decorator and names VlanCatalogControllerBean as its
 * manager, the same class VlanCatalogDTODecorator returns.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.vlan.ejb.VlanCatalogControllerBean;

public class VlanGroupCatalogDTODecorator extends AbstractCatalogDTODecorator {

    public VlanGroupCatalogDTODecorator(CatalogEntity dto) {
        super(dto);
    }

    public String getDTOManagerClassName() {
        return VlanCatalogControllerBean.class.getName();
    }
}
