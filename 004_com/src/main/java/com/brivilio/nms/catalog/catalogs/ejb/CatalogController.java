package com.brivilio.nms.catalog.catalogs.ejb;

import javax.ejb.Remote;

/**
 * Interface for catalog controller EJB.
 */
@Remote
public interface CatalogController extends CatalogControllerInternal {
	/**
	 * Module name constant exposed on the remote view.
	 */
	String MODULE_NAME = "catalog";
}
