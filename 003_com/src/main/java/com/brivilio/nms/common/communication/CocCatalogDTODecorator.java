/*
 * Catalog decorator that returns CocCatalogControllerBean's fully qualified name instead of the
 * base class's logged null.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.coc.ejb.CocCatalogControllerBean;

public class CocCatalogDTODecorator extends AbstractCatalogDTODecorator {

	public CocCatalogDTODecorator(CatalogEntity dto) {
		super(dto);
	}

	public String getDTOManagerClassName() {
		return CocCatalogControllerBean.class.getName();
	}
}
