/*
 * Catalog decorator that returns the fully qualified name of AlertCatalogControllerBean instead of
 * the base class's logged null.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.alert.ejb.AlertCatalogControllerBean;
import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;

public class AlertCatalogDTODecorator extends AbstractCatalogDTODecorator {

	public AlertCatalogDTODecorator(CatalogEntity dto) {
		super(dto);
	}
	
	public String getDTOManagerClassName() {
		return AlertCatalogControllerBean.class.getName();
	}
}
