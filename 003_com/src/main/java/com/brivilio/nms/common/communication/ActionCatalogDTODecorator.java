/*
 * Catalog decorator whose only change from the base is to name EventActionCatalogControllerBean as
 * the class that manages its DTOs.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.action.ejb.EventActionCatalogControllerBean;
import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;

public class ActionCatalogDTODecorator extends AbstractCatalogDTODecorator {

	public ActionCatalogDTODecorator(CatalogEntity dto) {
		super(dto);
	}

	public String getDTOManagerClassName() {
		return EventActionCatalogControllerBean.class.getName();
	}
}
