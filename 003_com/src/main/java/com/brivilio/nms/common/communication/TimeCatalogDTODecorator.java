/*
 * Wraps a CatalogEntity in the shared catalog decorator and names TimeCatalogControllerBean as the
 * class managing the wrapped DTO.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.time.ejb.TimeCatalogControllerBean;

public class TimeCatalogDTODecorator extends AbstractCatalogDTODecorator {
	public TimeCatalogDTODecorator(CatalogEntity dto) {
		super(dto);
	}

	public String getDTOManagerClassName() {
		return TimeCatalogControllerBean.class.getName();
	}
}
