/*
 * Catalog decorator that names DosCatalogControllerBean as its DTO manager, inheriting all other
 * behaviour from the base.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.dos.ejb.DosCatalogControllerBean;

public class DosCatalogDTODecorator extends AbstractCatalogDTODecorator {

	public DosCatalogDTODecorator(CatalogEntity dto) {
		super(dto);
	}

	public String getDTOManagerClassName() {
		return DosCatalogControllerBean.class.getName();
	}
}
