/*
 * Catalog decorator that reports HttpHeaderEnrichmentCatalogControllerBean's fully qualified name
 * as its DTO manager, inheriting all forwarding from the base.
 */
package com.brivilio.nms.common.communication;

import com.brivilio.nms.catalog.catalogs.ejb.CatalogEntity;
import com.brivilio.nms.catalog.httpHeaderEnrichment.ejb.HttpHeaderEnrichmentCatalogControllerBean;

public class HheCatalogDTODecorator extends AbstractCatalogDTODecorator {

	public HheCatalogDTODecorator(CatalogEntity dto) {
		super(dto);
	}
	
	public String getDTOManagerClassName() {
		return HttpHeaderEnrichmentCatalogControllerBean.class.getName();
	}
}
