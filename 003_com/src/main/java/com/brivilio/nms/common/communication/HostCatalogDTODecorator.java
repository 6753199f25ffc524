/*
 * Catalog decorator that returns HostCatalogControllerBean's fully qualified name instead of the
 * base class's logged null.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.host.ejb.HostCatalogControllerBean;

public class HostCatalogDTODecorator extends AbstractCatalogDTODecorator {

	public HostCatalogDTODecorator(CatalogEntity dto) {
		super(dto);
	}
	
	public String getDTOManagerClassName() {
		return HostCatalogControllerBean.class.getName();
	}
}
