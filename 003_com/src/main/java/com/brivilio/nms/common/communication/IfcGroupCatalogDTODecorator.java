/*
 * Wraps a CatalogEntity in the shared catalog decorator and names IfcCatalogControllerBean as the
 * class that manages the wrapped DTO.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.ifc.ejb.IfcCatalogControllerBean;

public class IfcGroupCatalogDTODecorator extends AbstractCatalogDTODecorator {

    public IfcGroupCatalogDTODecorator(CatalogEntity dto) {
        super(dto);
    }

    public String getDTOManagerClassName() {
        return IfcCatalogControllerBean.class.getName();
    }



}
