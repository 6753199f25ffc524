/*
 * Wraps a CatalogEntity in the shared catalog decorator and names ServiceCatalogControllerBean as
 * the class that manages the wrapped DTO.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.service.ejb.ServiceCatalogControllerBean;

public class ServiceCatalogDecorator extends AbstractCatalogDTODecorator {
	
	public ServiceCatalogDecorator(CatalogEntity dto) {
		super(dto);
		}

	public String getDTOManagerClassName() {
		return ServiceCatalogControllerBean.class.getName();
	}
}
