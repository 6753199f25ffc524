/*
 * Group variant that shares GreCatalogControllerBean with GreCatalogDTODecorator, so both resolve
 * to one manager class.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.gre.ejb.GreCatalogControllerBean;

public class GreGroupCatalogDTODecorator extends AbstractCatalogDTODecorator {

	public GreGroupCatalogDTODecorator(CatalogEntity dto) {
		super(dto);
	}
	
	public String getDTOManagerClassName() {
		return GreCatalogControllerBean.class.getName();
	}
}
