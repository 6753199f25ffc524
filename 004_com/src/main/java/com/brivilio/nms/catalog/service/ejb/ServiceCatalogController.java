/*
 * Exposes every method of ServiceCatalogControllerInternal to remote EJB clients and adds the
 * catalog module name.
 */
package com.brivilio.nms.catalog.service.ejb;

import javax.ejb.Remote;

@Remote
public interface ServiceCatalogController extends ServiceCatalogControllerInternal {

	public static final String MODULE_NAME = "catalog";
	
}
