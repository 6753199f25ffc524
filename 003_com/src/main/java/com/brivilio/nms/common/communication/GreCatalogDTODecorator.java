/*
 * Catalog decorator that returns GreCatalogControllerBean's fully qualified name instead of the
 * base class's logged null.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.gre.ejb.GreCatalogControllerBean;

public class GreCatalogDTODecorator extends AbstractCatalogDTODecorator {

	public GreCatalogDTODecorator(CatalogEntity dto) {
		super(dto);
	}
	
	public String getDTOManagerClassName() {
		return GreCatalogControllerBean.class.getName();
	}
}
