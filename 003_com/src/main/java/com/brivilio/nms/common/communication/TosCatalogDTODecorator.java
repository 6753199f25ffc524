/*
 * Wraps a CatalogEntity in the shared catalog decorator and names TosCatalogControllerBean as the
 * class that manages the wrapped DTO.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.tos.ejb.TosCatalogControllerBean;

public class TosCatalogDTODecorator extends AbstractCatalogDTODecorator {

    public TosCatalogDTODecorator(CatalogEntity dto) {
        super(dto);
    }

    public String getDTOManagerClassName() {
        return TosCatalogControllerBean.class.getName();
    }
}
