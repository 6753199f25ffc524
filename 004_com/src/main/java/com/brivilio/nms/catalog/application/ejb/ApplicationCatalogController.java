package com.brivilio.nms.catalog.application.ejb;

import javax.ejb.Remote;

/**
 *  Session Bean interface for the ApplicationCatalog item.
 */
@Remote
public interface ApplicationCatalogController extends ApplicationCatalogControllerInternal {
	/**
	 * Module name under which the remote interface is exposed.
	 */
	public static final String MODULE_NAME = "catalog";
}
