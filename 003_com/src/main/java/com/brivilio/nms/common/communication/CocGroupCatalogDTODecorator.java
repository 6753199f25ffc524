/*
 * Group variant that shares CocCatalogControllerBean with CocCatalogDTODecorator, so both resolve
 * to the same manager class.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.coc.ejb.CocCatalogControllerBean;

public class CocGroupCatalogDTODecorator extends AbstractCatalogDTODecorator {

	public CocGroupCatalogDTODecorator(CatalogEntity dto) {
		super(dto);
	}

	public String getDTOManagerClassName() {
		return CocCatalogControllerBean.class.getName();
	}
}
