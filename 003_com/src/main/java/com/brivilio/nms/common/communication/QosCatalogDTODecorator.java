/*
 * Wraps a CatalogEntity in the shared catalog decorator and names QosCatalogControllerBean as the
 * class that manages the wrapped DTO.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.qos.ejb.QosCatalogControllerBean;

public class QosCatalogDTODecorator extends AbstractCatalogDTODecorator {

    public QosCatalogDTODecorator(CatalogEntity dto) {
        super(dto);
    }

    public String getDTOManagerClassName() {
        return QosCatalogControllerBean.class.getName();
    }
}
