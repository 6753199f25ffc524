/*
 * Remote view of the time catalog bean that adds only a module name constant to the local
 * operations.
 */
package com.brivilio.nms.catalog.time.ejb;

import javax.ejb.Remote;

/**
 * Time catalog
 */
@Remote
public interface TimeCatalogController extends TimeCatalogControllerInternal {
	public static final String MODULE_NAME = "catalog";
}
