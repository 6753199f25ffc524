/*
 * Subclass of the catalog decorator that differs only in naming ApplicationCatalogControllerBean,
 * by fully qualified class name, as its DTO manager.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.application.ejb.ApplicationCatalogControllerBean;
import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;

public class ApplicationCatalogDTODecorator extends AbstractCatalogDTODecorator {

	public ApplicationCatalogDTODecorator(CatalogEntity dto) {
		super(dto);
	}
	
	public String getDTOManagerClassName() {
		return ApplicationCatalogControllerBean.class.getName();
	}
}
