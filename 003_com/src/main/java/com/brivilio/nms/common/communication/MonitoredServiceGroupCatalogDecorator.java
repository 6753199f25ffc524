/*
 * Wraps a CatalogEntity in the shared catalog decorator and reports
 * MonitoredServiceGroupControllerBean's class name as the manager of the wrapped DTO.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.monitoredServiceGroup.ejb.MonitoredServiceGroupControllerBean;

public class MonitoredServiceGroupCatalogDecorator extends AbstractCatalogDTODecorator {
    public MonitoredServiceGroupCatalogDecorator(CatalogEntity dto) {
        super(dto);
    }

	public String getDTOManagerClassName() {
		return MonitoredServiceGroupControllerBean.class.getName();
	}
}
