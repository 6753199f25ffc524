/*
 * Remote EJB view that exposes the same catalog operations as the local interface it extends.
 */
package com.brivilio.nms.catalog.httpHeaderEnrichment.ejb;

import javax.ejb.Remote;

@Remote
public interface HttpHeaderEnrichmentCatalogController extends HttpHeaderEnrichmentCatalogControllerInternal {
	public static final String MODULE_NAME = "catalog";
}
