/*
 * Wraps a CatalogEntity in the shared catalog decorator and reports
 * QoeRuleDefCatalogControllerBean's class name as the manager of the wrapped DTO.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.qoerule.ejb.QoeRuleDefCatalogControllerBean;

public class QoeRuleDefCatalogDTODecorator extends AbstractCatalogDTODecorator {

    public QoeRuleDefCatalogDTODecorator(CatalogEntity dto) {
        super(dto);
    }

    public String getDTOManagerClassName() {
        return QoeRuleDefCatalogControllerBean.class.getName();
    }
}
